/*
 * Hosts a two-page email flow in a ViewPager: page 0 takes the address and page 1 takes the
 * verification code. Each fragment casts this activity to OnVerifyEmailListener and uses it to
 * move the pager with onGoBack and onGoForward, or to end the flow with onFinish or
 * onFinishAndGoToNextActivity. The pager position and the entered email survive recreation through
 * the saved-state bundle.
 */
package blend.androidapp.com.blend.global.activities.verify_email;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.global.interfaces.OnVerifyEmailListener;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;
import net.obdanor.template.utilities.image.CocoonActivity;

public class VerifyEmailActivity extends CocoonActivity implements OnVerifyEmailListener {

    private static final String LAST_PAGER_POSITION = "last_pager_position";
    private static final String EMAIL = "email";
    /**
     * Page shown at the end of onCreate; 0 unless a saved state restores another value.
     */
    int lastPagerPosition = 0;
    private ViewPager pager;
    private VerifyEmailPagerAdapter adapter;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email);
        // The pager and adapter must exist before the restored position is applied with
        // setCurrentItem.
        initViewAndData();
        if (savedInstanceState != null)
            restoreLastState(savedInstanceState);
        pager.setCurrentItem(lastPagerPosition);
        // The check runs after the pager is built, so the flow is set up even when the user is
        // sent on to the profile step.
        checkAndShowWelcomeCompleteProfileScreen();
    }


    private void checkAndShowWelcomeCompleteProfileScreen() {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null && myProfile.getUser() != null) {
            User user = myProfile.getUser();
            // Navigates only when setup is not complete and the stored email is null or empty; a
            // user with an email stays on this flow.
            if (user.getProfile_setup_completed() == false && TextUtils.isEmpty(user.getEmail())) {

                NavigatorHelper.navigateToInfoStepActivity(this, "", "", "", PublicEnums.OnboardingStep.COMPLETE_YOUR_PROFILE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAST_PAGER_POSITION, pager.getCurrentItem());
        // A null email is saved as "", so a restore yields "" rather than null.
        outState.putString(EMAIL, email == null ? "" : email);
    }

    private void initViewAndData() {
        pager = findViewById(R.id.pager);
        adapter = new VerifyEmailPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
    }

    private void restoreLastState(Bundle savedInstanceState) {
        lastPagerPosition = savedInstanceState.getInt(LAST_PAGER_POSITION);
        email = savedInstanceState.getString(EMAIL);
    }

    @Override
    public <T> void onResponse(T object, String url) {

    }

    @Override
    public void onGoBack() {
        // ViewPager clamps the index, so on the first page this stays at 0.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    @Override
    public void onGoForward(String _email) {
        email = _email;
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        // Reads the page the adapter cached for the new position. A null slot or a fragment of
        // another type fails the instanceof check, so only a step-two fragment receives the
        // address.
        final Fragment currentFragment = adapter.fragmentSparseArray.get(pager.getCurrentItem());
        if (currentFragment instanceof VerifyEmailFragmentTwo) {
            ((VerifyEmailFragmentTwo) currentFragment).setEmail(_email);
        }
    }

    @Override
    public void onFinish() {
        // Every path through here reports RESULT_OK; the toolbar back actions do not come here.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCloseClick() {
        onBackPressed();
    }

    @Override
    public void onFinishAndGoToNextActivity() {
        // The redirect is requested first, then onFinish sets RESULT_OK and closes this activity.
        NavigatorHelper.checkUserStateAndRedirectFromVerifyEmailActivity(VerifyEmailActivity.this);
        onFinish();
    }
}
