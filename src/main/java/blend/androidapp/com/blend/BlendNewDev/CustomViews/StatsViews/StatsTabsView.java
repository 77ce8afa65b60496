/*
 * Wraps a TabLayout inflated from layout_stats_tabs_view and turns its tab positions into
 * StatsTabsViewTab values for one listener. Enum ids double as tab positions, so setSelectedTab
 * picks a tab by id and onTabSelected maps a selected position back to the enum before calling the
 * listener. The weekly tab is selected during construction, before any listener can be set, so a
 * listener set afterwards only hears later selections.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import blend.androidapp.com.blend.R;

import com.google.android.material.tabs.TabLayout;

public class StatsTabsView extends FrameLayout implements TabLayout.OnTabSelectedListener {

    /**
     * Each id is the zero-based position of the matching tab in the TabLayout, from 0 for daily to
     * 3 for yearly.
     */
    public enum StatsTabsViewTab
    {
        DAILY_TAB (0),
        WEEKLY_TAB (1),
        MONTHLY_TAB (2),
        YEARLY_TAB (3);

        private int id;
        StatsTabsViewTab(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
        /**
         * Linear search over the four values; an id with no match, such as 7 or -1, yields
         * WEEKLY_TAB, the same tab the view starts on.
         */
        public static StatsTabsViewTab fromId(int id) {
            for (StatsTabsViewTab type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return StatsTabsViewTab.WEEKLY_TAB;
        }
    }

    public interface OnStatsTabsViewListener {
        abstract void onTabSelected(StatsTabsViewTab statsTabsViewTabSelected);
    }

    private OnStatsTabsViewListener listener;

    private TabLayout tabLayout;

    public StatsTabsView(@NonNull Context context) {
        super(context);
        init();
    }

    public StatsTabsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatsTabsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // ******************************************************************************** Init Methods

    private void init() {
        // Inflate the layout
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_stats_tabs_view, null);
        // Because inflate gets no root, the XML root's own layout attributes are not applied;
        // addView gives the child the FrameLayout's default parameters instead.
        addView(layout);

        // Find the views
        tabLayout = layout.findViewById(R.id.tabLayout);

        // Set views listeners
        tabLayout.addOnTabSelectedListener(this);

        // Set default selected tab
        setSelectedTab(StatsTabsViewTab.WEEKLY_TAB);
    }

    // ******************************************************************************* Public Methods

    public void setListener(OnStatsTabsViewListener listener) {
        this.listener = listener;
    }

    /**
     * getTabAt returns null for a position outside the tab count, so the check skips selection
     * instead of failing. Selecting the tab that is already selected goes to onTabReselected,
     * which does nothing here.
     */
    public void setSelectedTab(StatsTabsViewTab selectedTab) {

        // Get the tab at the selected tab's position
        TabLayout.Tab tabToBeSelected = tabLayout.getTabAt(selectedTab.getId());

        // Set selected tab
        if(tabToBeSelected != null)
            tabToBeSelected.select();
    }

    // ******************************************************************** OnTabSelectedListener

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The position is compared to each enum id in turn; a position beyond 3 matches none and
        // no callback is made. The listener may still be null, as during the default selection
        // made in init.
        if(tab.getPosition() == StatsTabsViewTab.DAILY_TAB.getId()) {
            if(listener != null)
                listener.onTabSelected(StatsTabsViewTab.DAILY_TAB);
        }
        else if(tab.getPosition() == StatsTabsViewTab.WEEKLY_TAB.getId()) {
            if(listener != null)
                listener.onTabSelected(StatsTabsViewTab.WEEKLY_TAB);
        } else if(tab.getPosition() == StatsTabsViewTab.MONTHLY_TAB.getId()) {
            if(listener != null)
                listener.onTabSelected(StatsTabsViewTab.MONTHLY_TAB);
        }
        else if(tab.getPosition() == StatsTabsViewTab.YEARLY_TAB.getId()) {
            if(listener != null)
                listener.onTabSelected(StatsTabsViewTab.YEARLY_TAB);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
