/*
 * Sends a resend-invitation request for an employee and, on success, updates that employee's
 * stored invitation state through static User methods. The outcome is reported through a LiveData
 * holding a Resource that starts in loading. A single shared instance is built lazily by
 * getInstance.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileEditEmployee.BlendReqResendInvitation;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileEditEmployee.BlendResResendInvitation;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import java.util.Date;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/*[BLEND_CLASS_HEADER]************************************************************************************************************************************
PURPOSE: Repository class to implement All Employee Profile Functionality
**[BLEND_CLASS_HEADER]***********************************************************************************************************************************/

public class ProfileEditEmployeeRepository extends BaseRepository {
    private static final String TAG = ProfileEditEmployeeRepository.class.getSimpleName();
    /**
     * Holds the single instance from the first getInstance call; later calls ignore their
     * arguments.
     */
    private static ProfileEditEmployeeRepository INSTANCE;
    //APIs
    private final APIInterfaceBlend apiInterfaceBlend;

    //Initialization - SingleTon Design Pattern
    public static ProfileEditEmployeeRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        // The double check means only one thread builds the instance, and the lock is taken only
        // while it is still null.
        if (INSTANCE == null) {
            synchronized (ProfileEditEmployeeRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new ProfileEditEmployeeRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
            }
        }
        return INSTANCE;
    }

    private ProfileEditEmployeeRepository(Application application, SharedPrefs sharedPrefs,
                                          DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        // The base class keeps application, sharedPrefs and daoSession; application is cast below
        // for the success and error hooks.
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    //region (1)---------------------------------------------------------------------- API: PROFILE EDIT EMPLOYEE ---------------------------------------------------------------------/
    /**
     * Post A Resend Invitation If Skip Was Done in Add Employee Flow
     */
    public LiveData<Resource<BlendResponse>> apiPostResendInvitation(BlendReqResendInvitation body) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // setValue is synchronous and needs the main thread, as do the setValue calls in the
        // callbacks.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postResendInvitation(getHeadersMapForAuthorizedAPIs(), body)
                .enqueue(new Callback<BlendResResendInvitation>() {
                    @Override
                    public void onResponse(Call<BlendResResendInvitation> call, Response<BlendResResendInvitation> response) {
                        // Success requires a 2xx status and a non-null body; anything else becomes
                        // an HttpException and goes through onFailure.
                        if (response.isSuccessful() && response.body() != null) {
                            ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                            BlendResResendInvitation resResendInvitation = response.body();

                            // The employee id comes from the request body, not from the response.
                            Long employeeID = body.getId();
                            // The current time in epoch milliseconds, stored as the new
                            // last-invited time.
                            long time = new Date().getTime();
                            // Clears the skip flag first, then stamps the invitation time, both
                            // keyed by the same employee id.
                            User.updateSkipSmsInvitation(employeeID, false);
                            User.updateLastInvitedAt(employeeID, time);

                            // The success payload wraps the response body with count 1.
                            result.setValue(Resource.success(new BlendResponse<>(resResendInvitation, 1, "API Data Retrieved Success"), Resource.DataSource.NETWORK));
                        } else {
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<BlendResResendInvitation> call, Throwable throwable) {
                        // The error's data carries the Throwable itself, with count 0.
                        result.setValue(Resource.error(throwable.getLocalizedMessage(), new BlendResponse<>(throwable, 0, throwable.getMessage()), Resource.DataSource.NETWORK));
                        // The call is cancelled on every error path, including ones reached from
                        // onResponse.
                        call.cancel();
                        Log.d(TAG, "APIError=" + throwable.getLocalizedMessage());
                        ((BlendApplication) application).onAnyRetrofitErrorResponse(throwable);
                    }
                });

        return result;
    }
    //endregion (1)------------------------------------------------------------------- API: PROFILE EDIT EMPLOYEE ---------------------------------------------------------------------/
}
