/*
 * Shows a full-screen confirmation dialog with one row per TimesDuration entry, giving the day
 * name, the start and end clock times and the whole hours, then reports OK or Cancel to the
 * caller. The constructor stores the width, list and listener. onCreate, run on first show,
 * applies the width and inflates the rows into dialogContentLL, so all of these must be in place
 * before showing. onClick always dismisses first and then, for the two buttons, forwards
 * BUTTON_POSITIVE or BUTTON_NEGATIVE through the listener.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomDialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Objects.Time;
import blend.androidapp.com.blend.BlendNewDev.Objects.TimesDuration;
import blend.androidapp.com.blend.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ConfirmTimesDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout dialogParentRL;
    private ConstraintLayout dialogContainerCL;
    private LinearLayout dialogContentLL;
    private Button okButton;
    private Button cancelButton;
    /**
     * Pixel width for the container; zero or less keeps the width the layout defines.
     */
    private int dialogWidth = 0;
    private List<TimesDuration> timesDurationList;
    private ConfirmTimesDialogOnClickListener listener;
    /**
     * A 24-hour clock pattern; SimpleDateFormat uses the device's default time zone, so the same
     * millis can show different times in other zones.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.US);

    public ConfirmTimesDialog(Context context) {
        super(context, android.R.style.Theme_Light);
    }

    public ConfirmTimesDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ConfirmTimesDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ConfirmTimesDialog(Context context, int width, List<TimesDuration> timesDurationList, ConfirmTimesDialogOnClickListener listener) {
        this(context);
        // The width arrives in dp and is stored as the result of Util.dpsToPixels, so onCreate
        // compares and applies it as pixels.
        dialogWidth = Util.dpsToPixels(getContext(), width);
        this.timesDurationList = timesDurationList;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_times);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(true);
        dialogParentRL = findViewById(R.id.dialogParentRL);
        dialogContainerCL = findViewById(R.id.dialogContainerCL);
        dialogContentLL = findViewById(R.id.dialogContentLL);
        okButton = findViewById(R.id.okButton);
        cancelButton = findViewById(R.id.cancelButton);
        if (dialogWidth > 0) {
            ViewGroup.LayoutParams layoutParams = dialogContainerCL.getLayoutParams();
            layoutParams.width = dialogWidth;
        }
        // A null or empty list leaves dialogContentLL holding only what the layout itself defines.
        if (timesDurationList != null && timesDurationList.size() > 0) {
            for (TimesDuration current : timesDurationList) {
                Time day1Time = current.getTime();
                // Entries without a Time are skipped entirely and get no row, even if their start
                // and end millis are set.
                if (day1Time != null) {
                    int day1Hours = day1Time.getHours();
                    day1Time.getMinutes();

                    // Inflating with the parent but attachToRoot false applies dialogContentLL's
                    // layout params; addView below attaches each row in list order.
                    View timeContentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_times_duration_confirmation, dialogContentLL, false);
                    TextView timesTV = timeContentView.findViewById(R.id.timesTV);
                    TextView durationTV = timeContentView.findViewById(R.id.durationTV);
                    // Example: with day name "Mon", a start at 09:00 and an end at 17:30 local
                    // time, the row reads "Mon 09:00-17:30, ".
                    timesTV.setText(String.valueOf(Util.getEmptyOrWithValueString(current.getDayName()) + " " + dateFormat.format(current.getStartTimeMillis()) + "-" + dateFormat.format(current.getEndTimeMillis()) + ", "));
                    // Only the Time's hours are shown, so 8 hours 30 minutes displays as 8
                    // followed by the lowercased hours label.
                    durationTV.setText(String.valueOf(getContext().getString(R.string.duration) + " " + day1Hours + getContext().getString(R.string.shift_reminder_hrs).toLowerCase()));
                    dialogContentLL.addView(timeContentView);
                }
            }
        }
        dialogParentRL.setOnClickListener(this);
        // Being clickable, the container swallows taps, so only taps on the backdrop outside it
        // dismiss.
        dialogContainerCL.setClickable(true);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Only takes effect if called before the dialog is first shown, because onCreate reads
     * dialogWidth once.
     */
    public void setDialogWidthDps(int w) {
        dialogWidth = Util.dpsToPixels(getContext(), w);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == dialogParentRL.getId()) {
            dismiss();
        } else if (v.getId() == okButton.getId()) {
            // Dismissal happens before the callback, so the listener receives a dialog that is
            // already closing.
            dismiss();
            if (listener != null) {
                listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (v.getId() == cancelButton.getId()) {
            dismiss();
            if (listener != null) {
                listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    /**
     * Reuses the onClick(dialog, which) signature of DialogInterface.OnClickListener, receiving
     * this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public interface ConfirmTimesDialogOnClickListener extends DialogInterface.OnClickListener {
    }
}
