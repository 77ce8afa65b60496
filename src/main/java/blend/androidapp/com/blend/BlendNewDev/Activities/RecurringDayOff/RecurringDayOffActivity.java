/*
 * Lists one user's recurring days off in a RecyclerView backed by RecurringDayOffAdapter, loaded
 * through getDaysOffForUserId. The floating button opens the manage screen in add mode, with id
 * -1L. A row tap opens the same screen for that row's id. Both launches go through one result
 * launcher, and a RESULT_OK result reloads the whole list from storage.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.RecurringDayOff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.RecurringDayOff.RecurringDayOffAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.RecurringDayOff.RecurringDayOffEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.BottomOffsetDecoration;
import blend.androidapp.com.blend.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.obdanor.template.database.DayOffModel;

public class RecurringDayOffActivity extends BaseActivity implements View.OnClickListener, RecurringDayOffAdapter.OnRecurringDayOffAdapterListener {
    private static final String TAG = RecurringDayOffActivity.class.getSimpleName();

    private static final int
            Activity_Layout = R.layout.activity_recurring_day_off;

    public static final String
            EXTRA_USER_ID = "EXTRA_USER_ID_KEY";

    /**
     * Read from the intent, defaulting to -1L. The same id feeds the adapter query and every
     * launch of the manage screen.
     */
    private Long
            userId = -1L;

    private ToolbarBackTitleTextView toolbarBackTitleTextView = null;
    private RecyclerView mRecyclerView = null;
    private FloatingActionButton mFabAddNewRecurringDayOff = null;

    private RecurringDayOffAdapter recurringDayOffAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        mRecyclerView = findViewById(R.id.recyclerView);
        mFabAddNewRecurringDayOff = findViewById(R.id.fabAddNewRecurringDayOff);

        userId = getIntent().getLongExtra(EXTRA_USER_ID, -1L);

        recurringDayOffAdapter = new RecurringDayOffAdapter(RecurringDayOffActivity.this, recurringDayOffItemClickListener, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(RecurringDayOffActivity.this));
        mRecyclerView.setAdapter(recurringDayOffAdapter);

        // This is the first load. Later reloads happen only in the result callback.
        recurringDayOffAdapter.refresh(RecurringDayOffAdapter.getDaysOffForUserId(RecurringDayOffActivity.this, userId));

        // Converts 90dp to pixels for the display's density, so on a density of 2.0 the bottom
        // offset is 180 px. The cast truncates any fraction.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
        BottomOffsetDecoration bottomOffsetDecoration = new BottomOffsetDecoration((int) px);
        mRecyclerView.addItemDecoration(bottomOffsetDecoration);

        mFabAddNewRecurringDayOff.setOnClickListener(this);

        initToolbar();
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
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(String.valueOf(getString(R.string.recurring_day_off).toUpperCase()));
        // The list screen has no right-side action: the text is empty and its container's click is
        // turned off below.
        toolbarBackTitleTextView.setToolbarRightText("");

        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        toolbarBackTitleTextView.setToolbarBackgroundColor(
                ContextCompat.getColor(RecurringDayOffActivity.this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(
                ContextCompat.getColor(RecurringDayOffActivity.this, R.color.colorBlackMainBackground));

        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                // The back control returns RESULT_OK to whatever opened this screen before closing
                // it.
                setResult(Activity.RESULT_OK);
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // -1L is the sentinel that opens the manage screen in add mode.
        if (view.getId() == mFabAddNewRecurringDayOff.getId()) {
            navigateToManageRecurringDayOffActivity(-1L);
        }
    }

    private IRecyclerViewClickListener
            recurringDayOffItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            // The guard protects against a missing adapter or item list. The position is used
            // directly as an index into getItems().
            if (recurringDayOffAdapter != null && recurringDayOffAdapter.getItems() != null) {
                RecurringDayOffEntry recurringDayOffEntry = recurringDayOffAdapter.getItems().get(position);
                // The entry's data is cast to DayOffModel. Whole-day and part-day entries both
                // open the same edit screen with the row's id, and any other entry type is
                // ignored.
                DayOffModel dayOffModel = (DayOffModel) recurringDayOffEntry.getData();

                switch (recurringDayOffEntry.getRecurringDayOffType()) {
                    case RECURRING_DAY_OFF_ALL_DAY: {
                        navigateToManageRecurringDayOffActivity(dayOffModel.getId());
                        break;
                    }
                    case RECURRING_DAY_OFF_PART_DAY: {
                        navigateToManageRecurringDayOffActivity(dayOffModel.getId());
                        break;
                    }
                }
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    /**
     * Launches through the launcher rather than a plain start, so the manage screen's result
     * reaches the callback below.
     */
    private void navigateToManageRecurringDayOffActivity(Long recurringDayOffId) {
        NavigatorHelper.navigateToManageRecurringDayOffActivity(manageRecurringDayOffActivityResultLauncher, RecurringDayOffActivity.this,
                recurringDayOffId, userId);
    }

    /**
     * registerForActivityResult is called in a field initializer. AndroidX requires registration
     * before the activity reaches STARTED, and this runs during construction.
     */
    private final ActivityResultLauncher<Intent> manageRecurringDayOffActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only RESULT_OK triggers a reload. A cancelled return, such as the system
                    // back without a save, leaves the list as it is.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        recurringDayOffAdapter.refresh(RecurringDayOffAdapter.getDaysOffForUserId(RecurringDayOffActivity.this, userId));
                    }
                }
            });
}
