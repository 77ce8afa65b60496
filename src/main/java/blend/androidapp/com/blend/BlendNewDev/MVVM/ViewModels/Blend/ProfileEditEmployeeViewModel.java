/*
 * Supports editing an employee's phone number. It loads the stored phone for a user, remembers it
 * as the old phone, and enables the resend invitation action only when the entered number differs
 * from it. The resend itself is a POST delegated to the profile edit employee repository.
 * getUserPhoneViewInitData has to run before isUserResendInviteButtonEnabled, because until then
 * oldPhone is empty and any non-empty number counts as changed.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileEditEmployee.BlendReqResendInvitation;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;
import blend.androidapp.com.blend.models.LoginModel;

import net.obdanor.template.database.User;

public class ProfileEditEmployeeViewModel extends BaseViewModel {

    private String oldPhone = "";

    public ProfileEditEmployeeViewModel(@NonNull Application application) {
        super(application);
    }


    public String getOldPhone() {
        return oldPhone;
    }

    public void setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
    }
    //    -------------- POST -------------
    public LiveData<Resource<BlendResponse>> apiPostResendInvitation(BlendReqResendInvitation request) {
        return mRepository.getProfileEditEmployeeRepository().apiPostResendInvitation(request);
    }


    /**
     * With no User for the id, returns an empty LoginModel and leaves oldPhone unchanged.
     * Otherwise, with code 44 and number 7700900000, countryCode becomes "+44" and oldPhone
     * becomes "+447700900000".
     */
    public LoginModel getUserPhoneViewInitData(@NonNull Long userId) {
        LoginModel loginModel = new LoginModel();
        User profile = User.getUser(userId);
        if (profile != null) {
            loginModel.countryCode = "+"+ profile.getPhone_number_country_code();
            loginModel.phone= profile.getPhone_number_national_number();
            setOldPhone(loginModel.countryCode+loginModel.phone);
        }
        return loginModel;
    }

    public boolean isUserResendInviteButtonEnabled(@NonNull  String phoneCountryCode,@NonNull  String phoneNumber) {
        String gotFullPhone = "";
        if (phoneCountryCode != null && phoneNumber != null) {
            // Removes whitespace, parentheses and hyphens but keeps "+": inputs "+44" and "(770)
            // 090-0000" give "+447700900000", which equals the old phone above, so the method
            // returns false. A code typed without "+" never matches the stored old phone.
            phoneCountryCode = phoneCountryCode.replaceAll("\\s+", "").trim().replaceAll("[()-]", "");
            phoneNumber = phoneNumber.replaceAll("\\s+", "").trim().replaceAll("[()-]", "");
            gotFullPhone = phoneCountryCode + phoneNumber;
        }

        return !TextUtils.isEmpty(phoneCountryCode) && !TextUtils.isEmpty(phoneNumber)
                && !gotFullPhone.equals(getOldPhone());

    }
}
