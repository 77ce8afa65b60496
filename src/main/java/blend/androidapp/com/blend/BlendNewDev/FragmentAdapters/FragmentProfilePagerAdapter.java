/*
 * Supplies the profile screen's pages: personal and scheduling pages for everyone, plus a payroll
 * page when MyProfile reports a manager at construction time. The tab title array fixes the page
 * count. getItem builds a new fragment for a position, tags it with the matching ProfilePageIds
 * id, records it in fragmentList and returns it. getFragmentByPosition reads that list back so
 * callers can reach the page fragments.
 */
package blend.androidapp.com.blend.BlendNewDev.FragmentAdapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import blend.androidapp.com.blend.BlendNewDev.Fragments.Profile.BaseProfileFragment;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Profile.FragmentProfilePayroll;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Profile.FragmentProfilePersonal;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Profile.FragmentProfileScheduling;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.MyProfile;

public class FragmentProfilePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final Context mContext;
    private List<BaseProfileFragment> fragmentList;
    private Long userId = -1L;
    private boolean isEditEmployee = false;
    private boolean isMyStatusAdmin = false;
    /**
     * String resource ids for the tab titles, one per page; the array's length is the page count.
     */
    private final int[] tab_titles;

    public FragmentProfilePagerAdapter(Context context, FragmentManager fm, Long uId, boolean isEditEmployee) {
        super(fm);
        mContext = context;
        this.fragmentList = new ArrayList<>();

        userId = uId;
        this.isEditEmployee = isEditEmployee;
        // Manager status is read once here, so a later change doesn't add or remove the payroll
        // tab for this adapter.
        isMyStatusAdmin = MyProfile.isManager();
        if (isMyStatusAdmin) {
            tab_titles = new int[]{R.string.tab_text_personal, R.string.tab_text_scheduling, R.string.tab_text_payroll};
        } else {
            tab_titles = new int[]{R.string.tab_text_personal, R.string.tab_text_scheduling};
        }

    }

    /**
     * The base adapter calls this only for a position whose fragment it doesn't already hold, and
     * each call appends to fragmentList, so the list is in creation order. Positions outside 0 to
     * 2 return null.
     */
    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0: {
                FragmentProfilePersonal fragmentProfilePersonal = FragmentProfilePersonal.newInstance(FragmentProfilePagerAdapter.ProfilePageIds.PERSONAL.getId(), "FragmentProfilePersonal", userId, isEditEmployee);
                fragmentList.add(fragmentProfilePersonal);
                return fragmentProfilePersonal;
            }
            case 1: {
                FragmentProfileScheduling fragmentProfileScheduling = FragmentProfileScheduling.newInstance(FragmentProfilePagerAdapter.ProfilePageIds.SCHEDULING.getId(), "FragmentProfileScheduling", userId, isEditEmployee);
                fragmentList.add(fragmentProfileScheduling);
                return fragmentProfileScheduling;
            }
            case 2: {
                FragmentProfilePayroll fragmentProfilePayroll = FragmentProfilePayroll.newInstance(FragmentProfilePagerAdapter.ProfilePageIds.PAYROLL.getId(), "FragmentProfilePayroll", userId, isEditEmployee);
                fragmentList.add(fragmentProfilePayroll);
                return fragmentProfilePayroll;
            }
        }

        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Upper-cased using the default locale.
        return mContext.getResources().getString(tab_titles[position]).toUpperCase();
    }

    @Override
    public int getCount() {
        return tab_titles.length;
    }

    public List<BaseProfileFragment> getFragmentList() {
        return fragmentList;
    }

    /**
     * Indexes the creation-ordered list, which matches page positions only when the pages were
     * created in ascending order. Returns null while the list is empty and throws if position is
     * past its end.
     */
    public BaseProfileFragment getFragmentByPosition(int position) {

        if (fragmentList != null && fragmentList.size() > 0) {
            return fragmentList.get(position);
        }
        return null;
    }

    /**
     * Each id equals the position getItem builds that page for, and name is the page class's fully
     * qualified name.
     */
    public enum ProfilePageIds {
        PERSONAL(0, FragmentProfilePersonal.class.getName()),
        SCHEDULING(1, FragmentProfileScheduling.class.getName()),
        PAYROLL(2, FragmentProfilePayroll.class.getName());

        ProfilePageIds(int id, String name) {
            this.id = id;
            this.name = name;
        }

        private int id;
        private String name;

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        /**
         * Falls back to PERSONAL for an unknown id, so fromId(5) returns PERSONAL.
         */
        public static FragmentProfilePagerAdapter.ProfilePageIds fromId(int id) {
            for (FragmentProfilePagerAdapter.ProfilePageIds type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return FragmentProfilePagerAdapter.ProfilePageIds.PERSONAL;
        }
    }
}
