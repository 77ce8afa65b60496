/*
 * Holds a nullable numeric id and a text value, with an empty constructor, a constructor for both
 * fields, and plain getters and setters.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "COCOON_MODEL".
 */
public class CocoonModel {

    private Long id;
    private String text;

    public CocoonModel() {
    }

    public CocoonModel(Long id, String text) {
        this.id = id;
        this.text = text;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
