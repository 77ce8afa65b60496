/*
 * Shows a contact list in a RecyclerView made of section headers, contacts to choose from with a
 * tick box, and already selected contacts. Each ContactEntry's ContactType id, returned by
 * getItemViewType, picks the layout and holder in onCreateViewHolder. onBindViewHolder then passes
 * the entry to that holder's bindData. refresh adopts the caller's list, while refreshData copies
 * entries into the list already held; both redraw every row.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.ContactsHelpers.ContactsUIHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ContactEntry;
import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Contact;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import com.uxcam.UXCam;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseRecyclerViewAdapter {

    /**
     * Stored from the constructor; OnContactsAdapterListener declares no methods and nothing here
     * calls it.
     */
    private OnContactsAdapterListener mListener;

    private List<ContactEntry> mItems = new ArrayList<>();


    public ContactsAdapter(Context context, IRecyclerViewClickListener listener, OnContactsAdapterListener editChatListener) {
        super(context, listener);
        mListener = editChatListener;
    }

    /**
     * Keeps the given list object itself. A later refreshData clears and refills that same object.
     */
    public void refresh(List<ContactEntry> items) {
        mItems = items;

        notifyDataSetChanged();
    }

    public void refreshData(List<ContactEntry> currentContacts){
        // mItems becomes null only through refresh(null). A new list is created here so that clear
        // and addAll have a target.
        if (mItems == null) {
            mItems = new ArrayList<>();

        }
        // After refresh, mItems is the caller's list, so clear() empties that list too. The
        // entries are copied before clear() runs, so passing the very list held keeps them. An
        // unmodifiable list passed to refresh makes clear() throw.
        List<ContactEntry> entries = new ArrayList<>(currentContacts);
        mItems.clear();
        mItems.addAll(entries);



        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<ContactEntry> getItems() {
        return mItems;
    }


    /**
     * Reads the entry at the given index, so the argument must be a valid position in mItems.
     */
    @Override
    public int getHeaderLayout(int viewType) {
        return mItems.get(viewType).getLayoutID();
    }

    @Override
    public boolean isHeader(int i) {
        // Headers are the entries whose layout ID is the contacts header layout, regardless of
        // their ContactType.
        return mItems.get(i).getLayoutID() == R.layout.list_item_contacts_header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types with no case of their own get a header holder, whose bindData casts the entry data
        // to String.
        ContactEntry.ContactType type = ContactEntry.ContactType.fromId(viewType);
        switch (type) {

            case Header: {
                return new ContactHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_contacts_header, parent, false));
            }


            case ContactChoose: {
                return new ContactChooseViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_contacts_choose, parent, false));
            }

            case ContactSelected: {
                return new ContactSelectedViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_contacts_selected, parent, false));
            }


            default:
                return new ContactHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_contacts_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class decides the binding, so an entry's data must match what its holder
        // casts it to: a Contact for choose and selected rows, a String for headers.
        ContactEntry itemEntry = mItems.get(position);

        if (holder instanceof ContactHeaderViewHolder) {
            ((ContactHeaderViewHolder) holder).bindData(itemEntry,position);
        } else if (holder instanceof ContactChooseViewHolder) {
            ((ContactChooseViewHolder) holder).bindData(itemEntry,position);
        }else if (holder instanceof ContactSelectedViewHolder) {
            ((ContactSelectedViewHolder) holder).bindData(itemEntry,position);

        }


    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        ContactEntry entry = mItems.get(position);
        // This id arrives in onCreateViewHolder as viewType.
        return entry.getContactType().getId();
    }

    public interface OnContactsAdapterListener {

    }

    /**
     * Passes the adapter's mRecyclerViewListener to every contact holder.
     */
    private class ContactBaseViewHolder extends BaseRecyclerViewHolder {

        public ContactBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }


    public class ContactSelectedViewHolder extends ContactBaseViewHolder {

        private ImageView memberImageView;
        private TextView memberTitleTxtView;
        private TextView memberDescTxtView;

        public ContactSelectedViewHolder(View itemView) {
            super(itemView);
            memberImageView = itemView.findViewById(R.id.memberImageView);
            memberTitleTxtView = itemView.findViewById(R.id.memberTitleTxtView);
            memberDescTxtView = itemView.findViewById(R.id.memberDescTxtView);
            // UXCam occludes this view in its session recordings; it shows the text from
            // getPhoneNumberInSelectedItemForContact.
            UXCam.occludeSensitiveView(memberDescTxtView);
        }

        public void bindData(ContactEntry entry, int position){
            // A null contact gives an empty title, but the helper call on the next lines still
            // receives the null contact.
            Contact contact  =(Contact) entry.getData();
            memberTitleTxtView.setText(contact != null ? Util.getEmptyOrWithValueString(contact.getDisplay_name()) : "");
            String description = ContactsUIHelper.getInstance(itemView.getContext()).getPhoneNumberInSelectedItemForContact(contact);
            memberDescTxtView.setText(description);
        }
    }

    public class ContactChooseViewHolder extends ContactBaseViewHolder {

        private ImageView srcImageView;
        private ImageView tickImageView;
        private TextView srcTitleTxtView;
        private TextView srcDescTxtView;

        public ContactChooseViewHolder(View itemView) {
            super(itemView);
            srcImageView = itemView.findViewById(R.id.srcImageView);
            tickImageView = itemView.findViewById(R.id.tickImageView);
            srcTitleTxtView = itemView.findViewById(R.id.srcTitleTxtView);
            srcDescTxtView = itemView.findViewById(R.id.srcDescTxtView);
        }

        public void bindData(ContactEntry entry, int position){
            Contact contact  =(Contact) entry.getData();
            //set constant selected and unselected images

            int tickImg = entry.isSelected()?R.drawable.ic_tick_rect_green_20dp:R.drawable.ic_untick_rect_dark_blue_20dp;
            // isSelected picks either the green tick or the dark blue empty box. The image is set
            // on every bind because holders are reused.
            tickImageView.setImageResource(tickImg);

            srcTitleTxtView.setText(contact != null ? Util.getEmptyOrWithValueString(contact.getDisplay_name()) : "");
            // Chooser rows get their description from a different helper method than selected
            // rows, although both receive the same Contact.
            String description = ContactsUIHelper.getInstance(itemView.getContext()).getPhoneNumberInChooserItemForContact(contact);
            srcDescTxtView.setText(description);


        }

    }

    public class ContactHeaderViewHolder extends ContactBaseViewHolder{
        private TextView srcTxtView;

        public ContactHeaderViewHolder(View itemView) {
            super(itemView);
            srcTxtView = itemView.findViewById(R.id.srcTxtView);
        }
        public void bindData(ContactEntry entry, int position){
            // Header entries carry their title as a String in getData; any other data type throws
            // ClassCastException here.
            String headerTitle = (String)entry.getData();
            srcTxtView.setText(Util.getEmptyOrWithValueString(headerTitle));
        }
    }

}
