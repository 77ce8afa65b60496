/*
 * A composite view holding a spinner and a vertical RecyclerView inflated from one layout. Callers
 * supply SearchableSpinnerEntry items through setRecyclerViewData; a tap on a row is mapped back
 * to its entry in the adapter's list and passed to the registered listener's onItemClick.
 * getDummyData builds a fixed list of placeholder entries for filling the list.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.SearchableSpinnerEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinnerView extends FrameLayout {

    public interface OnSearchableSpinnerViewClickListener {
        void onItemClick(int position, SearchableSpinnerEntry entry);
        void onCancelClick();
    }

    private OnSearchableSpinnerViewClickListener listener;
    private Spinner spinner;
    private RecyclerView recyclerView;


    public SearchableSpinnerView(Context context) {
        super(context);

        init();
    }

    public SearchableSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SearchableSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    /**
     * The RecyclerView gets its vertical LinearLayoutManager here, before any data arrives, so
     * setRecyclerViewData only has to attach an adapter.
     */
    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_searchable_spinner_view,null);
        addView(v);

        spinner = v.findViewById(R.id.spinner);

        recyclerView = v.findViewById(R.id.recyclerView);
        Util.initRecyclerView(recyclerView, new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    public void setListener(OnSearchableSpinnerViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * rClickListener is a field initializer, so it is already set when any constructor body runs
     * init() and before this method can be called.
     */
    public void setRecyclerViewData(Activity context, List<SearchableSpinnerEntry> data) {
        Util.setRecyclerViewAdapter(context, recyclerView, rClickListener, data, false);
    }

    private IRecyclerViewClickListener rClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            // The cast assumes the clicked row's direct parent is the RecyclerView. A detached row
            // has no parent, so the field's own RecyclerView is used instead.
            RecyclerView parent =  (RecyclerView) view.getParent();

            if(parent == null)
                parent = recyclerView;

            if (parent.getAdapter() != null) {
                // The adapter is assumed to be the AppAdapter installed by setRecyclerViewData.
                // The position indexes straight into its list, so the entry matches the row
                // tapped.
                AppAdapter adapter = (AppAdapter) parent.getAdapter();
                final SearchableSpinnerEntry entry = (SearchableSpinnerEntry) adapter.list.get(position);

                // With no listener registered, the tap is resolved but then dropped.
                if (listener != null)
                    listener.onItemClick(position, entry);
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    /**
     * Produces 30 entries titled "Title 0" through "Title 29". Each entry has an empty value, the
     * title row layout and holder, and white text on a dark blue background.
     */
    public static List<SearchableSpinnerEntry> getDummyData(Context context) {
        List<SearchableSpinnerEntry> list = new ArrayList<>();

        for (int c= 0; c<30; c++) {
            SearchableSpinnerEntry entry = new SearchableSpinnerEntry<String>("", String.class);

            entry.setLayoutIdWithHolder(R.layout.list_item_searchable_spinnerview_title, VHolders.SearchableSpinnerViewTitleViewHolder.class);

            entry.setBackgroundColor(R.color.dark_blue2);
            entry.setTextColor(R.color.white);

            entry.setTitle("Title " + c);

            list.add(entry);
        }

        return list;
    }
}
