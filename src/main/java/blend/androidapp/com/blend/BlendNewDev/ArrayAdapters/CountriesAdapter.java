/*
 * Shows Country objects in an autocomplete dropdown and narrows them by a case-insensitive
 * substring match on the country name. The constructor keeps a copy of the starting list. The
 * filter always searches that copy, then publishResults replaces the adapter's contents with the
 * matches, which getView reads back by position.
 */
package blend.androidapp.com.blend.BlendNewDev.ArrayAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import blend.androidapp.com.blend.BlendNewDev.Objects.Country;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class CountriesAdapter extends ArrayAdapter<Country> {
    private Context context;
    private int resource;
    /**
     * items is the same list given to ArrayAdapter, so clear() and addAll() in publishResults
     * change what items.get returns; tempItems is a separate copy that keeps every country across
     * filter passes.
     */
    private List<Country> items, tempItems, suggestions;

    public CountriesAdapter(Context context, int resource, List<Country> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row always uses list_item_autocomplete_item; a recycled convertView keeps its
            // views and only its label text is reset.
            convertView = inflater.inflate(R.layout.list_item_autocomplete_item, parent, false);
        }
        Country country = items.get(position);
        if (country != null) {
            TextView lblName = convertView.findViewById(R.id.lbl_name);
            if (lblName != null)
                lblName.setText(country.getCountry_name());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return countryFilter;
    }

    private Filter countryFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The dropdown puts this name into the text field when the user picks a country.
            return ((Country) (resultValue)).getCountry_name();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                suggestions = new ArrayList<>();
                for (Country country : tempItems) {
                    // Both sides are lowercased, so "GER" and "ger" both match Germany and also
                    // Algeria, since the match can sit anywhere in the name; an empty constraint
                    // matches every country.
                    if (country.getCountry_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(country);
                    }
                }
                FilterResults results = new FilterResults();
                // This is the suggestions list built by this pass, and the next filtering pass
                // starts a new one.
                results.values = suggestions;
                results.count = suggestions.size();
                return results;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null constraint or zero matches leaves count at 0, so the list already shown is
            // kept rather than emptied.
            if (results != null && results.count > 0) {
                ArrayList<Country> tempValues = (ArrayList<Country>) results.values;
                clear();
                addAll(tempValues);
                notifyDataSetChanged();
            }
        }
    };
}
