/*
 * Drives a RecyclerView from a list of MenuEntry rows. getItemViewType hands out each entry's menu
 * type id, onCreateViewHolder maps that id back to a type and inflates the matching layout and
 * holder, and onBindViewHolder copies the entry at the same position into that holder's views.
 * Every count, type, header and bind lookup reads the one mItems list, which refresh replaces
 * wholesale before asking for a full redraw. Rows whose layout id is the space-view layout are
 * reported to the base adapter as headers.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Menu;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BadgeView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Menu.MenuEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseRecyclerViewAdapter {


    /**
     * Starts as an empty list, so getItemCount returns 0 before the first refresh. Afterwards it
     * is the caller's own list object, so later edits to that list are read here without any
     * notify call.
     */
    private List<MenuEntry> mItems;
    private OnMenuAdapterListener mListener;

    public MenuAdapter(Context context, IRecyclerViewClickListener mRecyclerViewListener, OnMenuAdapterListener mListener) {
        super(context, mRecyclerViewListener);
        mItems = new ArrayList<>();
        this.mListener = mListener;
    }

    /**
     * Keeps the given list by reference and redraws every row. items must not be null, since
     * getItemCount calls size on it.
     */
    public void refresh(List<MenuEntry> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter reads, so changing it changes the rows without a notify.
     */
    public List<MenuEntry> getItems() {
        return mItems;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return mItems.get(headerPosition).getLayoutID();
    }

    /**
     * Spacer rows double as headers. This is true only when the entry's layout id equals the
     * space-view layout, so an entry of type MENU_SPACE_VIEW that carries another layout id is not
     * a header.
     */
    @Override
    public boolean isHeader(int itemPosition) {
        return mItems.get(itemPosition).getLayoutID() == R.layout.list_item_menu_space_view;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the id that getItemViewType returned, so fromId turns it back into the
        // entry's MenuType.
        MenuEntry.MenuType rowType = MenuEntry.MenuType.fromId(viewType);
        switch (rowType) {
            case MENU_MY_PROFILE:
                return new MyProfileViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_menu_my_profile, parent, false));


            // Left and right buttons share one layout and holder, and nothing here treats the two
            // sides differently.
            case MENU_BUTTON_LEFT:
            case MENU_BUTTON_RIGHT:
                return new ButtonViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_menu_button, parent, false));


            case MENU_HELP_AND_SUPPORT:
                return new HelpAndSupportViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_menu_help_support, parent, false));

            case MENU_ITEM_ARROW:
                return new ItemArrowViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_menu_item_arrow, parent, false));

            case MENU_APP_VERSION:
                return new AppVersionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_menu_app_version, parent, false));
            case MENU_SPACE_VIEW:
                return new SpaceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_menu_space_view, parent, false));

        }
        // Any type without a case above gets a profile row.
        return new MyProfileViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_menu_my_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuEntry menuEntry = mItems.get(position);

        // Holders are matched by class, not by the type id, and each is cast before binding the
        // entry at this position.
        if (holder instanceof MyProfileViewHolder) {
            ((MyProfileViewHolder) holder).bindData(menuEntry, position);
        } else if (holder instanceof ButtonViewHolder) {
            ((ButtonViewHolder) holder).bindData(menuEntry, position);
        } else if (holder instanceof HelpAndSupportViewHolder) {
            ((HelpAndSupportViewHolder) holder).bindData(menuEntry, position);
        } else if (holder instanceof ItemArrowViewHolder) {
            ((ItemArrowViewHolder) holder).bindData(menuEntry, position);
        } else if (holder instanceof AppVersionViewHolder) {
            ((AppVersionViewHolder) holder).bindData(menuEntry, position);
        } else if (holder instanceof SpaceViewHolder) {
            ((SpaceViewHolder) holder).bindData(menuEntry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an entry of type MENU_SPACE_VIEW returns that type's id, which
        // onCreateViewHolder maps back to a SpaceViewHolder.
        return mItems.get(position).getMenuType().getId();
    }


    // ToDo All Different ViewHolders are Below
    private class MenuBaseViewHolder extends BaseRecyclerViewHolder {
        public MenuBaseViewHolder(View view) {
            // mRecyclerViewListener is the enclosing adapter's field, so every row reports clicks
            // to that one listener.
            super(view, mRecyclerViewListener);
        }
    }

    public class MyProfileViewHolder extends MenuBaseViewHolder {

        private ProfileView profileView;
        private TextView myProfileNameTV;

        private MyProfileViewHolder(View view) {
            super(view);

            profileView= view.findViewById(R.id.profileView);
            myProfileNameTV= view.findViewById(R.id.myProfileNameTV);

            // Avatar settings are fixed once per holder rather than per bind. The name under the
            // picture is hidden, and a 48 by 48 frame wraps a 44 by 44 image, leaving (48 - 44) /
            // 2 = 2 units of frame on each side.
            profileView.setUserDisplayNameVisibility(View.GONE);
            profileView.setWidthAndHeightForImageFrame(48,48);
            profileView.setWidthAndHeightForImage(44,44);
            profileView.setUserInitialsMargins(0,0,0,0);
            profileView.setUserInitialsTextSize(12);

        }


        public void bindData(MenuEntry menuItem, int position) {
            // The entry's title is the name shown beside the avatar, and the user drawn comes from
            // getMyProfileUser.
            myProfileNameTV.setText(Util.getEmptyOrWithValueString(menuItem.getMenuTitle()));
            profileView.setChatProfile(menuItem.getMyProfileUser(), false, "");
        }
    }

    public class ButtonViewHolder extends MenuBaseViewHolder {

        private TextView buttonNameTV;
        private ImageView buttonIV;
        private BadgeView badgeView;

        private ButtonViewHolder(View view) {
            super(view);

            buttonNameTV= view.findViewById(R.id.buttonNameTV);
            buttonIV= view.findViewById(R.id.buttonIV);
            badgeView= view.findViewById(R.id.badgeView);

        }



        public void bindData(MenuEntry menuItem, int position) {
            buttonNameTV.setText(Util.getEmptyOrWithValueString(menuItem.getMenuTitle()));
            // The icon is the resource id of the entry's content type, so every button entry must
            // carry a content type.
            buttonIV.setImageResource(menuItem.getMenuContentType().getResId());
            badgeView.setBadgeCount(menuItem.getBadgeCount());
        }
    }

    public class HelpAndSupportViewHolder extends MenuBaseViewHolder {

        private HelpAndSupportViewHolder(View view) {
            super(view);

        }

        /**
         * Nothing is bound, so the row shows only what its layout holds.
         */
        public void bindData(MenuEntry menuItem, int position) {
        }
    }

    public class ItemArrowViewHolder extends MenuBaseViewHolder {

        private TextView itemTitleTV;

        private ItemArrowViewHolder(View view) {
            super(view);

            itemTitleTV= view.findViewById(R.id.itemTitleTV);
        }

        public void bindData(MenuEntry menuItem, int position) {
            itemTitleTV.setText(Util.getEmptyOrWithValueString(menuItem.getMenuTitle()));
        }
    }

    public class AppVersionViewHolder extends MenuBaseViewHolder {

        private TextView appVersionTV;

        private AppVersionViewHolder(View view) {
            super(view);

            appVersionTV= view.findViewById(R.id.appVersionTV);

        }

        public void bindData(MenuEntry menuItem, int position) {
            appVersionTV.setText(Util.getEmptyOrWithValueString(menuItem.getMenuTitle()));
        }
    }

    public class SpaceViewHolder extends MenuBaseViewHolder {

        private Space spaceView;

        private SpaceViewHolder(View view) {
            super(view);

            spaceView= view.findViewById(R.id.spaceView);

        }

        public void bindData(MenuEntry menuItem, int position) {
            // The cast requires spaceView to sit directly in a RelativeLayout in
            // list_item_menu_space_view.
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) spaceView.getLayoutParams();
            // Converts the entry's dp height to pixels for this screen, then truncates. For
            // example, 16 dp at density 2.0 gives 32 px, and 7 dp at density 1.5 gives 10.5,
            // stored as 10.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, menuItem.getSpaceViewHeightDp(), itemView.getContext().getResources().getDisplayMetrics());
            // Assigning the params back makes the view lay out again with the new height. Because
            // holders are reused, each bind must set the height afresh.
            spaceView.setLayoutParams(layoutParams);
        }
    }


    public interface OnMenuAdapterListener {
    }
}
