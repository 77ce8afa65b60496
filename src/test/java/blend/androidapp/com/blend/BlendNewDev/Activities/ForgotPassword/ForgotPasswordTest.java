package blend.androidapp.com.blend.BlendNewDev.Activities.ForgotPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import backend.Auth;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;

/** Resetting a forgotten password in three steps: phone, the texted code, the new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    /** Phone step and code step, through to the new-password screen. */
    private static ScreenFlow toNewPassword(SessionHelper.Session s) {
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class));
        // the user picks the country, then types the number
        flow.tap("countryCodeTv").choose("United States");
        flow.type("phoneNumberET", s.phone).tap("send_verification_button");
        assertNotNull("front: " + flow.front(), flow.until(ForgotPasswordVerifyCodeActivity.class, 8000));
        String code = Auth.lastCode("password", Auth.phoneKey(s.countryCode, s.phone));
        assertNotNull("the backend sent no code", code);
        flow.type("verify_code_ET", code).tap("verify_button");
        assertNotNull("front: " + flow.front(), flow.until(ForgotPasswordChangePassActivity.class, 8000));
        return flow;
    }

    /** The app's password login (BarAccountsViewModel.apiPostLogin), finished: its status. */
    private static Resource.Status passwordLogin(SessionHelper.Session s, String password) throws Exception {
        LiveData<Resource<BlendResponse>> live = new BarAccountsViewModel(RuntimeEnvironment.getApplication())
                .apiPostLogin(new JSONObject().put("username", s.username()).put("password", password));
        AtomicReference<Resource<BlendResponse>> last = new AtomicReference<>();
        live.observeForever(last::set);
        AppDriver.idleUntil(() -> last.get() != null && last.get().status != Resource.Status.LOADING, 15_000);
        return last.get().status;
    }

    @Test
    public void newPasswordIsSetAndThePasswordLoginTakesIt() throws Exception {
        SessionHelper.Session s = SessionHelper.newManagerSignedOut("Fiona", "Fiona's Bar");
        assertEquals(Resource.Status.ERROR, passwordLogin(s, "newSecret123"));

        ScreenFlow flow = toNewPassword(s);
        ForgotPasswordChangePassActivity change = (ForgotPasswordChangePassActivity) flow.front();
        flow.type("newPassEt", "newSecret123").type("confirmPassEt", "newSecret123");
        // save sits in the toolbar's right corner
        AppDriver.tap(change, "toolbar_right_container");
        // the screens close one after the other, each handing the result to the one before
        assertTrue("front: " + flow.front(), ScreenFlow.idleUntil(() -> {
            flow.run(100);
            return flow.front() == null || !(flow.front() instanceof ForgotPasswordChangePassActivity
                    || flow.front() instanceof ForgotPasswordVerifyCodeActivity);
        }, 8000));
        // the code is used up, and the password login now works with the new password only
        assertNull(Auth.lastCode("password", Auth.phoneKey(s.countryCode, s.phone)));
        assertEquals(Resource.Status.SUCCESS, passwordLogin(s, "newSecret123"));
        assertEquals(Resource.Status.ERROR, passwordLogin(s, "otherSecret9"));
    }

    @Test
    public void tooShortPasswordShowsItsErrorAndChangesNothing() throws Exception {
        SessionHelper.Session s = SessionHelper.newManagerSignedOut("Gina", "Gina's Bar");
        ScreenFlow flow = toNewPassword(s);
        ForgotPasswordChangePassActivity change = (ForgotPasswordChangePassActivity) flow.front();
        flow.type("newPassEt", "abc").type("confirmPassEt", "abc");
        AppDriver.tap(change, "toolbar_right_container");
        flow.run(1000);
        assertTrue("front: " + flow.front(), flow.front() instanceof ForgotPasswordChangePassActivity);
        assertEquals("Your password must contain at least 8 characters.",
                String.valueOf(((TextInputLayout) AppDriver.find(change, "newPassTi")).getError()));
        // nothing was sent: the code is still unused and the short password does not log in
        assertNotNull(Auth.lastCode("password", Auth.phoneKey(s.countryCode, s.phone)));
        assertEquals(Resource.Status.ERROR, passwordLogin(s, "abc"));
    }
}
