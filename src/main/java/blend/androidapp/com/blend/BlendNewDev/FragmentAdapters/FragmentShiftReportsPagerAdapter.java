/*
 * Feeds a ViewPager2 with shift report pages, one fragment per position, where position minus the
 * backward-page offset gives the list-date page passed to FragmentShiftReports with the employee
 * id. For example, an offset of 50 and position 48 give page -2. The count is Integer.MAX_VALUE,
 * so paging is unbounded in practice.
 */
package blend.androidapp.com.blend.BlendNewDev.FragmentAdapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import blend.androidapp.com.blend.BlendNewDev.Fragments.Reports.FragmentShiftReports;

public class FragmentShiftReportsPagerAdapter extends FragmentStateAdapter {
    private int viewPagerMaxBackwardPages = 0;
    private Long employeeId = -1L;
    public FragmentShiftReportsPagerAdapter(@NonNull FragmentActivity fragmentActivity, int viewPagerMaxBackwardPages, Long employeeId) {
        super(fragmentActivity);
        this.viewPagerMaxBackwardPages = viewPagerMaxBackwardPages;
        this.employeeId = employeeId;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        int pageForListDate = position - viewPagerMaxBackwardPages;

        return FragmentShiftReports.newInstance(pageForListDate, position, "FragmentShiftReports", this.employeeId);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }
}
