/*
 * Plain data holder for one checklist entry: a description, a type code, an ordering value, a
 * completion flag, who completed it and when, an optional note and image evidence, and created and
 * last-update times kept both as strings and as millisecond numbers. Each field is private and is
 * read and written only through its own getter and setter. Nothing converts between the string and
 * millisecond forms, so callers must keep each pair consistent themselves.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.TaskList;

public class CheckListItemData {
    /**
     * Boxed Longs, so id, completer and completion time stay null until set, and a caller that
     * unboxes one of them to long before it is set will throw.
     */
    private Long id, completed_by, completed_at_datetime_msec;
    private String description, completed_at_datetime, note, image_evidence;
    /**
     * Defaults to 0 when never set.
     */
    private int type;
    /**
     * Starts at 0, so entries never given an order all share the same position value.
     */
    private int order = 0;
    /**
     * Starts false; nothing here ties it to completed_by or the completion time, so each can be
     * set without the others.
     */
    private boolean mark_completed = false;
    private String created_date, last_update;
    /**
     * Primitive longs, unlike the completion time above, read as 0 rather than null when never
     * set.
     */
    private long created_date_msec, last_update_msec;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage_evidence() {
        return image_evidence;
    }

    public void setImage_evidence(String image_evidence) {
        this.image_evidence = image_evidence;
    }

    public boolean isMark_completed() {
        return mark_completed;
    }

    public void setMark_completed(boolean mark_completed) {
        this.mark_completed = mark_completed;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getCompleted_by() {
        return completed_by;
    }

    public void setCompleted_by(Long completed_by) {
        this.completed_by = completed_by;
    }

    public String getCompleted_at_datetime() {
        return completed_at_datetime;
    }

    public void setCompleted_at_datetime(String completed_at_datetime) {
        this.completed_at_datetime = completed_at_datetime;
    }

    public Long getCompleted_at_datetime_msec() {
        return completed_at_datetime_msec;
    }

    public void setCompleted_at_datetime_msec(Long completed_at_datetime_msec) {
        this.completed_at_datetime_msec = completed_at_datetime_msec;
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

    public long getCreated_date_msec() {
        return created_date_msec;
    }

    public void setCreated_date_msec(long created_date_msec) {
        this.created_date_msec = created_date_msec;
    }

    public long getLast_update_msec() {
        return last_update_msec;
    }

    public void setLast_update_msec(long last_update_msec) {
        this.last_update_msec = last_update_msec;
    }
}
