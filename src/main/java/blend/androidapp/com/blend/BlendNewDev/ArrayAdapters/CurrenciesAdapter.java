/*
 * Lists Currency objects in an autocomplete dropdown and narrows them as the user types. Rows show
 * the name with the symbol in parentheses, but filtering and the text put into the field use the
 * name alone. The filter searches tempItems, a copy taken at construction, and publishResults
 * rewrites the adapter's own list, which getView reads by position.
 */
package blend.androidapp.com.blend.BlendNewDev.ArrayAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import blend.androidapp.com.blend.BlendNewDev.Objects.Currency;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class CurrenciesAdapter extends ArrayAdapter<Currency> {
    private Context context;
    private int resource;
    private List<Currency> items, tempItems, suggestions;

    public CurrenciesAdapter(Context context, int resource, List<Currency> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
        // This copy is only assigned here, so each filter pass starts from all currencies even
        // after earlier passes shrank the shown list.
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_autocomplete_item, parent, false);
        }
        Currency currency = items.get(position);
        if (currency != null) {
            TextView lblName = convertView.findViewById(R.id.lbl_name);
            if (lblName != null)
                lblName.setText(currency.getName() + " (" + currency.getSymbol() + ")");
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return currencyFilter;
    }

    private Filter currencyFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Currency) (resultValue)).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // This local list shadows the suggestions field, so each pass builds its own
                // result and the field stays the empty list made in the constructor.
                ArrayList<Currency> suggestions = new ArrayList<>();
                for (Currency currency : tempItems) {
                    // Case-insensitive substring match on the name only: typing "dol" finds
                    // Dollar, but typing "$" finds nothing.
                    if (currency.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(currency);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = suggestions;
                results.count = suggestions.size();
                return results;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With no matches, count is 0 and the previous list stays on screen.
            if (results != null && results.count > 0) {
                ArrayList<Currency> tempValues = (ArrayList<Currency>) results.values;
                clear();
                addAll(tempValues);
                notifyDataSetChanged();
            }
        }
    };
}
