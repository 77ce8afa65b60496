/*
 * Compound card for one employee's labour cost: an avatar and name, a collapsed summary of the
 * cost with its rate type, and an expandable section holding an editable cost field and a tappable
 * wage-rate row. Constructors read the isExpanded XML attribute, then init inflates the layout,
 * wires the cost field's listeners and applies defaults. Each change to the cost field is parsed
 * into employeeCost, mirrored in the summary title and reported to the listener. Tapping the wage
 * row commits the field and hands the current rate type to the listener; the caller can set a new
 * type through setLabourCostType.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.JsonUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.uxcam.UXCam;

import net.obdanor.template.database.User;

public class EmployeeLabourCostView extends FrameLayout implements View.OnClickListener {

    /**
     * Read from the isExpanded XML attribute and applied once in init;
     * setEmployeeLabourCostViewExpanded does not update it.
     */
    private boolean isExpanded = false;
    private RelativeLayout collapseViewRL, expandViewRL;
    private ProfileView profileView;
    private TextView profileNameTv, rightCollapseViewTitleTv, rightCollapseViewDescTv;

    private RelativeLayout wageRL;
    private TextView wageRateTV;
    private TextInputEditText costEditText;
    private TextView currencyTV;
    private MaterialCardView costCardContainerMCV;
    private MaterialCardView wageCardContainerMCV;

    /**
     * Symbol placed before the cost in the collapsed title; fetched once in init and not refreshed
     * afterwards.
     */
    private String currency = "";
    /**
     * Last value parsed from the cost field; falls back to 0.0 when the field is empty or not a
     * number.
     */
    private double employeeCost = 0.0;

    /**
     * Default rate type shown until setLabourCostType is called; this stored value is what onClick
     * passes to the listener.
     */
    private PublicEnums.LabourCostType labourCostType = PublicEnums.LabourCostType.PER_HOUR;

    private OnEmployeeLabourCostViewListener listener;

    public EmployeeLabourCostView(Context context) {
        super(context);
        initAttrs(null);
        init();
    }

    public EmployeeLabourCostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public EmployeeLabourCostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    /**
     * Field initializers have already run when the constructors call this, so the false default is
     * in place; the TypedArray is recycled in finally even if reading the attribute fails.
     */
    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.EmployeeLabourCostView, 0, 0);
            try {
                isExpanded = typedArray.getBoolean(R.styleable.EmployeeLabourCostView_isExpanded, false);
            } finally {
                typedArray.recycle();
            }
        } else {
            isExpanded = false;
        }
    }

    private void init() {
        // Inflating with a null parent drops the layout root's own layout params; addView then
        // attaches the tree with FrameLayout's defaults.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_employee_labour_cost_view, null);
        addView(rootView);

        profileView = rootView.findViewById(R.id.profileView);
        profileNameTv = rootView.findViewById(R.id.profileNameTv);

        rightCollapseViewTitleTv = rootView.findViewById(R.id.rightCollapseViewTitleTv);
        rightCollapseViewDescTv = rootView.findViewById(R.id.rightCollapseViewDescTv);
        collapseViewRL = rootView.findViewById(R.id.collapseViewRL);
        expandViewRL = rootView.findViewById(R.id.expandViewRL);

        wageRL = rootView.findViewById(R.id.wageRL);
        wageRateTV = rootView.findViewById(R.id.wageRateTV);
        costEditText = rootView.findViewById(R.id.costEditText);
        currencyTV = rootView.findViewById(R.id.currencyTV);

        costCardContainerMCV = rootView.findViewById(R.id.costCardContainerMCV);
        wageCardContainerMCV = rootView.findViewById(R.id.wageCardContainerMCV);

        // Keeps the avatar and name out of UXCam session recordings.
        UXCam.occludeSensitiveView(profileView);
        UXCam.occludeSensitiveView(profileNameTv);

        currency = JsonUtils.getInstance().getMyBarCurrencySymbol(getContext());
        employeeCost = 0.0;

        // The watcher and listener fields are declared below init, but field initializers run
        // before any constructor body, so they are already non-null here.
        costEditText.addTextChangedListener(textWatcher);
        costEditText.setOnEditorActionListener(textEditorActionListener);
        costEditText.setOnFocusChangeListener(textFocusChangeListener);

        setEmployeeLabourCostViewExpanded(isExpanded);

        // Setting profile View Properties
        setProfileViewInitProperties();
        // Setting profile name
        setProfileName("");
        // Setting currency value
        setCurrencyTextView(currency);
        // Setting employee cost
        setEmployeeCost(employeeCost);
        // Setting labour cost type
        setLabourCostType(labourCostType);

        wageRL.setOnClickListener(this);
        costCardContainerMCV.setOnClickListener(this);
    }

    /**
     * The collapsed description and the wage row both show the type's string resource.
     */
    public void setLabourCostType(PublicEnums.LabourCostType labourCostType) {
        this.labourCostType = labourCostType;
        setRightCollapseViewDescTextView(getContext().getString(labourCostType.getKeyRes()));
        setWageRateTextView(getContext().getString(labourCostType.getKeyRes()));
    }

    /**
     * Writing the field fires the text watcher, which re-parses the text, sets employeeCost again
     * and notifies the listener if one is set. For example, 12.5 shows "12.5" in the field and the
     * currency symbol followed by "12.5" in the title.
     */
    public void setEmployeeCost(double employeeCost) {
        this.employeeCost = employeeCost;
        setCostEditText(String.valueOf(employeeCost));
        setRightCollapseViewTitleTextView(String.valueOf(currency + employeeCost));
    }


    /**
     * Text Watcher for entering cost
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Parses on every keystroke: "" and unparsable text such as "." give 0.0, while a
            // partial entry like "7." parses to 7.0.
            String value = s.toString();
            if (TextUtils.isEmpty(value)) {
                employeeCost = 0.0d;
            } else {
                try {
                    employeeCost = Double.parseDouble(value);
                } catch (Exception e) {
                    employeeCost = 0.0d;
                }
            }

            // Keeps the collapsed summary in step with the field, even while the expanded section
            // is hidden.
            setRightCollapseViewTitleTextView(String.valueOf(currency + employeeCost));

            if (listener != null) {
                listener.onEmployeeLabourCostChanged(employeeCost);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Text Editor Action Listener
     */
    private TextView.OnEditorActionListener textEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action is consumed; returning false for other actions lets the default
            // editor handling run.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // hide the keyboard
                costEditText.clearFocus();
                if (!WidgetUtils.isTextInputEditTextNotEmpty(costEditText)) {
                    // An emptied field is reset to "0", which fires the watcher again and reports
                    // 0.0 to the listener.
                    costEditText.setText(String.valueOf(0));
                }
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * TextInputEditText Focus Change Listener for Styling the MaterialCard View
     * Eg. on focus change change the stroke color
     */
    private final OnFocusChangeListener textFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only the cost card and currency label are recoloured here; the wage card's stroke is
            // driven separately through setWageCardMCVFocus.
            if (hasFocus) {
                costCardContainerMCV.setStrokeColor(ContextCompat.getColor(getContext(), R.color.green_light));
                currencyTV.setTextColor(ContextCompat.getColor(getContext(), R.color.green_light));
            } else {
                costCardContainerMCV.setStrokeColor(ContextCompat.getColor(getContext(), R.color.dark_blue5));
                currencyTV.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        }
    };


    /**
     * Common method to set properties of Profile view
     */
    private void setProfileViewInitProperties() {
        profileView.setUserDisplayNameVisibility(GONE);
        profileView.setWidthAndHeightForImageFrame(40, 40);
        profileView.setWidthAndHeightForImage(36, 36);
        profileView.setUserInitialsMargins(0, 0, 0, 0);
        profileView.setUserInitialsTextSize(12);
    }

    /**
     * method to set profile name
     */
    private void setProfileName(String value) {
        profileNameTv.setText(Util.getEmptyOrWithValueString(value));
    }

    /**
     * method to set Right Collapse View Title TextView
     */
    private void setRightCollapseViewTitleTextView(String value) {
        rightCollapseViewTitleTv.setText(Util.getEmptyOrWithValueString(value));
    }

    /**
     * method to set Right Collapse View Desc TextView
     */
    private void setRightCollapseViewDescTextView(String value) {
        rightCollapseViewDescTv.setText(Util.getEmptyOrWithValueString(value));
    }

    /**
     * method to set Wage rate TextView
     */
    private void setWageRateTextView(String value) {
        wageRateTV.setText(Util.getEmptyOrWithValueString(value));
    }

    /**
     * method to set cost Edit Text
     */
    private void setCostEditText(String value) {
        costEditText.setText(Util.getEmptyOrWithValueString(value));
    }

    /**
     * method to set currency TextView
     */
    private void setCurrencyTextView(String value) {
        currencyTV.setText(Util.getEmptyOrWithValueString(value));
    }

    /**
     * Method to set Labour Cost View layout Expanded mode
     */
    public void setEmployeeLabourCostViewExpanded(boolean isExpanded) {
        // Only the expanded section's visibility changes; collapseViewRL keeps whatever the layout
        // gives it.
        if (isExpanded) {
            expandViewRL.setVisibility(VISIBLE);
        } else {
            expandViewRL.setVisibility(GONE);
        }
    }

    /**
     * Method to set Labour Cost View employee profile
     */
    public void setUserProfile(User user) {
        profileView.setChatProfile(user, false, "");
        // Name comes from AppUtils.getUserDisplayName, so the label reflects whatever that helper
        // derives from the user.
        setProfileName(Util.getEmptyOrWithValueString(AppUtils.getUserDisplayName(user)));
    }

    public void setListener(OnEmployeeLabourCostViewListener listener) {
        this.listener = listener;
    }

    /**
     * Method to set Wage Card Material Card View focus
     */
    public void setWageCardMCVFocus(boolean hasFocus) {
        if (hasFocus) {
            wageCardContainerMCV.setStrokeColor(ContextCompat.getColor(getContext(), R.color.green_light));
        } else {
            wageCardContainerMCV.setStrokeColor(ContextCompat.getColor(getContext(), R.color.dark_blue5));
        }
    }

    /**
     * method to clear focus from cost Edit Text and also remove keyboard
     */
    private void clearEditTextFocusAndKeyboard() {
        // Same steps as the Done action: drop focus, reset an empty field to "0" (reporting 0.0
        // through the watcher), then hide the soft keyboard using the field's window token.
        costEditText.clearFocus();

        // checking if costEditText is Empty then setting default value as 0
        if (!WidgetUtils.isTextInputEditTextNotEmpty(costEditText)) {
            costEditText.setText(String.valueOf(0));
        }
        InputMethodManager imm = (InputMethodManager) costEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(costEditText.getWindowToken(), 0);
        }
    }


    /*********************
     * Listener Methods
     *********************/
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping anywhere on the cost card moves focus into the field, which in turn recolours
        // the card through the focus listener.
        if (id == costCardContainerMCV.getId()) {
            costEditText.requestFocus();

        } else if (id == wageRL.getId()) {
            // Committing the cost first means the listener has already received the final value
            // before it handles the rate-type tap.
            clearEditTextFocusAndKeyboard();
            if (listener != null) {
                listener.onEmployeeLabourCostTypeClicked(labourCostType);
            }
        }
    }

    /**
     * Interface to communicate with callers
     */
    public interface OnEmployeeLabourCostViewListener {
        /**
         * Called when the wage row is tapped, with the currently stored rate type.
         */
        void onEmployeeLabourCostTypeClicked(PublicEnums.LabourCostType labourCostType);

        void onEmployeeLabourCostTypeChanged(PublicEnums.LabourCostType labourCostType);

        /**
         * Called on every text change of the cost field, including programmatic ones from
         * setEmployeeCost and the empty-field reset.
         */
        void onEmployeeLabourCostChanged(double employeeCost);
    }
}
