/*
 * Bottom sheet that hosts a ManageRolesView, starts closed and collapses when its top strip is
 * tapped. init inflates the layout, wires the strip click, attaches a BottomSheetBehavior through
 * the base class with zero peek height and collapses it. Unlike the base, this class forwards
 * every state change and slide of the sheet to its listener. Its closeSheetView also hides the
 * keyboard and clears focus and text in the roles view before collapsing.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomSheetViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageRolesView;
import blend.androidapp.com.blend.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class RolesSheetView extends BaseSheetView implements View.OnClickListener {

    private static final String TAG = "RolesSheetView";

    private LinearLayout sheetView;
    private RelativeLayout sheetTopRelative;
    private ManageRolesView manageRolesView;

    private OnRolesSheetViewClickListener listener;

    // ------------------------------------------------- Interface -------------------------------------------------

    public interface OnRolesSheetViewClickListener {
        void onDismiss();

        void onBottomSheetStateChanged(@NonNull View bottomSheet, int newState);

        void onBottomSheetSlide(@NonNull View bottomSheet, float slideOffset);
    }

    // ------------------------------------------------- Constructor -------------------------------------------------

    public RolesSheetView(Context context) {
        super(context);
        init();
    }

    public RolesSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RolesSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // ------------------------------------------------- Init -------------------------------------------------

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_sheet_view_roles, null);
        addView(v);

        // Views
        sheetView = v.findViewById(R.id.sheetView);
        sheetTopRelative = v.findViewById(R.id.sheetTopRelative);
        // Searched from this frame rather than from v; it still finds the child because v was
        // added above. The callback passed next comes from the base field, so sheet events end in
        // the overridden hooks below.
        manageRolesView = findViewById(R.id.manageRolesView);

        // 1. Click Listeners
        sheetTopRelative.setOnClickListener(this);

        // 2. Set Up Sheet Behaviors
        super.initializeSheetBehavior(sheetView, new BottomSheetBehavior(), mBottomSheetCallback, 0);

        // 3. Close Sheet
        super.closeSheetView();

    }

    // ------------------------------------------------- Setter Methods -------------------------------------------------

    public void setListener(OnRolesSheetViewClickListener listener) {
        this.listener = listener;
    }

    // ------------------------------------------------- Getter Methods -------------------------------------------------

    public ManageRolesView getManageRolesView() {
        return manageRolesView;
    }

    // ------------------------------------------------- Click Listener -------------------------------------------------

    @Override
    public void onClick(View v) {

        // A tap notifies onDismiss first, then this class's closeSheetView resets the roles view
        // and collapses the sheet.
        if (v.getId() == sheetTopRelative.getId()) {
            // Callback
            if (listener != null) {
                listener.onDismiss();
            }

            closeSheetView();
        }
    }

    // ------------------------------------------------- Sheet View Methods -------------------------------------------------

    @Override
    public void closeSheetView() {
        // Runs for every caller of this override, including the strip tap; init calls
        // super.closeSheetView directly, so this reset is skipped during construction.
        // manageRolesView must have been found in the layout or this call throws
        // NullPointerException.
        manageRolesView.hideKeyboardAndClearActiveFocusAndText();
        super.closeSheetView();
    }

    // ------------------------------------------------- Bottom Sheet Behavior Listeners -------------------------------------------------

    @Override
    protected void onBottomSheetStateChanged(@NonNull View bottomSheet, int newState) {
        // The base hook does nothing; the event reaches outside code only through the listener, so
        // state changes before setListener are not seen by anyone.
        super.onBottomSheetStateChanged(bottomSheet, newState);

        if (listener != null) {
            listener.onBottomSheetStateChanged(bottomSheet, newState);
        }
    }

    @Override
    protected void onBottomSheetSlide(@NonNull View bottomSheet, float slideOffset) {
        // Slides are forwarded the same way, with slideOffset passed through unchanged.
        super.onBottomSheetSlide(bottomSheet, slideOffset);

        if (listener != null) {
            listener.onBottomSheetSlide(bottomSheet, slideOffset);
        }
    }

}
