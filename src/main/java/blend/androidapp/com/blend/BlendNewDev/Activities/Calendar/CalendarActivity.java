/*
 * Hosts a toolbar, a tab strip and a ViewPager whose pages come from a FragmentPagerAdapter that
 * is built for one selected tab group. onCreate restores the tab group and page from saved state,
 * or uses TabCalendar and page 0 when there is none. It then wires the adapter, pager and tabs,
 * installs custom tab views and connects the toolbar button and two fabs to toast messages.
 * onCreate needs viewPager, tabLayout, fabPrev, fabNext, barBtn1 and toolbarTitle to be non-null
 * after super.onCreate, and initActivityLayoutStyle assigns them only for this layout style.
 * gotoTabWithPage swaps the tab group and reloads the adapter, which scrolls every fragment's list
 * back to the top.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Calendar;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.R;

import com.google.android.material.tabs.TabLayout;

public class CalendarActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "CalendarActivity";

    /**
     * Returned by getActivityLayoutStyle and compared in initActivityLayoutStyle to decide whether
     * the views get bound.
     */
    private static final int Activity_Toolbar1_TabViewpager = R.layout.activity_toolbar1_tabviewpager;


    //Tab Layout | View pager
    private static final String KEY_SELECTED_TAB = "selectedTab";
    /**
     * Bundle keys; the tab group is saved as a string so that onCreate can turn it back into the
     * enum with valueOf.
     */
    private static final String KEY_SELECTED_PAGE = "selectedPage";
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * selectedTab is the group the adapter is filled for; initialPage is the page shown after each
     * load and the tab that gets the selected style.
     */
    public FragmentPagerAdapter.Tab selectedTab;
    public int initialPage = 0;

    //Fabs
    public FrameLayout fabPrev;
    public FrameLayout fabNext;

    //Custom Tab;
    public static final int customTabLayoutID = R.layout.custom_view2_tab;

    //Swipe ViewPager Pager
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        // Besides the pager's own calls, this is invoked by hand after setCurrentItem in onCreate
        // and in reloadFragmentPagerAdapter, so logic added here also runs for the first page.
        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


    /**
     * Restyles tab custom views through the adapter; initTabLayoutWithCustomViewTabs also calls it
     * directly to give each tab its starting style.
     */
    private TabLayout.OnTabSelectedListener OnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            fragmentPagerAdapter.setOnTabSelectedView(tabLayout, tab, R.layout.custom_view2_tab );

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

            fragmentPagerAdapter.setOnTabUnSelectedView(tabLayout, tab, R.layout.custom_view2_tab);

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    //Activity / Fragments
    @Override
    public int getActivityLayoutStyle() {
        return Activity_Toolbar1_TabViewpager;
    }


    @Override
    protected void initActivityLayoutStyle() {
        super.initActivityLayoutStyle();
        // The view fields are assigned only for this layout style; for any other style they stay
        // null and onCreate would fail at viewPager.setAdapter.
        if(activityLayoutStyle == Activity_Toolbar1_TabViewpager){
            toolbar = findViewById(R.id.toolbar);
            initializeToolbar(toolbar);
            toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
            appbar = findViewById(R.id.appbarLayout);
            barBtn1 = findViewById(R.id.bar_relative1);

            viewPager = findViewById(R.id.viewpager);
            tabLayout = findViewById(R.id.sliding_tabs);

            fabPrev = findViewById(R.id.fabPrev);
            fabNext = findViewById(R.id.fabNext);
        }
    }

    @Override
    public int getContentViewForLayoutStyleInBase() {
        return 0;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the key is absent, getString returns null and valueOf throws NullPointerException; a
        // name that matches no constant throws IllegalArgumentException.
        if (savedInstanceState != null) {
            String selectedTabString = savedInstanceState.getString(KEY_SELECTED_TAB);
            int selectedPage = savedInstanceState.getInt(KEY_SELECTED_PAGE, 0);
            selectedTab = FragmentPagerAdapter.Tab.valueOf(selectedTabString);
            initialPage = selectedPage;
        }
        else{
            selectedTab = FragmentPagerAdapter.Tab.TabCalendar;
            initialPage = 0;
        }


        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), this,
                selectedTab);


        // The adapter must be set before setCurrentItem and setupWithViewPager, because the pages
        // and tabs come from it.
        viewPager.setAdapter(fragmentPagerAdapter);

        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(initialPage);


        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views are installed
        // only after this call and after the listener is registered.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(OnTabSelectedListener);
        initTabLayoutWithCustomViewTabs(R.layout.custom_view2_tab);

        pageChangeListener.onPageSelected(initialPage);


        barBtn1.setOnClickListener(this);
        fabPrev.setOnClickListener(this);
        fabNext.setOnClickListener(this);

        toolbarTitle.setText("Calendar");
        initializeToolbarScrollingFlags(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This round-trips with valueOf in onCreate only while the enum's toString returns its
        // constant name.
        outState.putString(KEY_SELECTED_TAB, selectedTab.toString());
        outState.putInt(KEY_SELECTED_PAGE, viewPager.getCurrentItem());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //Buttons
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // All three buttons only show a toast.
        if (id == barBtn1.getId()) {
            Toast.makeText(this, "Bar Btn Clicked", Toast.LENGTH_LONG).show();
        }
        else if (id == fabPrev.getId()) {
            Toast.makeText(this, "Fab Previous Clicked", Toast.LENGTH_LONG).show();

        }
        else if (id == fabNext.getId()) {
            Toast.makeText(this, "Fab Next Clicked", Toast.LENGTH_LONG).show();

        }
    }



//config tab
    public void initTabLayoutWithCustomViewTabs(int customTabLayoutID) {
        // Each tab gets the adapter's custom view and then its style. For example, with 3 tabs and
        // initialPage 1, tab 1 gets the selected style and tabs 0 and 2 get the unselected style.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = fragmentPagerAdapter.getTabCustomView(tabLayout, i, customTabLayoutID);
                tab.setCustomView(customView);

                if (i == initialPage)
                    OnTabSelectedListener.onTabSelected(tab);
                else
                    OnTabSelectedListener.onTabUnselected(tab);

            }
        }
    }

    //custom tabs
    public void gotoTabWithPage(FragmentPagerAdapter.Tab newSelectedTab, int selectedPagePosition) {
        // Selecting the current group returns early and ignores selectedPagePosition, so
        // gotoTabWithPage(selectedTab, 2) leaves the pager where it is.
        if (newSelectedTab == selectedTab)
            return;

        selectedTab = newSelectedTab;
        initialPage = selectedPagePosition;

        reloadFragmentPagerAdapter();
    }

    public void reloadFragmentPagerAdapter() {
        // The fragments are replaced before notifyDataSetChanged so the pager reads the new set,
        // and only then is the page moved.
        fragmentPagerAdapter.setFragmentsForSelectedTab(selectedTab);

        fragmentPagerAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(initialPage);
        pageChangeListener.onPageSelected(initialPage);


        // Every fragment's list is put back at position 0, so the new group starts at its first
        // item.
        reloadFragmentsRecyclerViewPositionsToTop();
    }

    public BaseFragment getCurrentVisibleFragment(){
        // Returns the first fragment, in adapter order, that has a list, is visible and resumed,
        // and has a context; returns null if none qualifies.
        if(fragmentPagerAdapter != null && fragmentPagerAdapter.fragments != null && fragmentPagerAdapter.fragments.size() > 0){
            for (BaseFragment fragment : fragmentPagerAdapter.fragments) {
                if(fragment != null && fragment.recyclerView != null && fragment.isVisibilityAppBase() && fragment.isResumed()
                        && fragment.getContextAppBase() != null){
                    return fragment;
                }
            }
        }


        return null;
    }

    public void reloadFragmentsRecyclerViewPositionsToTop(){
        if(fragmentPagerAdapter != null && fragmentPagerAdapter.fragments != null && fragmentPagerAdapter.fragments.size() > 0){
            for (BaseFragment fragment : fragmentPagerAdapter.fragments) {
                if(fragment != null && fragment.recyclerView != null){
                    RecyclerView.LayoutManager lm = fragment.recyclerView.getLayoutManager();
                    // Only LinearLayoutManager and its subclasses are reset; lists with any other
                    // layout manager keep their scroll position.
                    if(lm instanceof LinearLayoutManager){
                        ((LinearLayoutManager) lm).scrollToPosition(0);
                    }
                }
            }
        }
    }

    public void scrollSmoothToTopForVisibleFragment(){
        final BaseFragment fragment = getCurrentVisibleFragment();
        // getCurrentVisibleFragment only returns fragments whose recyclerView is non-null, so
        // dereferencing it here is covered.
        if(fragment != null && fragment.recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            fragment.recyclerView.smoothScrollToPosition(0);
        }
    }
}
