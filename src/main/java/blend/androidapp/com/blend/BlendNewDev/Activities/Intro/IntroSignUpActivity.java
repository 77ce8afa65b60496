/*
 * Shows a sign-up question screen: a two-line styled title and buttons to go back, start account
 * registration or share. The sure button hands off to
 * NavigatorHelper.navigateToRegisterAccountActivity, and share uses Util.share with the share
 * subject and content strings. Launching it with EXTRA_OPEN_WEB_SIGN_UP set to true makes the
 * first resume press the sure button by itself.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AppViewModel;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.tetxview.CustomSpannableTextView;

public class IntroSignUpActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "IntroSignUpActivity";
    private static final int Activity_Layout = R.layout.activity_intro_sign_up;

    //views
    private RelativeLayout toolbarLeftContainer;
    private ImageView backImageView;
    private TextView toolbarTitle;
    private CustomSpannableTextView guideTitle;
    private Button backButton, sureButton, shareButton;
    private boolean mCustomTabsOpened = false;
    private boolean openWebSignUp = false;

    /**
     * Boolean extra read in onCreate; when it is true, onResume clicks sureButton once, so callers
     * can go straight to registration.
     */
    public static final String EXTRA_OPEN_WEB_SIGN_UP = "EXTRA_OPEN_WEB_SIGN_UP_KEY";

    //ViewModel
    private AppViewModel mAppViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to false when the extra is absent. The view fields used below are assigned only
        // in initActivityLayoutStyle, so they must be bound by the end of super.onCreate.
        openWebSignUp = getIntent().getBooleanExtra(EXTRA_OPEN_WEB_SIGN_UP, false);

        mAppViewModel = new ViewModelProvider(this).get(AppViewModel.class);

        toolbarTitle.setText("");

        // The title is built in two styled parts, each upper-cased, with a newline after the first
        // so they sit on separate lines.
        guideTitle.setSpannableText(getString(R.string.are_you).toUpperCase() + "\n",
                "montserrat-black-green", getString(R.string.the_manager_question_mark).toUpperCase(), "montserrat-black-white");

        toolbarLeftContainer.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCustomTabsOpened) {
            mCustomTabsOpened = false;
            startActivity(new Intent(this, IntroLoginOTPActivity.class));
            finish();
        }

        // performClick runs through onClick, so this acts like a tap on sure. The flag is then
        // cleared, so returning to this screen does not open registration again.
        if (openWebSignUp) {
            sureButton.performClick();
            openWebSignUp = false;
        }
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
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initActivityLayoutStyle() {
        super.initActivityLayoutStyle();

        // Only this screen's layout case binds views; any other style value leaves every view
        // field unassigned.
        switch (activityLayoutStyle) {
            case Activity_Layout:
                toolbarLeftContainer = findViewById(R.id.toolbarLeftContainer);
                backImageView = findViewById(R.id.backImageView);
                toolbarTitle = findViewById(R.id.toolbar_title);
                guideTitle = findViewById(R.id.guide_title);
                backButton = findViewById(R.id.back_bt);
                sureButton = findViewById(R.id.sure_bt);
                shareButton = findViewById(R.id.share_bt);

                break;
        }
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    @Override
    public int getContentViewForLayoutStyleInBase() {
        return 0;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    //==============================================================================================
    // OnClicks
    //==============================================================================================

    @Override
    public void onClick(View v) {
        // The toolbar back area and the back button share one case, and both end in onBackPressed.
        switch (v.getId()) {
            case R.id.toolbarLeftContainer:
            case R.id.back_bt:
                onBackPressed();
                break;

            case R.id.sure_bt:
                onRegisterAccountClick();
                break;

            case R.id.share_bt:
                Util.share(this, getString(R.string.share_subject), getString(R.string.share_content));
                break;
        }
    }

    private void onRegisterAccountClick() {

        NavigatorHelper.navigateToRegisterAccountActivity(this);
    }
}
