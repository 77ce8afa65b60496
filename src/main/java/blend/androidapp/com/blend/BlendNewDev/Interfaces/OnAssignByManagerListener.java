package blend.androidapp.com.blend.BlendNewDev.Interfaces;

/**
 * Told when a manager's assignment of leave to an employee needs the employee's total annual
 * leave days set first.
 */
public interface OnAssignByManagerListener {
    void onAnnualLeaveNeedsUpdateTotalDays(Long employeeId);
}
