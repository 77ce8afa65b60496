/*
 * An Android activity base that fetches a batch of account data and hands the outcomes to
 * subclasses through empty protected hooks and to an optional public listener. onCreate stores one
 * view model per data area, and a later call to getAttrs starts the requests. Each request method
 * observes a LiveData of Resource wrapping BlendResponse, bound to this activity's lifecycle, so
 * no callback arrives after the activity is destroyed. Handlers act only on results whose data
 * source is the network, and ignore LOADING. Several handlers send ERROR to RetrofitHelper, which
 * raises a toast. Subscription details and shift templates are requested only for managers or bar
 * owners.
 */
package blend.androidapp.com.blend.main_flow;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupGlobalChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupTeamChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ManageTeamViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.MyProfileViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ProfilesViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.RolesViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ShiftsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.SubscriptionDetailsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UsersViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;

import com.android.volley.VolleyError;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.EntitySubscriptionDetails;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.utilities.image.CocoonActivity;

public class AttrsDownloader extends CocoonActivity {

	/**
	 * Callbacks for an outside host of this activity; in this class the only call made on it is
	 * onMyTeamFetched, after a network success for the team request.
	 */
	public interface onAttrsListener {
        void onSetToolbarBadgeCount();
        void onRefreshBarHeader();
        void onMyTeamFetched();
        void onSubscriptionDetailsFetched();
        void onRefreshAnnouncements();
    }

    /**
     * Public and assigned from outside; it may be null, so it is null-checked before use.
     */
    public onAttrsListener listener;

	// viewmodels
	private BarAccountsViewModel mBarAccountsViewModel;
	/**
	 * All view model fields are null until onCreate runs, so no api method may be called earlier.
	 */
	private ProfilesViewModel mProfilesViewModel;
	private GroupTeamChatsViewModel mGroupTeamChatsViewModel;
	private GroupGlobalChatsViewModel mGroupGlobalChatsViewModel;
	private SubscriptionDetailsViewModel mSubscriptionDetailsViewModel;
	private UsersViewModel mUsersViewModel;
	private ShiftsViewModel mShiftsViewModel;
	private MyProfileViewModel mMyProfileViewModel;
	private ManageTeamViewModel mManageTeamViewModel;
	private RolesViewModel mRolesViewModel;
	
	/**
	 * Each ViewModelProvider is built on this activity, so all of them share the activity's store
	 * and the same instance comes back for a given class while the activity lives, including
	 * across configuration changes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// viewmodels
		mBarAccountsViewModel = new ViewModelProvider(this).get(BarAccountsViewModel.class);
		mProfilesViewModel = new ViewModelProvider(this).get(ProfilesViewModel.class);
		mGroupTeamChatsViewModel = new ViewModelProvider(this).get(GroupTeamChatsViewModel.class);
		mGroupGlobalChatsViewModel = new ViewModelProvider(this).get(GroupGlobalChatsViewModel.class);
		mManageTeamViewModel = new ViewModelProvider(this).get(ManageTeamViewModel.class);
		mSubscriptionDetailsViewModel = new ViewModelProvider(this).get(SubscriptionDetailsViewModel.class);
		mUsersViewModel = new ViewModelProvider(this).get(UsersViewModel.class);
		mRolesViewModel = new ViewModelProvider(this).get(RolesViewModel.class);
		mShiftsViewModel = new ViewModelProvider(this).get(ShiftsViewModel.class);
		mMyProfileViewModel = new ViewModelProvider(this).get(MyProfileViewModel.class);
	}

    /**
     * Empty override of the generic CocoonActivity response callback, so responses delivered
     * through that path are ignored here.
     */
    @Override
    public <T> void onResponse(T object, String TAG) {
    }

	/**
	 * Each call below only registers an observer and returns, so the order sets when requests
	 * start, not when they finish; results arrive independently. A repeat call to getAttrs
	 * registers another observer per request.
	 */
	protected void getAttrs() {
        apiGetMyProfile();

        apiGetSubscriptionDetails();
        apiGetAllMyTeam();
        apiGetAllShiftTemplates();
        apiGetAllBarRoles();

        // employee categories
        apiGetAllEmployeeCategories();
        apiGetAllMyBarAccounts();
        apiGetCometChatEmployeeConversations();
    }

    private void apiGetAllMyBarAccounts() {
        LiveData<Resource<BlendResponse>> mResults = mBarAccountsViewModel.apiGetAllMyBarAccounts();

        mResults.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                // Data must be non-null even to reach the status switch, so a SUCCESS with null
                // data never reaches the hook.
                if (resource != null && resource.data != null) {
                    switch (resource.status){
                        case LOADING:
                            break;
                        case SUCCESS:
                            // Emissions from sources other than the network are skipped, so the
                            // hook runs only on a fresh network result.
                            if (resource.dataSource == Resource.DataSource.NETWORK) {
                                onMyBarAccountsFetchedAndSynced();
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Built on the same pattern as the bar accounts request, but a network success leads to no
     * action here.
     */
    private void apiGetAllProfilesForBar() {
        LiveData<Resource<BlendResponse>> mResults = mProfilesViewModel.apiGetAllProfilesForBar();

        mResults.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null && resource.data != null) {
                    switch (resource.status){
                        case LOADING:
                            break;
                        case SUCCESS:
                            if (resource.dataSource == Resource.DataSource.NETWORK) {

                            }
                            break;
                    }
                }
            }
        });
    }

    private void apiGetCometChatEmployeeConversations() {
        LiveData<Resource<BlendResponse>> mResults = mGroupTeamChatsViewModel.apiCometChatGetEmployeeConversationsV2("");
        mResults.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                // Only a null resource is filtered out; data is not checked, so the success hook
                // may run with empty data.
                if (resource != null) {
                    // Only NETWORK emissions reach the status switch; every other data source
                    // falls through with no effect.
                    switch (resource.dataSource){
                        case NETWORK:
                            switch (resource.status){
                                case LOADING:
                                    break;
                                case SUCCESS:
                                    onAPIGetEmployeeConversationsSucceeded();
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Public, unlike most request methods, so a subclass or host can refresh subscription details
     * outside getAttrs.
     */
    public void apiGetSubscriptionDetails() {
        // The role is read at call time; for other roles no request is made, no observer is
        // registered and the success hook never runs.
        if (MyProfile.isManager() || MyProfile.isBarOwner()) {
            LiveData<Resource<BlendResponse>> mResults = mSubscriptionDetailsViewModel.apiGetSubscriptionDetails();
            mResults.observe(this, new Observer<Resource<BlendResponse>>() {
                @Override
                public void onChanged(Resource<BlendResponse> resource) {
                    if (resource != null) {
                        switch (resource.dataSource) {
                            case NETWORK:
                                switch (resource.status) {
                                    case LOADING:
                                        break;
                                    case SUCCESS:
                                        // Both data and results must be present; otherwise the
                                        // success is dropped without reaching the hook.
                                        if (resource.data != null && resource.data.getResults() != null) {
                                            // For this request the results object is expected to
                                            // be an EntitySubscriptionDetails.
                                            EntitySubscriptionDetails subscriptionDetailsCache = (EntitySubscriptionDetails) resource.data.getResults();
                                            // The application-wide cache is set before the hook
                                            // runs, so an override of
                                            // onAPIGetSubscriptionDetailsSucceeded can read the
                                            // new details from CocoonApplication.
                                            CocoonApplication.getInstance().setSubscriptionDetailsCache(subscriptionDetailsCache);
                                            onAPIGetSubscriptionDetailsSucceeded();
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Observes global groups on the network path, but neither status leads to any action.
     */
    private void apiGetCometChatAllGlobalGroups() {
        LiveData<Resource<BlendResponse>> mResults = mGroupGlobalChatsViewModel.apiCometChatGetAllGlobalGroups("");
        mResults.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource){
                        case NETWORK:
                            switch (resource.status){
                                case LOADING:
                                    break;
                                case SUCCESS:
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Starts the employee categories request from getAttrs; its network results lead to no action
     * in this class.
     */
    private void apiGetAllEmployeeCategories() {
        LiveData<Resource<BlendResponse>> mResults = mManageTeamViewModel.apiGetAllEmployeeCategories();
        mResults.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    break;
                                case SUCCESS:
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    private void apiGetAllMyTeam() {
        LiveData<Resource<BlendResponse>> mResults = mUsersViewModel.apiGetAllMyTeam();
        mResults.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    break;
                                case SUCCESS:
                                    // The listener is optional, so a null check guards the team
                                    // callback.
                                    if (listener != null) {
                                        listener.onMyTeamFetched();
                                    }
                                    break;
                                case ERROR:
                                    // On ERROR the results field holds the failure, which is cast
                                    // to Throwable; when data or results are missing, null is
                                    // passed and RetrofitHelper decides what to report.
                                    Throwable th = resource.data != null && resource.data.getResults() != null ? (Throwable) resource.data.getResults() : null;
                                    // RetrofitHelper reports through the callback with an error
                                    // code, message and type, and only the message is shown to the
                                    // user.
                                    RetrofitHelper.checkForRetrofitError(AttrsDownloader.this, th, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType errorType, Throwable throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(AttrsDownloader.this, errorMessage);
                                        }
                                    });
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Same flow as the team request, except a network success does nothing; only errors become
     * visible as a toast.
     */
    private void apiGetAllBarRoles() {
        LiveData<Resource<BlendResponse>> mResults = mRolesViewModel.apiGetAllBarRoles();
        mResults.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    break;
                                case SUCCESS:
                                    break;
                                case ERROR:
                                    // The failure is read the same way as in the team handler and
                                    // shown as a toast.
                                    Throwable th = resource.data != null && resource.data.getResults() != null ? (Throwable) resource.data.getResults() : null;
                                    RetrofitHelper.checkForRetrofitError(AttrsDownloader.this, th, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType errorType, Throwable throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(AttrsDownloader.this, errorMessage);
                                        }
                                    });
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Shift templates are fetched only for the same roles that get subscription details; for other
     * roles no observer is registered.
     */
    private void apiGetAllShiftTemplates() {
        if (MyProfile.isManager() || MyProfile.isBarOwner()) {
            LiveData<Resource<BlendResponse>> mResults = mShiftsViewModel.apiGetAllShiftTemplates();
            mResults.observe(this, new Observer<Resource<BlendResponse>>() {
                @Override
                public void onChanged(Resource<BlendResponse> resource) {
                    if (resource != null) {
                        switch (resource.dataSource) {
                            case NETWORK:
                                switch (resource.status) {
                                    case LOADING:
                                        break;
                                    case SUCCESS:
                                        break;
                                    case ERROR:
                                        Throwable th = resource.data != null && resource.data.getResults() != null ? (Throwable) resource.data.getResults() : null;
                                        RetrofitHelper.checkForRetrofitError(AttrsDownloader.this, th, new OnRetrofitErrorListener() {
                                            @Override
                                            public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType errorType, Throwable throwable, RetrofitError retrofitError) {
                                                WidgetUtils.showToast(AttrsDownloader.this, errorMessage);
                                            }
                                        });
                                        break;
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    protected void apiGetMyProfile() {
        // Protected, unlike most request methods, so a subclass can call it alone to refresh just
        // the profile.
        LiveData<Resource<BlendResponse>> mResults = mMyProfileViewModel.apiGetEmployeeMyProfile();
        mResults.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case LOADING:
                                    break;
                                case SUCCESS:
                                    // The drawer header is refreshed before the finish signal, so
                                    // a subclass that ends a refresh indicator in
                                    // onRefreshFinished does so after the header shows the new
                                    // profile.
                                    refreshDrawerHeaderView();
                                    onRefreshFinished();
                                    break;
                                case ERROR:
                                    // The finish signal comes before the error lookup, so a
                                    // refresh indicator stops even if RetrofitHelper shows
                                    // nothing.
                                    onRefreshFinished();
                                    Throwable th = resource.data != null && resource.data.getResults() != null ? (Throwable) resource.data.getResults() : null;
                                    RetrofitHelper.checkForRetrofitError(AttrsDownloader.this, th, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType errorType, Throwable throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(AttrsDownloader.this, errorMessage);
                                        }
                                    });
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Empty hook, called only after a network success for the profile request.
     */
    protected void refreshDrawerHeaderView() {

    }

    /**
     * Empty by default. Called after a network profile success or error and from onError, so an
     * override sees the same end signal for both outcomes.
     */
    protected void onRefreshFinished() {

    }

    /**
     * Empty hook, reached only on a network SUCCESS for bar accounts whose data is non-null.
     */
    protected void onMyBarAccountsFetchedAndSynced() {

    }

    /**
     * Empty hook, reached on each network SUCCESS of the employee conversations request.
     */
    protected void onAPIGetEmployeeConversationsSucceeded() {

    }

    /**
     * Empty hook, reached after the subscription details are stored in the application cache.
     */
    protected void onAPIGetSubscriptionDetailsSucceeded() {

    }

    /**
     * A Volley failure only ends the refresh; unlike the Retrofit error paths, no toast is shown.
     */
    @Override
    public void onError(VolleyError volleyError) {
	    onRefreshFinished();
    }

}
