/*
 * First step of the email flow: collects an address and posts it to the user's own profile
 * endpoint. Input reaches checkInput from the keyboard's Done action or the toolbar's right text,
 * then goes to apiUpdateMyProfile. The reply comes back through onResponse, is written to
 * MyProfile on a background executor, and the host activity is then told to finish. Whether the
 * stored profile already has an email decides both the layout (edit versus first entry) and which
 * finish callback runs. Network errors turn the hint under the field red, and any typing turns it
 * back to the green inbox hint.
 */
package blend.androidapp.com.blend.global.activities.verify_email;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.global.interfaces.OnVerifyEmailListener;
import blend.androidapp.com.blend.utilities.network.CallParams;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;
import net.obdanor.template.network.CocoonJsonRequest;
import net.obdanor.template.utilities.CocoonFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyEmailFragmentOne extends CocoonFragment implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener {
    public static final String EMAIL_RESTORE = "email_restore";
    /**
     * Response code for the profile POST: Volley's POST value 1 followed by the URL that
     * apiUpdateMyProfile posts to; onResponse compares incoming codes with it.
     */
    private static final String MY_PROFILE_REQUEST = "1https://api.app-host.example/api/bars/employee_profile/my/";
    static final String EMAIL_REQUEST_CODE = "1https://api.app-host.example/api/accounts/verify_email/";
    /**
     * Last address submitted; assigned just before the request is sent.
     */
    String email;
    private OnVerifyEmailListener listener;
    private TextInputLayout emailTI;
    /**
     * Email already on the stored profile, read once in initViewsAndData. Empty means none, which
     * selects the first-entry layout and onFinishAndGoToNextActivity.
     */
    private String currentEmail;


    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private LinearLayout emailExistingLinear;
    private TextView emailExistingTitle;
    private TextInputEditText emailExistingEt;
    private TextView emailTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is inherited from CocoonFragment; initViewsAndData looks up every view through
        // it, so it must be assigned first.
        rootView = inflater.inflate(R.layout
                .fragment_verify_email_step_one, container, false);
        initViewsAndData();
        // Restoring after init matters because init clears the field to "" and would otherwise
        // wipe the restored text.
        if (savedInstanceState != null)
            restoreLastState(savedInstanceState);
        return rootView;
    }

    private void restoreLastState(Bundle savedInstanceState) {
        if (emailTI.getEditText() != null)
            emailTI.getEditText().setText(savedInstanceState.getString(EMAIL_RESTORE));
    }

    private void initViewsAndData() {
        // Throws ClassCastException if the host activity does not implement OnVerifyEmailListener.
        listener = (OnVerifyEmailListener) getActivity();
        currentEmail = getEmail();

        toolbarBackTitleTextView = rootView.findViewById(R.id.toolbarBackTitleTextView);
        emailExistingLinear = rootView.findViewById(R.id.emailExistingLinear);
        emailExistingTitle = rootView.findViewById(R.id.email_existing_title);
        emailExistingEt = rootView.findViewById(R.id.email_existing_Et);
        emailTitle = rootView.findViewById(R.id.email_title);

        emailTI = rootView.findViewById(R.id.emailTI);
        if (emailTI.getEditText() != null) {
            emailTI.getEditText().addTextChangedListener(this);
            emailTI.getEditText().setOnEditorActionListener(this);
            emailTI.getEditText().setText("");
        }
        setGreenError();
        initToolbar();
        setEditOrNewEmailUI();


    }

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(toolbarBackTitleTextView.getToolbar(), false);

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                if (listener != null) {
                    listener.onCloseClick();
                }

            }

            @Override
            public void onRightTextClick() {
                checkInput();
            }
        });
    }

    private void setEditOrNewEmailUI() {
        if (getContext() != null) {
            // A non-empty current email gives the edit layout with a Save action and the current
            // address shown read-only. Otherwise the first-entry layout disables and hides the
            // back control, so the user can only submit.
            if (currentEmail != null && !TextUtils.isEmpty(currentEmail)) {
                toolbarBackTitleTextView.setToolbarTitle(getContext().getString(R.string.edit_email).toUpperCase());
                toolbarBackTitleTextView.setToolbarRightText(getString(R.string.save_lower));
                emailTitle.setText(getContext().getString(R.string.new_email));
                emailExistingLinear.setVisibility(View.VISIBLE);
                String verifiedText = "";
                if (!MyProfile.isMyCurrentEmailVerified()) {
                    verifiedText = getString(R.string.unverified_email);
                }
                // verifiedText stays "" for a verified address, so the format argument adds
                // nothing in that case.
                emailExistingTitle.setText(getString(R.string.current_email, verifiedText));
                emailExistingEt.setText(currentEmail);
            } else {

                toolbarBackTitleTextView.setToolbarTitle(getContext().getString(R.string.enter_email).toUpperCase());
                toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));
                toolbarBackTitleTextView.setToolbarLeftContainerClickActivation(false);
                toolbarBackTitleTextView.setBackImageViewVisibility(View.INVISIBLE);
                emailTitle.setText(getContext().getString(R.string.your_email_lc));
                emailExistingLinear.setVisibility(View.GONE);
                emailExistingTitle.setText("");
                emailExistingEt.setText("");
            }

        }
    }

    /**
     * Returns "" rather than null when there is no profile, no user or no email.
     */
    private String getEmail() {
        String email = "";
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null && myProfile.getUser() != null) {
            User user = myProfile.getUser();
            if (user.getEmail() != null) {
                email = user.getEmail();
            }

        }
        return email;
    }

    /**
     * Returns -1 when the profile, user or id is missing.
     */
    private Long getMyUserId() {
        Long id = -1L;
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null && myProfile.getUser() != null) {
            User user = myProfile.getUser();
            if (user.getId() != null) {
                id = user.getId();
            }

        }
        return id;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (emailTI.getEditText() != null)
            outState.putString(EMAIL_RESTORE, emailTI.getEditText().getText().toString());
    }

    /**
     * Uses the TextInputLayout error slot as a green informational hint; setRedError swaps the
     * style and stroke color for real errors.
     */
    private void setGreenError() {
        emailTI.setErrorTextAppearance(R.style.error_appearance_white_center);
        emailTI.setError(getString(R.string.verify_email_inbox));
        if (getContext() != null) {
            emailTI.setBoxStrokeErrorColor(ContextCompat.getColorStateList(getContext(),

                    R.color.green_light));
        }

    }

    private void setRedError(String what) {
        emailTI.setErrorTextAppearance(R.style.error_appearance_red_center);
        emailTI.setError(what);
        if (getContext() != null) {
            emailTI.setBoxStrokeErrorColor(ContextCompat.getColorStateList(getContext(),

                    R.color.red));
        }
    }

    private void checkInput() {
        // Only empty text is rejected with a toast; whitespace-only text is still sent.
        if (emailTI.getEditText() != null
                && !emailTI.getEditText().getText().toString().isEmpty()) {
            apiUpdateMyProfile(emailTI.getEditText().getText().toString());
        } else {
            Toast.makeText(getActivity(), getString(R.string.email_empty), Toast.LENGTH_SHORT).show();
        }
    }

    private void apiUpdateMyProfile(String emailInput) {
        try {
            email = emailInput;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", emailInput);
            // The progress dialog shown here is hidden in onPostExecute on success or in onError
            // on failure.
            showBlendDialog();
            // Body is {"email": input}, posted with the bar headers; the outcome arrives through
            // onResponse or onError.
            CocoonJsonRequest.with("https://api.app-host.example/api/bars/employee_profile/my/", this)
                    .jsonObject(jsonObject)
                    .method(Request.Method.POST)
                    .headers(CallParams.getHeadersWithBar())
                    .callAsync();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onResponse(T response, String code) {
        if (code.equals(MY_PROFILE_REQUEST)) {

            handleMyProfileResponse((JSONObject) response);

        } else if (code.equals(EMAIL_REQUEST_CODE)) {

        }
    }

    private void handleMyProfileResponse(final JSONObject response) {
        // The profile write runs on the application's thread pool. onPostExecute runs on the main
        // thread, hides the dialog and picks the callback: a user who already had an email just
        // finishes, and a first-time entry goes through the redirect.
        addAsyncTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... aVoid) {
                MyProfile.updateProfile(response);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideBlendDialog();
                if (currentEmail != null && !TextUtils.isEmpty(currentEmail)) {

                    listener.onFinish();

                } else {
                    listener.onFinishAndGoToNextActivity();
                }

            }
        }.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor()));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        super.onError(volleyError);
        hideBlendDialog();
        // The base class turns the Volley error into the message shown in red under the field.
        setRedError(getErrorMessage(volleyError));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any edit replaces a red error with the green inbox hint.
        setGreenError();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            checkInput();
        }
        // Returning false leaves the keyboard's default Done handling in place after checkInput
        // runs.
        return false;
    }
}
