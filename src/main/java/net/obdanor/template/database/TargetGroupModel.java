/*
 * Plain holder for one row of the TARGET_GROUP_MODEL table: a nullable id plus display and code
 * strings. The values are set through the all-fields constructor or the setters and are returned
 * unchanged.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "TARGET_GROUP_MODEL".
 */
public class TargetGroupModel {

    private Long id;
    private String display;
    private String code;

    public TargetGroupModel() {
    }

    public TargetGroupModel(Long id, String display, String code) {
        this.id = id;
        this.display = display;
        this.code = code;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
