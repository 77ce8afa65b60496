/*
 * Shows a day's totals in four cells: working hours with the shift count, labour cost, projected
 * sales, and labour cost as a percentage of sales. Callers set the totals, currency and target
 * through setters that do not touch the screen, then call reloadData to redraw.
 * reAssignTopBarTotalWorkingHours adjusts the totals in place after a single shift changes and
 * then redraws. The date and schedule id are only stored for callers.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.R;

import java.util.Locale;

public class DailyViewStatsBottomBarView extends FrameLayout {
    private TextView stat1TV;
    private TextView stat2TV;
    private TextView stat3TV;
    private TextView stat4TV;

    private String date_yyyy_MM_dd = "";
    private Long scheduleId = -1L;
    /**
     * All totals start at zero. labourCostTarget is compared against the percentage in reloadData,
     * so it is expressed in percent.
     */
    private double totalDayWorkingHours = 0;
    private long totalDayShifts = 0L;
    private double totalDayEmployeeCosts = 0;
    private double totalDayProjectedSales = 0;
    private int labourCostTarget = 0;
    private String currency = "";

    public DailyViewStatsBottomBarView(Context context) {
        super(context);
        init();
    }

    public DailyViewStatsBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailyViewStatsBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_daily_view_stats_bottom_bar_view,
                null);
        addView(rootView);

        stat1TV = rootView.findViewById(R.id.stat1TV);
        stat2TV = rootView.findViewById(R.id.stat2TV);
        stat3TV = rootView.findViewById(R.id.stat3TV);
        stat4TV = rootView.findViewById(R.id.stat4TV);

        // The cells stay blank until the first reloadData call.
        stat1TV.setText("");
        stat2TV.setText("");
        stat3TV.setText("");
        stat4TV.setText("");
    }

    public void reloadData() {
        String shortShifts = getContext().getString(R.string.shifts);
        String hrs = getContext().getString(R.string.shift_reminder_hrs).toLowerCase();

        // Locale.getDefault() decides the decimal separator, so 7.5 hours may show as 7,5; every
        // value is rounded to one decimal.
        String workingHours = String.format(Locale.getDefault(), "%.1f", totalDayWorkingHours) +
                " " + hrs + " (" + totalDayShifts + " " + shortShifts + ")";
        String costs = currency + String.format(Locale.getDefault(), "%.1f", totalDayEmployeeCosts);
        String sales = currency + String.format(Locale.getDefault(), "%.1f", totalDayProjectedSales);
        double salesWorkingCosts = 0.0;

        // When projected sales are not positive, the ratio stays 0.0 instead of dividing by zero.
        // For example, costs of 250 over sales of 1000 give 25.0%.
        if (totalDayProjectedSales > 0) {
            salesWorkingCosts = (totalDayEmployeeCosts / totalDayProjectedSales) * 100;
        }

        String salesCosts = String.format(Locale.getDefault(), "%.1f", salesWorkingCosts) + "%";

        stat1TV.setText(workingHours);
        stat2TV.setText(costs);
        stat3TV.setText(sales);
        stat4TV.setText(salesCosts);

        // Red when the ratio is above the target, for example 25.0 against a target of 20; a ratio
        // equal to the target stays dark blue.
        stat4TV.setTextColor(ContextCompat.getColor(getContext(), salesWorkingCosts > labourCostTarget ? R.color.Red
                : R.color.dark_blue2));
    }

    public void reAssignTopBarTotalWorkingHours(int labourCostTypeInt, double previousEmployeeCost,
                                                double employeeCost,
                                                double workingHoursPreviousShift, double workingHoursNewShift) {
        PublicEnums.LabourCostType labourCostType = PublicEnums.LabourCostType.fromId(labourCostTypeInt);

        // A delta update rather than a recount: with 40 total hours, a shift that goes from 8 to 6
        // hours leaves 38. The shift count is not changed.
        totalDayWorkingHours = totalDayWorkingHours - workingHoursPreviousShift + workingHoursNewShift;
        // Costs move only for per-hour labour; for any other type the cost total keeps its old
        // value and only the hours change.
        if (labourCostType == PublicEnums.LabourCostType.PER_HOUR) {
            totalDayEmployeeCosts = totalDayEmployeeCosts - previousEmployeeCost + employeeCost;
        }

        reloadData();
    }

    public String getDate_yyyy_MM_dd() {
        return date_yyyy_MM_dd;
    }

    public void setDate_yyyy_MM_dd(String date_yyyy_MM_dd) {
        this.date_yyyy_MM_dd = date_yyyy_MM_dd;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public double getTotalDayWorkingHours() {
        return totalDayWorkingHours;
    }

    public void setTotalDayWorkingHours(double totalDayWorkingHours) {
        this.totalDayWorkingHours = totalDayWorkingHours;
    }

    public long getTotalDayShifts() {
        return totalDayShifts;
    }

    public void setTotalDayShifts(long totalDayShifts) {
        this.totalDayShifts = totalDayShifts;
    }

    public double getTotalDayEmployeeCosts() {
        return totalDayEmployeeCosts;
    }

    public void setTotalDayEmployeeCosts(double totalDayEmployeeCosts) {
        this.totalDayEmployeeCosts = totalDayEmployeeCosts;
    }

    public void setTotalDayProjectedSales(double totalDayProjectedSales) {
        this.totalDayProjectedSales = totalDayProjectedSales;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getLabourCostTarget() {
        return labourCostTarget;
    }

    public void setLabourCostTarget(int labourCostTarget) {
        this.labourCostTarget = labourCostTarget;
    }
}
