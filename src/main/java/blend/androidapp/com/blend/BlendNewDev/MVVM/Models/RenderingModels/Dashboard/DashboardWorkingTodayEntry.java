/*
 * Holds one dashboard row about working today, tagged with a type that tells whether it shows a
 * user not working, a user working, or an invite. The row also records whether times use 24-hour
 * format. It extends BaseRenderingModelEntry, whose constructor gets the cached object and its
 * class.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Dashboard;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

public class DashboardWorkingTodayEntry<T> extends BaseRenderingModelEntry<T> {


    /**
     * Ids run from 1 to 3, so they can be stored as numbers and turned back with fromId.
     */
    public enum WorkingTodayType {

        UserNotWorking(1),
        UserWorking(2),
        Invite(3);

        private int id;

        WorkingTodayType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the constant whose id matches and otherwise UserNotWorking. For example,
         * fromId(2) gives UserWorking, while fromId(0) or fromId(4) gives UserNotWorking.
         */
        public static WorkingTodayType fromId(int id) {
            for (WorkingTodayType type : WorkingTodayType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return UserNotWorking;
        }
    }

    private WorkingTodayType workingTodayType = WorkingTodayType.UserNotWorking;

    public WorkingTodayType getWorkingTodayType() {
        return workingTodayType;
    }

    public void setWorkingTodayType(WorkingTodayType workingTodayType) {
        this.workingTodayType = workingTodayType;
    }

    /**
     * Defaults to false until the setter turns it on.
     */
    private boolean has24HFormat = false;

    public boolean isHas24HFormat() {
        return has24HFormat;
    }

    public void setHas24HFormat(boolean has24HFormat) {
        this.has24HFormat = has24HFormat;
    }

    /**
     * The given type replaces the field default after the base constructor has run; a null
     * argument is stored as is.
     */
    public DashboardWorkingTodayEntry(T cachedObject, Class<T> clazz, WorkingTodayType workingTodayType) {
        super(cachedObject, clazz);
        this.workingTodayType = workingTodayType;
    }
}
