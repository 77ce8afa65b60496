/*
 * Shows a bottom sheet where the user edits a contact's first and last name, or adds or edits one
 * of its phone numbers, and reports the result through OnEditContactListener. The caller sets the
 * contact, the action, the confirming flag and the listener before the dialog is built, because
 * setupDialog reads the contact and action once. It copies the contact's names and selected phone
 * into fields and shows the name or phone panel. It then locks the sheet open. On save it reads
 * the name inputs or the PhoneView entries, strips phone formatting, passes the values to the
 * listener and closes the sheet.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Common.JsonUtils;
import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Contact;
import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Phone;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.PhoneView;
import blend.androidapp.com.blend.models.LoginModel;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.uxcam.UXCam;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

import net.obdanor.template.database.MyProfile;

public class FragmentEditContact extends BottomSheetDialogFragment implements View.OnClickListener {
    private View contentView;
    private BottomSheetBehavior mBehavior;
    private Handler mHandler;
    private OnEditContactListener listener;

    private    RelativeLayout editNameRL,editPhoneRL;
    private TextView title_tv,desc_tv;
    private TextInputLayout firstNameTIL,lastNameTIL,countryCodeTIL,phoneTIL;
    private TextInputEditText firstNameEt,lastNameEt,countryCodeEt,phoneEt;
    private PhoneView phoneView;
    private TextView cancel_tv,save_tv;

    /**
     * Maps the key returned by MyProfile.getMyBarCountry() to a dialing code string; it is loaded
     * in setupDialog and read only by getDefaultBarCountryCode.
     */
    private LinkedHashMap<String, String> countryMap;

    /**
     * Defaults to EDIT_NAME. It picks the panel in setEditUIRelative, which country code and
     * number the getters return, and which listener method the save button calls.
     */
    private ContactEditAction contactEditAction = ContactEditAction.EDIT_NAME;


    private Contact contact;

    /**
     * Copies of the contact's values, taken once in setupDialog; they stay empty or zero when the
     * contact or its selected phone is null.
     */
    private String displayName = "";
    private String firstName = "";
    private String lastName = "";
    private String phoneNumber = "";

    /**
     * A zero in either numeric field makes the ADD_NUMBER getters fall back to the default country
     * code or the raw phoneNumber.
     */
    private int countryCode = 0;
    private long nationalNumber = 0L;

    private String countryCodeStr = "";
    private String nationalNumberStr = "";

    /**
     * When true, the name panel uses the confirm title, description and "add" label, and the flag
     * is passed back in onContactNameEdited.
     */
    private boolean isConfirmingName = false;

    /**
     * The order matters: views are bound and the country map is loaded before the contact values
     * are copied. setEditUIRelative runs only after that copy, because it fills the inputs from
     * those fields.
     */
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        contentView = View.inflate(getContext(), R.layout.fragment_edit_contact, null);
        dialog.setContentView(contentView);
        if (dialog.getWindow() != null) {
            // The window behind is not dimmed; instead the sheet's own container is tinted with a
            // translucent black set just below, and the window is made fullscreen.
            dialog.getWindow().setDimAmount(0);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        int clor = ContextCompat.getColor(dialog.getContext(),R.color.blackSixtyTransparent);

        setBottomSheetBackgroundColor(dialog,clor);

        title_tv = contentView.findViewById(R.id.title_tv);
        desc_tv = contentView.findViewById(R.id.desc_tv);

        editNameRL = contentView.findViewById(R.id.editNameRL);
        editPhoneRL = contentView.findViewById(R.id.editPhoneRL);


        firstNameTIL = contentView.findViewById(R.id.firstNameTIL);
        lastNameTIL = contentView.findViewById(R.id.lastNameTIL);
        countryCodeTIL = contentView.findViewById(R.id.countryCodeTIL);
        phoneTIL = contentView.findViewById(R.id.phoneTIL);

        firstNameEt = contentView.findViewById(R.id.firstNameEt);
        lastNameEt = contentView.findViewById(R.id.lastNameEt);
        countryCodeEt = contentView.findViewById(R.id.countryCodeEt);
        phoneEt = contentView.findViewById(R.id.phoneEt);
        phoneView = contentView.findViewById(R.id.phoneView);


        save_tv = contentView.findViewById(R.id.save_tv);
        cancel_tv = contentView.findViewById(R.id.cancel_tv);

        // UXCam.occludeSensitiveView hides the description from session recordings, since it shows
        // the contact's number or name.
        UXCam.occludeSensitiveView(desc_tv);


        countryMap = JsonUtils.getInstance().loadCountriesMapJsonFileFromAssets(dialog.getContext());


        // The country code field opens the country picker instead of taking keyboard input
        countryCodeEt.setFocusable(false);
        countryCodeEt.setOnClickListener(this);

        save_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);


        // PhoneView holds the values that save reads through getEntries; this listener and the
        // phoneEt watcher keep the visible fields and PhoneView in step.
        phoneView.setListener(new PhoneView.PhoneViewListener() {
            @Override
            public void onPhoneNumberTextChanged(CharSequence phoneNumberEntered) {
            }

            @Override
            public void onCountrySelected(String phoneNumberCountry) {
                countryCodeEt.setText(phoneNumberCountry);
            }
        });


        if (contact!=null)
        {
            this.displayName = Util.getEmptyOrWithValueString(contact.getDisplay_name());
            this.firstName = Util.getEmptyOrWithValueString(contact.getFirstName());
            this.lastName = Util.getEmptyOrWithValueString(contact.getLastName());

            Phone selectedPhone = contact.getSelectedPhone();
            if (selectedPhone!=null)
            {
                phoneNumber = Util.getEmptyOrWithValueString(selectedPhone.getPhoneNumber());

                // The numeric parts feed the ADD_NUMBER branch of the getters; the string forms
                // feed EDIT_NAME and EDIT_NUMBER.
                this.countryCode = selectedPhone.getCountryCode();
                this.nationalNumber = selectedPhone.getNationalNumber();

                this.countryCodeStr = selectedPhone.getCountryCodeStr();
                this.nationalNumberStr = selectedPhone.getNationalNumberStr();
            }
        }


        disableDragging(true);
        setTextChangeListeners();

        setEditUIRelative();

        // A delay of 0 posts the expansion to the next pass of the main loop, after the sheet has
        // been attached.
        openBottomSheetWithDelay(0);

    }


    /**
     * Shows exactly one of the two panels; ADD_NUMBER shares the EDIT_NUMBER layout and title and
     * differs only in what the getters return.
     */
    private void setEditUIRelative()
    {
        switch (contactEditAction) {

            case EDIT_NAME:
                editNameRL.setVisibility(View.VISIBLE);
                editPhoneRL.setVisibility(View.GONE);
                title_tv.setText(getString(isConfirmingName ? R.string.confirm_name : R.string.edit_name));
                // The edit text joins the country code and the national number with no separator;
                // for example, "1" and "5550100" give "15550100".
                desc_tv.setText(
                        isConfirmingName ? getString(R.string.confirm_name_desc) : getString(R.string.please_edit_name_for,getCountryCode()+getPhoneNumber())
                );

                save_tv.setText(getString(isConfirmingName ? R.string.add : R.string.save_lower));
                firstNameEt.setText(firstName);
                lastNameEt.setText(lastName);
                break;
            case EDIT_NUMBER:
            case ADD_NUMBER:
                editNameRL.setVisibility(View.GONE);
                editPhoneRL.setVisibility(View.VISIBLE);
                title_tv.setText(getString(R.string.edit_number));
                desc_tv.setText(getString(R.string.please_edit_number_for, displayName));
                countryCodeEt.setText(getCountryCode());
                phoneEt.setText(getPhoneNumber());
                // The same values must reach PhoneView, because save reads PhoneView and not
                // phoneEt.
                setValuesToPhoneView();
                break;
        }
    }


    /**
     * The name watchers have empty bodies; only the phone watcher acts.
     */
    private void setTextChangeListeners ()
    {
        firstNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        lastNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke clears the field errors and copies the text into PhoneView's own
                // input, so getEntries sees what was typed.
                setPhoneErrorMessagesOff();
                phoneView.phoneNumberET.setText(s.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }



    /**
     * Called when PhoneView returns no entries. It reads the errors PhoneView set on its own input
     * layouts and shows up to two toasts, one for the number and one for the country.
     */
    private void showPhoneErrors() {
        String phoneErrorMsg = "";
        String countryErrorMsg = "";
        if (phoneView.phoneInputLayout.getError() != null) {
            phoneErrorMsg = phoneView.phoneInputLayout.getError().toString();
        }

        if (phoneView.countryInputLayout.getError() != null) {
            countryErrorMsg = phoneView.countryInputLayout.getError().toString();
        }

        if (!TextUtils.isEmpty(phoneErrorMsg)) {
            WidgetUtils.showToast(getContext(), phoneErrorMsg);
        }
        if (!TextUtils.isEmpty(countryErrorMsg)) {
            WidgetUtils.showToast(getContext(), countryErrorMsg);
        }
    }


    /**
     * Clears errors only on this fragment's layouts; errors on PhoneView's own layouts are left as
     * they are.
     */
    public void setPhoneErrorMessagesOff() {
        phoneTIL.setErrorEnabled(false);
        countryCodeTIL.setErrorEnabled(false);
    }



    /**
     * LoginModel is used here only to carry the country code and number into PhoneView.
     */
    private void setValuesToPhoneView() {
        LoginModel loginModel = new LoginModel();
        loginModel.countryCode = getCountryCode();
        loginModel.phone = getPhoneNumber();
        phoneView.setValuesToViews(loginModel);
    }


    /**
     * For EDIT_NAME and EDIT_NUMBER this returns the stored string. For ADD_NUMBER, a national
     * number of 5550100 gives "5550100", while 0 falls back to the contact's full phoneNumber
     * string.
     */
    private String getPhoneNumber() {
        if (contactEditAction == ContactEditAction.EDIT_NUMBER || contactEditAction == ContactEditAction.EDIT_NAME) {
            return nationalNumberStr;
        }

        return nationalNumber==0L ? phoneNumber:String.valueOf(nationalNumber);
    }

    /**
     * For ADD_NUMBER, a country code of 44 gives "44", while 0 falls back to the code looked up
     * from the user's bar country.
     */
    private String getCountryCode() {
        if (contactEditAction == ContactEditAction.EDIT_NUMBER || contactEditAction == ContactEditAction.EDIT_NAME) {
            return countryCodeStr;
        }

        return countryCode == 0 ?  getDefaultBarCountryCode() : String.valueOf(countryCode);
    }


    /**
     * Returns an empty string when the map is null or empty, the bar country key is empty, or the
     * key is absent from the map.
     */
    private String getDefaultBarCountryCode() {
        String barCountryKey = MyProfile.getMyBarCountry();
        String countryCode = "";
        if (countryMap != null && countryMap.size() > 0 && !TextUtils.isEmpty(barCountryKey)) {

            if (countryMap.containsKey(barCountryKey)) {
                countryCode = countryMap.get(barCountryKey);
            }
        }


        return countryCode;
    }


    /**
     * Uses reflection to read the dialog's private "behavior" field and installs a callback that
     * sets the state back to expanded whenever dragging starts, so the sheet cannot be swiped
     * away. If the field is not found, the exception is printed and dragging stays enabled.
     */
    private void disableDragging(boolean disableDrag) {
        if (!disableDrag)
            return;

        try {
            Dialog dialog = getDialog();
            // getDeclaredField looks only at this runtime class, not at its superclasses.
            Class<?> bottomSheetDialogClass = dialog.getClass();

            Field behaviorField = bottomSheetDialogClass.getDeclaredField("behavior");
            behaviorField.setAccessible(true);
            final BottomSheetBehavior behavior = (BottomSheetBehavior) behaviorField.get(dialog);
            // setBottomSheetCallback installs this as the behavior's callback through that single
            // setter.
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }
            });

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * design_bottom_sheet is the Material container that wraps contentView; colouring it tints the
     * area around the inflated layout.
     */
    private void setBottomSheetBackgroundColor(Dialog dialog, int clor) {
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            View bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (null != bottomSheet) {
                bottomSheet.setBackgroundColor(clor);
            }
        }
    }


    /**
     * The behavior lives on the layout params of contentView's parent, the sheet container inside
     * a CoordinatorLayout. It is kept in mBehavior so closeBottomSheet can hide the sheet later.
     */
    private void openBottomSheetWithDelay(long delay) {
        View hasBehavior = ((View) contentView.getParent());

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) hasBehavior.getLayoutParams();

        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && (behavior instanceof BottomSheetBehavior)) {
            mBehavior = (BottomSheetBehavior) behavior;
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }, delay);
        }

    }


    /**
     * Hides the sheet through the behavior first, then dismisses only while the dialog is showing,
     * so a second call after dismissal does not dismiss again.
     */
    private void closeBottomSheet() {

        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        if (getDialog() != null && getDialog().isShowing())
            dismiss();
    }

    /**
     * Replaces the outside-tap handler so that taps outside close through closeDialogPopup; this
     * path does not call onDialogCancelled. Any exception is swallowed, which leaves the default
     * outside-tap behaviour.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            getDialog().getWindow().getDecorView().findViewById(R.id.touch_outside)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeDialogPopup();
                        }
                    });
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The listener is told about the cancel before the sheet closes.
            case R.id.cancel_tv:
                if (listener !=null)
                    listener.onDialogCancelled();
                closeBottomSheet();
                break;
            // The field is not focusable, so a tap opens PhoneView's country picker; the choice
            // comes back through onCountrySelected.
            case R.id.countryCodeEt:
                setPhoneErrorMessagesOff();
                phoneView.countryCodeTv.performClick();
                break;
            case R.id.save_tv:
                switch (contactEditAction) {
                    case EDIT_NAME:

                        // At least one of the two names must be non-empty; otherwise a toast is
                        // shown and the sheet stays open. The sheet closes even when no listener
                        // is set.
                        if (hasFirstNameOrLastName()) {

                            if (listener!=null) {

                                String first = WidgetUtils.getTextOfInputEditText(firstNameEt);
                                String last = WidgetUtils.getTextOfInputEditText(lastNameEt);

                                listener.onContactNameEdited(first, last,isConfirmingName);
                            }

                            closeDialogPopup();
                        }
                        else {
                            WidgetUtils.showToast(getContext(),getString(R.string.first_name_and_last_name_empty));
                        }
                        break;
                    case ADD_NUMBER:
                    case EDIT_NUMBER:
                        // A null result is routed to showPhoneErrors and the sheet stays open.
                        PhoneView.PhoneEntries phoneEntries = phoneView.getEntries();
                        if (phoneEntries != null) {
                            // Removes whitespace, parentheses and hyphens but keeps "+". For
                            // example, " 1 " and "555-01 00" give "1", "5550100" and the full
                            // number "15550100".
                            String countryCode = phoneEntries.countryCode.replaceAll("\\s+", "").trim().replaceAll("[()-]", "");
                            String phoneNumber = phoneEntries.phoneNumber.replaceAll("\\s+", "").trim().replaceAll("[()-]", "");
                            String fullPhone = countryCode + phoneNumber;


                            switch (contactEditAction) {
                                case ADD_NUMBER:
                                    if (listener!=null)
                                        listener.onContactPhoneNumberAdded(countryCode,phoneNumber,fullPhone);

                                    closeBottomSheet();
                                    break;
                                case EDIT_NUMBER:
                                    if (listener!=null)
                                        listener.onContactPhoneNumberEdited(countryCode,phoneNumber,fullPhone);
                                    closeBottomSheet();
                                    break;
                            }
                        } else
                            showPhoneErrors();
                        break;
                }
                break;
        }
    }


    private boolean hasFirstNameOrLastName()
    {
        return WidgetUtils.isTextInputEditTextNotEmpty(firstNameEt) || WidgetUtils.isTextInputEditTextNotEmpty(lastNameEt);
    }

    public void closeBottomSheetDialog() {
        closeBottomSheet();
    }

    public void closeDialogPopup() {

        closeBottomSheet();
    }

    /**
     * Does nothing until setupDialog has set contentView. It re-reads the behavior from the
     * container so closeBottomSheet can hide the sheet before dismissing.
     */
    public void closeDialogIfOpened() {
        if (contentView != null) {
            View hasBehavior = ((View) contentView.getParent());
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) hasBehavior.getLayoutParams();

            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior != null && (behavior instanceof BottomSheetBehavior)) {
                mBehavior = (BottomSheetBehavior) behavior;
                closeDialogPopup();
            }
        }
    }


    /**
     * Read at click time, so it may be set at any point before the user acts.
     */
    public void setListener(OnEditContactListener listener) {
        this.listener = listener;
    }

    public enum ContactEditAction {
        EDIT_NAME,
        EDIT_NUMBER,
        ADD_NUMBER
    }

    public ContactEditAction getContactEditAction() {
        return contactEditAction;
    }

    /**
     * Takes effect on the panel only if set before setupDialog runs; save reads it at click time.
     */
    public void setContactEditAction(ContactEditAction contactEditAction) {
        this.contactEditAction = contactEditAction;
    }


    public Contact getContact() {
        return contact;
    }

    /**
     * Read only in setupDialog, so changes after the dialog is built are not shown.
     */
    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public boolean isConfirmingName() {
        return isConfirmingName;
    }

    public void setConfirmingName(boolean confirmingName) {
        isConfirmingName = confirmingName;
    }

    /**
     * Each save or cancel path calls at most one of these methods, and only when a listener is
     * set.
     */
    public interface OnEditContactListener {
        void onContactNameEdited(String firstName, String lastName,boolean isConfirmingName);
        void onContactPhoneNumberAdded(String countryCode, String phoneNumber, String fullNumber);
        void onContactPhoneNumberEdited(String countryCode, String phoneNumber, String fullNumber);
        void onDialogCancelled();
    }
}
