/*
 * Wraps a data object for a list row and binds it to a read-by user holder. onBindViewHolder runs
 * the base binding first, then reads the entry at the given position from the adapter's list. It
 * passes that entry on only when its data matches its declared type and the holder is the read-by
 * user kind. isRead is a separate flag that callers set and read.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;

public class AnnouncementReadByEntry <T> extends BaseRenderEntry<T> {

    private AnnouncementReadByType announcementReadByType;
    private boolean isRead = false;

    public AnnouncementReadByEntry(T data, Class<T> type, AnnouncementReadByType announcementReadByType) {
        super(data, type);
        this.announcementReadByType = announcementReadByType;
    }

    @Override
    public void onBindViewHolder(Activity _activity, AppAdapter _adapter, RecyclerView.ViewHolder _holder, int _position) {
        super.onBindViewHolder(_activity, _adapter, _holder, _position);

        // The entry is taken from the adapter list, not from this object, so the element at
        // _position must be an AnnouncementReadByEntry or the cast throws.
        final AnnouncementReadByEntry entry = (AnnouncementReadByEntry) _adapter.list.get(_position);

        // isInstance keeps data of another class away from bindData. With a null type, null data
        // or another holder class, nothing beyond the base binding happens.
        if(entry.type != null && entry.data != null
                && entry.type.isInstance(entry.data)){
            if(_holder instanceof VHolders.AnnouncementReadByUserViewHolder){
                ((VHolders.AnnouncementReadByUserViewHolder) _holder).bindData(
                        entry,
                        _position
                );
            }
        }
    }

    public enum AnnouncementReadByType{
        UserReadBy
    }

    public AnnouncementReadByType getAnnouncementReadByType() {
        return announcementReadByType;
    }

    public void setAnnouncementReadByType(AnnouncementReadByType announcementReadByType) {
        this.announcementReadByType = announcementReadByType;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
