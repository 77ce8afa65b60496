/*
 * Pages a daily view over an effectively unbounded range of dates. Each pager position becomes a
 * page offset from backwardPages, which CalendarUtils turns into a date string relative to
 * initDate for a new FragmentDailyView. Created fragments are cached in fragmentSparseArray by
 * position until destroyItem drops them, and the listener is told of each new one. getItemPosition
 * returns POSITION_NONE and saveState returns null, so a data-set change rebuilds the visible
 * pages and no pager state is saved.
 */
package blend.androidapp.com.blend.BlendNewDev.FragmentAdapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Fragments.DailyView.FragmentDailyView;
import blend.androidapp.com.blend.BlendNewDev.Objects.ReloadFragment;

public class FragmentDailyViewPagerAdapter extends FragmentStatePagerAdapter {
    private int backwardPages = 0;
    private String initDate = "";
    /**
     * Public key under which each page's date string is stored in the fragment arguments.
     */
    public static final String EXTRA_DATE = "EXTRA_DATE_KEY";
    private SparseArray<Fragment> fragmentSparseArray = new SparseArray<>();
    private OnFragmentDailyViewPagerAdapterListener listener;
    private ReloadFragment reloadFragment; // interface to reload purpose

    public FragmentDailyViewPagerAdapter(FragmentManager fm, int backwardPages, String initDate, OnFragmentDailyViewPagerAdapterListener listener) {
        super(fm);
        this.backwardPages = backwardPages;
        this.initDate = initDate;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragmentSparseArray.get(position) == null) {
            // Example: with backwardPages 500, position 503 gives page 3 and position 498 gives
            // page -2, and each is passed with initDate to
            // CalendarUtils.getDailyViewPagerDateForPage.
            int page = position - backwardPages;
            String date = CalendarUtils.getDailyViewPagerDateForPage(initDate, page);
            FragmentDailyView fragmentDailyView = new FragmentDailyView();
            Bundle bundle;
            if (fragmentDailyView.getArguments() == null) {
                bundle = new Bundle();
            } else {
                bundle = fragmentDailyView.getArguments();
            }
            bundle.putString(EXTRA_DATE, date);
            fragmentDailyView.setArguments(bundle);
            // The fragment is cached before the listener runs, so getFragmentSparseArray already
            // contains it inside onFragmentInitialized.
            fragmentSparseArray.append(position, fragmentDailyView);
            if (listener != null) {
                listener.onFragmentInitialized(position, fragmentDailyView);
            }
        }
        return fragmentSparseArray.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // Removing the entry makes the next getItem for this position build a fresh fragment with
        // a newly computed date instead of reusing the destroyed one.
        fragmentSparseArray.remove(position);
    }

    public SparseArray<Fragment> getFragmentSparseArray() {
        return fragmentSparseArray;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup viewGroup) {
        try {
            // A NullPointerException from the superclass commit is caught and printed to standard
            // output, so the pager keeps running instead of propagating it.
            super.finishUpdate(viewGroup);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;

    }

    public void setListener(OnFragmentDailyViewPagerAdapterListener listener) {
        this.listener = listener;
    }

    public ReloadFragment getReloadFragment() {
        return reloadFragment;
    }

    public void setReloadFragment(ReloadFragment reloadFragment) {
        this.reloadFragment = reloadFragment;
    }

    public interface OnFragmentDailyViewPagerAdapterListener {
        void onFragmentInitialized(int position, Fragment fr);
    }
}
