/*
 * Shows a team list in a RecyclerView where each row is an EmployeeEntry whose EmployeeType picks
 * both the view type and the holder class. Callers fill the shared mItems list through refresh or
 * refreshData. getItemViewType turns each entry's type into an int, onCreateViewHolder turns that
 * int back into a type to inflate a layout and holder, and onBindViewHolder hands the entry to
 * that holder's bindData by class. Holders cover profile cards for the current user and for active
 * and inactive members, category and enabled/disabled headers, and rows for reordering entries by
 * drag. Click, touch and profile-action events reach the host Activity only when it implements
 * OnManageTeamListener or OnRecyclerViewDragListener; otherwise they are dropped.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ManageTeam;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.ContextUtils;
import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileStatusActionsView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileStatusView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnManageTeamListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRecyclerViewDragListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.EmployeeEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.uxcam.UXCam;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.User;

public class ManageTeamAdapter extends BaseRecyclerViewAdapter {
    /**
     * Host Activity; the holders look up their listeners on it by instanceof, and the arrange row
     * takes its text colours from it.
     */
    private final Activity mActivity;
    private OnManageTeamAdapterListener mListener;
    /**
     * Backing rows, indexed by adapter position in every lookup below. It starts empty, so
     * getItemCount is 0 before the first refresh; refresh may replace it with the caller's own
     * list object.
     */
    private List<EmployeeEntry> mItems = new ArrayList<>();

    public interface OnManageTeamAdapterListener {

    }

    public ManageTeamAdapter(Context context, Activity activity, IRecyclerViewClickListener recyclerViewClickListener, OnManageTeamAdapterListener listener) {
        super(context, recyclerViewClickListener);
        this.mActivity = activity;
        this.mListener = listener;
    }

    /**
     * Adopts the caller's list object itself rather than copying it, so later changes the caller
     * makes to that list also change this adapter's rows, though the view only redraws on the next
     * notify. notifyDataSetChanged rebinds every row without item animations.
     */
    public void refresh(List<EmployeeEntry> employeeEntryList) {
        mItems = employeeEntryList;
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the adapter's current list instead of adopting the caller's list,
     * and recreates that list if it is null. A caller holding the list from getItems therefore
     * sees the new contents in the same object.
     */
    public void refreshData(List<EmployeeEntry> employeeEntryList) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        // The entries are copied before clearing, so passing in the list returned by getItems()
        // keeps its contents.
        List<EmployeeEntry> entries = new ArrayList<>(employeeEntryList);
        mItems.clear();
        mItems.addAll(entries);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it reach the adapter without
     * any notify call.
     */
    public List<EmployeeEntry> getItems() {
        return mItems;
    }

    /**
     * Reads its argument as an index into mItems and returns the layout ID stored on that entry.
     */
    @Override
    public int getHeaderLayout(int viewType) {
        return mItems.get(viewType).getLayoutID();
    }

    /**
     * Only the category divider, the empty-category divider and the enabled/disabled header
     * layouts count as headers; employee cards and arrange rows do not.
     */
    @Override
    public boolean isHeader(int position) {
        int layoutId = mItems.get(position).getLayoutID();
        return layoutId == R.layout.list_item_user_divider
                || layoutId == R.layout.list_item_user_header_profile
                || layoutId == R.layout.list_item_user_divider_empty;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The int is the EmployeeType id from getItemViewType, so fromId gives back the entry's
        // type. Employee, Divider and any unlisted type share the arrange row layout and holder,
        // whose bindData then styles the row by type.
        EmployeeEntry.EmployeeType employeeBasicType = EmployeeEntry.EmployeeType.fromId(viewType);
        switch (employeeBasicType) {
            case Employee:
                return new EmployeeArrangeViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_employee_arrange, parent, false));
            case Divider:
                return new EmployeeArrangeViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_employee_arrange, parent, false));
            case EmployeeMe:
                return new ManageTeamMeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_user_my_profile, parent, false));
            case EmployeeActive:
                return new ManageTeamActiveEmployeeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_user_team_profile, parent, false));
            case EmployeeInactive:
                return new ManageTeamInactiveEmployeeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_user_team_profile_inactive, parent, false));
            case EmployeeHeaderCategory:
                return new ManageTeamEmployeeCategoryViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_divider, parent, false));
            case EmployeeHeaderEmptyCategory:
                return new ManageTeamEmployeeCategoryEmptyViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_divider_empty, parent, false));
            case EmployeeHeaderEnabledDisabled:
                return new ManageTeamHeaderEnabledDisabledViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_header_profile, parent, false));
            default:
                return new EmployeeArrangeViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_employee_arrange, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EmployeeEntry item = mItems.get(position);
        // Each holder class is built for a fixed set of types in onCreateViewHolder, so the entry
        // at this position matches its holder's casts as long as getItemViewType and
        // onCreateViewHolder agree. No shown holder class extends another, so the order of these
        // checks does not matter.
        if (holder instanceof EmployeeArrangeViewHolder) {
            ((EmployeeArrangeViewHolder) holder).bindData(item, position);
        } else if (holder instanceof ManageTeamMeViewHolder) {
            ((ManageTeamMeViewHolder) holder).bindData(item, position);
        } else if (holder instanceof ManageTeamActiveEmployeeViewHolder) {
            ((ManageTeamActiveEmployeeViewHolder) holder).bindData(item, position);
        } else if (holder instanceof ManageTeamInactiveEmployeeViewHolder) {
            ((ManageTeamInactiveEmployeeViewHolder) holder).bindData(item, position);
        } else if (holder instanceof ManageTeamHeaderEnabledDisabledViewHolder) {
            ((ManageTeamHeaderEnabledDisabledViewHolder) holder).bindData(item, position);
        } else if (holder instanceof ManageTeamEmployeeCategoryViewHolder) {
            ((ManageTeamEmployeeCategoryViewHolder) holder).bindData(item, position);
        } else if (holder instanceof ManageTeamEmployeeCategoryEmptyViewHolder) {
            ((ManageTeamEmployeeCategoryEmptyViewHolder) holder).bindData(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder relies on EmployeeType.fromId turning this same id back into the
        // type.
        return mItems.get(position).getEmployeeType().getId();
    }

    /**
     * Category header row; the entry's data must be an EntityEmployeeCategory, or the cast in
     * bindData throws.
     */
    public class ManageTeamEmployeeCategoryViewHolder extends ManageTeamBaseViewHolder implements View.OnClickListener {
        private TextView dividerNameTv;
        private RelativeLayout moreRelative;

        public ManageTeamEmployeeCategoryViewHolder(View itemView) {
            super(itemView);
            dividerNameTv = itemView.findViewById(R.id.dividerNameTv);
            moreRelative = itemView.findViewById(R.id.moreRelative);
        }

        public void bindData(EmployeeEntry item, int position) {
            EntityEmployeeCategory categoryEmployee = (EntityEmployeeCategory) item.getData();
            dividerNameTv.setText(Util.getEmptyOrWithValueString(categoryEmployee.getName()));
            // The tag stores the bind position for onClick to read back; it is rewritten on every
            // bind because holders are reused.
            moreRelative.setTag(position);
            // The more button is hidden on every bind, so a GONE view cannot be tapped while bound
            // here.
            moreRelative.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Uses the position stored in the tag at the last bind, not the holder's current
            // adapter position, to find the category in mItems. The menu event reaches the
            // Activity only when it implements OnManageTeamListener.
            if (v.getId() == moreRelative.getId()) {
                int position = (int) moreRelative.getTag();
                EntityEmployeeCategory categoryEmployee = (EntityEmployeeCategory) mItems.get(position).getData();
                if (listener != null) {
                    listener.onEmployeeCategoryMenuClick(categoryEmployee);
                }
            }
        }
    }

    /**
     * Holder for an empty category divider; its layout shows no per-entry data, so bindData does
     * nothing.
     */
    public class ManageTeamEmployeeCategoryEmptyViewHolder extends ManageTeamBaseViewHolder {

        public ManageTeamEmployeeCategoryEmptyViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(EmployeeEntry item, int position) {
        }
    }

    /**
     * Row used while arranging the team. Employee entries show an indented white name, and Divider
     * entries show a green name with an edit button. Touching the drag handle asks the Activity to
     * start dragging this holder.
     */
    public class EmployeeArrangeViewHolder extends EmployeeArrangeBaseViewHolder {
        private RelativeLayout editRelative;
        private RelativeLayout arrangeRelative;
        private RelativeLayout dragRelative;
        private TextView employeeNameTv;
        private OnRecyclerViewDragListener listener;

        public EmployeeArrangeViewHolder(View itemView) {
            super(itemView);
            // When the Activity does not implement OnRecyclerViewDragListener, listener stays null
            // and both the drag start and the edit click are ignored.
            if (mActivity instanceof OnRecyclerViewDragListener) {
                listener = (OnRecyclerViewDragListener) mActivity;
            }
            editRelative = itemView.findViewById(R.id.editRelative);
            arrangeRelative = itemView.findViewById(R.id.arrangeRelative);
            dragRelative = itemView.findViewById(R.id.dragRelative);

            employeeNameTv = itemView.findViewById(R.id.employeeNameTv);
            editRelative.setOnClickListener(this);
            dragRelative.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN starts the drag, so a drag is requested once per touch
                    // rather than on every move event.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        if (listener != null) {
                            listener.onDraggingByTouchView(EmployeeArrangeViewHolder.this);
                        }
                    }

                    // Returning false leaves the touch unconsumed, so other handling of the same
                    // gesture on the handle still runs.
                    return false;
                }
            });
        }

        public void bindData(EmployeeEntry item, int position) {
            employeeNameTv.setText(item.name);
            // The cast requires the name TextView's parent to be a LinearLayout. The same params
            // object is edited and set back so that the margin change takes effect.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) employeeNameTv.getLayoutParams();
            // Each case sets visibility, colour and margin together because a reused holder may
            // have been bound to the other type; any other type leaves all three as the previous
            // bind set them. Example: an Employee row gets a 15 dp start margin converted to
            // pixels, and a Divider row gets 0, so employee names sit further right than divider
            // names.
            switch (item.employeeType) {
                case Employee:
                    editRelative.setVisibility(View.GONE);
                    employeeNameTv.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    layoutParams.setMarginStart(Util.dpsToPixels(itemView.getContext(), 15));
                    employeeNameTv.setLayoutParams(layoutParams);
                    break;
                case Divider:
                    editRelative.setVisibility(View.VISIBLE);
                    employeeNameTv.setTextColor(ContextCompat.getColor(mActivity, R.color.green_light));
                    layoutParams.setMarginStart(0);
                    employeeNameTv.setLayoutParams(layoutParams);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == editRelative.getId()) {
                // The position is read at click time. NO_POSITION means the holder is no longer
                // bound to an adapter item, and then the click is dropped.
                int position = this.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Only Divider rows show the edit button; their data is cast to
                // EntityEmployeeCategory so that its id can be passed to the Activity.
                EntityEmployeeCategory categoryEmployee = (EntityEmployeeCategory) mItems.get(position).getData();
                if (listener != null) {
                    listener.onCategoryClick(categoryEmployee.getId());
                }
            } else {
                // Clicks from any other view go to the base holder's handling.
                super.onClick(v);
            }

        }
    }

    /**
     * Card for the current user. It shows the shared profile data and status, labels the user with
     * the R.string.you text, and always hides the status actions.
     */
    public class ManageTeamMeViewHolder extends ManageTeamBaseViewHolder {
        private RelativeLayout userRelative;
        private ImageView userProfileStrokeIV;
        private ImageView userImage;
        private TextView nameTv;
        private TextView rolesTv;
        private TextView userInitials;
        private LinearLayout cardLinear;
        private ProfileStatusView profileStatusView;
        private ProfileStatusActionsView profileStatusActionsView;

        public ManageTeamMeViewHolder(View itemView) {
            super(itemView);
            userRelative = itemView.findViewById(R.id.userRelative);
            userProfileStrokeIV = itemView.findViewById(R.id.userProfileStrokeIV);
            userImage = itemView.findViewById(R.id.userImage);
            nameTv = itemView.findViewById(R.id.userNameTv);
            rolesTv = itemView.findViewById(R.id.userRoles);
            userInitials = itemView.findViewById(R.id.userInitials);
            cardLinear = itemView.findViewById(R.id.userLinear);
            profileStatusView = itemView.findViewById(R.id.profileStatusView);
            profileStatusActionsView = itemView.findViewById(R.id.profileStatusActionsView);
            profileStatusActionsView.setListener(onProfileStatusActionsViewListener);
            // UXCam.occludeSensitiveView masks this part of the card in UXCam session recordings.
            UXCam.occludeSensitiveView(userRelative);
        }

        public void bindData(EmployeeEntry item, int position) {
            User user = (User) item.getData();
            // setBaseProfileData is private to ManageTeamBaseViewHolder but reachable here because
            // all these holders are nested in the same adapter class. For a null user it changes
            // nothing, and the name and card tint below are skipped as well.
            super.setBaseProfileData(user, rolesTv, userInitials, userImage, userProfileStrokeIV);
            profileStatusView.setUserStatus(user);
            profileStatusActionsView.setUserStatus(user);
            // Visibility follows what setUserStatus decided, so setUserStatus must run first.
            profileStatusView.setVisibility(profileStatusView.isStatusVisible() ? View.VISIBLE : View.GONE);
            profileStatusActionsView.setVisibility(View.GONE);
            if (user != null) {
                nameTv.setText(itemView.getContext().getString(R.string.you));
                cardLinear.getBackground().setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.dark_blue2), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Card for an active team member. It matches the current-user card except that the name comes
     * from AppUtils.getUserDisplayName and the status actions are shown.
     */
    public class ManageTeamActiveEmployeeViewHolder extends ManageTeamBaseViewHolder {
        private RelativeLayout userRelative;
        private ImageView userProfileStrokeIV;
        private ImageView userImage;
        private TextView nameTv;
        private TextView rolesTv;
        private TextView userInitials;
        private LinearLayout cardLinear;
        private ProfileStatusView profileStatusView;
        private ProfileStatusActionsView profileStatusActionsView;

        public ManageTeamActiveEmployeeViewHolder(View itemView) {
            super(itemView);
            userRelative = itemView.findViewById(R.id.userRelative);
            userProfileStrokeIV = itemView.findViewById(R.id.userProfileStrokeIV);
            userImage = itemView.findViewById(R.id.userImage);
            nameTv = itemView.findViewById(R.id.userNameTv);
            rolesTv = itemView.findViewById(R.id.userRoles);
            userInitials = itemView.findViewById(R.id.userInitials);
            cardLinear = itemView.findViewById(R.id.userLinear);
            profileStatusView = itemView.findViewById(R.id.profileStatusView);
            profileStatusActionsView = itemView.findViewById(R.id.profileStatusActionsView);
            profileStatusActionsView.setListener(onProfileStatusActionsViewListener);
            UXCam.occludeSensitiveView(userRelative);
        }

        public void bindData(EmployeeEntry item, int position) {
            User user = (User) item.getData();
            super.setBaseProfileData(user, rolesTv, userInitials, userImage, userProfileStrokeIV);
            profileStatusView.setUserStatus(user);
            profileStatusActionsView.setUserStatus(user);
            profileStatusView.setVisibility(profileStatusView.isStatusVisible() ? View.VISIBLE : View.GONE);
            // This is the only card that shows the actions view, so only active members' rows can
            // raise the phone, chat and invite callbacks.
            profileStatusActionsView.setVisibility(View.VISIBLE);
            if (user != null) {
                nameTv.setText(AppUtils.getUserDisplayName(user));
                cardLinear.getBackground().setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.dark_blue2), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Card for an inactive member: display name as on the active card, with the status actions
     * hidden.
     */
    public class ManageTeamInactiveEmployeeViewHolder extends ManageTeamBaseViewHolder {
        private RelativeLayout userRelative;
        private ImageView userProfileStrokeIV;
        private ImageView userImage;
        private TextView nameTv;
        private TextView rolesTv;
        private TextView userInitials;
        private LinearLayout cardLinear;
        private ProfileStatusView profileStatusView;
        private ProfileStatusActionsView profileStatusActionsView;

        public ManageTeamInactiveEmployeeViewHolder(View itemView) {
            super(itemView);
            userRelative = itemView.findViewById(R.id.userRelative);
            userProfileStrokeIV = itemView.findViewById(R.id.userProfileStrokeIV);
            userImage = itemView.findViewById(R.id.userImage);
            nameTv = itemView.findViewById(R.id.userNameTv);
            rolesTv = itemView.findViewById(R.id.userRoles);
            userInitials = itemView.findViewById(R.id.userInitials);
            cardLinear = itemView.findViewById(R.id.userLinear);
            profileStatusView = itemView.findViewById(R.id.profileStatusView);
            profileStatusActionsView = itemView.findViewById(R.id.profileStatusActionsView);
            profileStatusActionsView.setListener(onProfileStatusActionsViewListener);
            UXCam.occludeSensitiveView(userRelative);
        }

        public void bindData(EmployeeEntry item, int position) {
            User user = (User) item.getData();
            super.setBaseProfileData(user, rolesTv, userInitials, userImage, userProfileStrokeIV);
            profileStatusView.setUserStatus(user);
            profileStatusActionsView.setUserStatus(user);
            profileStatusView.setVisibility(profileStatusView.isStatusVisible() ? View.VISIBLE : View.GONE);
            profileStatusActionsView.setVisibility(View.GONE);
            if (user != null) {
                nameTv.setText(AppUtils.getUserDisplayName(user));
                cardLinear.getBackground().setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.dark_blue2), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Header row for the enabled/disabled sections, with an arrow showing whether the section is
     * expanded.
     */
    public class ManageTeamHeaderEnabledDisabledViewHolder extends ManageTeamBaseViewHolder {
        private TextView headerTitleTv;
        private ImageView arrowImageView;

        public ManageTeamHeaderEnabledDisabledViewHolder(View itemView) {
            super(itemView);
            headerTitleTv = itemView.findViewById(R.id.headerTitle);
            arrowImageView = itemView.findViewById(R.id.arrowImageView);
            // The arrow starts hidden and is shown on bind.
            arrowImageView.setVisibility(View.GONE);
        }

        public void bindData(EmployeeEntry headerEmployee, int position) {
            headerTitleTv.setText(Util.getEmptyOrWithValueString(headerEmployee.title));
            arrowImageView.setVisibility(View.VISIBLE);

            // Rotation is 0 when expanded and 180 when collapsed, so the arrow flips direction
            // whenever isExpanded changes between binds.
            arrowImageView.setRotation(headerEmployee.isExpanded ? 0 : 180);
        }
    }

    /**
     * Base for the arrange row. Like ManageTeamBaseViewHolder, it passes the adapter's click
     * listener to BaseRecyclerViewHolder, but it looks up no manage-team listener.
     */
    private class EmployeeArrangeBaseViewHolder extends BaseRecyclerViewHolder {
        public EmployeeArrangeBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    /**
     * Shared base for the profile cards and headers. It looks up the Activity's
     * OnManageTeamListener once per holder and fills the common profile views.
     */
    public class ManageTeamBaseViewHolder extends BaseRecyclerViewHolder {
        protected OnManageTeamListener listener;

        public ManageTeamBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);
            // listener stays null when the Activity does not implement OnManageTeamListener, and
            // every forward below then does nothing.
            if (mActivity instanceof OnManageTeamListener) {
                listener = (OnManageTeamListener) mActivity;
            }
        }

        /**
         * Sets the ring colour, the roles text, and either the photo or the initials for a user.
         */
        private void setBaseProfileData(User user, TextView rolesTv, TextView userInitials, ImageView userImage, ImageView userProfileStrokeIV) {
            if (user != null) {
                // The ring is tinted only when the user has a non-empty hex code. Color.parseColor
                // throws IllegalArgumentException for a code it cannot parse, so the value must
                // take a form such as #RRGGBB or #AARRGGBB.
                if (user.getProfileColor() != null && !TextUtils.isEmpty(user.getProfileColor().getHex_code())) {
                    userProfileStrokeIV.getBackground().setColorFilter(Color.parseColor(user.getProfileColor().getHex_code()), PorterDuff.Mode.SRC_ATOP);
                }
                rolesTv.setText(user.getRolesAsString());

                // With a photo, the initials are hidden and any colour filter left on the image by
                // the initials branch of an earlier bind is cleared, so the photo is not tinted.
                if (user.getProfile_photo() != null && !TextUtils.isEmpty(user.getProfile_photo())) {
                    userInitials.setVisibility(View.GONE);
                    userImage.clearColorFilter();
                    // Load the image using Glide
                    if (ContextUtils.isValidContext(itemView.getContext())) {
                        // Glide crops the photo to a circle and shows the black circle drawable
                        // until it loads. The load is skipped when ContextUtils.isValidContext
                        // rejects the item view's context.
                        Glide.with(itemView.getContext())
                                .load(user.getProfile_photo())
                                .apply(RequestOptions.circleCropTransform())
                                .apply(RequestOptions.placeholderOf(R.drawable.photo_circle_black))
                                .into(userImage);
                    }
                } else {
                    // Show initials
                    userInitials.setVisibility(View.VISIBLE);
                    userInitials.setText(AppUtils.getDisplayNameInitials(user));
                    // Without a photo, the black circle sits behind the initials and is tinted
                    // with the profile colour when one is present.
                    userImage.setImageResource(R.drawable.photo_circle_black);
                    if (user.getProfileColor() != null && !TextUtils.isEmpty(user.getProfileColor().getHex_code())) {
                        userImage.setColorFilter(Color.parseColor(user.getProfileColor().getHex_code()), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        }

        /**
         * Shared callback handed to each profile card's ProfileStatusActionsView. Field
         * initializers run right after the superclass constructor returns, so it is already set
         * when the subclass constructors call setListener. Each method forwards the user to the
         * matching OnManageTeamListener method, or does nothing when listener is null.
         */
        protected ProfileStatusActionsView.OnProfileStatusActionsViewListener onProfileStatusActionsViewListener = new ProfileStatusActionsView.OnProfileStatusActionsViewListener() {
            @Override
            public void onPhoneClicked(User user) {
                if (listener != null) {
                    listener.onEmployeePhoneClicked(user);
                }
            }

            @Override
            public void onChatClicked(User user) {
                if (listener != null) {
                    listener.onEmployeeChatClicked(user);
                }
            }

            @Override
            public void onInviteClicked(User user) {
                if (listener != null) {
                    listener.onEmployeeInviteClicked(user);
                }
            }

            @Override
            public void onInvitePendingClicked(User user) {
                if (listener != null) {
                    listener.onEmployeeInvitePendingClicked(user);
                }
            }
        };
    }

}
