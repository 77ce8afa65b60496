package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import org.json.JSONArray;
import org.json.JSONObject;

/** Test data of the schedule package for tests in other packages (day details). */
public final class ScheduleTestAccess {
    private ScheduleTestAccess() {
    }

    /**
     * A new manager (signed in) whose bar's current week has a published 09:00-17:00 shift each day,
     * with the manager on it at {@code hourlyRate} per hour (payment frequency 2). Returns the manager's employee id.
     */
    public static long publishedWeekForManager(String name, String bar, double hourlyRate) throws Exception {
        ScheduleSession s = ScheduleSession.newManager(name, bar);
        long employee = ScheduleScreens.managerEmployeeId(s);
        JSONObject pay = new JSONArray(s.call("GET", "api/payroll/employee_payroll/", null)).getJSONObject(0);
        s.call("PUT", "api/payroll/employee_payroll/", "[" + pay.put("payment_amount", hourlyRate).put("payment_frequency", 2) + "]");
        long schedule = ScheduleScreens.addShift(s, ScheduleScreens.thisWeek(), "Day bar", "Bartender", "09:00", "17:00");
        ScheduleScreens.assignAll(s, ScheduleScreens.thisWeek(), employee);
        ScheduleScreens.publish(s, schedule);
        return employee;
    }
}
