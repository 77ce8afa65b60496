/*
 * Pages through schedule weeks, one fragment per week supplied by
 * FragmentScheduleWeekPagerAdapter, and forwards toolbar and menu actions to whichever page
 * fragment is currently visible. initViewPagerAndSetPage builds a fresh adapter and jumps to a
 * position, and the week-navigation methods reach a target week by calling it again with a
 * recomputed position. Both a user page change and the adapter's report that a fragment was
 * created lead to onVisiblePageSelected, which tells the outside listener and the page's
 * BaseScheduleFragment which week is shown. The action methods look up the visible fragment and
 * call the matching method on one of its listeners, doing nothing when none is found. A static
 * factory picks the fragment class for a week, either from a pending reload request or from the
 * stored schedule's status.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.blend.corelib.Fragments.AppBaseFragment;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageShiftView;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentScheduleWeekPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.BaseScheduleFragment;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.FragmentScheduleEditShiftRequirements;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.FragmentSchedulePublished;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.FragmentScheduleReviewAndPublish;
import blend.androidapp.com.blend.BlendNewDev.Fragments.Schedule.FragmentScheduleUnknownStatus;
import blend.androidapp.com.blend.BlendNewDev.Objects.ReloadFragment;
import blend.androidapp.com.blend.BlendNewDev.Objects.ShiftData;

import net.obdanor.template.database.DayShiftEntry;
import net.obdanor.template.database.Schedule;

public class ScheduleViewPager extends ViewPager {
    /**
     * Passed to the adapter, and also used as the page index that the week-navigation methods and
     * checkPage treat as their home position.
     */
    private int backwardPages = 0;
    /**
     * Last selected position, written both by setViewPagerPage and by the page-change callback;
     * the adapter callback compares against it to decide whether a freshly created fragment is the
     * one on screen.
     */
    private int currentPage = 0;
    /**
     * Base position to which setPageByScheduleStartDate adds a week difference; the goTo methods
     * reset it to backwardPages before each jump.
     */
    private int initialPage = 0;

    /**
     * Replaced by a new instance on every initViewPagerAndSetPage call and null before the first
     * one, which is why every lookup below checks it for null.
     */
    private FragmentScheduleWeekPagerAdapter fragmentScheduleWeekPagerAdapter;

    /**
     * Kept so later re-initialisations can reach the support fragment manager; the goTo methods
     * and checkPage read it, so initViewPagerAndSetPage has to run first.
     */
    private FragmentActivity fragmentActivity;

    /**
     * May be null; onVisiblePageSelected then does nothing at all, including the notifications to
     * the BaseScheduleFragment.
     */
    public OnScheduleViewPagerListener listener;

    public interface OnScheduleViewPagerListener {
        /**
         * fragmentByPosition comes from the adapter's sparse array and is null when the fragment
         * for that position has not been created yet.
         */
        void onPageSelected(int currentPage,int backwardPages, Fragment fragmentByPosition);
    }

    /**
     * OnViewPagerFragmentChangeListener used for listener on {@link BaseScheduleFragment}
     */
    public interface OnViewPagerFragmentChangeListener{
        /**
         * Reached through the BaseScheduleFragment's own getter; onFragmentStateVisible is only
         * fired while that fragment is both added and resumed.
         */
        void onPageSelected(@NonNull String startDate,@NonNull String endDate);
        void onFragmentStateVisible();
    }

    public ScheduleViewPager(Context context) {
        super(context);
        // Each constructor registers the page-change listener, so page selection is tracked
        // however the view is created.
        iniLayout();
    }

    public ScheduleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniLayout();
    }

    private void iniLayout() {
        addOnPageChangeListener(onPageChangeListener);
    }


    /**
     * initialize ViewPager
     */
    public void initViewPagerAndSetPage(FragmentActivity fragmentActivity,int currentPage,int backwardPages) {
        // Rebuilds the adapter from scratch rather than reusing the old one, so the set of tracked
        // fragments starts over at each call; initialPage is set to the requested page as well.
        this.fragmentActivity =fragmentActivity;
        this.currentPage =currentPage;
        this.initialPage =currentPage;
        this.backwardPages =backwardPages;
        // The adapter receives backwardPages and the callback that reports each newly created
        // fragment with its position.
        fragmentScheduleWeekPagerAdapter = new FragmentScheduleWeekPagerAdapter(fragmentActivity.getSupportFragmentManager(),backwardPages, onFragmentScheduleWeekPagerAdapterListener);
        setAdapter(fragmentScheduleWeekPagerAdapter);
        // Goes through setViewPagerPage so currentPage already holds the target before fragments
        // are created, letting onFragmentInitialized recognise the page that will be shown.
        setViewPagerPage(currentPage);
    }

    public void goToCurrentScheduleWeekPage(){
        // initialPage is reset to backwardPages so the week difference is added to the home
        // position rather than to wherever earlier navigation left it. With backwardPages 100 and
        // a reported difference of -2, the pager is rebuilt at page 98.
        initialPage = getBackwardPages();
        setPageByScheduleStartDate(CalendarUtils.getCurrentWeekStartDateYYYY_MM_dd());
    }
    public void goToStartDateScheduleWeekPage(@NonNull String startDateYYYY_MM_dd, @NonNull String endDateYYYY_MM_dd){
        // Same reset as above, then the position is derived from the given start date alone.
        initialPage = getBackwardPages();
        setPageByScheduleStartDate(startDateYYYY_MM_dd);
    }
    public void goToNextPage(){
        // ViewPager keeps the requested index within the adapter's range, so on the last page this
        // stays put; page selection then flows through the page-change callback.
        setCurrentItem(getCurrentItem()+1);
    }
    public void goToPreviousPage(){
        // Same as goToNextPage in the other direction; on the first page the index stays at 0.
        setCurrentItem(getCurrentItem()-1);
    }
    private void setViewPagerPage(int pageNum){
        // Recorded before setCurrentItem because the selection callback it triggers reads
        // currentPage.
        currentPage =pageNum;
        setCurrentItem(pageNum);
    }
    private void setPageByScheduleStartDate(@NonNull String startDateYYYY_MM_dd){
        // The difference is computed by CalendarUtils from the start date string, so the string
        // has to be in the format that helper expects.
        int diffWeeks = CalendarUtils.getWeeksDiffForScheduleStartDateToCurrentStartDate(startDateYYYY_MM_dd);
        // Navigates by rebuilding the pager at the new position instead of calling setCurrentItem.
        initViewPagerAndSetPage(getFragmentActivity(),getInitialPage() + diffWeeks,getBackwardPages());
    }


    private void checkPage() {
        // Positions backwardPages and backwardPages + 1 are handled by a plain page change to
        // backwardPages; any other position rebuilds the adapter at that same position. With
        // backwardPages 10, page 11 moves to 10, while page 14 is rebuilt at 14.
        if ((getCurrentPage() == getBackwardPages()) || (getCurrentPage() == (getBackwardPages() + 1))) {
            setViewPagerPage(getBackwardPages());
        } else {
            initViewPagerAndSetPage(getFragmentActivity(),getCurrentPage(),getBackwardPages());
        }
    }


    public void setListener(OnScheduleViewPagerListener listener) {
        this.listener = listener;
    }

    public int getBackwardPages() {
        return backwardPages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getInitialPage() {
        return initialPage;
    }
    public FragmentActivity getFragmentActivity(){
        return fragmentActivity;
    }

    /**
     * Only page selection is handled; scroll progress and scroll state are ignored.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Stored before notifying because onVisiblePageSelected looks up the fragment
                    // by currentPage, not by its argument.
                    currentPage = position;
                    onVisiblePageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };

    /**
     * when Page is selected, when is all Fragments from {@link androidx.viewpager.widget.PagerAdapter}
     * are initialized and added
     */
    private void onVisiblePageSelected(int position) {
        // Everything below depends on the outside listener being set.
        if (listener != null) {
            // notify listener about the Fragment on the current page
            Fragment fragment = getFragmentByPosition(currentPage);
            listener.onPageSelected(currentPage, backwardPages, fragment);

            if(fragment instanceof BaseScheduleFragment) {
                BaseScheduleFragment baseScheduleFragment = (BaseScheduleFragment)fragment;
                OnViewPagerFragmentChangeListener onViewPagerFragmentChangeListener =  baseScheduleFragment.getOnViewPagerFragmentChangeListener();

                // A negative position marks a refresh from reloadFragmentStatePagerAdapter: the
                // fragment's onPageSelected with its week dates is skipped, but the visibility
                // notification below can still fire.
                if(position >=0) {
                    baseScheduleFragment.onPageSelected(baseScheduleFragment.getStartDate(),baseScheduleFragment.getEndDate());
                }

                // The fragment's change listener is only told it is visible when the fragment is
                // attached and resumed, so a fragment still being set up is skipped here.
                if(onViewPagerFragmentChangeListener != null && baseScheduleFragment.isAdded() && baseScheduleFragment.isResumed()) {
                    onViewPagerFragmentChangeListener.onFragmentStateVisible();
                }
            }
        }
    }


    /**
     * when is some Fragment from ViewPager {@link FragmentScheduleWeekPagerAdapter} is initialized
     * than is loaded again selected Fragment by position
     */
    private FragmentScheduleWeekPagerAdapter.OnFragmentScheduleWeekPagerAdapterListener onFragmentScheduleWeekPagerAdapterListener =
            new FragmentScheduleWeekPagerAdapter.OnFragmentScheduleWeekPagerAdapterListener() {

                @Override
                public void onFragmentInitialized(int position,Fragment fragment) {
                    // ViewPager also creates fragments for neighbouring pages; only the one
                    // matching currentPage triggers the notifications, the rest are ignored.
                    if (currentPage == position) {
                        onVisiblePageSelected(position);
                    }
                }
            };

    /**
     * reload {@link FragmentStatePagerAdapter#notifyDataSetChanged()} and reload current Fragment, when is {@link OnViewPagerFragmentChangeListener#onFragmentStateVisible()} called.
     */
    public void reloadFragmentStatePagerAdapter(ReloadFragment reloadFragment){
        // The reload request is stored on the adapter before notifyDataSetChanged so it is already
        // in place during the refresh that call starts.
        if(fragmentScheduleWeekPagerAdapter!=null) {
            fragmentScheduleWeekPagerAdapter.setReloadFragment(reloadFragment);
            fragmentScheduleWeekPagerAdapter.notifyDataSetChanged();
        }
        // Runs even without an adapter; -1 makes the current page re-send its visibility
        // notification without re-sending its dates.
        onVisiblePageSelected(-1);
    }




    /**
     * call exit on Fragment
     */
    public void onExit(){
        // Like every action method below, looks up the calendar-week listener of the visible
        // BaseScheduleFragment and forwards the call; if no such fragment is visible or it has no
        // listener, the action is dropped silently.
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onExit();
        }
    }

    public void onHelp(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onHelp();
        }
    }

    public void onRepeatingShiftsClick(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onRepeatingShiftsClick();
        }
    }
    /**
     * Sorting actions reach only the visible week's fragment, not the other created pages.
     */
    public void onSortShiftsClick(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onSortShiftsClick();
        }
    }
    public void onSortEmployeesClick(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onSortEmployeesClick();
        }
    }
    /**
     * Forwarded with no arguments; the visible fragment decides which week counts as previous.
     */
    public void onCopyPreviousSchedule(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onCopyPreviousSchedule();
        }
    }
    public void onManageDayLabelsClick(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onManageDayLabelsClick();
        }
    }
    public void onCostSalesClick(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onCostSalesClick();
        }
    }
    /**
     * Print, export and screenshot all act on the fragment returned by getVisibleFragment at the
     * moment of the call.
     */
    public void onPrint(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onPrint();
        }
    }
    public void onExportPrintableSchedule(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onExportPrintableSchedule();
        }
    }
    public void onScreenshot(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onScreenshot();
        }
    }
    public void onReset(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onReset();
        }
    }

    public void onAutoFill(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onAutoFill();
        }
    }
    /**
     * Publish and publish-error are forwarded the same way, so a publish result is dropped if the
     * user has moved to a page with no qualifying fragment.
     */
    public void onPublish(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onPublish();
        }
    }
    public void onPublishError(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onPublishError();
        }
    }
    public void onCreateSchedule(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onCreateSchedule();
        }
    }
    public void onSwapModeClosed(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onSwapModeClosed();
        }
    }
    public void onSwapModeSwapped(){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onSwapModeSwapped();
        }
    }
    /**
     * shift_action_type and shiftData are passed through unchanged to the visible fragment's
     * listener.
     */
    public void onScheduleManageShift(@NonNull ManageShiftView.SHIFT_ACTION_TYPE shift_action_type, ShiftData shiftData){
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onScheduleManageShift(shift_action_type,shiftData);
        }
    }

    /**
     * employeeId is a boxed Long and is handed on as is, null included.
     */
    public void onEmployeeCostAndSalesClicked(Long employeeId) {
        ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment = getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment();
        if(scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment.onEmployeeCostAndSalesClicked(employeeId);
        }
    }

    public void onScheduleDisplayTypeChanged(@Nullable PublicEnums.ScheduleDisplayType scheduleDisplayType) {
        // A static flag on ScheduleDaysView decides the scope: when set, every created week
        // fragment gets the new display type, otherwise only the visible one does.
        if(ScheduleDaysView.isDisplayTypeLastSelectedEnabled) {
            setNewScheduleDisplayTypeToAllFragments(scheduleDisplayType);
        }else{
            ScheduleDaysView.OnScheduleDaysViewListener scheduleDaysViewListenerForVisibleBaseScheduleFragment = getScheduleDaysViewListenerForVisibleBaseScheduleFragment();
            if(scheduleDaysViewListenerForVisibleBaseScheduleFragment!=null){
                scheduleDaysViewListenerForVisibleBaseScheduleFragment.onScheduleDisplayTypeChanged(scheduleDisplayType);
            }
        }
    }

    /**
     * Goes to the schedule-days listener rather than the calendar-week listener; the date string
     * and page type are passed through unchanged.
     */
    public void onDayClicked(@NonNull String dayDateEEE_MM_d, int day_of_week, @NonNull PublicEnums.SchedulePageType scheduleDayPageType){
        ScheduleDaysView.OnScheduleDaysViewListener scheduleDaysViewListenerForVisibleBaseScheduleFragment = getScheduleDaysViewListenerForVisibleBaseScheduleFragment();
        if(scheduleDaysViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleDaysViewListenerForVisibleBaseScheduleFragment.onDayClicked(dayDateEEE_MM_d,day_of_week,scheduleDayPageType);
        }
    }
    /**
     * Goes to the visible fragment's day-labels listener with the icon, text and colour position
     * unchanged.
     */
    public void onAddLabel(String iconHex, String description, int selectedColorPosition) {
        ScheduleDayLabelsView.OnScheduleDayLabelsViewListener scheduleDayLabelsViewListenerForVisibleBaseScheduleFragment = getScheduleDayLabelsViewListenerForVisibleBaseScheduleFragment();
        if(scheduleDayLabelsViewListenerForVisibleBaseScheduleFragment!=null){
            scheduleDayLabelsViewListenerForVisibleBaseScheduleFragment.onAddLabel(iconHex,description,selectedColorPosition);
        }
    }


    /**
     * Returns null when no fragment qualifies as visible or it is not a BaseScheduleFragment; the
     * fragment's own getter may also return null, which callers check.
     */
    public ScheduleDaysView.OnScheduleDaysViewListener getScheduleDaysViewListenerForVisibleBaseScheduleFragment(){
        Fragment fragment = getVisibleFragment();
        if(fragment instanceof BaseScheduleFragment) {
            return ((BaseScheduleFragment)fragment).getScheduleDaysViewListener();
        }
        return null;
    }
    public ScheduleDayLabelsView.OnScheduleDayLabelsViewListener getScheduleDayLabelsViewListenerForVisibleBaseScheduleFragment(){
        Fragment fragment = getVisibleFragment();
        if(fragment instanceof BaseScheduleFragment) {
            return ((BaseScheduleFragment)fragment).getScheduleDayLabelsViewListener();
        }
        return null;
    }
    /**
     * Same lookup as the two getters above, returning the calendar-week listener that the action
     * methods use.
     */
    public ScheduleCalendarWeekView.OnScheduleCalendarWeekViewListener getScheduleCalendarWeekViewListenerForVisibleBaseScheduleFragment() {
        Fragment fragment = getVisibleFragment();
        if(fragment instanceof BaseScheduleFragment) {
            return ((BaseScheduleFragment)fragment).getScheduleCalendarWeekViewListener();
        }
        return null;
    }

    private Fragment getFragmentByPosition(int position) {
        // Looks up by pager position as the key; SparseArray.get returns null for a position whose
        // fragment is not stored, and an empty or missing array also yields null.
        if (fragmentScheduleWeekPagerAdapter != null) {
            SparseArray<Fragment> fragmentSparseArray = fragmentScheduleWeekPagerAdapter.getFragmentSparseArray();
            if (fragmentSparseArray != null && fragmentSparseArray.size() > 0) {
                return fragmentSparseArray.get(position);
            }
        }
        return null;
    }
    private Fragment getVisibleFragment(){
        if (fragmentScheduleWeekPagerAdapter != null) {
            SparseArray<Fragment> fragmentSparseArray = fragmentScheduleWeekPagerAdapter.getFragmentSparseArray();
            if (fragmentSparseArray != null && fragmentSparseArray.size() > 0) {
                // SparseArray keeps its keys in ascending order, so fragments are checked from the
                // lowest position up and the first one passing every check is returned.
                for(int i=0;i<(fragmentSparseArray.size());i++){
                    int key = fragmentSparseArray.keyAt(i);
                    Object object = fragmentSparseArray.get(key);
                    if(object instanceof AppBaseFragment) {
                        AppBaseFragment appBaseFragment = (AppBaseFragment)object;
                        // A fragment counts as visible only when the platform's visible and
                        // resumed flags, its context, and the AppBaseFragment visibility flag and
                        // context all agree; if none passes, null is returned.
                        if(appBaseFragment.isVisible() && appBaseFragment.isResumed() && appBaseFragment.getContext()!=null && appBaseFragment.isVisibilityAppBase() && appBaseFragment.getContextAppBase()!=null) {
                            return appBaseFragment;
                        }
                    }
                }
            }
        }
        return null;
    }
    /**
     * set new Selected Schedule Display Type to all Fragments in {@link FragmentScheduleWeekPagerAdapter}
     */
    private void setNewScheduleDisplayTypeToAllFragments(@Nullable PublicEnums.ScheduleDisplayType scheduleDisplayType){
        if (fragmentScheduleWeekPagerAdapter != null) {
            SparseArray<Fragment> fragmentSparseArray = fragmentScheduleWeekPagerAdapter.getFragmentSparseArray();
            if (fragmentSparseArray != null && fragmentSparseArray.size() > 0) {
                // Unlike getVisibleFragment, every stored BaseScheduleFragment is updated,
                // including off-screen neighbours, as long as it is added and has both contexts.
                for(int i=0;i<(fragmentSparseArray.size());i++){
                    int key = fragmentSparseArray.keyAt(i);
                    Object object = fragmentSparseArray.get(key);
                    if(object instanceof BaseScheduleFragment) {
                        BaseScheduleFragment baseScheduleFragment = (BaseScheduleFragment)object;
                        if (baseScheduleFragment.isAdded() && baseScheduleFragment.getContext()!=null && baseScheduleFragment.getContextAppBase() != null) {
                            ScheduleDaysView.OnScheduleDaysViewListener scheduleDaysViewListenerForVisibleBaseScheduleFragment = baseScheduleFragment.getScheduleDaysViewListener();
                            // Fragments whose days listener is not set are skipped rather than
                            // failing the loop.
                            if(scheduleDaysViewListenerForVisibleBaseScheduleFragment!=null){
                                scheduleDaysViewListenerForVisibleBaseScheduleFragment.onScheduleDisplayTypeChanged(scheduleDisplayType);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * get Fragment by start and end date
     */
    public static @NonNull Fragment getScheduleFragmentWithStartEndDates(FragmentScheduleWeekPagerAdapter fragmentScheduleWeekPagerAdapter,@NonNull String startDateYYYY_MM_dd, @NonNull String endDateYYYY_MM_dd, ReloadFragment reloadFragment){
        // Precedence is: a pending reload request matching this exact week, then a missing stored
        // schedule, then the stored schedule's status. The chosen fragment always receives a
        // bundle, either a fresh empty one or the one carried by the reload request.
        Fragment fragment;
        Schedule schedule = Schedule.getScheduleByStartEndDates(startDateYYYY_MM_dd,endDateYYYY_MM_dd);
        Bundle bundle = new Bundle();
        // check for pending Fragment reload - its should be only first fragment on position after is reload called.
        if(reloadFragment!=null && !TextUtils.isEmpty(reloadFragment.getStartDate()) && !TextUtils.isEmpty(reloadFragment.getEndDate()) && !TextUtils.isEmpty(startDateYYYY_MM_dd) && !TextUtils.isEmpty(endDateYYYY_MM_dd) && reloadFragment.getStartDate().equals(startDateYYYY_MM_dd) && reloadFragment.getEndDate().equals(endDateYYYY_MM_dd)){
            // Reload page types map directly to fragment classes, with NONE treated like edit
            // shift requirements.
            switch (reloadFragment.getReloadPageType()) {
                case EDIT_SHIFT_REQUIREMENTS:
                    fragment = new FragmentScheduleEditShiftRequirements();
                    break;
                case REVIEW_AND_PUBLISH:
                    fragment = new FragmentScheduleReviewAndPublish();
                    break;
                case PUBLISHED:
                    fragment = new FragmentSchedulePublished();
                    break;
                case NONE:
                    fragment = new FragmentScheduleEditShiftRequirements();
                    break;
                default:
                    fragment = null;
                    break;
            }
            if(reloadFragment.getBundle()!=null) {
                // The reload request's bundle replaces the empty one, so the rebuilt fragment gets
                // the arguments stored with the request.
                bundle = reloadFragment.getBundle();
            }

            if(fragmentScheduleWeekPagerAdapter!=null) {
                // Clearing the request on the adapter consumes it, so the next fragment built for
                // the same week falls back to the stored status. For example, a REVIEW_AND_PUBLISH
                // reload builds that fragment once; later rebuilds of that week use the database
                // status.
                fragmentScheduleWeekPagerAdapter.setReloadFragment(null);
            }

            // load fragment from DB Data
        }else if(schedule==null) {
            // No stored schedule for the exact start and end dates gives the unknown-status
            // fragment.
            fragment = new FragmentScheduleUnknownStatus();
        }else {
            PublicEnums.SCHEDULE_STATUS scheduleStatus = PublicEnums.SCHEDULE_STATUS.fromId(schedule.getStatus());
            // EDITING, GENERATED and GENERATION_FAILED open review and publish; PUBLISHED opens
            // the published view; GENERATING, NONE, INITIAL_SETUP and any other status open edit
            // shift requirements.
            switch (scheduleStatus) {
                case EDITING:
                    fragment = new FragmentScheduleReviewAndPublish();
                    break;
                case GENERATING:
                    fragment = new FragmentScheduleEditShiftRequirements();
                    break;
                case NONE:
                    fragment = new FragmentScheduleEditShiftRequirements();
                    break;
                case GENERATED:
                    fragment = new FragmentScheduleReviewAndPublish();
                    break;
                case PUBLISHED:
                    fragment = new FragmentSchedulePublished();
                    break;
                case INITIAL_SETUP:
                    if (schedule.getCompletion_percentage() > 0 || DayShiftEntry.hasDayShiftEntries(startDateYYYY_MM_dd,endDateYYYY_MM_dd)) {
                        fragment = new FragmentScheduleEditShiftRequirements();
                    }else{
                        fragment = new FragmentScheduleEditShiftRequirements();
                    }
                    break;
                case GENERATION_FAILED:
                    fragment = new FragmentScheduleReviewAndPublish();
                    break;
                default:
                    fragment = new FragmentScheduleEditShiftRequirements();
            }
        }

        // Arguments are attached only after the branch so every path shares this one step.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Picks the fragment class by exact string comparison of the start date against four fixed
     * values; any other start date gets edit shift requirements, and no arguments are attached.
     */
    public static Fragment getDummyDataForScheduleFragmentForStartEndDates(String startDateYYYY_MM_dd, String endDateYYYY_MM_dd) {
        Fragment fragment = null;

        // DUMMY DATA
        if (startDateYYYY_MM_dd.equals("2020-11-30")){
            fragment = new FragmentScheduleEditShiftRequirements();
        } else if (startDateYYYY_MM_dd.equals("2020-12-07")){
            fragment = new FragmentScheduleEditShiftRequirements();
        } else if (startDateYYYY_MM_dd.equals("2020-12-14")){
            fragment = new FragmentScheduleReviewAndPublish();
        } else if (startDateYYYY_MM_dd.equals("2020-12-21")){
            fragment = new FragmentSchedulePublished();
        } else {
            fragment = new FragmentScheduleEditShiftRequirements();
        }

        return fragment;
    }


}
