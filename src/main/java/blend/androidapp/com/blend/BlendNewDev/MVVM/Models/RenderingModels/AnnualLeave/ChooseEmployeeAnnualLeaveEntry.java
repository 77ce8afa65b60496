package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.AnnualLeave;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

import net.obdanor.template.database.User;

/**
 * One row of the list where a manager picks the employee to book annual leave for: the employee's
 * name, user and id. The row type's id is the adapter's view type.
 */
public class ChooseEmployeeAnnualLeaveEntry<T> extends BaseRenderingModelEntry<T> {

    public enum ChooseEmployeeAnnualLeaveType {
        EMPLOYEE_TYPE(1);

        private int id;

        ChooseEmployeeAnnualLeaveType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * An unknown id gives EMPLOYEE_TYPE.
         */
        public static ChooseEmployeeAnnualLeaveType fromId(int id) {
            for (ChooseEmployeeAnnualLeaveType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return EMPLOYEE_TYPE;
        }
    }

    private ChooseEmployeeAnnualLeaveType chooseEmployeeAnnualLeaveType;
    private String employeeName;
    private User user;
    /**
     * Boxed, so it stays null until set.
     */
    private Long userId;

    public ChooseEmployeeAnnualLeaveEntry(T data, Class<T> type, ChooseEmployeeAnnualLeaveType chooseEmployeeAnnualLeaveType) {
        super(data, type);
        this.chooseEmployeeAnnualLeaveType = chooseEmployeeAnnualLeaveType;
    }

    public ChooseEmployeeAnnualLeaveType getChooseEmployeeAnnualLeaveType() {
        return chooseEmployeeAnnualLeaveType;
    }

    public void setChooseEmployeeAnnualLeaveType(ChooseEmployeeAnnualLeaveType chooseEmployeeAnnualLeaveType) {
        this.chooseEmployeeAnnualLeaveType = chooseEmployeeAnnualLeaveType;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
