/*
 * Holds the form state for creating a group chat: name, password, password confirmation, image and
 * type, each in its own lazily created LiveData. The text-change and picker callbacks write into
 * these holders. Before a request is sent, isValidGroupName and isValidPasswords check the values
 * and post error messages, null meaning no error. getGroupImgBase64String turns the chosen bitmap
 * into a data URI ready for a BlendReqGroup request.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.Common.BitmapUtils;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroup;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

import java.io.File;
import java.util.List;

import pl.aprilapps.easyphotopicker.EasyImage;

public class BaseGroupChatsViewModel extends BaseViewModel
{
    /**
     * Each error holder pairs with an input field; the view is expected to show its text when it
     * is non-null and hide it when it is null.
     */
    private MutableLiveData<String> errorGroupNameMessage;
    private MutableLiveData<String> groupName;
    private MutableLiveData<String> errorGroupPasswordMessage;
    private MutableLiveData<String> groupPassword;
    private MutableLiveData<String> errorGroupPasswordVerifyMessage;
    private MutableLiveData<String> groupPasswordVerify;
    private MutableLiveData<String> errorGroupImageMessage;
    private MutableLiveData<Bitmap> groupImageBitmap;

    /**
     * Holds the integer value of a BlendReqGroup.GroupType rather than the enum itself.
     */
    private MutableLiveData<Integer> groupType;

    /** *********************************************************************************************
     *
     *
     *  CONSTRUCTOR
     *
     *
     ********************************************************************************************* **/
    public BaseGroupChatsViewModel(Application application) { super(application); }


    /** *********************************************************************************************
     *
     *
     *  GROUP VALIDATION LISTENERS
     *
     *
     ********************************************************************************************* **/

    public MutableLiveData<String> getErrorGroupNameMessage() {
        // Starts with an explicit null so that a new observer gets "no error" straight away
        // instead of waiting for the first change.
        if (errorGroupNameMessage == null) { errorGroupNameMessage = new MutableLiveData<>(); errorGroupNameMessage.setValue(null); }
        return errorGroupNameMessage;
    }
    public MutableLiveData<String> getErrorGroupPasswordMessage() {
        if (errorGroupPasswordMessage == null) {  errorGroupPasswordMessage = new MutableLiveData<>(); errorGroupPasswordMessage.setValue(null); }
        return errorGroupPasswordMessage;
    }
    public MutableLiveData<String> getErrorGroupPasswordVerifyMessage() {
        if (errorGroupPasswordVerifyMessage == null) {  errorGroupPasswordVerifyMessage = new MutableLiveData<>(); errorGroupPasswordVerifyMessage.setValue(null); }
        return errorGroupPasswordVerifyMessage;
    }
    public MutableLiveData<String> getErrorGroupImageMessage() {
        if (errorGroupImageMessage == null) {  errorGroupImageMessage = new MutableLiveData<>(); errorGroupImageMessage.setValue(null); }
        return errorGroupImageMessage;
    }


    /** *********************************************************************************************
     *
     *
     *  ON INPUT LISTENERS
     *
     *
     ********************************************************************************************* **/
    public MutableLiveData<Bitmap> getGroupImageBitmap() {
        // Null means no image has been chosen yet, which getGroupImgBase64String also turns into
        // null.
        if (groupImageBitmap == null) { groupImageBitmap = new MutableLiveData<>(); groupImageBitmap.setValue(null); }
        return groupImageBitmap;
    }
    public MutableLiveData<String> getGroupName() {
        // Text fields start with an empty string rather than null, so observers can read the value
        // without checking for null.
        if (groupName == null) { groupName = new MutableLiveData<>(); groupName.setValue(""); }
        return groupName;
    }
    public MutableLiveData<String> getGroupPassword() {
        if (groupPassword == null) { groupPassword = new MutableLiveData<>(); groupPassword.setValue(""); }
        return groupPassword;
    }
    public MutableLiveData<String> getGroupPasswordVerify() {
        if (groupPasswordVerify == null) { groupPasswordVerify = new MutableLiveData<>(); groupPasswordVerify.setValue(""); }
        return groupPasswordVerify;
    }

    public MutableLiveData<Integer> getGroupType() {
        // New groups default to the public type until onGroupTypeChanged posts another value.
        if(groupType == null) { groupType = new MutableLiveData<>(); groupType.setValue(BlendReqGroup.GroupType.PUBLIC.getValue()); }
        return groupType;
    }


    /** *********************************************************************************************
     *
     *
     *  EVENTS TRIGGERS - GROUP NAME AND PASS
     *
     *
     ********************************************************************************************* **/
    public void onGroupImagePicked(List<File> images, EasyImage.ImageSource source, int type)
    {
        // Only the first picked file is used, scaled by BitmapUtils with 1024 as its size limit;
        // if the list is null or empty, the image error is posted instead.
        if(images != null && images.size() > 0)
        {
            Bitmap bitmap = BitmapUtils.resizeImageAndGetBitmap(getApplication(), images.get(0), 1024);
            getGroupImageBitmap().setValue(bitmap);
        } else {
            onGroupImagePickerError("No Images Picked");
        }
    }
    /**
     * Also the entry point for picker failures, so the error shows in the same place as an empty
     * pick.
     */
    public void onGroupImagePickerError(String msg)
    { getErrorGroupImageMessage().setValue(msg); }

    /**
     * Every keystroke replaces the stored value with the field's whole current text; the start,
     * before and count parameters are ignored.
     */
    public void onGroupNameTextChanged(CharSequence s, int start, int before, int count) { getGroupName().setValue(s.toString()); }
    public void onGroupPassTextChanged(CharSequence s, int start, int before, int count) { getGroupPassword().setValue(s.toString()); }
    public void onGroupPassVerifyTextChanged(CharSequence s, int start, int before, int count) { getGroupPasswordVerify().setValue(s.toString()); }

    public void onGroupTypeChanged(int type)
    { getGroupType().setValue(type);}


    /** *********************************************************************************************
     *
     *
     *  VALIDATION FUNCTIONS
     *
     *
     ********************************************************************************************* **/
    public boolean isValidGroupName(String groupName)
    {
        // Checks run in order and stop at the first failure: empty first, then length, so a name
        // like "ab" (length 2) gets the "less than 3" message and returns false.
        if(groupName == null || TextUtils.isEmpty(groupName)) { getErrorGroupNameMessage().setValue("You need to enter a Group Name!"); return false; }
        if(groupName.length() < 3) { getErrorGroupNameMessage().setValue("Group name cannot be less than 3 characters!"); return false; }
        // Clearing to null on success removes any message left over from an earlier failed
        // attempt.
        getErrorGroupNameMessage().setValue(null);
        return true;
    }

    /**
     * Checks the password before the confirmation. If the password fails, the method returns
     * before the confirmation is checked, so an older confirmation error stays visible.
     */
    public boolean isValidPasswords(String pass, String verify)
    {
        if(pass == null || TextUtils.isEmpty(pass)) { getErrorGroupPasswordMessage().setValue("You need to enter a Group Password!"); return false; }
        if(pass.length() < 5) { getErrorGroupPasswordMessage().setValue("Group password cannot be less than 5 characters!"); return false; }

        // Cleared before the confirmation checks, so a valid password loses its error even when
        // the confirmation then fails.
        getErrorGroupPasswordMessage().setValue(null);

        if(verify == null || TextUtils.isEmpty(verify)) { getErrorGroupPasswordVerifyMessage().setValue("You need to enter a Group Password Verification!"); return false; }
        // The comparison is exact and case-sensitive, and runs only after the password has passed
        // the empty and 5-character checks.
        if(!pass.equals(verify)) { getErrorGroupPasswordVerifyMessage().setValue("Group Password and Verification Password do not match!"); return false; }
        getErrorGroupPasswordVerifyMessage().setValue(null);

        return true;
    }

    public String getGroupImgBase64String(Bitmap bitmap)
    {
        // Adds a JPEG data-URI prefix to the encoded bitmap; a null bitmap returns null rather
        // than a bare prefix.
        return bitmap != null ?  "data:image/jpeg;base64," + BitmapUtils.getBitmapToBase64String(bitmap) : null;
    }
}
