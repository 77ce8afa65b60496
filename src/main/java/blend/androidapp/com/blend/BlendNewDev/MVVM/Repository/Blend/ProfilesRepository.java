/*
 * Keeps user profiles in the local greenDAO store in step with the server and reads them back as
 * list entries for member-picker screens. The network path fetches all profiles for the bar,
 * writes each through dbSaveEntityProfile in one async transaction, and reports the outcome. The
 * read paths run a query inside dbAsyncCallInTx, turn each EntityProfile into a UsersEntry with a
 * per-screen member type and row layout, and deliver the list. Every public method returns a
 * MediatorLiveData that first holds a loading Resource and later a success or error Resource.
 * daoSession, application and the header and profile-id helpers come from ChatsBaseRepository.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ChatMembers.ChatMembersAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResProfile;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UsersEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityEmployee;
import net.obdanor.template.database.EntityEmployeeDao;
import net.obdanor.template.database.EntityProfile;
import net.obdanor.template.database.EntityProfileDao;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.query.Query;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ProfilesRepository extends ChatsBaseRepository {

    private static final String TAG = "ProfilesRepository";

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static ProfilesRepository INSTANCE;
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once an instance exists,
     * and the second test inside the lock stops two threads that both saw null from building two
     * repositories. Arguments passed after the first call are ignored, because the existing
     * instance is returned as is.
     */
    public static ProfilesRepository getInstance(Application application,
                                            SharedPrefs sharedPrefs,
                                            DaoSession daoSession,
                                            APIInterfaceBlend apiServices) {
        if (INSTANCE == null) {
            synchronized (ProfilesRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ProfilesRepository(application, sharedPrefs, daoSession, apiServices);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to build the repository.
     */
    private ProfilesRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiServices) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiServices;
    }


    /**
     * Starts the fetch and returns at once; the caller observes the LiveData, which moves from
     * loading to either error or, after the database write ends, success. A network success alone
     * never yields a success Resource.
     */
    public LiveData<Resource<BlendResponse>> apiGetAllProfilesForBar() {
        //perform network operation here
        final MediatorLiveData result = new MediatorLiveData<>();
        // Observers see a loading state with an empty response before the request completes.
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));
        // The authorization headers are built per call from the base class, so each request picks
        // up their current values.
        Call<BlendResponse<List<BlendResProfile>>> call = apiInterfaceBlend.getAllProfilesForBar(getHeadersMapForAuthorizedAPIs());
        call.enqueue(new Callback<BlendResponse<List<BlendResProfile>>>() {
            @Override
            public void onResponse(Call<BlendResponse<List<BlendResProfile>>> call, Response<BlendResponse<List<BlendResProfile>>> response) {
                // A 2xx status with an empty body is treated as a failure, like a non-2xx status.
                if (response.isSuccessful() && response.body() != null) {
                    ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                    //API_CALL_SUCCESSFUL
                    BlendResponse<List<BlendResProfile>> apiResponse = response.body();
                    // A body whose results are null is routed to the same error path as a
                    // transport failure, so observers get a single failure shape.
                    if (apiResponse.getResults() != null) {
                        dbSyncProfiles(apiResponse, result);
                    } else {
                        // onFailure is called directly here, not by Retrofit, so the error
                        // Resource, the cancel and the application-level error hook all run for
                        // this case too.
                        onFailure(call, new Throwable("API Results is Null or Empty"));
                    }
                } else {
                    //API_CALL_FAILED
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BlendResponse<List<BlendResProfile>>> call, Throwable t) {
                // The error Resource carries the throwable's localized message, and its payload
                // BlendResponse holds null data, a count of 0 and the plain message.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(null, 0, t.getMessage()), Resource.DataSource.NETWORK));
                call.cancel();
                //CUSTOM EXCEPTION HANDLING
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    /**
     * Bridges the API result into the database: the success Resource is posted only after the
     * async save reports true, and its count is the number of profiles received. Synchronized on
     * the repository, so it cannot overlap the other synchronized db methods while it schedules
     * work.
     */
    private synchronized void dbSyncProfiles(BlendResponse apiResponseData, MediatorLiveData<Resource<BlendResponse>> result) {
        //DB Operations
        try {
            // Unchecked cast; the caller has already checked that getResults is non-null.
            final List<BlendResProfile> apiResponseList = (List<BlendResProfile>) apiResponseData.getResults();

            dbSaveAsyncEntityProfiles(apiResponseList, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // The Callable in dbSaveAsyncEntityProfiles returns only true or false, so
                    // this is the flag for whether every profile was written.
                    Boolean dataRetrieved = (Boolean) operation.getResult();
                    if (dataRetrieved) {
                        // postValue is used because this listener is invoked by the async database
                        // operation, and postValue may be called from any thread.
                        result.postValue(Resource.success(new BlendResponse(dataRetrieved, apiResponseList.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed", new BlendResponse(dataRetrieved, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while scheduling the save, before any async work starts;
            // setValue then runs on the caller's thread.
            result.setValue(Resource.error("DB Synced Failed", new BlendResponse(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
        }
    }

    /**
     * Saves every profile inside one call handed to dbAsyncCallInTx, whose listener receives the
     * Callable's return value through operation.getResult().
     */
    private synchronized void dbSaveAsyncEntityProfiles(List<BlendResProfile> allProfile, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<Boolean>() {
            public Boolean call() {
                // The first exception from any profile stops the loop and turns the whole result
                // into false, so the caller cannot tell how many profiles were saved before it.
                try {
                    for (BlendResProfile profile : allProfile) {
                        dbSaveEntityProfile(profile);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /**
     * Search screen: returns active profiles other than the current user whose name, email or
     * employee bar name contains queryText, with entries whose ids are in keysList marked checked.
     * A null keysList is treated as empty, so nothing is checked.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllProfilesWithQuery(final String queryText, List<Long> keysList) {
        final List<Long> selectedIdsList = keysList == null ? new ArrayList<>() : keysList;
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));
        try {
            dbGetAsyncProfilesWithQuery(queryText, selectedIdsList, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // A null result means the query Callable caught an exception, so it is
                    // reported as an error, while an empty list is still a success with count 0.
                    Object objectResult = operation.getResult();
                    if (objectResult != null) {
                        List<UsersEntry> dataList = (List<UsersEntry>) objectResult;
                        result.postValue(Resource.success(new BlendResponse(dataList, dataList.size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }

                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    /**
     * Same flow as dbGetAllProfilesWithQuery, but reads only profiles whose ids are in keysList;
     * queryText is passed on but not used by the query. With a null or empty keysList the id
     * filter has no ids to match.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllProfilesOfGlobalGroupWithQuery(final String queryText, List<Long> keysList) {
        final List<Long> selectedIdsList = keysList == null ? new ArrayList<>() : keysList;
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));
        try {
            dbGetAsyncAllProfilesOfGlobalGroupWithQuery(queryText, selectedIdsList, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object objectResult = operation.getResult();
                    if (objectResult != null) {
                        List<UsersEntry> dataList = (List<UsersEntry>) objectResult;
                        result.postValue(Resource.success(new BlendResponse(dataList, dataList.size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }

                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }


    /**
     * Returns the profiles whose ids are in keysList as checked entries sorted by name; a null
     * keysList is replaced by an empty list before the query.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllProfilesByKeys(List<Long> keysList) {
        final List<Long> selectedIdsList = keysList == null ? new ArrayList<>() : keysList;

        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));
        try {
            dbGetAsyncAllProfilesByKeys(selectedIdsList, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object objectResult = operation.getResult();
                    if (objectResult != null) {
                        List<UsersEntry> dataList = (List<UsersEntry>) objectResult;
                        result.postValue(Resource.success(new BlendResponse(dataList, dataList.size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }

                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    /**
     * Builds the raw search SQL, runs it in the async transaction and maps each matching profile
     * to a MemberType1 entry with the list_item_members_1 layout.
     */
    private synchronized void dbGetAsyncProfilesWithQuery(final String queryText, final List<Long> selectedIdsList, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<List<UsersEntry>>() {
            public List<UsersEntry> call() {
                try {
                    // greenDAO's queryRawCreate prepends SELECT T.* FROM the profile table aliased
                    // T, so this text plus the leading ", ENTITY_EMPLOYEE E" forms an implicit
                    // join on profile id = employee profile id. The placeholders bind, in order:
                    // active flag, excluded id, then the search pattern four times.
                    final String columnsQuerySelect = " WHERE T."
                            + EntityProfileDao.Properties.Id.columnName
                            + "=E."
                            + EntityEmployeeDao.Properties.ProfileID.columnName
                            + " AND T."
                            + EntityProfileDao.Properties.Active.columnName
                            + "=? AND T."
                            + EntityProfileDao.Properties.Id.columnName
                            + "!=? AND (E."
                            + EntityEmployeeDao.Properties.BarName.columnName
                            + " LIKE ? OR T."
                            + EntityProfileDao.Properties.First_name.columnName
                            + " LIKE ? OR T."
                            + EntityProfileDao.Properties.Last_name.columnName
                            + " LIKE ? OR T."
                            + EntityProfileDao.Properties.Email.columnName
                            + " LIKE ? )";
                    // A profile with several employee rows would appear once per row in the join;
                    // grouping by the employee's profile id keeps one row per profile.
                    final String columnsQueryGroupBy = " GROUP BY E." + EntityEmployeeDao.Properties.ProfileID.columnName;
                    // COLLATE NOCASE sorts names ignoring ASCII case, so "alice" comes before
                    // "Bob".
                    final String columnsQueryOrderBy = " ORDER BY T." + EntityProfileDao.Properties.First_name.columnName + " COLLATE NOCASE ASC";
                    final String sqlWhereParticipantCondition = columnsQuerySelect + columnsQueryGroupBy + columnsQueryOrderBy;
                    final String sqlQueryText = "%" + queryText + "%";

                    long myProfileId = dbGetMyProfileID();
                    Query<EntityProfile> query = daoSession.getEntityProfileDao()
                            .queryRawCreate(", ENTITY_EMPLOYEE E" + sqlWhereParticipantCondition, 1, myProfileId, sqlQueryText, sqlQueryText, sqlQueryText, sqlQueryText);
                    List<EntityProfile> data = query.list();

                    // Used only for totalMembers; if this returns null, the size() call below
                    // throws, the catch returns null and the caller posts an error Resource.
                    List<EntityProfile> allProfiles = dbGetAllProfilesExceptMe();

                    List<UsersEntry> usersEntryList = new ArrayList<>();
                    if (data != null && data.size() > 0) {
                        for (EntityProfile e : data) {
                            // Employees are loaded through the profile's relation, which may issue
                            // further queries inside this same async call.
                            List<EntityEmployee> employees = e.getEmployees();
                            List<String> empBarNameList = new ArrayList<>();
                            if (employees != null && employees.size() > 0) {
                                for (EntityEmployee emp : employees) {
                                    empBarNameList.add(emp.getBarName());
                                }
                            }
                            UsersEntry<EntityProfile> entry = new UsersEntry<>(e, EntityProfile.class, UsersEntry.UserMemberType.MemberType1);
                            entry.userID = e.getId();
                            entry.user = null;
                            // String concatenation turns a null first or last name into the text
                            // "null", for example "Ann null".
                            entry.name = e.getFirst_name() + " " + e.getLast_name();
                            entry.isChecked = selectedIdsList.contains(e.getId());
                            // Every entry carries the same total: the count of active profiles
                            // other than the current user, not the number of search matches.
                            entry.totalMembers = allProfiles.size();
                            // Lists the profile's bar names, for example "North, South" for two
                            // employee rows; a profile with no employees gets an empty string.
                            entry.desc = TextUtils.join(", ", empBarNameList);

                            // Ties the entry to the row layout and view holder of the first
                            // member-list style, so the adapter can pick the holder per entry.
                            entry.setLayoutIdWithHolder(R.layout.list_item_members_1, ChatMembersAdapter.MembersHolder1.class);

                            usersEntryList.add(entry);
                        }
                    }
                    return usersEntryList;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Loads the profiles whose ids are in selectedIdsList and maps them to MemberType2 entries
     * with the list_item_members_2 layout; no active or self filter is applied to this query.
     */
    private synchronized void dbGetAsyncAllProfilesByKeys(final List<Long> selectedIdsList, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<List<UsersEntry>>() {
            public List<UsersEntry> call() {
                try {
                    List<EntityProfile> data = daoSession.getEntityProfileDao().queryBuilder()
                            .where(EntityProfileDao.Properties.Id.in(selectedIdsList)).list();

                    List<EntityProfile> allProfiles = dbGetAllProfilesExceptMe();

                    List<UsersEntry> usersEntryList = new ArrayList<>();
                    if (data != null && data.size() > 0) {
                        for (EntityProfile e : data) {
                            List<EntityEmployee> employees = e.getEmployees();
                            List<String> empBarNameList = new ArrayList<>();
                            if (employees != null && employees.size() > 0) {
                                for (EntityEmployee emp : employees) {
                                    empBarNameList.add(emp.getBarName());
                                }
                            }
                            UsersEntry<EntityProfile> entry = new UsersEntry<>(e, EntityProfile.class, UsersEntry.UserMemberType.MemberType2);
                            entry.userID = e.getId();
                            entry.user = null;
                            entry.name = e.getFirst_name() + " " + e.getLast_name();
                            // Every fetched profile came from selectedIdsList, so this is always
                            // true here.
                            entry.isChecked = selectedIdsList.contains(e.getId());
                            entry.totalMembers = allProfiles.size();
                            entry.desc = TextUtils.join(", ", empBarNameList);

                            entry.setLayoutIdWithHolder(R.layout.list_item_members_2, ChatMembersAdapter.MembersHolder2.class);

                            usersEntryList.add(entry);
                        }
                        // Sorted in memory since the query has no ORDER BY; lower-casing both
                        // names makes "alice Ng" sort before "Bob Lee". A null name would throw
                        // here, so the catch would return null.
                        Collections.sort(usersEntryList, new Comparator<UsersEntry>() {
                            public int compare(UsersEntry o1, UsersEntry o2) {
                                return o1.name.toLowerCase().compareTo(o2.name.toLowerCase());
                            }
                        });
                    }
                    return usersEntryList;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Like dbGetAsyncAllProfilesByKeys, but builds MemberType3 entries with the
     * list_item_members_3 layout and never reads queryText.
     */
    private synchronized void dbGetAsyncAllProfilesOfGlobalGroupWithQuery(final String queryText, final List<Long> selectedIdsList, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<List<UsersEntry>>() {
            public List<UsersEntry> call() {
                try {
                    List<EntityProfile> data = daoSession.getEntityProfileDao().queryBuilder()
                            .where(EntityProfileDao.Properties.Id.in(selectedIdsList)).list();

                    List<UsersEntry> usersEntryList = new ArrayList<>();
                    if (data != null && data.size() > 0) {
                        for (EntityProfile e : data) {
                            List<EntityEmployee> employees = e.getEmployees();
                            List<String> empBarNameList = new ArrayList<>();
                            if (employees != null && employees.size() > 0) {
                                for (EntityEmployee emp : employees) {
                                    empBarNameList.add(emp.getBarName());
                                }
                            }
                            UsersEntry<EntityProfile> entry = new UsersEntry<>(e, EntityProfile.class, UsersEntry.UserMemberType.MemberType3);
                            entry.userID = e.getId();
                            entry.user = null;
                            entry.name = e.getFirst_name() + " " + e.getLast_name();
                            entry.isChecked = selectedIdsList.contains(e.getId());
                            // Unlike the other two mappers, the total here is the number of
                            // profiles fetched by key: three ids that all exist give totalMembers
                            // 3 on each entry.
                            entry.totalMembers = data.size();
                            entry.desc = TextUtils.join(", ", empBarNameList);

                            entry.setLayoutIdWithHolder(R.layout.list_item_members_3, ChatMembersAdapter.MembersHolder3.class);

                            usersEntryList.add(entry);
                        }
                        Collections.sort(usersEntryList, new Comparator<UsersEntry>() {
                            public int compare(UsersEntry o1, UsersEntry o2) {
                                return o1.name.toLowerCase().compareTo(o2.name.toLowerCase());
                            }
                        });
                    }
                    return usersEntryList;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Returns active profiles except the current user's, or null if the query throws, so callers
     * must handle null as well as an empty list.
     */
    public List<EntityProfile> dbGetAllProfilesExceptMe() {
        try {
            return daoSession.getEntityProfileDao().queryBuilder()
                    .where(EntityProfileDao.Properties.Id.notEq(dbGetMyProfileID()), EntityProfileDao.Properties.Active.eq(true))
                    .list();
        } catch (Exception ignored) {
            return null;
        }
    }
}
