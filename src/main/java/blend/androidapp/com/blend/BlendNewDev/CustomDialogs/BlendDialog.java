/*
 * Shows a one-button notice popup over the whole screen and tells a listener how it was closed.
 * Values from the full constructor or setDialogWidth are kept in fields and applied in onCreate,
 * which Android runs on the first show(), so the width must be set before show(). Two static
 * showPopup overloads map a Type to string resources. The first uses the layout's own width and a
 * cancel flag chosen per type. The second takes the width and cancel flag from the caller and
 * fills some descriptions with the billing owner's display name. Each Type is handled by exactly
 * one overload, and the other overload shows nothing for it.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomDialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.R;

import net.obdanor.template.database.EntitySubscriptionDetails;

/**
 * The dialog listens to clicks on its own views and dispatches on view id in onClick.
 */
public class BlendDialog extends Dialog implements View.OnClickListener
{
    private RelativeLayout dialogParentRL;
    /**
     * Optional: when it is null, taps only dismiss the dialog.
     */
    private BlendDialogOnClickListener listener;
    private RelativeLayout dialogContainerRL;
    private TextView dialogTitleTV, dialogDescTV;
    private Button okButton;

    /**
     * Empty unless the full constructor sets them. Only the title is hidden when empty; the
     * description view stays visible even with no text.
     */
    private String popTitle = "", popDesc = "", popOk = "";

    /**
     * Controls the back button, through setCancelable, and whether a tap on dialogParentRL closes
     * the dialog and reports BUTTON_NEGATIVE.
     */
    private boolean isCancelable = false;
    /**
     * Holds the Util.dpsToPixels result from setDialogWidth. The default -1 fails the > 0 check in
     * onCreate, so the layout's own width is kept.
     */
    private int dialogWidth = -1;

    /**
     * DEMO_ACCOUNT through JOIN_EXISTING_TEAM are handled by the three-argument showPopup.
     * SCHEDULE_IS_PUBLISHED and the values after it are handled by the overload that also takes a
     * width and cancel flag.
     */
    public enum Type
    {
        DEMO_ACCOUNT,

        TEAM_SCHEDULE_NO_SHIFT_TEMPLATES,
        SHIFT_REQUIRED_COVERAGE,
        ACCOUNT_SETUP_CHECKLIST_START_CREATE_SCHEDULE,
        UPDATE_ANNUAL_LEAVE_TOTAL_VACATION_DAYS,

        TASK_LIST_SELECT_TEAM_OR_ROLE,

        JOIN_EXISTING_TEAM,
        SCHEDULE_IS_PUBLISHED,
        TRIAL_ENDED_FOR_PUBLISH,
        TRIAL_ENDED_FOR_TEAM_INVITE,
        SUBSCRIPTION_ENDED_FOR_PUBLISH,
        SUBSCRIPTION_ENDED_FOR_TEAM_INVITE,
        ACTIVATE_SUBSCRIPTION_TO_UNLOCK_ALL_FEATURES,

        HELP_REPEATING_SHIFT_EVERY_WEEK,
        HELP_REQUIRED_COVERAGE,
        HELP_SHIFT_NAME,
        HELP_SHIFT_ROLE
    }

    /**
     * Marker type: onClick receives BUTTON_POSITIVE from the OK button and BUTTON_NEGATIVE from a
     * cancelable tap on dialogParentRL.
     */
    public interface BlendDialogOnClickListener extends DialogInterface.OnClickListener
    {

    }

    public BlendDialog(Context context)
    {
        super(context, android.R.style.Theme_Light);
    }

    public BlendDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    /**
     * The text fields stay empty here. onCreate then calls setCancelable with the false field,
     * which replaces the cancelable value passed to super.
     */
    protected BlendDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    public BlendDialog(Context context, String popTitle, String popDesc, String popOk,
            boolean isCancelable, BlendDialogOnClickListener listener)
    {
        // Chains to the Theme_Light constructor, so every dialog that showPopup builds uses that
        // theme.
        this(context);

        this.popTitle = popTitle;
        this.popDesc = popDesc;
        this.popOk = popOk;

        this.isCancelable = isCancelable;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is set, so this call must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_blend);

        if(getWindow() != null)
        {
            // A full-screen transparent window leaves no area outside it, so taps around the
            // content reach dialogParentRL and are handled in onClick.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialogParentRL = findViewById(R.id.dialogParentRL);
        dialogContainerRL = findViewById(R.id.dialogContainerRL);
        dialogTitleTV = findViewById(R.id.dialogTitleTV);
        dialogDescTV = findViewById(R.id.dialogDescTV);
        okButton = findViewById(R.id.okButton);

        dialogTitleTV.setText(Util.getEmptyOrWithValueString(popTitle));
        dialogDescTV.setText(Util.getEmptyOrWithValueString(popDesc));
        okButton.setText(Util.getEmptyOrWithValueString(popOk));

        // Only the title's visibility depends on its text. For example,
        // ACCOUNT_SETUP_CHECKLIST_START_CREATE_SCHEDULE passes an empty title, so only the
        // description and button show.
        dialogTitleTV.setVisibility(TextUtils.isEmpty(Util.getEmptyOrWithValueString(popTitle)) ? View.GONE : View.VISIBLE);

        // For the Back Button Click
        setCancelable(isCancelable);

        // Dialogs from the three-argument showPopup never call setDialogWidth, so they always skip
        // this block.
        if(dialogWidth > 0)
        {
            ViewGroup.LayoutParams layoutParams = dialogContainerRL.getLayoutParams();
            layoutParams.width = dialogWidth;
        }

        dialogParentRL.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Converts the given value with Util.dpsToPixels at once, using getContext(). It must be
     * called before show(), because only onCreate reads the field.
     */
    public void setDialogWidth(int dialogWidth)
    {
        this.dialogWidth = Util.dpsToPixels(getContext(), dialogWidth);
    }

    @Override
    public void onClick(View v)
    {
        int vID = v.getId();

        if(vID == dialogParentRL.getId())
        {
            // Unlike the two-button dialog, a cancelable tap here is reported as BUTTON_NEGATIVE.
            // A back-button cancel goes through the Dialog's own cancel handling and never reaches
            // this listener.
            if(isCancelable)
            {
                dismiss();
                if(listener != null)
                    listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        }

        else if(vID == okButton.getId())
        {
            // Dismisses before notifying, so the listener runs after the dialog is already
            // dismissed.
            dismiss();
            if(listener != null)
                listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Handles only the first group of types, always at the layout's own width. Any other type
     * falls through the switch and shows nothing, and a null type throws.
     */
    public static void showPopup(final Context context, Type type,
                                 BlendDialogOnClickListener listener)
    {
        switch (type)
        {
            case DEMO_ACCOUNT:
            {
                // The instance is not kept, so the listener is the only way back to the caller.
                // DEMO_ACCOUNT is not cancelable, so only OK closes it.
                new BlendDialog(context,
                        context.getString(R.string.popup_title_demo_account),
                        context.getString(R.string.popup_desc_demo_account),
                        context.getString(R.string.popup_ok_demo_account),
                        false, listener).show();
            }
            break;

            case TEAM_SCHEDULE_NO_SHIFT_TEMPLATES:
            {
                new BlendDialog(context,
                        context.getString(R.string.popup_create_shift_title),
                        context.getString(R.string.popup_create_shift_desc),
                        context.getString(R.string.popup_create_shift_take_me_there),
                        true, listener).show();
            }
            break;

            case SHIFT_REQUIRED_COVERAGE:
            {
                new BlendDialog(context,
                        context.getString(R.string.popup_shift_req_coverage_title),
                        context.getString(R.string.popup_shift_req_coverage_desc),
                        context.getString(R.string.got_it_lower),
                        true, listener).show();
            }
            break;

            case ACCOUNT_SETUP_CHECKLIST_START_CREATE_SCHEDULE:
            {
                // The empty title is hidden, leaving the description and button.
                new BlendDialog(context,
                        "",
                        context.getString(R.string.popup_account_setup_checklist_start_desc),
                        context.getString(R.string.popup_account_setup_checklist_start_ok),
                        true, listener).show();
            }
            break;

            case UPDATE_ANNUAL_LEAVE_TOTAL_VACATION_DAYS:
            {
                new BlendDialog(context,
                        context.getString(R.string.popup_update_annual_leave_title),
                        context.getString(R.string.popup_update_annual_leave_desc),
                        context.getString(R.string.popup_update_annual_leave_ok_button),
                        true, listener).show();
            }
            break;

            case TASK_LIST_SELECT_TEAM_OR_ROLE:
            {
                new BlendDialog(context,
                        "",
                        context.getString(R.string.popup_task_select_team_or_role_desc),
                        context.getString(R.string.got_it_lower),
                        true, listener).show();
            }
            break;

            case JOIN_EXISTING_TEAM:
            {
                // Not cancelable: back and taps on dialogParentRL do nothing, so OK is the only
                // way to close this dialog.
                new BlendDialog(context,
                        "",
                        context.getString(R.string.join_existing_team_popup_desc),
                        context.getString(R.string.ok),
                        false, listener).show();
            }
            break;
        }
    }

    /**
     * Handles the second group of types. dialogWidth goes through setDialogWidth, so it is in the
     * unit that Util.dpsToPixels converts from. isCancelable applies to every type alike.
     */
    public static void showPopup(final Context context, Type type, int dialogWidth,
                                 boolean isCancelable, BlendDialogOnClickListener listener)
    {
        switch (type)
        {
            case SCHEDULE_IS_PUBLISHED:
            {
                BlendDialog blendDialog = new BlendDialog(context, "", context.getString(R.string.published_alert),
                        context.getString(R.string.ok), isCancelable, listener);
                blendDialog.setDialogWidth(dialogWidth);
                blendDialog.show();
            }
            break;

            case TRIAL_ENDED_FOR_PUBLISH:
            case SUBSCRIPTION_ENDED_FOR_PUBLISH:
            {
                // The resource string is used as a String.format pattern and filled with the
                // billing owner display name, read from EntitySubscriptionDetails when the popup
                // is built. Both publish-related types share this dialog.
                BlendDialog blendDialog = new BlendDialog(context, context.getString(R.string.activate_subscription),
                        String.format(context.getString(R.string.activate_subscription_to_publish_manager), EntitySubscriptionDetails.dbGetBillingOwnerDisplayName()),
                        context.getString(R.string.ok), isCancelable, listener);
                blendDialog.setDialogWidth(dialogWidth);
                blendDialog.show();
            }
            break;

            case TRIAL_ENDED_FOR_TEAM_INVITE:
            case SUBSCRIPTION_ENDED_FOR_TEAM_INVITE:
            {
                // Same pattern as the publish case, using the team-invite resource string.
                BlendDialog blendDialog = new BlendDialog(context, context.getString(R.string.activate_subscription),
                        String.format(context.getString(R.string.activate_subscription_to_add_members_manager), EntitySubscriptionDetails.dbGetBillingOwnerDisplayName()),
                        context.getString(R.string.ok), isCancelable, listener);
                blendDialog.setDialogWidth(dialogWidth);
                blendDialog.show();
            }
            break;

            case ACTIVATE_SUBSCRIPTION_TO_UNLOCK_ALL_FEATURES:
            {
                BlendDialog blendDialog = new BlendDialog(context, context.getString(R.string.activate_subscription),
                        String.format(context.getString(R.string.activate_subscription_to_unlock_all_features_manager), EntitySubscriptionDetails.dbGetBillingOwnerDisplayName()),
                        context.getString(R.string.ok), isCancelable, listener);
                blendDialog.setDialogWidth(dialogWidth);
                blendDialog.show();
            }
            break;

            case HELP_REPEATING_SHIFT_EVERY_WEEK:
            {
                // The empty title is hidden, so this help text shows as description and OK only.
                BlendDialog blendDialog = new BlendDialog(context, "", context.getString(R.string.repeating_shift_help_desc),
                        context.getString(R.string.ok), isCancelable, listener);
                blendDialog.setDialogWidth(dialogWidth);
                blendDialog.show();
            }
            break;

            case HELP_REQUIRED_COVERAGE:
            {
                // Like the other help types, it forwards the caller's cancel flag and width
                // unchanged.
                BlendDialog blendDialog = new BlendDialog(context, context.getString(R.string.shift_required_employees_title),
                        context.getString(R.string.shift_required_employees_desc),
                        context.getString(R.string.got_it_lower), isCancelable,listener);
                blendDialog.setDialogWidth(dialogWidth);
                blendDialog.show();
            }
            break;

            case HELP_SHIFT_NAME:
            {
                BlendDialog blendDialog = new BlendDialog(context, context.getString(R.string.shift_name_title),
                        context.getString(R.string.shift_name_help_desc),
                        context.getString(R.string.got_it_lower), isCancelable, listener);
                blendDialog.setDialogWidth(dialogWidth);
                blendDialog.show();
            }
            break;

            case HELP_SHIFT_ROLE:
            {
                BlendDialog blendDialog = new BlendDialog(context, context.getString(R.string.shift_role_title),
                        context.getString(R.string.shift_role_help_desc),
                        context.getString(R.string.got_it_lower), isCancelable, listener);
                blendDialog.setDialogWidth(dialogWidth);
                blendDialog.show();
            }
            break;
        }
    }
}
