/*
 * Parcelable holder for a contact's first, last and display names plus a phone number and country
 * code. Names come from the three-argument constructor or setName, the phone parts only from
 * setPhone, and any field not set stays null.
 */
package blend.androidapp.com.blend.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FullNamePhone implements Parcelable {

    public FullNamePhone(String firstName,String lastName,String displayName){
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
    }

    /**
     * Leaves every field null until setName and setPhone fill them.
     */
    public FullNamePhone(){

    }

    public String firstName;
    public String lastName;
    public String displayName;
    public String phoneNumber;
    public String countryCode;

    /**
     * Takes the country code first and the number second, the reverse of the field declaration
     * order.
     */
    public void setPhone(String countryCode,String phoneNumber){
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    public void setName(String firstName,String lastName, String displayName){
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them. Changing one side
     * without the other shifts every later field.
     */
    protected FullNamePhone(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        displayName = in.readString();
        phoneNumber = in.readString();
        countryCode = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(displayName);
        dest.writeString(phoneNumber);
        dest.writeString(countryCode);
    }

    public static final Creator<FullNamePhone> CREATOR = new Creator<FullNamePhone>() {
        @Override
        public FullNamePhone createFromParcel(Parcel in) {
            return new FullNamePhone(in);
        }

        @Override
        public FullNamePhone[] newArray(int size) {
            return new FullNamePhone[size];
        }
    };
}
