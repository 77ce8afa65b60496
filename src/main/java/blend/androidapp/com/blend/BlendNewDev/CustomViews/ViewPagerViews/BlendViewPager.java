/*
 * Extends ViewPager so it tracks the selected page and forwards every page-change callback to one
 * optional OnBlendViewPagerListener. Both constructors register the internal listener before any
 * caller can set an adapter. On each selection it updates currentPage before forwarding.
 * initViewPagerAndSetPage sets the adapter and then jumps to the starting page.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.ViewPagerViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BlendViewPager extends ViewPager {

    private FragmentActivity fragmentActivity;
    private PagerAdapter adapter;

    public OnBlendViewPagerListener listener;
    private int currentPage = 0, initialPage = 0;

    /**
     * Each callback checks listener for null, so events that arrive before setListener, or while
     * no listener is set, are dropped rather than queued.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            if (listener != null) listener.onPageScrolled(i, v, i1);
        }

        @Override
        public void onPageSelected(int i) {
            currentPage = i;
            if (listener != null) listener.onPageSelected(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            if (listener != null) listener.onPageScrollStateChanged(i);
        }
    };

    public BlendViewPager(Context context) {
        super(context);
        iniLayout();
    }

    public BlendViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniLayout();
    }

    private void iniLayout() {
        addOnPageChangeListener(onPageChangeListener);
    }

    public void setListener(OnBlendViewPagerListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter is set before setCurrentItem because ViewPager ignores a page change while it
     * has no adapter. initialPage keeps the starting index, while currentPage follows later
     * selections.
     */
    public void initViewPagerAndSetPage(FragmentActivity fragmentActivity, PagerAdapter adapter, int currentPage) {
        this.fragmentActivity = fragmentActivity;
        this.currentPage = currentPage;
        this.initialPage = currentPage;
        setAdapter(adapter);
        setViewPagerPage(currentPage);
    }

    private void setViewPagerPage(int currentPage) {
        this.currentPage = currentPage;
        setCurrentItem(currentPage);
    }

    public interface OnBlendViewPagerListener {
        void onPageScrolled(int i, float v, int i1);

        void onPageSelected(int i);

        void onPageScrollStateChanged(int i);
    }
}
