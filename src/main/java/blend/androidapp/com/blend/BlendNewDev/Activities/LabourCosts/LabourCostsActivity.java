package blend.androidapp.com.blend.BlendNewDev.Activities.LabourCosts;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ViewPagerViews.BlendViewPager;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentLabourCostsPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.LabourCosts.BaseLabourCostFragment;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnLabourCostsListener;
import blend.androidapp.com.blend.R;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Hosts the labour cost fragments in a tabbed pager. Both the toolbar back icon and Done ask every
 * fragment to save. The activity closes with RESULT_OK only after both API update callbacks have
 * reported success.
 */
public class LabourCostsActivity extends BaseActivity implements OnLabourCostsListener
{
    private static final String TAG = LabourCostsActivity.class.getSimpleName();

    private static final int Activity_Layout = R.layout.activity_labour_costs;

    /**
     * If this extra is absent, employeeId falls back to -1.
     */
    public static final String EXTRA_DATA_EMPLOYEE_ID = "EXTRA_DATA_EMPLOYEE_ID_KEY";

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private TabLayout tabLayout;
    private BlendViewPager viewPager;
    //-------------------------- MAIN OBJECTS FOR TAB LAYOUT --------------------------//
    private FragmentLabourCostsPagerAdapter viewPagerAdapter;
    //-------------------------- MAIN DATA OBJECTS --------------------------//
    private Long employeeId = -1L;
    //--------------------------------------------------------------------------------------------------------//
    public interface OnLabourCostsActivityListener
    {
        /**
         * Sent to each fragment through the listener it exposes with
         * getLabourCostsActivityListener().
         */
        void onRefreshData();
        void onToolbarDoneClicked();
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // Get employee id value from activity extra
        employeeId = getIntent().getLongExtra(EXTRA_DATA_EMPLOYEE_ID, -1);

        initToolbar();
        // employeeId has to be read from the intent before this call, because the pager adapter
        // receives it at construction.
        initViewPagerWithTabLayout();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Force hardware back button as per layout navigation
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The hardware back key behaves like the toolbar back icon: fragments are asked to save
            // before the screen closes.
            onToolbarDoneClickAllFragments();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLabourCostsActivityUIRefresh()
    {
    }

    /*
       * INITIALIZE TOOLBAR VARIABLES AND SETUP LISTENERS
       */
    private void initToolbar()
    {
        // Initialize main activity toolbar for our current parent activity
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        // Initialize main activity toolbar scrolling
        super.initializeToolbarScrollingFlags(false);

        // Initialize toolbarBackTitle custom view TextViews
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.drawer_row_costs_sales).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));

        // Set Activity toolbar colors
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));

        // Set toolbar Desc visibility
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");

        // Initialize Listener
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener()
        {
            @Override
            public void onBackClick() {
                // The back icon behaves like Done: fragments are asked to save, and the screen
                // only closes once both update callbacks have reported.
                onToolbarDoneClickAllFragments();
            }

            @Override
            public void onRightTextClick() {
                onToolbarDoneClickAllFragments();
            }
        });
    }

    /*
     * TOOLBAR BACK ICON CLICKED
     */
    private void onToolbarBackClicked()
    {
        // RESULT_OK is set on every exit through here, so the caller always gets a result to react
        // to.
        setResult(RESULT_OK);
        onBackPressed();
    }

    /*
     * INITIALIZE VIEWPAGER
     */
    private void initViewPagerWithTabLayout()
    {
        // Init our ViewPager object listener reference and add adapter with fragments
        viewPager.setListener(onBlendViewPagerListener);
        // Set adapter to tab layout and set current page
        viewPagerAdapter = new FragmentLabourCostsPagerAdapter(this, getSupportFragmentManager(), employeeId);
        // The pager opens on the LABOUR_COST page, not on the first position.
        viewPager.initViewPagerAndSetPage(this, viewPagerAdapter, FragmentLabourCostsPagerAdapter.LabourCostPageIds.LABOUR_COST.getId());
        // Initialize tab layout
        tabLayout.setupWithViewPager(viewPager);
        // Change tabs layout TextView font
        WidgetUtils.changeTabsLayoutFontStyle(this, tabLayout, FontUtils.FontStyle.MontserratBlack, 11);
    }

    /*
     * BLEND VIEW PAGER LISTENER OBJECT
     */
    private BlendViewPager.OnBlendViewPagerListener onBlendViewPagerListener = new BlendViewPager.OnBlendViewPagerListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position)
        {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /*
     * REFRESH ALL FRAGMENTS DATA
     */
    private void onRefreshAllFragmentsData()
    {
        if (viewPagerAdapter != null && viewPagerAdapter.getFragmentList() != null)
        {
            List<BaseLabourCostFragment> fragmentList = viewPagerAdapter.getFragmentList();
            if (fragmentList != null && fragmentList.size() > 0)
            {
                for (BaseLabourCostFragment f : fragmentList)
                {
                    if (f != null && f.getLabourCostsActivityListener() != null)
                        f.getLabourCostsActivityListener().onRefreshData();
                }
            }
        }
    }

    /*
     * REFRESH CURRENT FRAGMENT DATA BY POSITION
     */
    private void onRefreshFragmentData(int position)
    {
        if (viewPagerAdapter != null)
        {
            BaseLabourCostFragment f = viewPagerAdapter.getFragmentByPosition(position);
            if (f != null && f.getLabourCostsActivityListener() != null)
                f.getLabourCostsActivityListener().onRefreshData();
        }
    }

    /*
     * ON TOOLBAR TICK
     */
    private void onToolbarDoneClickAllFragments()
    {
        // Null fragments and fragments with no listener are skipped, so they never receive
        // onToolbarDoneClicked.
        if (viewPagerAdapter != null && viewPagerAdapter.getFragmentList() != null)
        {
            List<BaseLabourCostFragment> fragmentList = viewPagerAdapter.getFragmentList();
            if (fragmentList != null && fragmentList.size() > 0)
            {
                for (BaseLabourCostFragment f : fragmentList)
                {
                    if (f != null && f.getLabourCostsActivityListener() != null)
                        f.getLabourCostsActivityListener().onToolbarDoneClicked();
                }
            }
        }
    }

    /*
     * CHECK FOR ALL API UPDATES STATUS
     */
    private boolean apiUpdateProjectedSalesTemplateFinished = false;
    /**
     * These flags start false and nothing shown resets them. Once both are true, the activity
     * closes in whichever callback arrives second.
     */
    private boolean apiUpdateEmployeesPayrollsFinished = false;

    /**
     * Closes only after both updates have reported success, in either order.
     */
    private void checkIfAllApiUpdatesFinished()
    {
        // If all API updates are finished - return to parent activity
        if (apiUpdateProjectedSalesTemplateFinished && apiUpdateEmployeesPayrollsFinished)
            onToolbarBackClicked();
    }

    /*
     * API UPDATE STATUS CALLBACKS - MARK EACH UPDATE AS FINISHED
     */
    @Override
    public void onApiUpdateProjectedSalesTemplateStatus(BaseLabourCostFragment fragment, boolean success)
    {
            // The update counts as finished only when it succeeded, so a failed update keeps the
            // screen open.
            apiUpdateProjectedSalesTemplateFinished = success;
            // If all API updates are finished - return to parent activity
            checkIfAllApiUpdatesFinished();


    }

    @Override
    public void onApiUpdateEmployeesPayrollsStatus(BaseLabourCostFragment fragment, boolean success)
    {
        // As with the sales template, the update counts as finished only when it succeeded.
        apiUpdateEmployeesPayrollsFinished = success;
        // If all API updates are finished - return to parent activity
        checkIfAllApiUpdatesFinished();
    }
}
