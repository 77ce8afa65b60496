/*
 * Response model for a task as returned by the server, filled by Gson from the SerializedName
 * keys. It holds the id and timestamps, the start and deadline as combined datetime strings, and
 * the notification settings. It also has two celery_ Long values, a Long named template, and
 * nested lists of BlendResTaskChecklistItem and employee entries. Unlike the request classes it
 * has no separate date and time fields, so the datetime strings have no split counterparts here.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendResTask {
    /**
     * The id is a boxed Long, so a response without an id leaves it null. Compare ids with equals
     * rather than ==, because Long values outside the small cached range are separate objects; two
     * Long 1000 values from different responses are not ==.
     */
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("note")
    private String note;
    /**
     * created_date and last_update are kept as raw strings, and no parsing or time zone handling
     * happens in this class.
     */
    @Expose
    @SerializedName("created_date")
    private String created_date;
    @Expose
    @SerializedName("last_update")
    private String last_update;
    @Expose
    @SerializedName("start_datetime")
    private String start_datetime;
    @Expose
    @SerializedName("deadline_datetime")
    private String deadline_datetime;
    /**
     * These are an int and booleans, so a key missing from the response gives 0 or false, the same
     * as those values sent explicitly.
     */
    @Expose
    @SerializedName("send_notification_to")
    private int send_notification_to;
    @Expose
    @SerializedName("notification_at_start")
    private boolean notification_at_start;
    @Expose
    @SerializedName("notification_at_deadline")
    private boolean notification_at_deadline;
    /**
     * Both celery_ fields are Long, so each stays null when its key is missing or null, unlike the
     * primitive notification fields above.
     */
    @Expose
    @SerializedName("celery_notification_task_start")
    private Long celery_notification_task_start;
    @Expose
    @SerializedName("celery_notification_task_deadline")
    private Long celery_notification_task_deadline;
    @Expose
    @SerializedName("notification_minutes_before_deadline")
    private int notification_minutes_before_deadline;
    /**
     * Stored as a Long rather than a nested object, and null when the response has no template
     * value.
     */
    @Expose
    @SerializedName("template")
    private Long template;
    /**
     * A missing key leaves null here, not an empty list, so check for null before iterating. The
     * getters return the same list instance, not a copy.
     */
    @Expose
    @SerializedName("checklist_items")
    private List<BlendResTaskChecklistItem> checklist_items;
    @Expose
    @SerializedName("employees")
    private List<BlendResTaskEmployee> employees;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public String getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }

    public String getDeadline_datetime() {
        return deadline_datetime;
    }

    public void setDeadline_datetime(String deadline_datetime) {
        this.deadline_datetime = deadline_datetime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getSend_notification_to() {
        return send_notification_to;
    }

    public void setSend_notification_to(int send_notification_to) {
        this.send_notification_to = send_notification_to;
    }

    public boolean isNotification_at_start() {
        return notification_at_start;
    }

    public void setNotification_at_start(boolean notification_at_start) {
        this.notification_at_start = notification_at_start;
    }

    public boolean isNotification_at_deadline() {
        return notification_at_deadline;
    }

    public void setNotification_at_deadline(boolean notification_at_deadline) {
        this.notification_at_deadline = notification_at_deadline;
    }

    public int getNotification_minutes_before_deadline() {
        return notification_minutes_before_deadline;
    }

    public void setNotification_minutes_before_deadline(int notification_minutes_before_deadline) {
        this.notification_minutes_before_deadline = notification_minutes_before_deadline;
    }

    public Long getTemplate() {
        return template;
    }

    public void setTemplate(Long template) {
        this.template = template;
    }

    public Long getCelery_notification_task_start() {
        return celery_notification_task_start;
    }

    public void setCelery_notification_task_start(Long celery_notification_task_start) {
        this.celery_notification_task_start = celery_notification_task_start;
    }

    public Long getCelery_notification_task_deadline() {
        return celery_notification_task_deadline;
    }

    public void setCelery_notification_task_deadline(Long celery_notification_task_deadline) {
        this.celery_notification_task_deadline = celery_notification_task_deadline;
    }

    public List<BlendResTaskChecklistItem> getChecklist_items() {
        return checklist_items;
    }

    public void setChecklist_items(List<BlendResTaskChecklistItem> checklist_items) {
        this.checklist_items = checklist_items;
    }

    public List<BlendResTaskEmployee> getEmployees() {
        return employees;
    }

    public void setEmployees(List<BlendResTaskEmployee> employees) {
        this.employees = employees;
    }
}
