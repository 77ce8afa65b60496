/*
 * Backs the bar-account screens. It covers login by OTP, by demo account, by account switch or by
 * a raw JSON payload, as well as logout, listing accounts, toggling the demo account, and syncing
 * fetched accounts and profile data into the local database. Every method passes its arguments
 * unchanged to the bar accounts repository. The api and dbSync methods return LiveData of Resource
 * for the caller to observe, while the db getters, isDemoBarAccountExists and getBarAccountData
 * return their results directly.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqBarSlugNames;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqOTPCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqOTPLogin;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Logout.BlendReqLogoutToken;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BarAccountEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityUserBarAccount;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarAccountsViewModel extends BaseViewModel {

    private List<BarAccountEntry> entries;

    public BarAccountsViewModel(@NonNull Application application) {
        super(application);
        entries = new ArrayList<>();
    }


    public LiveData<Resource<BlendResponse>> apiGetBarSlugNames(BlendReqBarSlugNames reqBarSlugNames){
        return mRepository.getBarAccountsRepository().apiGetBarSlugNames(reqBarSlugNames);
    }


    public LiveData<Resource<BlendResponse>> apiPostRequestOTPCode(BlendReqOTPCode reqOTPCode){
        return mRepository.getBarAccountsRepository().apiPostRequestOTPCode(reqOTPCode);
    }


    public LiveData<Resource<BlendResponse>> apiPostOTPLogin(BlendReqOTPLogin reqOTPLogin){
        return mRepository.getBarAccountsRepository().apiPostOTPLogin(reqOTPLogin);
    }


    public LiveData<Resource<BlendResponse>> apiPostDemoAccountLogin(){
        return mRepository.getBarAccountsRepository().apiPostDemoAccountLogin();
    }


    public LiveData<Resource<BlendResponse>> apiGetSwitchAccountLogin(String accountId){
        return mRepository.getBarAccountsRepository().apiGetSwitchAccountLogin(accountId);
    }


    /**
     * Takes an untyped JSONObject instead of a request model, so the caller builds the fields of
     * the login body itself.
     */
    public LiveData<Resource<BlendResponse>> apiPostLogin(JSONObject payload){
        return mRepository.getBarAccountsRepository().apiPostLogin(payload);
    }


    /**
     * The logout token and both ids are passed through as given; nothing here checks them for
     * null.
     */
    public LiveData<Resource<BlendResponse>> apiPostLogout(BlendReqLogoutToken reqLogoutToken, String barAccountId, String bartenderId){
        return mRepository.getBarAccountsRepository().apiPostLogout(reqLogoutToken, barAccountId, bartenderId);
    }


    public LiveData<Resource<BlendResponse>> apiGetAllMyBarAccounts(){
        return mRepository.getBarAccountsRepository().apiGetAllMyBarAccounts();
    }


    public LiveData<Resource<BlendResponse>> apiPostToggleDemoBarAccount(boolean toggleBarDemo){
        return mRepository.getBarAccountsRepository().apiPostToggleDemoBarAccount(toggleBarDemo);
    }


    /**
     * Takes accounts already fetched from the API as a JSONArray and returns LiveData, so the
     * caller can observe whether the sync completed or failed.
     */
    public LiveData<Resource<BlendResponse>> dbSyncMyBarAccountsFetchedFromAPI(JSONArray jsonMyBarAccounts){
        return mRepository.getBarAccountsRepository().dbSyncMyBarAccountsFetchedFromAPI(jsonMyBarAccounts);
    }


    public LiveData<Resource<BlendResponse>> dbSyncMyProfileInfoOnCreateBarAccount(JSONObject jsonMyProfile){
        return mRepository.getBarAccountsRepository().dbSyncMyProfileInfoOnCreateBarAccount(jsonMyProfile);
    }


    /**
     * Unlike the api methods, this and the db lookups below return plain values, so the result is
     * available as soon as the call returns.
     */
    public boolean isDemoBarAccountExists(){
        return mRepository.getBarAccountsRepository().isDemoBarAccountExists();
    }


    public List<EntityUserBarAccount> dbGetAllBarAccounts(){
       return mRepository.getBarAccountsRepository().dbGetAllBarAccounts();
    }


    public EntityUserBarAccount dbGetBarAccountById(String barAccountId){
        return mRepository.getBarAccountsRepository().dbGetBarAccountById(barAccountId);
    }


    public String dbGetUserToken(){
        return mRepository.getBarAccountsRepository().dbGetUserToken();
    }


    public String dbGetUserBarSlugName(){
        return mRepository.getBarAccountsRepository().dbGetUserBarSlugName();
    }


    /**
     * The isDemoBar flag goes straight to the repository query. If the repository returns null,
     * the caller gets a new empty list instead, so the result can be iterated without a null
     * check.
     */
    public List<BarAccountEntry> getBarAccountData(boolean isDemoBar){
        Context context = getApplication().getApplicationContext();
        List<BarAccountEntry> accountEntries = mRepository.getBarAccountsRepository().dbGetAllMyBarAccounts(isDemoBar);

        if(accountEntries == null){
            accountEntries = new ArrayList<>();
        }

        return accountEntries;
    }


}
