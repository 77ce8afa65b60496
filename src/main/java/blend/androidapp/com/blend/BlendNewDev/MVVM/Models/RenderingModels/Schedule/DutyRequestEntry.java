/*
 * Holds one duty request as plain mutable fields: several ids, a working date, a time range and a
 * date range, a weekday, a reason, raw int type and status codes, who added it, and its adapter
 * position. The dates and times are each kept both as a long and as a String. DUTY_REQUEST_TYPE
 * pairs each request kind and outcome with an int id and a readable label, and fromId turns a
 * stored id back into a constant. The constructor only passes the wrapped object and its class to
 * BaseRenderEntry. Every other field keeps Java's default of 0 or null until a setter runs, except
 * dutyRequestType, which starts as NOT_FOUND.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderEntry;

public class DutyRequestEntry<T> extends BaseRenderEntry<T> {

    /**
     * Ids run from 0 to 15 and each is used once, so fromId finds exactly one match in that range.
     * The approved, rejected and pending variants of one kind are not on consecutive ids: day off
     * is 1, 2 and 9.
     */
    public enum DUTY_REQUEST_TYPE{
        NOT_FOUND(0, "NOT FOUND ANY REQUEST"),
        APPROVED_DAY_OFF(1, "APPROVED DAY OFF"),
        REJECTED_DAY_OFF(2, "REJECTED DAY OFF"),
        APPROVED_AUTOMATIC_DAY_OFF(3, "APPROVED AUTOMATIC DAY OFF"),
        REJECTED_AUTOMATIC_DAY_OFF(4, "REJECTED AUTOMATIC DAY OFF"),
        APPROVED_ANNUAL_LEAVE(5, "APPROVED ANNUAL LEAVE"),
        REJECTED_ANNUAL_LEAVE(6, "REJECTED ANNUAL LEAVE"),
        APPROVED_PART_TIME(7, "APPROVED PART TIME"),
        REJECTED_PART_TIME(8, "REJECTED PART TIME"),
        PENDING_DAY_OFF(9, "PENDING DAY OFF"),
        PENDING_AUTOMATIC_DAY_OFF(10, "PENDING AUTOMATIC DAY OFF"),
        PENDING_ANNUAL_LEAVE(11, "PENDING ANNUAL LEAVE"),
        PENDING_PART_TIME(12, "PENDING PART TIME"),
        APPROVED_AUTOMATIC_PART_TIME(13, "APPROVED AUTOMATIC PART TIME"),
        REJECTED_AUTOMATIC_PART_TIME(14, "REJECTED AUTOMATIC PART TIME"),
        PENDING_AUTOMATIC_PART_TIME(15, "PENDING AUTOMATIC PART TIME");

        private int id;
        /**
         * getName returns this spaced label, such as "APPROVED DAY OFF". The built-in Enum name()
         * still returns the constant identifier APPROVED_DAY_OFF.
         */
        private String name;

        DUTY_REQUEST_TYPE(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        /**
         * Any id outside 0 to 15, such as -1 or 16, returns NOT_FOUND, the same constant as id 0.
         * This method never returns null.
         */
        public static DUTY_REQUEST_TYPE fromId(int id){
            for (DUTY_REQUEST_TYPE dtype : values()){
                if (dtype.getId() == id)
                    return dtype;
            }
            return DUTY_REQUEST_TYPE.NOT_FOUND;
        }
    }

    /**
     * Separate from employeeDutyId and backendId; nothing here derives one from another.
     */
    private long id;
    private long employeeDutyId;
    private long backendId;
    /**
     * Each long below has a matching String field, and the two are stored independently. Setting
     * from_time leaves from_time_string untouched, so callers must fill both forms themselves.
     */
    private long working_date_millis;
    private long from_time;
    private long until_time;
    private long start_date;
    private long return_date;
    private String from_time_string;
    private String until_time_string;
    private String start_date_string;
    private String return_date_string;
    private String working_date_string;
    private String week_day;
    private String reason_for_request;
    /**
     * Raw int codes. Setting them does not change dutyRequestType, so the enum field reflects
     * these values only if the caller also calls setDutyRequestType.
     */
    private int request_type;
    private int status;
    private long added_by;
    /**
     * Kept as an int rather than a boolean, and the code puts no range on it.
     */
    private int added_by_manager;
    /**
     * The constructor does not set this, so it reads 0 until setPositionInAdapter is called. That
     * is indistinguishable from a real first position.
     */
    private int positionInAdapter;
    /**
     * Starts as NOT_FOUND, the same value fromId returns for an unknown id.
     */
    private DUTY_REQUEST_TYPE dutyRequestType = DUTY_REQUEST_TYPE.NOT_FOUND;

    public DutyRequestEntry(T object, Class<T> typeParameterClass) {
        super(object, typeParameterClass);
    }

    public String getWorking_date_string() {
        return working_date_string;
    }

    public void setWorking_date_string(String working_date_string) {
        this.working_date_string = working_date_string;
    }

    public String getWeek_day() {
        return week_day;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEmployeeDutyId() {
        return employeeDutyId;
    }

    public void setEmployeeDutyId(long employeeDutyId) {
        this.employeeDutyId = employeeDutyId;
    }

    public long getBackendId() {
        return backendId;
    }

    public void setBackendId(long backendId) {
        this.backendId = backendId;
    }

    public long getWorking_date_millis() {
        return working_date_millis;
    }

    public void setWorking_date_millis(long working_date_millis) {
        this.working_date_millis = working_date_millis;
    }

    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public long getReturn_date() {
        return return_date;
    }

    public void setReturn_date(long return_date) {
        this.return_date = return_date;
    }

    public long getFrom_time() {
        return from_time;
    }

    public void setFrom_time(long from_time) {
        this.from_time = from_time;
    }

    public long getUntil_time() {
        return until_time;
    }

    public void setUntil_time(long until_time) {
        this.until_time = until_time;
    }

    public String getReason_for_request() {
        return reason_for_request;
    }

    public void setReason_for_request(String reason_for_request) {
        this.reason_for_request = reason_for_request;
    }

    public int getRequest_type() {
        return request_type;
    }

    public void setRequest_type(int request_type) {
        this.request_type = request_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAdded_by() {
        return added_by;
    }

    public void setAdded_by(long added_by) {
        this.added_by = added_by;
    }

    public int getAdded_by_manager() {
        return added_by_manager;
    }

    public void setAdded_by_manager(int added_by_manager) {
        this.added_by_manager = added_by_manager;
    }

    public int getPositionInAdapter() {
        return positionInAdapter;
    }

    public void setPositionInAdapter(int positionInAdapter) {
        this.positionInAdapter = positionInAdapter;
    }

    public DUTY_REQUEST_TYPE getDutyRequestType() {
        return dutyRequestType;
    }

    public void setDutyRequestType(DUTY_REQUEST_TYPE dutyRequestType) {
        this.dutyRequestType = dutyRequestType;
    }

    public String getFrom_time_string() {
        return from_time_string;
    }

    public void setFrom_time_string(String from_time_string) {
        this.from_time_string = from_time_string;
    }

    public String getUntil_time_string() {
        return until_time_string;
    }

    public void setUntil_time_string(String until_time_string) {
        this.until_time_string = until_time_string;
    }

    public String getStart_date_string() {
        return start_date_string;
    }

    public void setStart_date_string(String start_date_string) {
        this.start_date_string = start_date_string;
    }

    public String getReturn_date_string() {
        return return_date_string;
    }

    public void setReturn_date_string(String return_date_string) {
        this.return_date_string = return_date_string;
    }
}
