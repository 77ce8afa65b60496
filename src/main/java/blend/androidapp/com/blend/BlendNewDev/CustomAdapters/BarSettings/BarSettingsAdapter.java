/*
 * Renders a bar's settings form as a RecyclerView, with one row per BarEntry from the list the
 * caller passes to refresh. Each entry's key id doubles as its view type, and onCreateViewHolder
 * maps that id back to one of several holder classes: profile image, plain text field,
 * autocomplete field, date field, switch or save button. Holders write user edits straight into
 * the shared BarEntry objects in mItems, so getItems returns the edited values. Date and switch
 * changes also store typed fields on the entry and rebind their row through notifyItemChanged.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BarSettings;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.ContextUtils;
import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.DateHelpers.DateStringUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.InstantAutoCompleteTextView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SwitchIndicatorView;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentDatePicker;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BarEntry;
import blend.androidapp.com.blend.BlendNewDev.Objects.Country;
import blend.androidapp.com.blend.BlendNewDev.Objects.Currency;
import blend.androidapp.com.blend.BlendNewDev.Objects.TimeZone;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obdanor.template.utilities.DateConverter;

/**
 * Binding goes through onBindViewHolder, which passes each entry to the bindData method of the
 * holder class created for its key.
 */
public class BarSettingsAdapter extends BaseRecyclerViewAdapter {

    private OnBarSettingsAdapterListener mListener;
    /**
     * Starts empty, so getItemCount returns 0 until refresh supplies entries. refresh replaces
     * this reference with the caller's list, so it must never be set to null.
     */
    private List<BarEntry> mItems = new ArrayList<>();

    /**
     * The click listener goes to the base adapter, and every holder receives it as
     * mRecyclerViewListener through BarSettingsBaseViewHolder.
     */
    public BarSettingsAdapter(Context context, IRecyclerViewClickListener recyclerViewClickListener, OnBarSettingsAdapterListener listener) {
        super(context, recyclerViewClickListener);
        mListener = listener;
    }

    /**
     * Keeps the caller's list itself, so holders edit the caller's BarEntry objects in place;
     * notifyDataSetChanged then rebinds every row.
     */
    public void refresh(List<BarEntry> barEntries) {
        mItems = barEntries;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list with every edit the holders have written into its entries, such as
     * text typed into a FullName field or a timezone picked from a dropdown.
     */
    public List<BarEntry> getItems() {
        return mItems;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Uses the entry key's id as the view type, so each key gets its own holder pool and
     * onCreateViewHolder can rebuild the key with BarSettingsKey.fromId.
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).key.getId();
    }

    @Override
    public int getHeaderLayout(int position) {
        return mItems.get(position).getLayoutID();
    }

    /**
     * A row counts as a header when its layout is list_item_bar_settings; the answer comes from
     * the entry's layout id, not from its key.
     */
    @Override
    public boolean isHeader(int position) {
        return mItems.get(position).getLayoutID() == R.layout.list_item_bar_settings;
    }

    /**
     * Country, Timezone and Currency share the autocomplete layout, and FullName and City share
     * the plain text layout. Any key without its own case falls through to the profile layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BarEntry.BarSettingsKey type = BarEntry.BarSettingsKey.fromId(viewType);
        switch (type) {
            case BarProfile:
                return new BarProfileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R
                        .layout.list_item_bar_profile, parent, false));
            case FullName:
                return new BarSettingsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R
                        .layout.list_item_bar_settings, parent, false));
            case Country:
                return new BarSettingsAutoCompleteViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_bar_settings_autocomplete, parent, false));
            case City:
                return new BarSettingsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R
                        .layout.list_item_bar_settings, parent, false));
            case Timezone:
                return new BarSettingsAutoCompleteViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_bar_settings_autocomplete, parent, false));
            case Currency:
                return new BarSettingsAutoCompleteViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_bar_settings_autocomplete, parent, false));
            case VacationsDaysResetDay:
                return new BarSettingsTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R
                        .layout.list_item_bar_settings_text, parent, false));
            case BarSaveButton:
                return new BarButtonViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_bar_button, parent, false));
            case ShowEmployeeReports:
                return new BarSettingsSwitchViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_bar_settings_switch, parent, false));

            default:
                return new BarProfileViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_bar_profile, parent, false));

        }
    }

    /**
     * Dispatches by the holder's concrete class rather than by key, so each entry is bound by the
     * holder that onCreateViewHolder built for its view type. A holder class missing from this
     * chain is left unbound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BarEntry item = mItems.get(position);
        if (holder instanceof BarProfileViewHolder) {
            ((BarProfileViewHolder) holder).bindData(item, position);
        } else if (holder instanceof BarSettingsViewHolder) {
            ((BarSettingsViewHolder) holder).bindData(item, position);
        } else if (holder instanceof BarSettingsAutoCompleteViewHolder) {
            ((BarSettingsAutoCompleteViewHolder) holder).bindData(item, position);
        } else if (holder instanceof BarSettingsTextViewHolder) {
            ((BarSettingsTextViewHolder) holder).bindData(item, position);
        } else if (holder instanceof BarSettingsSwitchViewHolder) {
            ((BarSettingsSwitchViewHolder) holder).bindData(item, position);
        } else if (holder instanceof BarButtonViewHolder) {
            ((BarButtonViewHolder) holder).bindData(item, position);
        }
    }

    public interface OnBarSettingsAdapterListener {

    }

    /**
     * Every row holder passes the adapter's shared click listener to BaseRecyclerViewHolder, so
     * item clicks reach the listener given to the adapter's constructor.
     */
    private class BarSettingsBaseViewHolder extends BaseRecyclerViewHolder {

        public BarSettingsBaseViewHolder(View itemView) {
            super(itemView, BarSettingsAdapter.this.mRecyclerViewListener);
        }
    }

    /**
     * Shows the bar's picture, or initials when there is no picture, together with the bar's name.
     */
    public class BarProfileViewHolder extends BarSettingsBaseViewHolder implements
            View.OnClickListener {

        private ImageView barBorderIv, barImage;
        private TextView barInitials;
        private TextView barNameTv;

        public BarProfileViewHolder(View itemView) {
            super(itemView);

            // link the ui views
            barBorderIv = itemView.findViewById(R.id.barBorderIv);
            barImage = itemView.findViewById(R.id.barImage);
            barInitials = itemView.findViewById(R.id.barInitials);
            barNameTv = itemView.findViewById(R.id.barNameTv);
            // Each holder starts with the black circle placeholder and a hidden border before any
            // entry is bound.
            barImage.setImageResource(R.drawable.photo_circle_black);
            barBorderIv.setVisibility(View.GONE);
            barImage.setOnClickListener(this);
        }

        /**
         * Picks the image in two passes: the URL pass chooses initials or a remote image, then a
         * non-null bitmap overrides both. Glide replaces an earlier request into the same
         * ImageView, so a local bitmap wins over imageUrl when both are set.
         */
        public void bindData(BarEntry item, int position) {
            barNameTv.setText(item.value);
            // An empty or null URL means no picture, so the row shows the placeholder plus
            // initials derived from the bar name in item.value.
            if (TextUtils.isEmpty(item.imageUrl)) {
                barImage.setImageResource(R.drawable.photo_circle_black);
                barInitials.setVisibility(View.VISIBLE);
                //set bar initials

                barInitials.setText(AppUtils.getDisplayNameInFourChars(item.value));
            } else {
                barInitials.setVisibility(View.GONE);
                // Glide loads only when ContextUtils.isValidContext accepts the row's context;
                // otherwise the view keeps whatever image it already showed.
                if (ContextUtils.isValidContext(itemView.getContext())) {
                    Glide.with(itemView.getContext()).load(item.imageUrl).apply(RequestOptions
                            .circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable
                            .photo_circle_black)).into(barImage);
                }
            }

            //bindImage
            if (item.bitmap != null) {
                barInitials.setVisibility(View.GONE);
                // Encodes the bitmap as PNG bytes so Glide can load and circle-crop it like a
                // remote image. PNG is lossless, so the quality value of 100 has no effect.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                item.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                if (ContextUtils.isValidContext(itemView.getContext())) {
                    Glide.with(itemView.getContext()).load(stream.toByteArray()).apply(RequestOptions
                            .circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable
                            .photo_circle_black)).into(barImage);
                }
            }
        }
    }

    /**
     * Free-text row used for FullName and City; typing writes straight into the bound entry's
     * value.
     */
    public class BarSettingsViewHolder extends BarSettingsBaseViewHolder {

        private TextView title;
        private TextInputLayout textInputLayout;
        private TextInputEditText editText;
        /**
         * Fires on every change, including the setText in bindData. Binding an entry therefore
         * writes its own value back and refreshes the empty-field error at once.
         */
        private TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                // Looks the position up when the text changes rather than capturing it at bind
                // time, because a recycled holder is rebound to other entries.
                int position = getBindingAdapterPosition();
                BarEntry item = mItems.get(position);
                item.value = input;
                // For an entry named City, an empty field shows the error "City cannot be empty",
                // and any other text clears the error. The value is stored either way, so an empty
                // string still reaches getItems.
                textInputLayout.setError(TextUtils.isEmpty(input) ? item.name + " cannot be empty" : null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        /**
         * Done on the keyboard clears focus and hides the soft keyboard, returning true to consume
         * the action. Every other action returns false and gets the view's default handling.
         */
        private TextView.OnEditorActionListener textEditorActionListener = new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    return true;
                } else {
                    return false;
                }

            }
        };

        public BarSettingsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.settings_title);
            textInputLayout = itemView.findViewById(R.id.input_layout_settings_desc);
            editText = itemView.findViewById(R.id.settings_desc_input_text);
            editText.addTextChangedListener(textWatcher);
            editText.setOnEditorActionListener(textEditorActionListener);
        }

        public void bindData(BarEntry item, int position) {
            title.setText(Util.getEmptyOrWithValueString(item.name));
            editText.setText(Util.getEmptyOrWithValueString(item.value));
        }
    }

    /**
     * Row with a dropdown of suggestions, used for Country, Timezone and Currency; bindData
     * chooses the dropdown source for each key.
     */
    public class BarSettingsAutoCompleteViewHolder extends BarSettingsBaseViewHolder {

        private TextView title;
        private TextInputLayout textInputLayout;
        private InstantAutoCompleteTextView editText;
        private TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                int position = getBindingAdapterPosition();
                BarEntry barEntry = mItems.get(position);
                // Only Country, Timezone and Currency entries take the typed text as their value.
                // Other keys keep their value, though the empty-field error is still updated for
                // them.
                switch (barEntry.key) {
                    case Country:
                        barEntry.value = input;
                        break;
                    case Timezone:
                        barEntry.value = input;
                        break;
                    case Currency:
                        barEntry.value = input;
                        break;
                }
                textInputLayout.setError(TextUtils.isEmpty(input) ? barEntry.name + " cannot be " +
                        "empty" : null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        private TextView.OnEditorActionListener textEditorActionListener = new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    return true;
                } else {
                    return false;
                }

            }
        };

        public BarSettingsAutoCompleteViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.settings_title);
            textInputLayout = itemView.findViewById(R.id.input_layout_settings_desc);
            editText = itemView.findViewById(R.id.instant_autocomplete_tv);
            editText.addTextChangedListener(textWatcher);
            editText.setOnEditorActionListener(textEditorActionListener);
            // Picking a suggestion casts the dropdown item to the type matching the entry key. The
            // adapter set in bindData must therefore supply Country, TimeZone or Currency objects
            // respectively.
            editText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Returns when the holder is no longer bound to an entry, for example while
                    // the row is being removed.
                    int pos = getBindingAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    BarEntry barEntry = mItems.get(pos);
                    switch (barEntry.key) {
                        case Country:
                            Country country = (Country) parent.getItemAtPosition(position);
                            // setText fires textWatcher, so the entry's value becomes the
                            // displayed country name. Unlike the other two cases, no object is
                            // stored on the entry.
                            editText.setText(country.getCountry_name());
                            break;
                        case Timezone:
                            TimeZone tz = (TimeZone) parent.getItemAtPosition(position);
                            editText.setText(tz.getDisplay_timezone());
                            // Besides the display text that textWatcher copies into value, the
                            // chosen TimeZone object is kept on the entry.
                            barEntry.setTimezone(tz);
                            break;
                        case Currency:
                            Currency currency = (Currency) parent.getItemAtPosition(position);
                            // The label joins name and symbol, so name "Euro" and symbol "€" give
                            // "Euro (€)", and textWatcher copies that label into value.
                            // setCurrency stores the Currency object itself.
                            editText.setText(String.valueOf(currency.getName() + " (" + currency.getSymbol() + ")"));
                            barEntry.setCurrency(currency);
                            break;
                    }
                }
            });
        }

        /**
         * Sets the suggestion source for the entry's key, then shows name and value. Keys other
         * than these three leave the current dropdown adapter in place, and the setText again runs
         * textWatcher on the bound entry.
         */
        public void bindData(BarEntry item, int position) {
            switch (item.key) {
                case Country:
                    editText.setCountriesAdapter();
                    break;
                case Timezone:
                    editText.setTimezonesAdapter();
                    break;
                case Currency:
                    editText.setCurrenciesAdapter();
                    break;
            }
            title.setText(Util.getEmptyOrWithValueString(item.name));
            editText.setText(Util.getEmptyOrWithValueString(item.value));
        }
    }

    /**
     * Read-only date row for VacationsDaysResetDay. A tap on click_view opens a date picker, and
     * the picked date is written into the entry's date and value.
     */
    public class BarSettingsTextViewHolder extends BarSettingsBaseViewHolder implements View.OnClickListener,
            FragmentDatePicker.OnDatePickerListener {

        private TextView title;
        private TextInputLayout textInputLayout;
        private TextInputEditText desc;
        private View clickView;

        public BarSettingsTextViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.settings_title);
            textInputLayout = itemView.findViewById(R.id.input_layout_settings_desc);
            desc = itemView.findViewById(R.id.settings_desc);
            clickView = itemView.findViewById(R.id.click_view);
            clickView.setOnClickListener(this);
        }

        public void bindData(BarEntry item, int position) {
            title.setText(Util.getEmptyOrWithValueString(item.name));
            // Builds the display text from item.date in milliseconds, not from item.value.
            desc.setText(Util.getEmptyOrWithValueString(DateStringUtils.getDateInFormat5(itemView.getContext(), item.date)));
        }

        @Override
        public void onClick(View v) {
            // The id check ensures only click_view opens the picker, and the NO_POSITION check
            // skips a holder that has no bound entry.
            if (v.getId() == clickView.getId() && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                onVacationResetDayClicked(mItems.get(getBindingAdapterPosition()));
            }
        }

        /**
         * Splits the stored milliseconds into day, zero-based month and year in the device's
         * default time zone, then preselects them in the picker with the year picker hidden.
         */
        private void onVacationResetDayClicked(BarEntry item) {
            long millis = item.date;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            FragmentDatePicker fragmentDatePicker = new FragmentDatePicker(itemView.getContext());
            fragmentDatePicker.setYearPickerVisible(false);
            fragmentDatePicker.setListener(this);
            fragmentDatePicker.setDefaultDayMonthYear(day, month, year, FragmentDatePicker.DatePickerRequest
                    .VACATION_Reset_Day);
            // Requires the adapter's context to be a FragmentActivity, because the cast is needed
            // to reach its support FragmentManager; any other context throws ClassCastException
            // here.
            fragmentDatePicker.show(((FragmentActivity) BarSettingsAdapter.this.getContext()).getSupportFragmentManager(),
                    fragmentDatePicker.getTag());
        }

        @Override
        public void onDatePicked(FragmentDatePicker.DatePickerRequest request, int dayOfMonth, int month, int year) {

            // Converts the picked fields to milliseconds first, then formats them as yyyy-MM-dd
            // for value, so value and date describe the same day.
            long annualMillis = getVacationResetDayMillis(year, month, dayOfMonth);

            String date = DateConverter.getDateNormalFormat(itemView.getContext(), annualMillis, "yyyy-MM-dd");

            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            BarEntry item = mItems.get(position);
            item.value = date;
            item.date = annualMillis;
            textInputLayout.setError(TextUtils.isEmpty(date) ? item.name + " cannot be empty" : null);
            // Rebinding the row makes bindData redisplay the new date from item.date.
            notifyItemChanged(getBindingAdapterPosition());
        }

        /**
         * Setting year, month and day on a lenient Calendar and reading them back normalizes
         * overflowing input. For example, zero-based month 1 (February) with day 31 in a non-leap
         * year rolls to month 2, day 3, and DateConverter receives those normalized fields.
         */
        private long getVacationResetDayMillis(int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, day);
            // DateConverter takes the fields in month, day, year order.
            return DateConverter.convertDateToMillisecond(calendar.get(Calendar.MONTH), calendar.get(
                    Calendar.DATE), calendar.get(Calendar.YEAR));
        }
    }

    /**
     * Row with a title, a description and an on/off switch, used for ShowEmployeeReports; toggling
     * the switch stores its state in the entry's isChecked.
     */
    public class BarSettingsSwitchViewHolder extends BarSettingsBaseViewHolder implements View.OnClickListener,
            SwitchIndicatorView.OnSwitchIndicatorViewListener {

        private RelativeLayout bar_settings_relative;
        private TextView title, desc;
        private SwitchIndicatorView switchIndicatorView;

        public BarSettingsSwitchViewHolder(View itemView) {
            super(itemView);
            bar_settings_relative = itemView.findViewById(R.id.bar_settings_relative);
            title = itemView.findViewById(R.id.settings_title);
            desc = itemView.findViewById(R.id.settings_desc);
            switchIndicatorView = itemView.findViewById(R.id.switchIndicatorView);
            bar_settings_relative.setOnClickListener(this);
            switchIndicatorView.setListener(this);
        }

        public void bindData(BarEntry item, int position) {
            title.setText(Util.getEmptyOrWithValueString(item.name));
            desc.setText(Util.getEmptyOrWithValueString(item.value));
            // Sets the switch from the entry during binding, so a recycled holder shows the state
            // of the entry it now binds.
            switchIndicatorView.setChecked(item.isChecked, false);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == bar_settings_relative.getId() && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                BarEntry item = mItems.get(getBindingAdapterPosition());
            }
        }

        @Override
        public void onSwitchStateChanged(boolean checked) {
            // Returns when the holder has lost its entry. Otherwise the new state goes into
            // isChecked and the row is rebound, which sets the switch again from that field.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            BarEntry item = mItems.get(position);
            item.isChecked = checked;
            notifyItemChanged(getBindingAdapterPosition());
        }
    }

    /**
     * Save button row that carries no per-entry data. This holder is registered as the
     * OnClickListener of bar_button_relative.
     */
    public class BarButtonViewHolder extends BarSettingsBaseViewHolder implements View.OnClickListener {

        private RelativeLayout barButtonRelative;

        public BarButtonViewHolder(View itemView) {
            super(itemView);
            barButtonRelative = itemView.findViewById(R.id.bar_button_relative);
            barButtonRelative.setOnClickListener(this);
        }

        /**
         * Left empty because the button shows the same content for every entry.
         */
        public void bindData(BarEntry item, int position) {

        }
    }

}
