/*
 * Shows an editable labour cost with the bar's currency symbol and a wage-rate label that switches
 * between per-hour and per-day when tapped. The cost can be set directly, or by a day-shift entry
 * id whose stored payment amount and frequency are fetched off the calling thread through
 * TaskRunner and then applied. A TextWatcher turns each edit into employeeCost and reports it,
 * together with the current labourCostType, through OnLabourCostViewListener. The same listener
 * hears rate-type toggles and the keyboard Done action. Changes made from code also go through the
 * editor's text, so the listener is called for those changes as well.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Common.JsonUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.LabourCostType;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.R;

import java.util.concurrent.Callable;

import net.obdanor.template.database.DayShiftEntry;

public class LabourCostView extends FrameLayout implements View.OnClickListener {

    //Top Side
    private TextView wageTitleTV;
    private RelativeLayout wageRL;
    private TextView wageRateTV;
    private LinearLayout costContainerLL;
    private AppCompatEditText costEditText;
    private TextView currencyTV ;

    //Variables
    private LabourCostType labourCostType = LabourCostType.PER_HOUR;
    /**
     * Mirror of the number in costEditText, rewritten by the TextWatcher on every text change;
     * unparsable or empty text leaves it at 0.
     */
    private double employeeCost = 0;
    private String currency = "";

    private OnLabourCostViewListener listener;

    /**
     * Stays -1 until setWageView(long) is called; it is stored before the lookup starts, so it is
     * set even if the lookup fails.
     */
    private long dayShiftEntryId = -1;

    public LabourCostView(Context context) {
        super(context);
        init();
    }

    public LabourCostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabourCostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_labour_cost_view, null);
        addView(view);

        //Top Side
        wageRL = view.findViewById(R.id.wageRL);
        wageRateTV = view.findViewById(R.id.wageRateTV);
        costContainerLL = view.findViewById(R.id.costContainerLL);
        costEditText = view.findViewById(R.id.costEditText);
        wageTitleTV = view.findViewById(R.id.wageTitleTV);
        currencyTV = view.findViewById(R.id.currencyTV);

        // The currency symbol is read once here; a later change to the bar currency is not shown
        // until the view is recreated.
        currency = JsonUtils.getInstance().getMyBarCurrencySymbol(getContext());
        currencyTV.setText(Util.getEmptyOrWithValueString(currency));

        wageRL.setOnClickListener(this);
        costContainerLL.setOnClickListener(this);
        costEditText.addTextChangedListener(paymentAmountTextWatcher);
        costEditText.setOnEditorActionListener(paymentAmountTextEditorActionListener);
        costEditText.setEnabled(true);
    }

    public void setListener(OnLabourCostViewListener listener) {
        this.listener = listener;
    }

    public void setWageTitle(String wageTitle) {
        wageTitleTV.setText(Util.getEmptyOrWithValueString(wageTitle));
    }

    public long getDayShiftEntryId() {
        return dayShiftEntryId;
    }

    public void setWageView(long dayShiftEntryId){
        this.dayShiftEntryId = dayShiftEntryId;

        // The database lookup runs through TaskRunner, and its result is applied in onComplete.
        new TaskRunner().executeAsync(new Callable<DayShiftEntry>() {
            @Override
            public DayShiftEntry call() {
                try{
                    return DayShiftEntry.getDayShiftEntryById(dayShiftEntryId);
                } catch (Exception ex){
                    return null;
                }
            }
        }, new TaskRunner.Callback<DayShiftEntry>() {
            @Override
            public void onComplete(DayShiftEntry shiftEntry) {
                if (shiftEntry != null){
                    double employee_payment_amount = shiftEntry.getEmployee_payment_amount();
                    int employee_payment_frequency = shiftEntry.getEmployee_payment_frequency();

                    // The stored frequency is passed as the LabourCostType id, so it must use the
                    // same ids that LabourCostType.fromId expects.
                    setWageView(employee_payment_amount, employee_payment_frequency);
                }
            }
        });
    }

    public void setWageView(double employeeCost, int labourCostTypeId){
        this.employeeCost = employeeCost;
        // The field is assigned before the text is set, so the onLabourCostChanged call fired by
        // setText already carries the new type.
        labourCostType = LabourCostType.fromId(labourCostTypeId);

        // setText triggers the TextWatcher, which parses the text again and notifies the listener;
        // String.valueOf shows a whole number such as 12 as "12.0".
        costEditText.setText(Util.getEmptyOrWithValueString(String.valueOf(this.employeeCost)));
        setLabourCostType(labourCostType);
    }

    private void setLabourCostType(LabourCostType labourCostType) {
        this.labourCostType = labourCostType;
        wageRateTV.setText(Util.getEmptyOrWithValueString(getContext().getString(R.string.wage)+" "+getContext().getString(labourCostType.getKeyRes())));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == wageRL.getId()){
            // Only PER_HOUR and PER_DAY swap with each other; any other value is left unchanged by
            // the switch.
            switch (labourCostType){
                case PER_HOUR:
                    labourCostType = LabourCostType.PER_DAY;
                    break;
                case PER_DAY:
                    labourCostType = LabourCostType.PER_HOUR;
                    break;
            }

            // An UNSET type becomes PER_HOUR on the first tap instead of staying unset.
            if (labourCostType == LabourCostType.UNSET){
                labourCostType = PublicEnums.LabourCostType.PER_HOUR;
            }

            setLabourCostType(labourCostType);

            if (listener != null){
                // The listener gets the new type with the cost as it already stands; the cost is
                // not converted between per-hour and per-day.
                listener.onLabourCostTypeChanged(labourCostType, employeeCost);
            }

        }
        else if (view.getId() == costContainerLL.getId()){
            costEditText.requestFocus();
        }
    }

    private final TextWatcher paymentAmountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs for every edit, including setText from code. For example, "12.5" gives 12.5,
            // while "" or "abc" give 0.
            final String costStr = s.toString();

            if (TextUtils.isEmpty(costStr)){
                employeeCost = 0;
            }
            else{
                try{
                    employeeCost = Double.parseDouble(costStr);
                }
                catch (Exception ex){
                    employeeCost = 0;
                }
            }

            if (listener != null){
                listener.onLabourCostChanged(labourCostType, employeeCost);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextView.OnEditorActionListener paymentAmountTextEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action is handled and consumed; any other action returns false so the
            // default handling continues.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                costEditText.clearFocus();

                // An empty field is filled with "0". That fires the TextWatcher, so
                // onLabourCostChanged with a cost of 0 arrives before onLabourCostDoneClicked.
                if (!WidgetUtils.isTextInputEditTextNotEmpty(costEditText)){
                    costEditText.setText("0");
                }

                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null){
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                if (listener!=null) {
                    listener.onLabourCostDoneClicked(labourCostType, employeeCost);
                }

                return true;
            }
            return false;
        }
    };

    /**
     * Every callback passes the rate type and the cost as they stand when the event fires; nothing
     * is recomputed for the listener.
     */
    public interface OnLabourCostViewListener{
        void onLabourCostChanged(LabourCostType labourCostType, double employeeCost);
        void onLabourCostTypeChanged(LabourCostType labourCostType, double employeeCost);
        void onLabourCostDoneClicked(LabourCostType labourCostType, double employeeCost);
    }
}
