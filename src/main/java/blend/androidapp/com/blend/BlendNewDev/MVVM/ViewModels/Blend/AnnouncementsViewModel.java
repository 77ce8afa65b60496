/*
 * Backs the announcement screens: the editor, the read-by list and its toolbar date. Editor state
 * lives in lazily created MutableLiveData fields that views read and update through the
 * on...Changed handlers. setInitialDataForAnnouncement seeds that state. onDoneClicked validates
 * it, then publishes either a BlendReqAnnouncement on the create or update navigation LiveData, or
 * an error string. An id of -1 marks a new announcement throughout. Network calls and database
 * reads go to the announcements repository reached through mRepository, and API results come back
 * as LiveData of Resource for the caller to observe.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Announcements.BlendReqAnnouncement;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.AnnouncementReadByEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Utils.DateUtils;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityAnnouncement;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

public class AnnouncementsViewModel extends BaseViewModel {

    /**
     * Carries the request that onDoneClicked builds for a new announcement; observers of
     * getNavigateToCreateAnnouncement receive it, and apiCreateAnnouncement accepts the same
     * request type.
     */
    private MutableLiveData<BlendReqAnnouncement> navigateToCreateAnnouncement;
    private MutableLiveData<BlendReqAnnouncement> navigateToUpdateAnnouncement;
    private MutableLiveData<String> announcementMessage;
    /**
     * Whether readers must confirm they have read the announcement; seeded to true on first
     * access.
     */
    private MutableLiveData<Boolean> announcementReqReadConfirmation;
    /**
     * Holds the validation error text, or null once a non-empty message has been submitted.
     */
    private MutableLiveData<String> errorAnnouncementMessage;

    public AnnouncementsViewModel(@NonNull Application application) {
        super(application);
    }


    public LiveData<Resource<BlendResponse>> apiCreateAnnouncement(BlendReqAnnouncement reqAnnouncement){
        return mRepository.getAnnouncementsRepository().apiCreateAnnouncement(reqAnnouncement);
    }


    public LiveData<Resource<BlendResponse>> apiUpdateAnnouncement(BlendReqAnnouncement reqAnnouncement){
        return mRepository.getAnnouncementsRepository().apiUpdateAnnouncement(reqAnnouncement);
    }


    public LiveData<Resource<BlendResponse>> apiPostMarkAsReadAnnouncement(BlendReqAnnouncement reqAnnouncement){
        return mRepository.getAnnouncementsRepository().apiPostMarkAsReadAnnouncement(reqAnnouncement);
    }


    public LiveData<Resource<BlendResponse>> apiDeleteAnnouncement(BlendReqAnnouncement reqDeleteAnnouncement){
        return mRepository.getAnnouncementsRepository().apiDeleteAnnouncement(reqDeleteAnnouncement);
    }


    public LiveData<Resource<BlendResponse>> apiGetAllAnnouncements(){
        return mRepository.getAnnouncementsRepository().apiGetAllAnnouncements();
    }


    /**
     * Returns the list directly rather than as LiveData, so getAnnouncementReadByList can build
     * its entries within the same call.
     */
    public List<User> dbGetAllAnnouncementUsersReadByList(Long idAnnouncement){
        return mRepository.getAnnouncementsRepository().dbGetAllAnnouncementUsersReadByList(idAnnouncement);
    }



    /**
     * The LiveData is created on the first call rather than in the constructor, and every later
     * call returns that same instance; the other getters below follow the same pattern.
     */
    public MutableLiveData<BlendReqAnnouncement> getNavigateToCreateAnnouncement(){
        if(navigateToCreateAnnouncement == null){
            navigateToCreateAnnouncement = new MutableLiveData<>();
        }

        return navigateToCreateAnnouncement;
    }



    public MutableLiveData<BlendReqAnnouncement> getNavigateToUpdateAnnouncement(){
        if(navigateToUpdateAnnouncement == null){
            navigateToUpdateAnnouncement = new MutableLiveData<>();
        }

        return navigateToUpdateAnnouncement;
    }


    /**
     * Starts as an empty string, so onDoneClicked reports the empty-message error if nothing has
     * been typed.
     */
    public MutableLiveData<String> getAnnouncementMessage(){
        if(announcementMessage == null) {
            announcementMessage = new MutableLiveData<>();
            announcementMessage.setValue("");
        }

        return announcementMessage;
    }

    public MutableLiveData<Boolean> getAnnouncementReqReadConfirmation(){
        if(announcementReqReadConfirmation == null) {
            announcementReqReadConfirmation = new MutableLiveData<>();
            announcementReqReadConfirmation.setValue(true);
        }

        return announcementReqReadConfirmation;
    }


    public MutableLiveData<String> getErrorAnnouncementMessage(){
        if(errorAnnouncementMessage == null) {
            errorAnnouncementMessage = new MutableLiveData<>();
            // Setting null explicitly gives the LiveData a value, so an observer attached
            // afterwards is called once with null instead of not at all.
            errorAnnouncementMessage.setValue(null);
        }

        return errorAnnouncementMessage;
    }


    /**
     * The parameters follow TextWatcher.onTextChanged, and the full current text replaces the
     * stored message.
     */
    public void onAnnouncementTextChanged(CharSequence s, int start, int before, int count){
        getAnnouncementMessage().setValue(s.toString());
    }


    public void onAnnouncementReqReadConfirmationSwitchStateChanged(boolean isChecked){
        getAnnouncementReqReadConfirmation().setValue(isChecked);
    }


    /**
     * An id of -1 builds a create request and any other id builds an update request; for example,
     * id 42 with message "Hi" and the switch off publishes BlendReqAnnouncement(42, "Hi", false)
     * on the update LiveData.
     */
    public void onDoneClicked(long idAnnouncement){
        String stubMessage = getAnnouncementMessage().getValue();
        Boolean stubRequiresReadConfirm = getAnnouncementReqReadConfirmation().getValue();

        // If null was set through the exposed MutableLiveData, the request is sent with false.
        if(stubRequiresReadConfirm == null){
            stubRequiresReadConfirm = false;
        }

        if(stubMessage != null && !stubMessage.isEmpty()){
            // Clearing the error first makes an earlier empty-message error disappear as soon as a
            // valid message is submitted.
            getErrorAnnouncementMessage().setValue(null);

            if(idAnnouncement == -1){
                //NEW ANNOUNCEMENT CREATION -- CALL API AND WAIT FOR RESPONSE

                BlendReqAnnouncement reqCreateAnnouncement = new BlendReqAnnouncement(-1, stubMessage, stubRequiresReadConfirm);
                getNavigateToCreateAnnouncement().setValue(reqCreateAnnouncement);
            }
            else{
                //EXISTING ANNOUNCEMENT -- CALL API FOR UPDATE AND WAIT ON RESPONSE

                BlendReqAnnouncement reqUpdateAnnouncement = new BlendReqAnnouncement(idAnnouncement, stubMessage, stubRequiresReadConfirm);
                getNavigateToUpdateAnnouncement().setValue(reqUpdateAnnouncement);
            }
        }
        else{
            // An empty or null message publishes nothing on either navigation LiveData, only the
            // localized error text.
            getErrorAnnouncementMessage().setValue(getApplication().getString(R.string.announcement_empty_message_error));
        }
    }


    /**
     * An id of -1 resets the editor to an empty message with read confirmation on. Any other id
     * loads the stored announcement from the local database. If no announcement is found, only the
     * title changes, and the previous message and switch values stay as they were.
     */
    public void setInitialDataForAnnouncement(long idAnnouncement){
        if(idAnnouncement == -1){
            // The localized title is upper-cased before it is shown in the toolbar.
            getMsgToolbarTitle().setValue(getApplication().getString(R.string.new_announcement).toUpperCase());
            getAnnouncementMessage().setValue("");
            getAnnouncementReqReadConfirmation().setValue(true);
        }
        else{
            getMsgToolbarTitle().setValue(getApplication().getString(R.string.edit_announcement).toUpperCase());
            //SET SIMPLE ANNOUNCEMENT DATA
            EntityAnnouncement announcement = mRepository.getAnnouncementsRepository().dbGetAnnouncementByID(idAnnouncement);

            if(announcement != null){
                getAnnouncementMessage().setValue(announcement.getMessage());
                getAnnouncementReqReadConfirmation().setValue(announcement.getRequires_read_confirmation());
            }
        }
    }


    // Users who read the announcement first, then the remaining active users marked as unread
    public List<AnnouncementReadByEntry> getAnnouncementReadByList(long idAnnouncement){
        List<AnnouncementReadByEntry> entries = new ArrayList<>();

        List<User> dbUserRecipients = dbGetAllAnnouncementUsersReadByList(idAnnouncement);
        List<Long> stubUserRecipientIds = new ArrayList<>();

        // Readers are added with read set to true and their ids are collected, so the second query
        // can leave them out; with no readers the id list stays empty.
        if(dbUserRecipients != null && dbUserRecipients.size() > 0){
            for(User user : dbUserRecipients){
                if(user != null){
                    AnnouncementReadByEntry entry = new AnnouncementReadByEntry<User>(user, User.class, AnnouncementReadByEntry.AnnouncementReadByType.UserReadBy);
                    entry.setLayoutIdWithHolder(R.layout.list_item_announcement_read_by_user, VHolders.AnnouncementReadByUserViewHolder.class);
                    entry.setRead(true);
                    entries.add(entry);
                    stubUserRecipientIds.add(user.getId());
                }
            }
        }

        // The second query receives the reader ids. Its users are appended after the readers with
        // read set to false, using the same layout and view holder.
        List<User> dbUnseenUsers = User.getActiveUsersNotInList(stubUserRecipientIds);

        if(dbUnseenUsers != null && dbUnseenUsers.size() > 0){
            for(User user : dbUnseenUsers){
                if(user != null){
                    AnnouncementReadByEntry userEntry = new AnnouncementReadByEntry<User>(user, User.class, AnnouncementReadByEntry.AnnouncementReadByType.UserReadBy);
                    userEntry.setLayoutIdWithHolder(R.layout.list_item_announcement_read_by_user, VHolders.AnnouncementReadByUserViewHolder.class);
                    userEntry.setRead(false);
                    entries.add(userEntry);
                }
            }
        }

        return entries;
    }


    /**
     * Returns an empty string when the announcement is not in the local database.
     */
    public String getAnnouncementReadByToolbarDate(long idAnnouncement){
        EntityAnnouncement announcement = mRepository.getAnnouncementsRepository().dbGetAnnouncementByID(idAnnouncement);
        String readByDate = "";

        if(announcement != null){
            // 24-hour profiles get "dd/MM/yyyy  HH:mm"; otherwise the 12-hour pattern appends an
            // AM/PM marker, which toLowerCase turns into "am" or "pm", so 02:30PM is shown as
            // 02:30pm. The stored last update time is converted from UTC to local time before
            // formatting.
            String date_format = MyProfile.has24HFormat() ? "dd/MM/yyyy  HH:mm" :  "dd/MM/yyyy  hh:mma";
            readByDate = DateUtils.getDateStringFormatFromUTCToLocalTime(announcement.getLast_update(), date_format).toLowerCase();
            // The formatted date is passed as the format argument of the announcement_posted_on
            // string resource.
            readByDate = String.format(getApplication().getString(R.string.announcement_posted_on), readByDate);
        }

        return readByDate;
    }


}
