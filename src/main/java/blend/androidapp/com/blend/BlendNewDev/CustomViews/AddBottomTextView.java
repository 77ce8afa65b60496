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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.KeyboardUtils;
import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The AddBottomTextView is a view with a TextInputEditText and Add TextView.
 * Tapping on the Add TextView will cause the listener to be called.
 * The View disabled/enables the Add TextView based on text typed
 * and calls its Listener functions accordingly.
 */
public class AddBottomTextView extends FrameLayout implements View.OnClickListener {

    // --------------------------------------------------------
    // LISTENER
    // --------------------------------------------------------

    /**
     * Listener for new text added being valid or invalid, and text change. */
    public interface OnAddBottomTextViewListener {
        void onNewTextAdded(String newText);
        void onNewTextEmpty();

        void onTextInputEditTextTextChanged(String text);
        void onTextInputEditTextFocusChange(View view, boolean hasFocus);
    }

    // --------------------------------------------------------
    // VIEWS
    // --------------------------------------------------------

    private TextInputLayout textInputLayout;
    private TextInputEditText textInputEditText;

    // Add button views (layout and text)
    private RelativeLayout addButtonRL;
    private TextView addTV;

    // --------------------------------------------------------
    // LISTENER
    // --------------------------------------------------------

    private OnAddBottomTextViewListener listener;

    // --------------------------------------------------------
    // INITIALIZATION
    // --------------------------------------------------------

    public AddBottomTextView(Context context) {
        super(context);

        init();
    }

    public AddBottomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AddBottomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public AddBottomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        // elements
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_add_bottom_text_view, null);
        // Inflated with no parent, so the layout root's layout_ params are dropped and
        // FrameLayout's defaults apply.
        addView(convertView);

        // views in view
        addButtonRL = convertView.findViewById(R.id.addButtonRL);
        textInputLayout = convertView.findViewById(R.id.textInputLayout);
        textInputEditText = convertView.findViewById(R.id.textInputEditText);
        addTV = convertView.findViewById(R.id.addTV);

        // setup click listeners
        addButtonRL.setOnClickListener(this);
        // This addTV listener is replaced below by setAddTVEnabled(false), so Add only responds
        // once there is text.
        addTV.setOnClickListener(this);

        // These listener fields come from field initializers, which run before the constructor
        // body calls init(), so they are already set here.
        textInputEditText.setOnFocusChangeListener(onFocusChangeListener);
        textInputEditText.setOnEditorActionListener(onEditorActionListener);
        textInputEditText.addTextChangedListener(onTextWatcher);

        // setup hint
        setHintText(getContext().getString(R.string.add));

        // set Add TextView disabled by default
        setAddTVEnabled(false);
    }

    // --------------------------------------------------------
    // CUSTOM EVENT LISTENERS
    // --------------------------------------------------------

    private final View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The add row and the focused field never show together: gaining focus hides the row
            // and losing focus brings it back.
            if(hasFocus) {
                // hide the add button as we are focused on the edit text
                setAddButtonRLVisibility(false);
            }
            else {
                // show the add button as we are not focused on the edit text
                setAddButtonRLVisibility(true);
            }

            // custom callback
            if(listener != null)
                listener.onTextInputEditTextFocusChange(v, hasFocus);
        }
    };

    private final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only Done is handled; other actions return false and keep their default handling.
            // Done also fires with empty text, which makes it the path that reaches
            // onNewTextEmpty.
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                // done was pressed
                // (1) validate our input
                // (2) perform new text add if text valid
                validateAndAddNewText();

                // return true as we consumed the action
                return true;
            }

            return false;
        }
    };

    private final TextWatcher onTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Runs on every edit, including setText(""), so clearing the field disables Add and
        // reports an empty string to the listener.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // there is text, enable the add text view
            // there is no text, disable the add text view
            setAddTVEnabled(!TextUtils.isEmpty(s.toString()));

            // custom callback
            if(listener != null)
                listener.onTextInputEditTextTextChanged(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // --------------------------------------------------------
    // CLICK LISTENERS
    // --------------------------------------------------------

    @Override
    public void onClick(View v) {
        int clickedId = v.getId();

        // Requesting focus fires the focus listener, which hides the add row before the keyboard
        // opens.
        if(clickedId == addButtonRL.getId()) {
            // go into edit mode for textInputEditText
            textInputEditText.requestFocus();

            KeyboardUtils.showKeyboard(textInputEditText);
        }
        else if(clickedId == addTV.getId()) {
            // (1) validate our text input
            // (2) perform new text add if text is valid
            validateAndAddNewText();
        }
    }

    // --------------------------------------------------------
    // LISTENER ACTION
    // --------------------------------------------------------

    private void validateAndAddNewText() {
        // get current text
        String text = getCurrentText();

        // validation
        if(!TextUtils.isEmpty(text)) {
            // valid
            // notify the listener
            // clear our text

            if(listener != null)
                listener.onNewTextAdded(text);

            // Only empty text is rejected; whitespace such as "  " passes and is reported
            // unchanged. The field is cleared after notifying so the listener gets the typed text,
            // and clearing fires the focus and text callbacks again.
            clearBottomTextView();
        }
        else {
            if(listener != null)
                listener.onNewTextEmpty();
        }
    }

    public void setListener(OnAddBottomTextViewListener listener) {
        this.listener = listener;
    }

    public void clearBottomTextView() {
        // clear the text for our new adds
        textInputEditText.clearFocus();
        textInputEditText.setText("");
        KeyboardUtils.hideKeyboardIfOpened(textInputEditText);
    }

    // --------------------------------------------------------
    // GETTERS
    // --------------------------------------------------------

    private String getCurrentText() {
        // A null Editable is treated as empty text.
        return textInputEditText.getText() != null ? textInputEditText.getText().toString() : "";
    }

    // --------------------------------------------------------
    // SETTERS
    // --------------------------------------------------------

    private void setAddButtonRLVisibility(boolean visible) {
        addButtonRL.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setAddTVEnabled(boolean enabled) {
        addTV.setTextColor(ContextCompat.getColor(getContext(),
                enabled ? R.color.green_light
                        : R.color.grey_light3));

        // Disabling greys the text and removes the click handler instead of calling setEnabled, so
        // taps on Add are ignored until text exists.
        addTV.setOnClickListener(enabled ? this : null);
    }

    public void setHintText(String hintText) {
        textInputEditText.setHint(Util.getEmptyOrWithValueString(hintText));
    }

}
