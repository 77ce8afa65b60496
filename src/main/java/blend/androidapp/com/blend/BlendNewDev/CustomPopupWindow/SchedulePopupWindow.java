/*
 * Builds a drop-down schedule menu from a ten-row layout and relays each row tap to a single
 * listener. Every constructor runs init, which inflates the layout, sizes the window, makes it
 * focusable with a transparent background and routes every row's clicks to onClick. Callers set
 * the listener and call setMenuItems to pick which rows are visible, then show the window with one
 * of the two show methods, each of which also dims the screen behind it. onClick finds the tapped
 * row by its id, calls the matching callback if a listener is set, and then closes the popup.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomPopupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.R;

public class SchedulePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * One callback per menu row. onClick calls it before closing the popup, so the popup is still
     * showing while the callback runs.
     */
    public interface OnSchedulePopupWindowMenuItemClickListener {
        void onRepeatingShiftsClick();
        void onSortShiftsClick();
        void onSortEmployeesClick();
        void onCopyPreviousScheduleClick();
        void onManageDayLabelsClick();
        void onCostSalesClick();
        void onPrintClick();
        void onExportPrintableScheduleClick();
        void onScreenshotClick();
        void onResetClick();
    }

    private RelativeLayout menuItemRepeatingShifts;
    private RelativeLayout menuItemSortShifts;
    private RelativeLayout menuItemSortEmployees;
    private RelativeLayout menuItemCopyPrevSchedule;
    private RelativeLayout menuItemManageDayLabels;
    private RelativeLayout menuItemCostSales;
    private RelativeLayout menuItemPrint;
    private RelativeLayout menuItemExportPrintableSchedule;
    private RelativeLayout menuItemScreenshot;
    private RelativeLayout menuItemReset;

    /**
     * Stays null until setListener is called. onClick checks it for null before every callback, so
     * a tap with no listener set still closes the popup.
     */
    private OnSchedulePopupWindowMenuItemClickListener listener;

    /**
     * Each constructor calls init after super, so the row fields are ready no matter which
     * constructor is used.
     */
    public SchedulePopupWindow(Context context) {
        super(context);

        init(context);
    }

    public SchedulePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SchedulePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with a null parent, so any layout_ size set on its root element
        // is ignored; setDefaultWidthAndHeight supplies the window size instead.
        View convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_schedule_popup_window, null);
        setContentView(convertView);

        // Focusable lets the popup take key input such as back, and the transparent drawable gives
        // the window a background without hiding the layout's own drawing.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setDefaultWidthAndHeight(context);

        // Each id must exist in layout_schedule_popup_window; if one is missing its field stays
        // null and the setOnClickListener call below throws.
        menuItemRepeatingShifts = convertView.findViewById(R.id.menu_repeating_shifts_RL);
        menuItemSortShifts = convertView.findViewById(R.id.menu_sort_shifts_RL);
        menuItemSortEmployees = convertView.findViewById(R.id.menu_sort_employees_RL);
        menuItemCopyPrevSchedule = convertView.findViewById(R.id.menu_copy_previous_schedule_RL);
        menuItemManageDayLabels = convertView.findViewById(R.id.menu_manage_day_labels_RL);
        menuItemCostSales = convertView.findViewById(R.id.menu_cost_sales_RL);
        menuItemPrint = convertView.findViewById(R.id.menu_print_RL);
        menuItemExportPrintableSchedule = convertView.findViewById(R.id.menu_export_printable_schedule_RL);
        menuItemScreenshot = convertView.findViewById(R.id.menu_screenshot_RL);
        menuItemReset = convertView.findViewById(R.id.menu_reset_RL);

        // All ten rows share this object as their click listener, and onClick tells them apart by
        // view id.
        menuItemRepeatingShifts.setOnClickListener(this);
        menuItemSortShifts.setOnClickListener(this);
        menuItemSortEmployees.setOnClickListener(this);
        menuItemCopyPrevSchedule.setOnClickListener(this);
        menuItemManageDayLabels.setOnClickListener(this);
        menuItemCostSales.setOnClickListener(this);
        menuItemPrint.setOnClickListener(this);
        menuItemExportPrintableSchedule.setOnClickListener(this);
        menuItemScreenshot.setOnClickListener(this);
        menuItemReset.setOnClickListener(this);
    }

    /**
     * Needs init to have run, because it uses the row fields. A null argument throws
     * NullPointerException at the switch, and a value with no case below leaves every row as it
     * was.
     */
    public void setMenuItems(PublicEnums.SchedulePageType scheduleEditorModeEnum) {
        switch (scheduleEditorModeEnum) {
            // NONE hides all ten rows. Because the height is WRAP_CONTENT, rows set to GONE also
            // shrink the window.
            case NONE:

                menuItemRepeatingShifts.setVisibility(View.GONE);
                menuItemSortShifts.setVisibility(View.GONE);
                menuItemSortEmployees.setVisibility(View.GONE);
                menuItemCopyPrevSchedule.setVisibility(View.GONE);
                menuItemManageDayLabels.setVisibility(View.GONE);
                menuItemCostSales.setVisibility(View.GONE);
                menuItemPrint.setVisibility(View.GONE);
                menuItemExportPrintableSchedule.setVisibility(View.GONE);
                menuItemScreenshot.setVisibility(View.GONE);
                menuItemReset.setVisibility(View.GONE);

                break;
            // EDIT_SHIFT_REQUIREMENTS falls through, so it shares REVIEW_AND_PUBLISH's branch and
            // shows all ten rows.
            case EDIT_SHIFT_REQUIREMENTS:
            case REVIEW_AND_PUBLISH:

                menuItemRepeatingShifts.setVisibility(View.VISIBLE);
                menuItemSortShifts.setVisibility(View.VISIBLE);
                menuItemSortEmployees.setVisibility(View.VISIBLE);
                menuItemCopyPrevSchedule.setVisibility(View.VISIBLE);
                menuItemManageDayLabels.setVisibility(View.VISIBLE);
                menuItemCostSales.setVisibility(View.VISIBLE);
                menuItemPrint.setVisibility(View.VISIBLE);
                menuItemExportPrintableSchedule.setVisibility(View.VISIBLE);
                menuItemScreenshot.setVisibility(View.VISIBLE);
                menuItemReset.setVisibility(View.VISIBLE);

                break;
            // PUBLISHED also sets all ten rows to VISIBLE, so it currently gives the same menu as
            // the two cases above.
            case PUBLISHED:

                menuItemRepeatingShifts.setVisibility(View.VISIBLE);
                menuItemSortShifts.setVisibility(View.VISIBLE);
                menuItemSortEmployees.setVisibility(View.VISIBLE);
                menuItemCopyPrevSchedule.setVisibility(View.VISIBLE);
                menuItemManageDayLabels.setVisibility(View.VISIBLE);
                menuItemCostSales.setVisibility(View.VISIBLE);
                menuItemPrint.setVisibility(View.VISIBLE);
                menuItemExportPrintableSchedule.setVisibility(View.VISIBLE);
                menuItemScreenshot.setVisibility(View.VISIBLE);
                menuItemReset.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * The width is 480 dp converted by Util.dpsToPixels. The height follows whichever rows are
     * visible.
     */
    private void setDefaultWidthAndHeight(Context context) {
        // set default width and height
        setWidth(Util.dpsToPixels(context, 480));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The isShowing check makes this safe to call more than once. A listener callback may already
     * have closed the popup before onClick calls this.
     */
    public void dismissPopupWindow() {
        if(isShowing()) {
            // Removes the popup window
            dismiss();
        }
    }

    /**
     * The popup is anchored below parentView, shifted by xoff and yoff, and dims the screen behind
     * it to 0.3. Dimming must come after showing: before that the content view has no window, so
     * its layout params are not WindowManager.LayoutParams, the dim step throws, and the catch
     * leaves the screen undimmed.
     */
    public void showPopupWindow(View parentView, int xoff, int yoff) {
        showAsDropDown(parentView, xoff, yoff);
        dimBehind(this, 0.3f);
    }

    /**
     * The popup is placed at x and y relative to gravity inside parentView's window. This dims the
     * screen more strongly than the drop-down form, at 0.5.
     */
    public void showPopupWindowAtLocation(View parentView, int gravity, int x, int y) {
        showAtLocation(parentView, gravity, x, y);
        dimBehind(this, 0.5f);
    }

    /**
     * Once shown, the content view's root view is the popup's own window view, and its layout
     * params are the window's WindowManager.LayoutParams. The method adds FLAG_DIM_BEHIND, sets
     * dimAmount (0 means no dimming, 1 means fully dark) and pushes the change back through
     * updateViewLayout.
     */
    private void dimBehind(PopupWindow popupWindow, float darkenAmount) {
        if (popupWindow == null) {
            return;
        }

        // Any failure here, such as a bad cast or null params when the popup is not shown, is
        // swallowed. The popup then simply appears without dimming.
        try {
            //get the Container View of the popup
            View view = popupWindow.getContentView().getRootView();
            //get the Context to look up the WindowManager from it
            Context context = popupWindow.getContentView().getContext();
            // Get the WindowManager to update the popup's window layout through it
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            //the window layout parameters of the popup's container view
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();



            //This is the flag that dims everything behind the popup window
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            //set how strongly the content behind is dimmed
            layoutParams.dimAmount = darkenAmount;
            //update ViewLayout of the ContainerView
            windowManager.updateViewLayout(view, layoutParams);
        }
        catch(Exception e)
        {
        }
    }

    @Override
    public void onClick(View v) {
        // The id is compared against each row in turn and only the first match fires. For example,
        // a tap on the print row skips the first six checks, calls onPrintClick and then closes
        // the popup. A view whose id matches no row does nothing, and the popup stays open.
        int clickedId = v.getId();

        if(clickedId == menuItemRepeatingShifts.getId()) {
            if(listener != null) {
                listener.onRepeatingShiftsClick();
            }

            dismissPopupWindow();
        }
        else if(clickedId == menuItemSortShifts.getId()) {
            if(listener != null) {
                listener.onSortShiftsClick();
            }

            dismissPopupWindow();
        }
        else if(clickedId == menuItemSortEmployees.getId()) {
            if(listener != null) {
                listener.onSortEmployeesClick();
            }

            dismissPopupWindow();
        }
        else if(clickedId == menuItemCopyPrevSchedule.getId()) {
            if(listener != null) {
                listener.onCopyPreviousScheduleClick();
            }

            dismissPopupWindow();
        }
        else if(clickedId == menuItemManageDayLabels.getId()) {
            if(listener != null) {
                listener.onManageDayLabelsClick();
            }

            dismissPopupWindow();
        }
        else if(clickedId == menuItemCostSales.getId()) {
            if(listener != null) {
                listener.onCostSalesClick();
            }

            dismissPopupWindow();
        }
        else if(clickedId == menuItemPrint.getId()) {
            if(listener != null) {
                listener.onPrintClick();
            }

            dismissPopupWindow();
        }
        else if(clickedId == menuItemExportPrintableSchedule.getId()) {
            if(listener != null) {
                listener.onExportPrintableScheduleClick();
            }

            dismissPopupWindow();
        }
        else if(clickedId == menuItemScreenshot.getId()) {
            if(listener != null) {
                listener.onScreenshotClick();
            }

            dismissPopupWindow();
        }
        else if(clickedId == menuItemReset.getId()) {
            if(listener != null) {
                listener.onResetClick();
            }

            dismissPopupWindow();
        }
    }

    /**
     * This replaces any earlier listener. Passing null turns off the callbacks, but taps still
     * close the popup.
     */
    public void setListener(OnSchedulePopupWindowMenuItemClickListener listener) {
        this.listener = listener;
    }
}
