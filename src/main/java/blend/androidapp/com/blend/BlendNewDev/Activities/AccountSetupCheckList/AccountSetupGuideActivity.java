/*
 * Shows a full-screen, swipeable guide for one account setup step, chosen by an int step id in the
 * launching Intent; if the extra is absent, it uses the invite-team-members step. onCreate maps
 * the id to a step type, builds a pager adapter for that step's tab and sets how many dots the
 * step indicator shows. The page-change listener then keeps the selected dot in line with the
 * visible page. One button opens the Intercom messenger and the other leaves the screen the same
 * way as the back action.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.AccountSetupCheckList;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.PageIndicatorView;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentPagerAdapter;
import blend.androidapp.com.blend.R;

import io.intercom.android.sdk.Intercom;

public class AccountSetupGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key that callers use to pass the step id; the key's text differs from the
     * constant's name, so callers should use this constant rather than a literal.
     */
    public static final String EXTRA_KEY_ACCOUNT_SETUP_STEP_ID = "EXTRA_KEY_ACCOUNT_SETUP_STEP_ID_KEY";

    private static final int Activity_Layout = R.layout.activity_account_setup_guide;
    private static final String TAG = AccountSetupGuideActivity.class.getSimpleName();

    private PageIndicatorView stepIndicatorView;
    private Button gotItBtn;
    private Button askQuestionBtn;
    private ViewPager viewpager;

    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Raw id read from the Intent; it starts at the invite-team-members id so it agrees with
     * setupStepType before onCreate overwrites both.
     */
    private int stepId = PublicEnums.AccountSetupStepType.StepInviteTeamMembers.getId(); //default is Invite Team Members step
    private PublicEnums.AccountSetupStepType setupStepType = PublicEnums.AccountSetupStepType.StepInviteTeamMembers;
    /**
     * Page the pager opens on; it is also passed to the indicator directly so the first dot is
     * marked without a swipe.
     */
    private int initPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the guide covers the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        stepIndicatorView = findViewById(R.id.stepIndicatorView);
        gotItBtn = findViewById(R.id.gotItBtn);
        askQuestionBtn = findViewById(R.id.askQuestionBtn);
        viewpager = findViewById(R.id.viewpager);

        stepId = getIntent().getIntExtra(EXTRA_KEY_ACCOUNT_SETUP_STEP_ID,
                PublicEnums.AccountSetupStepType.StepInviteTeamMembers.getId());

        setupStepType = PublicEnums.AccountSetupStepType.fromId(stepId);
        stepIndicatorView.setStepColors(R.color.dark_blue2, R.color.green_light);

        // Each step type gets its own tab set and dot count: invite team members and schedule
        // template show 2 dots, create and publish schedule shows 3. The counts are set by hand
        // here, so they must agree with the number of pages the adapter gives for that tab.
        switch (setupStepType) {
            case StepInviteTeamMembers:
                fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                        this, FragmentPagerAdapter.Tab.TabStepInviteTeamMembers);
                stepIndicatorView.setStepCount(2);
                break;
            case StepScheduleTemplate:
                fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                        this, FragmentPagerAdapter.Tab.TabStepScheduleTemplate);
                stepIndicatorView.setStepCount(2);
                break;
            case StepCreatePublishSchedule:
                fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                        this, FragmentPagerAdapter.Tab.TabStepCreatePublishSchedule);
                stepIndicatorView.setStepCount(3);
                break;
        }

        viewpager.setAdapter(fragmentPagerAdapter);
        // From here on, each page the user settles on moves the indicator's selected dot to that
        // position.
        viewpager.addOnPageChangeListener(pageChangeListener);

        viewpager.setCurrentItem(initPage);
        // mark the initial page as selected in the step indicator
        pageChangeListener.onPageSelected(initPage);
        gotItBtn.setOnClickListener(this);
        askQuestionBtn.setOnClickListener(this);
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
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in onCreate use this listener, so only their ids need
        // handling.
        switch(v.getId()) {
            case R.id.askQuestionBtn:
                // Opens the Intercom messenger over this screen so the user can ask a question.
                Intercom.client().present();
                break;
            case R.id.gotItBtn:
                // Got it closes the guide the same way the system back action does.
                onBackPressed();
                break;
        }
    }

    /**
     * Only onPageSelected does any work, so the dot jumps once a page becomes selected rather than
     * following the drag.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            stepIndicatorView.setSelectedStep(position);
        }
    };

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }
}
