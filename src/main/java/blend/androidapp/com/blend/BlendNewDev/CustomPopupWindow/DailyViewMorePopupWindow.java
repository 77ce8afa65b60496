/*
 * Shows the daily schedule view's overflow menu, with four entries: working-employees filter,
 * labour cost and sales, display-by, and zoom. The caller sets each label's state through the
 * setText methods, attaches a listener, then shows the popup anchored or at a location. Showing
 * dims the screen behind the popup, by 0.3 when anchored and 0.5 at a location. A tap on an entry
 * calls the matching listener method, then dismisses the popup. The popup keeps no toggle state of
 * its own, so the caller must update the labels after acting on a tap.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.R;

public class DailyViewMorePopupWindow extends PopupWindow implements View.OnClickListener {

    private RelativeLayout menuItemShowHideWorkingEmployeesOnlyRL;
    private RelativeLayout menuItemShowHideLabourCostsSalesRL;
    private RelativeLayout menuItemDisplayByRL;
    private RelativeLayout menuItemZoomInOutRL;

    private TextView menuShowHideWorkingEmployeesOnlyTV;
    private TextView menuShowHideLabourCostsSalesTV;
    private TextView menuZoomInOutTV;
    private ImageView menuZoomInOutIV;

    /**
     * This may be null, in which case taps only dismiss the popup.
     */
    private OnDailyViewMorePopupWindowMenuItemClickListener listener;

    public DailyViewMorePopupWindow(Context context) {
        super(context);

        init(context);
    }

    public DailyViewMorePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public DailyViewMorePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_dailyview_more_popup_window, null);
        setContentView(view);

        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The field names carry "Item", but the layout ids do not; each id must exist in
        // layout_dailyview_more_popup_window or the listener calls below throw.
        menuItemShowHideWorkingEmployeesOnlyRL = view.findViewById(R.id.menuShowHideWorkingEmployeesOnlyRL);
        menuItemShowHideLabourCostsSalesRL = view.findViewById(R.id.menuShowHideLabourCostsSalesRL);
        menuItemDisplayByRL = view.findViewById(R.id.menuDisplayByRL);
        menuItemZoomInOutRL = view.findViewById(R.id.menuZoomInOutRL);

        menuShowHideWorkingEmployeesOnlyTV = view.findViewById(R.id.menuShowHideWorkingEmployeesOnlyTV);
        menuShowHideLabourCostsSalesTV = view.findViewById(R.id.menuShowHideLabourCostsSalesTV);
        menuZoomInOutTV = view.findViewById(R.id.menuZoomInOutTV);
        menuZoomInOutIV = view.findViewById(R.id.menuZoomInOutIV);

        menuItemShowHideWorkingEmployeesOnlyRL.setOnClickListener(this);
        menuItemShowHideLabourCostsSalesRL.setOnClickListener(this);
        menuItemDisplayByRL.setOnClickListener(this);
        menuItemZoomInOutRL.setOnClickListener(this);
    }

    /**
     * true shows the "show working employees only" string and false shows the "show all employees"
     * string. Strings are read through the content view's context, which init has already set.
     */
    public void setTextWorkingEmployeesOnlyTV(boolean showWorkingEmployeesOnly) {
        menuShowHideWorkingEmployeesOnlyTV.setText(showWorkingEmployeesOnly ?
                                                   getContentView().getContext().getString(R.string.menu_show_working_employees_only) :
                                                   getContentView().getContext().getString(R.string.menu_show_all_employees));
    }

    /**
     * true selects the "show" labour cost and sales string and false selects the "hide" one; the
     * caller picks the flag to match the action it wants offered.
     */
    public void setTextLabourCostsSalesTV(boolean showLabourCostsSales) {
        menuShowHideLabourCostsSalesTV.setText(showLabourCostsSales ?
                                               getContentView().getContext().getString(R.string.menu_show_labour_cost_sales) :
                                               getContentView().getContext().getString(R.string.menu_hide_labour_cost_sales));
    }

    /**
     * The text and icon change together: true gives the zoom-in string and icon, and false gives
     * the zoom-out pair.
     */
    public void setTextAndImageZoomInOutTV(boolean zoomIn) {
        menuZoomInOutTV.setText(zoomIn ?
                                getContentView().getContext().getString(R.string.menu_zoom_in) :
                                getContentView().getContext().getString(R.string.menu_zoom_out));

        menuZoomInOutIV.setImageResource(zoomIn ?
                                         R.drawable.ic_menu_zoom_in_20dp :
                                         R.drawable.ic_menu_zoom_out_20dp);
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
        // The dim comes after showing, because the window layout params only exist once the popup
        // is attached.
        dimBehind(this, 0.3f);
    }

    public void showPopupWindowAtLocation(View parent, int gravity, int xoff, int yoff) {
        showAtLocation(parent, gravity, xoff, yoff);
        dimBehind(this, 0.5f);
    }

    /**
     * Sets FLAG_DIM_BEHIND and dimAmount on the popup's root window params and applies them
     * through WindowManager. Any exception, for example when the popup is not showing, is ignored
     * and leaves the popup undimmed.
     */
    private void dimBehind(PopupWindow popupWindow, float dimAmount) {
        if (popupWindow != null) {
            try {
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
        // Each branch notifies the listener first and then dismisses. None of them changes a label
        // here; the caller must call the setText methods itself.
        if (v.getId() == menuItemShowHideWorkingEmployeesOnlyRL.getId()) {
            if (listener != null) {
                listener.onShowHideWorkingEmployeesOnlyClick();
            }

            dismissPopupWindow();
        } else if (v.getId() == menuItemShowHideLabourCostsSalesRL.getId()) {
            if (listener != null) {
                listener.onShowHideLabourCostAndSalesClick();
            }

            dismissPopupWindow();
        } else if (v.getId() == menuItemDisplayByRL.getId()) {
            if (listener != null) {
                listener.onDisplayByClick();
            }

            dismissPopupWindow();
        } else if (v.getId() == menuItemZoomInOutRL.getId()) {
            if (listener != null) {
                listener.onZoomInOutClick();
            }

            dismissPopupWindow();
        }
    }

    public void setListener(OnDailyViewMorePopupWindowMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each method matches one menu entry and carries no arguments, so the receiver must track its
     * own current filter, cost, display and zoom state.
     */
    public interface OnDailyViewMorePopupWindowMenuItemClickListener {
        void onShowHideWorkingEmployeesOnlyClick();
        void onShowHideLabourCostAndSalesClick();
        void onDisplayByClick();
        void onZoomInOutClick();
    }
}
