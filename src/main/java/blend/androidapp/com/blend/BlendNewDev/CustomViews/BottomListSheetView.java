/*
 * Hosts a bottom sheet that shows a list of action rows and reports taps on them to a
 * caller-supplied listener. init inflates the sheet layout, wires a BottomListSheetAdapter with
 * rSheetClickListener, attaches the BottomSheetBehavior found on the inner sheet view, and starts
 * the sheet collapsed at zero peek height, so nothing shows until setSheetState(false). Callers
 * build an entry list with one of the static builders, pass it to setBottomSheetData, then expand
 * the sheet. A row tap looks its entry up in the adapter by position and forwards it. A tap on the
 * top area collapses the sheet and reports a cancel. The disableDragging flag is read by
 * mBottomSheetCallback to push a started drag back to expanded.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BottomListSheet.BottomListSheetAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BottomSheetViewEntry;
import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Contact;
import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Phone;
import blend.androidapp.com.blend.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.EntityScheduleShiftCategory;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

public class BottomListSheetView extends FrameLayout implements View.OnClickListener, BottomListSheetAdapter.OnBottomListSheetAdapterListener {

    /**
     * Optional receiver for row and cancel taps; while it is null, taps still collapse the sheet
     * (for the top area) but nothing is reported.
     */
    private OnBottomListSheetViewClickListener listener;
    /**
     * Stays null unless initializeSheetBehavior finds a BottomSheetBehavior on the sheet view's
     * CoordinatorLayout params; every state change in setSheetBehaviorState is a no-op while it is
     * null.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    private RelativeLayout sheetTopRelative;
    private RecyclerView sheetRecyclerView;
    private BottomListSheetAdapter bottomListSheetAdapter;

    /**
     * Read on each state change by mBottomSheetCallback; when true, a user drag is turned back
     * into the expanded state, so the sheet can only be closed through setSheetState or the
     * top-area tap.
     */
    private boolean disableDragging = false;

    /**
     * All three constructors call init after super. Java runs field initializers
     * (mBottomSheetCallback, rSheetClickListener, disableDragging) after super returns but before
     * the rest of the constructor body, so both callbacks already exist when init passes them on.
     */
    public BottomListSheetView(Context context) {
        super(context);

        init();
    }

    public BottomListSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public BottomListSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Inner sheet container from the inflated layout. Its parent in the layout must be a
     * CoordinatorLayout, because initializeSheetBehavior casts its layout params to
     * CoordinatorLayout.LayoutParams.
     */
    private LinearLayout sheetView;

    private void init() {

        // Inflated with a null root, so the XML root's own layout params are not applied when it
        // is added to this FrameLayout.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_list_sheet_view, null);
        addView(v);

        this.sheetView = v.findViewById(R.id.sheetView);
        this.sheetTopRelative = v.findViewById(R.id.sheetTopRelative);
        this.sheetRecyclerView = v.findViewById(R.id.sheetRecView);

        // The adapter receives rSheetClickListener for row taps, so the adapter's items and this
        // view's listener are joined only through that callback.
        this.bottomListSheetAdapter = new BottomListSheetAdapter(getContext(), this.rSheetClickListener, this);

        this.sheetTopRelative.setOnClickListener(this);

        // Binds the behavior with peek height 0, then setSheetState(true) collapses again at the
        // same height, leaving the sheet fully out of view until it is expanded.
        initializeSheetBehavior(this.sheetView, mBottomSheetCallback, 0);
        this.setSheetState(true);

        Util.initRecyclerView(this.sheetRecyclerView, new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        this.sheetRecyclerView.setAdapter(this.bottomListSheetAdapter);
    }

    public void setListener(OnBottomListSheetViewClickListener listener) {
        this.listener = listener;
    }

    public void setDisableDragging(boolean disableDragging) {
        this.disableDragging = disableDragging;
    }

    /**
     * Implemented by the screen that hosts the sheet. onItemClick receives the adapter position
     * and the tapped entry, whose item type tells which action was chosen. onCancelClick is called
     * only after a top-area tap has already collapsed the sheet.
     */
    public interface OnBottomListSheetViewClickListener {
        public void onItemClick(int rPosition, BottomSheetViewEntry sheetViewEntry);

        public void onCancelClick();
    }

    /**
     * The only view given this click listener is sheetTopRelative, so the id check passes for taps
     * on the top area. Collapsing happens before the cancel callback, so the listener sees an
     * already-hidden sheet.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == this.sheetTopRelative.getId()) {
            setSheetState(true);

            if (this.listener != null)
                this.listener.onCancelClick();
        }
    }

    /**
     * Maps a boolean onto the two handled behavior states: true gives STATE_COLLAPSED with peek
     * height 0, which hides the sheet, and false gives STATE_EXPANDED. For example,
     * setSheetState(false) shows the full list.
     */
    public void setSheetState(boolean isHidden) {
        this.setSheetBehaviorState(isHidden ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED, 0);
    }

    /**
     * Same mapping as setSheetState(boolean), but also toggles a companion view: isHidden true
     * sets hideView to GONE and false sets it to VISIBLE. hideView must be non-null.
     */
    public void setSheetState(boolean isHidden, View hideView) {
        hideView.setVisibility(isHidden ? View.GONE : View.VISIBLE);

        this.setSheetBehaviorState(isHidden ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED, 0);
    }

    /**
     * Only STATE_EXPANDED and STATE_COLLAPSED are acted on; any other state value falls through
     * the switch and changes nothing. The peek height is set before the collapse so the sheet
     * settles at that height, and callers here always pass 0. An expand leaves the peek height
     * unchanged.
     */
    private void setSheetBehaviorState(int state, int peekHeight) {

        if (this.mBottomSheetBehavior != null) {
            switch (state) {

                case BottomSheetBehavior.STATE_EXPANDED:
                    this.mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    break;

                case BottomSheetBehavior.STATE_COLLAPSED:
                    this.mBottomSheetBehavior.setPeekHeight(peekHeight);
                    this.mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    break;

            }
        }
    }

    /**
     * Looks up the behavior declared on the given view's CoordinatorLayout params and keeps it
     * only if it is a BottomSheetBehavior. It then registers the callback and collapses to the
     * given peek height. A null view, or params without such a behavior, leaves
     * mBottomSheetBehavior unchanged.
     */
    public void initializeSheetBehavior(View viewBottomSheet, BottomSheetBehavior.BottomSheetCallback bottomSheetCallback, int peekHeight) {

        if (viewBottomSheet != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewBottomSheet.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();

            if (behavior != null && behavior instanceof BottomSheetBehavior) {
                // The callback is registered right after this assignment, so mBottomSheetBehavior
                // is already non-null whenever onStateChanged runs.
                this.mBottomSheetBehavior = BottomSheetBehavior.from(viewBottomSheet);
                this.mBottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

                setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, peekHeight);
            }
        }
    }

    /*
     * ######################################################
     * Callbacks
     */
    public BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Snap back to expanded when dragging is disabled
            if (newState == BottomSheetBehavior.STATE_DRAGGING && disableDragging) {
                // Setting STATE_EXPANDED while the drag is reported cancels the user's gesture, so
                // a drag toward collapse springs back to full height.
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /*
     * ######################################################
     * Recyclerview Click Callbacks
     */
    private final IRecyclerViewClickListener rSheetClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int rPosition) {

            // The entry is read from the adapter's current items, so it reflects the last list
            // passed to setBottomSheetData. rPosition must be a valid index into that list, since
            // get is called without a bounds check.
            if (bottomListSheetAdapter != null && bottomListSheetAdapter.getItems() != null) {

                BottomSheetViewEntry sheetViewEntry = bottomListSheetAdapter.getItems().get(rPosition);
                if (listener != null)
                    listener.onItemClick(rPosition, sheetViewEntry);
            }
        }

        @Override
        public void onLongClick(View view, int rPosition) {

        }
    };

    /*
     * ######################################################
     * Set Data
     */
    public void setBottomSheetData(Activity activity, List<BottomSheetViewEntry> bottomSheetViewData) {
        // A null list is ignored and the previously shown rows stay. The activity argument is not
        // read here; only the list reaches the adapter's refresh.
        if (bottomSheetViewData != null && this.bottomListSheetAdapter != null) {

            this.bottomListSheetAdapter.refresh(bottomSheetViewData);
        }
    }

    /*
     * ######################################################
     * Client Specific Rendering
     */
    public static List<BottomSheetViewEntry> getDayShiftDetailsActivityData(Context context, User user, boolean forceCall) {
        List<BottomSheetViewEntry> entries = new ArrayList<>();

        BottomSheetViewEntry entryHeader = new BottomSheetViewEntry(user, User.class, BottomSheetViewEntry.BottomSheetListItemType.Header);
        // Each entry pairs a row layout with the view holder class that binds it. Colours and
        // images are passed as resource ids, not resolved colour values.
        entryHeader.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_header, BottomListSheetAdapter.BottomListSheetHeaderViewHolder.class);
        entryHeader.setBackgroundColor(R.color.dark_blue2);
        entryHeader.setTextColor(R.color.white);
        entryHeader.setTitle(user.getDisplay_name());
        entries.add(entryHeader);

        if ((user != null && !user.getHide_phone_number()) || forceCall) {
            BottomSheetViewEntry actionCall = new BottomSheetViewEntry(user, User.class, BottomSheetViewEntry.BottomSheetListItemType.Call);
            actionCall.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet, BottomListSheetAdapter.BottomListSheetViewHolder.class);
            actionCall.setImageRes(R.drawable.ic_phone_green_light_20dp);
            actionCall.setBackgroundColor(R.color.dark_blue2);
            actionCall.setTextColor(R.color.white);
            actionCall.setTitle(context.getString(R.string.bottom_sheet_action_call));
            entries.add(actionCall);
        }

        BottomSheetViewEntry actionMessage = new BottomSheetViewEntry(user, User.class, BottomSheetViewEntry.BottomSheetListItemType.Message);
        actionMessage.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet, BottomListSheetAdapter.BottomListSheetViewHolder.class);
        actionMessage.setImageRes(R.drawable.ic_chat_green_light_20dp);
        actionMessage.setBackgroundColor(R.color.dark_blue2);
        actionMessage.setTextColor(R.color.white);
        actionMessage.setTitle(context.getString(R.string.bottom_sheet_action_message));
        entries.add(actionMessage);

        return entries;
    }

    /**
     * Produces one contact-phone row per phone, in list order, followed by one cancel row. For
     * example, 2 phones give 3 entries, and an empty list gives only the cancel row. phones must
     * be non-null because it is iterated directly.
     */
    public static List<BottomSheetViewEntry> getManageContactsActivityContactPhoneListData(Context context, List<Phone> phones) {
        List<BottomSheetViewEntry> entries = new ArrayList<>();

        BottomSheetViewEntry entryPhone;
        for (Phone phone : phones) {
            entryPhone = new BottomSheetViewEntry(phone, Phone.class, BottomSheetViewEntry.BottomSheetListItemType.ContactPhoneNumber);
            entryPhone.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_contact_phone, BottomListSheetAdapter.BottomListSheetContactPhoneViewHolder.class);
            entryPhone.setTitle(Util.getEmptyOrWithValueString(phone.getPhoneNumber()));

            entries.add(entryPhone);
        }

        // The cancel row's payload is its own localized label as a String. Listeners tell it apart
        // by the ContactCancel item type, not by the payload.
        BottomSheetViewEntry cancelEntry = new BottomSheetViewEntry(context.getString(R.string.cancel_lowercase), String.class, BottomSheetViewEntry.BottomSheetListItemType.ContactCancel);
        cancelEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_contact_cancel, BottomListSheetAdapter.BottomListSheetContactCancelViewHolder.class);
        cancelEntry.setTitle(context.getString(R.string.cancel_lowercase));
        entries.add(cancelEntry);

        return entries;
    }

    /**
     * Always returns 5 entries: a header holding the contact's display name as a String payload,
     * three actions (edit name, edit number, remove) and a cancel row. The three actions share the
     * contact as payload and the same layout and holder, so only their item types tell them apart.
     */
    public static List<BottomSheetViewEntry> getManageContactsActivitySelectedContactActionsListData(Context context, Contact contact) {
        List<BottomSheetViewEntry> entries = new ArrayList<>();

        BottomSheetViewEntry headerEntry = new BottomSheetViewEntry(contact.getDisplay_name(), String.class, BottomSheetViewEntry.BottomSheetListItemType.ContactHeader);
        headerEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_contact_header, BottomListSheetAdapter.BottomListSheetContactHeaderViewHolder.class);
        headerEntry.setTitle(contact.getDisplay_name());
        entries.add(headerEntry);

        BottomSheetViewEntry editNameEntry = new BottomSheetViewEntry(contact, Contact.class, BottomSheetViewEntry.BottomSheetListItemType.ContactActionEditName);
        editNameEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_contact_action, BottomListSheetAdapter.BottomListSheetContactActionViewHolder.class);
        editNameEntry.setTitle(context.getString(R.string.contact_action_edit_name));
        entries.add(editNameEntry);

        BottomSheetViewEntry editNumberEntry = new BottomSheetViewEntry(contact, Contact.class, BottomSheetViewEntry.BottomSheetListItemType.ContactActionEditNumber);
        editNumberEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_contact_action, BottomListSheetAdapter.BottomListSheetContactActionViewHolder.class);
        editNumberEntry.setTitle(context.getString(R.string.contact_action_edit_number));
        entries.add(editNumberEntry);

        BottomSheetViewEntry removeEntry = new BottomSheetViewEntry(contact, Contact.class, BottomSheetViewEntry.BottomSheetListItemType.ContactActionRemove);
        removeEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_contact_action, BottomListSheetAdapter.BottomListSheetContactActionViewHolder.class);
        removeEntry.setTitle(context.getString(R.string.contact_action_remove));
        entries.add(removeEntry);

        BottomSheetViewEntry cancelEntry = new BottomSheetViewEntry(context.getString(R.string.cancel_lowercase), String.class, BottomSheetViewEntry.BottomSheetListItemType.ContactCancel);
        cancelEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_contact_cancel, BottomListSheetAdapter.BottomListSheetContactCancelViewHolder.class);
        cancelEntry.setTitle(context.getString(R.string.cancel_lowercase));
        entries.add(cancelEntry);

        return entries;
    }

    /**
     * Builds a header, an optional view-profile row, a call row and a message row. The profile row
     * is added only when MyProfile.isManager() returns true, giving 4 entries for managers and 3
     * otherwise. Unlike getDayShiftDetailsActivityData, the call row is added without looking at
     * the user's phone-hiding setting. user must be non-null for the header title.
     */
    public static List<BottomSheetViewEntry> getMainActivityDashboardNotWorkingUserData(Context context, User user) {
        List<BottomSheetViewEntry> entries = new ArrayList<>();

        BottomSheetViewEntry headerEntry = new BottomSheetViewEntry(user, User.class, BottomSheetViewEntry.BottomSheetListItemType.Header);
        headerEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_header, BottomListSheetAdapter.BottomListSheetHeaderViewHolder.class);
        headerEntry.setBackgroundColor(R.color.dark_blue2);
        headerEntry.setTextColor(R.color.white);
        headerEntry.setTitle(user.getDisplay_name());
        entries.add(headerEntry);

        if (MyProfile.isManager()) {
            BottomSheetViewEntry actionProfile = new BottomSheetViewEntry(user, User.class, BottomSheetViewEntry.BottomSheetListItemType.ViewProfile);
            actionProfile.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_user_profile, BottomListSheetAdapter.BottomListSheetUserProfileViewHolder.class);
            actionProfile.setBackgroundColor(R.color.dark_blue2);
            actionProfile.setTextColor(R.color.white);
            actionProfile.setTitle(context.getString(R.string.bottom_sheet_action_view_profile));
            entries.add(actionProfile);
        }

        BottomSheetViewEntry actionCall = new BottomSheetViewEntry(user, User.class, BottomSheetViewEntry.BottomSheetListItemType.Call);
        actionCall.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet, BottomListSheetAdapter.BottomListSheetViewHolder.class);
        actionCall.setImageRes(R.drawable.ic_phone_green_light_20dp);
        actionCall.setBackgroundColor(R.color.dark_blue2);
        actionCall.setTextColor(R.color.white);
        actionCall.setTitle(context.getString(R.string.bottom_sheet_action_call));
        entries.add(actionCall);

        BottomSheetViewEntry actionMessage = new BottomSheetViewEntry(user, User.class, BottomSheetViewEntry.BottomSheetListItemType.Message);
        actionMessage.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet, BottomListSheetAdapter.BottomListSheetViewHolder.class);
        actionMessage.setImageRes(R.drawable.ic_chat_green_light_20dp);
        actionMessage.setBackgroundColor(R.color.dark_blue2);
        actionMessage.setTextColor(R.color.white);
        actionMessage.setTitle(context.getString(R.string.bottom_sheet_action_message));
        entries.add(actionMessage);

        return entries;
    }

    /**
     * Returns 3 entries for an employee category: a header with its name in green_light text, then
     * rename and delete rows in white. All three carry the category as payload, and the
     * EmployeeDividerRename and EmployeeDividerDelete types identify the action.
     */
    public static List<BottomSheetViewEntry> getManageTeamActivityEmployeeCategoryActionsListData(Context context, final EntityEmployeeCategory employeeCategory) {
        List<BottomSheetViewEntry> entries = new ArrayList<>();

        BottomSheetViewEntry headerEntry = new BottomSheetViewEntry(employeeCategory, EntityEmployeeCategory.class, BottomSheetViewEntry.BottomSheetListItemType.Header);
        headerEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_header, BottomListSheetAdapter.BottomListSheetHeaderViewHolder.class);
        headerEntry.setBackgroundColor(R.color.dark_blue2);
        headerEntry.setTextColor(R.color.green_light);
        headerEntry.setTitle(Util.getEmptyOrWithValueString(employeeCategory.getName()));
        entries.add(headerEntry);

        BottomSheetViewEntry renameActionEntry = new BottomSheetViewEntry(employeeCategory, EntityEmployeeCategory.class, BottomSheetViewEntry.BottomSheetListItemType.EmployeeDividerRename);
        renameActionEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_text, BottomListSheetAdapter.BottomListSheetTextViewHolder.class);
        renameActionEntry.setBackgroundColor(R.color.dark_blue2);
        renameActionEntry.setTextColor(R.color.white);
        renameActionEntry.setTitle(context.getString(R.string.menu_edit_employee_category));
        entries.add(renameActionEntry);

        BottomSheetViewEntry deleteActionEntry = new BottomSheetViewEntry(employeeCategory, EntityEmployeeCategory.class, BottomSheetViewEntry.BottomSheetListItemType.EmployeeDividerDelete);
        deleteActionEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_text, BottomListSheetAdapter.BottomListSheetTextViewHolder.class);
        deleteActionEntry.setBackgroundColor(R.color.dark_blue2);
        deleteActionEntry.setTextColor(R.color.white);
        deleteActionEntry.setTitle(context.getString(R.string.menu_delete_employee_category));
        entries.add(deleteActionEntry);

        return entries;
    }

    /**
     * Same three-row shape as the employee-category builder, but the payload is the schedule shift
     * category. The ScheduleDividerRename and ScheduleDividerDelete types let a listener route the
     * tap to schedule handling rather than employee handling.
     */
    public static List<BottomSheetViewEntry> getScheduleArrangeShiftActivityScheduleCategoryActionsListData(Context context, final EntityScheduleShiftCategory scheduleShiftCategory) {
        List<BottomSheetViewEntry> entries = new ArrayList<>();

        BottomSheetViewEntry headerEntry = new BottomSheetViewEntry(scheduleShiftCategory, EntityScheduleShiftCategory.class, BottomSheetViewEntry.BottomSheetListItemType.Header);
        headerEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_header, BottomListSheetAdapter.BottomListSheetHeaderViewHolder.class);
        headerEntry.setBackgroundColor(R.color.dark_blue2);
        headerEntry.setTextColor(R.color.green_light);
        headerEntry.setTitle(Util.getEmptyOrWithValueString(scheduleShiftCategory.getName()));
        entries.add(headerEntry);

        BottomSheetViewEntry renameActionEntry = new BottomSheetViewEntry(scheduleShiftCategory, EntityScheduleShiftCategory.class, BottomSheetViewEntry.BottomSheetListItemType.ScheduleDividerRename);
        renameActionEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_text, BottomListSheetAdapter.BottomListSheetTextViewHolder.class);
        renameActionEntry.setBackgroundColor(R.color.dark_blue2);
        renameActionEntry.setTextColor(R.color.white);
        renameActionEntry.setTitle(context.getString(R.string.menu_edit_employee_category));
        entries.add(renameActionEntry);

        BottomSheetViewEntry deleteActionEntry = new BottomSheetViewEntry(scheduleShiftCategory, EntityScheduleShiftCategory.class, BottomSheetViewEntry.BottomSheetListItemType.ScheduleDividerDelete);
        deleteActionEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_text, BottomListSheetAdapter.BottomListSheetTextViewHolder.class);
        deleteActionEntry.setBackgroundColor(R.color.dark_blue2);
        deleteActionEntry.setTextColor(R.color.white);
        deleteActionEntry.setTitle(context.getString(R.string.menu_delete_employee_category));
        entries.add(deleteActionEntry);

        return entries;
    }

    /**
     * Looks the user up by id for the header title. If no user is found, the header shows an empty
     * string instead of failing. The two add-phone actions carry an empty String payload, so the
     * AddPhoneActionContacts and AddPhoneActionManually types are the only way to tell them apart.
     */
    public static List<BottomSheetViewEntry> getProfileEditEmployeeActivityAddPhoneActionsListData(Context context, Long employeeUserId) {
        List<BottomSheetViewEntry> entries = new ArrayList<>();
        User user = User.getUser(employeeUserId);

        String userDisplayName = user != null ? Util.getEmptyOrWithValueString(user.getDisplayName()) : "";

        BottomSheetViewEntry headerEntry = new BottomSheetViewEntry(userDisplayName, String.class, BottomSheetViewEntry.BottomSheetListItemType.AddPhoneHeader);
        headerEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_contact_header, BottomListSheetAdapter.BottomListSheetContactHeaderViewHolder.class);
        headerEntry.setTitle(userDisplayName);
        entries.add(headerEntry);

        BottomSheetViewEntry contactsActionEntry = new BottomSheetViewEntry("", String.class, BottomSheetViewEntry.BottomSheetListItemType.AddPhoneActionContacts);
        contactsActionEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_contact_action, BottomListSheetAdapter.BottomListSheetContactActionViewHolder.class);
        contactsActionEntry.setTitle(context.getString(R.string.add_phone_from_contacts));
        entries.add(contactsActionEntry);

        BottomSheetViewEntry manuallyActionEntry = new BottomSheetViewEntry("", String.class, BottomSheetViewEntry.BottomSheetListItemType.AddPhoneActionManually);
        manuallyActionEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_contact_action, BottomListSheetAdapter.BottomListSheetContactActionViewHolder.class);
        manuallyActionEntry.setTitle(context.getString(R.string.add_phone_manually));
        entries.add(manuallyActionEntry);

        // Uses the contact cancel layout and holder but the generic Cancel item type, so a
        // listener switching on type sees Cancel here rather than ContactCancel.
        BottomSheetViewEntry cancelActionEntry = new BottomSheetViewEntry(context.getString(R.string.cancel_lowercase), String.class, BottomSheetViewEntry.BottomSheetListItemType.Cancel);
        cancelActionEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_contact_cancel, BottomListSheetAdapter.BottomListSheetContactCancelViewHolder.class);
        cancelActionEntry.setTitle(context.getString(R.string.cancel_lowercase));
        entries.add(cancelActionEntry);

        return entries;
    }

    /**
     * Returns a header, per-hour and per-day options, and a cancel row, always 4 entries. The
     * option matching the current labourCostType is coloured green_light and the other white. For
     * example, PER_DAY gives a white per-hour row and a green_light per-day row. Any other value,
     * including null, leaves both rows white.
     */
    public static List<BottomSheetViewEntry> getCostTypeActionsListData(Context context, PublicEnums.LabourCostType labourCostType) {
        List<BottomSheetViewEntry> entries = new ArrayList<>();

        // The header and both options carry an empty String payload; their item types
        // (CostTypeHeader, CostTypeActionPerHour, CostTypeActionPerDay) carry the meaning.
        BottomSheetViewEntry headerEntry = new BottomSheetViewEntry("", String.class, BottomSheetViewEntry.BottomSheetListItemType.CostTypeHeader);
        headerEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_cost_type_header, BottomListSheetAdapter.BottomListSheetCostTypeHeaderViewHolder.class);
        headerEntry.setTitle(context.getString(R.string.wage));
        entries.add(headerEntry);

        BottomSheetViewEntry entryPerHour = new BottomSheetViewEntry("", String.class, BottomSheetViewEntry.BottomSheetListItemType.CostTypeActionPerHour);
        entryPerHour.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_cost_type_action, BottomListSheetAdapter.BottomListSheetCostTypeActionViewHolder.class);
        entryPerHour.setTextColor(labourCostType == PublicEnums.LabourCostType.PER_HOUR ? R.color.green_light : R.color.white);
        entryPerHour.setTitle(context.getString(R.string.per_hour));
        entries.add(entryPerHour);

        BottomSheetViewEntry entryPerDay = new BottomSheetViewEntry("", String.class, BottomSheetViewEntry.BottomSheetListItemType.CostTypeActionPerDay);
        entryPerDay.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_cost_type_action, BottomListSheetAdapter.BottomListSheetCostTypeActionViewHolder.class);
        entryPerDay.setTextColor(labourCostType == PublicEnums.LabourCostType.PER_DAY ? R.color.green_light : R.color.white);
        entryPerDay.setTitle(context.getString(R.string.per_day));
        entries.add(entryPerDay);

        BottomSheetViewEntry cancelActionEntry = new BottomSheetViewEntry(context.getString(R.string.cancel_lowercase), String.class, BottomSheetViewEntry.BottomSheetListItemType.CostTypeCancel);
        cancelActionEntry.setLayoutIdWithHolder(R.layout.list_item_bottom_sheet_cost_type_cancel, BottomListSheetAdapter.BottomListSheetCostTypeCancelViewHolder.class);
        cancelActionEntry.setTitle(context.getString(R.string.cancel_lowercase));
        entries.add(cancelActionEntry);

        return entries;
    }

}
