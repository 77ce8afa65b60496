/*
 * Describes one row of a shift template list, which ShiftTemplateType marks as either a template
 * or a divider. A template carries a name, dates, order, id and description in public fields.
 * Binding fetches the entry at the row's position from the adapter and passes it to the shift
 * template view holder when the data matches its declared class.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;

public class ShiftTemplateEntry<T> extends BaseRenderEntry<T>
{
    public ShiftTemplateType shiftType;

    //region Shift template args
    public String name;
    public long lastUpdateDate;
    public long creationDate;
    public int orderID;
    /**
     * A boxed Long that no constructor sets, so getId returns null until the field is assigned
     * directly.
     */
    public Long id;
    public String desc;
    //endregion

    //region Args template
    public ShiftTemplateEntry(T data, Class<T> type, ShiftTemplateType shiftType) {
        super(data, type);
        this.shiftType = shiftType;
    }

    /**
     * Sets only name and order; the two dates stay zero and the id and description stay null.
     */
    public ShiftTemplateEntry(T data, Class<T> type, ShiftTemplateType shiftType, String name, int orderID) {
        super(data, type);
        this.shiftType = shiftType;
        this.name = name;
        this.orderID = orderID;
    }
    //endregion

    @Override
    public void onBindViewHolder(Activity activity, final AppAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(activity, adapter, holder, position);

        ShiftTemplateEntry dataEntry = (ShiftTemplateEntry) adapter.list.get(position);
        if (dataEntry.type != null && dataEntry.data != null) {

            if (dataEntry.type.isInstance(dataEntry.data)) {
                if (holder instanceof VHolders.ShiftTemplateViewHolder) {
                    ((VHolders.ShiftTemplateViewHolder)holder).bindData(dataEntry, position);
                }
            }
        }
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public enum ShiftTemplateType
    {
        Shift_Template, Divider
    }
}
