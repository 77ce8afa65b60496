/*
 * Holds the editable values of a day shift and its role in public fields and passes them between
 * Android components as a Parcelable. An instance is filled from defaults, from a DayShift record,
 * or from a Parcel written by writeToParcel. The Parcel path works only while the read order in
 * the Parcel constructor matches the write order exactly. setRoleById looks up a role through the
 * application's database session and copies its name.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.RoleDao;

public class EditDayShiftModel implements Parcelable {

    /**
     * -1 is the no-id marker; roleId uses the same -1 marker in both the default and the DayShift
     * constructors.
     */
    public Long dayShiftId = -1L;
    public String nameOfShift;
    public long startingTime;
    public long finishingTime;
    public long startingSplitTime;
    public long finishingSplitTime;
    public int break_time = 0;
    public int isSplitShiftSwitchOn;
    public Long roleId = -1L;
    public String roleName;

    public EditDayShiftModel() {
        dayShiftId = -1L;
        nameOfShift = "";
        startingTime = 0;
        finishingTime = 0;
        startingSplitTime = 0;
        finishingSplitTime = 0;
        break_time = 0;
        isSplitShiftSwitchOn = 0;
        roleId = -1L;
        roleName = "";
    }



    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field in
     * only one of the two places shifts every later value.
     */
    public EditDayShiftModel(Parcel in) {
        dayShiftId = in.readLong();
        nameOfShift = in.readString();
        startingTime = in.readLong();
        finishingTime = in.readLong();
        startingSplitTime = in.readLong();
        finishingSplitTime = in.readLong();
        break_time = in.readInt();
        isSplitShiftSwitchOn = in.readInt();
        roleId = in.readLong();
        roleName = in.readString();
    }

    /**
     * Copies the name, times and break from the record, but resets the split-shift switch to 0,
     * the role id to -1 and the role name to empty, so a role has to be attached afterwards with
     * setRoleById.
     */
    public EditDayShiftModel(DayShift dayShift) {
        dayShiftId = dayShift.getId();
        nameOfShift = dayShift.getShift_name();
        startingTime = dayShift.getStart_time_ms();
        finishingTime = dayShift.getEnd_time_ms();
        startingSplitTime = dayShift.getStart_time_split_ms();
        finishingSplitTime = dayShift.getEnd_time_split_ms();
        break_time = dayShift.getBreak_time();
        isSplitShiftSwitchOn = 0;
        roleId = -1L;
        roleName = "";
    }

    public static final Creator<EditDayShiftModel> CREATOR = new Creator<EditDayShiftModel>() {
        @Override
        public EditDayShiftModel createFromParcel(Parcel in) {
            return new EditDayShiftModel(in);
        }

        @Override
        public EditDayShiftModel[] newArray(int size) {
            return new EditDayShiftModel[size];
        }
    };

    /**
     * Queries the Role table for the row whose Id equals roleId, then stores the id and that row's
     * name together so both fields describe the same role.
     */
    public void setRoleById(Long roleId) {

        Role role = CocoonApplication.getInstance().getDaoSession().getRoleDao()
                .queryBuilder().where(RoleDao.Properties.Id.eq(roleId)).unique();
        this.roleId = roleId;
        this.roleName = role.getName();
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order from here down is the contract the Parcel constructor reads back; dayShiftId
        // and roleId are boxed Longs and are unboxed by writeLong.
        parcel.writeLong(dayShiftId);
        parcel.writeString(nameOfShift);
        parcel.writeLong(startingTime);
        parcel.writeLong(finishingTime);
        parcel.writeLong(startingSplitTime);
        parcel.writeLong(finishingSplitTime);
        parcel.writeInt(break_time);
        parcel.writeInt(isSplitShiftSwitchOn);
        parcel.writeLong(roleId);
        parcel.writeString(roleName);
    }

    /**
     * No file descriptors are written into the Parcel, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
