/*
 * Builds the server endpoint URLs for network calls from one base address, MAIN_URL. Most
 * constants are complete URLs that begin with MAIN_URL. A few hold only a path or a path suffix,
 * and the static methods join these with a numeric ID. Base paths end with a slash and suffixes
 * begin with one, so each ID sits between two slashes. For example, scheduleStatus(7) gives
 * MAIN_URL + /api/shifts/manager/schedule/7/status/.
 */
package blend.androidapp.com.blend.utilities.network;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.ServerSettings;

/*This is class for storing links of Network calls*/
public class Url {

    /**
     * Base for every absolute endpoint below; constants built from it already contain the host.
     * Read from the server setting (ServerSettings) when this class loads.
     */
    public static final String MAIN_URL = ServerSettings.getServerUrl();
    /**
     * This and every other URL here is built from MAIN_URL, which is final. The constants and the
     * builder methods therefore share one base address once the class has loaded.
     */
    public static final String INVITE_EMPLOYEE = MAIN_URL + "/api/bars/invite_employee/";
    public static final String EMPLOYEE = MAIN_URL + "/api/bars/employee/";
    public static final String ROLES = MAIN_URL + "/api/bars/roles/";
    public static final String EMPLOYEE_PARTIAL_UPDATE = MAIN_URL + "/api/bars/employee/partial_update/";
    public static final String OFF_DUTIES = MAIN_URL + "/api/shifts/manager/duty_requests/";

    public static final String MY_EMPLOYEE_PROFILE = MAIN_URL + "/api/bars/employee_profile/my/";
    public static final String VERIFY_EMAIL = MAIN_URL + "/api/accounts/verify_email/";
    public static final String MANAGER_SCHEDULE = MAIN_URL + "/api/shifts/manager/schedule/";
    /**
     * A path without a host. getShiftDetailsUrl puts MAIN_URL in front of it.
     */
    public static final String SHIFT_DETAILS = "/api/shifts/employee/shift_details/";
    public static final String UPDATE_EMAIL = MAIN_URL + "/api/bars/update_email/";
    public static final String SHIFT_TEMPLATES = MAIN_URL + "/api/shifts/manager/shift_templates/";

    /**
     * A path without a host, the same path that MANAGER_SCHEDULE uses. getSwapEmployees puts
     * MAIN_URL in front of it.
     */
    public static final String SWAP_EMPLOYEES = "/api/shifts/manager/schedule/";
    public static final String EXPORT_REPORTS_MANAGER_BAR_SHIFT = MAIN_URL + "/api/shifts/manager/reports/export_bar_shifts/";
    public static final String EXPORT_REPORTS_EMPLOYEE_MY_SHIFT = MAIN_URL + "/api/shifts/employee/reports/export_my_shifts/";
    public static final String SET_OFF_DUTY = MAIN_URL + "/api/shifts/manager/duty_requests/set_offduty/";
    public static final String SET_AUTOMATICALLY_OFF_DUTY = MAIN_URL + "/api/shifts/manager/duty_requests/set_automaticoffduty/";
    public static final String SET_AVAILABLE_IGNORE = MAIN_URL + "/api/shifts/manager/duty_requests/set_available/";

    public static final String REVIEW_REQUEST = "/review_request/";




    /**
     * For scheduleID 42 this gives MAIN_URL + /api/shifts/manager/schedule/42/swap_employees/.
     */
    public static String getSwapEmployees(long scheduleID) {
        return MAIN_URL + SWAP_EMPLOYEES + scheduleID + "/swap_employees/";
    }


    /**
     * Takes a boxed Long, so string concatenation writes a null ID into the path as the text null.
     */
    public static String deleteShiftTemplate(Long shiftTemplateID) {
        return MAIN_URL + "/api/shifts/manager/shift_templates/" + shiftTemplateID + "/";
    }


    public static final String SCHEDULE_STATUS = "/status/";


    public static String scheduleStatus(long scheduleID) {
        return MANAGER_SCHEDULE + scheduleID + SCHEDULE_STATUS;
    }


    public static final String EMPLOYEES_FOR_SHIFT = "/employees_for_shift/";


    public static String employeesForShift(long scheduleID) {
        return MANAGER_SCHEDULE + scheduleID + EMPLOYEES_FOR_SHIFT;
    }

    public static final String MANUAL_ASSIGNMENT = "/manual_assignment/";


    public static final String ENABLE_EDITING_MODE_SIMPLE = "/enable_editing_mode_simple/";


    public static String enableEditingMode(long scheduleID) {
        return MANAGER_SCHEDULE + scheduleID + ENABLE_EDITING_MODE_SIMPLE;
    }

    public static final String DISABLE = "/disable/";



    /**
     * Pads month and day to two digits, but only when they are a single character. Month 3 and day
     * 7 give .../shift_details/{year}/03/07/, while 12 stays 12. The year is written unpadded.
     */
    public static String getShiftDetailsUrl(int year, int month, int day) {

        String monthString = String.valueOf(month);
        if (monthString.length() == 1) {
            monthString = "0" + monthString;
        }
        String dayString = String.valueOf(day);
        if (dayString.length() == 1) {
            dayString = "0" + dayString;
        }


        return MAIN_URL + SHIFT_DETAILS + year + "/" + monthString + "/" + dayString + "/";
    }

    public static String getEmployeeUpdateUrl(long employeeID) {
        return EMPLOYEE_PARTIAL_UPDATE + employeeID + "/";
    }

    /**
     * For employeeID 5 this gives MAIN_URL + /api/bars/employee/5/disable/.
     */
    public static String getDisableEmployeeUrl(long employeeID) {
        return EMPLOYEE + employeeID + DISABLE;
    }

    public static String updateRole(long roleID) {
        return MAIN_URL + "/api/bars/roles/" + roleID + "/";
    }

    /**
     * For requestID 9 this gives MAIN_URL + /api/shifts/manager/duty_requests/9/review_request/.
     */
    public static String getReviewRequestForID(long requestID) {
        return MAIN_URL + "/api/shifts/manager/duty_requests/" + requestID + REVIEW_REQUEST;
    }


}
