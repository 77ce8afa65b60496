/*
 * Lets a user add, edit or delete one weekly recurring day off, stored through DayOffModel. The id
 * extra selects the mode: -1L means add, and any other value loads that row into
 * RecurringDayOffSelectionView. The view holds the chosen weekday, the whole-day switch and the
 * start and end times. The toolbar's right text saves, and the delete button removes the row after
 * a confirmation popup. Each save or delete ends with RESULT_OK and closes the screen, so the
 * caller can reload.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.RecurringDayOff;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.Blend2BDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.RecurringDayOffSelectionView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentTimePicker;
import blend.androidapp.com.blend.R;

import java.util.Calendar;

import net.obdanor.template.database.DayOffModel;

public class ManageRecurringDayOffActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ManageRecurringDayOffActivity.class.getSimpleName();

    private static final int
            Activity_Layout = R.layout.activity_manage_recurring_day_off;

    public static final String
            EXTRA_USER_ID = "EXTRA_USER_ID_KEY",
            EXTRA_RECURRING_DAY_OFF_ID = "EXTRA_RECURRING_DAY_OFF_ID_KEY";

    /**
     * -1L marks "no value" for both ids. recurringDayOffID at -1L puts the screen in add mode: no
     * delete button, the add title and "add" as the right text.
     */
    private Long
            recurringDayOffID = -1L,
            userID = -1L;

    /**
     * Set only in edit mode, when the lookup finds a row. onDoneClick updates only when this is
     * non-null and adds a new row otherwise.
     */
    private DayOffModel dayOffModel = null;

    private ToolbarBackTitleTextView toolbarBackTitleTextView = null;
    private RecurringDayOffSelectionView mRecurringDayOffSelectionView = null;
    private Button deleteBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        mRecurringDayOffSelectionView = findViewById(R.id.recurringDayOffSelectionView);
        deleteBtn=findViewById(R.id.deleteBtn);

        // getLongExtra falls back to -1L when the extra is absent, so a caller that passes no id
        // opens the add mode.
        recurringDayOffID = getIntent().getLongExtra(EXTRA_RECURRING_DAY_OFF_ID, -1L);
        userID = getIntent().getLongExtra(EXTRA_USER_ID, -1L);

        mRecurringDayOffSelectionView.setListener(recurringDayOffSelectionViewListener);
        // Must run after both extras are read, because it branches on recurringDayOffID and
        // queries with userID.
        initRecurringDayOffSelectionView();
        deleteBtn.setVisibility(recurringDayOffID != -1L?View.VISIBLE:View.GONE);
        deleteBtn.setOnClickListener(this);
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

    /**
     * Each time row opens a picker seeded with that side's current hour and minute. Picking a day
     * recolours the toolbar's right text to show whether saving is allowed.
     */
    private RecurringDayOffSelectionView.OnRecurringDayOffSelectionViewListener recurringDayOffSelectionViewListener = new RecurringDayOffSelectionView.OnRecurringDayOffSelectionViewListener() {
        @Override
        public void onPartDayOffFromTimeClicked() {
            // If the start calendar holds 14:45, the picker opens at hour 14, minute 45. It is
            // tagged START_TIME, unlike the END_TIME request in the next method.
            mRecurringDayOffSelectionView.showTimePicker(
                    ManageRecurringDayOffActivity.this,
                    mRecurringDayOffSelectionView.getStartTimeCal().get(Calendar.HOUR_OF_DAY),
                    mRecurringDayOffSelectionView.getStartTimeCal().get(Calendar.MINUTE),
                    false, "", FragmentTimePicker.TimePickerRequest.START_TIME);
        }

        @Override
        public void onPartDayOffToTimeClicked() {
            mRecurringDayOffSelectionView.showTimePicker(
                    ManageRecurringDayOffActivity.this,
                    mRecurringDayOffSelectionView.getEndTimeCal().get(Calendar.HOUR_OF_DAY),
                    mRecurringDayOffSelectionView.getEndTimeCal().get(Calendar.MINUTE),
                    false, "", FragmentTimePicker.TimePickerRequest.END_TIME);
        }

        @Override
        public void onDaySelected(PublicEnums.DAY day) {
            setToolbarRightTextActivation(mRecurringDayOffSelectionView.isDaySelected());
        }
    };

    private void initRecurringDayOffSelectionView() {
        if (recurringDayOffID != -1L) {
            // The lookup needs both the entry id and the user id. If no row matches, the method
            // returns early, so the view is never initialised here and the right-text colour is
            // not set.
            dayOffModel = DayOffModel.getDayOffModelByIdAndUserId(recurringDayOffID, userID);
            if (dayOffModel == null) {
                return;
            }

            // A row counts as part-day only when both stored times are non-empty. For example,
            // from "08:00" with an empty until is treated as whole day, so the whole-day switch is
            // checked.
            boolean isPartDayOff = !TextUtils.isEmpty(dayOffModel.getFrom_time())
                    && !TextUtils.isEmpty(dayOffModel.getUntil_time());

            if (isPartDayOff) {
                mRecurringDayOffSelectionView.initStartEndTimes(
                        TimeUtils.getTimeMillisFromString(dayOffModel.getFrom_time()),
                        TimeUtils.getTimeMillisFromString(dayOffModel.getUntil_time()));
            } else {
                // A whole-day row has no stored times, so both pickers start at the current time
                // in case the user turns the whole-day switch off.
                mRecurringDayOffSelectionView.initStartEndTimes(
                        Calendar.getInstance().getTimeInMillis(),
                        Calendar.getInstance().getTimeInMillis());
            }

            mRecurringDayOffSelectionView.setWholeDayRightSwitchViewCheckedState(!isPartDayOff);
            mRecurringDayOffSelectionView.setDayEnum(PublicEnums.DAY.fromId(dayOffModel.getDayOffId()));

            // A stored row always names a weekday, so the day is marked selected and the right
            // text shows as active at once.
            mRecurringDayOffSelectionView.setDaySelected(true);
            setToolbarRightTextActivation(mRecurringDayOffSelectionView.isDaySelected());
        } else {
            // Add mode starts with no times, the whole-day switch on and Monday preset but not
            // selected. The right text stays inactive, and the day row shows the day_lc
            // placeholder until the user picks a day.
            mRecurringDayOffSelectionView.initStartEndTimes(null, null);
            mRecurringDayOffSelectionView.setWholeDayRightSwitchViewCheckedState(true);
            mRecurringDayOffSelectionView.setDayEnum(PublicEnums.DAY.MONDAY);

            mRecurringDayOffSelectionView.setDaySelected(false);
            mRecurringDayOffSelectionView.setSelectDayRightMCVText(getString(R.string.day_lc));
            setToolbarRightTextActivation(mRecurringDayOffSelectionView.isDaySelected());
        }
    }

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        // With an id such as 7, the title is the uppercased edit string and the right text is
        // "save". With -1L, both switch to the add strings.
        toolbarBackTitleTextView.setToolbarTitle(recurringDayOffID != -1L
                ? String.valueOf(getString(R.string.edit_recurring_day_off).toUpperCase())
                : String.valueOf(getString(R.string.add_recurring_day_off).toUpperCase()));
        toolbarBackTitleTextView.setToolbarRightText(recurringDayOffID != -1L
                ? getString(R.string.save_lower)
                : getString(R.string.add));

        toolbarBackTitleTextView.setToolbarBackgroundColor(
                ContextCompat.getColor(ManageRecurringDayOffActivity.this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(
                ContextCompat.getColor(ManageRecurringDayOffActivity.this, R.color.colorBlackMainBackground));

        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                onDoneClick();
            }
        });
    }

    /**
     * Only the colour changes, white when active and dark_blue2 otherwise. The right text stays
     * clickable, which is why onDoneClick checks the day selection itself.
     */
    private void setToolbarRightTextActivation(boolean activated) {
        toolbarBackTitleTextView.setToolbarRightTextColor(
                ContextCompat.getColor(ManageRecurringDayOffActivity.this, activated ? R.color.white : R.color.dark_blue2));
    }

    private void onDoneClick() {
        if (!mRecurringDayOffSelectionView.isDaySelected()) {
            WidgetUtils.showToast(ManageRecurringDayOffActivity.this, getString(R.string.please_select_a_day));
            return;
        }

        Calendar startTimeCal = mRecurringDayOffSelectionView.getStartTimeCal();
        Calendar endTimeCal = mRecurringDayOffSelectionView.getEndTimeCal();

        // Empty strings are saved for a whole day off. This is the same convention
        // initRecurringDayOffSelectionView reads back: an empty from or until time means whole
        // day.
        String isoFormatFrom = "";
        String isoFormatUntil = "";

        PublicEnums.DAY dayEnum = mRecurringDayOffSelectionView.getDayEnum();

        // Times are formatted from the calendars only when the whole-day option is off, so a
        // whole-day save keeps both strings empty.
        if (!mRecurringDayOffSelectionView.isAllDayOff()) {
            isoFormatFrom = TimeUtils.getTimeHHmm(startTimeCal.getTimeInMillis());
            isoFormatUntil = TimeUtils.getTimeHHmm(endTimeCal.getTimeInMillis());
        }

        // An update runs only when an id was passed and its row was loaded. Every other case adds
        // a new row for userID.
        if (recurringDayOffID != -1L && dayOffModel != null) {
            DayOffModel.updateSpecificDayForSpecificUser(recurringDayOffID, userID, dayEnum.getId(), isoFormatFrom, isoFormatUntil);
        } else {
            DayOffModel.addSpecificDayForSpecificUser(userID, dayEnum.getId(), isoFormatFrom, isoFormatUntil);
        }

        // RESULT_OK is the signal the list screen's result callback uses to reload its entries.
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == deleteBtn.getId()) {
            showConfirmationPopupToDeleteRecurringDayOff();
        }
    }

    /**
     * Only the positive button leads to a delete. Any other button closes the popup and leaves the
     * data unchanged.
     */
    private void showConfirmationPopupToDeleteRecurringDayOff() {
        Blend2BDialog.showPopup(ManageRecurringDayOffActivity.this, Blend2BDialog.Type.DELETE_CONFIRMATION, new Blend2BDialog.Blend2BDialogOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    onDeleteConfirmed();
                }
            }
        });
    }

    private void onDeleteConfirmed() {
        mRecurringDayOffSelectionView.getDayEnum();

        // The delete needs both a real entry id and a real user id. The screen still returns
        // RESULT_OK and closes either way.
        if (recurringDayOffID != -1L && userID != -1L) {
            DayOffModel.deleteSpecificDayForSpecificUser(recurringDayOffID, userID);
        }

        setResult(Activity.RESULT_OK);
        onBackPressed();
    }
}
