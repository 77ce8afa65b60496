/*
 * Loads pages of notification history over Retrofit and turns each page into a flat list of rows
 * for the history adapter: a day header whenever the day changes, then one message row per
 * notification. apiGetNotificationsHistory requests a page, extracts the next page number from the
 * response's next link and passes the results to dbSyncNotificationsHistory. That method runs
 * dbSaveAsyncNotificationsHistory as a base-class transaction and posts a NotificationHistoryData
 * holding the combined rows and the next page id. The field lastGroupDateHeaderTxt is shared
 * between pages so that a day spanning two pages gets one header. It is ignored when the caller
 * passes no previous rows, so pages of one list must be requested in order.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Notifications.NotificationsHistoryAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendResNotificationHistory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Notifications.NotificationHistoryEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Utils.DateUtils;
import blend.androidapp.com.blend.BlendNewDev.Objects.Notifications.NotificationHistoryData;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.MyProfile;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

@SuppressWarnings({"rawtypes", "unchecked"})
public class NotificationHistoryRepository extends BaseRepository {

    // Define Class Object
    private static final String TAG = "NotificationHistoryRepository";
    // Set once by getInstance; the arguments of later calls are ignored.
    private static NotificationHistoryRepository INSTANCE;
    private final APIInterfaceBlend apiInterfaceBlend;
    // Day (yyyy_MM_dd) of the last group header built, so the next page can continue that day's group.
    private volatile String lastGroupDateHeaderTxt = "";

    // Return Singleton Instance of Repository
    public static NotificationHistoryRepository getInstance(Application application, SharedPrefs sp, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        // Double-checked creation: the inner test stops two threads that both saw null from each
        // building a repository.
        if (INSTANCE == null) {
            synchronized (NotificationHistoryRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NotificationHistoryRepository(application, sp, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    // Private Constructor
    private NotificationHistoryRepository(Application application,
                                          SharedPrefs sp,
                                          DaoSession daoSession,
                                          APIInterfaceBlend apiInterfaceBlend) {
        super(application, sp, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }


    /**
     * Helper Retrofit/API Request Methods
     */

    public LiveData<Resource<BlendResponse>> apiGetNotificationsHistory(String nextPageId, List<NotificationHistoryEntry> currentRenderingItems) {
        // Each call gets its own holder, and the loading value is set synchronously, so callers
        // must be on the main thread.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();

        // Request Preparations
        final String currNextPageIdRequest = nextPageId == null ? "1" : nextPageId;
        // A null page id means the first page and is sent as "1". A null list of current rows is
        // treated as empty, which also makes the builder start a fresh header sequence.
        final List<NotificationHistoryEntry> finalCurrentRenderingItems = currentRenderingItems == null ? new ArrayList<NotificationHistoryEntry>() : currentRenderingItems;

        // Set Initial Loading Status
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        // Make Retrofit API Request
        apiInterfaceBlend.getNotificationsHistory(getHeadersMapForAuthorizedAPIs(), currNextPageIdRequest).enqueue(new Callback<BlendResponse<List<BlendResNotificationHistory>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResNotificationHistory>>> call, Response<BlendResponse<List<BlendResNotificationHistory>>> response) {
                // A 2xx status with a null body is handled as an HTTP error.
                if (response.isSuccessful() && response.body() != null) {
                    // Notify Blend Application
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    // API Response Success Received
                    BlendResponse<List<BlendResNotificationHistory>> apiResponseBody = response.body();
                    // Only a null results list is rejected. An empty list still goes through the
                    // builder and yields the old rows with the new page id.
                    if (apiResponseBody.getResults() != null) {
                        // Response Body Results has Notifications History List
                        // Next: Sync Received Data In Background

                        // Check and Get the Next Page Id From Response URL Link (if it exist)
                        String nextPageIdLink = apiResponseBody.getNext();
                        // The next page number is the page query parameter of the next link. A
                        // link ending in ?page=3 yields "3", an empty or missing link yields "",
                        // and a link without a page parameter yields null.
                        String nextPageIdResult = !TextUtils.isEmpty(nextPageIdLink) && Uri.parse(nextPageIdLink) != null ? Uri.parse(nextPageIdLink).getQueryParameter("page") : "";

                        // Observers stay in loading until the rows are built and the listener
                        // posts them.
                        dbSyncNotificationsHistory(apiResponseBody, nextPageIdResult, finalCurrentRenderingItems, result);
                    } else {
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            // onResponse also calls this for bad status or null results. With Retrofit's default
            // Android callback executor it runs on the main thread, as setValue requires.
            @Override
            public void onFailure(Call<BlendResponse<List<BlendResNotificationHistory>>> call, Throwable t) {
                // Update Live Data Resource Response
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                // Notify Debugging Message
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());

                // Notify Blend Application
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });


        return result;
    }


    /**
     * Helper Sync Database Methods With API Data
     */

    private synchronized void dbSyncNotificationsHistory(final BlendResponse apiNotificationHistoryApiResponse, final String nextPageId, final List<NotificationHistoryEntry> finalCurrentRenderingItems, final MediatorLiveData<Resource<BlendResponse>> result) {
        // Build the Rendering Items In A Background Transaction Block
        try {
            // The untyped results are cast to the notification list. An element of another type
            // would fail while the callable iterates, and the callable turns that failure into a
            // null result and the listener into an error.
            dbSaveAsyncNotificationsHistory((List<BlendResNotificationHistory>) apiNotificationHistoryApiResponse.getResults(), nextPageId, finalCurrentRenderingItems, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    // ****** Saved Transaction Complete **********

                    // Post Result of operation complete and data sync
                    Object dataSynced = asyncOperation.getResult();
                    // A null result, from any exception in the builder, or any other type is
                    // reported as a sync error.
                    if (dataSynced instanceof NotificationHistoryData) {
                        NotificationHistoryData notificationHistoryData = (NotificationHistoryData) dataSynced;
                        // Posted rather than set because the completion listener may run off the
                        // main thread.
                        result.postValue(Resource.success(new BlendResponse(notificationHistoryData, 1L, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0L, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while queuing the transaction reach here.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    // Builds the complete rendering list inside dbAsyncCallInTx. It reads and then updates
    // lastGroupDateHeaderTxt, so pages of one list must be processed one after another.
    private synchronized void dbSaveAsyncNotificationsHistory(final List<BlendResNotificationHistory> apiNotificationHistoryList, final String nextPageId, final List<NotificationHistoryEntry> prevRenderingItems, AsyncOperationListener asyncOperationListener) {
        dbAsyncCallInTx(asyncOperationListener, new Callable<NotificationHistoryData>() {
            @Override
            public NotificationHistoryData call() {
                try {
                    // Initializations
                    NotificationHistoryData notificationHistoryData = new NotificationHistoryData();
                    // Holds only this page's new rows; previous rows are prepended at the end.
                    List<NotificationHistoryEntry> notificationEntries = new ArrayList<>();

                    // Get User Profile Needed Data
                    TimeStrUtils.TimeFormat timeFormat = MyProfile.has24HFormat() ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;

                    // Message times use 24-hour or 12-hour lower-case am/pm according to the
                    // profile. Today's and yesterday's dates are formatted as yyyy_MM_dd so they
                    // can be compared as strings with each notification's day.
                    final String currDateComparison = TimeStrUtils.getTimeFormatStr(application, Calendar.getInstance().getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy_MM_dd);
                    final Calendar prevDateCalendar = Calendar.getInstance();
                    // Adding -1 moves the calendar back one whole day across month and year
                    // boundaries, giving the day used for the Yesterday label.
                    prevDateCalendar.add(Calendar.DAY_OF_WEEK, -1); // Subtract One to get Last Day
                    final String prevDateComparison = TimeStrUtils.getTimeFormatStr(application, prevDateCalendar.getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy_MM_dd);

                    // With a null or empty list no rows are added, and lastGroupDateHeaderTxt
                    // keeps its value.
                    if (apiNotificationHistoryList != null && apiNotificationHistoryList.size() > 0) {
                        // Sync the Received Objects Info
                        String prevGroupDateHeaderTxt = prevRenderingItems.isEmpty() || lastGroupDateHeaderTxt == null ? "" : lastGroupDateHeaderTxt;
                        // The starting group day is the one left by the previous page, or empty
                        // when there are no previous rows. The first notification then gets a
                        // header whenever its day string is non-empty.
                        for (BlendResNotificationHistory blendResNotificationHistory : apiNotificationHistoryList) {
                            // Notification Date/Time Calculations
                            long currDate = DateUtils.getDate(blendResNotificationHistory.getLast_update());
                            // The yyyy_MM_dd form identifies the day for grouping and comparison;
                            // the dd MMM yyyy form is the default header title.
                            String currDateHeaderComparison = TimeStrUtils.getTimeFormatStr(application, currDate, TimeStrUtils.TimeFormat.yyyy_MM_dd);
                            String currDateHeaderFullStr = TimeStrUtils.getTimeFormatStr(application, currDate, TimeStrUtils.TimeFormat.dd__MMM__yyyy);

                            // Group Header Module
                            if (!TextUtils.isEmpty(currDateHeaderComparison) && !prevGroupDateHeaderTxt.equals(currDateHeaderComparison)) {
                                // Setup Dynamic Group Header Title
                                if (currDateHeaderComparison.equals(currDateComparison)) {
                                    // The Date Group Header is for Today
                                    currDateHeaderFullStr = application.getString(R.string.today);
                                } else if (currDateHeaderComparison.equals(prevDateComparison)) {
                                    // The Date Group Header is for Yesterday
                                    currDateHeaderFullStr = application.getString(R.string.yesterday);
                                }

                                // Update the Group Header DateTime and Create and Save Group Header
                                prevGroupDateHeaderTxt = currDateHeaderComparison;
                                // Example: notifications from today, today, yesterday and an older
                                // day produce Today header, message, message, Yesterday header,
                                // message, dated header, message. A notification on the same day
                                // as the one before adds only a message row.
                                NotificationHistoryEntry groupDateHeaderItem = new NotificationHistoryEntry<>(Util.getEmptyOrWithValueString(currDateHeaderFullStr), String.class, NotificationHistoryEntry.NotificationHistoryType.HISTORY_HEADER);
                                // Each row records its own layout and view holder class, header
                                // here and message below.
                                groupDateHeaderItem.setLayoutIdWithHolder(R.layout.list_item_notifications_history_header, NotificationsHistoryAdapter.NotificationHistoryHeaderViewHolder.class);
                                notificationEntries.add(groupDateHeaderItem);
                            }

                            // Notification Message Entry Item
                            NotificationHistoryEntry notifyMsgItem = new NotificationHistoryEntry<>("", String.class, NotificationHistoryEntry.NotificationHistoryType.HISTORY_MESSAGE);
                            // The message row's payload is empty; its content comes from the
                            // title, time and description setters.
                            notifyMsgItem.setLayoutIdWithHolder(R.layout.list_item_notifications_history_message, NotificationsHistoryAdapter.NotificationHistoryMessageViewHolder.class);
                            notifyMsgItem.setNotificationTitle(blendResNotificationHistory.getTitle());
                            // The time uses the 24-hour or 12-hour format chosen from the profile
                            // above.
                            notifyMsgItem.setNotificationTime(TimeStrUtils.getTimeFormatStr(application, currDate, timeFormat));
                            notifyMsgItem.setNotificationDesc(blendResNotificationHistory.getMessage());

                            notificationEntries.add(notifyMsgItem);
                        }
                        // Saved after the loop so the next page continues from the day of this
                        // page's last notification. If this page ends on day D and the next begins
                        // on D, no second D header appears.
                        lastGroupDateHeaderTxt = prevGroupDateHeaderTxt;
                    }

                    // Sync Notifications Data
                    // NOTE prevRenderingItems must be the current Rendering Items List before adding newly received Items
                    List<NotificationHistoryEntry> renderItemsList = new ArrayList<>(prevRenderingItems);
                    // A new list holds the previous rows followed by this page's rows, leaving the
                    // caller's list unmodified. With 20 earlier rows and 5 new ones the result has
                    // 25 rows in that order.
                    renderItemsList.addAll(notificationEntries);
                    notificationHistoryData.setNotificationHistoryEntryList(renderItemsList);
                    // An empty string here means the response linked no further page.
                    notificationHistoryData.setNextPageId(nextPageId);

                    return notificationHistoryData;
                } catch (Exception e) {
                    // Any failure while building yields null, which the listener reports as a sync
                    // error.
                    return null;
                }
            }
        });
    }


}
