/*
 * Builds a menu with add-shift and arrange items on top of BaseCustomFab's expand/collapse logic.
 * Construction inflates the layout, connects the base button, both item buttons and both item rows
 * to onClick, and registers them with the parent. A tap on an item row or its button calls the
 * matching listener method and then closes the menu, while a tap on the dimmed container collapses
 * it. Expanding and collapsing also swap the base button's icon and background tint and the
 * container's background.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.CustomFabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import blend.androidapp.com.blend.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ShiftTemplateFab extends BaseCustomFab implements View.OnClickListener {

    public interface OnShiftTemplateFabListener{
        void onAddDividerFabClick();
        void onArrangeFabClick();
        void onAddShiftFabClick();
    }

    /**
     * May be null; item taps still close the menu when no listener is set.
     */
    public OnShiftTemplateFabListener listener;

    private ConstraintLayout parentView;
    /**
     * Separate from the parent's field; setBaseData passes this button up so the parent rotates
     * the same view.
     */
    private FloatingActionButton baseFab;
    private FloatingActionButton addShiftFab;
    private FloatingActionButton arrangeFab;
    private LinearLayout arrangeLayout;
    private LinearLayout addShiftLayout;

    public ShiftTemplateFab(Context context) {
        super(context);
        init();
    }

    public ShiftTemplateFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShiftTemplateFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_custom_fab_shift_template,null);
        addView(view);

        parentView = view.findViewById(R.id.fab_container);
        baseFab = view.findViewById(R.id.baseFab);
        addShiftFab = view.findViewById(R.id.addShiftFab);
        arrangeFab = view.findViewById(R.id.arrangeFab);
        arrangeLayout = view.findViewById(R.id.arrangeLayout);
        addShiftLayout = view.findViewById(R.id.addShiftLayout);

        baseFab.setOnClickListener(this);
        addShiftFab.setOnClickListener(this);
        arrangeFab.setOnClickListener(this);
        arrangeLayout.setOnClickListener(this);
        addShiftLayout.setOnClickListener(this);

        setBaseData();
    }

    private void setBaseData() {
        super.setBaseFab(baseFab);

        super.getFabList().add(addShiftFab);
        super.getFabList().add(arrangeFab);

        super.getFabContainersList().add(arrangeLayout);
        super.getFabContainersList().add(addShiftLayout);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Matches only while expanded, because expandFabMenu is the only place the container gets
        // this handler.
        if (viewId == parentView.getId()) {

            super.onBackPressed();
        }
        else if (viewId == baseFab.getId()) {

            super.onBaseFabClick();
        }
        else if (viewId == addShiftLayout.getId() || viewId == addShiftFab.getId()) {
            if (listener != null) {
                listener.onAddShiftFabClick();
            }

            closeFabMenu();
        }
        else if (viewId == arrangeLayout.getId() || viewId == arrangeFab.getId()) {
            if (listener != null) {
                listener.onArrangeFabClick();
            }

            closeFabMenu();
        }
    }

    public void setListener(OnShiftTemplateFabListener listener) {
        this.listener = listener;
    }

    @Override
    protected void expandFabMenu() {
        super.expandFabMenu();

        parentView.setOnClickListener(this);
        parentView.setClickable(true);
        parentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blackSixtyTransparent));
        baseFab.setImageResource(R.drawable.ic_fab_add_white_24dp);
        // Wraps the button's background drawable and tints it with the Trans colour state list
        // while the menu is open.
        DrawableCompat.setTintList(DrawableCompat.wrap(baseFab.getBackground()), ContextCompat.getColorStateList(getContext(), R.color.Trans));
    }

    @Override
    protected void collapseFabMenu() {
        super.collapseFabMenu();

        // Removing the handler and clickability lets taps reach the views behind the container
        // again.
        parentView.setOnClickListener(null);
        parentView.setClickable(false);
        parentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Trans));
        baseFab.setImageResource(R.drawable.ic_fab_add_green_22dp);
        // Puts back the green_light tint; unlike ManageTeamFab, no listener is told about expand
        // or collapse here.
        DrawableCompat.setTintList(DrawableCompat.wrap(baseFab.getBackground()), ContextCompat.getColorStateList(getContext(), R.color.green_light));
    }
}
