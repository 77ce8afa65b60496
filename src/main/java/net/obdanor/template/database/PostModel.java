/*
 * Holds one dashboard post, built either from stored columns or from a JSON object. The static
 * setAllPostModel swaps the whole stored post set for a fresh JSON array through PostModelDao.
 * Posts built from JSON keep the default dashboardId of 1, so they are linked to the dashboard row
 * with that id.
 */
package net.obdanor.template.database;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.DateUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entity mapped to table "POST_MODEL".
 * A post (announcement) shown on the dashboard; it belongs to the single DashboardModel row.
 */
public class PostModel {

    private Long id;
    /**
     * Defaults to 1; the JSON constructor never sets it, so every post parsed from JSON belongs to
     * dashboard 1.
     */
    private Long dashboardId = 1L;
    private String message;
    private Long author_id;
    private long created_date;
    private long last_update;

    public PostModel() {
    }

    public PostModel(Long id, Long dashboardId, String message, Long author_id, long created_date, long last_update) {
        this.id = id;
        this.dashboardId = dashboardId;
        this.message = message;
        this.author_id = author_id;
        this.created_date = created_date;
        this.last_update = last_update;
    }

    public PostModel(JSONObject jsonObject) {
        // Absent or JSON-null values become null for the object fields and 0 for the two dates;
        // dates arrive as strings and are converted with DateUtils.getDate.
        this.id = jsonObject.has("id") && !jsonObject.isNull("id") ? jsonObject.optLong("id") : null;
        this.message = jsonObject.isNull("message") ? null : jsonObject.optString("message");
        this.author_id = jsonObject.isNull("author_id") ? null : jsonObject.optLong("author_id");
        this.created_date = jsonObject.isNull("created_date") ? 0 : DateUtils.getDate(jsonObject.optString("created_date"));
        this.last_update = jsonObject.isNull("last_update") ? 0 : DateUtils.getDate(jsonObject.optString("last_update"));
    }

    /**
     * Replaces all stored dashboard posts with those of the array; a null array clears them.
     */
    static void setAllPostModel(JSONArray jsonArray) {
        // Array entries that are not JSON objects are skipped, and a null array gives an empty
        // list, so the table ends up empty.
        List<PostModel> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null) {
                    list.add(new PostModel(item));
                }
            }
        }
        // Every stored post is removed first so posts missing from the new array do not remain.
        // insertOrReplaceInTx then writes the list in one transaction, and a later entry whose id
        // was already written replaces the earlier one.
        CocoonApplication.getInstance().getDaoSession().getPostModelDao().deleteAll();
        CocoonApplication.getInstance().getDaoSession().getPostModelDao().insertOrReplaceInTx(list);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDashboardId() {
        return dashboardId;
    }

    public void setDashboardId(Long dashboardId) {
        this.dashboardId = dashboardId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(Long author_id) {
        this.author_id = author_id;
    }

    public long getCreated_date() {
        return created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }

    public long getLast_update() {
        return last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

}
