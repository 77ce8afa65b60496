/*
 * Sends edited schedule day labels to the API and builds a week of day-label rows for display.
 * apiUpdateScheduleDayLabelsForStartEndDates sets a NETWORK loading value and posts the labels. It
 * hands the returned list, with the same LiveData, to dbSyncScheduleDayLabels, which runs a
 * background task over each label and posts success with the list size or an error.
 * dbGetScheduleDayLabelsForStartEndDates runs a background task that walks seven days from
 * startDate, looks up any stored DayLabel for each day, and emits ScheduleDayLabelEntry rows bound
 * to the day-label layout. All background work goes through the inherited dbAsyncCallInTx, and its
 * listeners publish with postValue.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Common.CalUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayLabels.BlendReqScheduleDayLabel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayLabels.BlendResScheduleDayLabel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ScheduleDayLabelEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.DayLabel;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DayLabelsRepository extends BaseRepository {
    private static final String TAG = "DayLabelsRepository";
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Set once by getInstance; the arguments of later calls are ignored.
     */
    private static DayLabelsRepository INSTANCE = null;
    private ManageTeamRepository mTeamRep;

    public static DayLabelsRepository getInstance(Application application, SharedPrefs sharedPrefs,
                                                  DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {

        if (null == INSTANCE) {
            synchronized (DayLabelsRepository.class) {
                if (null == INSTANCE) {
                    INSTANCE = new DayLabelsRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    private DayLabelsRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
        // Resolves the ManageTeamRepository singleton with the same application, prefs, session
        // and API interface.
        mTeamRep = ManageTeamRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
    }

    /*** Request API - Update schedule day labels */
    public LiveData<Resource<BlendResponse>> apiUpdateScheduleDayLabelsForStartEndDates(final String startDate, final String endDate, List<BlendReqScheduleDayLabel> data) {
        // Each call gets its own LiveData, and its first loading value is set with setValue, so
        // callers must be on the main thread.
        final MediatorLiveData<Resource<BlendResponse>> result =
                new MediatorLiveData<>();

        //LOADING
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));
        //INITIAL CALL
        apiInterfaceBlend.postUpdateScheduleDayLabels(getHeadersMapForAuthorizedAPIs(), data).enqueue(new Callback<List<BlendResScheduleDayLabel>>() {
            @Override
            public void onResponse(Call<List<BlendResScheduleDayLabel>> call, final Response<List<BlendResScheduleDayLabel>> response) {
                // A successful status with a null body is routed to onFailure as an HttpException,
                // like any non-2xx response.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
                    List<BlendResScheduleDayLabel> netData = response.body();

                    //save the new data
                    dbSyncScheduleDayLabels(netData, result);
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<List<BlendResScheduleDayLabel>> call, Throwable t) {
                // Error path shared by network failures and rejected responses; the count is 0 and
                // the source is NETWORK.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });
        //return mediated live data
        return result;
    }

    /*** DAO Request  - Get schedule day labels */
    public LiveData<Resource<BlendResponse>> dbGetScheduleDayLabelsForStartEndDates(final String startDate, final String endDate) {
        final MediatorLiveData<Resource<BlendResponse>> result =
                new MediatorLiveData<>();

        //LOADING
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));

        try {
            dbGetAsyncScheduleDayLabelsForStartEndDates(startDate, endDate, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object entry = operation.getResult();
                    if (null != entry) {

                        List<ScheduleDayLabelEntry> data = (List<ScheduleDayLabelEntry>) entry;
                        result.postValue(Resource.success(new BlendResponse(data, data.size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        //failure
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0L, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });

        } catch (Exception e) {
            //failure
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0L, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    /*DAO SYNC - dbSyncScheduleDayLabels*/
    private synchronized void dbSyncScheduleDayLabels(List<BlendResScheduleDayLabel> netData, final MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            dbSaveAsyncScheduleDayLabels(netData, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The save task returns true or false.
                    Boolean entry = (Boolean) operation.getResult();
                    if (entry) {
                        // The count is the number of labels the API returned, so a response of 3
                        // labels gives a count of 3.
                        result.postValue(Resource.success(new BlendResponse(entry, netData.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        //failure
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });

        } catch (Exception e) {
            //failure
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /*ASYN SAVE TASK - saveAsyncDayLabels*/
    private synchronized void dbSaveAsyncScheduleDayLabels(final List<BlendResScheduleDayLabel> apiDayLabels, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    // Each label goes through dbSaveDayLabel, which catches its own exceptions.
                    for (BlendResScheduleDayLabel apiLabel : apiDayLabels) {
                        dbSaveDayLabel(apiLabel);
                    }
                    // Returns true once the loop finishes, and false only if an exception escapes
                    // the loop.
                    return true;
                } catch (Exception e) {
                }
                return false;
            }
        });
    }

    private synchronized DayLabel dbSaveDayLabel(BlendResScheduleDayLabel apiLabel) {
        try {
            DayLabel dayLabel = new DayLabel();
            // Clearing the session drops greenDAO's cached entities, so later queries load rows
            // from the database instead of objects held in memory.
            daoSession.clear();

            return dayLabel;
        } catch (Exception e) {
        }
        return null;
    }

    /*ASYN GET TASK FORM DB - getScheduleDayLabelsForStartEndDates*/
    private synchronized void dbGetAsyncScheduleDayLabelsForStartEndDates(final String startDate, final String endDate, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<List<ScheduleDayLabelEntry>>() {
            @Override
            public List<ScheduleDayLabelEntry> call() {
                try {

                    List<ScheduleDayLabelEntry> list = new ArrayList<>();
                    // An empty or null startDate skips the loop, so the task returns an empty list
                    // and the listener posts success with a count of 0.
                    if (!TextUtils.isEmpty(startDate)) {
                        // The calendar starts at startDate; endDate is not used to bound the
                        // range, which is always seven days.
                        Calendar calendar = CalendarUtils.getCalendarForStartDate(startDate);
                        // one entry per day for the week starting at startDate
                        for (int i = 0; i < 7; i++) {
                            int day = calendar.get(Calendar.DAY_OF_WEEK);
                            // This yyyy-MM-dd string is stored on the entry as the date key for
                            // that row.
                            String dateWithoutTimestamp = CalUtils.getDateFormat_yyyy_MM_dd(calendar);
                            // The display text joins the weekday text and the day-of-month text
                            // from CalUtils with a single space.
                            String formattedDate = CalUtils.getDayOfWeekFormat_EEE(application, calendar) + " " + CalUtils.getDayOfMonthTwoLetters(application, calendar);
                            // The label is matched on the calendar's exact millisecond value for
                            // that day, and a day with no stored label shows an empty string.
                            DayLabel dayLabel = DayLabel.getDayLabelByWorkingDate(calendar.getTimeInMillis());
                            String dayLabelText = dayLabel != null ? dayLabel.getText() : "";
                            // The text is empty here; the visible label is set separately with
                            // setLabel below.
                            ScheduleDayLabelEntry dayLabelEntry = new ScheduleDayLabelEntry("", String.class, ScheduleDayLabelEntry.ScheduleDayLabelType.DayLabel);
                            // Binds each row to the day-label item layout and its view holder
                            // class, so the list adapter can inflate it.
                            dayLabelEntry.setLayoutIdWithHolder(R.layout.list_item_schedule_day_label, VHolders.ScheduleDayLabelViewHolder.class);
                            dayLabelEntry.setDate_YYYY_MM_dd(dateWithoutTimestamp);
                            dayLabelEntry.setDayWithNumber(formattedDate);
                            dayLabelEntry.setLabel(dayLabelText);

                            list.add(dayLabelEntry);
                            // Adding 1 to DAY_OF_WEEK moves the calendar forward one whole day,
                            // rolling into the next month or year when needed, so the seven passes
                            // cover seven consecutive dates, for example Monday through Sunday
                            // when startDate is a Monday.
                            calendar.add(Calendar.DAY_OF_WEEK, 1);
                        }
                    }
                    return list;
                } catch (Exception e) {
                }
                // Any exception while building the week is swallowed and null is returned, which
                // the listener posts as "DB Data Retrieved Failed".
                return null;
            }
        });
    }

}
