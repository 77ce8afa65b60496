package net.obdanor.template.database;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.CocoonAsyncParser;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entity mapped to table "PROFILE_COLOR".
 * A colour from the bar's palette that marks a team member in the schedule views.
 */
public class ProfileColor implements CocoonAsyncParser.ListParser<ProfileColor> {

    private Long id;
    private String hex_code;

    public ProfileColor() {
    }

    public ProfileColor(Long id, String hex_code) {
        this.id = id;
        this.hex_code = hex_code;
    }

    /**
     * Parses a colour and saves it, replacing any stored row with the same id.
     */
    public ProfileColor(JSONObject jsonObject) {
        this(jsonObject, true);
        if (jsonObject != null) {
            CocoonApplication.getInstance().getDaoSession().getProfileColorDao().insertOrReplace(this);
        }
    }

    /**
     * Parses without saving; the boolean only selects this overload. A null object leaves every
     * field unset.
     */
    public ProfileColor(JSONObject jsonObject, boolean skip) {
        if (jsonObject != null) {
            this.id = jsonObject.optLong("id");
            this.hex_code = jsonObject.isNull("hex_code") ? null : jsonObject.optString("hex_code");
        }
    }

    /**
     * Returns null when the id is null, unknown, or the lookup fails.
     */
    public static ProfileColor getProfileColor(Long id) {
        if (id == null) {
            return null;
        }
        try {
            return CocoonApplication.getInstance().getDaoSession().getProfileColorDao().load(id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every stored colour in id order; an empty list when none is stored or the lookup fails.
     */
    public static List<ProfileColor> getAllProfileColors() {
        try {
            return CocoonApplication.getInstance().getDaoSession().getProfileColorDao().queryBuilder()
                    .orderAsc(ProfileColorDao.Properties.Id).list();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * A single colour object is saved on its own; an object with a "results" array is read as a
     * list.
     */
    @Override
    public List<ProfileColor> parseAndSave(JSONObject response, String[] args) {
        JSONArray results = response.optJSONArray("results");
        if (results != null) {
            return parseAndSave(results, args);
        }
        List<ProfileColor> list = new ArrayList<>();
        list.add(new ProfileColor(response));
        CocoonApplication.getInstance().getDaoSession().clear();
        return list;
    }

    /**
     * Saves all colours of the array in one transaction and returns them.
     */
    @Override
    public List<ProfileColor> parseAndSave(JSONArray response, String[] args) {
        List<ProfileColor> list = new ArrayList<>();
        for (int i = 0; i < response.length(); i++) {
            JSONObject item = response.optJSONObject(i);
            if (item != null) {
                list.add(new ProfileColor(item, true));
            }
        }
        CocoonApplication.getInstance().getDaoSession().getProfileColorDao().insertOrReplaceInTx(list);
        CocoonApplication.getInstance().getDaoSession().clear();
        return list;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHex_code() {
        return hex_code;
    }

    public void setHex_code(String hex_code) {
        this.hex_code = hex_code;
    }

}
