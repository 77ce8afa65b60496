/*
 * Supplies one ScheduleCalendarFragment per week to the schedule pager. Position backwardPages is
 * the current week, and every other position is offset from it by the difference in weeks. Each
 * new page fragment gets its week's start and end dates as yyyy-MM-dd strings in its arguments.
 * Created fragments are cached by position in sparseArray until the pager destroys them.
 */
package blend.androidapp.com.blend.main_flow.tabs.my_schedule.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.main_flow.tabs.my_schedule.fragments.ScheduleCalendarFragment;

public class ScheduleCalendarPagerAdapter extends FragmentStatePagerAdapter {

    Bundle bundle;
    private int backwardPages = 0;
    public static final String EXTRA_START_DATE = "EXTRA_START_DATE_KEY"; // Start date of the page's week
    public static final String EXTRA_END_DATE = "EXTRA_END_DATE_KEY"; // End date of the page's week
    /**
     * Cache from position to fragment; an entry lives from getItem until destroyItem, so
     * revisiting a page that is still alive reuses its fragment.
     */
    SparseArray<Fragment> sparseArray = new SparseArray<>();
    /**
     * Bundle key the host fragment uses to save the selected page position.
     */
    public static final String PAGE_POSITION = "page_position";


    public ScheduleCalendarPagerAdapter(FragmentManager fm, int backwardPages) {
        super(fm);
        this.backwardPages = backwardPages;
    }


    @Override
    public Parcelable saveState() {
        return super.saveState();
    }


    @Override
    public Fragment getItem(int position) {
        if (sparseArray.get(position) == null) {
            // For example, with backwardPages 100, position 97 adds -3 weeks and position 102 adds
            // 2 weeks.
            WeekDates weekDates = CalendarUtils.getWeekDatesByAddingWeeks(position - backwardPages);
            String startDate = weekDates.getStartDate_yyyy_MM_dd();
            String endDate = weekDates.getEndDate_yyyy_MM_dd();
            Fragment fragment = new ScheduleCalendarFragment();
            // The field is overwritten for each new fragment; every fragment keeps its own Bundle.
            bundle = new Bundle();
            bundle.putString(EXTRA_START_DATE, startDate);
            bundle.putString(EXTRA_END_DATE, endDate);

            fragment.setArguments(bundle);
            sparseArray.append(position, fragment);
        }
        return sparseArray.get(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing the entry makes the next getItem for this position build a fresh fragment.
        sparseArray.remove(position);
    }


    @Override
    public int getCount() {
        // Forward paging is effectively unbounded, so the user can move into future weeks; the
        // earliest week is position 0, which backwardPages fixes.
        return Integer.MAX_VALUE;
    }
}
