/*
 * Shows a full-screen layout with one button that closes the screen with RESULT_OK. While the
 * screen is being created it reads a stored publish count, and for a manager whose count hits one
 * of three fixed values it starts the in-app review flow through GoogleUtils. Both review
 * callbacks are empty, so the screen behaves the same whether the review flow completes or fails,
 * and the button stays usable throughout.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.GoogleUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

import net.obdanor.template.database.MyProfile;

public class SchedulePublishedMessageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SchedulePublishedMessageActivity.class.getSimpleName();

    private Button gotItButton;

    /**
     * Layout resource handed to the base class through getActivityLayoutStyle.
     */
    private static final int Activity_Layout = R.layout.layout_pop_the_bubbly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen is requested only after super.onCreate has run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(this);

        // gotIt must already be in the inflated layout, or findViewById returns null and the next
        // line throws.
        gotItButton = findViewById(R.id.gotIt);
        gotItButton.setOnClickListener(this);

        // check the count of how many times user has published
        // if number is 3, 6 or 10 show the review popup
        checkPublishedCountAndShowReviewPopup();
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    @Override
    public void onClick(View v) {
        // Only clicks from gotIt close the screen; any other view routed here is ignored.
        if(v.getId() == gotItButton.getId()) {
            // send back the result as result ok
            setResult(RESULT_OK);
            finish();
        }
    }

    private void checkPublishedCountAndShowReviewPopup() {
        // fetch the value from shared prefs
        SharedPrefs sharedPrefs = SharedPrefs.getInstance((Application) getApplicationContext());
        // A missing key reads as 0, which matches none of the trigger counts; this class only
        // reads the count and never changes it.
        int publishedCount = sharedPrefs.getIntPreference("PREFS_PUBLISHED_COUNT_KEY", 0);

        // popup will be shown to managers if published count is 3, 6 or 10
        if ((publishedCount == 3 || publishedCount == 6 || publishedCount == 10) && MyProfile.isManager()) {
            // Nothing here waits for the review flow, so tapping gotIt can close the screen while
            // the flow is still open.
            GoogleUtils.openInAppReviewPopup(this, new GoogleUtils.OnInAppReviewPopupListener() {
                @Override
                public void onInAppReviewPopupFlowCompleted() {

                }

                @Override
                public void onInAppReviewPopupFlowError() {

                }
            });
        }
    }
}
