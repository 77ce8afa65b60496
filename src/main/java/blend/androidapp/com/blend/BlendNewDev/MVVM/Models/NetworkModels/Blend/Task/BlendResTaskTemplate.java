/*
 * Maps a task template record from JSON onto Java fields through Gson, with each @SerializedName
 * giving the exact snake_case key it reads and writes. Numeric settings such as type, notification
 * target and minute offset are plain ints, and dates and times stay unparsed strings. Employees,
 * roles and checklist items are nested lists of their own model types. The getters and setters
 * only read and write the fields, so any validation or date parsing must happen in the caller.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson can build instances through the implicit no-arg constructor, so field initializers run
 * before JSON values are copied in. A key missing from the payload leaves its field at the
 * initializer or the Java default.
 */
public class BlendResTaskTemplate
{
    /**
     * A boxed Long, so it stays null when the JSON has no "id" key, unlike the int fields, which
     * stay 0.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private int type;
    /**
     * Kept as the raw JSON string with no format check, so parsing the assignment and deadline
     * strings is left to whoever reads them.
     */
    @SerializedName("assignment_time")
    @Expose
    private String assignment_time;
    @SerializedName("assignment_date")
    @Expose
    private String assignment_date;

    /**
     * The seven recurring_* flags start false, so keys the payload leaves out stay false. For
     * example, JSON that sets only recurring_mo and recurring_fr to true gives an object where
     * just those two getters return true.
     */
    @SerializedName("recurring_mo")
    @Expose
    private boolean recurring_mo = false;
    @SerializedName("recurring_tu")
    @Expose
    private boolean recurring_tu = false;
    @SerializedName("recurring_we")
    @Expose
    private boolean recurring_we = false;
    @SerializedName("recurring_th")
    @Expose
    private boolean recurring_th = false;
    @SerializedName("recurring_fr")
    @Expose
    private boolean recurring_fr = false;
    @SerializedName("recurring_sa")
    @Expose
    private boolean recurring_sa = false;
    @SerializedName("recurring_su")
    @Expose
    private boolean recurring_su = false;

    @SerializedName("deadline_time")
    @Expose
    private String deadline_time;
    @SerializedName("deadline_date")
    @Expose
    private String deadline_date;
    /**
     * Stays 0 when the key is absent; this class gives the number no meaning of its own.
     */
    @SerializedName("send_notification_to")
    @Expose
    private int send_notification_to;
    /**
     * Both notification booleans stay false when their keys are absent.
     */
    @SerializedName("notification_at_start")
    @Expose
    private boolean notification_at_start;
    @SerializedName("notification_at_deadline")
    @Expose
    private boolean notification_at_deadline;
    /**
     * Stays 0 when absent, and no range check is applied, so a negative value passes through
     * unchanged.
     */
    @SerializedName("notification_minutes_before_deadline")
    @Expose
    private int notification_minutes_before_deadline;
    /**
     * The list fields stay null, not empty, when the key is absent, so callers must null-check
     * before iterating.
     */
    @SerializedName("employees")
    @Expose
    private List<BlendResTaskTemplateEmployee> employees;
    @SerializedName("roles")
    @Expose
    private List<BlendResTaskTemplateRole> roles;
    @SerializedName("checklist_items")
    @Expose
    private List<BlendResTaskTemplateChecklistItem> checklist_items;
    /**
     * created_date and last_update are raw strings, like the other date fields.
     */
    @SerializedName("created_date")
    @Expose
    private String created_date;
    @SerializedName("last_update")
    @Expose
    private String last_update;

    public Long getId()
    {
        return id;
    }
    public void setId(Long id)
    {
        this.id = id;
    }
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    public int getType()
    {
        return type;
    }
    public void setType(int type)
    {
        this.type = type;
    }
    public String getAssignment_time()
    {
        return assignment_time;
    }
    public void setAssignment_time(String assignment_time)
    {
        this.assignment_time = assignment_time;
    }
    public String getAssignment_date()
    {
        return assignment_date;
    }
    public void setAssignment_date(String assignment_date)
    {
        this.assignment_date = assignment_date;
    }
    public String getDeadline_time()
    {
        return deadline_time;
    }
    public void setDeadline_time(String deadline_time)
    {
        this.deadline_time = deadline_time;
    }
    public String getDeadline_date()
    {
        return deadline_date;
    }
    public void setDeadline_date(String deadline_date)
    {
        this.deadline_date = deadline_date;
    }
    public int getSend_notification_to()
    {
        return send_notification_to;
    }
    public void setSend_notification_to(int send_notification_to)
    {
        this.send_notification_to = send_notification_to;
    }
    public boolean isNotification_at_start()
    {
        return notification_at_start;
    }
    public void setNotification_at_start(boolean notification_at_start)
    {
        this.notification_at_start = notification_at_start;
    }
    public boolean isNotification_at_deadline()
    {
        return notification_at_deadline;
    }

    public void setNotification_at_deadline(boolean notification_at_deadline)
    {
        this.notification_at_deadline = notification_at_deadline;
    }
    public int getNotification_minutes_before_deadline()
    {
        return notification_minutes_before_deadline;
    }
    public void setNotification_minutes_before_deadline(int notification_minutes_before_deadline)
    {
        this.notification_minutes_before_deadline = notification_minutes_before_deadline;
    }
    /**
     * Returns the stored list itself and the setter stores the given reference, so changes through
     * either list affect this object.
     */
    public List<BlendResTaskTemplateEmployee> getEmployees()
    {
        return employees;
    }
    public void setEmployees(List<BlendResTaskTemplateEmployee> employees)
    {
        this.employees = employees;
    }
    public List<BlendResTaskTemplateRole> getRoles()
    {
        return roles;
    }
    public void setRoles(List<BlendResTaskTemplateRole> roles)
    {
        this.roles = roles;
    }
    public List<BlendResTaskTemplateChecklistItem> getChecklist_items()
    {
        return checklist_items;
    }
    public void setChecklist_items(List<BlendResTaskTemplateChecklistItem> checklist_items)
    {
        this.checklist_items = checklist_items;
    }
    public String getCreated_date()
    {
        return created_date;
    }
    public void setCreated_date(String created_date)
    {
        this.created_date = created_date;
    }
    public String getLast_update()
    {
        return last_update;
    }
    public void setLast_update(String last_update)
    {
        this.last_update = last_update;
    }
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
