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

    /** A signed-in manager of a new bar, for tests in other packages (screens8d). */
    public static final class Manager {
        private final ScheduleSession session;

        Manager(ScheduleSession session) {
            this.session = session;
        }

        /** An authorised call straight to the backend, only for data a test is not about. */
        public String call(String method, String path, String json) throws Exception {
            return session.call(method, path, json);
        }

        /** The backend's schedule of the current week (made on first ask). */
        public JSONObject thisWeek() throws Exception {
            return ScheduleScreens.week(session, ScheduleScreens.thisWeek());
        }

        public long thisWeeksScheduleId() throws Exception {
            return ScheduleScreens.scheduleId(thisWeek());
        }

        /** A shift for every day of this week, one person each, made on the backend. */
        public void addShiftThisWeek(String name, String role, String from, String to) throws Exception {
            ScheduleScreens.addShift(session, ScheduleScreens.thisWeek(), name, role, from, to);
        }
    }

    public static Manager newManager(String name, String bar) throws Exception {
        return new Manager(ScheduleSession.newManager(name, bar));
    }

    /** The schedule screen as the main menu opens it. */
    public static android.app.Activity openSchedule() {
        return ScheduleWeekTest.openSchedule();
    }

    /** Opens the schedule, taps a row of its more-actions menu and returns the screen that row opens. */
    public static android.app.Activity openFromMoreMenu(String rowIdName) {
        android.app.Activity schedule = openSchedule();
        ScheduleSession.waitFor(() -> false, 1000); // the week's data arrives first
        ScheduleScreens.moreMenu(schedule, rowIdName);
        return ScheduleSession.follow(schedule, 2500);
    }

    /** Lets the app run (looper clock moving) until the condition holds. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
        return ScheduleSession.waitFor(condition, millis);
    }

    /** Runs the app for the given time, starting each activity it asks for; returns the one in front. */
    public static android.app.Activity follow(android.app.Activity current, long millis) {
        return ScheduleSession.follow(current, millis);
    }
}
