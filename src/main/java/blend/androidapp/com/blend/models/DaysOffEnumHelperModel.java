/*
 * Pairs a list of DayOffModel records with a MyProfile so both can be passed as one object. It
 * stores the given references unchanged and has no logic of its own.
 */
package blend.androidapp.com.blend.models;

import java.util.List;

import net.obdanor.template.database.DayOffModel;
import net.obdanor.template.database.MyProfile;

public class DaysOffEnumHelperModel {

    public List<DayOffModel> dayOffModelList;
    public MyProfile myProfile;



    public DaysOffEnumHelperModel(List<DayOffModel> dayOffModelList,MyProfile myProfile){
        this.dayOffModelList = dayOffModelList;
        this.myProfile = myProfile;

    }
}
