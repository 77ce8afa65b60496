/*
 * Shows a small popup with Copy and Delete-for-everyone actions for one chat message. The caller
 * sets the message and its adapter position, attaches a listener, then shows the popup either
 * anchored to a view or at a screen location. Setting the message decides which actions are
 * visible. A tap on an action passes the stored message and position to the listener, then
 * dismisses the popup. Showing also dims the screen behind, by 0.3 for the anchored form and 0.5
 * for the located form.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomPopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BaseMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.TextMessage;
import blend.androidapp.com.blend.R;

public class ChatActionsPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * This is the adapter position handed back to the listener; it stays 0 until
     * setItemClickedPosition is called.
     */
    private int itemClickedPosition;
    /**
     * This stays null until setItemBaseMessage is called, and the listener receives whatever it
     * holds at tap time.
     */
    private BaseMessage itemBaseMessage;
    private RelativeLayout menuItemCopyRL;
    private RelativeLayout menuItemDeleteForEveryoneRL;
    private OnChatActionsPopupWindowMenuItemClickListener listener;

    public ChatActionsPopupWindow(Context context) {
        super(context);

        init(context);
    }

    public ChatActionsPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ChatActionsPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_chat_actions_popup_window, null);
        setContentView(view);

        // The popup is focusable and has a non-null background, so it can take touches and close
        // on an outside tap or the back key.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        menuItemCopyRL = view.findViewById(R.id.menuItemCopyRL);
        menuItemDeleteForEveryoneRL = view.findViewById(R.id.menuItemDeleteForEveryoneRL);

        menuItemCopyRL.setOnClickListener(this);
        menuItemDeleteForEveryoneRL.setOnClickListener(this);
    }

    private void setDefaultWidthAndHeight(Context context) {
        // The width is 240 dp converted to pixels, and the height wraps the content.
        setWidth(Util.dpsToPixels(context, 240));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismissPopupWindow() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void showPopupWindow(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff);
        // The dim is applied after showing, because the popup's root view only has window layout
        // params once it is attached.
        dimBehind(this, 0.3f);
    }

    public void showPopupWindowAtLocation(View parent, int gravity, int xoff, int yoff) {
        showAtLocation(parent, gravity, xoff, yoff);
        dimBehind(this, 0.5f);
    }

    private void dimBehind(PopupWindow popupWindow, float dimAmount) {
        if (popupWindow != null) {
            try {
                // For a shown popup, the root view's layout params are WindowManager.LayoutParams.
                // Adding FLAG_DIM_BEHIND with dimAmount (0 to 1) and pushing them back dims
                // everything below the popup. Any failure, such as the popup not being shown, is
                // swallowed and the popup simply stays undimmed.
                View container = popupWindow.getContentView().getRootView();
                Context context = popupWindow.getContentView().getContext();

                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();

                p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                p.dimAmount = dimAmount;

                wm.updateViewLayout(container, p);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss so it sees the current message and position. With no
        // listener set, a tap only dismisses the popup.
        if (v.getId() == menuItemCopyRL.getId()) {
            if (listener != null) {
                listener.onCopyTextClick(itemBaseMessage, itemClickedPosition);
            }

            dismissPopupWindow();
        } else if (v.getId() == menuItemDeleteForEveryoneRL.getId()) {
            if (listener != null) {
                listener.onDeleteForEveryoneClick(itemBaseMessage, itemClickedPosition);
            }

            dismissPopupWindow();
        }
    }

    private void setMenuItems(BaseMessage baseMessage) {
        // If no content view is present, the menu views are not touched.
        if (getContentView() == null)
            return;

            //TEXT MESSAGE
        if (baseMessage instanceof TextMessage) {
            menuItemCopyRL.setVisibility(View.VISIBLE);
            menuItemDeleteForEveryoneRL.setVisibility(View.VISIBLE);
        } else  { //ANY OTHER MESSAGE
            menuItemCopyRL.setVisibility(View.GONE);
            menuItemDeleteForEveryoneRL.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(OnChatActionsPopupWindowMenuItemClickListener listener) {
        this.listener = listener;
    }

    public BaseMessage getItemBaseMessage() {
        return itemBaseMessage;
    }

    public void setItemBaseMessage(BaseMessage itemBaseMessage) {
        this.itemBaseMessage = itemBaseMessage;

        // Visibility is refreshed on each set, so set the message before showing the popup.
        setMenuItems(itemBaseMessage);
    }

    public int getItemClickedPosition() {
        return itemClickedPosition;
    }

    public void setItemClickedPosition(int itemClickedPosition) {
        this.itemClickedPosition = itemClickedPosition;
    }

    public interface OnChatActionsPopupWindowMenuItemClickListener {
        void onCopyTextClick(BaseMessage baseMessage, int adapterPosition);
        void onDeleteForEveryoneClick(BaseMessage baseMessage, int adapterPosition);
    }
}
