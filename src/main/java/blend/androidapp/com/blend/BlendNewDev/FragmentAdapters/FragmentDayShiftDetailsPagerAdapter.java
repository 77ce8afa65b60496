/*
 * Supplies the two tabs of a day's shift details. Position 0 builds a working fragment and
 * position 1 a not-working fragment, both given the same working_date from the constructor and
 * recorded in fragmentList as they are created. Tab titles and the page count come from
 * TAB_TITLES, so its order must match the positions in getItem.
 */
package blend.androidapp.com.blend.BlendNewDev.FragmentAdapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.Fragments.DayShiftDetails.FragmentDayNotWorking;
import blend.androidapp.com.blend.BlendNewDev.Fragments.DayShiftDetails.FragmentDayWorking;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class FragmentDayShiftDetailsPagerAdapter extends FragmentPagerAdapter {

    private final long working_date;
    private final Context mContext;
    private List<BaseFragment> fragmentList;

    // This defines the titles
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_working, R.string.tab_text_not_working};

    public FragmentDayShiftDetailsPagerAdapter(Context context, long working_date, FragmentManager fm) {
        super(fm);
        mContext = context;
        this.working_date = working_date;
        fragmentList = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.

        switch (position) {
            case 0:
                // The position doubles as the id passed to newInstance, so tab 0 receives 0 and
                // tab 1 receives 1.
                FragmentDayWorking fragmentDayWorking = FragmentDayWorking.newInstance(0, "FragmentDayWorking", working_date);
                fragmentList.add(fragmentDayWorking);
                return fragmentDayWorking;
            case 1:
                FragmentDayNotWorking fragmentDayNotWorking = FragmentDayNotWorking.newInstance(1, "FragmentDayNotWorking", working_date);
                fragmentList.add(fragmentDayNotWorking);
                return fragmentDayNotWorking;
        }
        // Positions outside 0 and 1 produce null.
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return TAB_TITLES.length;
    }

    /**
     * Entries are in the order getItem created them. FragmentPagerAdapter calls getItem only for
     * pages its FragmentManager does not already hold, so the list need not contain both tabs.
     */
    public List<BaseFragment> getFragmentList() {
        return fragmentList;
    }
}
