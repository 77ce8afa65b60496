/*
 * Gives screens access to a bar's subscription by forwarding every call to the subscription
 * details repository and keeping no state of its own. The two API methods return the repository's
 * LiveData for fetching details and extending a trial. The db methods return plain values.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class SubscriptionDetailsViewModel extends BaseViewModel {

    public SubscriptionDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * ------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     * Blend APIs
     * ------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     * */
    public LiveData<Resource<BlendResponse>> apiGetSubscriptionDetails() {
        // Returns the repository's LiveData as is; the caller must observe it to get the loading,
        // result or error states.
        return mRepository.getSubscriptionDetailsRepository().apiGetSubscriptionDetails();
    }

    public LiveData<Resource<BlendResponse>> apiPostExtendTrial() {
        return mRepository.getSubscriptionDetailsRepository().apiPostExtendTrial();
    }

    /**
     * The db methods return their values directly rather than through LiveData, so the caller gets
     * the value as it stands at call time and is not notified when it changes. Screens should
     * query them again after an API call completes.
     */
    public PublicEnums.Subscription_Status dbGetBarSubscriptionStatus() {
        return mRepository.getSubscriptionDetailsRepository().dbGetBarSubscriptionStatus();
    }

    public boolean dbIsBarSubscriptionStatusExpired() {
        return mRepository.getSubscriptionDetailsRepository().dbIsBarSubscriptionStatusExpired();
    }

    public String dbGetBarSubscriptionTrialEndDate() {
        return mRepository.getSubscriptionDetailsRepository().dbGetBarSubscriptionTrialEndDate();
    }

    public String dbGetBarSubscriptionUrl() {
        return mRepository.getSubscriptionDetailsRepository().dbGetBarSubscriptionUrl();
    }

    public boolean dbIsTrialExtended() {
        return mRepository.getSubscriptionDetailsRepository().dbIsTrialExtended();
    }

    public boolean dbIsInTrial() {
        return mRepository.getSubscriptionDetailsRepository().dbIsInTrial();
    }

}
