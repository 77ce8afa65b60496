/*
 * Shows labour-cost projected sale entries in a vertical list and keeps them in step with a
 * template fetched from the server. When the view is created it observes the view model's stored
 * entries and then requests the template. A successful template fetch reads the stored entries
 * again, and a refresh does the same without scrolling. Toolbar done hands the adapter's items to
 * the view model, and update requests arriving on the view model's update live data (observed from
 * onCreate) are sent to the network. The result of each update is reported to the host through
 * OnLabourCostsListener as true or false.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.LabourCosts;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ProjectedSales.ProjectedSalesAdapter;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnLabourCostsListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts.BlendReqProjectedSalesTemplate;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.LabourCostProjectedSaleEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.LabourCostsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import java.util.List;

public class FragmentProjectedSale extends BaseLabourCostFragment implements ProjectedSalesAdapter.OnProjectedSalesAdapterListener {

    public final String TAG = FragmentProjectedSale.class.getSimpleName();

    /**
     * Returns the page id read from the arguments in onCreate, or 0 when the key was absent.
     */
    public int getFragmentID() {
        return pageId;
    }

    private LabourCostsViewModel mLabourCostsViewModel;
    private ProjectedSalesAdapter projectedSalesAdapter;
    private OnLabourCostsListener mLabourCostsListener;
    /**
     * Live data from the most recent stored-entries read, kept so the next read can drop its
     * observers before subscribing again.
     */
    private LiveData<Resource<BlendResponse>> mProjectedSalesLiveData;

    /**
     * The keys "pageId" and "screenName" must match the ones read back in onCreate, or the
     * fragment falls back to page 0 and a null screen name.
     */
    public static FragmentProjectedSale newInstance(int pageId, String screenName) {

        FragmentProjectedSale fragment = new FragmentProjectedSale();

        Bundle args = new Bundle();
        args.putInt("pageId", pageId);
        args.putString("screenName", screenName);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the view model lives as long as the fragment and is not
        // shared with the activity or sibling fragments.
        mLabourCostsViewModel = new ViewModelProvider(this).get(LabourCostsViewModel.class);

        if (getArguments() != null) {
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
        }

        // Registered once per fragment instance, so each request the view model emits produces
        // exactly one update call through this observer.
        mLabourCostsViewModel.getUpdateProjectedSalesTemplateLiveData().observe(this, blendReqProjectedSalesTemplate -> {
            apiUpdateProjectedSalesTemplate(blendReqProjectedSalesTemplate);
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is cached, so after the view is torn down and rebuilt the same
        // hierarchy is returned and initViewAndData runs only on first inflation; onViewCreated
        // still runs every time.
        if (rootView == null) {
            contentLayout = R.layout.fragment_projected_sale;

            rootView = inflater.inflate(contentLayout, container,false);

            initViewAndData();
        }

        return rootView;
    }

    private void initViewAndData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assigns the inherited recyclerView field, which the stored-entries observer uses to
        // scroll.
        recyclerView = view.findViewById(R.id.recyclerView);

        // A new adapter is built on each view creation, so the list is empty until the
        // stored-entries observer delivers data.
        projectedSalesAdapter = new ProjectedSalesAdapter(getActivity(), recyclerViewClickListener, this);

        recyclerView.setAdapter(projectedSalesAdapter);
        final LinearLayoutManager layoutManagerGuests = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManagerGuests);

        // Stored entries are shown first with a scroll to top; the template request follows, and
        // its success triggers another read with a scroll to top.
        dbGetAllProjectedSales(true);
        apiGetProjectedSalesTemplate();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast only if it implements the interface; otherwise mListener stays null and
        // onButtonPressed does nothing.
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }

        // Same for the labour-costs listener; without it the update result callbacks are skipped.
        if (context instanceof OnLabourCostsListener) {
            mLabourCostsListener = (OnLabourCostsListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so later callbacks cannot reach an activity that is gone.
        mListener = null;
        mLabourCostsListener = null;
    }

    @Override
    public boolean hideShowBarsEnabled() {
        return false;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    private final IRecyclerViewClickListener recyclerViewClickListener =
            new IRecyclerViewClickListener() {

                @Override
                public void onClick(View view, int position) {

                    // Both checks stop a click that arrives before the adapter or its items exist;
                    // position must still be inside the item list for get to succeed.
                    if (projectedSalesAdapter != null && projectedSalesAdapter.getItems() != null) {

                        LabourCostProjectedSaleEntry projectedSaleEntry = projectedSalesAdapter.getItems().get(position);

                        // no action is bound to any entry type yet
                        switch (projectedSaleEntry.getLabourCostProjectedSaleType()) {
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onLongClick(View view, int position) {

                }


            };

    @Override
    public void onRefreshData() {
        super.onRefreshData();

        // Passes false so a refresh keeps the current scroll position.
        dbGetAllProjectedSales(false);
    }

    @Override
    public void onToolbarDoneClicked() {
        super.onToolbarDoneClicked();

        // Sends the adapter's current item list to the view model.
        mLabourCostsViewModel.onProjectedSalesTemplateToolbarDoneClicked(projectedSalesAdapter.getItems());
    }

    /**
     * Function to fetch all the projected sales
     */
    private void dbGetAllProjectedSales(boolean isInitialFetch) {

        // Each call replaces the previous observer owned by the fragment, not by its view.
        // Refresh and template success both call this again.
        if (mProjectedSalesLiveData != null) {
            mProjectedSalesLiveData.removeObservers(this);
        }
        // Each call takes a fresh live data from the view model and subscribes to it with the
        // fragment as owner.
        mProjectedSalesLiveData = mLabourCostsViewModel.dbGetAllProjectedSales();
        mProjectedSalesLiveData.observe(
                this,
                blendResponseResource -> {

                    if (blendResponseResource != null) {
                        // Only DATABASE results are handled; NETWORK emissions on this stream are
                        // ignored.
                        switch (blendResponseResource.dataSource) {
                            case NETWORK:
                                break;
                            case DATABASE:
                                switch (blendResponseResource.status) {
                                    case LOADING:
                                        break;
                                    // Both ERROR and SUCCESS stop the loading indicator; LOADING
                                    // leaves it as it is.
                                    case ERROR:
                                        stopLoadingIndicator();
                                        break;
                                    case SUCCESS:
                                        stopLoadingIndicator();
                                        if (blendResponseResource.data != null) {

                                            List<LabourCostProjectedSaleEntry> projectedSaleEntryList =
                                                    (List<LabourCostProjectedSaleEntry>) blendResponseResource.data.getResults();
                                            if (projectedSalesAdapter != null) {
                                                projectedSalesAdapter.refresh(projectedSaleEntryList);
                                            }

                                            // force scroll to top
                                            if (isInitialFetch) {
                                                recyclerView.scrollToPosition(0);
                                            }
                                        }
                                        break;
                                }

                        }
                    }
                }
        );
    }

    private void apiGetProjectedSalesTemplate() {

        // The returned live data is observed with the fragment as owner for as long as the
        // fragment lives.
        mLabourCostsViewModel.apiGetProjectedSalesTemplate().observe(
                this,
                blendResponseResource -> {

                    if (blendResponseResource != null) {
                        switch (blendResponseResource.dataSource) {
                            case NETWORK:
                                switch (blendResponseResource.status) {
                                    case LOADING:
                                        showBlendDialog();
                                        break;
                                    case ERROR:
                                        hideBlendDialog();
                                        // An error carries its Throwable in the results; when data
                                        // or results are null the helper receives null.
                                        Throwable t = (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) ? (Throwable) blendResponseResource.data.getResults() : null;
                                        // Whatever message the helper reports through
                                        // onErrorResponse is shown as a toast.
                                        RetrofitHelper.checkForRetrofitError(getContext(), t, new OnRetrofitErrorListener() {
                                            @Override
                                            public void onErrorResponse(int code, String msg, RetrofitHelper.RetrofitErrorType errorType, Throwable t, RetrofitError retrofitError) {
                                                WidgetUtils.showToast(getContext(), msg);
                                            }
                                        });
                                        break;
                                    case SUCCESS:
                                        hideBlendDialog();

                                        // Only a success with non-null results reloads the stored
                                        // entries; otherwise the dialog is simply dismissed.
                                        if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                            dbGetAllProjectedSales(true);
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Called from the observer set up in onCreate, once for each request the view model emits.
     */
    public void apiUpdateProjectedSalesTemplate(BlendReqProjectedSalesTemplate blendReqProjectedSalesTemplate) {

        mLabourCostsViewModel.apiUpdateProjectedSalesTemplate(blendReqProjectedSalesTemplate).observe(
                this,
                blendResponseResource -> {

                    if (blendResponseResource != null) {
                        switch (blendResponseResource.dataSource) {
                            case NETWORK:
                                switch (blendResponseResource.status) {
                                    case LOADING:
                                        showBlendDialog();
                                        break;
                                    case ERROR:
                                        hideBlendDialog();
                                        Throwable t = (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) ? (Throwable) blendResponseResource.data.getResults() : null;
                                        RetrofitHelper.checkForRetrofitError(getContext(), t, new OnRetrofitErrorListener() {
                                            @Override
                                            public void onErrorResponse(int code, String msg, RetrofitHelper.RetrofitErrorType errorType, Throwable t, RetrofitError retrofitError) {
                                                WidgetUtils.showToast(getContext(), msg);
                                            }
                                        });
                                        // Tells the host that the update failed, after the dialog
                                        // is hidden and the error toast is requested.
                                        if (mLabourCostsListener != null) {
                                            mLabourCostsListener.onApiUpdateProjectedSalesTemplateStatus(this, false);
                                        }
                                        break;
                                    case SUCCESS:
                                        hideBlendDialog();
                                        // A success without results dismisses the dialog but sends
                                        // no callback, so the host hears nothing in that case.
                                        if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                            if (mLabourCostsListener != null) {
                                                mLabourCostsListener.onApiUpdateProjectedSalesTemplateStatus(this, true);
                                            }
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                }
        );
    }
}
