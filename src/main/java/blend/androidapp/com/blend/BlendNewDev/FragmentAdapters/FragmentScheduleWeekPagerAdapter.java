/*
 * Supplies a pager of week schedule fragments whose count is effectively unbounded, where page
 * position minus the backward-page offset gives the number of weeks added to the current week.
 * getItem builds each page's fragment once, writes the week's start and end dates (yyyy_MM_dd
 * form) into its arguments, caches it in a sparse array keyed by position and notifies the
 * listener. destroyItem drops the cache entry, so a revisited page is rebuilt. getItemPosition
 * returning POSITION_NONE and saveState returning null mean pages are recreated on every data-set
 * change and this adapter saves no fragment state.
 */
package blend.androidapp.com.blend.BlendNewDev.FragmentAdapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleViewPager;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.BlendNewDev.Objects.ReloadFragment;

public class FragmentScheduleWeekPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Number of pages before the current week; the page at this position has week offset 0.
     */
    private int backwardPages = 0;
    public static final String EXTRA_START_DATE = "EXTRA_START_DATE_KEY";
    public static final String EXTRA_END_DATE = "EXTRA_END_DATE_KEY";
    /**
     * Cache of created fragments by position; entries are added in getItem and removed in
     * destroyItem.
     */
    private SparseArray<Fragment> fragmentSparseArray = new SparseArray<>();
    private OnFragmentScheduleWeekPagerAdapterListener listener;
    private ReloadFragment reloadFragment;

    public FragmentScheduleWeekPagerAdapter(
            FragmentManager fragmentManager,
            int viewPagerMaxBackwardPages,
            OnFragmentScheduleWeekPagerAdapterListener listener) {
        super(fragmentManager);
        backwardPages = viewPagerMaxBackwardPages;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A cached fragment is returned as is, so dates, arguments and the listener call happen
        // only on first creation.
        if (fragmentSparseArray.get(position) == null) {
            // Example: with backwardPages 100, position 98 gives -2 (two weeks back) and position
            // 101 gives +1.
            int weekNumber = position - backwardPages;
            WeekDates weekDates = CalendarUtils.getWeekDatesByAddingWeeks(weekNumber);
            String startDate = weekDates.getStartDate_yyyy_MM_dd();
            String endDate = weekDates.getEndDate_yyyy_MM_dd();

            // The reload fragment current at this moment is handed to the new fragment.
            Fragment fragment = ScheduleViewPager.getScheduleFragmentWithStartEndDates(this, startDate,
                    endDate, getReloadFragment());

            // Arguments already set by the factory are kept and extended, so adding the date
            // extras does not discard them.
            Bundle bundle;
            if (fragment.getArguments() == null) {
                bundle = new Bundle();
            } else {
                bundle = fragment.getArguments();
            }

            bundle.putString(EXTRA_START_DATE, startDate);
            bundle.putString(EXTRA_END_DATE, endDate);
            fragment.setArguments(bundle);

            fragmentSparseArray.append(position, fragment);
            if (listener != null) {
                // Called once per created fragment, not when a cached one is returned.
                listener.onFragmentInitialized(position, fragment);
            }
        }

        return fragmentSparseArray.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Forgetting the entry makes the next getItem for this position build a fresh fragment.
        fragmentSparseArray.remove(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page rather than
        // reuse them.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public SparseArray<Fragment> getFragmentSparseArray() {
        return fragmentSparseArray;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // A NullPointerException from the base finishUpdate is caught and printed, so the
            // pager keeps running.
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages make scrolling effectively unbounded on both sides of
        // backwardPages.
        return Integer.MAX_VALUE;
    }

    public void setListener(OnFragmentScheduleWeekPagerAdapterListener listener) {
        this.listener = listener;
    }

    public ReloadFragment getReloadFragment() {
        return reloadFragment;
    }

    public void setReloadFragment(ReloadFragment reloadFragment) {
        this.reloadFragment = reloadFragment;
    }

    public interface OnFragmentScheduleWeekPagerAdapterListener {
        void onFragmentInitialized(int position, Fragment fragment);
    }
}
