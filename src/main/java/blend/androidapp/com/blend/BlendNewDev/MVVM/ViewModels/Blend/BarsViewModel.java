/*
 * Exposes the team, schedule, role and profile network calls to the UI. Each method forwards
 * straight to the bars repository held by BaseViewModel and returns that repository's LiveData of
 * a Resource wrapping a BlendResponse. There is no state of its own and no required call order.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Bars.BlendRole;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

/**
 * Every method is a stateless pass-through, so any loading or error state comes from the Resource
 * objects that the LiveData emits.
 */
public class BarsViewModel extends BaseViewModel
{
    /**
     * *********************************************************************************************
     *
     *
     *  CONSTRUCTOR
     *
     *
     * *********************************************************************************************
     */
    public BarsViewModel(Application application) { super(application); }


    /**
     * *********************************************************************************************
     *
     *
     *  API CALLS
     *
     *
     * *********************************************************************************************
     */
    public LiveData<Resource<BlendResponse>> apiBlendGetEmployeesMyTeam()
    { return mRepository.getBarsRepository().apiBlendGetEmployeesMyTeam(); }

    /**
     * Takes no parameters; which bar's schedules come back is decided by the repository.
     */
    public LiveData<Resource<BlendResponse>> apiBlendGetBarSchedules()
    { return mRepository.getBarsRepository().apiBlendGetBarSchedules(); }

    public LiveData<Resource<BlendResponse>> apiBlendGetBarRoles()
    { return mRepository.getBarsRepository().apiBlendGetBarRoles(); }

    /**
     * Lives here alongside the bar calls even though it fetches the current user's profile.
     */
    public LiveData<Resource<BlendResponse>> apiBlendGetMyProfile()
    { return mRepository.getBarsRepository().apiBlendGetMyProfile(); }

    /**
     * The BlendRole passed in is handed to the repository unchanged as the body of the add
     * request.
     */
    public LiveData<Resource<BlendResponse>> apiBlendAddRoleToBar(BlendRole blendRole)
    { return mRepository.getBarsRepository().apiBlendAddRoleToBar(blendRole); }

    /**
     * Takes the same BlendRole type as the add call but sends it through a separate update
     * endpoint.
     */
    public LiveData<Resource<BlendResponse>> apiBlendUpdateRoleFromBar(BlendRole blendRole)
    { return mRepository.getBarsRepository().apiBlendUpdateRoleFromBar(blendRole); }

}
