/*
 * Shows a full-screen dialog wrapping a RequirementsPickerView. The six-argument constructor seeds
 * it with a requirements count, a header text, the selected Day, the full list of Days and a
 * caller listener. All of these are stored as fields and only passed to the picker in onCreate,
 * which runs on first show, so they must be supplied before showing. Picker events go straight to
 * the caller's listener and do not close the dialog; only a backdrop tap or the back key does.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomDialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews.RequirementsPickerView;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.Day;

import java.util.List;

public class RequirementsDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout dialogParentRL;
    private RelativeLayout dialogContainerRL;
    private RequirementsPickerView requirementsPickerView;
    /**
     * Handed to the picker as text, so a count of 3 becomes "3".
     */
    private int requirementsCount = 0;
    private RequirementsPickerView.OnRequirementsPickerViewListener requirementsPickerViewListener;
    private String headerText;
    private Day selectedDay;
    private List<Day> allDaysList;

    public RequirementsDialog(Context context) {
        super(context, android.R.style.Theme_Light);
    }

    public RequirementsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RequirementsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public RequirementsDialog(Context context, int count, String headerTV, Day day, List<Day> days,
                              RequirementsPickerView.OnRequirementsPickerViewListener pickerViewListener) {
        // Chaining applies Theme_Light before the fields are stored.
        this(context);
        requirementsCount = count;
        headerText = headerTV;
        selectedDay = day;
        allDaysList = days;
        requirementsPickerViewListener = pickerViewListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed before setContentView, which Android enforces for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_requirements);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(true);
        dialogParentRL = findViewById(R.id.dialogParentRL);
        dialogContainerRL = findViewById(R.id.dialogContainerRL);
        requirementsPickerView = findViewById(R.id.requirementsPickerView);
        requirementsPickerView.setHeaderTVText(headerText);
        requirementsPickerView.setRequirementsDefaultValue(String.valueOf(requirementsCount));
        // The selected day is handed over before the full list of days and before the listener;
        // each of these calls needs the picker bound just above.
        requirementsPickerView.setSelectedDay(selectedDay);
        requirementsPickerView.setAllDaysListAndSetDaysUI(allDaysList);
        requirementsPickerView.setListener(requirementsPickerViewListener);
        dialogParentRL.setOnClickListener(this);
        // The container's listener makes it clickable, so taps inside it stay there and do not
        // dismiss.
        dialogContainerRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == dialogParentRL.getId()) {
            dismiss();
        } else if (v.getId() == dialogContainerRL.getId()) {
            // clicks inside the container are consumed so the dialog stays open
        }
    }
}
