/*
 * Shows a full-screen summary before a schedule is published: a header with the date range and
 * four figures (shift count, hours, labour cost and labour cost percentage), with Publish and
 * Cancel actions. The nine-argument constructor stores everything. onCreate, run on first show,
 * binds the views, sets the fixed titles and calls the private setters to format each value, so
 * the data must be supplied before showing. Publish notifies the listener and then dismisses; the
 * backdrop and the cancel area only dismiss.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomDialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NumberUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils.TimeFormat;
import blend.androidapp.com.blend.R;

public class PublishScheduleDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout dialogParentRL;
    private RelativeLayout dialogContainerRL;
    private RelativeLayout cancelButtonRL;
    private TextView headerDescTV;
    private TextView shiftsTitleTV;
    private TextView shiftsValueTV;
    private TextView hoursTitleTV;
    private TextView hoursValueTV;
    private TextView labourCostTitleTV;
    private TextView labourCostValueTV;
    private TextView labourCostPercentageTitleTV;
    private TextView labourCostPercentageValueTV;
    private Button publishButton;
    /**
     * Both date strings are parsed through CalendarUtils.getCalendarForStartDate in onCreate, so
     * they must be in a form that helper accepts.
     */
    private String startDate = "";
    private String endDate = "";
    private long totalShifts = 0;
    private double totalHours = 0.0;
    private double labourCost = 0.0;
    private double labourCostPercentage = 0.0;
    /**
     * Placed before the cost with a space, so "$" yields "$ " followed by the formatted number.
     */
    private String currencySymbol = "";
    private OnPublishScheduleDialogListener listener;

    public PublishScheduleDialog(Context context) {
        super(context, android.R.style.Theme_Light);
    }

    public PublishScheduleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PublishScheduleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PublishScheduleDialog(Context context, String startDateStr, String endDateStr, long shifts, double hours, double cost,
                                 double percent, String currency, OnPublishScheduleDialogListener listener) {
        // Chaining applies Theme_Light before the summary values are stored.
        this(context);
        startDate = startDateStr;
        endDate = endDateStr;
        totalShifts = shifts;
        totalHours = hours;
        labourCost = cost;
        labourCostPercentage = percent;
        currencySymbol = currency;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_publish_schedule);
        if (getWindow() != null) {
            // A full-screen transparent window lets dialogParentRL act as the backdrop around the
            // container.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(true);
        dialogParentRL = findViewById(R.id.dialogParentRL);
        dialogContainerRL = findViewById(R.id.dialogContainerRL);
        cancelButtonRL = findViewById(R.id.cancelButtonRL);
        headerDescTV = findViewById(R.id.headerDescTV);
        shiftsTitleTV = findViewById(R.id.shiftsTitleTV);
        shiftsValueTV = findViewById(R.id.shiftsValueTV);
        hoursTitleTV = findViewById(R.id.hoursTitleTV);
        hoursValueTV = findViewById(R.id.hoursValueTV);
        labourCostTitleTV = findViewById(R.id.labourCostTitleTV);
        labourCostValueTV = findViewById(R.id.labourCostValueTV);
        labourCostPercentageTitleTV = findViewById(R.id.labourCostPercentageTitleTV);
        labourCostPercentageValueTV = findViewById(R.id.labourCostPercentageValueTV);
        publishButton = findViewById(R.id.publishButton);

        shiftsTitleTV.setText(getContext().getString(R.string.shifts_lc));
        hoursTitleTV.setText(getContext().getString(R.string.hours_lc));
        labourCostTitleTV.setText(getContext().getString(R.string.labour_cost_lc));
        // Reuses the labour cost label with " %" appended as the percentage title.
        labourCostPercentageTitleTV.setText(String.valueOf(getContext().getString(R.string.labour_cost_lc) + " %"));

        // Both ends go through the same parse-then-format path, giving "start - end" in
        // TimeFormat.MMMM_dd_yyyy.
        String startAndEndDate = TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(startDate).getTimeInMillis(), TimeFormat.MMMM_dd_yyyy)
                + " - " + TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(endDate).getTimeInMillis(), TimeFormat.MMMM_dd_yyyy);
        setHeaderDesc(startAndEndDate);
        // Each setter writes to a view bound above, so these calls must stay after the
        // findViewById block.
        setTotalShifts(totalShifts);
        setTotalHours(totalHours);
        setLabourCost(labourCost);
        setLabourCostPercentage(labourCostPercentage);

        dialogParentRL.setOnClickListener(this);
        // Giving the container a listener makes it clickable, so taps inside it never reach the
        // backdrop.
        dialogContainerRL.setOnClickListener(this);
        cancelButtonRL.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == dialogParentRL.getId()) {
            dismiss();
        } else if (v.getId() == cancelButtonRL.getId()) {
            dismiss();
        } else if (v.getId() == publishButton.getId()) {
            // The callback runs before dismiss, so the listener acts while the dialog is still
            // open.
            if (listener != null) {
                listener.onPublishClick();
            }
            dismiss();
        } else if (v.getId() == dialogContainerRL.getId()) {
            // clicks inside the container are consumed so the dialog stays open
        }
    }

    private void setHeaderDesc(String desc) {
        headerDescTV.setText(Util.getEmptyOrWithValueString(desc));
    }

    private void setTotalShifts(long shifts) {
        shiftsValueTV.setText(String.valueOf(shifts));
    }

    private void setTotalHours(double hours) {
        // The hours pass through NumberUtils.get2DecimalWithoutRounding and then
        // truncateDouble0Decimals, and the hour label is appended directly with no space.
        hoursValueTV.setText(String.valueOf(NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(hours)) + getContext().getString(R.string.hour)));
    }

    private void setLabourCost(double cost) {
        // Uses the same two-step NumberUtils formatting as the hours, with the currency symbol and
        // a space in front.
        labourCostValueTV.setText(String.valueOf(currencySymbol + " " + NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(cost))));
    }

    private void setLabourCostPercentage(double percent) {
        // Uses the same formatting again, followed by a space and "%".
        labourCostPercentageValueTV.setText(String.valueOf(NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(percent)) + " %"));
    }

    public interface OnPublishScheduleDialogListener {
        void onPublishClick();
    }
}
