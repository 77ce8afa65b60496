/*
 * Fullscreen welcome screen in the account-registration flow whose button leads on to creating a
 * bar. At creation it reads a user token, a pass value and a bar code from the launching intent
 * into fields. Tapping the add-business button forwards those three values, two empty strings and
 * the REGISTER_ACCOUNT mode to the create-bar screen.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.RegisterAccountViewModel;
import blend.androidapp.com.blend.R;

public class RegisterAccountAddBarWelcomeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterAccountAddBarWelcomeActivity";

    private static final int Activity_Layout = R.layout.activity_register_account_add_bar_welcome;

    // INTENT EXTRAS
    public static final String EXTRA_KEY_USER_TOKEN_CODE = "EXTRA_KEY_USER_TOKEN_CODE_KEY";
    /**
     * These keys must match the ones used by whichever screen starts this activity, or the reads
     * in onCreate find nothing.
     */
    public static final String EXTRA_KEY_USER_PASS_CODE = "EXTRA_KEY_USER_PASS_CODE_KEY";
    public static final String EXTRA_KEY_USER_BAR_VCODE_CODE = "EXTRA_KEY_USER_BAR_VCODE_CODE_KEY";
    // END INTENT EXTRAS

    private RegisterAccountViewModel mRegisterAccountViewModel;

    // VARIABLES
    private String keyUserToken = "";
    private String passUser = "";
    private String barVCode = "";
    // END VARIABLES

    // VIEWS
    private Button addBusinessBtn;
    // END VIEWS

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting FLAG_FULLSCREEN hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // If an extra is absent, getStringExtra returns null, which replaces the empty-string
        // default of the field.
        keyUserToken = getIntent().getStringExtra(EXTRA_KEY_USER_TOKEN_CODE);
        passUser = getIntent().getStringExtra(EXTRA_KEY_USER_PASS_CODE);
        barVCode = getIntent().getStringExtra(EXTRA_KEY_USER_BAR_VCODE_CODE);

        mRegisterAccountViewModel = new ViewModelProvider(this).get(RegisterAccountViewModel.class);

        addBusinessBtn = findViewById(R.id.addBusinessBtn);
        addBusinessBtn.setOnClickListener(this);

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
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.addBusinessBtn) {
            // The values read in onCreate are passed on unchanged, so a null from a missing extra
            // reaches the create-bar screen as null.
            NavigatorHelper.navigateToRegisterAccountCreateBarActivity(this, keyUserToken, passUser, barVCode, "", "", PublicEnums.BarAccount.REGISTER_ACCOUNT);
        }

    }
}
