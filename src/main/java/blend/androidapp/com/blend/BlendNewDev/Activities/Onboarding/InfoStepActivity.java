/*
 * Onboarding screen that shows one of two steps, chosen by a screen id passed in the launching
 * intent: a create-or-join-team choice and a complete-your-profile prompt. onCreate reads the
 * intent extras, binds the views and listeners, then setUIForScreenId sets texts and visibility
 * for the step. Joining a team checks the token, phone and country code, then asks
 * BarAccountsViewModel for the bar slug names and observes the result. The accounts are synced to
 * the database, and then the user either picks one in a selection activity or the single account
 * is chosen directly. Either way onActivityResult hands the chosen slug back to the caller through
 * setResult and finish, while the hardware back key is swallowed throughout.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.BlendDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomSheetViews.TermsSheetView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.LanguageViews.LanguageButtonView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.LanguageViews.LanguageView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqBarSlugNames;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import org.json.JSONArray;

public class InfoStepActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "InfoStepActivity";
    public static final String EXTRA_KEY_SCREEN_ID                                  = "EXTRA_KEY_SCREEN_ID_KEY";
    /**
     * Key under which the chosen bar slug is returned to the calling activity in the result intent
     * built in onActivityResult.
     */
    public static final String EXTRA_JOINED_EXISTING_TEAM_BAR_SLUG_SELECTED_KEY     = "EXTRA_JOINED_EXISTING_TEAM_BAR_SLUG_SELECTED_KEY";
    public static final String EXTRA_USER_TOKEN_KEY                                 = "EXTRA_USER_TOKEN_KEY";
    public static final String EXTRA_USER_COUNTRY_CODE                              = "EXTRA_USER_COUNTRY_CODE_KEY";
    public static final String EXTRA_USER_PHONE_NUMBER                              = "EXTRA_USER_PHONE_NUMBER_KEY";
    private static final int Activity_Layout = R.layout.activity_info_step;

    /**
     * Falls back to 0 when the launching intent carries no EXTRA_KEY_SCREEN_ID;
     * PublicEnums.OnboardingStep.fromId turns it into the step.
     */
    private int screenId = 0;
    /**
     * Both switch statements (onClick and setUIForScreenId) switch on this value, so fromId must
     * return a non-null step; a switch on a null enum throws NullPointerException.
     */
    private PublicEnums.OnboardingStep onboardingStep;
    /**
     * The "" defaults are overwritten in onCreate by getStringExtra, which returns null for a
     * missing extra; TextUtils.isEmpty in onCheckToJoinExistingTeam treats null and "" alike.
     */
    private String userTokenKey = "";
    private String countryCode = "";
    private String phoneNumber = "";

    // Member Variables
    private TextView titleTV, descTV;
    private Button createNewTeamCompleteProfileBtn, joinExistingTeamBtn;
    private LanguageButtonView languageButtonView;
    private LanguageView languageView;
    private BarAccountsViewModel mBarAccountsViewModel;
    private TermsSheetView termsSheetView;

    // Lifecycle Callbacks
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Every extra is read once here; later code works only from these fields, not from the
        // intent.
        screenId = getIntent().getIntExtra(EXTRA_KEY_SCREEN_ID, 0);
        onboardingStep = PublicEnums.OnboardingStep.fromId(screenId);
        userTokenKey = getIntent().getStringExtra(EXTRA_USER_TOKEN_KEY);
        countryCode = getIntent().getStringExtra(EXTRA_USER_COUNTRY_CODE);
        phoneNumber = getIntent().getStringExtra(EXTRA_USER_PHONE_NUMBER);

        // ViewModels
        mBarAccountsViewModel = new ViewModelProvider(this).get(BarAccountsViewModel.class);

        // Member Variables
        titleTV = findViewById(R.id.titleTV);
        descTV  = findViewById(R.id.descTV);
        createNewTeamCompleteProfileBtn = findViewById(R.id.createNewTeamCompleteProfileBtn);
        joinExistingTeamBtn             = findViewById(R.id.joinExistingTeamBtn);
        languageButtonView              = findViewById(R.id.languageButtonView);
        languageView                    = findViewById(R.id.languageView);
        termsSheetView                  = findViewById(R.id.terms_sheet_view);

        // Listeners are attached before setUIForScreenId runs, so the views are wired up whether
        // the step shows or hides them.
        termsSheetView.setListener(termsSheetViewClickListener);
        languageButtonView.setLanguageButtonColor(R.color.black);
        languageButtonView.setListener(languageButtonViewListener);
        languageView.setListener(languageViewListener);

        languageView.refresh(this);

        createNewTeamCompleteProfileBtn.setOnClickListener(this);
        joinExistingTeamBtn.setOnClickListener(this);

        // Must come last: it needs the bound views and the resolved onboardingStep.
        setUIForScreenId();

    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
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
    public void onClick(View mView) {
        // The same button does two different jobs depending on the step, so the action is chosen
        // by onboardingStep, not by the button alone.
        if (mView.getId() == createNewTeamCompleteProfileBtn.getId()) {
            // Steps other than these two fall through, and the click does nothing.
            switch (onboardingStep) {
                case CREATE_ACCOUNT_AND_NEW_TEAM:
                    /*
                     * Action: "Create new Team" button clicked
                     * from CREATE_ACCOUNT_AND_NEW_TEAM screen
                     * and navigate back to continue creating a new team
                     * */
                    onBackPressed();
                    break;
                case COMPLETE_YOUR_PROFILE:
                    /*
                     * Action: "Let's Complete Profile" button clicked
                     * from COMPLETE_YOUR_PROFILE screen
                     * to show the terms and conditions sheet
                     * */
                    openTermsAndConditionsSheetView();
                    break;
            }
        } else if (mView.getId() == joinExistingTeamBtn.getId()) {
            /*
             * Action: "Join Existing Team" button clicked
             * from CREATE_ACCOUNT_AND_NEW_TEAM  screen
             */
            onCheckToJoinExistingTeam();
        }
    }

    /**
     * All three values are needed to build the request; if any one is null or empty, no network
     * call is made and the user only sees a toast.
     */
    private void onCheckToJoinExistingTeam() {
        /*
         * Check userTokenKey exists or not and
         * check phone number and country code exists or not
         * if not show toast
         * else proceed
         * */
        if (TextUtils.isEmpty(userTokenKey)
                || TextUtils.isEmpty(phoneNumber)
                || TextUtils.isEmpty(countryCode)) {
            WidgetUtils.showToast(this, getString(R.string.join_existing_team_user_token_empty));
        } else {
            /*
             * UserTokenKey is valid, fetch the bar accounts
             * this user can join.
             * */
            apiGetBarSlugNames(
                    new BlendReqBarSlugNames(userTokenKey, phoneNumber, countryCode)
            );
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user cannot leave this screen with hardware
        // back. Exits happen only through the programmatic onBackPressed calls and through finish
        // after a slug is chosen; onKeyDown does not intercept those.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // LanguageButtonView.OnLanguageButtonViewListener
    private LanguageButtonView.OnLanguageButtonViewListener languageButtonViewListener = new LanguageButtonView.OnLanguageButtonViewListener() {
        @Override
        public void onLanguageButtonClicked() {
            // The language button only expands the language sheet; the actual choice arrives
            // through languageViewListener below.
            languageView.setSheetToExpandedState();
        }
    };

    // LanguageView.OnLanguageViewListener
    private LanguageView.OnLanguageViewListener languageViewListener = new LanguageView.OnLanguageViewListener() {
        @Override
        public void onLanguageSelected(LanguageView.Language selectedLanguage, Context context) {
            // The button label is updated first, then the step-specific reaction runs.
            languageButtonView.setLanguage(selectedLanguage);
            refreshUIOnLanguageChanged(selectedLanguage);
        }
    };

    // Member Functions
    private void setUIForScreenId() {
        switch (onboardingStep) {
            case CREATE_ACCOUNT_AND_NEW_TEAM:
                titleTV.setText(getString(R.string.welcome_to_blend_app));
                descTV.setText(getString(R.string.choose_existing_team_or_new_team));
                createNewTeamCompleteProfileBtn.setText(getString(R.string.create_new_team));
                // The create-team step hides the language controls and shows the join button. The
                // terms sheet stays hidden on both steps until openTermsAndConditionsSheetView is
                // called.
                languageButtonView.setVisibility(View.GONE);
                languageView.setVisibility(View.GONE);
                joinExistingTeamBtn.setVisibility(View.VISIBLE);
                termsSheetView.setVisibility(View.GONE);
                break;
            case COMPLETE_YOUR_PROFILE:
                titleTV.setText(getString(R.string.welcome_to_blend_app));
                descTV.setText(getString(R.string.lets_complete_your_profile));
                createNewTeamCompleteProfileBtn.setText(getString(R.string.lets_go_lc));
                languageButtonView.setVisibility(View.VISIBLE);
                languageView.setVisibility(View.VISIBLE);
                joinExistingTeamBtn.setVisibility(View.GONE);
                termsSheetView.setVisibility(View.GONE);
                break;
        }
    }

    private void refreshUIOnLanguageChanged(LanguageView.Language selectedLanguage) {
        // Only the profile step, the one where the language views are visible, reacts to a
        // language change, by handing off to NavigatorHelper; the create-team step ignores it.
        switch (onboardingStep) {
            case COMPLETE_YOUR_PROFILE:
                NavigatorHelper.checkUserStateAndRedirectFromChangeLanguage(this);
                break;
        }
    }

    private void openTermsAndConditionsSheetView() {
        // The sheet is made visible before its state is set, because setUIForScreenId leaves it
        // GONE on both steps.
        termsSheetView.setVisibility(View.VISIBLE);
        termsSheetView.setSheetState(false);
    }


    // API Calls
    private void apiGetBarSlugNames(BlendReqBarSlugNames barSlugNames) {
        // The LiveData is observed with this activity as lifecycle owner, so the observer is
        // removed when the activity is destroyed. Each tap on the join button starts a new call
        // with its own observer.
        mBarAccountsViewModel.apiGetBarSlugNames(
                barSlugNames
        ).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    // Only results whose dataSource is NETWORK are handled; any other source is
                    // ignored.
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                            switch (blendResponseResource.status) {
                                case SUCCESS:
                                    // The progress dialog is shown on LOADING and hidden on both
                                    // SUCCESS and ERROR.
                                    hideBlendDialog();
                                    if (blendResponseResource.data != null
                                            && blendResponseResource.data.getResults() != null) {
                                        // On success the results field is treated as a JSONArray;
                                        // on the ERROR branch the same field is read as a
                                        // Throwable.
                                        JSONArray barSlugNamesListArray = (JSONArray)blendResponseResource.data.getResults();
                                        // An empty array (length 0) opens the JOIN_EXISTING_TEAM
                                        // popup, whose click handler does nothing further, so the
                                        // user stays on this screen.
                                        if (barSlugNamesListArray != null
                                                && barSlugNamesListArray.length() > 0) {
                                            dbSyncMyBarAccountsFetchedFromAPI(barSlugNamesListArray);
                                        } else {
                                            BlendDialog.showPopup(InfoStepActivity.this, BlendDialog.Type.JOIN_EXISTING_TEAM, new BlendDialog.BlendDialogOnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int result) {
                                                }
                                            });
                                        }
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    // If the error response carries no results, null is passed on;
                                    // the toast shows whatever message checkForRetrofitError
                                    // reports.
                                    Throwable throwable = null;
                                    if (blendResponseResource.data != null
                                            && blendResponseResource.data.getResults() != null) {
                                        throwable = (Throwable)blendResponseResource.data.getResults();
                                    }
                                    RetrofitHelper.checkForRetrofitError(InfoStepActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int errorCode, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(InfoStepActivity.this, errorMessage);
                                        }
                                    });
                                    break;
                                case LOADING:
                                    showBlendDialog();
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    private void dbSyncMyBarAccountsFetchedFromAPI(JSONArray myBarAccountsJsonArray) {
        // Navigation waits until this database sync reports SUCCESS; the array it was given is
        // captured by the observer for the count check below.
        mBarAccountsViewModel.dbSyncMyBarAccountsFetchedFromAPI(myBarAccountsJsonArray)
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> blendResponseResource) {
                        if (blendResponseResource != null) {
                            switch (blendResponseResource.dataSource) {
                                case NETWORK:
                                    switch (blendResponseResource.status) {
                                        case SUCCESS:
                                            hideBlendDialog();
                                            // The caller only passes arrays with at least one
                                            // entry. For example, 3 accounts open the selection
                                            // activity, while exactly 1 skips it and uses that
                                            // account's slug.
                                            if (myBarAccountsJsonArray != null
                                                    && myBarAccountsJsonArray.length() > 1) {
                                                NavigatorHelper.navigateToBarsAccountSelectionActivity(InfoStepActivity.this);
                                            } else if (myBarAccountsJsonArray != null
                                                    && myBarAccountsJsonArray.length() == 1) {
                                                // A single bar account is selected directly
                                                try {
                                                    // optString returns "" when the first object has no
                                                    // "slug" key, which leads to the toast below.
                                                    // getJSONObject throws if index 0 is not an object,
                                                    // which the catch turns into a generic error toast.
                                                    String barSlugNameToSelect = myBarAccountsJsonArray.getJSONObject(0).optString("slug", "");
                                                    if (!TextUtils.isEmpty(barSlugNameToSelect)) {
                                                        Intent data = new Intent();
                                                        data.putExtra("EXTRA_SELECTED_BAR_SLUG_NAME_KEY", barSlugNameToSelect);
                                                        // Calls onActivityResult directly with a built
                                                        // intent, so the single-account path finishes the
                                                        // same way as a pick from the selection activity.
                                                        // The extra key here must match the one read in
                                                        // onActivityResult.
                                                        onActivityResult(BlendConstants.BAR_SELECTION_REQUEST_CODE, Activity.RESULT_OK, data);
                                                    } else {
                                                        WidgetUtils.showToast(InfoStepActivity.this, "BarSlug was Empty");
                                                    }
                                                } catch (Exception ex) {
                                                    WidgetUtils.showToast(InfoStepActivity.this, InfoStepActivity.this.getString(R.string.an_error_occurred));
                                                }
                                            }
                                            break;
                                        case ERROR:
                                            // A sync error only hides the dialog; no message is
                                            // shown and the user stays on this screen.
                                            hideBlendDialog();
                                            break;
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    // Activity Results
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with BAR_SELECTION_REQUEST_CODE and a non-null intent is acted on; every
        // other result is left to the superclass call above.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BlendConstants.BAR_SELECTION_REQUEST_CODE
                    && data != null) {
                // A missing extra gives null, which is passed on to the caller unchanged.
                String selectedBarAccountSlugKey = data.getStringExtra("EXTRA_SELECTED_BAR_SLUG_NAME_KEY");
                Intent slugIntent = new Intent();
                slugIntent.putExtra(EXTRA_JOINED_EXISTING_TEAM_BAR_SLUG_SELECTED_KEY, selectedBarAccountSlugKey);
                // setResult must come before finish so the caller receives the slug under
                // EXTRA_JOINED_EXISTING_TEAM_BAR_SLUG_SELECTED_KEY.
                setResult(Activity.RESULT_OK, slugIntent);
                finish();
            }
        }
    }

    // TermsSheetView.OnTermsSheetViewClickListener
    private final TermsSheetView.OnTermsSheetViewClickListener termsSheetViewClickListener = new TermsSheetView.OnTermsSheetViewClickListener() {
        @Override
        public void onAgreeClick() {
            // Accepting the terms hides the sheet and leaves through onBackPressed, which the
            // onKeyDown block does not stop.
            termsSheetView.setVisibility(View.GONE);
            onBackPressed();
        }

        @Override
        public void onViewTermsClick() {
            // Opens the privacy screen with the argument 1 and leaves the terms sheet open
            // underneath.
            NavigatorHelper.navigateToBlendPrivacyActivity(InfoStepActivity.this, 1);
        }
    };

    // Overrides
    @Override
    public int getActivityLayoutStyle() {
        // onCreate calls findViewById without setting content itself, so it relies on the base
        // class inflating the layout returned here.
        return Activity_Layout;
    }


}
