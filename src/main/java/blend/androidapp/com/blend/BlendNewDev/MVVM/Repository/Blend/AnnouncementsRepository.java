/*
 * Keeps the local announcement tables in step with the server and reports each request's progress
 * as LiveData. Each api method sets a loading Resource at once and enqueues a Retrofit call with
 * the authorized headers. On a 2xx reply it hands the body to a db sync step, which writes it
 * through an async transaction and posts success or error. Non-2xx replies and transport errors
 * both go through the callback's onFailure. The full-list fetch also deletes every local
 * announcement the server no longer returns. Read confirmations are stored as
 * announcement-to-employee join rows, which the read methods combine with User records to build
 * display entries and counts.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Announcements.BlendReqAnnouncement;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Announcements.BlendResAnnouncement;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Announcements.BlendResAnnouncementReadBy;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.AnnouncementEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Utils.DateUtils;
import blend.androidapp.com.blend.BlendNewDev.Objects.AnnouncementData;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityAnnouncement;
import net.obdanor.template.database.EntityAnnouncementDao;
import net.obdanor.template.database.EntityJoinAnnouncementWithUserReadBy;
import net.obdanor.template.database.EntityJoinAnnouncementWithUserReadByDao;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Only one instance exists, so its synchronized methods all lock on that instance and database
 * writes started from different callbacks pass through them one at a time.
 */
public class AnnouncementsRepository extends BaseRepository {

    private static final String TAG = "AnnouncementsRepository";
    private static AnnouncementsRepository INSTANCE = null;


    /**
     * Double-checked lazy creation guarded by the class lock; arguments passed after the first
     * call are ignored.
     */
    public static AnnouncementsRepository getInstance(
            @NonNull Application application,
            @NonNull SharedPrefs prefs,
            @NonNull DaoSession daoSession,
            @NonNull APIInterfaceBlend apiInterfaceBlend
    ) {
        if(INSTANCE == null) {
            synchronized (AnnouncementsRepository.class) {

                if (INSTANCE == null) {

                    INSTANCE = new AnnouncementsRepository(
                            application,
                            prefs,
                            daoSession,
                            apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }


    private final APIInterfaceBlend apiInterfaceBlend;

    private AnnouncementsRepository(@NonNull Application application,
                                    @NonNull SharedPrefs prefs,
                                    @NonNull DaoSession daoSession,
                                    @NonNull APIInterfaceBlend apiInterfaceBlend) {
        super(application, prefs, daoSession);

        this.apiInterfaceBlend = apiInterfaceBlend;
    }
    
    /**
     * Returns at once. The final value arrives later from the callback: either success wrapping
     * the saved EntityAnnouncement with count 1, or an error.
     */
    public LiveData<Resource<BlendResponse>> apiCreateAnnouncement(BlendReqAnnouncement announcement) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // The loading value is set synchronously, so an observer attached right after the call
        // sees loading before any network outcome.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        Call<BlendResAnnouncement> call = this.apiInterfaceBlend.postCreateAnnouncement(
                getHeadersMapForAuthorizedAPIs(),
                announcement);
        call.enqueue(new Callback<BlendResAnnouncement>() {
            @Override
            public void onResponse(Call<BlendResAnnouncement> call, Response<BlendResAnnouncement> response) {
                // A 2xx status alone is not enough. An empty body is routed to onFailure as an
                // HttpException, so the caller gets an error instead of a sync of null.
                if (response.isSuccessful() && response.body() != null) {

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResAnnouncement apiAnnouncement = response.body();
                    dbSyncAnnouncement(apiAnnouncement, result);

                } else {
                    // Reusing onFailure keeps a single error path; the HttpException message
                    // carries the HTTP status into the posted error.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResAnnouncement> call, Throwable t) {
                String error = t.getLocalizedMessage();
                // posting the failure reason
                result.setValue(Resource.error(error, new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                // setValue above is called directly because Retrofit delivers these callbacks on
                // the Android main thread; the error carries count 0 and the throwable itself.
                call.cancel();

                Log.d(TAG, "APIError=" + error);
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    /**
     * Same flow as create, but the PUT path takes its id from the request object, so
     * announcement.getId() must name a record the server already has.
     */
    public LiveData<Resource<BlendResponse>> apiUpdateAnnouncement(BlendReqAnnouncement announcement) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        Call<BlendResAnnouncement> call = this.apiInterfaceBlend.putUpdateAnnouncement(
                getHeadersMapForAuthorizedAPIs(),
                announcement.getId(),
                announcement);
        call.enqueue(new Callback<BlendResAnnouncement>() {
            @Override
            public void onResponse(Call<BlendResAnnouncement> call, Response<BlendResAnnouncement> response) {
                if (response.isSuccessful() && response.body() != null) {

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResAnnouncement apiAnnouncement = response.body();
                    dbSyncAnnouncement(apiAnnouncement, result);

                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResAnnouncement> call, Throwable t) {
                String error = t.getLocalizedMessage();
                // posting the failure reason
                result.setValue(Resource.error(error, new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                Log.d(TAG, "APIError=" + error);
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    /**
     * Sends only the id. The announcement returned by the server replaces the local copy, and its
     * read_by joins are replaced too when that list is non-empty.
     */
    public LiveData<Resource<BlendResponse>> apiPostMarkAsReadAnnouncement(BlendReqAnnouncement announcement) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        Call<BlendResAnnouncement> call = this.apiInterfaceBlend.postMarkAsReadAnnouncement(
                getHeadersMapForAuthorizedAPIs(),
                announcement.getId());
        call.enqueue(new Callback<BlendResAnnouncement>() {
            @Override
            public void onResponse(Call<BlendResAnnouncement> call, Response<BlendResAnnouncement> response) {
                if (response.isSuccessful() && response.body() != null) {

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResAnnouncement apiAnnouncement = response.body();
                    dbSyncAnnouncement(apiAnnouncement, result);

                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResAnnouncement> call, Throwable t) {
                String error = t.getLocalizedMessage();
                // posting the failure reason
                result.setValue(Resource.error(error, new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                Log.d(TAG, "APIError=" + error);
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    /**
     * Unlike the other calls, success here does not depend on a sync of the reply. It is set
     * synchronously after the local row with the request's id is deleted, and the Object body is
     * never used.
     */
    public LiveData<Resource<BlendResponse>> apiDeleteAnnouncement(BlendReqAnnouncement announcement) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        Call<Object> call = this.apiInterfaceBlend.deleteDeleteAnnouncement(
                getHeadersMapForAuthorizedAPIs(),
                announcement.getId());
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // A 204 reply has no body, so it is accepted explicitly; otherwise a 2xx reply
                // with an empty body counts as a failure.
                if ((response.isSuccessful() && response.body() != null)
                        || response.code() == HttpURLConnection.HTTP_NO_CONTENT) {

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);


                    // delete the announcement record from the local DB
                    response.body();
                    // If the local delete throws, the caller gets an error even though the server
                    // delete already succeeded.
                    if (dbDeleteAnnouncementByID(announcement.getId())) {
                        result.setValue(Resource.success(new BlendResponse<>(), Resource.DataSource.NETWORK));
                    } else {
                        result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }

                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                String error = t.getLocalizedMessage();
                // posting the failure reason
                result.setValue(Resource.error(error, new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                Log.d(TAG, "APIError=" + error);
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    /**
     * Fetches the complete list. The sync that follows treats it as authoritative and removes
     * local announcements missing from it; success carries Boolean true and the number of
     * announcements received.
     */
    public LiveData<Resource<BlendResponse>> apiGetAllAnnouncements() {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.NETWORK));

        Call<BlendResponse<List<BlendResAnnouncement>>> call = this.apiInterfaceBlend.getAllAnnouncements(
                getHeadersMapForAuthorizedAPIs());
        call.enqueue(new Callback<BlendResponse<List<BlendResAnnouncement>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResAnnouncement>>> call, Response<BlendResponse<List<BlendResAnnouncement>>> response) {
                if (response.isSuccessful() && response.body() != null) {

                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    BlendResponse<List<BlendResAnnouncement>> apiResponse = response.body();
                    // A null results field is reported as an error through onFailure, while an
                    // empty list passes on to the sync.
                    if(apiResponse.getResults() != null) {
                        dbSyncAnnouncements(apiResponse, result);
                    } else {
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                    }

                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResAnnouncement>>> call, Throwable t) {
                String error = t.getLocalizedMessage();
                // posting the failure reason
                result.setValue(Resource.error(error, new BlendResponse<>(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();

                Log.d(TAG, "APIError=" + error);
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }


    /**
     * Writes one API announcement in an async transaction and turns the outcome into the final
     * LiveData value.
     */
    private synchronized void dbSyncAnnouncement(
            BlendResAnnouncement apiAnnouncement,
            final MediatorLiveData<Resource<BlendResponse>> result) {

        try {
            dbSaveAsyncEntityAnnouncement(apiAnnouncement, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    EntityAnnouncement dbStat = (EntityAnnouncement) operation.getResult();
                    // dbSaveEntityAnnouncement returns null on any exception, so a null result is
                    // the only sign that the write failed.
                    if (dbStat != null) {
                        // postValue is used because the listener is invoked by the async operation
                        // and may run off the main thread.
                        result.postValue(Resource.success(new BlendResponse<>(dbStat, 1, "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });

        } catch (Exception e) {
            // Reached only if scheduling the async work throws. That happens on the caller's
            // thread, here the Retrofit main-thread callback, so setValue is allowed.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    private synchronized void dbSyncAnnouncements(
            final BlendResponse apiResponse,
            final MediatorLiveData<Resource<BlendResponse>> result) {

        try {
            // The raw BlendResponse is cast back to the list type that apiGetAllAnnouncements
            // received.
            List<BlendResAnnouncement> apiAnnouncements = (List<BlendResAnnouncement>) apiResponse.getResults();
            dbSaveAsyncEntityAnnouncements(apiAnnouncements, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // dbStat is false when any step in the transaction threw, including the final
                    // delete. On true the count is the number of items received: 12 announcements
                    // from the API give a count of 12.
                    Boolean dbStat = (Boolean) operation.getResult();
                    if (dbStat) {
                        result.postValue(Resource.success(new BlendResponse<>(dbStat, apiAnnouncements.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(dbStat, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * Runs a single save as an async transactional call. The Callable returns null instead of
     * throwing, so the listener always receives a result to check.
     */
    private synchronized void dbSaveAsyncEntityAnnouncement(final BlendResAnnouncement apiAnnouncement, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<EntityAnnouncement>() {
            @Override
            public EntityAnnouncement call() {
                try {
                    return dbSaveEntityAnnouncement(apiAnnouncement);
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Saves every received announcement, then deletes local rows whose id is not among those
     * saved, so the table mirrors the server list. An item whose save returned null adds no id, so
     * an existing row with that id is also removed by the final delete. Any exception makes the
     * whole result false.
     */
    private synchronized void dbSaveAsyncEntityAnnouncements(final List<BlendResAnnouncement> apiAnnouncements, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    List<EntityAnnouncement> dbAnnouncements = new ArrayList<>();
                    List<Long> dbIDs = new ArrayList<>();
                    for (BlendResAnnouncement apiAnnouncement : apiAnnouncements) {
                        EntityAnnouncement dbAnnouncement = dbSaveEntityAnnouncement(apiAnnouncement);
                        dbAnnouncements.add(dbAnnouncement);
                        if(dbAnnouncement != null) { dbIDs.add(dbAnnouncement.getId()); }
                    }
                    // Runs after all saves so every id just written is in the keep list; this
                    // delete's Boolean is what the listener receives.
                    return dbDeleteAnnouncementsNotIN(dbIDs);
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /**
     * Builds the entity from the API object and keeps the server id as the local key, so
     * insertOrReplace overwrites an earlier copy instead of adding a duplicate. Returns null on
     * any exception.
     */
    private synchronized EntityAnnouncement dbSaveEntityAnnouncement(BlendResAnnouncement apiAnnouncement) {
        try {
            EntityAnnouncement dbAnnouncement = new EntityAnnouncement();
            dbAnnouncement.setId(apiAnnouncement.getId());
            // set the message
            dbAnnouncement.setMessage(apiAnnouncement.getMessage());
            // set the Time
            dbAnnouncement.setCreated_date(DateUtils.getDate(apiAnnouncement.getCreated_date()));
            dbAnnouncement.setLast_update(DateUtils.getDate(apiAnnouncement.getLast_update()));
            // set the EmployeeID
            dbAnnouncement.setEmployeeID(apiAnnouncement.getAuthor_id());
            dbAnnouncement.setRequires_read_confirmation(apiAnnouncement.isRequires_read_confirmation());

            // we will add all the read_by people by looping on the array and save them to the DB for this "readConfirmation"
            List<BlendResAnnouncementReadBy> readBy = apiAnnouncement.getRead_by();
            // read_by joins are replaced only when the API sends at least one reader; a null or
            // empty list leaves the stored joins as they are.
            if(readBy != null && readBy.size() > 0) {
                // we will delete first all the related joining records
                dbDeleteAnnouncementReadByListByAnnouncementID(apiAnnouncement.getId());
                // then we recreate the new read_by list again that come from the API
                for (BlendResAnnouncementReadBy readByItem : readBy) {
                    // Each join pairs the announcement id with the reader's id. Old joins were
                    // removed first, so readers the server no longer lists do not remain.
                    daoSession.getEntityJoinAnnouncementWithUserReadByDao().insertOrReplace(
                            new EntityJoinAnnouncementWithUserReadBy(apiAnnouncement.getId(), readByItem.getId())
                    );
                }
            }

            // The announcement row is written after its joins. clear() then empties the session's
            // identity scope, so later loads read the stored rows and not cached objects.
            daoSession.getEntityAnnouncementDao().insertOrReplace(dbAnnouncement);
            daoSession.clear();
            return dbAnnouncement;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads by primary key; greenDAO's load gives null when no row has that id, and any exception
     * also yields null.
     */
    public EntityAnnouncement dbGetAnnouncementByID(long announcementID) {
        try {
            return daoSession.getEntityAnnouncementDao().load(announcementID);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the display list with the most recently updated first and counts announcements that
     * require confirmation but that the current user has not read. For example, four rows where
     * two require confirmation and one of those two is read give a count of 1. Any exception
     * yields an empty list with count 0.
     */
    public AnnouncementData dbGetAllAnnouncements() {
        try {
            List<EntityAnnouncement> allAnnouncements = daoSession.getEntityAnnouncementDao().queryBuilder()
                    .orderDesc(EntityAnnouncementDao.Properties.Last_update).list();
            List<AnnouncementEntry> announcements = new ArrayList<>();
            int unreadConfirmationCount = 0;

            // Day/month/year followed by either a 24-hour time or a 12-hour time with an AM/PM
            // marker, chosen by the profile setting.
            String timeFormat = MyProfile.has24HFormat() ? "dd/MM/yyyy   HH:mm" : "dd/MM/yyyy   hh:mma";

            if(allAnnouncements != null && allAnnouncements.size() > 0) {
                for (EntityAnnouncement entityAnnouncement : allAnnouncements) {
                    AnnouncementEntry announcement = new AnnouncementEntry<>(entityAnnouncement, EntityAnnouncement.class);
                    announcement.announcementID = entityAnnouncement.getId();
                    // Stored dates are treated as UTC and converted to local time; lowercasing
                    // turns the AM/PM marker into am/pm.
                    announcement.lastUpdateDate = DateUtils.getDateStringFormatFromUTCToLocalTime(entityAnnouncement.getLast_update(), timeFormat).toLowerCase();
                    announcement.message = entityAnnouncement.getMessage();
                    announcement.requires_read_confirmation = entityAnnouncement.getRequires_read_confirmation();
                    // Read state is per current user: true only when a join row links this
                    // announcement to MyProfile's user id.
                    announcement.isAnnouncementRead = dbIsAnnouncementReadByUserId(
                            entityAnnouncement.getId(),
                            MyProfile.getMyUserId());
                    // we prepare a statement to tell the number of user who have read the msg
                    announcement.haveReadTotal = dbGetAnnouncementReadByCount(entityAnnouncement.getId());

                    // getting the author name by his authorID from the local DB
                    announcement.employeeId = entityAnnouncement.getEmployeeID();
                    // The author is looked up among locally stored users; an unknown author id
                    // leaves the name as an empty string, never null.
                    User author = User.getUser(announcement.employeeId);
                    String authorName = "";
                    if(author != null) { authorName = author.getDisplay_name(); }
                    announcement.authorName = authorName;

                    // we will count the unread announcement if they need "ReadConfirmation"
                    if(!announcement.isAnnouncementRead && announcement.requires_read_confirmation) {
                        unreadConfirmationCount++;
                    }
                    announcements.add(announcement);
                }
            }

            return new AnnouncementData(announcements, unreadConfirmationCount);

        } catch (Exception e) {
            return new AnnouncementData(new ArrayList<>(), 0);
        }
    }

    /**
     * Deletes by primary key and returns false only when the delete throws, so an id with no row
     * still counts as success.
     */
    public boolean dbDeleteAnnouncementByID(long announcementID) {
        try {
            daoSession.getEntityAnnouncementDao().deleteByKey(announcementID);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes every announcement whose id is absent from the list.
     * executeDeleteWithoutDetachingEntities runs the SQL delete without detaching any cached
     * entities from the session.
     */
    public boolean dbDeleteAnnouncementsNotIN(List<Long> dbAnnouncementIDs) {
        try {
            daoSession.getEntityAnnouncementDao().queryBuilder()
                    .where(EntityAnnouncementDao.Properties.Id.notIn(dbAnnouncementIDs))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when exactly one join row matches both ids; no row, several rows or an exception
     * all give false.
     */
    public boolean dbIsAnnouncementReadByUserId(Long announcementID, Long readByUserID) {
        try {
            List<EntityJoinAnnouncementWithUserReadBy> joins = daoSession.getEntityJoinAnnouncementWithUserReadByDao().queryBuilder()
                    .where(EntityJoinAnnouncementWithUserReadByDao.Properties.AnnouncementID.eq(announcementID))
                    .where(EntityJoinAnnouncementWithUserReadByDao.Properties.EmployeeID.eq(readByUserID))
                    .list();
            if (joins != null && joins.size() == 1) {
                return true;
            }
        } catch (Exception ex) { }
        return false;
    }

    /**
     * Collects the User records of everyone with a join row for the announcement. Joins whose
     * employee id has no local User are skipped, so the list can be shorter than the join count.
     * Returns null on exception.
     */
    public List<User> dbGetAllAnnouncementUsersReadByList(Long announcementID) {
        try {
            List<User> readByUsers = new ArrayList<>();
            // we will load the joining table with the announcementId first
            List<EntityJoinAnnouncementWithUserReadBy> dbJoins = daoSession.getEntityJoinAnnouncementWithUserReadByDao()
                    .queryBuilder()
                    .where(EntityJoinAnnouncementWithUserReadByDao.Properties.AnnouncementID.eq(announcementID))
                    .list();
            // Empties the identity scope after the query so later loads read fresh rows.
            daoSession.clear();
            // then if we have results we will get the appropriate users from DB
            if(dbJoins != null && dbJoins.size() > 0) {
                for (EntityJoinAnnouncementWithUserReadBy dbAnnouncementWithUserJoin : dbJoins) {
                    User announcementWithReadByUser = User.getUser(dbAnnouncementWithUserJoin.getEmployeeID());
                    if(announcementWithReadByUser != null) {
                        readByUsers.add(announcementWithReadByUser);
                    }
                }
            }
            return readByUsers;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads every join row of the announcement and deletes them in one transaction. Exceptions are
     * swallowed, so the caller goes on to insert the new joins either way.
     */
    private synchronized void dbDeleteAnnouncementReadByListByAnnouncementID(Long announcementID) {
        try {
            List<EntityJoinAnnouncementWithUserReadBy> dbNewJoins = daoSession.getEntityJoinAnnouncementWithUserReadByDao()
                    .queryBuilder()
                    .where(EntityJoinAnnouncementWithUserReadByDao.Properties.AnnouncementID.eq(announcementID))
                    .list();
            daoSession.getEntityJoinAnnouncementWithUserReadByDao().deleteInTx(dbNewJoins);
            daoSession.clear();
        } catch (Exception ex) { }
    }

    /**
     * Returns readers over active users as text: 3 readers and 10 active users give "3/10". A null
     * list counts as 0, and an exception returns an empty string. Active users come from
     * getActiveUsersNotInList called with an empty list.
     */
    private synchronized String dbGetAnnouncementReadByCount(Long announcementID) {
        try {
            List<User> globalReadByUsers = dbGetAllAnnouncementUsersReadByList(announcementID);
            List<User> activeUsersCount = User.getActiveUsersNotInList(new ArrayList<>());
            return "" + (globalReadByUsers == null ? 0 : globalReadByUsers.size()) + "/" + (activeUsersCount == null ? 0 : activeUsersCount.size());
        } catch (Exception ex) { }
        return "";
    }




}
