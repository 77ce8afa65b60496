package net.obdanor.template.database;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.json.JSONArray;
import org.json.JSONObject;

@Entity
public class DayOffModel {

    @Id(autoincrement = true)
    private Long id;
    private int dayOffId;
    private long userId;
    private String from_time = "";
    private String until_time = "";

    public boolean isSelected;

    public static void getDayOffModel(JSONArray weekDaysListModels, Long userId) {
        List<DayOffModel> weekShifts = new ArrayList<>();
        for (int i = 0; i < weekDaysListModels.length(); i++) {
            JSONObject jsonObject = weekDaysListModels.optJSONObject(i);
            weekShifts.add(new DayOffModel(jsonObject, userId));

        }
        deleteSpecificUserDaysOffToMakeUpdateWithNewEntry(userId);
        CocoonApplication.getInstance().getDaoSession().getDayOffModelDao().insertInTx(weekShifts);
        CocoonApplication.getInstance().getDaoSession().clear();
    }


    private static void deleteSpecificUserDaysOffToMakeUpdateWithNewEntry(long userId) {
        List<DayOffModel> dayOffModelList = CocoonApplication.getInstance().getDaoSession().getDayOffModelDao().queryBuilder().where(DayOffModelDao.Properties.UserId.eq(userId)).list();
        CocoonApplication.getInstance().getDaoSession().getDayOffModelDao().deleteInTx(dayOffModelList);
    }

    public static List<DayOffModel> getDayOfForSpecificUserById(Long userId) {
        return CocoonApplication.getInstance()
                .getDaoSession()
                .getDayOffModelDao()
                .queryBuilder()
                .where(DayOffModelDao.Properties.UserId.eq(userId))
                .orderAsc(DayOffModelDao.Properties.DayOffId)
                .list();
    }

    public static DayOffModel getDayOffModelByIdAndUserId(Long dayOffId, Long userId) {
        DayOffModel dayOffModel = null;
        try {
            dayOffModel = CocoonApplication.getInstance()
                    .getDaoSession()
                    .getDayOffModelDao()
                    .queryBuilder()
                    .where(DayOffModelDao.Properties.Id.eq(dayOffId),
                            DayOffModelDao.Properties.UserId.eq(userId))
                    .unique();

        } catch (Exception ignored) {
        }
        return dayOffModel;
    }

    public static void deleteSpecificDayByUserId(Long userId, int dayOfWeekId) {
        try {
            DayOffModel dayOffModelList = CocoonApplication.getInstance().getDaoSession().getDayOffModelDao().queryBuilder()
                    .where(DayOffModelDao.Properties.DayOffId.eq(dayOfWeekId),
                            DayOffModelDao.Properties.UserId.eq(userId))
                    .unique();
            if(dayOffModelList != null)
            CocoonApplication.getInstance()
                    .getDaoSession()
                    .getDayOffModelDao()
                    .delete(dayOffModelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DayOffModel getSpecificDayByUserId(Long userId, int weekDayId) {
        DayOffModel dayOffModel = null;
        try {
            dayOffModel = CocoonApplication.getInstance()
                    .getDaoSession()
                    .getDayOffModelDao()
                    .queryBuilder()
                    .where(DayOffModelDao.Properties.DayOffId.eq(weekDayId),
                            DayOffModelDao.Properties.UserId.eq(userId))
                    .limit(1)
                    .unique();

        } catch (Exception ignored) {
        }
        return dayOffModel;
    }



    public static void addSpecificDayForSpecificUser(Long userId, int weekday_id, String from_time, String until_time) {
        try {
            User user = User.getUser(userId);
            if (user != null) {
                DayOffModel dayOffModel = getSpecificDayByUserId(userId, weekday_id);
                if (dayOffModel != null) {
                    dayOffModel.setDayOffId(weekday_id);
                    dayOffModel.setFrom_time(from_time);
                    dayOffModel.setUntil_time(until_time);
                    CocoonApplication.getInstance().getDaoSession().getDayOffModelDao().update(dayOffModel);
                    CocoonApplication.getInstance().getDaoSession().clear();
                } else {
                    dayOffModel = new DayOffModel(userId, weekday_id,  from_time, until_time);
                    CocoonApplication.getInstance().getDaoSession().getDayOffModelDao().insert(dayOffModel);
                    CocoonApplication.getInstance().getDaoSession().clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static void updateSpecificDayForSpecificUser(Long oldDayId,Long userId, int weekday_id, String from_time, String until_time) {
        try {
            DayOffModel dayOffModelByIdAndUserId = getDayOffModelByIdAndUserId(oldDayId , userId);
            if(dayOffModelByIdAndUserId != null){
                CocoonApplication.getInstance().getDaoSession().getDayOffModelDao().delete(dayOffModelByIdAndUserId);
                CocoonApplication.getInstance().getDaoSession().clear();
            }
            addSpecificDayForSpecificUser(userId ,  weekday_id,   from_time,   until_time);

        } catch (Exception ignored) {

        }
    }

    public static void deleteSpecificDayForSpecificUser(Long dayOffId, Long userId) {
        try {
            DayOffModel dayOffModelByIdAndUserId = getDayOffModelByIdAndUserId(dayOffId , userId);
            if(dayOffModelByIdAndUserId != null){
                CocoonApplication.getInstance().getDaoSession().getDayOffModelDao().delete(dayOffModelByIdAndUserId);
                CocoonApplication.getInstance().getDaoSession().clear();
            }
        } catch (Exception ignored) {
        }
    }

    public DayOffModel() {
    }

    public DayOffModel(Long userId, int weekday_id, String from_time, String until_time)  {
        this.dayOffId = weekday_id;
        this.userId = userId;
        this.from_time = from_time;
        this.until_time = until_time;
    }

    public DayOffModel(JSONObject jsonObject, Long userId)  {
        this.dayOffId = jsonObject.optInt("weekday_id");
        this.userId = userId;
        this.from_time =  jsonObject.optString("from_time", "");
        this.until_time = jsonObject.optString("until_time", "");
        if(from_time != null && from_time.equals("null")) from_time = "";
        if(until_time != null && until_time.equals("null")) until_time = "";
    }

    @Generated(hash = 1270715317)
    public DayOffModel(Long id, int dayOffId, long userId, String from_time,
                       String until_time) {
        this.id = id;
        this.dayOffId = dayOffId;
        this.userId = userId;
        this.from_time = from_time;
        this.until_time = until_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDayOffId() {
        return dayOffId;
    }

    public void setDayOffId(int dayOffId) {
        this.dayOffId = dayOffId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getUntil_time() {
        return until_time;
    }

    public void setUntil_time(String until_time) {
        this.until_time = until_time;
    }
}
