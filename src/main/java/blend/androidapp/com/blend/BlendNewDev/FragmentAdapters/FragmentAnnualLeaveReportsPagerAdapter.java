/*
 * Feeds a ViewPager2 with annual leave report pages over an effectively unbounded range, since
 * getItemCount reports Integer.MAX_VALUE. Each position becomes an offset from
 * viewPagerMaxBackwardPages. For example, with viewPagerMaxBackwardPages 100, position 98 creates
 * a report with offset -2 and position 103 one with offset 3, and each also receives its raw
 * position and employeeId.
 */
package blend.androidapp.com.blend.BlendNewDev.FragmentAdapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import blend.androidapp.com.blend.BlendNewDev.Fragments.Annualleave.FragmentAnnualLeaveReports;

public class FragmentAnnualLeaveReportsPagerAdapter extends FragmentStateAdapter {

    private int viewPagerMaxBackwardPages = 0;
    private Long employeeId = -1L;

    public FragmentAnnualLeaveReportsPagerAdapter(@NonNull FragmentActivity fragmentActivity, int viewPagerMaxBackwardPages, Long employeeId) {
        super(fragmentActivity);
        this.viewPagerMaxBackwardPages = viewPagerMaxBackwardPages;
        this.employeeId = employeeId;
    }

    @Override
    public Fragment createFragment(int position) {
        return FragmentAnnualLeaveReports.newInstance(position - viewPagerMaxBackwardPages, position, "FragmentAnnualLeaveReports", employeeId);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }
}
