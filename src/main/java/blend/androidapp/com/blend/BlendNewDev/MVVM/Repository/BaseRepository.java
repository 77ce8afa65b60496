/*
 * Gives repositories shared access to the greenDAO session, the signed-in profile and the request
 * headers built from it. Each asynchronous helper opens a fresh AsyncSession, attaches the
 * caller's listener and queues one operation, whose result reaches that listener. The profile
 * lookups chain from MyProfile's user ID to the User, EntityEmployee and EntityProfile rows, and
 * each swallows any failure into a fallback of -1, an empty string or null. The LiveData readers
 * publish a loading state at once, then a success or error built from the async result.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendNewDev.Cache.Cache;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityEmployee;
import net.obdanor.template.database.EntityProfile;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

public class BaseRepository {
    private static final String TAG = "BaseRepository";

    public Application application;
    public SharedPrefs sharedPrefs;
    /**
     * Every database helper goes through this session, and each async call starts its own
     * AsyncSession from it.
     */
    public DaoSession daoSession;

    public BaseRepository(
            Application application,
            SharedPrefs sharedPrefs,
            DaoSession daoSession) {
        this.application = application;
        this.sharedPrefs = sharedPrefs;
        this.daoSession = daoSession;
    }

    /**
     * The listener is set before the operation is queued, so it is in place when the background
     * work completes; the whole list is written in one transaction, replacing rows whose keys
     * already exist.
     */
    protected <E> void dbAsyncInsertOrReplaceInTx(
            @NonNull AsyncOperationListener AsyncOperationListener,
            Class<E> entityClass,
            @NonNull List<E> entitiesList) {
        AsyncSession AsyncSession = daoSession.startAsyncSession();
        AsyncSession.setListener(AsyncOperationListener);
        AsyncSession.insertOrReplaceInTx(entityClass, entitiesList);
    }

    /**
     * Single-entity variant of the list overload, with the same fresh session per call and the
     * same listener contract.
     */
    protected <E> void dbAsyncInsertOrReplaceInTx(
            @NonNull AsyncOperationListener AsyncOperationListener,
            Class<E> entityClass,
            @NonNull E entity) {

        AsyncSession AsyncSession = daoSession.startAsyncSession();
        AsyncSession.setListener(AsyncOperationListener);
        AsyncSession.insertOrReplaceInTx(entityClass, entity);
    }

    /**
     * The listener receives the loaded list through AsyncOperation.getResult(), which is how
     * dbGetAllUsers reads it.
     */
    protected <E> void dbAsyncLoadAll(@NonNull AsyncOperationListener AsyncOperationListener, Class<E> entityClass) {
        AsyncSession AsyncSession = daoSession.startAsyncSession();
        AsyncSession.setListener(AsyncOperationListener);
        AsyncSession.loadAll(entityClass);
    }

    /**
     * The key object is passed to load unchanged, and the result handed to the listener is the
     * entity, or null when no row matches, which dbGetUserByID treats as failure.
     */
    protected <E> void dbAsyncLoadByKey(@NonNull AsyncOperationListener AsyncOperationListener,
                                        Class<E> entityClass,
                                        Object key) {
        AsyncSession AsyncSession = daoSession.startAsyncSession();
        AsyncSession.setListener(AsyncOperationListener);
        AsyncSession.load(entityClass, key);
    }

    /**
     * Runs the callable inside one database transaction on the async session, and its return value
     * reaches the listener through the operation result.
     */
    protected void dbAsyncCallInTx(@NonNull AsyncOperationListener AsyncOperationListener, Callable<?> callable) {
        AsyncSession AsyncSession = daoSession.startAsyncSession();
        AsyncSession.setListener(AsyncOperationListener);
        AsyncSession.callInTx(callable);
    }

    // Return MyProfile object if available
    protected MyProfile getMyProfile() {
        // Any exception from MyProfile.getMyProfile() is swallowed, so callers get null whenever
        // no profile can be read.
        MyProfile result = null;
        try {
            result = MyProfile.getMyProfile();
        } catch (Exception e) {
            // no profile available
        }

        return result;
    }

    public String dbGetUserToken() {
        // The prefix is kept even on failure: with key abc123 the value is "Token abc123", and
        // with no profile the null dereference is caught, leaving "Token " with its trailing
        // space.
        String token = "Token ";
        try {
            token += getMyProfile().getKey();
        } catch (Exception e) {
            token += "";
        }

        return token;
    }

    public String dbGetUserBarSlugName() {
        try {
            // A null profile throws inside the try and yields an empty slug, which goes out
            // unchanged as the bar-slug-name header.
            return getMyProfile().getBarDomain();
        } catch (Exception e) {
            return "";
        }
    }

    public Long dbGetUserMyID() {
        try {
            // -1 is the fallback when there is no readable profile, and the lookups below feed
            // this value straight into DAO loads.
            return getMyProfile().getUserId();
        } catch (Exception e) {
            return -1L;
        }
    }

    public Long dbGetUserMyBarID() {
        try {
            // Loads the User row keyed by the user ID; a missing row makes getBarId throw, which
            // gives -1.
            return daoSession.getUserDao().load(dbGetUserMyID()).getBarId();
        } catch (Exception e) {
            return -1L;
        }
    }

    public Long dbGetMyProfileID() {
        try {
            // EntityEmployee rows are loaded by the user ID, and the profile ID read from that row
            // is the key that dbGetMyProfileUID and dbGetMyEntityProfile load by.
            return daoSession.getEntityEmployeeDao().load(dbGetUserMyID()).getProfileID();
        } catch (Exception e) {
            return -1L;
        }
    }

    public String dbGetMyProfileUID() {
        try {
            // Two-hop chain: for example, user 42 loads employee 42, whose profile ID 7 loads
            // profile 7, and that profile's uid is returned; a break at any step gives an empty
            // string.
            return daoSession.getEntityProfileDao().load(dbGetMyProfileID()).getUid();
        } catch (Exception e) {
            return "";
        }
    }

    public String dbGetMyEmployeeUID() {
        try {
            return daoSession.getEntityEmployeeDao().load(dbGetUserMyID()).getUid();
        } catch (Exception e) {
            return "";
        }
    }

    public EntityEmployee dbGetMyEntityEmployee() {
        try {
            // Returns null both when no employee row matches and when a step throws, so callers
            // cannot tell the two apart.
            return daoSession.getEntityEmployeeDao().load(dbGetUserMyID());
        } catch (Exception e) {
            return null;
        }
    }

    public EntityProfile dbGetMyEntityProfile() {
        try {
            // Same two-hop route as dbGetMyProfileUID, but returns the whole row, or null on any
            // failure.
            return daoSession.getEntityProfileDao().load(dbGetMyProfileID());
        } catch (Exception e) {
            return null;
        }
    }

    public EntityEmployee dbGetEntityEmployeeById(long employee_id) {
        try {
            return daoSession.getEntityEmployeeDao().load(employee_id);
        } catch (Exception e) {
            return null;
        }
    }

    public EntityProfile dbGetEntityProfileById(long profile_id) {
        try {
            return daoSession.getEntityProfileDao().load(profile_id);
        } catch (Exception e) {
            return null;
        }
    }

    public String dbGetProfilePhotoForEmployeeID(long employee_id) {
        try {
            // Loads from the User DAO, so employee_id is used as a User primary key; a missing row
            // gives an empty string.
            return daoSession.getUserDao().load(employee_id).getProfile_photo();
        } catch (Exception e) {
            return "";
        }
    }


    public String dbGetUserTokenKey() {
        try {
            // Unlike dbGetUserToken, returns the raw key without the Token prefix, or an empty
            // string when no profile exists.
            return getMyProfile().getKey();
        } catch (Exception e) {
            return "";
        }
    }

//    ------------------------------------  DATABASE METHODS -----------------------------------------

    public LiveData<Resource<BlendResponse>> dbGetAllUsers() {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // setValue must run on the main thread, so this method has to be called there; observers
        // see the loading state before the query completes.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.DATABASE));
        dbAsyncLoadAll(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation AsyncOperation) {
                // The async session invokes this callback off the main thread, hence postValue
                // instead of setValue.
                Object results_db = AsyncOperation.getResult();
                if (results_db != null) {
                    List<User> results = (List<User>) results_db;
                    // The count carries the list size: three loaded users give a count of 3.
                    result.postValue(Resource.success(new BlendResponse<>(results, results.size(), "DB dbGetAllUsers Success"), Resource.DataSource.DATABASE));
                } else {
                    // Only a null result reaches here, and the error carries null data and a count
                    // of 0.
                    result.postValue(Resource.error("DB dbGetAllUsers Failed", new BlendResponse<>(null, 0L, "DB dbGetAllUsers Failed"), Resource.DataSource.DATABASE));
                }
            }
        }, User.class);

        return result;
    }

    public LiveData<Resource<BlendResponse>> dbGetUserByID(long key) {
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.DATABASE));
        dbAsyncLoadByKey(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation AsyncOperation) {
                Object results_db = AsyncOperation.getResult();
                if (results_db != null) {
                    User results = (User) results_db;
                    // A found user is reported with a fixed count of 1.
                    result.postValue(Resource.success(new BlendResponse<>(results, 1L, "DB dbGetUserByID Success"), Resource.DataSource.DATABASE));
                } else {
                    // A key with no matching row gives a null result, and so an error.
                    result.postValue(Resource.error("DB dbGetUserByID Failed", new BlendResponse<>(null, 0L, "DB dbGetUserByID Failed"), Resource.DataSource.DATABASE));
                }
            }
        }, User.class, key);

        return result;
    }


    public HashMap<String, String> getHeadersMapForNonAuthorizedAPIs() {
        // Sends only the four device identifiers from Cache, with no Authorization or
        // bar-slug-name entry.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("device-fingerprint", Cache.getDeviceFingerprint());
        headers.put("device-stable-fingerprint", Cache.getDeviceStableFingerprint());
        headers.put("device-unique-fingerprint", Cache.getDeviceUniqueFingerprint());
        headers.put("device-id", Cache.getDeviceId());

        return headers;
    }

    public HashMap<String, String> getHeadersMapForAuthorizedAPIs() {
        HashMap<String, String> headers = new HashMap<>();

        // Both values are read from the stored profile at call time, so a missing profile still
        // sends "Token " and an empty slug instead of omitting these headers.
        headers.put("Authorization", dbGetUserToken());
        headers.put("bar-slug-name", dbGetUserBarSlugName());
        headers.put("device-fingerprint", Cache.getDeviceFingerprint());
        headers.put("device-stable-fingerprint", Cache.getDeviceStableFingerprint());
        headers.put("device-unique-fingerprint", Cache.getDeviceUniqueFingerprint());
        headers.put("device-id", Cache.getDeviceId());

        return headers;
    }

    public HashMap<String, String> getHeadersMapForAuthorizedAPIs(String Authorization, String slugName) {
        HashMap<String, String> headers = new HashMap<>();

        // Caller-supplied values are stored as given, so the caller must add any Token prefix; a
        // null argument becomes a null map value.
        headers.put("Authorization", Authorization);
        headers.put("bar-slug-name", slugName);
        headers.put("device-fingerprint", Cache.getDeviceFingerprint());
        headers.put("device-stable-fingerprint", Cache.getDeviceStableFingerprint());
        headers.put("device-unique-fingerprint", Cache.getDeviceUniqueFingerprint());
        headers.put("device-id", Cache.getDeviceId());

        return headers;
    }

}
