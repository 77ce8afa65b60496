package blend.androidapp.com.blend.BlendNewDev.Common.BarHelpers;

import net.obdanor.template.database.Bar;
import net.obdanor.template.database.MyProfile;

public class BarUtils {
    public static boolean isTimeNeedsToBeHide() {
        Bar bar = MyProfile.getMyBar();
        if(MyProfile.isBarOwner() || MyProfile.isManager()){
            return false;
        }

        return bar != null && bar.getHide_shift_times();
    }
}
