/*
 * Supplies the labour cost and projected sales tabs of a pager. getItem builds the fragment for
 * position 0 or 1 with the matching LabourCostPageIds id, records it in fragmentList and returns
 * it. Only the labour cost page receives employeeId. Titles and page count both come from
 * tab_titles, whose order follows those positions.
 */
package blend.androidapp.com.blend.BlendNewDev.FragmentAdapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import blend.androidapp.com.blend.BlendNewDev.Fragments.LabourCosts.BaseLabourCostFragment;
import blend.androidapp.com.blend.BlendNewDev.Fragments.LabourCosts.FragmentLabourCost;
import blend.androidapp.com.blend.BlendNewDev.Fragments.LabourCosts.FragmentProjectedSale;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentLabourCostsPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private List<BaseLabourCostFragment> fragmentList;

    public enum LabourCostPageIds {
        LABOUR_COST(0, FragmentLabourCost.class.getName()),
        PROJECTED_SALES(1, FragmentProjectedSale.class.getName());

        private String name;
        private int id;

        LabourCostPageIds(int id, String name) {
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
         * Scans the constants for a matching id and falls back to LABOUR_COST for any other, so
         * fromId(9) returns LABOUR_COST rather than null.
         */
        public static LabourCostPageIds fromId(int id) {
            for (LabourCostPageIds type : LabourCostPageIds.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return LABOUR_COST;
        }
    }

    // This defines the titles
    private final int[] tab_titles = new int[]{R.string.tab_text_labour_cost, R.string.tab_text_projected_sales};
    private Long employeeId = -1L;

    public FragmentLabourCostsPagerAdapter(Context context, FragmentManager fragmentManager, Long employeeId) {
        super(fragmentManager);
        mContext = context;
        this.employeeId = employeeId;
        fragmentList = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.

        switch (position) {
            case 0:
                // employeeId as given to the constructor is forwarded here; the projected sales
                // page below is built without it.
                FragmentLabourCost fragmentLabourCost = FragmentLabourCost.newInstance(LabourCostPageIds.LABOUR_COST.getId(), "FragmentLabourCost", employeeId);
                fragmentList.add(fragmentLabourCost);
                return fragmentLabourCost;
            case 1:
                FragmentProjectedSale fragmentProjectedSale = FragmentProjectedSale.newInstance(LabourCostPageIds.PROJECTED_SALES.getId(), "FragmentProjectedSale");
                fragmentList.add(fragmentProjectedSale);
                return fragmentProjectedSale;
        }
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Looks up the title resource by position and upper-cases it with the default locale; a
        // position past the two titles throws ArrayIndexOutOfBoundsException.
        return mContext.getResources().getString(tab_titles[position]).toUpperCase();
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return tab_titles.length;
    }

    public List<BaseLabourCostFragment> getFragmentList() {
        return fragmentList;
    }

    /**
     * fragmentList is filled in creation order, so the index here means the n-th fragment getItem
     * produced. The method returns null until one exists and throws IndexOutOfBoundsException for
     * an index at or beyond the list size.
     */
    public BaseLabourCostFragment getFragmentByPosition(int position) {
        if (fragmentList != null && fragmentList.size() > 0) {
            return fragmentList.get(position);
        }
        return null;
    }
}
