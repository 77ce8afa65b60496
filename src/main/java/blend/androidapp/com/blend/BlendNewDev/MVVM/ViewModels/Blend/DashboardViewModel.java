/*
 * Hands dashboard data to the UI by returning the repository's LiveData unchanged, from the
 * network through apiGetMyDashboard or from the local database through dbGetMyDashboard, and keeps
 * a guest-account flag.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

import net.obdanor.template.database.DashboardModel;

public class DashboardViewModel extends BaseViewModel {

    /**
     * Held only in this ViewModel's memory and false until setGuestAccount is called.
     */
    private boolean isGuestAccount=false;

    public DashboardViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<BlendResponse>> apiGetMyDashboard() {
        return mRepository.getDashboardRepository().apiGetMyDashboard();
    }

    public LiveData<Resource<BlendResponse>> dbGetMyDashboard(DashboardModel dashboardModel) {
        return mRepository.getDashboardRepository().dbGetMyDashboard(dashboardModel);
    }

    public boolean isGuestAccount() {
        return isGuestAccount;
    }

    public void setGuestAccount(boolean guestAccount) {
        isGuestAccount = guestAccount;
    }
}
