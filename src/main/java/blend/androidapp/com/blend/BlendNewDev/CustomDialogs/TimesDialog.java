/*
 * Shows a full-screen dialog that hosts a TimesFromToPickerView for choosing a from and to time.
 * Callers pass the default hour and minute strings, header text, selected day, day list, listener
 * and render type through the long constructor. The fields hold these values until onCreate
 * inflates the layout and pushes each one into the picker. Results reach the caller only through
 * the listener given to the picker, never through the dialog itself. A tap on the outer parent
 * layout dismisses the dialog, while a tap on the inner container leaves it open.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageRepeatingShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews.TimesFromToPickerView;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.Day;

import java.util.List;

public class TimesDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout dialogParentRL;
    private RelativeLayout dialogContainerRL;
    private TimesFromToPickerView timesFromToPickerView;
    private TimesFromToPickerView.OnTimesFromToPickerViewListener timesFromToPickerViewListener;
    /**
     * This default holds only when one of the short constructors is used. The long constructor
     * overwrites it with whatever the caller passes, null included.
     */
    private ManageRepeatingShiftView.DataRenderType dataRenderType = ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_TEMPLATE;

    private String fromHourDefaultValue;
    private String fromMinuteDefaultValue;
    private String toHourDefaultValue;
    private String toMinuteDefaultValue;
    private String headerText;

    private Day selectedDay;
    private List<Day> allDaysList;


    //constructor
    public TimesDialog(@NonNull Context context) {
        // Uses the platform Theme_Light theme, and onCreate then makes the window background
        // transparent so only the layout's own views are drawn.
        super(context, android.R.style.Theme_Light);
    }

    public TimesDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TimesDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    //constructor
    public TimesDialog(Context context, String fromHourDefaultValue, String fromMinuteDefaultValue, String toHourDefaultValue, String toMinuteDefaultValue, String headerText, Day selectedDay, List<Day> allDaysList, TimesFromToPickerView.OnTimesFromToPickerViewListener timesFromToPickerViewListener, ManageRepeatingShiftView.DataRenderType dataRenderType) {
        // Chains to the one-argument constructor so Theme_Light applies. The values are only
        // stored here, because the picker view does not exist until setContentView runs in
        // onCreate.
        this(context);
        this.fromHourDefaultValue = fromHourDefaultValue;
        this.fromMinuteDefaultValue = fromMinuteDefaultValue;
        this.toHourDefaultValue = toHourDefaultValue;
        this.toMinuteDefaultValue = toMinuteDefaultValue;
        this.headerText = headerText;
        this.selectedDay = selectedDay;
        this.allDaysList = allDaysList;
        this.timesFromToPickerViewListener = timesFromToPickerViewListener;
        this.dataRenderType = dataRenderType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This call must come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_times);

        if (getWindow() != null) {
            // A full-size window with a transparent background lets dialogParentRL cover the whole
            // screen, so any tap outside the container lands on it.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        setCancelable(true);

        dialogParentRL = findViewById(R.id.dialogParentRL);
        dialogContainerRL = findViewById(R.id.dialogContainerRL);
        // All three ids must exist in dialog_times, or the calls below throw a
        // NullPointerException.
        timesFromToPickerView = findViewById(R.id.timesFromToPickerView);

        timesFromToPickerView.setFromHourDefaultValue(fromHourDefaultValue);
        timesFromToPickerView.setFromMinuteDefaultValue(fromMinuteDefaultValue);
        timesFromToPickerView.setToHourDefaultValue(toHourDefaultValue);
        timesFromToPickerView.setToMinuteDefaultValue(toMinuteDefaultValue);
        timesFromToPickerView.setHeaderTVText(headerText);
        timesFromToPickerView.setSelectedDay(selectedDay);
        timesFromToPickerView.setAllDaysListAndSetDaysUI(allDaysList);
        timesFromToPickerView.setListener(timesFromToPickerViewListener);
        timesFromToPickerView.setDataRenderType(dataRenderType);

        dialogParentRL.setOnClickListener(this);
        // The container gets its own click listener so that taps inside it are consumed there and
        // never reach dialogParentRL behind it.
        dialogContainerRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, so the parent and container must have different ids in the
        // layout.
        if (v.getId() == dialogParentRL.getId()) {
            dismiss();
        } else if (v.getId() == dialogContainerRL.getId()) {
            //clicks inside the container are consumed so the dialog stays open.
        }
    }
}
