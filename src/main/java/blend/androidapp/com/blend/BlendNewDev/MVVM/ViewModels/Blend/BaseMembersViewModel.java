/*
 * Tracks which users are selected in a member picker and keeps a "n of total selected" caption in
 * step with it. onMemberClicked toggles the tapped entry's checked flag, adds or removes its
 * userID in the shared id list, rewrites the caption, and then re-posts the list so observers are
 * told about the change. The selection holders are created lazily, starting with an empty list and
 * the "no one selected" text.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UsersEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class BaseMembersViewModel extends BaseViewModel
{
    /**
     * The list object inside is created once and then changed in place by onMemberClicked rather
     * than replaced.
     */
    private MutableLiveData<List<Long>> membersSelectedIdsList;
    private MutableLiveData<String> msgMembersSelected; // 1 of 3 selected.
    /**
     * Created without an initial value, unlike the two selection holders, so observers get nothing
     * until something sets it.
     */
    private MutableLiveData<String> errorAddMembers;


    /** *********************************************************************************************
     *
     *
     *  CONSTRUCTOR
     *
     *
     ********************************************************************************************* **/
    public BaseMembersViewModel(Application application) { super(application); }

    /** *********************************************************************************************
     *
     *
     *  MEMBER SELECTION
     *
     *
     ********************************************************************************************* **/
    public MutableLiveData<List<Long>> getMembersSelectedIdsList() {
        if(membersSelectedIdsList == null) { membersSelectedIdsList = new MutableLiveData<>(); membersSelectedIdsList.setValue(new ArrayList<>()); }
        return membersSelectedIdsList;
    }

    public MutableLiveData<String> getMsgMembersSelected() {
        // Starts with the "no one selected" string so the caption is filled in before the first
        // click.
        if(msgMembersSelected == null) { msgMembersSelected = new MutableLiveData<>(); msgMembersSelected.setValue(getApplication().getApplicationContext().getString(R.string.no_one_selected)); }
        return msgMembersSelected;
    }


    /** *********************************************************************************************
     *
     *
     *  ERROR RESPONSE VALIDATION MEMBERS - ADD MEMBERS
     *
     *
     ********************************************************************************************* **/
    public MutableLiveData<String> getErrorAddMembers() {
        if(errorAddMembers == null) { errorAddMembers = new MutableLiveData<>(); }
        return errorAddMembers;
    }


    /** *********************************************************************************************
     *
     *
     *  EVENTS - USER/EMPLOYEE SELECTION
     *
     *
     ********************************************************************************************* **/

    public void onMemberClicked(UsersEntry clickedMemberEntry)
    {
        // Taps on a null entry, or on an entry with no data, are ignored and change neither the
        // selection nor the caption.
        if(clickedMemberEntry == null || clickedMemberEntry.getData() == null) { return; }
        // Gets the live list held by the LiveData, not a copy, so the edits below change it
        // directly.
        List<Long> tempIds = getMembersSelectedIdsList().getValue();
        // The flag is flipped before the id list is updated, so the branches below test the new
        // state.
        clickedMemberEntry.isChecked = !clickedMemberEntry.isChecked;

        // The contains checks stop an id from being added twice or removed when it is absent,
        // which keeps the list free of duplicates if the flag and the list ever disagree.
        if(clickedMemberEntry.isChecked && !tempIds.contains(clickedMemberEntry.userID))
        {
            tempIds.add(Long.valueOf(clickedMemberEntry.userID));

        } else if(!clickedMemberEntry.isChecked && tempIds.contains(clickedMemberEntry.userID)) {

            // Wrapping the id in Long makes remove take an object and delete that value, rather
            // than treat the number as a position in the list.
            tempIds.remove(Long.valueOf(clickedMemberEntry.userID));
        }

        // With two ids selected and totalMembers of 5, the caption reads like "2 of 5 selected",
        // using the lower-cased selected string; an empty list brings back the no-one-selected
        // text.
        getMsgMembersSelected().setValue(
                tempIds.size() > 0 ? (tempIds.size() + " "
                                               + getApplication().getApplicationContext().getString(R.string.of) + " "
                                               + clickedMemberEntry.totalMembers + " "
                                               + getApplication().getApplicationContext().getString(R.string.selected).toLowerCase())
                                   : getApplication().getApplicationContext().getString(R.string.no_one_selected));

        // Setting the same list instance again is what tells observers about the change, because
        // the list itself was changed in place.
        getMembersSelectedIdsList().setValue(tempIds);
    }


}
