/*
 * Drives a RecyclerView from a list of NotificationHistoryEntry rows of two kinds, date headers
 * and messages. Each entry's type id becomes the view type, onCreateViewHolder turns it back into
 * a header or message holder, and onBindViewHolder fills that holder from the entry at the same
 * position. refresh replaces the whole list and redraws, and all lookups read that one list. Rows
 * whose layout id is the header layout are reported to the base adapter as headers. A static
 * helper builds a sample list of one header followed by ten messages.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Notifications.NotificationHistoryEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationsHistoryAdapter extends BaseRecyclerViewAdapter {


    /**
     * Empty until refresh, so getItemCount starts at 0. Afterwards it holds the caller's list
     * object itself.
     */
    private List<NotificationHistoryEntry> mItems;
    private OnNotificationsHistoryAdapterListener mListener;

    public NotificationsHistoryAdapter(Context context, IRecyclerViewClickListener mRecyclerViewListener, OnNotificationsHistoryAdapterListener mListener) {
        super(context, mRecyclerViewListener);
        mItems = new ArrayList<>();
        this.mListener = mListener;
    }

    /**
     * The list is kept by reference, not copied, and every row is rebound. Passing null would make
     * getItemCount throw.
     */
    public void refresh(List<NotificationHistoryEntry> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    public List<NotificationHistoryEntry> getItems() {
        return mItems;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return mItems.get(headerPosition).getLayoutID();
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Header status follows the layout id, not the type. A header entry must therefore be
        // given list_item_notifications_history_header as its layout, as the sample data does
        // through setLayoutIdWithHolder.
        return mItems.get(itemPosition).getLayoutID() == R.layout.list_item_notifications_history_header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so fromId recovers the entry's
        // NotificationHistoryType.
        NotificationHistoryEntry.NotificationHistoryType rowType = NotificationHistoryEntry.NotificationHistoryType.fromId(viewType);
        switch (rowType) {
            case HISTORY_HEADER:
                return new NotificationHistoryHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_notifications_history_header, parent, false));


            case HISTORY_MESSAGE:
                return new NotificationHistoryMessageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_notifications_history_message, parent, false));


        }
        // Any other type falls back to a message row.
        return new NotificationHistoryMessageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_notifications_history_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the type id, decides which bindData runs.
        NotificationHistoryEntry menuEntry = mItems.get(position);

        if (holder instanceof NotificationHistoryHeaderViewHolder) {
            ((NotificationHistoryHeaderViewHolder) holder).bindData(menuEntry, position);
        } else if (holder instanceof NotificationHistoryMessageViewHolder) {
            ((NotificationHistoryMessageViewHolder) holder).bindData(menuEntry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type id doubles as the view type, so rows of one kind reuse each other's holders.
        return mItems.get(position).getNotificationHistoryType().getId();
    }


    // ToDo All Different ViewHolders are Below
    private class NotificationHistoryBaseViewHolder extends BaseRecyclerViewHolder {
        public NotificationHistoryBaseViewHolder(View view) {
            // Clicks on every row go to the enclosing adapter's mRecyclerViewListener field.
            super(view, mRecyclerViewListener);
        }
    }

    public class NotificationHistoryHeaderViewHolder extends NotificationHistoryBaseViewHolder {

        private final TextView notificationHistoryHeaderTV;

        private NotificationHistoryHeaderViewHolder(View view) {
            super(view);

            notificationHistoryHeaderTV= view.findViewById(R.id.notificationHistoryHeaderTV);
        }

        public void bindData(NotificationHistoryEntry menuItem, int position) {
            // Header text is the entry's generic data cast to String. Header entries must
            // therefore be built with String data, like the sample's "Today", or this cast throws
            // ClassCastException.
            notificationHistoryHeaderTV.setText(Util.getEmptyOrWithValueString((String) menuItem.getData()));
        }
    }

    public class NotificationHistoryMessageViewHolder extends NotificationHistoryBaseViewHolder {

        private final TextView notificationHistoryMessageTitleTV;
        private final TextView notificationHistoryMessageTimeTV;
        private final TextView notificationHistoryMessageDescTV;

        private NotificationHistoryMessageViewHolder(View view) {
            super(view);

            notificationHistoryMessageTitleTV= view.findViewById(R.id.notificationHistoryMessageTitleTV);
            notificationHistoryMessageTimeTV= view.findViewById(R.id.notificationHistoryMessageTimeTV);
            notificationHistoryMessageDescTV= view.findViewById(R.id.notificationHistoryMessageDescTV);
        }

        public void bindData(NotificationHistoryEntry menuItem, int position) {
            // Title, time and description are each passed through Util.getEmptyOrWithValueString
            // before display. The entry's data value is not shown in a message row.
            notificationHistoryMessageTitleTV.setText(Util.getEmptyOrWithValueString(menuItem.getNotificationTitle()));
            notificationHistoryMessageTimeTV.setText(Util.getEmptyOrWithValueString(menuItem.getNotificationTime()));
            notificationHistoryMessageDescTV.setText(Util.getEmptyOrWithValueString(menuItem.getNotificationDesc()));
        }
    }



    /**
     * Builds a fixed list: one "Today" header, then ten message entries with empty data whose
     * fields carry the loop index.
     */
    public static List<NotificationHistoryEntry> getNotificationHistoryListDummyData() {
        List<NotificationHistoryEntry> notificationHistoryEntries= new ArrayList<>();

        NotificationHistoryEntry<String> notificationHistoryEntryHeader= new NotificationHistoryEntry<String>("Today", String.class,NotificationHistoryEntry.NotificationHistoryType.HISTORY_HEADER);
        // Sets the layout id that isHeader checks and the holder class paired with it.
        notificationHistoryEntryHeader.setLayoutIdWithHolder(R.layout.list_item_notifications_history_header,NotificationHistoryHeaderViewHolder.class);
        notificationHistoryEntries.add(notificationHistoryEntryHeader);

        // With i running from 0 to 9, titles run from "New schedule published 0" to "New schedule
        // published 9".
        for (int i=0; i<10; i++) {
            NotificationHistoryEntry<String> notificationHistoryEntryMsg= new NotificationHistoryEntry<>("", String.class,NotificationHistoryEntry.NotificationHistoryType.HISTORY_MESSAGE);
            notificationHistoryEntryMsg.setLayoutIdWithHolder(R.layout.list_item_notifications_history_message,NotificationHistoryMessageViewHolder.class);
            notificationHistoryEntryMsg.setNotificationTitle("New schedule published "+i);
            // Appending one digit gives times "12:30" through "12:39". The result stays a clock
            // time only while the loop stops below 10.
            notificationHistoryEntryMsg.setNotificationTime("12:3"+i);
            // The description is fixed filler text with the index appended, so each of the ten
            // rows differs.
            notificationHistoryEntryMsg.setNotificationDesc("Ut convallis est orci. Nunc euismod commodo ipsum, id interdum est rhoncus nec. Praesent iaculis metus ut commodo sollicitudin."+i);
            notificationHistoryEntries.add(notificationHistoryEntryMsg);
        }

        return notificationHistoryEntries;
    }


    public interface OnNotificationsHistoryAdapterListener {
    }
}
