/*
 * Holds the text for one day heading in a schedule list: a label, a date string, a day-with-number
 * string and a focus flag, next to the base entry's data and class. Binding looks the entry up in
 * the adapter's list by position and passes it to the day-label view holder, but only when the
 * holder is of that class and the data matches its declared type.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;

public class ScheduleDayLabelEntry<T> extends BaseRenderEntry<T>
{
    /**
     * Unlike the other strings, this is not set in the constructor, so it stays null until
     * setLabel is called.
     */
    private String label;
    /**
     * Starts as an empty string and is stored exactly as given; nothing here parses or checks its
     * format.
     */
    private String date_YYYY_MM_dd;
    private String dayWithNumber;
    private boolean hasFocus;
    private ScheduleDayLabelType scheduleDayLabelType;

    public ScheduleDayLabelEntry(T data, Class<T> type, ScheduleDayLabelType scheduleDayLabelType)
    {
        super(data, type);
        this.date_YYYY_MM_dd = "";
        this.dayWithNumber = "";
        this.hasFocus = false;
        this.scheduleDayLabelType = scheduleDayLabelType;
    }

    @Override
    public void onBindViewHolder(Activity activity, final AppAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(activity, adapter, holder, position);

        // The cast assumes the adapter holds a ScheduleDayLabelEntry at this position; any other
        // item there throws ClassCastException.
        ScheduleDayLabelEntry dataEntry = (ScheduleDayLabelEntry) adapter.list.get(position);
        if (dataEntry.type != null && dataEntry.data != null) {

            // Binding is skipped when type or data is null, or when data is not an instance of
            // type.
            if (dataEntry.type.isInstance(dataEntry.data)) {
                if (holder instanceof VHolders.ScheduleDayLabelViewHolder) {
                    ((VHolders.ScheduleDayLabelViewHolder)holder).bindData(dataEntry, position);
                }
            }
        }
    }

    public ScheduleDayLabelType getScheduleDayLabelType() {
        return scheduleDayLabelType;
    }

    public void setScheduleDayLabelType(ScheduleDayLabelType scheduleDayLabelType) {
        this.scheduleDayLabelType = scheduleDayLabelType;
    }

    public String getDate_YYYY_MM_dd() {
        return date_YYYY_MM_dd;
    }

    public void setDate_YYYY_MM_dd(String date_YYYY_MM_dd) {
        this.date_YYYY_MM_dd = date_YYYY_MM_dd;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDayWithNumber() {
        return dayWithNumber;
    }

    public void setDayWithNumber(String dayWithNumber) {
        this.dayWithNumber = dayWithNumber;
    }

    public boolean isHasFocus() {
        return hasFocus;
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    /**
     * Only one constant exists, so every entry gets this same label type.
     */
    public enum ScheduleDayLabelType
    {
        DayLabel
    }
}
