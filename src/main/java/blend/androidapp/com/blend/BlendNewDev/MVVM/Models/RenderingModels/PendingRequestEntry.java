/*
 * Wraps one row of a pending-requests list, where PendingRequestType separates date header rows
 * from request rows. Each entry keeps its own view state: the expanded flag, the profile name, the
 * decline and approve button states, the request kind and the user. onBindViewHolder picks the
 * matching holder class and passes it the list entry at the bound position, so the holders receive
 * this state through the entry.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.RequestView;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;

import net.obdanor.template.database.User;

public class PendingRequestEntry<T> extends BaseRenderEntry<T> {

    private PendingRequestType pendingRequestType;

    private boolean isExpanded = false;
    /**
     * Empty string rather than null, so getProfileName returns "" until a name is set.
     */
    private String profileName = "";
    /**
     * Both buttons start UNANSWERED and are stored separately, so one can change without the
     * other.
     */
    private RequestView.ButtonState declineButtonState = RequestView.ButtonState.UNANSWERED;
    private RequestView.ButtonState approveButtonState = RequestView.ButtonState.UNANSWERED;
    /**
     * Stays DAY_OFF until setRequestType is called.
     */
    private RequestView.RequestType requestType = RequestView.RequestType.DAY_OFF;

    private User user;

    /**
     * Plain constants with no numeric ids and no fromId lookup, unlike most enums in these
     * entries.
     */
    public enum PendingRequestType {

        PendingRequestDateHeader,
        PendingRequest;

    }

    public PendingRequestEntry(T value, Class<T> clazz, PendingRequestType pendingRequestType) {
        super(value, clazz);

        this.pendingRequestType = pendingRequestType;
    }

    /**
     * Calls the base binding first, then casts the adapter's list entry at pos; an entry there
     * that is not a PendingRequestEntry throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(Activity activity, AppAdapter appAdapter, RecyclerView.ViewHolder holder, int pos) {
        super.onBindViewHolder(activity, appAdapter, holder, pos);
        PendingRequestEntry<T> item = (PendingRequestEntry<T>) appAdapter.list.get(pos);

        // Binding needs a non-null class and non-null data, with the data an instance of that
        // class; otherwise neither holder is touched.
        if (item.type != null && item.data != null && item.type.isInstance(item.data)) {
            // The request holder is checked before the date header holder, and any other holder
            // type is left unbound.
            if(holder instanceof VHolders.PendingRequestViewHolder){
                ((VHolders.PendingRequestViewHolder) holder).bindData(item, pos);
            }
            else if(holder instanceof VHolders.PendingRequestDateHeaderViewHolder){
                ((VHolders.PendingRequestDateHeaderViewHolder) holder).bindData(item, pos);
            }
        }
    }

    public PendingRequestType getPendingRequestType() {
        return pendingRequestType;
    }

    public void setPendingRequestType(PendingRequestType pendingRequestType) {
        this.pendingRequestType = pendingRequestType;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public RequestView.ButtonState getDeclineButtonState() {
        return declineButtonState;
    }

    public void setDeclineButtonState(RequestView.ButtonState declineButtonState) {
        this.declineButtonState = declineButtonState;
    }

    public RequestView.ButtonState getApproveButtonState() {
        return approveButtonState;
    }

    public void setApproveButtonState(RequestView.ButtonState approveButtonState) {
        this.approveButtonState = approveButtonState;
    }

    public RequestView.RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestView.RequestType requestType) {
        this.requestType = requestType;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
