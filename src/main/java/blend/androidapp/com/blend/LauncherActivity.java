/*
 * Launch screen that shows the splash, starts two background fetches and then picks the next
 * screen from an optional notification payload. The payload comes from the intent's
 * NotificationEntry extra and may be replaced by the deep-link helper. When it names a different
 * bar account that is stored locally, the activity first switches login to that account by slug
 * and then navigates. Otherwise it navigates after a short delay. The jsonNotificationString field
 * is shared state: a background task reads it, onNewIntent may replace it, and the delayed
 * navigation runnable reads it when it finally runs.
 */
package blend.androidapp.com.blend;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Cache.Cache;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.DeepLinkHelpers.DeepLinkHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.App.BlendReqApp;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendNotification;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AppViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.IpWhoisIO.IpWhoisIOViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.EntityUserBarAccount;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.utilities.image.CocoonActivity;

public class LauncherActivity extends CocoonActivity {

    // region constants
    private static long DELAY_CONSTANT = 1500;
    // endregion constants

    // region member variables
    private BarAccountsViewModel mBarAccountsViewModel;
    /**
     * Sends the initial app-parameters request at launch.
     */
    private AppViewModel mAppViewModel;
    /**
     * Fetches IP-based country, time zone and currency details when they are not yet stored in
     * preferences.
     */
    private IpWhoisIOViewModel mIpWhoisIOViewModel;
    /**
     * Holds the notification JSON that is passed on to the next screen. It may be null after being
     * read from the intent, which TextUtils.isEmpty treats the same as empty.
     */
    private String jsonNotificationString = "";
    // endregion member variables

    // region Overridden methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AndroidX requires installSplashScreen to be called before super.onCreate.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // FLAG_LAYOUT_NO_LIMITS lets the window draw beyond the screen and system-bar bounds.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Resets the application's profile cache to null on every launch, before any navigation or
        // account check runs.
        CocoonApplication.getInstance().setMyProfileCache(null);
        OrientationUtil.setOrientationToDevicePortraitTabletUnspecified(this);
        mBarAccountsViewModel = new ViewModelProvider(this).get(BarAccountsViewModel.class);
        mAppViewModel = new ViewModelProvider(this).get(AppViewModel.class);
        mIpWhoisIOViewModel = new ViewModelProvider(this).get(IpWhoisIOViewModel.class);

        // getStringExtra returns null when the extra is absent.
        jsonNotificationString = getIntent().getStringExtra("NotificationEntry");

        // DELAY_CONSTANT is static, so this assignment outlives the activity instance. It always
        // overwrites the 1500 initializer before the value is read: 0 ms when a notification extra
        // is present, 200 ms otherwise.
        if (!TextUtils.isEmpty(jsonNotificationString)) {
            DELAY_CONSTANT = 0;
        } else {
            DELAY_CONSTANT = 200;
        }

        // Both requests only attach observers, and navigation below does not wait for either of
        // them to finish.
        apiGetAppInitialParams();
        apiGetIPDetails();

        // Runs after the delay has been chosen, so a payload that comes only from a deep link
        // still gets the 200 ms delay.
        jsonNotificationString = DeepLinkHelper.handleDeepLinkIntent(this, getIntent(), jsonNotificationString);

        redirectToNextActivity();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The navigation runnable reads the field only when it runs, so a payload that arrives
        // here before the delay ends is passed on. The other-bar check may already have used the
        // old value.
        jsonNotificationString = DeepLinkHelper.handleDeepLinkIntent(this, intent, jsonNotificationString);
    }

    @Override
    public <T> void onResponse(T response, String tag) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    // endregion Overridden methods

    // region Helper methods
    private void redirectToNextActivity() {
        // 1- check the notification if it is not belongs to current bar account,
        // redirect it silently to its own bar account (switch)
        // and pass the notification to next activity

        // 2- otherwise, redirect to next activity and pass the notification to next activity
        new TaskRunner().executeAsync(() -> {

            // Any exception during parsing or the database lookup becomes an empty slug, which
            // falls back to normal delayed navigation.
            try {
                return isNotificationBelongsToOtherBar();
            } catch (Exception e) {
                return "";
            }

        }, isNotificationBelongsToOtherBarSlug -> {

            // A non-empty slug means the notification belongs to another stored bar account, so
            // the account switch has to finish before navigation.
            if (!TextUtils.isEmpty(isNotificationBelongsToOtherBarSlug)) {
                apiGetSwitchAccountLogin(isNotificationBelongsToOtherBarSlug);
            } else {
                startHandler(DELAY_CONSTANT);
            }
        });
    }

    private void startHandler(long delay) {
        // Created with no Looper argument, so it posts to the looper of the thread running this
        // callback. The runnable reads jsonNotificationString at run time, not when it is posted.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NavigatorHelper.checkUserStateAndRedirectFromLauncher(LauncherActivity.this, jsonNotificationString);
            }
        }, delay);
        addHandler(handler);
    }

    /**
     * Returns the slug of the bar account to switch to, or an empty string. For example, a
     * notification with bar_id "7", a current bar id "3", a type other than NONE and a stored
     * account 7 with slug "x" returns "x". Equal ids, a missing id, type NONE, no stored account
     * or an empty slug all return "".
     */
    private String isNotificationBelongsToOtherBar() {
        String result = "";
        if (!TextUtils.isEmpty(jsonNotificationString)) {
            // A null result, meaning the JSON could not be mapped, skips every check and returns
            // "".
            BlendNotification notification = Util.getJsonToObject(this, jsonNotificationString, BlendNotification.class);
            if (notification != null) {
                BlendNotification.NotificationType notificationType = BlendNotification.NotificationType.fromId(notification.type);
                String notificationBarId = notification.bar_id;
                String myBarId = MyProfile.getMyBarIdString();

                if (!TextUtils.isEmpty(notificationBarId)
                        && !TextUtils.isEmpty(myBarId)
                        && !notificationBarId.equals(myBarId)
                        && (notificationType != BlendNotification.NotificationType.NONE)
                ) {
                    // This notification can't be viewed cause it doesn't belong to this bar account, So, switch login, and redirect to launcher with extra notification
                    EntityUserBarAccount barAccount = mBarAccountsViewModel.dbGetBarAccountById(notificationBarId);
                    // The slug is returned only when it is non-empty, so the caller treats an
                    // empty result as "no switch needed".
                    if (barAccount != null && !TextUtils.isEmpty(barAccount.getSlug())) {
                        result = barAccount.getSlug();
                    }
                }
            }
        }
        return result;
    }

    // region API
    private void apiGetSwitchAccountLogin(String slug) {
        // The observer is bound to this activity's lifecycle, so callbacks stop once the activity
        // is destroyed.
        mBarAccountsViewModel.apiGetSwitchAccountLogin(slug).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case SUCCESS:
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // On success
                                        MyProfile myProfile = (MyProfile) resource.data.getResults();
                                        // Records the login for the switched account before
                                        // navigation is scheduled. The zero delay then sends the
                                        // user on at once, with the same notification payload.
                                        AppUtils.onSuccessLogin(LauncherActivity.this, true);
                                        startHandler(0);
                                    }
                                    break;

                                case ERROR:
                                    // On error the response results hold the Throwable, which is
                                    // passed to the error helper; it is null when no results came
                                    // back.
                                    Throwable throwable = (resource.data != null && resource.data.getResults() != null) ? (Throwable) resource.data.getResults() : null;
                                    RetrofitHelper.checkForRetrofitError(LauncherActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int statusCode, String errorMsg, RetrofitHelper.RetrofitErrorType errorType, Throwable throwable, RetrofitError errorResponse) {
                                            // Every reported error still navigates with zero
                                            // delay, on the account that was already active, so
                                            // the launch is not left waiting.
                                            startHandler(0);
                                        }
                                    });
                                    break;
                            }

                        case DATABASE:

                            break;

                    }
                }
            }
        });
    }

    // endregion API

    private void apiGetAppInitialParams() {
        mAppViewModel.apiGetAppInitialParams(new BlendReqApp()).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> resource) {
                if (resource != null) {

                    switch (resource.dataSource) {
                        case NETWORK:
                            switch (resource.status) {
                                case SUCCESS:
                                    if (resource.data != null) {
                                        resource.data.getResults();
                                    }
                                    break;
                            }
                            break;

                        case DATABASE:
                            break;
                    }
                }
            }
        });
    }

    private void apiGetIPDetails() {
        // All four values default to an empty string when the preference has never been stored.
        String prefsIpDetailsCountryCodeString = SharedPrefs.getInstance((Application) getApplicationContext()).getStringPreference("PREFS_IP_DETAILS_COUNTRY_CODE_KEY", "");
        String prefsIpDetailsCountryString = SharedPrefs.getInstance((Application) getApplicationContext()).getStringPreference("PREFS_IP_DETAILS_COUNTRY_KEY", "");
        String prefsIpDetailsTimeZoneString = SharedPrefs.getInstance((Application) getApplicationContext()).getStringPreference("PREFS_IP_DETAILS_TIMEZONE_KEY", "");
        String getPrefsIpDetailsCurrencyCodeString = SharedPrefs.getInstance((Application) getApplicationContext()).getStringPreference("PREFS_IP_DETAILS_CURRENCY_CODE_KEY", "");

        // Three outcomes are possible. If all four preferences are stored and all four cached
        // values are empty, the preferences are copied into Cache with no network call. If any
        // preference is missing, the details are fetched over the network. If all are stored but
        // any cached value is already set, nothing happens; for example, a stored country code
        // with a non-empty Cache.getCountryCode() skips both branches.
        if (!TextUtils.isEmpty(prefsIpDetailsCountryCodeString) && TextUtils.isEmpty(Cache.getCountryCode())
                && !TextUtils.isEmpty(prefsIpDetailsCountryString) && TextUtils.isEmpty(Cache.getCountry())
                && !TextUtils.isEmpty(prefsIpDetailsTimeZoneString) && TextUtils.isEmpty(Cache.getTimeZone())
                && !TextUtils.isEmpty(getPrefsIpDetailsCurrencyCodeString) && TextUtils.isEmpty(Cache.getCurrencyCode())
        ) {
            Cache.setCountryCodeCountryTimeZoneCurrencyCode(prefsIpDetailsCountryCodeString, prefsIpDetailsCountryString, prefsIpDetailsTimeZoneString, getPrefsIpDetailsCurrencyCodeString);
        } else if (TextUtils.isEmpty(prefsIpDetailsCountryCodeString)
                || TextUtils.isEmpty(prefsIpDetailsCountryString)
                || TextUtils.isEmpty(prefsIpDetailsTimeZoneString)
                || TextUtils.isEmpty(getPrefsIpDetailsCurrencyCodeString)
        ) {
            // Fires the IP-details request, and navigation does not wait for its result.
            mIpWhoisIOViewModel.apiGetIPDetails().observe(this, new Observer<Resource<BlendResponse>>() {
                @Override
                public void onChanged(@Nullable Resource<BlendResponse> resource) {
                    if (resource != null) {

                        switch (resource.dataSource) {
                            case NETWORK:
                                switch (resource.status) {
                                    case SUCCESS:
                                        if (resource.data != null) {
                                            resource.data.getResults();
                                        }
                                        break;
                                }
                                break;

                            case DATABASE:
                                break;
                        }
                    }
                }
            });
        }
    }

    private void redirectToTestActivity() {
    }
    // endregion Helper methods

    // region Activity Result
    private final ActivityResultLauncher<Intent> manageAnnualLeaveActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    result.getResultCode();

                }
            });
    // endregion Activity Result
}
