/*
 * Shows the task list as tabbed pages: a ViewPager2 whose pages come from
 * FragmentTaskListPagerAdapter, with a TabLayout kept in step by a TabLayoutMediator. The pager is
 * not built in onCreate, because the adapter needs to know whether the user is a manager. onCreate
 * therefore starts an async profile lookup, and the pager and tabs are set up only in its
 * callback. The page to open first comes from the EXTRA_INIT_PAGE intent extra, and onDestroy
 * removes the page and tab listeners that setup registers.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.TaskList;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentTaskListPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.TaskViewModel;
import blend.androidapp.com.blend.R;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import net.obdanor.template.database.MyProfile;

public class TaskListActivity extends BaseActivity {
    private static final String TAG = "TaskListActivity";
    private static final int Activity_Layout = R.layout.activity_task_list;
    /**
     * Intent extra key read in onCreate: callers put the index of the tab to open, and a missing
     * extra means page 0.
     */
    public static final String EXTRA_INIT_PAGE = "EXTRA_INIT_PAGE_KEY";

    private int initialPage = 0;

    private FragmentTaskListPagerAdapter viewPagerAdapter;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;

    private TaskViewModel mTaskViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up only after super.onCreate, because this class never sets a content
        // view itself and supplies its layout through getActivityLayoutStyle.
        super.onCreate(savedInstanceState);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The index is held until the pager exists. For example, an extra of 1 is applied by
        // setCurrentItem(1) only after the adapter is set, since the pager has no pages before
        // that.
        initialPage = getIntent().getIntExtra(EXTRA_INIT_PAGE, 0);

        mTaskViewModel = new ViewModelProvider(this).get(TaskViewModel.class);

        fetchMyProfileAsyncAndSetUI();
    }

    private void fetchMyProfileAsyncAndSetUI() {
        new TaskRunner().executeAsync(
                //MY PROFILE
                () -> {
                    try {
                        return MyProfile.getMyProfile();
                    }
                    catch (Exception ignored) {
                        return null;
                    }
                },
                //UI
                (profile) -> {
                    // A failed lookup arrives here as a null profile. A null profile or null user
                    // counts as not a manager, so the pager is still built, with isManager false.
                    boolean isManager = profile != null && profile.getUser() != null && profile.getUser().getIs_manager();
                    initViewPagerWithTabLayout(isManager);
                }
        );
    }

    private void initViewPagerWithTabLayout(boolean isManager) {
        //VIEW PAGER
        viewPagerAdapter = new FragmentTaskListPagerAdapter(this, isManager);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.registerOnPageChangeCallback(onPageChangeListener);
        //IMPORTANT: CALL ONCE WE SET THE ADAPTER ON A VIEW PAGER
        viewPager.setCurrentItem(initialPage);

        //TAB LAYOUT
        //EMPTY LISTENER
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        //TAB TITLES ARE SYNCED WITH THE VIEW PAGER THROUGH THE TAB LAYOUT MEDIATOR
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Titles come from the adapter by position, so the tab count and labels follow the
                // adapter's pages.
                tab.setText(viewPagerAdapter.getTabTitle(position));
            }
        }).attach();

        //IMPORTANT: CHANGE FONT TABLAYOUT
        //NOTE: HERE WE CAN CHANGE THE FONT STYLE AND SIZE IF WE WANT TO
        WidgetUtils.changeTabsLayoutFontStyle(this, tabLayout, FontUtils.FontStyle.MontserratBlack, 11);
    }

    @Override
    protected void onDestroy() {
        //IMPORTANT: ALWAYS UNREGISTER LISTENERS
        super.onDestroy();
        viewPager.unregisterOnPageChangeCallback(onPageChangeListener);
        tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
    }

    private final ViewPager2.OnPageChangeCallback onPageChangeListener
            = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

        }
    };
    private final TabLayout.OnTabSelectedListener onTabSelectedListener
            = new TabLayout.OnTabSelectedListener() { //EMPTY LISTENER

        @Override
        public void onTabSelected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    @Override
    public int getActivityLayoutStyle() {return Activity_Layout;}
}
