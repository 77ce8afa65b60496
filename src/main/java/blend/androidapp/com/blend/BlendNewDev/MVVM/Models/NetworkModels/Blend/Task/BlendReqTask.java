/*
 * Request body for sending a task to the server, serialized by Gson through the SerializedName
 * keys. It holds the task's name and type, its assignment, start and deadline times as separate
 * date, time and combined datetime strings, notification settings, and two nested lists of
 * employee and checklist entries. Nothing here converts or checks values, so whatever the caller
 * sets is written as is.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendReqTask {
    /**
     * The id is a boxed Long so it can be null; Gson by default omits null fields when writing, so
     * a task without an id is sent with no id key at all.
     */
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("type")
    private int type;
    /**
     * The date, time and datetime values are plain strings whose format is whatever the caller
     * writes. This class does not keep the separate and combined forms in step, so setting one
     * leaves the others unchanged.
     */
    @Expose
    @SerializedName("assignment_time")
    private String assignment_time;
    @Expose
    @SerializedName("assignment_date")
    private String assignment_date;
    @Expose
    @SerializedName("start_datetime")
    private String start_datetime;
    @Expose
    @SerializedName("deadline_time")
    private String deadline_time;
    @Expose
    @SerializedName("deadline_date")
    private String deadline_date;
    @Expose
    @SerializedName("deadline_datetime")
    private String deadline_datetime;
    /**
     * The primitive int and boolean notification fields can never be null, so they are always
     * written, and an unset one goes out as 0 or false.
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
     * Sent as an int with no range check here, so a negative number set by the caller is passed
     * through unchanged.
     */
    @Expose
    @SerializedName("notification_minutes_before_deadline")
    private int notification_minutes_before_deadline;
    /**
     * The getters return the stored list itself, not a copy, so adding to it after setEmployees
     * changes what is serialized; a null list is left out of the JSON.
     */
    @Expose
    @SerializedName("employees")
    private List<BlendReqTaskEmployee> employees;
    @Expose
    @SerializedName("checklist_items")
    private List<BlendReqTaskItem> checklist_items;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAssignment_time() {
        return assignment_time;
    }

    public void setAssignment_time(String assignment_time) {
        this.assignment_time = assignment_time;
    }

    public String getAssignment_date() {
        return assignment_date;
    }

    public void setAssignment_date(String assignment_date) {
        this.assignment_date = assignment_date;
    }

    public String getDeadline_time() {
        return deadline_time;
    }

    public void setDeadline_time(String deadline_time) {
        this.deadline_time = deadline_time;
    }

    public String getDeadline_date() {
        return deadline_date;
    }

    public void setDeadline_date(String deadline_date) {
        this.deadline_date = deadline_date;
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

    public List<BlendReqTaskEmployee> getEmployees() {
        return employees;
    }

    public void setEmployees(List<BlendReqTaskEmployee> employees) {
        this.employees = employees;
    }

    public List<BlendReqTaskItem> getChecklist_items() {
        return checklist_items;
    }

    public void setChecklist_items(List<BlendReqTaskItem> checklist_items) {
        this.checklist_items = checklist_items;
    }
}
