/*
 * Fetches the latest published schedules from the API and turns them into rows for the copy-week
 * list, reporting each step as LiveData of a Resource that wraps a BlendResponse. A caller first
 * observes apiGetAllLatestPublishedSchedules, which emits loading and then success or error from
 * the Retrofit callback. It then passes the returned list to dbGetAllCopyScheduleWeekEntries,
 * which builds one CopyScheduleWeekEntry per schedule in a background call run through the base
 * class and posts the outcome. One shared instance comes from getInstance.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleCopyWeekAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendResLatestPublishedSchedule;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.CopyScheduleWeek.CopyScheduleWeekEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CopyWeekScheduleRepository extends BaseScheduleRepository {

    //Region Variable Declaration
    private static final String TAG = "CopyWeekScheduleRepository";

    /**
     * Lazily created singleton; once it exists, the arguments of later getInstance calls are
     * ignored.
     */
    private static CopyWeekScheduleRepository INSTANCE = null;
    private final APIInterfaceBlend apiInterfaceBlend;
    //End Region Variable Declaration

    //Region Constructor
    public static CopyWeekScheduleRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession mDaoSession, APIInterfaceBlend apiInterfaceBlend) {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each building one.
        if (INSTANCE == null) {
            synchronized (CopyWeekScheduleRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CopyWeekScheduleRepository(application, sharedPrefs, mDaoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    private CopyWeekScheduleRepository(Application application, SharedPrefs sharedPrefs, DaoSession mDaoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, mDaoSession, apiInterfaceBlend);
        // Kept as this class's own field so the request methods use the same interface that was
        // also handed to the base constructor.
        this.apiInterfaceBlend = apiInterfaceBlend;
    }
    //End Region Constructor

    //Region API Requests
    public LiveData<Resource<BlendResponse>> apiGetAllLatestPublishedSchedules() {
        final MediatorLiveData result = new MediatorLiveData();
        // Loading is set before the request is queued, so an observer sees it at once, with an
        // empty response, tagged as network data.
        result.setValue(Resource.loading(new BlendResponse<List<BlendResLatestPublishedSchedule>>(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.getAllLatestPublishedSchedules(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<List<BlendResLatestPublishedSchedule>>() {
            @Override
            public void onResponse(@NonNull Call<List<BlendResLatestPublishedSchedule>> call, @NonNull Response<List<BlendResLatestPublishedSchedule>> response) {
                // A non-2xx status or a null body is routed to onFailure as an HttpException, so
                // HTTP and transport errors end in the same branch.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    List<BlendResLatestPublishedSchedule> apiLatestPublishedSchedules = response.body();
                    // The count is the list size, e.g. 4 schedules give count 4, and an empty list
                    // still succeeds with count 0.
                    BlendResponse apiResponse = new BlendResponse<List<BlendResLatestPublishedSchedule>>(apiLatestPublishedSchedules, apiLatestPublishedSchedules.size(), "API Data Retrieved Success");
                    result.setValue(Resource.success(apiResponse, Resource.DataSource.NETWORK));
                } else { onFailure(call, new HttpException(response)); }
            }

            @Override
            public void onFailure(@NonNull Call<List<BlendResLatestPublishedSchedule>> call, @NonNull Throwable t) {
                // The error response carries the Throwable itself with count 0, so observers can
                // inspect the cause and not only the message.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse<List<BlendResLatestPublishedSchedule>>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }
    //End Region API Requests

    //Region Database Operations
    public LiveData<Resource<BlendResponse>> dbGetAllCopyScheduleWeekEntries(List<BlendResLatestPublishedSchedule> apiLatestPublishedSchedules) {
        final MediatorLiveData result = new MediatorLiveData();
        // Tagged DATABASE so observers can tell this step apart from the network fetch.
        result.setValue(Resource.loading(new BlendResponse<List<CopyScheduleWeekEntry>>(), Resource.DataSource.DATABASE));

        try {
            dbGetAsyncAllCopyScheduleWeekEntries(apiLatestPublishedSchedules, new AsyncOperationListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The Callable below returns null only when building entries threw, so null
                    // here means failure, not an absence of schedules.
                    Object dbResult = operation.getResult();
                    if (dbResult != null) {
                        List<CopyScheduleWeekEntry> weekEntries = (List<CopyScheduleWeekEntry>) dbResult;
                        // postValue works from any thread, which matters because the listener may
                        // be called from a background thread.
                        result.postValue(Resource.success(new BlendResponse<List<CopyScheduleWeekEntry>>(weekEntries, weekEntries.size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<List<CopyScheduleWeekEntry>>(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures raised while scheduling the operation on the caller's thread, so
            // setValue is used here.
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<List<CopyScheduleWeekEntry>>(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }

        return result;
    }
    /**
     * Synchronized on the repository, so only one caller schedules at a time; the Callable itself
     * runs later through dbAsyncCallInTx.
     */
    private synchronized void dbGetAsyncAllCopyScheduleWeekEntries(List<BlendResLatestPublishedSchedule> apiLatestPublishedSchedules, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<List<CopyScheduleWeekEntry>>() {
            @Override
            public List<CopyScheduleWeekEntry> call() {
                try {
                    List<CopyScheduleWeekEntry> copyScheduleWeekEntries = new ArrayList<>();
                    // A null or empty input gives an empty list, not null, so the listener reports
                    // success with count 0.
                    if (apiLatestPublishedSchedules != null && apiLatestPublishedSchedules.size() > 0) {
                        for (BlendResLatestPublishedSchedule schedule : apiLatestPublishedSchedules) {
                            // Each entry wraps one schedule together with its class and the Week
                            // type, in input order.
                            CopyScheduleWeekEntry copyScheduleWeekEntry = new CopyScheduleWeekEntry<>(schedule, BlendResLatestPublishedSchedule.class, CopyScheduleWeekEntry.CopyScheduleWeekType.Week, false);
                            // Binds the entry to the copy-week row layout and its view holder
                            // class for the adapter.
                            copyScheduleWeekEntry.setLayoutIdWithHolder(R.layout.list_item_schedule_copy_week, ScheduleCopyWeekAdapter.ScheduleCopyWeekViewHolder.class);
                            copyScheduleWeekEntries.add(copyScheduleWeekEntry);
                        }
                    }
                    return copyScheduleWeekEntries;
                } catch (Exception e) {
                    // Any exception drops the partial list and returns null, which the listener
                    // reports as an error.
                    return null;
                }
            }
        });
    }
    //End Region Database Operations
}
