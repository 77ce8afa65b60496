package blend.androidapp.com.blend.BlendNewDev.Interfaces;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.PendingRequestEntry;

/**
 * Implemented by the screen listing pending requests; position is the row's adapter position.
 */
public interface OnPendingRequestListener {
    void onPendingRequestViewDeclined(int position, PendingRequestEntry pendingRequestEntry);

    void onPendingRequestViewApproved(int position, PendingRequestEntry pendingRequestEntry);
}
