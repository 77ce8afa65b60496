/*
 * Shows a full-screen dialog with a transparent background that wraps a TimeBreakPickerView. The
 * four-argument constructor supplies a break duration, a header text and a caller listener. These
 * are stored as fields and only pushed into the picker in onCreate, which Android runs on the
 * first show, so they must be set before the dialog is shown. Tapping the backdrop dismisses;
 * picker events go straight to the caller's listener and do not close the dialog.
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

import blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews.TimeBreakPickerView;
import blend.androidapp.com.blend.R;

public class BreakTimeDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout dialogParentRL;
    private RelativeLayout dialogContainerRL;
    private TimeBreakPickerView timeBreakPickerView;
    /**
     * Handed to the picker as text, so a value of 15 becomes "15".
     */
    private int breakTime = 0;
    private TimeBreakPickerView.OnTimeBreakPickerViewListener timeBreakPickerViewListener;
    private String headerText;

    public BreakTimeDialog(Context context) {
        super(context, android.R.style.Theme_Light);
    }

    public BreakTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BreakTimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BreakTimeDialog(Context context, int duration, String headerTV, TimeBreakPickerView.OnTimeBreakPickerViewListener pickerViewListener) {
        // Chaining to the one-argument constructor applies android.R.style.Theme_Light before the
        // fields are set.
        this(context);
        breakTime = duration;
        headerText = headerTV;
        timeBreakPickerViewListener = pickerViewListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_break_time);
        if (getWindow() != null) {
            // A full-screen window with a transparent background lets dialogParentRL act as a
            // tap-to-close backdrop around the container.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(true);
        dialogParentRL = findViewById(R.id.dialogParentRL);
        dialogContainerRL = findViewById(R.id.dialogContainerRL);
        timeBreakPickerView = findViewById(R.id.timeBreakPickerView);
        timeBreakPickerView.setHeaderTVText(headerText);
        timeBreakPickerView.setBreakTimeDefaultValue(String.valueOf(breakTime));
        timeBreakPickerView.setListener(timeBreakPickerViewListener);
        dialogParentRL.setOnClickListener(this);
        // Giving the container its own listener makes it clickable, so taps inside it stop there
        // instead of falling through to the backdrop and dismissing.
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
