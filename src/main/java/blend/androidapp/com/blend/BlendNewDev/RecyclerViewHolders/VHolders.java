/*
 * RecyclerView row holders for the app's list screens: shift templates, role pickers, pending
 * requests, team entry, languages, schedule day labels, announcement readers and the profile
 * sections. Each holder looks up its child views once in its constructor, and bindData copies one
 * entry's fields into them. User input flows back the other way: edits, toggles and removals are
 * written into the entry at getBindingAdapterPosition() in the owning AppAdapter's list. The host
 * activity is then told through a listener interface, usually found with an instanceof check on
 * the activity passed in. All of them extend BaseViewHolder, which turns a root-row click or long
 * click into a call on IRecyclerViewClickListener with the row's adapter position.
 */
package blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.KeyboardUtils;
import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.Activities.AddTeamManually.AssignRolesManuallyActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileBaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Roles.ManageRolesActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleManageDayLabelsActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ShiftTemplate.ManageRepeatingShiftActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.DateHelpers.DateStringUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileContainerViews.ProfilePayrollView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileContainerViews.ProfilePersonalView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileContainerViews.ProfileSchedulingView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.RequestView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnAddRoleItemListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnDayLabelChangeListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnManageRolesAssignItemListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnManageRolesUserManuallyItemListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnPendingRequestListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRecyclerViewDragListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.AnnouncementReadByEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.LanguageEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.PendingRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ProfileContainerEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.RoleEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ScheduleDayLabelEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.SearchableSpinnerEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ShiftTemplateEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UserManuallyEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UserManuallyRoleEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.uxcam.UXCam;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.User;

/**
 * The holders are non-static inner classes, so each one keeps a reference to a VHolders instance
 * and must be created through one, for example outer.new LanguageViewHolder(...).
 */
public class VHolders {
/**
 * Row showing a single title whose background and text colours both come from the entry.
 */
public class SearchableSpinnerViewTitleViewHolder extends BaseViewHolder{

    private RelativeLayout card_parent_relative;
    private TextView title_tv;

    public SearchableSpinnerViewTitleViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener rListener) {
        super(rootView, activity, adapter, rListener);

        card_parent_relative = rootView.findViewById(R.id.card_parent_relative);
        title_tv = rootView.findViewById(R.id.title_tv);
    }

    /**
     * The entry supplies colour resource ids, not colour values, so each is resolved through
     * ContextCompat.getColor against the row's context before it is applied.
     */
    public void bindData(SearchableSpinnerEntry entry, int position) {

        card_parent_relative.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), entry.getBackgroundColor()));
        title_tv.setText(Util.getEmptyOrWithValueString(entry.getTitle()));
        title_tv.setTextColor(ContextCompat.getColor(itemView.getContext(), entry.getTextColor()));
    }
}

    /**
     * Row in the shift-template list. Divider rows carry an edit menu, template rows are indented
     * under them, and every row has a drag handle that starts a reorder through the host activity.
     */
    public class ShiftTemplateViewHolder extends BaseViewHolder {

        /**
         * Taken from the host activity in the constructor, and used for both drag starts and the
         * delete and edit menu actions.
         */
        private OnRecyclerViewDragListener listener;
        private RelativeLayout editRelative, arrangeRelative, dragRelative;
        private TextView shiftNameTv, hoursTv;

        /**
         * Built once per holder and anchored to the edit button, then reused across rebinds. Only
         * its click listener is replaced on each edit click, so the menu always acts on the row
         * that was tapped.
         */
        private final PopupMenu popup;

        public ShiftTemplateViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            // Unconditional cast: the host activity must implement OnRecyclerViewDragListener, or
            // the holder cannot be constructed and a ClassCastException is thrown.
            listener = (OnRecyclerViewDragListener) activity;

            editRelative = rootView.findViewById(R.id.editRelative);
            arrangeRelative = rootView.findViewById(R.id.arrangeRelative);
            dragRelative = rootView.findViewById(R.id.dragRelative);
            shiftNameTv = rootView.findViewById(R.id.shiftNameTv);
            hoursTv = rootView.findViewById(R.id.hoursTv);

            popup = new PopupMenu(itemView.getContext(), editRelative);
            popup.inflate(R.menu.shift_template_category_options_menu);

            // The edit button uses this holder's onClick override, which tells it apart from
            // root-row clicks by comparing view ids.
            editRelative.setOnClickListener(this);

            // The drag handle reports only ACTION_DOWN, so the drag starts as soon as a finger
            // touches the handle rather than after a long press. It returns false so the event is
            // not consumed and the view's normal touch handling still runs.
            dragRelative.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        if (listener != null) {
                            listener.onDraggingByTouchView(ShiftTemplateViewHolder.this);
                        }
                    }

                    return false;
                }
            });
        }

        /**
         * Text and styling are chosen by shiftType. A Divider shows the edit button, green text
         * and no start margin. A Shift_Template hides the edit button and uses white text with a
         * 15 dp start margin, so templates appear indented under their divider. Any other type
         * changes nothing here, so a recycled view keeps the styling from its previous binding.
         */
        public void bindData(ShiftTemplateEntry entry, int position) {

            shiftNameTv.setText(Util.getEmptyOrWithValueString(entry.name));
            hoursTv.setText(Util.getEmptyOrWithValueString(entry.desc));

            // The casts assume both TextViews sit directly inside a LinearLayout; the margins are
            // then written back with setLayoutParams so the change takes effect.
            LinearLayout.LayoutParams shiftNameLayoutParms = (LinearLayout.LayoutParams) shiftNameTv.getLayoutParams();
            LinearLayout.LayoutParams hoursLayoutParms = (LinearLayout.LayoutParams) hoursTv.getLayoutParams();

            switch (entry.shiftType) {
                case Divider:
                    editRelative.setVisibility(View.VISIBLE);
                    // The hours line is hidden for both types even though its text is set above,
                    // so only the name is visible.
                    hoursTv.setVisibility(View.GONE);
                    shiftNameTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_light));
                    shiftNameLayoutParms.setMarginStart(0);
                    hoursLayoutParms.setMarginStart(0);
                    shiftNameTv.setLayoutParams(shiftNameLayoutParms);
                    hoursTv.setLayoutParams(hoursLayoutParms);

                    break;
                case Shift_Template:
                    editRelative.setVisibility(View.GONE);
                    hoursTv.setVisibility(View.GONE);
                    shiftNameTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    shiftNameLayoutParms.setMarginStart(Util.dpsToPixels(itemView.getContext(), 15));
                    hoursLayoutParms.setMarginStart(Util.dpsToPixels(itemView.getContext(), 15));
                    shiftNameTv.setLayoutParams(shiftNameLayoutParms);
                    hoursTv.setLayoutParams(hoursLayoutParms);
                    break;
            }

        }


        /**
         * Only a click on the edit button, while the row is still bound to a position, opens the
         * menu. Every other click, including on the row itself, falls through to BaseViewHolder
         * and the generic row listener.
         */
        @Override
        public void onClick(View v) {

            if (v.getId() == editRelative.getId() && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {

                // The entry is read when the button is clicked and captured by the menu listener
                // below, so the id sent is that of the row the menu was opened from.
                ShiftTemplateEntry shiftTemplateEntry = (ShiftTemplateEntry) getAdapter().getList().get(getBindingAdapterPosition());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Delete and edit pass only the entry id to the activity and return true
                        // to mark the item as handled. Unknown items return false.
                        switch (item.getItemId()) {
                            case R.id.menu_delete:
                                if (listener != null) {
                                    listener.onCategoryDeleteClick(shiftTemplateEntry.id);
                                }
                                return true;
                            case R.id.menu_edit:
                                if (listener != null) {
                                    listener.onCategoryEditClick(shiftTemplateEntry.id);
                                }
                                return true;
                            default:
                                return false;
                        }
                    }
                });

                popup.show();
            } else {
                super.onClick(v);

            }

        }
    }

    /**
     * Role chip in the role-management grid. The entry data must be a String role name, otherwise
     * the cast throws.
     */
    public class ManageRolesRoleViewHolder extends BaseViewHolder {

        private RelativeLayout roleParentRL;
        private TextView roleTV;

        public ManageRolesRoleViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            roleParentRL = rootView.findViewById(R.id.roleParentRL);
            roleTV = rootView.findViewById(R.id.roleTV);
        }

        public void bindData(RoleEntry entry, int position) {

            String personalString = (String) entry.getData();

            roleTV.setText(Util.getEmptyOrWithValueString(personalString));

            // Both branches set the background and the text colour, so a recycled chip never keeps
            // the selected look from another role.
            if(entry.isSelected()){
                roleParentRL.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_oval_role_green_light));
                roleTV.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
            }else{
                roleParentRL.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_oval_role_dark_blue));
                roleTV.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            }
        }
    }
    /**
     * Inline text field for typing a new role name. The typed text is mirrored into the row's
     * RoleEntry, and focus, text and submit events are forwarded to a role-management view
     * supplied by the host activity.
     */
    public class ManageRolesAddRoleViewHolder extends BaseViewHolder implements View.OnFocusChangeListener, TextWatcher, TextView.OnEditorActionListener{

        private TextInputEditText roleEt;
        private ImageView crossImView;
        private OnAddRoleItemListener listener;

        public ManageRolesAddRoleViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            roleEt = rootView.findViewById(R.id.roleEt);
            crossImView = rootView.findViewById(R.id.crossImView);

            roleEt.setOnFocusChangeListener(this);
            roleEt.addTextChangedListener(this);
            roleEt.setOnEditorActionListener(this);

            // Only these three activity types provide a listener. Under any other activity it
            // stays null and every listener call below is skipped.
            if(activity instanceof ManageRolesActivity){
                listener = ((ManageRolesActivity) activity).getManageRolesView();
            }else if(activity instanceof AssignRolesManuallyActivity){
                listener = ((AssignRolesManuallyActivity) activity).getManageRolesView();
            }else if(activity instanceof  ManageRepeatingShiftActivity){
                listener = ((ManageRepeatingShiftActivity) activity).getManageRolesView();
            }
        }

        /**
         * Nothing is bound from the entry: the field keeps its own text, and it reaches the entry
         * through onTextChanged rather than the other way round.
         */
        public void bindData(RoleEntry entry, int position) {
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {

            // While focused, the cross icon is hidden, the hint becomes blank spaces so the prompt
            // disappears, and the keyboard is shown. Losing focus restores the icon, the add-role
            // hint and a closed keyboard. The listener is told the new focus state together with
            // the current text.
            if(hasFocus){
                showCrossIcon(false);
                roleEt.setHint("        ");
                KeyboardUtils.showKeyboard(view);
            }else{
                showCrossIcon(true);
                roleEt.setHint(itemView.getContext().getString(R.string.add_role_small));
                KeyboardUtils.hideKeyboardIfOpened(view);
            }
            if(listener != null){
                listener.onAddRoleFocusChanged(hasFocus, WidgetUtils.getTextOfInputEditText(roleEt));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Runs on every keystroke: the text is first stored in the row's RoleEntry and then passed
         * on, so the listener sees an entry that already holds the new text.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            setNewRole(text);
            if(listener != null){
                listener.onAddRoleTextChanged(text);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
        /**
         * Reads the entry straight from the adapter's public list at the holder's current position
         * and overwrites its data with the typed role.
         */
        private void setNewRole(String role){
            RoleEntry entry = (RoleEntry) adapter.list.get(getBindingAdapterPosition());
            if(entry != null){
                entry.setData(role);
            }
        }
        private void showCrossIcon(boolean show){
            crossImView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * Done and Next both submit. The listener gets the text before the field is cleared;
         * clearing first would send an empty string. clearFocus then runs onFocusChange(false),
         * and setText("") runs onTextChanged with an empty string, which stores "" in the entry
         * and reports the empty text to the listener.
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                // Hide keyboard and clear focus when pressing enter

                if (listener != null) {
                    listener.onAddRoleImeActionDoneClicked(WidgetUtils.getTextOfInputEditText(roleEt));
                }

                v.clearFocus();
                v.setText("");
                KeyboardUtils.hideKeyboardIfOpened(v);

                return true;
            }
            return false;
        }
    }

    /**
     * Chip for a role offered for deletion. It shows only the role name, which must be a String in
     * the entry data, and has no selected styling.
     */
    public class ManageRolesDeleteViewHolder extends BaseViewHolder {

        private RelativeLayout roleParentRL;
        private TextView roleTV;

        public ManageRolesDeleteViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            roleParentRL = rootView.findViewById(R.id.roleParentRL);
            roleTV = rootView.findViewById(R.id.roleTV);
        }

        public void bindData(RoleEntry entry, int position) {

            String personalString = (String) entry.getData();

            roleTV.setText(Util.getEmptyOrWithValueString(personalString));

        }
    }

    /**
     * Section header for pending requests. The entry data must be a Calendar, and the same
     * millisecond value is formatted twice: once for the date line and once for the year line.
     */
    public class PendingRequestDateHeaderViewHolder extends BaseViewHolder {

        private TextView dateTV;
        private TextView yearTV;

        public PendingRequestDateHeaderViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            dateTV = rootView.findViewById(R.id.dateTV);
            yearTV = rootView.findViewById(R.id.yearTV);
        }

        public void bindData(PendingRequestEntry entry, int position) {

            Calendar d = (Calendar) entry.getData();
            dateTV.setText(DateStringUtils.getDateInFormat7(itemView.getContext(), d.getTimeInMillis()));
            yearTV.setText(DateStringUtils.getDateInFormat8(itemView.getContext(), d.getTimeInMillis()));
        }
    }

    /**
     * Row wrapping a RequestView. Approve and decline taps come back through
     * OnRequestViewListener, update the entry's button states and are passed on to the host
     * activity when it implements OnPendingRequestListener.
     */
    public class PendingRequestViewHolder extends BaseViewHolder implements RequestView.OnRequestViewListener{

        private RequestView requestView;

        private OnPendingRequestListener onPendingRequestListener;

        public PendingRequestViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            requestView = rootView.findViewById(R.id.requestView);
            requestView.setListener(this);

            if(activity instanceof OnPendingRequestListener){
                onPendingRequestListener = (OnPendingRequestListener) activity;
            }
        }

        /**
         * All visual state (expanded, both button states, request type) is read from the entry, so
         * a row scrolled away and rebound shows the same answered state. The height is always
         * wrap_content, and the DutyRequest data is applied last with its flag set to false.
         */
        public void bindData(PendingRequestEntry entry, int position) {
            DutyRequest dutyRequest = (DutyRequest) entry.getData();

            requestView.setRequestExpanded(entry.isExpanded());
            requestView.setUserProfile(entry.getUser());
            requestView.setRequestCollapseViewProfileNameTv(Util.getEmptyOrWithValueString(entry.getProfileName()));
            requestView.setDeclineButtonState(entry.getDeclineButtonState());
            requestView.setApproveButtonState(entry.getApproveButtonState());
            requestView.setRequestTypeState(entry.getRequestType());
            requestView.setRequestViewHeight(RequestView.RequestViewHeight.wrap_content);
            requestView.setDutyRequestData(dutyRequest, entry.getUser(), false);
        }

        /**
         * Declining marks the decline button ANSWERED_POSITIVE and the approve button
         * ANSWERED_NEGATIVE on the entry, and approving does the mirror image. The holder does not
         * refresh the row itself; the activity receives the position and entry and decides what to
         * redraw.
         */
        @Override
        public void onRequestViewDeclined() {

            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            PendingRequestEntry entry = (PendingRequestEntry) getAdapter().getList().get(getBindingAdapterPosition());
            entry.setDeclineButtonState(RequestView.ButtonState.ANSWERED_POSITIVE);
            entry.setApproveButtonState(RequestView.ButtonState.ANSWERED_NEGATIVE);

            if(onPendingRequestListener != null){
                onPendingRequestListener.onPendingRequestViewDeclined(getBindingAdapterPosition(), entry);
            }
        }

        /**
         * Mirror of the decline case: the approve button is marked answered-positive and the
         * decline button answered-negative before the activity is told.
         */
        @Override
        public void onRequestViewApproved() {

            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            PendingRequestEntry entry = (PendingRequestEntry) getAdapter().getList().get(getBindingAdapterPosition());
            entry.setApproveButtonState(RequestView.ButtonState.ANSWERED_POSITIVE);
            entry.setDeclineButtonState(RequestView.ButtonState.ANSWERED_NEGATIVE);

            if(onPendingRequestListener != null){
                onPendingRequestListener.onPendingRequestViewApproved(getBindingAdapterPosition(), entry);
            }
        }
    }

    /**
     * Member row with a selection tick and a horizontal nested list of that member's roles.
     * Tapping a role of type DeleteRole removes it from the nested list and reports the removal
     * for the member's User.
     */
    public class ManageRolesAssignViewHolder extends BaseViewHolder{

        private ImageView srcImageView;
        private TextView srcTitleTxtView;
        private ImageView tickImageView;
        private RecyclerView rolesRecyclerView;

        private OnManageRolesAssignItemListener listener;
        /**
         * Child adapter owned by this holder. It is created once with an empty list and then
         * refilled through refresh on each bindData, so recycling a row reuses the same nested
         * adapter.
         */
        private AppAdapter     rolesAdapter;
        /**
         * Here position is the index within the nested roles list, while
         * getBindingAdapterPosition() is the member row in the outer list. Only DeleteRole chips
         * act; any other role type ignores the tap. The chip is removed and notified, and the
         * nested list is hidden once it is empty. The outer entry's User is then sent to the
         * activity with the removed role name.
         */
        private IRecyclerViewClickListener rolesRecyclerViewClickListener = new IRecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {

                if(rolesAdapter == null || rolesAdapter.list == null || getBindingAdapterPosition() == RecyclerView.NO_POSITION){
                    return;
                }

                RoleEntry roleEntry = (RoleEntry) rolesAdapter.list.get(position);

                switch (roleEntry.getRoleType()) {
                    case DeleteRole:
                        String delRole = (String) roleEntry.data;
                        rolesAdapter.getList().remove(position);
                        rolesAdapter.notifyItemRemoved(position);

                        setRecyclerViewVisibility(rolesAdapter.getList());

                        // The outer entry's data is expected to be the member's User, matching the
                        // cast in bindData.
                        RoleEntry roleEntryToUpdate = (RoleEntry) getAdapter().list.get(getBindingAdapterPosition());

                        if(listener != null){
                            listener.onRoleRemoved((User)roleEntryToUpdate.getData(), delRole);
                        }

                        break;
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        };
        private RecyclerViewOffsetsDecoration recyclerViewOffsetsDecoration;

        public ManageRolesAssignViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            srcImageView = rootView.findViewById(R.id.srcImageView);
            srcTitleTxtView = rootView.findViewById(R.id.srcTitleTxtView);
            tickImageView = rootView.findViewById(R.id.tickImageView);
            rolesRecyclerView = rootView.findViewById(R.id.rolesRecyclerView);

            if(activity instanceof OnManageRolesAssignItemListener){
                listener = (OnManageRolesAssignItemListener) activity;
            }

            // The nested list scrolls horizontally and starts empty until the first bindData.
            rolesAdapter = new AppAdapter<RoleEntry>(activity,new ArrayList<RoleEntry>(), rolesRecyclerViewClickListener);
            rolesRecyclerView.setAdapter(rolesAdapter);
            rolesRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            Util.setRecyclerViewAdapter(activity, rolesRecyclerView, rolesRecyclerViewClickListener, new ArrayList<>(), false);

            // All three Rect arguments give the same gap of 10 dp, converted to pixels, on the
            // right side and none on the other sides, spacing the chips evenly in a row.
            int offsetSpacing = Util.dpsToPixels(activity, 10);
            recyclerViewOffsetsDecoration = new RecyclerViewOffsetsDecoration(
                    new Rect(0,0, offsetSpacing,0),
                    new Rect(0,0, offsetSpacing,0),
                    new Rect(0,0, offsetSpacing,0));
            rolesRecyclerView.addItemDecoration(recyclerViewOffsetsDecoration);
        }

        /**
         * The entry's data must be a User. The tick reflects isSelected, and the name falls back
         * as in getMemberDisplayName. The nested list is then shown or hidden, scrolled, and
         * refilled with the member's role entries.
         */
        public void bindData(RoleEntry roleEntry, int position) {

            User user = (User) roleEntry.getData();
            List<RoleEntry> roleEntryList = roleEntry.getMemberRolesList();

            tickImageView.setImageResource(roleEntry.isSelected() ? R.drawable.ic_tick_rect_green_20dp : R.drawable.ic_untick_rect_dark_blue_20dp);

            srcTitleTxtView.setText(getMemberDisplayName(user));

            setRecyclerViewVisibility(roleEntryList);
            setRecyclerViewScrollToLastRoleItem(roleEntry, roleEntryList);

            rolesAdapter.refresh(roleEntryList);
        }
        /**
         * The nested list is GONE when the member has a null or empty role list, so rows without
         * roles take no extra height.
         */
        private void setRecyclerViewVisibility(List<RoleEntry> roleEntryList){
            rolesRecyclerView.setVisibility(roleEntryList != null && roleEntryList.size() > 0 ? View.VISIBLE : View.GONE);
        }
        /**
         * The scroll-to-last flag is used once. When set, the list scrolls to the last index (4
         * roles gives position 3; null or empty gives 0) and the flag is cleared, so later rebinds
         * do not jump again. Otherwise it scrolls to 0, so a recycled row does not keep another
         * member's scroll offset.
         */
        private void setRecyclerViewScrollToLastRoleItem(RoleEntry roleEntry, List<RoleEntry> roleEntryList){
            if(roleEntry.isScrollToLast()){
                rolesRecyclerView.scrollToPosition(roleEntryList != null && roleEntryList.size() > 0 ? roleEntryList.size() - 1 : 0);
                roleEntry.setScrollToLast(false);
            }else{
                rolesRecyclerView.scrollToPosition(0);
            }
        }
        /**
         * Fallback order is display name, then first name, then last name. A user with an empty
         * display name and empty first name but a last name shows the last name. A null user, or
         * one with all three empty, shows "".
         */
        private String getMemberDisplayName(User user){
            if(user == null) return "";

            if(!TextUtils.isEmpty(user.getDisplay_name())){
                return user.getDisplay_name();
            }else{
                if(!TextUtils.isEmpty(user.getFirst_name())){
                    return user.getFirst_name();
                }else if(!TextUtils.isEmpty(user.getLast_name())){
                    return user.getLast_name();
                }
            }

            return "";
        }
    }

    /**
     * Team-member row for manual role assignment: a checkbox, the user's name and a horizontal
     * list of assigned roles. Tapping any role chip removes it, whatever its type.
     */
    public class AssignRolesManuallyUserViewHolder extends BaseViewHolder implements View.OnClickListener{
        private RelativeLayout checkboxRL;
        private ImageView checkboxIV;
        private TextView userTV;
        private RecyclerView rolesRecyclerView;

        private OnManageRolesUserManuallyItemListener listener;
        private AppAdapter     rolesAdapter;
        /**
         * Unlike the assign holder, every tap on a nested chip counts as a removal. The role name
         * is read before the chip is removed from the nested list, then sent to the activity along
         * with the outer row's UserManuallyEntry.
         */
        private IRecyclerViewClickListener rolesRecyclerViewClickListener = new IRecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {

                if(rolesAdapter == null || rolesAdapter.getList() == null || getBindingAdapterPosition() == RecyclerView.NO_POSITION){
                    return;
                }

                String role = ((UserManuallyRoleEntry) rolesAdapter.getList().get(position)).getRoleName();
                rolesAdapter.getList().remove(position);
                rolesAdapter.notifyItemRemoved(position);

                setRecyclerViewVisibility(rolesAdapter.getList());

                UserManuallyEntry userManuallyEntry = (UserManuallyEntry) getAdapter().getList().get(getBindingAdapterPosition());

                if(listener != null){
                    listener.onRoleRemoved(userManuallyEntry, role);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        };
        private RecyclerViewOffsetsDecoration recyclerViewOffsetsDecoration;

        public AssignRolesManuallyUserViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            checkboxRL = rootView.findViewById(R.id.checkboxRL);
            checkboxIV = rootView.findViewById(R.id.checkboxIV);
            userTV = rootView.findViewById(R.id.userTV);
            rolesRecyclerView = rootView.findViewById(R.id.rolesRecyclerView);

            if(activity instanceof OnManageRolesUserManuallyItemListener){
                listener = (OnManageRolesUserManuallyItemListener) activity;
            }

            // Both the name and the checkbox toggle selection. Root-row clicks also reach this
            // onClick override, and since their id matches neither view and super is not called,
            // row clicks never reach the generic click listener.
            userTV.setOnClickListener(this);
            checkboxRL.setOnClickListener(this);

            // Same nested-list setup as the assign holder: horizontal, initially empty, and
            // refilled on every bind.
            rolesAdapter = new AppAdapter<UserManuallyRoleEntry>(activity,new ArrayList<UserManuallyRoleEntry>(), rolesRecyclerViewClickListener);
            rolesRecyclerView.setAdapter(rolesAdapter);
            rolesRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            Util.setRecyclerViewAdapter(activity, rolesRecyclerView, rolesRecyclerViewClickListener, new ArrayList<>(), false);

            int offsetSpacing = Util.dpsToPixels(activity, 10);
            recyclerViewOffsetsDecoration = new RecyclerViewOffsetsDecoration(
                    new Rect(0,0, offsetSpacing,0),
                    new Rect(0,0, offsetSpacing,0),
                    new Rect(0,0, offsetSpacing,0));
            rolesRecyclerView.addItemDecoration(recyclerViewOffsetsDecoration);
        }

        /**
         * The name comes from the entry's edited name, and the checkbox image reflects isSelected.
         * Both scroll branches clear the scroll-to-last flag; the first jumps to the last role
         * (size minus one, or 0 when there are none), and the other resets to the start for
         * recycled rows.
         */
        public void bindData(UserManuallyEntry entry, int position) {

            userTV.setText(Util.getEmptyOrWithValueString(entry.getNameInEditText()));
            checkboxIV.setImageResource(entry.isSelected() ? R.drawable.ic_tick_rect_green_20dp : R.drawable.ic_untick_rect_dark_blue_20dp);

            setRecyclerViewVisibility(entry.getRoleEntryList());

            rolesAdapter.refresh(entry.getRoleEntryList());

            if(entry.isScrollToLast()){
                rolesRecyclerView.scrollToPosition(entry.getRoleEntryList() != null && entry.getRoleEntryList().size() > 0 ? entry.getRoleEntryList().size() - 1 : 0);
                entry.setScrollToLast(false);
            }else{
                rolesRecyclerView.scrollToPosition(0);
                entry.setScrollToLast(false);
            }
        }

        private void setRecyclerViewVisibility(List<UserManuallyRoleEntry> roles){
            rolesRecyclerView.setVisibility(roles != null && roles.size() > 0 ? View.VISIBLE : View.GONE);
        }

        /**
         * Flips the entry's selected flag, then notifyItemChanged rebinds this row so the checkbox
         * image changes, and finally hands the updated entry to the activity.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if((id == checkboxRL.getId() || id == userTV.getId()) && getBindingAdapterPosition() != RecyclerView.NO_POSITION){
                UserManuallyEntry entry = (UserManuallyEntry) getAdapter().getList().get(getBindingAdapterPosition());
                entry.setSelected(!entry.isSelected());
                getAdapter().notifyItemChanged(getBindingAdapterPosition());

                if(listener != null){
                    listener.onUserSelection(entry);
                }
            }
        }
    }

    /**
     * Editable name field for adding a team member by hand. Every completed edit is copied into
     * the row's UserManuallyEntry, so the adapter list always holds the current names.
     */
    public class AddTeamManuallyUserViewHolder extends BaseViewHolder implements TextWatcher, TextView.OnEditorActionListener, View.OnFocusChangeListener{

        private TextInputLayout userTextInputLayout;
        private TextInputEditText userTextInputEditText;

        public AddTeamManuallyUserViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            userTextInputLayout = rootView.findViewById(R.id.userTextInputLayout);
            userTextInputEditText = rootView.findViewById(R.id.userTextInputEditText);

            userTextInputEditText.addTextChangedListener(this);
            userTextInputEditText.setOnEditorActionListener(this);
            userTextInputEditText.setOnFocusChangeListener(this);
        }

        /**
         * The text watcher stays attached, so this setText also runs afterTextChanged, which
         * writes the same name back into the entry.
         */
        public void bindData(UserManuallyEntry entry, int position) {
            userTextInputEditText.setText(Util.getEmptyOrWithValueString(entry.getNameInEditText()));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Uses afterTextChanged rather than onTextChanged, so the entry's name is updated once the
         * edit is applied, with the full text of the field.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            UserManuallyEntry user = (UserManuallyEntry) getAdapter().getList().get(getBindingAdapterPosition());
            user.setNameInEditText(text);
        }

        /**
         * Only the Done action is handled: focus is cleared and the keyboard closed, and true is
         * returned so the default editor action does not also run. Other actions return false and
         * keep their default behaviour.
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Hide keyboard and clear focus when pressing enter
                clearFocusAndCloseKeyboard(v);
                return true;
            }
            return false;
        }

        /**
         * Clears focus from the name field itself, whichever view raised the action, then hides
         * the soft keyboard using that view's window token. The null check covers the input
         * service being unavailable.
         */
        private void clearFocusAndCloseKeyboard(View view) {
            userTextInputEditText.clearFocus();

            InputMethodManager ipm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (ipm != null) {
                ipm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    }

    /**
     * Language choice row; the selected language is shown in green, the others in white.
     */
    public class LanguageViewHolder extends BaseViewHolder{

        private TextView languageTV;

        public LanguageViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            languageTV = rootView.findViewById(R.id.languageTV);
        }

        public void bindData(LanguageEntry entry, int position) {
            // The label is the entry's data, which must be a String name, followed by a space and
            // the language's flag symbol.
            languageTV.setText(Util.getEmptyOrWithValueString(String.valueOf((String)entry.getData() + " " + entry.getLanguage().getFlagSymbol())));
            languageTV.setTextColor(ContextCompat.getColor(itemView.getContext(), entry.isSelected() ? R.color.green_light : R.color.White));
        }
    }

    /**
     * Single role chip showing a UserManuallyRoleEntry's role name.
     */
    public class HorizontalRoleManually extends BaseViewHolder{

        private TextView roleText;

        public HorizontalRoleManually(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            roleText = rootView.findViewById(R.id.roleText);
        }

        public void bindData(UserManuallyRoleEntry entry, int position) {

            roleText.setText(Util.getEmptyOrWithValueString(entry.getRoleName()));
        }
    }

    /**
     * Row for one schedule day: the day label and an editable custom text. The text is copied into
     * the entry on every edit. It is sent to the activity when the field loses focus, or when the
     * activity's Done bar button is pressed while the field still has focus.
     */
    public class ScheduleDayLabelViewHolder extends BaseViewHolder implements TextWatcher, TextView.OnEditorActionListener, View.OnFocusChangeListener, ScheduleManageDayLabelsActivity.OnScheduleManageDayLabelsActivityListener{

        private TextView dayTV;
        private AppCompatEditText  dayLabelEditText;
        private OnDayLabelChangeListener listener;

        public ScheduleDayLabelViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            dayTV = rootView.findViewById(R.id.dayTV);
            dayLabelEditText = rootView.findViewById(R.id.dayLabelEditText);

            // The holder is its own watcher, editor-action and focus listener, so label edits, the
            // Done key and focus changes are all handled below.
            dayLabelEditText.addTextChangedListener(this);
            dayLabelEditText.setOnEditorActionListener(this);
            dayLabelEditText.setOnFocusChangeListener(this);

            // The listener that receives the date and label is optional; without it labels are
            // still stored in entries but never sent.
            if(activity instanceof OnDayLabelChangeListener){
                listener = (OnDayLabelChangeListener) activity;
            }
            // onDoneBarButtonClicked scans the whole adapter list rather than only this holder's
            // row, so whichever holder the activity keeps as its listener can handle the bar
            // button for every day.
            if(activity instanceof ScheduleManageDayLabelsActivity){
                ((ScheduleManageDayLabelsActivity) activity).setLabelsActivityListener(this);
            }
        }

        /**
         * setText here also fires afterTextChanged, which stores the same label back into the
         * entry.
         */
        public void bindData(ScheduleDayLabelEntry scheduleDayLabelEntry, int position) {

            dayTV.setText(Util.getEmptyOrWithValueString(scheduleDayLabelEntry.getDayWithNumber()));
            dayLabelEditText.setText(Util.getEmptyOrWithValueString(scheduleDayLabelEntry.getLabel()));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Keeps the entry's label in step with the field, so later sends read the entry rather
         * than the view.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            ScheduleDayLabelEntry entry = (ScheduleDayLabelEntry) getAdapter().getList().get(getBindingAdapterPosition());
            entry.setLabel(text);
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Hide keyboard and clear focus when pressing enter
                clearFocusAndCloseKeyboard(v);
                return true;
            }
            return false;
        }

        /**
         * The focus flag is recorded on the entry so onDoneBarButtonClicked can find the day being
         * edited. Losing focus sends the label at once.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            ScheduleDayLabelEntry entry = (ScheduleDayLabelEntry) getAdapter().getList().get(getBindingAdapterPosition());
            entry.setHasFocus(hasFocus);

            if(!hasFocus){
                apiPostDayLabel();
            }
        }

        /**
         * Sends only the first DayLabel entry still marked as focused, then stops. That field has
         * not lost focus yet, so focus loss has not sent its label. Entries of other types are
         * skipped, and with no focused entry nothing is sent.
         */
        @Override
        public void onDoneBarButtonClicked() {

            List<ScheduleDayLabelEntry> items = (List<ScheduleDayLabelEntry>) getAdapter().getList();

            if(items != null && items.size() > 0){
                for(ScheduleDayLabelEntry entry : items){
                    switch (entry.getScheduleDayLabelType()) {
                        case DayLabel:
                            boolean hasFocus = entry.isHasFocus();
                            String day_YYYY_MM_DD = entry.getDate_YYYY_MM_dd();
                            String label = entry.getLabel();

                            if(hasFocus){
                                if(listener != null){
                                    listener.onDayLabelAdded(day_YYYY_MM_DD, label);
                                }

                                return;
                            }

                            break;
                    }
                }
            }

        }

        /**
         * Same as the add-team holder: clears focus on the label field and hides the keyboard
         * through the given view's window token. The cleared focus then sends the label through
         * onFocusChange.
         */
        private void clearFocusAndCloseKeyboard(View view) {
            dayLabelEditText.clearFocus();

            InputMethodManager ipm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (ipm != null) {
                ipm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        /**
         * Reads the date in yyyy-MM-dd form and the stored label from the current row's entry and
         * hands both to the activity through onDayLabelAdded.
         */
        private void apiPostDayLabel(){

            ScheduleDayLabelEntry entry = (ScheduleDayLabelEntry) getAdapter().getList().get(getBindingAdapterPosition());
            String day_YYYY_MM_DD = entry.getDate_YYYY_MM_dd();
            String label = entry.getLabel();

            if(listener != null){
                listener.onDayLabelAdded(day_YYYY_MM_DD, label);
            }
        }
    }

    /**
     * Row listing one reader of an announcement: an avatar, a read tick and the reader's name.
     */
    public class AnnouncementReadByUserViewHolder extends BaseViewHolder{

        private ProfileView profileView;
        private ImageView readByImageView;
        private TextView readByNameTV;

        public AnnouncementReadByUserViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            profileView = rootView.findViewById(R.id.profileView);
            readByImageView = rootView.findViewById(R.id.readByImageView);
            readByNameTV = rootView.findViewById(R.id.readByNameTV);

            // The avatar is set up once per holder: the built-in name is hidden because the row
            // has its own name text, the image is 4 smaller than its frame in each dimension, and
            // there are fixed initials margins and text size.
            profileView.setUserDisplayNameVisibility(View.GONE);
            profileView.setWidthAndHeightForImageFrame(54, 54);
            profileView.setWidthAndHeightForImage(50, 50);
            profileView.setUserInitialsMargins(4,
                    4,
                    4,
                    4);
            profileView.setUserInitialsTextSize(16);
        }

        /**
         * The read tick is VISIBLE only when the entry is read and GONE otherwise. Avatar and name
         * are set only when the data is a User; instanceof is false for null, so any other data
         * leaves the previous avatar and name on a recycled view.
         */
        public void bindData(AnnouncementReadByEntry entry, int position) {

            readByImageView.setVisibility(entry.isRead() ? View.VISIBLE : View.GONE);

            if (entry.getData() instanceof User) {
                User user = (User) entry.getData();
                if (user != null) {
                    profileView.setProfile(user);
                    readByNameTV.setText(Util.getEmptyOrWithValueString(AppUtils.getUserDisplayName(user)));
                }
            }

        }
    }

    /**
     * Wraps the payroll section of a profile. Listeners go both ways: the activity listens to the
     * view, and the view is registered with a ProfileBaseActivity so the activity can call into
     * it.
     */
    public class ProfileContainerPayrollViewHolder extends BaseViewHolder{

        private ProfilePayrollView profilePayrollView;
        private ProfilePayrollView.OnProfilePayrollViewListener listener;

        public ProfileContainerPayrollViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            profilePayrollView = rootView.findViewById(R.id.profilePayrollView);

            // Each link is optional and set only when the activity implements the matching type,
            // so the holder also works under other activities.
            if (activity instanceof ProfilePayrollView.OnProfilePayrollViewListener) {
                listener = (ProfilePayrollView.OnProfilePayrollViewListener) activity;
                profilePayrollView.setListener(listener);
            }

            if (activity instanceof ProfileBaseActivity) {
                ((ProfileBaseActivity) activity).setOnProfilePayrollViewListener(profilePayrollView);
            }
        }

        /**
         * Edit mode is set before the user's payroll data is loaded into the view.
         */
        public void bindData(ProfileContainerEntry entry, int position) {
            profilePayrollView.setEditEmployee(entry.isEditEmployee());
            profilePayrollView.setUserPayrollData(entry.getUser());
        }
    }

    /**
     * Scheduling section of a profile, wired like the payroll holder: the activity is the view's
     * listener, and the view is registered with a ProfileBaseActivity.
     */
    public class ProfileContainerSchedulingViewHolder extends BaseViewHolder{

        private ProfileSchedulingView profileSchedulingView;
        private ProfileSchedulingView.OnProfileSchedulingViewListener listener;

        public ProfileContainerSchedulingViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            profileSchedulingView = rootView.findViewById(R.id.profileSchedulingView);

            if (activity instanceof ProfileSchedulingView.OnProfileSchedulingViewListener) {
                listener = (ProfileSchedulingView.OnProfileSchedulingViewListener) activity;
                profileSchedulingView.setListener(listener);
            }

            if (activity instanceof ProfileBaseActivity) {
                ((ProfileBaseActivity) activity).setOnProfileSchedulingViewListener(profileSchedulingView);
            }
        }

        /**
         * Edit mode first, then the user's scheduling data.
         */
        public void bindData(ProfileContainerEntry entry, int position) {

            profileSchedulingView.setEditEmployee(entry.isEditEmployee());
            profileSchedulingView.setUserSchedulingData(entry.getUser());
        }
    }

    /**
     * Personal-details section of a profile, wired two ways like the other profile sections.
     */
    public class ProfileContainerPersonalViewHolder extends BaseViewHolder{

        private ProfilePersonalView profilePersonalView;
        private ProfilePersonalView.OnProfilePersonalViewListener listener;

        public ProfileContainerPersonalViewHolder(Activity activity, View rootView, AppAdapter adapter, IRecyclerViewClickListener recyclerListener) {
            super(rootView, activity, adapter, recyclerListener);

            profilePersonalView = rootView.findViewById(R.id.profilePersonalView);

            if (activity instanceof ProfilePersonalView.OnProfilePersonalViewListener) {
                listener = (ProfilePersonalView.OnProfilePersonalViewListener) activity;
                profilePersonalView.setListener(listener);
            }

            if (activity instanceof ProfileBaseActivity) {
                ((ProfileBaseActivity) activity).setOnProfilePersonalViewListener(profilePersonalView);
            }

            /* Exclude profilePersonalView from screen recordings. */
            UXCam.occludeSensitiveView(profilePersonalView);
        }

        /**
         * Edit mode first, then the user's personal data.
         */
        public void bindData(ProfileContainerEntry entry, int position) {

            profilePersonalView.setEditEmployee(entry.isEditEmployee());
            profilePersonalView.setUserPersonalData(entry.getUser());
        }
    }

    /**
     * Base for every holder here. It stores the activity, the owning adapter and the row listener,
     * and routes root-row clicks and long clicks to that listener with the current binding
     * position.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * The activity is reached through getActivity(), while the adapter and row listener are
         * public, and subclasses read adapter.list directly.
         */
        private Activity activity;
        public AppAdapter adapter;
        public IRecyclerViewClickListener rListener;

        public BaseViewHolder(View rootView, Activity activity, AppAdapter adapter, IRecyclerViewClickListener rListener) {
            super(rootView);
            // Registered on the root view only. Subclasses that attach this holder to child views
            // as well must tell them apart by id in an onClick override.
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
            this.activity = activity;
            this.adapter = adapter;
            this.rListener = rListener;
        }

        /**
         * Clicks are ignored while the holder has no binding position, for example during a
         * removal animation, so the listener never receives NO_POSITION.
         */
        @Override
        public void onClick(View v) {

            if (rListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                rListener.onClick(v, getBindingAdapterPosition());
            }
        }

        /**
         * Uses the same position guard as onClick, but always returns true, so a long press is
         * consumed even with no listener or no position and no normal click follows it.
         */
        @Override
        public boolean onLongClick(View v) {

            if (rListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                rListener.onLongClick(v, getBindingAdapterPosition());
            }

            return true;
        }

        public Activity getActivity() {
            return activity;
        }

        public AppAdapter getAdapter() {
            return adapter;
        }
    }
}
