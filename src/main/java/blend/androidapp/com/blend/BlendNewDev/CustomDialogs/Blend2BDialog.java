/*
 * Shows a two-button confirmation popup over the whole screen and reports which button was
 * pressed. A caller either builds the dialog with a title, description, two button labels, a
 * cancel flag and a listener, or calls the static showPopup with a Type that takes those values
 * from string resources and also sets width and close-button visibility. The constructor and
 * setters only store values in fields. onCreate, which Android runs on the first show(), inflates
 * the layout and applies them, so every setter must run before show(). Taps go to onClick, which
 * dismisses the dialog and, for the two buttons, passes BUTTON_POSITIVE or BUTTON_NEGATIVE to the
 * listener.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.R;

/**
 * The dialog listens to clicks on its own views, so one onClick method tells them apart by view
 * id.
 */
public class Blend2BDialog extends Dialog implements View.OnClickListener
{
    private RelativeLayout dialogParentRL;
    /**
     * Optional: when it is null, the buttons only dismiss the dialog.
     */
    private Blend2BDialogOnClickListener listener;
    private RelativeLayout dialogContainerRL;
    private ImageView closeButtonImageView;
    private TextView dialogTitleTV, dialogDescTV;
    private Button okButton, cancelButton;

    /**
     * Only the full constructor sets these. With the empty defaults, the title and description are
     * hidden and the buttons have no text.
     */
    private String popTitle = "", popDesc = "", popOk = "", popCancel = "";

    /**
     * Controls the back button, through setCancelable in onCreate, and whether a tap on
     * dialogParentRL dismisses. It stays false unless the full constructor sets it.
     */
    private boolean isCancelable = false;
    /**
     * Width for dialogContainerRL, as returned by Util.dpsToPixels. The default -1 fails the > 0
     * test in onCreate, so the layout's own width is kept.
     */
    private int dialogWidth = -1;
    /**
     * Only onCreate reads this, to show or hide closeButtonImageView.
     */
    private boolean hasXCloseButton = false;

    /**
     * Each value selects one preset in showPopup. Every value has a case there, and each
     * trial-ended type shares its case with the matching subscription-ended type.
     */
    public enum Type
    {
        LOGOUT,
        COPY_SCHEDULE_CONFIRMATION,
        PUBLISH_SCHEDULE_CONFIRMATION,
        START_OVER_SCHEDULE_CONFIRMATION,
        TASK_MARK_AS_COMPLETE,
        UPDATE_SCHEDULE_REPEATING_SHIFT_CONFIRMATION,
        UPDATE_SCHEDULE_REPEATING_DAY_SHIFT_CONFIRMATION,
        DELETE_SCHEDULE_REPEATING_SHIFT_CONFIRMATION,
        DELETE_CONFIRMATION,
        TRIAL_ENDED_FOR_PUBLISH,
        TRIAL_ENDED_FOR_TEAM_INVITE,
        SUBSCRIPTION_ENDED_FOR_PUBLISH,
        SUBSCRIPTION_ENDED_FOR_TEAM_INVITE,
        ACTIVATE_SUBSCRIPTION_TO_UNLOCK_ALL_FEATURES,
        REMOVE_EMPLOYEE_CONFIRMATION,
        SET_DAY_SHIFT_TIMES_CONFIRMATION,
        EXTEND_TRIAL_CONFIRMATION,
        EXTEND_TRIAL_ERROR
    }

    /**
     * Marker type over DialogInterface.OnClickListener. Its onClick receives this dialog and
     * either BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public interface Blend2BDialogOnClickListener extends DialogInterface.OnClickListener
    {

    }

    public Blend2BDialog(Context context)
    {
        // onCreate replaces the window background of this theme with a transparent one, so only
        // the inflated layout shows.
        super(context, android.R.style.Theme_Light);
    }

    public Blend2BDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    /**
     * The text fields keep their empty defaults here. onCreate later calls setCancelable with the
     * field, which is false, and that replaces the cancelable value passed to super.
     */
    protected Blend2BDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    public Blend2BDialog(Context context, String popTitle, String popDesc, String popOk, String popCancel,
            boolean isCancelable, Blend2BDialogOnClickListener listener)
    {
        // Chains to the Theme_Light constructor, so every dialog that showPopup builds uses that
        // theme.
        this(context);

        this.popTitle = popTitle;
        this.popDesc = popDesc;
        this.popOk = popOk;
        this.popCancel = popCancel;

        this.isCancelable = isCancelable;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_blend_2b);

        if(getWindow() != null)
        {
            // The window fills the screen, so there is no area outside it to touch. Taps that
            // reach dialogParentRL are handled in onClick instead.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialogParentRL = findViewById(R.id.dialogParentRL);
        dialogContainerRL = findViewById(R.id.dialogContainerRL);
        dialogTitleTV = findViewById(R.id.dialogTitleTV);
        dialogDescTV = findViewById(R.id.dialogDescTV);
        okButton = findViewById(R.id.okButton);
        cancelButton = findViewById(R.id.cancelButton);
        closeButtonImageView = findViewById(R.id.closeButtonImageView);

        dialogTitleTV.setText(Util.getEmptyOrWithValueString(popTitle));
        dialogDescTV.setText(Util.getEmptyOrWithValueString(popDesc));
        okButton.setText(Util.getEmptyOrWithValueString(popOk));
        cancelButton.setText(Util.getEmptyOrWithValueString(popCancel));

        // An empty title or description is hidden, not just left blank. For example,
        // DELETE_CONFIRMATION passes an empty title and EXTEND_TRIAL_CONFIRMATION an empty
        // description.
        dialogTitleTV.setVisibility(TextUtils.isEmpty(Util.getEmptyOrWithValueString(popTitle)) ? View.GONE : View.VISIBLE);
        dialogDescTV.setVisibility(TextUtils.isEmpty(Util.getEmptyOrWithValueString(popDesc)) ? View.GONE : View.VISIBLE);
        // The X button is shown only when setHasXCloseButton(true) ran before show().
        closeButtonImageView.setVisibility(hasXCloseButton ? View.VISIBLE : View.GONE);

        // For the Back Button Click
        setCancelable(isCancelable);

        // The new width is written into the existing layout params object. With the default -1
        // this block is skipped.
        if(dialogWidth > 0)
        {
            ViewGroup.LayoutParams layoutParams = dialogContainerRL.getLayoutParams();
            layoutParams.width = dialogWidth;
        }

        // All four views share this listener, and onClick dispatches on their ids.
        dialogParentRL.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButtonImageView.setOnClickListener(this);
    }

    /**
     * Converts the given value with Util.dpsToPixels at once, using getContext(). showPopup always
     * passes 360. The call must come before show(), because only onCreate reads the field.
     */
    public void setDialogWidth(int dialogWidth)
    {
        this.dialogWidth = Util.dpsToPixels(getContext(), dialogWidth);
    }

    /**
     * Has an effect only if called before show(), since onCreate is the only place that reads it.
     */
    public void setHasXCloseButton(boolean hasXCloseButton)
    {
        this.hasXCloseButton = hasXCloseButton;
    }

    @Override
    public void onClick(View v)
    {
        int vID = v.getId();

        if(vID == dialogParentRL.getId())
        {
            // A tap on dialogParentRL dismisses only when the dialog is cancelable and never calls
            // the listener, so the caller gets no button code for this way out.
            if(isCancelable)
                dismiss();
        }

        else if(vID == okButton.getId())
        {
            // Dismisses first and then notifies, so the listener runs after the dialog is already
            // dismissed. It receives this dialog as its DialogInterface.
            dismiss();
            if(listener != null)
                listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }

        else if(vID == cancelButton.getId())
        {
            // The negative path works like the positive one but reports BUTTON_NEGATIVE.
            dismiss();
            if(listener != null)
                listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }

        else if(vID == closeButtonImageView.getId())
        {
            // The X only dismisses. No listener call follows, even on dialogs whose isCancelable
            // is false.
            dismiss();
        }
    }

    /**
     * Builds the preset for the given type and shows it immediately. The caller gets no reference
     * to the dialog, only listener callbacks. A null type throws from the switch.
     */
    public static void showPopup(final Context context, Type type,
                                 Blend2BDialogOnClickListener listener)
    {
        switch (type)
        {
            case LOGOUT:
            {
                // Not cancelable and without setDialogWidth, so only the two buttons close it, at
                // the layout's own width. TASK_MARK_AS_COMPLETE works the same way.
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, context.getString(R.string.logout),
                        context.getString(R.string.are_you_sure), context.getString(R.string.ok),
                        context.getString(R.string.cancel_lowercase),
                        false, listener);

                blend2BDialog.setHasXCloseButton(false);
                blend2BDialog.show();
            }
            break;

            case COPY_SCHEDULE_CONFIRMATION:
            {
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, context.getString(R.string.copy_schedule_alert_title),
                        context.getString(R.string.copy_schedule_alert_desc), context.getString(R.string.copy_schedule_alert_ok),
                        context.getString(R.string.copy_schedule_alert_no),
                        false, listener);

                blend2BDialog.setHasXCloseButton(false);
                blend2BDialog.setDialogWidth(360);
                blend2BDialog.show();
            }
            break;

            case PUBLISH_SCHEDULE_CONFIRMATION:
            {
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, context.getString(R.string.are_you_sure_you_want_to_publish),
                        context.getString(R.string.blend_will_share), context.getString(R.string.publish_lower),
                        context.getString(R.string.cancel_lowercase),
                        false, listener);

                blend2BDialog.setHasXCloseButton(false);
                blend2BDialog.setDialogWidth(360);
                blend2BDialog.show();
            }
            break;

            case START_OVER_SCHEDULE_CONFIRMATION:
            {
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, context.getString(R.string.sure_start_over),
                        context.getString(R.string.schedule_delete), context.getString(R.string.start_over_lower),
                        context.getString(R.string.cancel_lowercase),
                        false, listener);

                blend2BDialog.setHasXCloseButton(false);
                blend2BDialog.setDialogWidth(360);
                blend2BDialog.show();
            }
            break;

            case TASK_MARK_AS_COMPLETE:
            {
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, context.getString(R.string.mark_as_complete_title),
                        context.getString(R.string.once_submitted_cannot_go_back), context.getString(R.string.mark_as_complete),
                        context.getString(R.string.cancel_lowercase),
                        false, listener);

                blend2BDialog.setHasXCloseButton(false);
                blend2BDialog.show();
            }
            break;

            case UPDATE_SCHEDULE_REPEATING_SHIFT_CONFIRMATION:
            {
                // The cancelable repeating-shift presets can be closed in three ways without a
                // button code: back, a tap on dialogParentRL, or the X.
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, context.getString(R.string.update_schedule_repeating_shift_alert_title),
                        context.getString(R.string.update_schedule_repeating_shift_alert_desc), context.getString(R.string.update_schedule_repeating_shift_alert_ok),
                        context.getString(R.string.update_schedule_repeating_shift_alert_no),
                        true, listener);

                blend2BDialog.setHasXCloseButton(true);
                blend2BDialog.setDialogWidth(360);
                blend2BDialog.show();
            }
            break;

            case UPDATE_SCHEDULE_REPEATING_DAY_SHIFT_CONFIRMATION:
            {
                // Reuses the OK and "no" labels of the repeating-shift update preset, with its own
                // title and description.
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, context.getString(R.string.apply_changes),
                        context.getString(R.string.update_schedule_repeating_day_shift_alert_desc), context.getString(R.string.update_schedule_repeating_shift_alert_ok),
                        context.getString(R.string.update_schedule_repeating_shift_alert_no),
                        true, listener);

                blend2BDialog.setHasXCloseButton(true);
                blend2BDialog.setDialogWidth(360);
                blend2BDialog.show();
            }
            break;

            case DELETE_SCHEDULE_REPEATING_SHIFT_CONFIRMATION:
            {
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, context.getString(R.string.delete_schedule_repeating_shift_alert_title),
                        context.getString(R.string.delete_schedule_repeating_shift_alert_desc), context.getString(R.string.delete_schedule_repeating_shift_alert_ok),
                        context.getString(R.string.delete_schedule_repeating_shift_alert_no),
                        true, listener);

                blend2BDialog.setHasXCloseButton(true);
                blend2BDialog.setDialogWidth(360);
                blend2BDialog.show();
            }
            break;

            case DELETE_CONFIRMATION:
            {
                // The empty title hides the title view. The description is the delete string with
                // "?" appended.
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, "",
                        (context.getString(R.string.delete) + "?"), context.getString(R.string.delete),
                        context.getString(R.string.cancel_lowercase), true, listener);

                blend2BDialog.setHasXCloseButton(false);
                blend2BDialog.setDialogWidth(360);
                blend2BDialog.show();
            }
            break;

            // Both types show the same dialog. BUTTON_POSITIVE comes from the button labelled
            // R.string.view_plans and BUTTON_NEGATIVE from R.string.chat_with_us, so callers
            // branch on that code.
            case TRIAL_ENDED_FOR_PUBLISH:
            case SUBSCRIPTION_ENDED_FOR_PUBLISH:
            {
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, context.getString(R.string.activate_subscription),
                        context.getString(R.string.activate_subscription_to_publish_schedule), context.getString(R.string.view_plans),
                        context.getString(R.string.chat_with_us), true, listener);

                blend2BDialog.setHasXCloseButton(true);
                blend2BDialog.setDialogWidth(360);
                blend2BDialog.show();
            }
            break;

            case TRIAL_ENDED_FOR_TEAM_INVITE:
            case SUBSCRIPTION_ENDED_FOR_TEAM_INVITE:
            {
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, context.getString(R.string.activate_subscription),
                        context.getString(R.string.activate_subscription_to_add_team_members), context.getString(R.string.view_plans),
                        context.getString(R.string.chat_with_us), true, listener);

                blend2BDialog.setHasXCloseButton(true);
                blend2BDialog.setDialogWidth(360);
                blend2BDialog.show();
            }
            break;

            case ACTIVATE_SUBSCRIPTION_TO_UNLOCK_ALL_FEATURES:
            {
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, context.getString(R.string.activate_subscription),
                        context.getString(R.string.activate_subscription_to_unlock_all_features), context.getString(R.string.view_plans),
                        context.getString(R.string.chat_with_us), true, listener);

                blend2BDialog.setHasXCloseButton(true);
                blend2BDialog.setDialogWidth(360);
                blend2BDialog.show();
            }
            break;

            case REMOVE_EMPLOYEE_CONFIRMATION:
            {
                // Cancelable but without the X, so back and taps on dialogParentRL dismiss it
                // silently.
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, context.getString(R.string.remove_team_member)
                        , context.getString(R.string.remove_team_member_desc),
                        context.getString(R.string.yes_remove), context.getString(R.string.cancel_lowercase), true, listener);
                blend2BDialog.setHasXCloseButton(false);
                blend2BDialog.setDialogWidth(360);
                blend2BDialog.show();
            }
            break;

            case SET_DAY_SHIFT_TIMES_CONFIRMATION:
            {
                // Not cancelable and with an empty title, so only the description shows above the
                // two buttons.
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, ""
                        , context.getString(R.string.set_shift_start_end_times_alert_desc),
                        context.getString(R.string.set_shift_time), context.getString(R.string.cancel_lowercase),
                        false, listener);
                blend2BDialog.setHasXCloseButton(false);
                blend2BDialog.setDialogWidth(360);
                blend2BDialog.show();
            }
            break;

            case EXTEND_TRIAL_CONFIRMATION:
            {
                // Not cancelable, so back and taps on dialogParentRL do nothing. The X still
                // dismisses it without a callback, and the empty description is hidden.
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, context.getString(R.string.extend_trial), "",
                        context.getString(R.string.extend_trial_for_ten_days), context.getString(R.string.activate_subscription),
                        false, listener);

                blend2BDialog.setHasXCloseButton(true);
                blend2BDialog.setDialogWidth(360);
                blend2BDialog.show();
            }
            break;

            case EXTEND_TRIAL_ERROR:
            {
                // Here BUTTON_POSITIVE comes from the button labelled R.string.chat_with_us.
                // Nothing but the two buttons closes this dialog.
                Blend2BDialog blend2BDialog = new Blend2BDialog(context, "", context.getString(R.string.extend_trial_failed_message),
                        context.getString(R.string.chat_with_us), context.getString(R.string.cancel_lowercase),
                        false, listener);

                blend2BDialog.setHasXCloseButton(false);
                blend2BDialog.setDialogWidth(360);
                blend2BDialog.show();
            }
            break;
        }
    }
}
