/*
 * Shows a list of BottomSheetViewEntry rows in a RecyclerView, choosing a layout and view holder
 * for each row from the entry's item type. A caller hands a list to refresh. getItemViewType
 * reports each entry's type id. onCreateViewHolder maps that id back to a type and inflates the
 * matching layout. onBindViewHolder then routes each holder, by its class, to a bindData that
 * copies title, colors, icon or user from the entry. All holders share one private base that gives
 * the adapter's click listener to BaseRecyclerViewHolder.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BottomListSheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BottomSheetViewEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.User;

public class BottomListSheetAdapter extends BaseRecyclerViewAdapter {

    private OnBottomListSheetAdapterListener mListener;
    /**
     * Rows to show, in display order. It starts as an empty list, so getItemCount is 0 and nothing
     * binds before the first refresh. refresh stores the caller's list itself rather than a copy,
     * so later edits to that list appear whenever rows are next bound.
     */
    private List<BottomSheetViewEntry> mItems = new ArrayList<>();

    public BottomListSheetAdapter(Context context, IRecyclerViewClickListener recyclerViewListener
            , OnBottomListSheetAdapterListener listener) {
        super(context, recyclerViewListener);
        mListener = listener;

    }

    /**
     * Replaces the whole list and makes RecyclerView rebind every visible row through
     * notifyDataSetChanged, so no per-item change animations run. items must not be null, because
     * getItemCount would then throw NullPointerException on mItems.size().
     */
    public void refresh(List<BottomSheetViewEntry> items){
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the list the adapter is drawing from, not a copy. Changes made through it are not
     * shown until refresh or a notify method runs.
     */
    public List<BottomSheetViewEntry> getItems(){
        return this.mItems;
    }


    /**
     * Gives the entry's layout resource id for the base adapter's header handling. index must lie
     * in 0..getItemCount()-1, or List.get throws IndexOutOfBoundsException.
     */
    @Override
    public int getHeaderLayout(int index) {
        return mItems.get(index).getLayoutID();
    }

    /**
     * An entry counts as a header only when its layout id equals list_item_bottom_sheet_header
     * exactly. This reads getLayoutID, while holder choice in getItemViewType reads the item type,
     * so the two are separate values on the entry.
     */
    @Override
    public boolean isHeader(int index) {
        return mItems.get(index).getLayoutID() == R.layout.list_item_bottom_sheet_header;
    }

    /**
     * layoutId here is the view type returned by getItemViewType, that is, an item type id, not a
     * layout resource. fromId turns it back into the enum. Several types share one layout and
     * holder: Call and Message both get BottomListSheetViewHolder on list_item_bottom_sheet, and
     * the four divider rename/delete types all get the text layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {

        BottomSheetViewEntry.BottomSheetListItemType itemType = BottomSheetViewEntry.BottomSheetListItemType.fromId(layoutId);

        switch (itemType) {
            case Header:
                return new BottomListSheetHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_header, parent, false));
            case Call:
                return new BottomListSheetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet, parent, false));
            case Message:
                return new BottomListSheetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet, parent, false));
            case ViewProfile:
                return new BottomListSheetUserProfileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_user_profile, parent, false));
            case ContactHeader:
                return new BottomListSheetContactHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_contact_header, parent, false));
            case ContactCancel:
                return new BottomListSheetContactCancelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_contact_cancel, parent, false));
            case ContactPhoneNumber:
                return new BottomListSheetContactPhoneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_contact_phone, parent, false));
            case ContactActionEditName:
                return new BottomListSheetContactActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_contact_action, parent, false));
            case ContactActionEditNumber:
                return new BottomListSheetContactActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_contact_action, parent, false));
            case ContactActionRemove:
                return new BottomListSheetContactActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_contact_action, parent, false));
            case EmployeeDividerRename:
                return new BottomListSheetTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_text, parent, false));
            case EmployeeDividerDelete:
                return new BottomListSheetTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_text, parent, false));
            case ScheduleDividerRename:
                return new BottomListSheetTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_text, parent, false));
            case ScheduleDividerDelete:
                return new BottomListSheetTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_text, parent, false));
            // AddPhoneHeader reuses the contact header layout and holder, and the two AddPhone
            // actions below reuse the contact action pair, so these rows differ from the contact
            // rows only by their entries' titles.
            case AddPhoneHeader:
                return new BottomListSheetContactHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_contact_header, parent, false));
            case AddPhoneActionContacts:
                return new BottomListSheetContactActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_contact_action, parent, false));
            case AddPhoneActionManually:
                return new BottomListSheetContactActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_contact_action, parent, false));
            // Cancel and ContactCancel build the same holder on the same layout.
            case Cancel:
                return new BottomListSheetContactCancelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_contact_cancel, parent, false));
            case CostTypeHeader:
                return new BottomListSheetCostTypeHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_cost_type_header, parent, false));
            case CostTypeActionPerHour:
                return new BottomListSheetCostTypeActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_cost_type_action, parent, false));
            case CostTypeActionPerDay:
                return new BottomListSheetCostTypeActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_cost_type_action, parent, false));
            case CostTypeCancel:
                return new BottomListSheetCostTypeCancelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_cost_type_cancel, parent, false));
            // Any type without its own case is drawn as a plain header row, with title and colors
            // from the entry.
            default:
                return new BottomListSheetHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bottom_sheet_header, parent, false));
        }
    }

    /**
     * Routes the bind by the holder's runtime class rather than by view type. Each of the eleven
     * holder classes that onCreateViewHolder creates has a branch here. None of them extends
     * another, so the branch order never changes which bindData runs. position is passed along,
     * but none of the bindData methods in this class read it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BottomSheetViewEntry bottomSheetViewEntry = mItems.get(position);
        if (holder instanceof BottomListSheetViewHolder) {
            ((BottomListSheetViewHolder) holder).bindData(bottomSheetViewEntry, position);
        } else if (holder instanceof BottomListSheetTextViewHolder) {
            ((BottomListSheetTextViewHolder) holder).bindData(bottomSheetViewEntry, position);
        } else if (holder instanceof BottomListSheetHeaderViewHolder) {
            ((BottomListSheetHeaderViewHolder) holder).bindData(bottomSheetViewEntry, position);
        } else if (holder instanceof BottomListSheetContactPhoneViewHolder) {
            ((BottomListSheetContactPhoneViewHolder) holder).bindData(bottomSheetViewEntry, position);
        } else if (holder instanceof BottomListSheetContactActionViewHolder) {
            ((BottomListSheetContactActionViewHolder) holder).bindData(bottomSheetViewEntry, position);
        } else if (holder instanceof BottomListSheetContactCancelViewHolder) {
            ((BottomListSheetContactCancelViewHolder) holder).bindData(bottomSheetViewEntry, position);
        } else if (holder instanceof BottomListSheetContactHeaderViewHolder) {
            ((BottomListSheetContactHeaderViewHolder) holder).bindData(bottomSheetViewEntry, position);
        } else if (holder instanceof BottomListSheetUserProfileViewHolder) {
            ((BottomListSheetUserProfileViewHolder) holder).bindData(bottomSheetViewEntry, position);
        } else if (holder instanceof BottomListSheetCostTypeHeaderViewHolder) {
            ((BottomListSheetCostTypeHeaderViewHolder) holder).bindData(bottomSheetViewEntry, position);
        } else if (holder instanceof BottomListSheetCostTypeActionViewHolder) {
            ((BottomListSheetCostTypeActionViewHolder) holder).bindData(bottomSheetViewEntry, position);
        } else if (holder instanceof BottomListSheetCostTypeCancelViewHolder) {
            ((BottomListSheetCostTypeCancelViewHolder) holder).bindData(bottomSheetViewEntry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * RecyclerView hands this id back to onCreateViewHolder and pools recycled holders by it. So a
     * Call row and a Message row with different ids keep separate pools, even though both use
     * BottomListSheetViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getBottomSheetListItemType().getId();
    }

    /**
     * Row with a leading icon and a title, created for Call and Message.
     */
    public class BottomListSheetViewHolder extends BottomListSheetBaseViewHolder {

        private RelativeLayout cardParentContainerRL;
        private ImageView left_image_view;
        private TextView title_tv;

        public BottomListSheetViewHolder(View itemView) {
            super(itemView);
            cardParentContainerRL = itemView.findViewById(R.id.cardParentContainerRL);
            left_image_view = itemView.findViewById(R.id.left_image_view);
            title_tv = itemView.findViewById(R.id.title_tv);
        }

        /**
         * getImageRes, getBackgroundColor and getTextColor are all used as resource ids.
         * ContextCompat.getColor resolves the two colors against the row's context and throws
         * Resources.NotFoundException for an id that names no color.
         */
        public void bindData(BottomSheetViewEntry bottomSheetViewEntry, int position) {
            left_image_view.setImageResource(bottomSheetViewEntry.getImageRes());
            title_tv.setText(Util.getEmptyOrWithValueString(bottomSheetViewEntry.getTitle()));
            cardParentContainerRL.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), bottomSheetViewEntry.getBackgroundColor()));
            title_tv.setTextColor(ContextCompat.getColor(itemView.getContext(), bottomSheetViewEntry.getTextColor()));

        }
    }

    /**
     * Row for ViewProfile showing a user's picture or initials next to a title.
     */
    public class BottomListSheetUserProfileViewHolder extends BottomListSheetBaseViewHolder {

        private RelativeLayout cardParentContainerRL;
        private RelativeLayout userParentRL;
        private RelativeLayout userFrameRL;
        private ImageView userImageView;
        private TextView userInitialsTv, titleTv;

        public BottomListSheetUserProfileViewHolder(View itemView) {
            super(itemView);
            cardParentContainerRL = itemView.findViewById(R.id.cardParentContainerRL);
            userParentRL = itemView.findViewById(R.id.userParentRL);
            userFrameRL = itemView.findViewById(R.id.userFrameRL);
            userImageView = itemView.findViewById(R.id.user_image);
            userInitialsTv = itemView.findViewById(R.id.user_name_first_letter);
            titleTv = itemView.findViewById(R.id.title_tv);
        }

        public void bindData(BottomSheetViewEntry bottomSheetViewEntry, int position) {
            // getData must hold a User or null; any other object makes this cast throw
            // ClassCastException. When it is null, Helper is not called, so the picture, frame and
            // initials views keep whatever they last showed, and only the colors and title are
            // set.
            User profile = (User) bottomSheetViewEntry.getData();
            if (profile != null) {
                Helper.setUserProfilePicAndBackgroundColor(itemView.getContext(),
                        profile, userImageView, userParentRL, userFrameRL, userInitialsTv);
            }
            // The background and text color are applied whether or not a user was found.
            cardParentContainerRL.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), bottomSheetViewEntry.getBackgroundColor()));

            titleTv.setTextColor(ContextCompat.getColor(itemView.getContext(), bottomSheetViewEntry.getTextColor()));
            titleTv.setText(Util.getEmptyOrWithValueString(bottomSheetViewEntry.getTitle()));
        }
    }

    /**
     * Title-only header for the cost type rows. It sets no colors, so the layout's own colors stay
     * in effect.
     */
    public class BottomListSheetCostTypeHeaderViewHolder extends BottomListSheetBaseViewHolder {

        private TextView title_tv;

        public BottomListSheetCostTypeHeaderViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
        }

        public void bindData(BottomSheetViewEntry bottomSheetViewEntry, int position) {
            title_tv.setText(Util.getEmptyOrWithValueString(bottomSheetViewEntry.getTitle()));
        }
    }

    /**
     * Shared by CostTypeActionPerHour and CostTypeActionPerDay. Unlike the cost type header and
     * cancel rows, it also takes its text color from the entry.
     */
    public class BottomListSheetCostTypeActionViewHolder extends BottomListSheetBaseViewHolder {

        private TextView title_tv;

        public BottomListSheetCostTypeActionViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
        }

        public void bindData(BottomSheetViewEntry bottomSheetViewEntry, int position) {
            title_tv.setText(Util.getEmptyOrWithValueString(bottomSheetViewEntry.getTitle()));
            title_tv.setTextColor(ContextCompat.getColor(itemView.getContext(), bottomSheetViewEntry.getTextColor()));
        }
    }

    /**
     * Title-only cancel row for the cost type sheet, inflated from its own cancel layout.
     */
    public class BottomListSheetCostTypeCancelViewHolder extends BottomListSheetBaseViewHolder {

        private TextView title_tv;

        public BottomListSheetCostTypeCancelViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
        }

        public void bindData(BottomSheetViewEntry bottomSheetViewEntry, int position) {
            title_tv.setText(Util.getEmptyOrWithValueString(bottomSheetViewEntry.getTitle()));
        }
    }

    /**
     * Title-only holder for ContactHeader and AddPhoneHeader. Only the text changes per row;
     * colors come from the contact header layout.
     */
    public class BottomListSheetContactHeaderViewHolder extends BottomListSheetBaseViewHolder {

        private TextView title_tv;

        public BottomListSheetContactHeaderViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
        }

        public void bindData(BottomSheetViewEntry bottomSheetViewEntry, int position) {
            title_tv.setText(Util.getEmptyOrWithValueString(bottomSheetViewEntry.getTitle()));
        }
    }

    /**
     * Title-only holder for ContactCancel and Cancel, leaving colors to the layout.
     */
    public class BottomListSheetContactCancelViewHolder extends BottomListSheetBaseViewHolder {

        private TextView title_tv;

        public BottomListSheetContactCancelViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
        }

        public void bindData(BottomSheetViewEntry bottomSheetViewEntry, int position) {
            title_tv.setText(Util.getEmptyOrWithValueString(bottomSheetViewEntry.getTitle()));
        }
    }

    /**
     * Holder for ContactPhoneNumber. The phone number shown is whatever the entry's title holds,
     * since nothing else on the entry is read.
     */
    public class BottomListSheetContactPhoneViewHolder extends BottomListSheetBaseViewHolder {

        private TextView title_tv;

        public BottomListSheetContactPhoneViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
        }

        public void bindData(BottomSheetViewEntry bottomSheetViewEntry, int position) {
            title_tv.setText(Util.getEmptyOrWithValueString(bottomSheetViewEntry.getTitle()));
        }
    }

    /**
     * Shared by the three contact actions (edit name, edit number, remove) and the two add-phone
     * actions. All five use one layout and differ only by the title set here.
     */
    public class BottomListSheetContactActionViewHolder extends BottomListSheetBaseViewHolder {

        private TextView title_tv;

        public BottomListSheetContactActionViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
        }

        public void bindData(BottomSheetViewEntry bottomSheetViewEntry, int position) {
            title_tv.setText(Util.getEmptyOrWithValueString(bottomSheetViewEntry.getTitle()));
        }
    }

    /**
     * Used for the four employee and schedule divider rename/delete types. It sets the title,
     * background and text color the same way the header holder does, but on the text layout.
     */
    public class BottomListSheetTextViewHolder extends BottomListSheetBaseViewHolder {

        private RelativeLayout cardParentContainerRL;
        private TextView title_tv;

        public BottomListSheetTextViewHolder(View itemView) {
            super(itemView);
            cardParentContainerRL = itemView.findViewById(R.id.cardParentContainerRL);
            title_tv = itemView.findViewById(R.id.title_tv);
        }

        public void bindData(BottomSheetViewEntry bottomSheetViewEntry, int position) {
            title_tv.setText(Util.getEmptyOrWithValueString(bottomSheetViewEntry.getTitle()));
            cardParentContainerRL.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), bottomSheetViewEntry.getBackgroundColor()));
            title_tv.setTextColor(ContextCompat.getColor(itemView.getContext(), bottomSheetViewEntry.getTextColor()));
        }
    }

    /**
     * Used for Header and, through the default case, for any item type that onCreateViewHolder
     * does not list.
     */
    public class BottomListSheetHeaderViewHolder extends BottomListSheetBaseViewHolder {

        private RelativeLayout cardParentContainerRL;
        private TextView title_tv;

        public BottomListSheetHeaderViewHolder(View itemView) {
            super(itemView);
            cardParentContainerRL = itemView.findViewById(R.id.cardParentContainerRL);
            title_tv = itemView.findViewById(R.id.title_tv);
        }

        public void bindData(BottomSheetViewEntry bottomSheetViewEntry, int position) {
            title_tv.setText(Util.getEmptyOrWithValueString(bottomSheetViewEntry.getTitle()));
            cardParentContainerRL.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), bottomSheetViewEntry.getBackgroundColor()));
            title_tv.setTextColor(ContextCompat.getColor(itemView.getContext(), bottomSheetViewEntry.getTextColor()));
        }
    }


    /**
     * Common parent of every holder here. It passes the enclosing adapter's mRecyclerViewListener,
     * a field inherited from BaseRecyclerViewAdapter, into BaseRecyclerViewHolder, so click wiring
     * sits in that base and not in any bindData.
     */
    private class BottomListSheetBaseViewHolder extends BaseRecyclerViewHolder {

        public BottomListSheetBaseViewHolder(View itemView) {
            super(itemView, BottomListSheetAdapter.this.mRecyclerViewListener);
        }
    }

    /**
     * Declares no methods. An instance is only stored in mListener by the constructor.
     */
    public interface OnBottomListSheetAdapterListener {
    }
}
