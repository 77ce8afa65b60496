/*
 * Shows a full-screen maintenance overlay over an activity's content frame and takes it away
 * again. show() does its work on the UI thread: it first calls remove(), then takes the overlay
 * instance held by BlendApplication or builds one if none is held, adds it to android.R.id.content
 * and stores it back on the application. remove() records a "shown again" flag on the application,
 * detaches the first overlay child it finds and clears the stored instance. Tapping the underlined
 * chat text opens the Intercom messenger.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.OverlayViews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.R;

import io.intercom.android.sdk.Intercom;

public class MaintenanceOverlayView extends FrameLayout implements View.OnClickListener {

    private TextView chatWithUsTV;

    public MaintenanceOverlayView(@NonNull Context context) {
        super(context);

        init();
    }

    public MaintenanceOverlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MaintenanceOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Inflating with a null root drops the layout root's own params, so addView gives it
        // FrameLayout's default MATCH_PARENT params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_maintenance_overlay_view,null);
        addView(view);

        chatWithUsTV = view.findViewById(R.id.chatWithUsTV);
        // OR-ing the underline flag into the current flags keeps any paint flags already set on
        // the text.
        chatWithUsTV.setPaintFlags(chatWithUsTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        chatWithUsTV.setOnClickListener(this);
    }

    //region Functionality
    //region --|> Click
    @Override
    public void onClick(View view) {
        // The chat text is the only view registered with this listener, so other ids fall through
        // with no action.
        if (view.getId() == chatWithUsTV.getId()){
            Intercom.client().present();
        }
    }
    //endregion --|> Click

    public static void show(Activity activity){
        try {
            // Skips activities that are finishing or destroyed, since attaching views to them has
            // no visible effect.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
                activity.runOnUiThread(() -> {
                    ViewGroup viewGroup = activity.findViewById(android.R.id.content);

                    // Only a FrameLayout content root is handled, and the overlay is given
                    // FrameLayout params below.
                    if (viewGroup instanceof FrameLayout){
                        // Called from inside a UI-thread runnable, so remove's own runOnUiThread
                        // runs at once and the old overlay is detached before the new one is
                        // added.
                        remove(activity, true);

                        MaintenanceOverlayView maintenanceOverlayView = ((BlendApplication) activity.getApplicationContext()).getMaintenanceOverlayView();

                        if (maintenanceOverlayView == null){
                            maintenanceOverlayView = new MaintenanceOverlayView(activity.getApplicationContext());
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            maintenanceOverlayView.setLayoutParams(layoutParams);
                        }

                        viewGroup.addView(maintenanceOverlayView);
                        ((BlendApplication) activity.getApplicationContext()).setMaintenanceOverlayView(maintenanceOverlayView);
                    }
                });
            }
        } catch (Exception e){}
    }

    /**
     * needToBeShownAgain is only stored on the application; show passes true.
     */
    public static void remove(Activity activity, boolean needToBeShownAgain){
        if (activity != null){
            try {
                activity.runOnUiThread(() -> {
                    ((BlendApplication) activity.getApplicationContext()).setNeedToBeShownAgainMaintenanceOverlayView(needToBeShownAgain);
                    removeAnyMaintenanceOverlayView((ViewGroup)activity.findViewById(android.R.id.content));
                    ((BlendApplication) activity.getApplicationContext()).setMaintenanceOverlayView(null);
                });
            } catch (Exception e){}
        }
    }

    /**
     * Returns the removed overlay, or null when the group is null, holds no overlay or an
     * exception is thrown.
     */
    private static MaintenanceOverlayView removeAnyMaintenanceOverlayView(ViewGroup viewGroup){
        try {
            if (viewGroup != null){
                // Stops at the first overlay found, so one call removes at most one overlay;
                // returning straight after removeView also avoids the shifted child indexes.
                for (int i = 0; i < viewGroup.getChildCount(); i++){
                    View childView = viewGroup.getChildAt(i);

                    if (childView instanceof MaintenanceOverlayView){
                        viewGroup.removeView(childView);
                        return (MaintenanceOverlayView)childView;
                    }
                }
            }
        } catch (Exception e){}

        return null;
    }
    //endregion Functionality
}
