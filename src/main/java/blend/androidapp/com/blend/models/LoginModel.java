/*
 * Parcelable carrier for login input: phone, country code and password. All three are null after
 * the no-argument constructor until they are assigned directly.
 */
package blend.androidapp.com.blend.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginModel implements Parcelable {
    public String phone;
    public String countryCode;
    public String password;

    public LoginModel(){

    }

    /**
     * Parcel reads are positional, so the order phone, countryCode, password must match
     * writeToParcel exactly.
     */
    public LoginModel(Parcel in) {
        phone = in.readString();
        countryCode = in.readString();
        password = in.readString();
    }

    public static final Creator<LoginModel> CREATOR = new Creator<LoginModel>() {
        @Override
        public LoginModel createFromParcel(Parcel in) {
            return new LoginModel(in);
        }

        @Override
        public LoginModel[] newArray(int size) {
            return new LoginModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(countryCode);
        dest.writeString(password);
    }
}
