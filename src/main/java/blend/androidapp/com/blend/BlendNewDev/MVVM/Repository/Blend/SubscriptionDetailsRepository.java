/*
 * Fetches the account's subscription details from the Blend API, or asks the API to extend the
 * trial, and copies the reply into one local greenDAO row before reporting back. Each API method
 * returns a LiveData that starts in loading. Its Retrofit callback either reports an error or
 * hands the body to dbSyncSubscriptionDetails. That method queues dbSaveSubscriptionDetails
 * through dbAsyncCallInTx and posts success or error when the async operation completes. The
 * subscription row and its bar-details row both use id 1, so each sync overwrites the previous
 * copy, and the db getters read that stored row synchronously with fixed defaults when none
 * exists.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.SubscriptionDetails.BlendResBarDetails;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.SubscriptionDetails.BlendResSubscriptionDetails;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityBarDetails;
import net.obdanor.template.database.EntitySubscriptionDetails;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SubscriptionDetailsRepository extends BaseRepository {

    private static final String TAG = "SubscriptionDetailsRepository";
    //---
    private static SubscriptionDetailsRepository INSTANCE;
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Builds the shared instance on the first call only, under a class lock with a second null
     * check so two threads can't both construct it; arguments passed on any later call are
     * ignored.
     */
    public static SubscriptionDetailsRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (SubscriptionDetailsRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SubscriptionDetailsRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }


    //--- Blend APIs + DB
    private SubscriptionDetailsRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    //region -------------- API + DB -------------
    public LiveData<Resource<BlendResponse>> apiGetSubscriptionDetails() {
        // A new LiveData per call: it is returned at once holding a loading state, and the
        // callback later replaces that with an error or, after the DB write, a success.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.getSubscriptionDetails(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<BlendResSubscriptionDetails>() {

            @Override
            public void onResponse(Call<BlendResSubscriptionDetails> call, Response<BlendResSubscriptionDetails> response) {
                // A non-2xx status or an empty body is routed through onFailure as an
                // HttpException, so callers see a single error path; that exception's message
                // carries the HTTP status code.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                BlendResSubscriptionDetails blendResponse = response.body();

                // Success is not reported here: the LiveData stays in loading until the DB save
                // finishes on the async session.
                dbSyncSubscriptionDetails(blendResponse, result);
            }

            @Override
            public void onFailure(Call<BlendResSubscriptionDetails> call, Throwable t) {
                // The Throwable travels inside the BlendResponse with a 0 count so observers can
                // inspect the cause; setValue works here because Retrofit on Android delivers
                // callbacks on the main thread.
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage())
                        , Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }

    /**
     * Same flow as apiGetSubscriptionDetails but against the extend-trial endpoint; its reply has
     * the same shape, so the refreshed details overwrite the stored row.
     */
    public LiveData<Resource<BlendResponse>> apiPostExtendTrial() {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

        apiInterfaceBlend.postExtendTrial(getHeadersMapForAuthorizedAPIs()).enqueue(new Callback<BlendResSubscriptionDetails>() {

            @Override
            public void onResponse(Call<BlendResSubscriptionDetails> call, Response<BlendResSubscriptionDetails> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                ((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

                BlendResSubscriptionDetails blendResponse = response.body();

                dbSyncSubscriptionDetails(blendResponse, result);
            }

            @Override
            public void onFailure(Call<BlendResSubscriptionDetails> call, Throwable t) {
                result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0L, t.getMessage())
                        , Resource.DataSource.NETWORK));
                call.cancel();
                Log.d(TAG, "APIError=" + t.getLocalizedMessage());
                ((BlendApplication) application).onAnyRetrofitErrorResponse(t);
            }
        });

        return result;
    }
    //endregion


    //region -------------- DB --------------
    private synchronized void dbSyncSubscriptionDetails(BlendResSubscriptionDetails apiSubscriptionDetails, MediatorLiveData<Resource<BlendResponse>> result) {
        try {
            dbSaveAsyncEntitySubscriptionDetails(apiSubscriptionDetails, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    EntitySubscriptionDetails entityStats = (EntitySubscriptionDetails) operation.getResult();
                    if (entityStats != null) {
                        result.postValue(Resource.success(new BlendResponse(entityStats, 1L
                                , "DB Synced Success"), Resource.DataSource.NETWORK));
                    } else {
                        result.postValue(Resource.error("DB Synced Failed"
                                , new BlendResponse(null, 0L, "DB Synced Failed")
                                , Resource.DataSource.NETWORK));
                    }
                }
            });

        } catch (Exception e) {
            result.setValue(Resource.error("DB Synced Failed"
                    , new BlendResponse(null, 0L, "DB Synced Failed - " + e.getLocalizedMessage())
                    , Resource.DataSource.NETWORK));
        }
    }

    /**
     * Wraps the save in a Callable for dbAsyncCallInTx; any exception is turned into a null
     * result, which the listener in dbSyncSubscriptionDetails reports as a failed sync.
     */
    private synchronized void dbSaveAsyncEntitySubscriptionDetails(BlendResSubscriptionDetails apiSubscriptionDetails, AsyncOperationListener listener) {
        dbAsyncCallInTx(listener,
                new Callable<EntitySubscriptionDetails>() {
                    @Override
                    public EntitySubscriptionDetails call() {
                        try {
                            EntitySubscriptionDetails entityStats = dbSaveSubscriptionDetails(apiSubscriptionDetails);
                            if (entityStats != null) {
                                // Done inside the Callable so the relation lookup runs as part of
                                // the async operation rather than in the code that later reads the
                                // entity.
                                entityStats.getEntityBarDetails();//Load the bar details relation
                            }
                            return entityStats;

                        } catch (Exception e) {
                            return null;
                        }
                    }
                });
    }

    /**
     * Copies the API fields into a fresh entity and writes it with insertOrReplace; the fixed id 1
     * keeps a single subscription row. Any exception returns null, so a run that wrote the bar
     * details but not the subscription still counts as failed.
     */
    private synchronized EntitySubscriptionDetails dbSaveSubscriptionDetails(BlendResSubscriptionDetails apiSubscriptionDetails) {
        try {

            EntitySubscriptionDetails entitySubscriptionDetails = new EntitySubscriptionDetails();
            entitySubscriptionDetails.setId(1L);//Singleton
            entitySubscriptionDetails.setSubscription_status(apiSubscriptionDetails.getSubscription_status());
            entitySubscriptionDetails.setTrial_end_date(apiSubscriptionDetails.getTrial_end_date());
            // The API's billing_url is stored in the subscription_url column, which
            // dbGetBarSubscriptionUrl reads back.
            entitySubscriptionDetails.setSubscription_url(apiSubscriptionDetails.getBilling_url());
            entitySubscriptionDetails.setIs_billing_owner(apiSubscriptionDetails.isIs_billing_owner());
            entitySubscriptionDetails.setBilling_owner_display_name(apiSubscriptionDetails.getBilling_owner_display_name());
            entitySubscriptionDetails.setSubscription_name(apiSubscriptionDetails.getSubscription_name());
            entitySubscriptionDetails.setShould_upgrade(apiSubscriptionDetails.isShould_upgrade());
            entitySubscriptionDetails.setIs_in_trial(apiSubscriptionDetails.isIs_in_trial());
            entitySubscriptionDetails.setTrial_extended(apiSubscriptionDetails.isTrial_extended());

            // The link to bar-details row 1 is set even when the reply has no bar_details; then
            // whatever bar row was stored earlier, if any, stays linked.
            entitySubscriptionDetails.setEntityBarDetailsId(1L);

            BlendResBarDetails bar_details = apiSubscriptionDetails.getBar_details();
            if (bar_details != null) {
                EntityBarDetails entityBarDetails = new EntityBarDetails();
                entityBarDetails.setId(1L);//Singleton
                entityBarDetails.setPublished_schedules_count(bar_details.getPublished_schedules_count());
                entityBarDetails.setCreated_date(bar_details.getCreated_date());

                // insertOrReplace overwrites bar row 1 in place instead of adding rows.
                daoSession.getEntityBarDetailsDao().insertOrReplace(entityBarDetails);
            }

            daoSession.getEntitySubscriptionDetailsDao().insertOrReplace(entitySubscriptionDetails);
            // Clearing the session's identity scope makes later queries load these rows from the
            // database instead of returning cached objects.
            daoSession.clear();

            return entitySubscriptionDetails;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * With no stored row the status is DOES_NOT_REQUIRE_SUBSCRIPTION; otherwise the stored status
     * value is mapped through fromId.
     */
    public PublicEnums.Subscription_Status dbGetBarSubscriptionStatus() {
        EntitySubscriptionDetails entitySubscriptionDetails = EntitySubscriptionDetails.dbGetSubscriptionDetails();
        if (entitySubscriptionDetails != null) {
            return PublicEnums.Subscription_Status.fromId(entitySubscriptionDetails.getSubscription_status());
        }
        return PublicEnums.Subscription_Status.DOES_NOT_REQUIRE_SUBSCRIPTION;
    }

    /**
     * Only the two inactive states, an ended trial or an ended subscription, count as expired; any
     * other status, including the no-row default, returns false.
     */
    public boolean dbIsBarSubscriptionStatusExpired() {
        PublicEnums.Subscription_Status status = dbGetBarSubscriptionStatus();
        return (status == PublicEnums.Subscription_Status.INACTIVE_TRIAL || status == PublicEnums.Subscription_Status.INACTIVE_SUBSCRIPTION);
    }

    /**
     * Returns an empty string rather than null when nothing has been synced; the date keeps the
     * string form the API sent.
     */
    public String dbGetBarSubscriptionTrialEndDate() {
        EntitySubscriptionDetails entitySubscriptionDetails = EntitySubscriptionDetails.dbGetSubscriptionDetails();
        if (entitySubscriptionDetails != null) {
            return entitySubscriptionDetails.getTrial_end_date();
        }
        return "";
    }

    /**
     * Empty string when no row is stored, so callers need to check for emptiness before opening
     * it.
     */
    public String dbGetBarSubscriptionUrl() {
        EntitySubscriptionDetails entitySubscriptionDetails = EntitySubscriptionDetails.dbGetSubscriptionDetails();
        if (entitySubscriptionDetails != null) {
            return entitySubscriptionDetails.getSubscription_url();
        }
        return "";
    }

    /**
     * This flag and the two below it fall back to false when no subscription row has been stored.
     */
    public boolean dbIsTrialExtended() {
        EntitySubscriptionDetails entitySubscriptionDetails = EntitySubscriptionDetails.dbGetSubscriptionDetails();
        if (entitySubscriptionDetails != null) {
            return entitySubscriptionDetails.getTrial_extended();
        }
        return false;
    }

    public boolean dbIsInTrial() {
        EntitySubscriptionDetails entitySubscriptionDetails = EntitySubscriptionDetails.dbGetSubscriptionDetails();
        if (entitySubscriptionDetails != null) {
            return entitySubscriptionDetails.getIs_in_trial();
        }
        return false;
    }

    public boolean dbIsBillingOwner() {
        EntitySubscriptionDetails entitySubscriptionDetails = EntitySubscriptionDetails.dbGetSubscriptionDetails();
        if (entitySubscriptionDetails != null) {
            return entitySubscriptionDetails.getIs_billing_owner();
        }
        return false;
    }
    //endregion
}
