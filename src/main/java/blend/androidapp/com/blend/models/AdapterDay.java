/*
 * Parcelable value that NewShiftModel keeps one per weekday in its adapterDays list, filling day
 * and count by index and carrying the list inside its own parcel. The display strings and
 * isHiddenDay come only from the eight-argument constructor or from direct field writes.
 */
package blend.androidapp.com.blend.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row per weekday: a count plus display strings. The parcel order must stay count, isFocused,
 * dayName, startTime, endTime, startTimeSplit, endTimeSplit, isHiddenDay, day in both the parcel
 * constructor and writeToParcel.
 */
public class AdapterDay implements Parcelable {
    public int count = 0;
    public Day day = Day.MONDAY;

    public String dayName = "";
    public String startTime = "";
    public String endTime = "";
    public String startTimeSplit = "";
    public String endTimeSplit = "";
    public boolean isHiddenDay = false;
    /**
     * Neither constructor sets this, so it starts false; only the parcel constructor restores a
     * true value.
     */
    public boolean isFocused;

    /**
     * Leaves every display string empty and isHiddenDay false. NewShiftModel builds its seven days
     * with this constructor, using a count of 0.
     */
    public AdapterDay(int count, Day day) {
        this.count = count;
        this.day = day;
    }

    public AdapterDay(int count, Day day, String dayName, String startTime, String endTime, String startTimeSplit, String endTimeSplit, boolean isHiddenDay) {
        this.count = count;
        this.day = day;
        this.dayName = dayName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startTimeSplit = startTimeSplit;
        this.endTimeSplit = endTimeSplit;
        this.isHiddenDay = isHiddenDay;

    }

    public static final Creator<AdapterDay> CREATOR = new Creator<AdapterDay>() {
        @Override
        public AdapterDay createFromParcel(Parcel in) {
            return new AdapterDay(in);
        }

        @Override
        public AdapterDay[] newArray(int size) {
            return new AdapterDay[size];
        }
    };

    /**
     * day travels through Java serialization rather than as a Parcelable and is cast back to Day
     * on read. The two booleans are stored as bytes, where any non-zero byte reads as true.
     */
    protected AdapterDay(Parcel in) {
        count = in.readInt();
        isFocused = in.readByte() != 0;
        dayName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        startTimeSplit = in.readString();
        endTimeSplit = in.readString();
        isHiddenDay = in.readByte() != 0;
        day = (Day) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeByte((byte) (isFocused ? 1 : 0));
        dest.writeString(dayName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(startTimeSplit);
        dest.writeString(endTimeSplit);
        dest.writeByte((byte) (isHiddenDay ? 1 : 0));
        dest.writeSerializable(day);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
