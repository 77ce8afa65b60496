package blend.androidapp.com.blend.BlendNewDev.Interfaces;

/**
 * Implemented by the schedule screen hosting the employee view of a week.
 */
public interface OnEmployeeViewListener {
    /**
     * The labour cost / sales figure of an employee's row was tapped.
     */
    void onEmployeeCostSalesClick(Long employeeId);
}
