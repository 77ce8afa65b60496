/*
 * Edits a phone number and returns it to the calling activity. The FullNamePhone arrives as a
 * parcelable under EXTRA_PHONE_KEY and is shown in a PhoneView. The save button or the keyboard's
 * Done action writes the entered country code and number back into that same object. It is then
 * returned as RESULT_OK under the same key. setViewsWithDefaultLayout depends on the view fields
 * assigned in initActivityLayoutStyle, so those must be set before it runs in onCreate.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.PhoneView;
import blend.androidapp.com.blend.models.FullNamePhone;


public class PhoneActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener
{
    private static final String TAG = "PhoneActivity";

    //**********************************************************************************************
    // ACTIVITY lifecycle and related implementations
    //**********************************************************************************************
    private static final int Activity_Layout = R.layout.activity_phone;  // sub class to provide appropriate layout values
    /**
     * Used both to read the incoming phone and to put the edited one in the result intent.
     */
    public static final String EXTRA_PHONE_KEY = "EXTRA_PHONE_KEY";

    //**********************************************************************************************
    // Data references
    //**********************************************************************************************
    private FullNamePhone fullNamePhone;


    //**********************************************************************************************
    // UI references
    //**********************************************************************************************
    private ImageView backImageView;

    private PhoneView phoneView;
    private Button saveButton;

    private RelativeLayout toolbarLeftRelative;
    private TextView toolbarTitle;


    //**********************************************************************************************
    // Activity lifecycle and other related implementations

    @Override
    public int getContentViewForLayoutStyleInBase()
    {
        return 0;
    }

    @Override
    public boolean isStickyHeaderEnabled()
    {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super method call with layout style as very first and all overriding/SuperCall methods now will have context of it
        super.onCreate(savedInstanceState);

        // If the extra is missing this is null, and checkInput then returns without setting a
        // result or finishing.
        fullNamePhone = (FullNamePhone) getIntent().getParcelableExtra(EXTRA_PHONE_KEY);
        // Runs after the base onCreate so the view fields it uses have been looked up.
        setViewsWithDefaultLayout();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }



    //**********************************************************************************************
    // Methods for view initialization and initial values
    //**********************************************************************************************
    @Override
    protected void initActivityLayoutStyle()
    {
        super.initActivityLayoutStyle();

        // Views are only looked up for the default style; setViewsWithDefaultLayout assumes this
        // branch ran.
        if (activityLayoutStyle == Activity_Layout)  // default layout style
        {
            toolbar = findViewById(R.id.toolbar);

            // Initialize toolbar with super method call
            initializeToolbar(toolbar);
            initializeToolbarScrollingFlags(false);

            appbar = findViewById(R.id.appbarLayout);

            toolbarLeftRelative = findViewById(R.id.toolbarLeftContainer);
            toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarTitle.setText(getString(R.string.edit_phone));

            backImageView = findViewById(R.id.backImageView);
            backImageView.setColorFilter(ContextCompat.getColor(PhoneActivity.this, R.color.colorPrimary));

            phoneView = findViewById(R.id.phoneView);
            saveButton = findViewById(R.id.saveButton);
        }
    }

    private void setViewsWithDefaultLayout()
    {
        phoneView.setPhone(fullNamePhone);
        // Routes the number field's keyboard action to onEditorAction so Done can save.
        phoneView.phoneNumberET.setOnEditorActionListener(this);

        phoneView.setHintEnabled(false);

        // The toolbar's left container serves as the back control, dispatched in onClick by its
        // id.
        toolbarLeftRelative.setOnClickListener(PhoneActivity.this);
        saveButton.setOnClickListener(PhoneActivity.this);
    }


    //**********************************************************************************************
    // OnUserInteraction listener methods for WIDGETs click

    private void checkInput()
    {
        PhoneView.PhoneEntries entries = phoneView.getEntries();
        // When entries are unavailable or no phone object was received, nothing happens and the
        // screen stays open.
        if (entries != null && fullNamePhone != null)
        {
            // Mutates the received object, so the caller gets back the same data with only the
            // phone fields replaced.
            fullNamePhone.setPhone(entries.countryCode, entries.phoneNumber);

            // send values back to previous activity
            Intent resultIntent = new Intent();
            resultIntent.putExtra(EXTRA_PHONE_KEY, fullNamePhone);
            setResult(Activity.RESULT_OK, resultIntent);
            // The activity closes only after a result has been set.
            finish();

        }
    }



    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.saveButton)
        {
            checkInput();
        }
        else if (id == R.id.toolbarLeftContainer)
        {
            onBackPressed();
        }
    }


    //**********************************************************************************************
    // TextEdit listener methods for TEXTEDIT editor's ime action
    //**********************************************************************************************
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if(actionId == EditorInfo.IME_ACTION_DONE)
        {
            checkInput();
        }

        // Returning false leaves the action unconsumed, so the default keyboard handling still
        // runs after saving.
        return false;
    }


    //**********************************************************************************************
    // Implementations for base activity abstract methods
    //**********************************************************************************************
    @Override
    public int getActivityLayoutStyle()
    {
        // Compared against activityLayoutStyle in initActivityLayoutStyle to select the default
        // view setup.
        return Activity_Layout;
    }
}
