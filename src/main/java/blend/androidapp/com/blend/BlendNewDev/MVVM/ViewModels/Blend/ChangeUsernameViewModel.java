/*
 * Supports the change-phone-number flow. getMyPhoneViewInitData reads the current user's country
 * code and national number from the stored profile, fills a LoginModel for the form and saves the
 * combined number as oldPhone. isVerifyCodeButtonEnabled then strips formatting from what the user
 * typed and allows the verify step only when the result is non-empty and differs from oldPhone.
 * The two API methods pass the confirm and verify-code requests on to the change-username
 * repository.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername.BlendReqChangeUsernamePhoneConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername.BlendReqChangeUsernameVerifyCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;
import blend.androidapp.com.blend.models.LoginModel;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

public class ChangeUsernameViewModel extends BaseViewModel
{
    /**
     * Stays empty until getMyPhoneViewInitData finds a user, so before that any non-empty number
     * counts as changed.
     */
    private String oldPhone = "";

    /** *********************************************************************************************
     *
     *
     *  CONSTRUCTOR
     *
     *
     ********************************************************************************************* **/
    public ChangeUsernameViewModel(Application application) { super(application); }


    /** *********************************************************************************************
     *
     *
     *  API CALLS
     *
     *
     ********************************************************************************************* **/
    public LiveData<Resource<BlendResponse>> apiPostChangeUsername(BlendReqChangeUsernamePhoneConfirm blendReqChangeUsernamePhoneConfirm)
    { return mRepository.getChangeUsernameRepository().apiPostChangeUsername(blendReqChangeUsernamePhoneConfirm); }

    /**
     * The second step of the flow, sent after the confirm request made by apiPostChangeUsername.
     */
    public LiveData<Resource<BlendResponse>> apiPostChangeUsernameVerifyCode(BlendReqChangeUsernameVerifyCode blendReqChangeUsernameVerifyCode)
    { return mRepository.getChangeUsernameRepository().apiPostChangeUsernameVerifyCode(blendReqChangeUsernameVerifyCode); }



    /** *********************************************************************************************
     *
     *
     *  DATA MODELS
     *
     *
     ********************************************************************************************* **/
    public LoginModel getMyPhoneViewInitData()
    {
        // An empty model is returned as-is when there is no profile or user, so the form opens
        // blank.
        LoginModel loginModel = new LoginModel();
        MyProfile myProfile = MyProfile.getMyProfile();
        if(myProfile == null || myProfile.getUser() == null) { return loginModel; }

        User user = myProfile.getUser();

        if(user != null)
        {
            // The stored country code has no plus sign, so one is added here; code 1 and national
            // number 5550100 give "+1" and "5550100".
            loginModel.countryCode = "+" + user.getPhone_number_country_code();
            loginModel.phone = user.getPhone_number_national_number();
            // Saved as the plain concatenation, "+15550100" in the example above, which is what
            // isVerifyCodeButtonEnabled compares against.
            setOldPhone(loginModel.countryCode + loginModel.phone);
        }

        return loginModel;
    }


    /** *********************************************************************************************
     *
     *
     *  HELPER FUNCTIONS
     *
     *
     ********************************************************************************************* **/
    public String getOldPhone() { return oldPhone; }
    public void setOldPhone(String oldPhone) { this.oldPhone = oldPhone; }

    /**
     * Returns false when either argument is null, when either is empty after cleaning, or when the
     * cleaned number equals oldPhone.
     */
    public boolean isVerifyCodeButtonEnabled(String country_code, String phone)
    {
        String newCompletePhone = "";
        if(country_code != null && phone != null)
        {
            country_code = country_code.replaceAll("\\s+","").trim();
            // Removes parentheses and hyphens after the whitespace, so "+1" and "(555) 010-0"
            // combine to "+15550100".
            country_code = country_code.replaceAll("[()-]","");

            phone = phone.replaceAll("\\s+","").trim();
            phone = phone.replaceAll("[()-]","");

            newCompletePhone = country_code + phone;
        }
        // The emptiness checks use the cleaned values, so a field that holds only spaces or
        // brackets counts as empty.
        return (!TextUtils.isEmpty(country_code) && !TextUtils.isEmpty(phone) && !newCompletePhone.equals(getOldPhone()));
    }
}
