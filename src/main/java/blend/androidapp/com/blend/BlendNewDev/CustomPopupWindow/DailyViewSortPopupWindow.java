/*
 * Shows a sort-order picker for the daily schedule view as three radio-style rows.
 * DailyViewSortType pairs each order with an integer id, and fromId maps a stored id back to a
 * type. setSortType records the chosen type and lights exactly one radio icon. init starts the
 * popup at BY_DIVIDERS. A tap on a row only reports the choice to the listener and dismisses the
 * popup, so the caller must call setSortType to move the radio mark. Showing the popup dims the
 * screen behind it by 0.3 or 0.5, depending on the show method.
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

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.R;

public class DailyViewSortPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Ids 0, 1 and 2 follow declaration order and suit being stored as plain integers.
     */
    public enum DailyViewSortType {

        BY_DIVIDERS(0),
        BY_START_TIME(1),
        BY_DIVIDERS_AND_START_TIME(2); //2

        private int id;

        DailyViewSortType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * This is a linear search over all values. An unknown id falls back to BY_DIVIDERS; for
         * example, fromId(7) finds no match and returns BY_DIVIDERS.
         */
        public static DailyViewSortType fromId(int id) {
            for (DailyViewSortType type : DailyViewSortType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }

            return BY_DIVIDERS;
        }
    }


    private RelativeLayout menuItemSortByDividersRL;
    private RelativeLayout menuItemSortByStartTimeRL;
    private RelativeLayout menuItemSortByDividersAndStartTimeRL;

    private ImageView menuItemSortByDividersIV;
    private ImageView menuItemSortByStartTimeIV;
    private ImageView menuItemSortByDividersAndStartTimeIV;

    private OnDailyViewSortPopupWindowMenuItemClickListener listener;

    /**
     * This mirrors the type last passed to setSortType, and init sets it to BY_DIVIDERS.
     */
    private DailyViewSortType dailyViewSortType = DailyViewSortType.BY_DIVIDERS;

    public DailyViewSortPopupWindow(Context context) {
        super(context);

        init(context);
    }

    public DailyViewSortPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public DailyViewSortPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_dailyview_sort_popup_window, null);
        setContentView(view);

        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        menuItemSortByDividersRL = view.findViewById(R.id.menuSortByDividersRL);
        menuItemSortByStartTimeRL = view.findViewById(R.id.menuSortByStartTimeRL);
        menuItemSortByDividersAndStartTimeRL = view.findViewById(R.id.menuSortByDividersAndStartTimeRL);

        menuItemSortByDividersIV = view.findViewById(R.id.menuSortByDividersIV);
        menuItemSortByStartTimeIV = view.findViewById(R.id.menuSortByStartTimeIV);
        menuItemSortByDividersAndStartTimeIV = view.findViewById(R.id.menuSortByDividersAndStartTimeIV);

        menuItemSortByDividersRL.setOnClickListener(this);
        menuItemSortByStartTimeRL.setOnClickListener(this);
        menuItemSortByDividersAndStartTimeRL.setOnClickListener(this);

        // This runs after the icon views are found, because setSortType writes to them.
        setSortType(DailyViewSortType.BY_DIVIDERS);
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
        // The dim is applied after showing, because the root view has window layout params only
        // once the popup is attached.
        dimBehind(this, 0.3f);
    }

    public void showPopupWindowAtLocation(View parent, int gravity, int xoff, int yoff) {
        showAtLocation(parent, gravity, xoff, yoff);
        dimBehind(this, 0.5f);
    }

    /**
     * Adds FLAG_DIM_BEHIND and the given dimAmount to the popup's root window params and applies
     * them through WindowManager. Any exception leaves the popup undimmed.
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
        // The radio icons are not updated here. The listener decides the new order and should call
        // setSortType, or the old mark stays shown the next time the popup opens.
        if (v.getId() == menuItemSortByDividersRL.getId()) {
            if (listener != null) {
                listener.onSortByDividersClick();
            }

            dismissPopupWindow();
        } else if (v.getId() == menuItemSortByStartTimeRL.getId()) {
            if (listener != null) {
                listener.onSortByStartTimeClick();
            }

            dismissPopupWindow();
        } else if (v.getId() == menuItemSortByDividersAndStartTimeRL.getId()) {
            if (listener != null) {
                listener.onSortByDividersAndStartTimeClick();
            }

            dismissPopupWindow();
        }
    }

    public void setListener(OnDailyViewSortPopupWindowMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnDailyViewSortPopupWindowMenuItemClickListener {
        void onSortByDividersClick();
        void onSortByStartTimeClick();
        void onSortByDividersAndStartTimeClick();
    }

    /**
     * Each case marks one icon enabled and the other two disabled, so exactly one radio appears
     * selected. A null argument makes the switch throw a NullPointerException.
     */
    public void setSortType(DailyViewSortType dailyViewSortType) {
        this.dailyViewSortType = dailyViewSortType;

        switch (this.dailyViewSortType) {
            case BY_DIVIDERS:
                menuItemSortByDividersIV.setImageResource(R.drawable.ic_radio_enabled_20dp);
                menuItemSortByStartTimeIV.setImageResource(R.drawable.ic_radio_disabled_20dp);
                menuItemSortByDividersAndStartTimeIV.setImageResource(R.drawable.ic_radio_disabled_20dp);
            break;

            case BY_START_TIME:
                menuItemSortByDividersIV.setImageResource(R.drawable.ic_radio_disabled_20dp);
                menuItemSortByStartTimeIV.setImageResource(R.drawable.ic_radio_enabled_20dp);
                menuItemSortByDividersAndStartTimeIV.setImageResource(R.drawable.ic_radio_disabled_20dp);
            break;

            case BY_DIVIDERS_AND_START_TIME:
                menuItemSortByDividersIV.setImageResource(R.drawable.ic_radio_disabled_20dp);
                menuItemSortByStartTimeIV.setImageResource(R.drawable.ic_radio_disabled_20dp);
                menuItemSortByDividersAndStartTimeIV.setImageResource(R.drawable.ic_radio_enabled_20dp);
            break;
        }
    }
}
