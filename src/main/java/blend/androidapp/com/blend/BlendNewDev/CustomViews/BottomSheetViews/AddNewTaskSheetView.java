/*
 * Shows an add-task form inside a bottom sheet that starts closed and closes again when its top
 * strip is tapped. Construction inflates the layout, wires the strip's click to this view, hands
 * the inner sheet to the inherited behavior setup with a zero peek height, then collapses it. A
 * tap notifies the listener, collapses the sheet and resets the form through the AddNewTaskView
 * that callers can also reach by getter.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomSheetViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.TaskListViews.AddNewTaskView;
import blend.androidapp.com.blend.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class AddNewTaskSheetView extends BaseSheetView implements View.OnClickListener {

    private static final String TAG = "AddNewTaskSheetView";

    private LinearLayout sheetView;
    private RelativeLayout sheetTopRelative;
    private AddNewTaskView addNewTaskView;

    private OnAddNewTaskSheetViewClickListener listener;

    // ------------------------------------------------- Interface -------------------------------------------------

    public interface OnAddNewTaskSheetViewClickListener {
        void onDismiss();
    }

    // ------------------------------------------------- Constructor -------------------------------------------------

    public AddNewTaskSheetView(Context context) {
        super(context);
        init();
    }

    public AddNewTaskSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddNewTaskSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // ------------------------------------------------- Init -------------------------------------------------

    private void init() {
        // Inflated with no parent, so the root's layout_ attributes are not applied; sheetView
        // keeps the params from its own parent in the layout, and the behavior setup needs those
        // to be CoordinatorLayout params.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_sheet_view_add_new_task, null);
        addView(v);

        // Views
        sheetView = v.findViewById(R.id.sheetView);
        sheetTopRelative = v.findViewById(R.id.sheetTopRelative);
        // mBottomSheetCallback is already set when init runs, because the base class's field
        // initializer ran inside super(...); peek height 0 means the collapsed sheet shows no
        // strip.
        addNewTaskView = v.findViewById(R.id.addNewTaskView);

        // 1. Click Listeners
        sheetTopRelative.setOnClickListener(this);

        // 2. Set Up Sheet Behaviors
        super.initializeSheetBehavior(sheetView, new BottomSheetBehavior(), mBottomSheetCallback, 0);

        // 3. Close Sheet
        super.closeSheetView();
    }

    // ------------------------------------------------- Setter Methods -------------------------------------------------

    public void setListener(OnAddNewTaskSheetViewClickListener listener) {
        this.listener = listener;
    }

    // ------------------------------------------------- Getter Methods -------------------------------------------------

    public AddNewTaskView getAddNewTaskView() {
        return addNewTaskView;
    }

    // ------------------------------------------------- View Click Listener -------------------------------------------------

    @Override
    public void onClick(View v) {

        // Only the top strip is registered, so this is the sole branch; the listener hears
        // onDismiss before the sheet collapses.
        if (v.getId() == sheetTopRelative.getId()) {

            // Callback
            if (listener != null) {
                listener.onDismiss();
            }

            // This class's closeSheetView does not reset the form, so the keyboard and task name
            // are cleared here only after a top-strip tap; other callers of closeSheetView leave
            // the typed text in place.
            closeSheetView();

            // Clear View
            addNewTaskView.closeKeyboardAndClearFocus();
            addNewTaskView.clearTaskNameEditText();

        }
    }

    // ------------------------------------------------- Open/Close Methods -------------------------------------------------

    @Override
    public void closeSheetView() {
        super.closeSheetView();
    }
}
