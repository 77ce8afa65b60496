/*
 * Shows a swipeable week-by-week schedule. A ViewPager backed by ScheduleCalendarPagerAdapter
 * holds one week per page: page index backwardPages is the current week, and each step away from
 * it is one week earlier or later. The ScheduleCalendarController header shows a title for the
 * current page and forwards its next and previous taps here, which move the pager by one page.
 * Page changes come back through onPageSelected, which keeps currentPage, the header title and the
 * jump-to-today icon in step. currentPage is saved into and read from the instance-state Bundle
 * under PAGE_POSITION.
 */
package blend.androidapp.com.blend.main_flow.tabs.my_schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigationComponentUtil;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.CustomPopUp;
import blend.androidapp.com.blend.cutom_views.ScheduleCalendarController;
import blend.androidapp.com.blend.main_flow.AttrsDownloader;
import blend.androidapp.com.blend.main_flow.MainActivity;
import blend.androidapp.com.blend.main_flow.tabs.my_schedule.adapters.ScheduleCalendarPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.utilities.CocoonFragment;

public class MyScheduleFragment extends CocoonFragment implements ScheduleCalendarController.OnNavigationListener, ViewPager.OnPageChangeListener, View.OnClickListener,
        AttrsDownloader.onAttrsListener {
    ScheduleCalendarController calendarController;
    ViewPager pager;
    /**
     * Count of pages that come before the current week; it is both the adapter's week offset and
     * the pager position of the current week.
     */
    private int backwardPages = 0;
    ScheduleCalendarPagerAdapter pagerAdapter;
    CustomPopUp customPopUp;
    /**
     * Pager position last selected or set, carried across recreation through the saved Bundle.
     */
    private int currentPage = 0;
    private ImageView calendarIv;
    private TextView currentDay;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept on the fragment, so inflation and setup run only on the first call, and
        // later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_schedule, container, false);
            // Counts the weeks from the first week of 2018, so the pager can swipe back as far as
            // that date.
            backwardPages = CalendarUtils.getCalendarForStartDatePagerMinPosition(
                    CalendarUtils.getCalendarForStartDate("2018-01-01").getTimeInMillis());
            // A saved position takes priority over the current-week page.
            currentPage = savedInstanceState != null ? savedInstanceState.getInt(ScheduleCalendarPagerAdapter.PAGE_POSITION) : backwardPages;
            initViewsAndData();
        } if (savedInstanceState != null)
            restoreLastState(savedInstanceState);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        initInterface();
        onTabResumedAndSelected();
        // Runs on every resume, marking the schedule tab as seen.
        PrefsUtilities.instance().saveBooleanToPrefs("KEY_SEEN_MY_SCHEDULE", true);
    }

    /**
     * Call this method when your tab is resumed, or selected in the BottomNavigationView
     */
    private void onTabResumedAndSelected() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onBottomNavigationViewTabSelected(NavigationComponentUtil.MainBottomTab.SCHEDULE);
        }
    }


    private void restoreLastState(Bundle savedInstanceState) {
        // Only updates the field; the pager itself is moved in initViewsAndData when the view is
        // first built.
        currentPage = savedInstanceState.getInt(ScheduleCalendarPagerAdapter.PAGE_POSITION);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ScheduleCalendarPagerAdapter.PAGE_POSITION, currentPage);
    }


    private void initViewsAndData() {
        customPopUp = rootView.findViewById(R.id.customPopUp);

        calendarController = rootView.findViewById(R.id.calendarController);
        calendarController.setOnNavigationListener(this);

        pager = rootView.findViewById(R.id.pager);
        pagerAdapter = new ScheduleCalendarPagerAdapter(getChildFragmentManager(), backwardPages);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        calendarIv = rootView.findViewById(R.id.calendarIv);
        currentDay = rootView.findViewById(R.id.currentDay);
        // Placed after setAdapter so the pager has pages to select.
        setViewPagerPage(this.currentPage);

        calendarController.setTitle(currentPage, backwardPages);

        calendarIv.setOnClickListener(this);
        setCurrentDayLabel();
        initInterface();
    }


    private void initInterface() {
        if (getActivity() != null) {
            // Makes this fragment MainActivity's listener, replacing whichever listener was set
            // before; any other activity type throws ClassCastException, which is only logged.
            try {
                ((MainActivity) getActivity()).listener = this;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The AttrsDownloader callbacks below need no action on this tab.
     */
    @Override
    public void onRefreshBarHeader() {

    }

    @Override
    public void onRefreshAnnouncements() {

    }

    @Override
    public void onSetToolbarBadgeCount() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        if (calendarController != null) calendarController.setTitle(currentPage, backwardPages);
        // The jump-to-today icon and the day label show only away from the current week; for
        // example, with backwardPages 100, page 101 shows them and page 100 hides them.
        if (calendarIv != null) calendarIv.setVisibility(currentPage != backwardPages ? View.VISIBLE : View.GONE);
        if (currentDay != null) currentDay.setVisibility(currentPage == backwardPages ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onNext() {
        pager.setCurrentItem(pager.getCurrentItem() + 1);

    }

    @Override
    public void onPrevious() {
        // ViewPager clamps the target to its valid range, so a previous tap at page 0 stays on
        // page 0.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }


    private void setCurrentDayLabel() {
        // Locale.US keeps the two-digit day in ASCII digits; format receives epoch millis as a
        // Long, which DateFormat accepts as a Number.
        SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.US);
        currentDay.setText(sdf.format(Calendar.getInstance().getTimeInMillis()));
    }


    private void initPager() {
        // A fresh adapter drops every cached week page and rebuilds it, and the pager then lands
        // on the current week, where both indicators are hidden.
        pagerAdapter = new ScheduleCalendarPagerAdapter(this.getChildFragmentManager(), backwardPages);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        currentPage = backwardPages;
        setViewPagerPage(currentPage);

        calendarIv.setVisibility(View.GONE);
        currentDay.setVisibility(View.GONE);
    }


    private void setViewPagerPage(int position) {
        // Keeps currentPage in sync even when no page-selected callback fires, as happens when the
        // pager is already at that position.
        this.currentPage = position;
        pager.setCurrentItem(position);
    }


    @Override
    public void onClick(View view) {
        // Tapping the calendar icon jumps back to the current week and refreshes the header title.
        if (view.getId() == calendarIv.getId()) {
            initPager();
            if (calendarController != null) calendarController.setTitle(currentPage, backwardPages);
        }
    }

    @Override
    public <T> void onResponse(T responseString, String tag) {

    }

    @Override
    public void onMyTeamFetched() {

    }

    @Override
    public void onSubscriptionDetailsFetched() {

    }
}
