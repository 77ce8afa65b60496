/*
 * Feeds TimeZone objects to an autocomplete dropdown, using their display string for the row text,
 * the substring filter and the text put into the field on selection. The filter runs over
 * tempItems, a copy of the starting list made in the constructor. publishResults swaps the matches
 * into the adapter's own list, which getView then reads by position. Filter runs performFiltering
 * off the main thread and publishResults on it.
 */
package blend.androidapp.com.blend.BlendNewDev.ArrayAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import blend.androidapp.com.blend.BlendNewDev.Objects.TimeZone;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class TimezonesAdapter extends ArrayAdapter<TimeZone> {
    private Context context;
    private int resource;
    private List<TimeZone> items, tempItems, suggestions;

    public TimezonesAdapter(Context context, int resource, List<TimeZone> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        // This is the same list object passed to super, so clear() and addAll() below replace what
        // items.get(position) returns.
        this.items = items;
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_autocomplete_item, parent, false);
        }
        TimeZone timezone = items.get(position);
        if (timezone != null) {
            TextView lblName = convertView.findViewById(R.id.lbl_name);
            if (lblName != null)
                lblName.setText(timezone.getDisplay_timezone());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return timezoneFilter;
    }

    private Filter timezoneFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((TimeZone) (resultValue)).getDisplay_timezone();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                ArrayList<TimeZone> suggestions = new ArrayList<>();
                for (TimeZone timezone : tempItems) {
                    // Lowercasing both sides makes the match case-insensitive; an empty constraint
                    // is contained in every string, so it returns every time zone.
                    if (timezone.getDisplay_timezone().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(timezone);
                    }
                }
                FilterResults results = new FilterResults();
                // This is a new list for each filtering pass, so a later pass does not
                // change the object handed to publishResults.
                results.values = suggestions;
                results.count = suggestions.size();
                return results;
            } else {
                // A null constraint gives empty results with count 0, which publishResults
                // ignores.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Zero matches skip the update, so the dropdown keeps showing the previous pass's time
            // zones.
            if (results != null && results.count > 0) {
                ArrayList<TimeZone> tempValues = (ArrayList<TimeZone>) results.values;
                clear();
                addAll(tempValues);
                notifyDataSetChanged();
            }
        }
    };
}
