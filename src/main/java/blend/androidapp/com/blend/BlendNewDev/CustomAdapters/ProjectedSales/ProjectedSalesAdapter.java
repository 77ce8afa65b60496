/*
 * Builds the weekly projected-sales form: header rows, one editable row per day, a total row and
 * an editable labour-cost target. getItemViewType passes each entry's type id to
 * onCreateViewHolder, which picks the holder and layout; an unmatched type falls back to the
 * header layout. Text watchers write typed values straight back into the entries in mItems. Every
 * day edit also recomputes the totals and refreshes the total rows, so the entries are the only
 * copy of the form's data, and callers read it back through getItems.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ProjectedSales;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.StringUtils;
import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.LabourCostProjectedSaleEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.LabourCostProjectedSaleEntry.LabourCostProjectedSaleType;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectedSalesAdapter extends BaseRecyclerViewAdapter {
    /**
     * Entries are changed in place by the text watchers, so this list, and the caller's list it
     * came from, always hold the latest typed values.
     */
    private List<LabourCostProjectedSaleEntry> mItems = new ArrayList<>();

    private OnProjectedSalesAdapterListener mListener;

    public ProjectedSalesAdapter(Context context,
                                 IRecyclerViewClickListener mRecyclerViewListener,
                                 OnProjectedSalesAdapterListener listener) {
        super(context, mRecyclerViewListener);
        mListener = listener;
    }

    /**
     * Keeps the caller's list by reference and rebinds every row.
     */
    public void refresh(List<LabourCostProjectedSaleEntry> data) {
        mItems = data;
        notifyDataSetChanged();
    }

    public List<LabourCostProjectedSaleEntry> getItems() { return mItems; }

    @Override
    public int getHeaderLayout(int i) {
        return mItems.get(i).getLayoutID();
    }

    @Override
    public boolean isHeader(int i) {
        // Only rows using the header layout count as headers here.
        return mItems.get(i).getLayoutID() == R.layout.list_item_projected_sale_header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LabourCostProjectedSaleType type = LabourCostProjectedSaleType.fromId(viewType);

        switch (type) {
            case WeeklyProjectedSalesHeader:
                return new ProjectedSaleHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_projected_sale_header, parent, false));
            case DayProjectedSales:
                return new ProjectedSaleDayViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_projected_sale_day, parent, false));
            case TotalProjectedSales:
                return new ProjectedSaleTotalViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_projected_sale_total, parent, false));
            case LabourCostTarget:
                return new ProjectedSaleLabourCostTargetViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_projected_sale_labour_cost_target, parent, false));
            default:
                // A type that is not matched gets a header holder, whose bindData still expects an
                // Integer string resource id in getData.
                return new ProjectedSaleHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_projected_sale_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LabourCostProjectedSaleEntry item = mItems.get(i);
        // Each holder type has its own bindData; the instanceof chain sends the entry to the right
        // one.
        if (viewHolder instanceof ProjectedSaleHeaderViewHolder)
            ((ProjectedSaleHeaderViewHolder) viewHolder).bindData(item, i);
        else if (viewHolder instanceof ProjectedSaleDayViewHolder)
            ((ProjectedSaleDayViewHolder) viewHolder).bindData(item, i);
        else if (viewHolder instanceof ProjectedSaleTotalViewHolder)
            ((ProjectedSaleTotalViewHolder) viewHolder).bindData(item, i);
        else if (viewHolder instanceof ProjectedSaleLabourCostTargetViewHolder)
            ((ProjectedSaleLabourCostTargetViewHolder) viewHolder).bindData(item, i);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        LabourCostProjectedSaleEntry item = mItems.get(position);
        return item.getLabourCostProjectedSaleType().getId();
    }

    public interface OnProjectedSalesAdapterListener {

    }

    /**
     * -----------------------------------------------------------------------------------------------------------------------------------
     * Base View Holder
     * -----------------------------------------------------------------------------------------------------------------------------------
     */
    private class LabourCostProjectedSaleBaseViewHolder extends BaseRecyclerViewHolder {
        public LabourCostProjectedSaleBaseViewHolder(View itemView) {
            // Hands the adapter's listener to the base holder.
            super(itemView, mRecyclerViewListener);
        }
    }

    /**
     * -----------------------------------------------------------------------------------------------------------------------------------
     * Custom View Holder
     * -----------------------------------------------------------------------------------------------------------------------------------
     */
    public class ProjectedSaleHeaderViewHolder extends LabourCostProjectedSaleBaseViewHolder {
        private TextView headerTV;

        public ProjectedSaleHeaderViewHolder(View itemView) {
            super(itemView);
            headerTV = itemView.findViewById(R.id.headerTV);
        }

        public void bindData(LabourCostProjectedSaleEntry item, int position) {
            // getData must hold an Integer string resource id; the cast unboxes it, and getString
            // looks up the text.
            int headerStringId = (int) item.getData();
            headerTV.setText(Util.getEmptyOrWithValueString(itemView.getContext().getString(headerStringId)));
        }
    }

    public class ProjectedSaleDayViewHolder extends LabourCostProjectedSaleBaseViewHolder implements TextWatcher,
            TextView.OnEditorActionListener {
        private TextView dayTitleTV, currencyTV;
        private AppCompatEditText dayProjectedSaleEditText;

        public ProjectedSaleDayViewHolder(View itemView) {
            super(itemView);
            dayTitleTV = itemView.findViewById(R.id.dayTitleTV);
            dayProjectedSaleEditText = itemView.findViewById(R.id.dayProjectedSaleEditText);
            currencyTV = itemView.findViewById(R.id.currencyTV);

            // Both listeners are attached once, when the holder is created, and stay through every
            // rebind. This means the setText in bindData also runs afterTextChanged, which stores
            // the value and recomputes the totals.
            dayProjectedSaleEditText.addTextChangedListener(this);
            dayProjectedSaleEditText.setOnEditorActionListener(this);
        }

        public void bindData(LabourCostProjectedSaleEntry item, int position) {
            int dayTitleStringId = (int) item.getData();

            currencyTV.setText(Util.getEmptyOrWithValueString(item.getCurrency()));
            dayTitleTV.setText(Util.getEmptyOrWithValueString(itemView.getContext().getString(dayTitleStringId)));
            // A whole sale is shown without decimals and any other in full, so the value the
            // text watcher stores back matches the stored sale.
            double daySale = item.getDayProjectedSale();
            // For example, a stored 1200.0 shows as "1200" and 1200.5 as "1200.5".
            dayProjectedSaleEditText.setText(Util.getEmptyOrWithValueString(daySale == (int) daySale ? String.valueOf((int) daySale) : String.valueOf(daySale)));
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Text that is empty or that Double.parseDouble rejects, such as "abc" or a lone ".",
            // is stored as 0, while the field keeps showing what was typed; "12.5" is stored as
            // 12.5.
            String text = editable.toString();
            double projectedSale = 0;
            if (!TextUtils.isEmpty(text)) {
                try {
                    projectedSale = Double.parseDouble(text);
                } catch (Exception ex) {
                }
            }
            mItems.get(getBindingAdapterPosition()).setDayProjectedSale(projectedSale);
            // Runs on every keystroke, so the total row follows the day fields as the user types.
            calculateTotalProjectedSales();
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // On Done, an empty field is set to "0", which goes through afterTextChanged and
            // stores 0. The keyboard is then hidden, and true consumes the action; any other
            // action returns false so default handling goes on.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dayProjectedSaleEditText.clearFocus();
                if (!WidgetUtils.isTextInputEditTextNotEmpty(dayProjectedSaleEditText)) {
                    dayProjectedSaleEditText.setText("0");
                }
                //Hide Keyboard
                InputMethodManager inputMethodManager = (InputMethodManager)textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                return true;
            }
            return false;
        }

        /**
         * Walks the list in order, keeping a running sum of the day sales. Each total row gets the
         * sum of every day row above it, and the sum is not reset after a total. For example, days
         * of 100 and 200 followed by a total give 300; another day of 50 and a second total give
         * 350.
         */
        private void calculateTotalProjectedSales() {
            if (mItems != null && mItems.size() > 0) {
                double totalProjectedSale = 0;
                for (int i = 0; i < mItems.size(); i++) {
                    LabourCostProjectedSaleEntry item = mItems.get(i);
                    if (item.getLabourCostProjectedSaleType() == LabourCostProjectedSaleType.DayProjectedSales)
                        totalProjectedSale += item.getDayProjectedSale();
                    if (item.getLabourCostProjectedSaleType() == LabourCostProjectedSaleType.TotalProjectedSales) {
                        item.setTotalProjectedSales(totalProjectedSale);
                        // RecyclerView throws IllegalStateException if notifyItemChanged is called
                        // while it is computing a layout. This check matters because setText in
                        // bindData starts this recompute. When the redraw is skipped, the entry
                        // still holds the new total, and it shows at the next bind.
                        if (getRecyclerView() != null && !getRecyclerView().isComputingLayout())
                            notifyItemChanged(i);
                    }
                }
            }
        }
    }

    public class ProjectedSaleTotalViewHolder extends LabourCostProjectedSaleBaseViewHolder {
        private TextView totalTitleTV, totalProjectedSaleTV, currencyTV;

        public ProjectedSaleTotalViewHolder(View itemView) {
            super(itemView);
            totalTitleTV = itemView.findViewById(R.id.totalTitleTV);
            totalProjectedSaleTV = itemView.findViewById(R.id.totalProjectedSaleTV);
            currencyTV = itemView.findViewById(R.id.currencyTV);
        }

        public void bindData(LabourCostProjectedSaleEntry item, int position) {
            int totalTitleStringId = (int) item.getData();

            totalTitleTV.setText(Util.getEmptyOrWithValueString(StringUtils.capitalized(itemView.getContext().getString(totalTitleStringId))));
            currencyTV.setText(Util.getEmptyOrWithValueString(item.getCurrency()));
            // The int cast drops the decimals, so a total of 1234.9 shows as 1234, although the
            // day fields keep their decimals.
            totalProjectedSaleTV.setText(Util.getEmptyOrWithValueString(String.valueOf((int) item.getTotalProjectedSales())));
        }
    }

    public class ProjectedSaleLabourCostTargetViewHolder extends LabourCostProjectedSaleBaseViewHolder implements TextWatcher,
            TextView.OnEditorActionListener {
        private AppCompatEditText targetCostEditText;

        public ProjectedSaleLabourCostTargetViewHolder(View itemView) {
            super(itemView);
            targetCostEditText = itemView.findViewById(R.id.targetCostEditText);

            targetCostEditText.addTextChangedListener(this);
            targetCostEditText.setOnEditorActionListener(this);
        }

        public void bindData(LabourCostProjectedSaleEntry item, int position) {
            // Setting the text runs afterTextChanged, which parses it and stores it back into the
            // same entry.
            targetCostEditText.setText(Util.getEmptyOrWithValueString(String.valueOf(item.getCostTarget())));
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The field takes digits only (inputType number), so only empty text or a number too
            // large for an int is stored as 0.
            String text = editable.toString();
            int costTarget = 0;
            if (!TextUtils.isEmpty(text)) {
                try {
                    costTarget = Integer.parseInt(text);
                } catch (Exception ex) {
                }
            }
            // Unlike a day edit, this only updates the entry: no total is recomputed and no row is
            // redrawn.
            mItems.get(getBindingAdapterPosition()).setCostTarget(costTarget);
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Works like the day field's Done handling: empty text becomes "0" and stores 0, the
            // keyboard is hidden and the action is consumed.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                targetCostEditText.clearFocus();
                if (!WidgetUtils.isTextInputEditTextNotEmpty(targetCostEditText)) {
                    targetCostEditText.setText("0");
                }
                //Hide Keyboard
                InputMethodManager inputMethodManager = (InputMethodManager)textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                return true;
            }
            return false;
        }
    }
}
