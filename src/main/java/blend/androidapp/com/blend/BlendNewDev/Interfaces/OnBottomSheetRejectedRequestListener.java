package blend.androidapp.com.blend.BlendNewDev.Interfaces;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;

/**
 * The shift chooser's "view request" action for an employee with a rejected request.
 */
public interface OnBottomSheetRejectedRequestListener {
    void onViewRejectedRequest(DutyRequestEntry dutyRequest, long userId);
}
