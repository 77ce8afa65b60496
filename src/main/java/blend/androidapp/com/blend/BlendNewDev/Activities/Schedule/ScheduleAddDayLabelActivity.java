/*
 * Full-screen editor for the text label of a single schedule day, started for a result. It reads
 * the label, date and day index from the intent extras. When a date is given, any DayLabel already
 * stored for that date replaces the label from the extras. The toolbar title shows the weekday
 * name, and tapping "done" returns the edited text along with the unchanged date and day to the
 * caller. Editing only resets the toolbar's done button and error state, so no input is ever
 * rejected.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

import net.obdanor.template.database.DayLabel;
import net.obdanor.template.utilities.DateUtils;

public class ScheduleAddDayLabelActivity extends BaseActivity {
    private static final String TAG = ScheduleAddDayLabelActivity.class.getSimpleName();

    /**
     * These extra keys are used both for the incoming intent and for the result intent, so the
     * caller reads its answer back under the same names.
     */
    public static final String EXTRA_ADD_DAY_LABEL_TEXT = "EXTRA_ADD_DAY_LABEL_TEXT_KEY";
    public static final String EXTRA_ADD_DAY_LABEL_DATE = "EXTRA_ADD_DAY_LABEL_DATE_KEY";
    public static final String EXTRA_ADD_DAY_LABEL_DAY = "EXTRA_ADD_DAY_LABEL_DAY_KEY";

    private static final int Activity_Layout = R.layout.activity_schedule_add_day_label;
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private TextInputLayout addLabelTextInputLayout;
    private TextInputEditText addLabelEditText;

    private String label = "";
    private String date = "";
    /**
     * Day index passed through from the caller and returned unchanged; it defaults to 0 when the
     * extra is missing.
     */
    private int day = 0;

    /**
     * Localized, upper-cased weekday name for the date; it stays empty when no date was given.
     */
    private String dayString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(this);

        this.label = getIntent().getStringExtra(EXTRA_ADD_DAY_LABEL_TEXT);
        this.date = getIntent().getStringExtra(EXTRA_ADD_DAY_LABEL_DATE);
        this.day = getIntent().getIntExtra(EXTRA_ADD_DAY_LABEL_DAY, 0);

        this.toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);

        addLabelTextInputLayout = findViewById(R.id.add_label_text_input_layout);

        addLabelEditText = findViewById(R.id.add_label_edit_text);
        addLabelEditText.addTextChangedListener(addDayLabelTextWatcher);

        // The stored label wins over the extra: if a date is present but no DayLabel exists for
        // it, the label becomes empty even when the caller passed text.
        if (!TextUtils.isEmpty(date)) {
            DayLabel dayLabel = DayLabel.getDayLabelByWorkingDate(CalendarUtils.getCalendarForStartDate(date).getTimeInMillis());
            this.label = dayLabel != null ? dayLabel.getText() : "";
        }

        addLabelEditText.setText(!TextUtils.isEmpty(label) ? label : "");

        Locale locale = SharedPrefs.getSelectedLanguageLocale(this);

        // The pattern "EEEE" gives the full weekday name in the user's chosen language, for
        // example "MONDAY" for a Monday in an English locale, and this becomes the toolbar title.
        if (!TextUtils.isEmpty(date)) {
            long timeInMillis = DateUtils.getDateInMillis(date);
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", locale);
            dayString = sdf.format(timeInMillis).toUpperCase();
        }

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

    private void initToolbar() {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setToolbarTitle(dayString.toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                // Going back sets no result, so the caller gets the default cancelled result and
                // no label text.
                ScheduleAddDayLabelActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // Sends back whatever text is in the field, including an empty string, which the
                // caller receives as the new label.
                String day_label_text = addLabelEditText.getText() != null ? addLabelEditText.getText().toString() : "";

                Intent result = new Intent();

                result.putExtra(EXTRA_ADD_DAY_LABEL_TEXT, day_label_text);
                result.putExtra(EXTRA_ADD_DAY_LABEL_DATE, date);
                result.putExtra(EXTRA_ADD_DAY_LABEL_DAY, day);

                ScheduleAddDayLabelActivity.this.setResult(Activity.RESULT_OK, result);
                ScheduleAddDayLabelActivity.this.finish();
            }
        });

        // The done button starts out active and the error starts out cleared; the text watcher
        // keeps them that way on every edit.
        setToolbarRightTextViewActivation(true);
        setInputLayoutError(null);
    }

    private void setToolbarRightTextViewActivation(boolean activated) {
        // Active shows white text and inactive shows light grey; only the colour changes here, not
        // the click listener.
        toolbarBackTitleTextView.setToolbarRightTextColor(ContextCompat.getColor(this, (activated ? R.color.white : R.color.grey_light3)));
    }

    private void setInputLayoutError(String errorMessage) {
        // A null or empty message turns the error state off as well as clearing the text, so the
        // layout does not keep space for an error.
        addLabelTextInputLayout.setErrorEnabled(!TextUtils.isEmpty(errorMessage));
        addLabelTextInputLayout.setError(errorMessage);
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }

    /**
     * Every text change, including one that empties the field, re-activates the done button and
     * clears the error.
     */
    private TextWatcher addDayLabelTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && !TextUtils.isEmpty(s.toString())) {
                //We have some data in Edit Text
            }
            setToolbarRightTextViewActivation(true);
            setInputLayoutError(null);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
