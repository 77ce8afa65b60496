package blend.androidapp.com.blend.BlendNewDev.Interfaces;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.DayShiftDetailsViewPager;

import com.google.android.material.tabs.TabLayout;

import net.obdanor.template.database.User;

/**
 * Implemented by the day details screen: its list reports the pager and tabs it creates, and the
 * working / not working pages report taps on a team member.
 */
public interface OnDayShiftDetailsListener {
    void onViewPagerInitialized(DayShiftDetailsViewPager viewPager);

    void onTabLayoutInitialized(TabLayout tabLayout);

    void onViewPagerPageSelected(int position);

    void onUserMemberClicked(User user);
}
