/*
 * Supplies the fragments and tab titles for the bar general settings pager. getItem builds a venue
 * or vacation fragment by position, records it in fragmentList and returns it. getCount and
 * getPageTitle both read tab_titles, so a page is offered only when it has a title there.
 * BarPageIds ties each page to the id passed into its fragment.
 */
package blend.androidapp.com.blend.BlendNewDev.FragmentAdapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import blend.androidapp.com.blend.BlendNewDev.Fragments.BarGeneralSettings.BaseBarFragment;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BarGeneralSettings.FragmentBarVacation;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BarGeneralSettings.FragmentBarVenue;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentBarPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private List<BaseBarFragment> fragmentList;

    public enum BarPageIds {
        VENUE(0, FragmentBarVenue.class.getName()),
        VACATION(1, FragmentBarVacation.class.getName());

        private String name;
        private int id;

        BarPageIds(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear search over the constants; an unknown id falls back to VENUE instead of returning
         * null, so fromId(7) gives VENUE.
         */
        public static BarPageIds fromId(int id) {
            for (BarPageIds type : BarPageIds.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return VENUE;
        }
    }

    // This defines the titles
    private final int[] tab_titles;

    public FragmentBarPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        mContext = context;
        fragmentList = new ArrayList<>();
        tab_titles = new int[]{R.string.tab_text_venue};
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.

        switch (position) {
            case 0:
                FragmentBarVenue fragmentBarVenue = FragmentBarVenue.newInstance(BarPageIds.VENUE.getId(), "FragmentBarVenue");
                // fragmentList keeps fragments in the order getItem created them, not keyed by
                // position. FragmentPagerAdapter calls getItem only when its FragmentManager does
                // not already hold a fragment for that page.
                fragmentList.add(fragmentBarVenue);
                return fragmentBarVenue;
            case 1:
                FragmentBarVacation fragmentBarVacation = FragmentBarVacation.newInstance(BarPageIds.VACATION.getId(), "FragmentBarVacation");
                fragmentList.add(fragmentBarVacation);
                return fragmentBarVacation;
        }
        // Any position other than 0 or 1 yields null.
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title resource is picked from tab_titles by position and upper-cased with the
        // default locale; a position outside the array throws ArrayIndexOutOfBoundsException.
        return mContext.getResources().getString(tab_titles[position]).toUpperCase();
    }

    @Override
    public int getCount() {
        return tab_titles.length;
    }

    public List<BaseBarFragment> getFragmentList() {
        return fragmentList;
    }

    /**
     * Returns null while no fragment has been created. Otherwise it indexes fragmentList by
     * creation order, and a position at or beyond its size throws IndexOutOfBoundsException.
     */
    public BaseBarFragment getFragmentByPosition(int position) {
        if (fragmentList != null && fragmentList.size() > 0) {
            return fragmentList.get(position);
        }
        return null;
    }
}
