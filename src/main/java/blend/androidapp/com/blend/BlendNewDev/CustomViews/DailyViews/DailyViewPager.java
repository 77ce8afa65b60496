/*
 * Hosts the daily view's day pages in a ViewPager that only code can page, because touch handling
 * is switched off. initViewPagerAndSetPage must run first: it stores the activity and page
 * counters, builds the adapter from the backward page count and schedule, and jumps to the initial
 * page. Page selection and the adapter's fragment-created callback both lead into
 * onVisiblePageSelected, which looks up the fragment for currentPage, reports it to the outside
 * listener and then tells the fragment it is shown.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentDailyViewPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.DailyView.BaseDailyViewFragment;

public class DailyViewPager extends ViewPager {
    private FragmentDailyViewPagerAdapter fragmentDailyViewPagerAdapter;
    /**
     * Handed on unchanged to the adapter and to the listener; the pager does no arithmetic with
     * it.
     */
    private int backwardPages = 0;
    private int currentPage = 0;
    private int initialPage = 0;

    private OnDailyViewPagerListener listener;

    private FragmentActivity fragmentActivity;

    public DailyViewPager(@NonNull Context context) {
        super(context);
        iniLayout();
    }

    public DailyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniLayout();
    }

    private void iniLayout() {
        addOnPageChangeListener(onPageChangeListener);
    }

    public void initViewPagerAndSetPage(FragmentActivity fragmentActivity, int initialPage, int backwardPages, String schedule) {
        this.fragmentActivity = fragmentActivity;
        this.currentPage = initialPage;
        this.initialPage = initialPage;
        this.backwardPages = backwardPages;
        fragmentDailyViewPagerAdapter = new FragmentDailyViewPagerAdapter(fragmentActivity.getSupportFragmentManager(), backwardPages, schedule, onFragmentDailyViewPagerAdapterListener);
        setAdapter(fragmentDailyViewPagerAdapter);

        setViewPagerPage(initialPage);
    }

    public interface OnDailyViewPagerListener {
        void onPageSelected(int currentPage, int backwardPages, Fragment fragment);
    }

    public void setListener(OnDailyViewPagerListener listener) {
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

    public FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }

    public void goToNextPage() {
        // ViewPager clamps the target to the adapter's range, so on the first or last page these
        // calls leave the page where it is.
        setCurrentItem(getCurrentItem() + 1);
    }

    public void goToPreviousPage() {
        setCurrentItem(getCurrentItem() - 1);
    }

    /**
     * Both touch methods return false, so swipes neither start a drag nor get consumed; pages
     * change only through goToNextPage, goToPreviousPage or the initial setup.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    private void setViewPagerPage(int page) {
        currentPage = page;
        setCurrentItem(page);
    }

    /**
     * Handles a page whose fragment did not exist yet when it was selected: once the adapter
     * creates the fragment for currentPage, the same notification runs, and fragments created for
     * other positions are ignored.
     */
    private FragmentDailyViewPagerAdapter.OnFragmentDailyViewPagerAdapterListener onFragmentDailyViewPagerAdapterListener =
            new FragmentDailyViewPagerAdapter.OnFragmentDailyViewPagerAdapterListener() {
        @Override
        public void onFragmentInitialized(int position, Fragment fragment) {
            if (currentPage == position) {
                onVisiblePageSelected(position);
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // currentPage must be updated before notifying, because onVisiblePageSelected looks up
            // the fragment by currentPage, not by the position it is passed.
            currentPage = i;
            onVisiblePageSelected(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


    /**
     * Obtained from each BaseDailyViewFragment; only onFragmentStateVisible is called from this
     * class.
     */
    public interface OnViewPagerFragmentChangeListener {
        void onPageSelected(String schedule);
        void onFragmentStateVisible();
    };

    private void onVisiblePageSelected(int position) {
        // Everything below, including the fragment's own onPageSelected, runs only when an outside
        // listener is set. If the fragment has not been created yet, the listener still receives
        // the call, with null.
        if (listener != null) {
            Fragment fragment = getFragmentByPosition(currentPage);
            listener.onPageSelected(currentPage, backwardPages, fragment);
            if (fragment instanceof BaseDailyViewFragment) {
                BaseDailyViewFragment baseDailyViewFragment = (BaseDailyViewFragment) fragment;
                OnViewPagerFragmentChangeListener onViewPagerFragmentChangeListener =
                        baseDailyViewFragment.getOnViewPagerFragmentChangeListener();
                if (position >= 0) {
                    baseDailyViewFragment.onPageSelected(baseDailyViewFragment.getDate());
                }
                // The visibility callback fires only for a fragment that is both added and
                // resumed, so a fragment that is still attaching is not told it is visible.
                if (onViewPagerFragmentChangeListener != null && baseDailyViewFragment.isAdded() &&
                        baseDailyViewFragment.isResumed()) {
                    onViewPagerFragmentChangeListener.onFragmentStateVisible();
                }
            }
        }
    }

    @Nullable
    private Fragment getFragmentByPosition(int position) {
        if (fragmentDailyViewPagerAdapter != null) {
            SparseArray<Fragment> fragmentSparseArray = fragmentDailyViewPagerAdapter.getFragmentSparseArray();
            // A null or empty array gives null, and so does a position with no entry.
            if (fragmentSparseArray != null && fragmentSparseArray.size() > 0) {
                return fragmentSparseArray.get(position);
            }
        }

        return null;
    }

    @Nullable
    public Fragment getVisibleFragment() {
        return getFragmentByPosition(currentPage);
    }

    @NonNull
    public SparseArray<Fragment> getAllCreatedFragments() {
        if (fragmentDailyViewPagerAdapter != null) {
            return fragmentDailyViewPagerAdapter.getFragmentSparseArray();
        }

        // Before initViewPagerAndSetPage there is no adapter, so a new empty array is returned
        // instead of null.
        return new SparseArray<>();
    }
}
