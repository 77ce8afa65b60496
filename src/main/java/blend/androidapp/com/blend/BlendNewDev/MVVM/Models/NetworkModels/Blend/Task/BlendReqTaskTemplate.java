/*
 * Request body describing a task template, sent through Gson. It has name, type, assignment,
 * deadline and notification fields like those of BlendReqTask, but no combined start or deadline
 * datetime strings. It also carries three nested lists (employees, roles, checklist items) and
 * seven recurring_ flags keyed mo, tu, we, th, fr, sa and su. Every field maps to its JSON key
 * through SerializedName, and each getter and setter reads or replaces one field.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlendReqTaskTemplate {
    /**
     * The id is a boxed Long, so it can be null; with Gson's default settings a null id is left
     * out of the written JSON.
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
     * Assignment and deadline are split into separate date and time strings with no combined
     * datetime field, and nothing here parses or validates them.
     */
    @Expose
    @SerializedName("assignment_time")
    private String assignment_time;
    @Expose
    @SerializedName("assignment_date")
    private String assignment_date;
    @Expose
    @SerializedName("deadline_time")
    private String deadline_time;
    @Expose
    @SerializedName("deadline_date")
    private String deadline_date;
    /**
     * The notification settings are primitives, so they are always written and default to 0 or
     * false when never set.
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
     * An int with no bounds enforced here, so whatever the caller sets, including a negative
     * value, is sent.
     */
    @Expose
    @SerializedName("notification_minutes_before_deadline")
    private int notification_minutes_before_deadline;
    /**
     * The three lists are sent as nested JSON arrays, and a null list is omitted rather than sent
     * as an empty array. The getters hand back the stored list itself, so edits made through them
     * change the payload.
     */
    @Expose
    @SerializedName("employees")
    private List<BlendReqTaskTemplateEmployee> employees;
    /**
     * roles has its own element type, separate from the employee list, so both lists can be set on
     * their own in the same request.
     */
    @Expose
    @SerializedName("roles")
    private List<BlendReqTaskTemplateRole> roles;
    @Expose
    @SerializedName("checklist_items")
    private List<BlendReqTaskTemplateChecklistItem> checklist_items;

    /**
     * The explicit false on each recurring flag equals Java's default, so a template built without
     * calling any recurring setter is written with all seven flags false.
     */
    @Expose
    @SerializedName("recurring_mo")
    private boolean recurring_mo=false;
    @Expose
    @SerializedName("recurring_tu")
    private boolean recurring_tu=false;
    @Expose
    @SerializedName("recurring_we")
    private boolean recurring_we=false;
    @Expose
    @SerializedName("recurring_th")
    private boolean recurring_th=false;
    @Expose
    @SerializedName("recurring_fr")
    private boolean recurring_fr=false;
    @Expose
    @SerializedName("recurring_sa")
    private boolean recurring_sa=false;
    @Expose
    @SerializedName("recurring_su")
    private boolean recurring_su=false;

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

    public List<BlendReqTaskTemplateEmployee> getEmployees() {
        return employees;
    }

    public void setEmployees(List<BlendReqTaskTemplateEmployee> employees) {
        this.employees = employees;
    }

    public List<BlendReqTaskTemplateRole> getRoles() {
        return roles;
    }

    public void setRoles(List<BlendReqTaskTemplateRole> roles) {
        this.roles = roles;
    }

    /**
     * Returns the checklist list itself, so a caller that receives null must call
     * setChecklist_items before adding entries.
     */
    public List<BlendReqTaskTemplateChecklistItem> getChecklist_items() {
        return checklist_items;
    }

    public void setChecklist_items(List<BlendReqTaskTemplateChecklistItem> checklist_items) {
        this.checklist_items = checklist_items;
    }

    /**
     * Setting one flag leaves the other six untouched, so several can be true at once; for
     * example, setting mo and fr gives a payload with just those two true.
     */
    public boolean isRecurring_mo() {
        return recurring_mo;
    }

    public void setRecurring_mo(boolean recurring_mo) {
        this.recurring_mo = recurring_mo;
    }

    public boolean isRecurring_tu() {
        return recurring_tu;
    }

    public void setRecurring_tu(boolean recurring_tu) {
        this.recurring_tu = recurring_tu;
    }

    public boolean isRecurring_we() {
        return recurring_we;
    }

    public void setRecurring_we(boolean recurring_we) {
        this.recurring_we = recurring_we;
    }

    public boolean isRecurring_th() {
        return recurring_th;
    }

    public void setRecurring_th(boolean recurring_th) {
        this.recurring_th = recurring_th;
    }

    public boolean isRecurring_fr() {
        return recurring_fr;
    }

    public void setRecurring_fr(boolean recurring_fr) {
        this.recurring_fr = recurring_fr;
    }

    public boolean isRecurring_sa() {
        return recurring_sa;
    }

    public void setRecurring_sa(boolean recurring_sa) {
        this.recurring_sa = recurring_sa;
    }

    public boolean isRecurring_su() {
        return recurring_su;
    }

    public void setRecurring_su(boolean recurring_su) {
        this.recurring_su = recurring_su;
    }
}
