/*
 * Second step of the email flow: takes the verification code mailed to the address from step one
 * and posts it, together with that address, to the update-email endpoint. The address arrives
 * through setEmail, which the activity calls when it moves forward, and is kept across recreation
 * in the saved-state bundle. A successful reply updates MyProfile on a background executor, shows
 * a toast and finishes the activity with RESULT_OK. Failures turn the hint under the code field
 * red, and editing brings back the grey mailbox hint. Both the "not received" link and the toolbar
 * back control return to step one.
 */
package blend.androidapp.com.blend.global.activities.verify_email;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.global.interfaces.OnVerifyEmailListener;
import blend.androidapp.com.blend.utilities.network.CallParams;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.network.CocoonJsonRequest;
import net.obdanor.template.utilities.CocoonFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyEmailFragmentTwo extends CocoonFragment implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener {
    private static final String CODE_RESTORE = "code_restore";
    /**
     * Response code for the verify POST: Volley's POST value 1 followed by the URL that makeCall
     * posts to; onResponse switches on it.
     */
    static final String UPDATE_EMAIL_REQUEST_CODE = "1https://api.app-host.example/api/bars/update_email/";
    private static final String EMAIL = "email";
    /**
     * Address being verified; null until setEmail runs, or "" after restoring a state saved with
     * no address.
     */
    String email;
    private OnVerifyEmailListener listener;
    private TextInputLayout codeTI;


    private RelativeLayout toolbarLeftContainer;
    private ImageView backImageView;
    private TextView toolbarTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout
                .fragment_verify_email_step_two, container, false);
        initViewsAndData();
        // Restoring after init so the saved code and address replace the initial values.
        if (savedInstanceState != null)
            restoreLastState(savedInstanceState);
        return rootView;
    }

    private void restoreLastState(Bundle savedInstanceState) {
        if (codeTI.getEditText() != null)
            codeTI.getEditText().setText(savedInstanceState.getString(CODE_RESTORE));
        email = savedInstanceState.getString(EMAIL);


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (codeTI.getEditText() != null)
            outState.putString(CODE_RESTORE, codeTI.getEditText().getText().toString());
        // A null address is saved as "", so a restore never yields null.
        outState.putString(EMAIL, email == null ? "" : email);
    }

    private void initViewsAndData() {
        listener = (OnVerifyEmailListener) getActivity();

        toolbarLeftContainer = rootView.findViewById(R.id.toolbarLeftContainer);
        backImageView = rootView.findViewById(R.id.backImageView);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);

        // This fragment wires its own toolbar back control as a plain click, handled in onClick.
        toolbarLeftContainer.setOnClickListener(this);

        if (getContext() != null) {
            toolbarTitle.setText(getContext().getString(R.string.verify_email));
            backImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }

        codeTI = rootView.findViewById(R.id.codeTI);
        if (codeTI.getEditText() != null) {
            codeTI.getEditText().addTextChangedListener(this);
            codeTI.getEditText().setOnEditorActionListener(this);
        }
        setGreyError();
        rootView.findViewById(R.id.notReceived).setOnClickListener(this);
        rootView.findViewById(R.id.verify).setOnClickListener(this);


    }

    private void setGreyError() {
        codeTI.setErrorTextAppearance(R.style.error_appearance_grey);
        codeTI.setError(getString(R.string.check_your_mail_box));
    }

    private void setRedError(String error) {
        codeTI.setErrorTextAppearance(R.style.error_appearance_red);
        codeTI.setError(error);
    }

    private void checkInput() {
        if (codeTI.getEditText() != null
                && !codeTI.getEditText().getText().toString().isEmpty()) {
            makeCall(codeTI.getEditText().getText().toString());
        } else {
            Toast.makeText(getActivity(), getString(R.string.code_empty), Toast.LENGTH_SHORT).show();
        }
    }

    private void makeCall(String code) {

        try {
            JSONObject jsonObject = new JSONObject();
            // With org.json, put with a null value removes the key, so a null address sends only
            // the code.
            jsonObject.put("email", email);
            jsonObject.put("verification_code", code);
            showBlendDialog();
            CocoonJsonRequest.with("https://api.app-host.example/api/bars/update_email/", this)
                    .method(Request.Method.POST)
                    .jsonObject(jsonObject)
                    .headers(CallParams.getHeadersWithBar())
                    .callAsync();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onResponse(T response, String code) {
        switch (code) {

            case UPDATE_EMAIL_REQUEST_CODE:
                handleEmailVerifyResponse((JSONObject) response);
                break;
        }
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        hideBlendDialog();
        setRedError(getErrorMessage(error));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        setGreyError();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            checkInput();
        }
        return false;
    }

    private void handleEmailVerifyResponse(final JSONObject response) {
        // The profile write runs on the application's thread pool; onPostExecute, on the main
        // thread, hides the dialog, shows a toast and ends the flow through onFinish.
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

                Toast.makeText(getActivity(), getString(R.string.email_changed), Toast.LENGTH_SHORT).show();
                listener.onFinish();
            }
        }.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // "Not received" and the back control both return to step one so a different address
            // can be entered.
            case R.id.notReceived:
                listener.onGoBack();
                break;

            case R.id.verify:
                checkInput();
                break;

            case R.id.toolbarLeftContainer:
                listener.onGoBack();
                break;
        }
    }

    /**
     * Touches no views, so the activity can call it before this fragment's view exists.
     */
    public void setEmail(String email) {
        this.email = email;
    }
}
