/*
 * Plain data holder for one stored chat message, filled and read by MessageModelDao by column
 * position.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "MESSAGE_MODEL".
 * A chat message kept on the device.
 */
public class MessageModel {

    private Long id;
    private String message;
    /**
     * Nullable; a null sender is stored as SQL NULL.
     */
    private Long sender_id;
    /**
     * Primitive, so it is never null: a new object holds 0, which matches the NOT NULL column.
     */
    private long created_date;

    public MessageModel() {
    }

    public MessageModel(Long id, String message, Long sender_id, long created_date) {
        this.id = id;
        this.message = message;
        this.sender_id = sender_id;
        this.created_date = created_date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getSender_id() {
        return sender_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public long getCreated_date() {
        return created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }

}
