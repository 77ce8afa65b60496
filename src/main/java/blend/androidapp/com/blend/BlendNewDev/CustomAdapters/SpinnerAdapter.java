/*
 * Shows a list of ItemEntry in an Android spinner. The closed view and each drop-down row both go
 * through getCustomView, which inflates list_item_spinner_1 and writes the entry's name into its
 * eventText view.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ItemEntry;
import blend.androidapp.com.blend.R;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<ItemEntry> {

    /**
     * This is the same list given to the ArrayAdapter superclass; getCustomView reads it by
     * position.
     */
    private final List<ItemEntry> objects;

    public SpinnerAdapter(Context context, int resource, List<ItemEntry> objects) {
        super(context, resource, objects);

        this.objects = objects;
    }

    /**
     * Reuses convertView when one is supplied, so only the text is replaced. Rows always use
     * list_item_spinner_1, whatever resource id is passed to the constructor.
     */
    private android.view.View getCustomView(int position, View convertView, ViewGroup parent) {
        // Inflate the custom layout when there is no view to reuse.
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_spinner_1, null);
        }

        ((TextView) convertView.findViewById(R.id.eventText)).setText(objects.get(position).name);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop down items.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The spinner item.
        return getCustomView(position, convertView, parent);
    }
}
