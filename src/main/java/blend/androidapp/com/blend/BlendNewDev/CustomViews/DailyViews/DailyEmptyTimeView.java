/*
 * Holds the time slot, owner and schedule data for one empty cell of the daily grid and draws its
 * selection ring. Callers fill the fields through plain setters and read them back through
 * getters: hour and minute strings, a display text, a next-day flag, the user and the user's
 * colour, day-off details, shift entries and the owning fragment. Nothing here validates or reads
 * these values except childEmptyView and userColor. setSelectedEmptyView restyles childEmptyView,
 * so setChildEmptyView and setUserColor must be called before a selection shows anything.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.blend.corelib.Common.ShapeUtils;

import blend.androidapp.com.blend.BlendNewDev.Fragments.DailyView.FragmentDailyView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.DayOffViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.ShiftViewTypeEntry;

import java.util.List;

import net.obdanor.template.database.User;

public class DailyEmptyTimeView extends RelativeLayout {

    /**
     * The strings start empty rather than null, so each getter returns "" until its setter runs.
     */
    private String startHours = "", startMinutes = "", endHours = "", endMinutes = "", timeDisplayText = "";
    private boolean isTomorrowTime = false;
    private User user;
    /**
     * Zero until setUserColor is called; it is passed to ShapeUtils only when the view is
     * selected.
     */
    private int userColor = 0;
    private DayOffViewTypeEntry dayOffDetails;
    private List<ShiftViewTypeEntry> shifts;
    private View childEmptyView;
    private FragmentDailyView fragmentDailyView;

    public DailyEmptyTimeView(Context context) {
        super(context);
    }

    public DailyEmptyTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyEmptyTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing while childEmptyView is null. Selecting passes -1, 1 and the stored userColor
     * to ShapeUtils; deselecting passes 0 for all three. A colour set after selecting only appears
     * on the next call to this method.
     */
    public void setSelectedEmptyView(boolean isSelected) {
        if(childEmptyView != null) {
            if(isSelected) {
                ShapeUtils.setOvalViewWithStroke(childEmptyView, getContext(),-1, 1, userColor);
            } else {
                ShapeUtils.setOvalViewWithStroke(childEmptyView, getContext(),0, 0, 0);
            }
        }
    }

    public void setStartHours(String startHours) {
        this.startHours = startHours;
    }

    public void setStartMinutes(String startMinutes) {
        this.startMinutes = startMinutes;
    }

    public void setEndHours(String endHours) {
        this.endHours = endHours;
    }

    public void setEndMinutes(String endMinutes) {
        this.endMinutes = endMinutes;
    }

    public void setTomorrowTime(boolean tomorrowTime) {
        isTomorrowTime = tomorrowTime;
    }

    public void setTimeDisplayText(String timeDisplayText) {
        this.timeDisplayText = timeDisplayText;
    }

    public String getStartHours() {
        return startHours;
    }

    public String getStartMinutes() {
        return startMinutes;
    }

    public String getEndHours() {
        return endHours;
    }

    public String getEndMinutes() {
        return endMinutes;
    }

    public String getTimeDisplayText() {
        return timeDisplayText;
    }

    public boolean isTomorrowTime() {
        return isTomorrowTime;
    }


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getUserColor() {
        return userColor;
    }

    public DayOffViewTypeEntry getDayOffDetails() {
        return dayOffDetails;
    }

    public void setDayOffDetails(DayOffViewTypeEntry dayOffDetails) {
        this.dayOffDetails = dayOffDetails;
    }

    public List<ShiftViewTypeEntry> getShifts() {
        return shifts;
    }

    public void setShifts(List<ShiftViewTypeEntry> shifts) {
        this.shifts = shifts;
    }

    public void setUserColor(int userColor) {
        this.userColor = userColor;
    }

    public View getChildEmptyView() {
        return childEmptyView;
    }

    public void setChildEmptyView(View childEmptyView) {
        this.childEmptyView = childEmptyView;
    }

    public FragmentDailyView getFragmentDailyView() {
        return fragmentDailyView;
    }

    public void setFragmentDailyView(FragmentDailyView fragmentDailyView) {
        this.fragmentDailyView = fragmentDailyView;
    }
}
