package net.obdanor.template.database;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;
import org.json.JSONArray;
import org.json.JSONObject;

@Entity(active = true)
public class ShiftTemplate implements CocoonAsyncParser.ListParser<ShiftTemplate> {

    @Id(autoincrement = false)
    private Long id;

    private Long roleId;
    @ToOne(joinProperty = "roleId")
    private Role role;
    private long created_date;
    private long last_update;
    private String name;
    private long start_time;
    private long end_time;
    private long start_time_split;
    private long end_time_split;
    private int break_time;

    //Requirements
    private int mo_requirements;
    private int tu_requirements;
    private int we_requirements;
    private int th_requirements;
    private int fr_requirements;
    private int sa_requirements;
    private int su_requirements;

    private int orderId = -1;
    private Long categoryId = -1L;

    private String mo_start_time = "";
    private String mo_end_time = "";
    private String mo_start_time_split = "";
    private String mo_end_time_split = "";

    private String tu_start_time = "";
    private String tu_end_time = "";
    private String tu_start_time_split = "";
    private String tu_end_time_split = "";

    private String we_start_time = "";
    private String we_end_time = "";
    private String we_start_time_split = "";
    private String we_end_time_split = "";

    private String th_start_time = "";
    private String th_end_time = "";
    private String th_start_time_split = "";
    private String th_end_time_split = "";

    private String fr_start_time = "";
    private String fr_end_time = "";
    private String fr_start_time_split = "";
    private String fr_end_time_split = "";

    private String sa_start_time = "";
    private String sa_end_time = "";
    private String sa_start_time_split = "";
    private String sa_end_time_split = "";

    private String su_start_time = "";
    private String su_end_time = "";
    private String su_start_time_split = "";
    private String su_end_time_split = "";

    private boolean break_is_paid = true;

    public ShiftTemplate(Long id, Long roleId, long created_date, long last_update, String name, long start_time, long end_time,
                         long start_time_split, long end_time_split, int break_time, int mo_requirements, int tu_requirements,
                         int we_requirements, int th_requirements, int fr_requirements, int sa_requirements, int su_requirements,
                         int orderId, Long categoryId, String mo_start_time, String mo_end_time, String mo_start_time_split,
                         String mo_end_time_split, String tu_start_time, String tu_end_time, String tu_start_time_split,
                         String tu_end_time_split, String we_start_time, String we_end_time, String we_start_time_split,
                         String we_end_time_split, String th_start_time, String th_end_time, String th_start_time_split,
                         String th_end_time_split, String fr_start_time, String fr_end_time, String fr_start_time_split,
                         String fr_end_time_split, String sa_start_time, String sa_end_time, String sa_start_time_split,
                         String sa_end_time_split, String su_start_time, String su_end_time, String su_start_time_split,
                         String su_end_time_split, boolean break_is_paid) {
        this.id = id;
        this.roleId = roleId;
        this.created_date = created_date;
        this.last_update = last_update;
        this.name = name;
        this.start_time = start_time;
        this.end_time = end_time;
        this.start_time_split = start_time_split;
        this.end_time_split = end_time_split;
        this.break_time = break_time;
        this.mo_requirements = mo_requirements;
        this.tu_requirements = tu_requirements;
        this.we_requirements = we_requirements;
        this.th_requirements = th_requirements;
        this.fr_requirements = fr_requirements;
        this.sa_requirements = sa_requirements;
        this.su_requirements = su_requirements;
        this.orderId = orderId;
        this.categoryId = categoryId;
        this.mo_start_time = mo_start_time;
        this.mo_end_time = mo_end_time;
        this.mo_start_time_split = mo_start_time_split;
        this.mo_end_time_split = mo_end_time_split;
        this.tu_start_time = tu_start_time;
        this.tu_end_time = tu_end_time;
        this.tu_start_time_split = tu_start_time_split;
        this.tu_end_time_split = tu_end_time_split;
        this.we_start_time = we_start_time;
        this.we_end_time = we_end_time;
        this.we_start_time_split = we_start_time_split;
        this.we_end_time_split = we_end_time_split;
        this.th_start_time = th_start_time;
        this.th_end_time = th_end_time;
        this.th_start_time_split = th_start_time_split;
        this.th_end_time_split = th_end_time_split;
        this.fr_start_time = fr_start_time;
        this.fr_end_time = fr_end_time;
        this.fr_start_time_split = fr_start_time_split;
        this.fr_end_time_split = fr_end_time_split;
        this.sa_start_time = sa_start_time;
        this.sa_end_time = sa_end_time;
        this.sa_start_time_split = sa_start_time_split;
        this.sa_end_time_split = sa_end_time_split;
        this.su_start_time = su_start_time;
        this.su_end_time = su_end_time;
        this.su_start_time_split = su_start_time_split;
        this.su_end_time_split = su_end_time_split;
        this.break_is_paid = break_is_paid;
    }

    private static final SimpleDateFormat simpleDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    public ShiftTemplate(JSONObject jsonObject, boolean isList) {

        JSONObject roleObject = jsonObject.optJSONObject("role");
        this.id = jsonObject.optLong("id");
        if (roleObject != null) {
            this.roleId = roleObject.optLong("id");
        }
        this.created_date = getDate(jsonObject.optString("created_date"));
        this.last_update = getDate(jsonObject.optString("last_update"));
        this.name = jsonObject.optString("name");
        this.start_time = getTime(jsonObject.optString("start_time"));
        this.end_time = getTime(jsonObject.optString("end_time"));
        this.mo_requirements = jsonObject.optInt("mo_requirements");
        this.tu_requirements = jsonObject.optInt("tu_requirements");
        this.we_requirements = jsonObject.optInt("we_requirements");
        this.th_requirements = jsonObject.optInt("th_requirements");
        this.fr_requirements = jsonObject.optInt("fr_requirements");
        this.sa_requirements = jsonObject.optInt("sa_requirements");
        this.su_requirements = jsonObject.optInt("su_requirements");

        this.mo_start_time = jsonObject.optString("mo_start_time", "").replace("null", "");
        this.mo_end_time = jsonObject.optString("mo_end_time", "").replace("null", "");
        this.mo_start_time_split = jsonObject.optString("mo_start_time_split", "").replace("null", "");
        this.mo_end_time_split = jsonObject.optString("mo_end_time_split", "").replace("null", "");
        this.tu_start_time = jsonObject.optString("tu_start_time", "").replace("null", "");
        this.tu_end_time = jsonObject.optString("tu_end_time", "").replace("null", "");
        this.tu_start_time_split = jsonObject.optString("tu_start_time_split", "").replace("null", "");
        this.tu_end_time_split = jsonObject.optString("tu_end_time_split", "").replace("null", "");
        this.we_start_time = jsonObject.optString("we_start_time", "").replace("null", "");
        this.we_end_time = jsonObject.optString("we_end_time", "").replace("null", "");
        this.we_start_time_split = jsonObject.optString("we_start_time_split", "").replace("null", "");
        this.we_end_time_split = jsonObject.optString("we_end_time_split", "").replace("null", "");
        this.th_start_time = jsonObject.optString("th_start_time", "").replace("null", "");
        this.th_end_time = jsonObject.optString("th_end_time", "").replace("null", "");
        this.th_start_time_split = jsonObject.optString("th_start_time_split", "").replace("null", "");
        this.th_end_time_split = jsonObject.optString("th_end_time_split", "").replace("null", "");
        this.fr_start_time = jsonObject.optString("fr_start_time", "").replace("null", "");
        this.fr_end_time = jsonObject.optString("fr_end_time", "").replace("null", "");
        this.fr_start_time_split = jsonObject.optString("fr_start_time_split", "").replace("null", "");
        this.fr_end_time_split = jsonObject.optString("fr_end_time_split", "").replace("null", "");
        this.sa_start_time = jsonObject.optString("sa_start_time", "").replace("null", "");
        this.sa_end_time = jsonObject.optString("sa_end_time", "").replace("null", "");
        this.sa_start_time_split = jsonObject.optString("sa_start_time_split", "").replace("null", "");
        this.sa_end_time_split = jsonObject.optString("sa_end_time_split", "").replace("null", "");
        this.su_start_time = jsonObject.optString("su_start_time", "").replace("null", "");
        this.su_end_time = jsonObject.optString("su_end_time", "").replace("null", "");
        this.su_start_time_split = jsonObject.optString("su_start_time_split", "").replace("null", "");
        this.su_end_time_split = jsonObject.optString("su_end_time_split", "").replace("null", "");

        this.break_time = jsonObject.optInt("break_time");
        this.start_time_split = jsonObject.isNull("start_time_split") ? 0 : getTime(jsonObject.optString("start_time_split"));
        this.end_time_split = jsonObject.isNull("end_time_split") ? 0 : getTime(jsonObject.optString("end_time_split"));
        this.orderId = jsonObject.optInt("order", -1);
        this.categoryId = jsonObject.optLong("category", -1);
        this.break_is_paid = jsonObject.optBoolean("break_is_paid", true);
    }

    public ShiftTemplate(JSONObject jsonObject) {
        JSONObject roleObject = jsonObject.optJSONObject("role");
        this.id = jsonObject.optLong("id");
        if (roleObject != null) {
            this.roleId = roleObject.optLong("id");
        }
        this.created_date = getDate(jsonObject.optString("created_date"));
        this.last_update = getDate(jsonObject.optString("last_update"));
        this.name = jsonObject.optString("name");
        this.start_time = getTime(jsonObject.optString("start_time"));
        this.end_time = getTime(jsonObject.optString("end_time"));
        this.mo_requirements = jsonObject.optInt("mo_requirements");
        this.tu_requirements = jsonObject.optInt("tu_requirements");
        this.we_requirements = jsonObject.optInt("we_requirements");
        this.th_requirements = jsonObject.optInt("th_requirements");
        this.fr_requirements = jsonObject.optInt("fr_requirements");
        this.sa_requirements = jsonObject.optInt("sa_requirements");
        this.su_requirements = jsonObject.optInt("su_requirements");

        this.mo_start_time = jsonObject.optString("mo_start_time", "").replace("null", "");
        this.mo_end_time = jsonObject.optString("mo_end_time", "").replace("null", "");
        this.mo_start_time_split = jsonObject.optString("mo_start_time_split", "").replace("null", "");
        this.mo_end_time_split = jsonObject.optString("mo_end_time_split", "").replace("null", "");
        this.tu_start_time = jsonObject.optString("tu_start_time", "").replace("null", "");
        this.tu_end_time = jsonObject.optString("tu_end_time", "").replace("null", "");
        this.tu_start_time_split = jsonObject.optString("tu_start_time_split", "").replace("null", "");
        this.tu_end_time_split = jsonObject.optString("tu_end_time_split", "").replace("null", "");
        this.we_start_time = jsonObject.optString("we_start_time", "").replace("null", "");
        this.we_end_time = jsonObject.optString("we_end_time", "").replace("null", "");
        this.we_start_time_split = jsonObject.optString("we_start_time_split", "").replace("null", "");
        this.we_end_time_split = jsonObject.optString("we_end_time_split", "").replace("null", "");
        this.th_start_time = jsonObject.optString("th_start_time", "").replace("null", "");
        this.th_end_time = jsonObject.optString("th_end_time", "").replace("null", "");
        this.th_start_time_split = jsonObject.optString("th_start_time_split", "").replace("null", "");
        this.th_end_time_split = jsonObject.optString("th_end_time_split", "").replace("null", "");
        this.fr_start_time = jsonObject.optString("fr_start_time", "").replace("null", "");
        this.fr_end_time = jsonObject.optString("fr_end_time", "").replace("null", "");
        this.fr_start_time_split = jsonObject.optString("fr_start_time_split", "").replace("null", "");
        this.fr_end_time_split = jsonObject.optString("fr_end_time_split", "").replace("null", "");
        this.sa_start_time = jsonObject.optString("sa_start_time", "").replace("null", "");
        this.sa_end_time = jsonObject.optString("sa_end_time", "").replace("null", "");
        this.sa_start_time_split = jsonObject.optString("sa_start_time_split", "").replace("null", "");
        this.sa_end_time_split = jsonObject.optString("sa_end_time_split", "").replace("null", "");
        this.su_start_time = jsonObject.optString("su_start_time", "").replace("null", "");
        this.su_end_time = jsonObject.optString("su_end_time", "").replace("null", "");
        this.su_start_time_split = jsonObject.optString("su_start_time_split", "").replace("null", "");
        this.su_end_time_split = jsonObject.optString("su_end_time_split", "").replace("null", "");

        this.break_time = jsonObject.optInt("break_time");
        this.start_time_split = jsonObject.isNull("start_time_split") ? 0 : getTime(jsonObject.optString("start_time_split"));
        this.end_time_split = jsonObject.isNull("end_time_split") ? 0 : getTime(jsonObject.optString("end_time_split"));
        this.orderId = jsonObject.optInt("order", -1);
        this.categoryId = jsonObject.optLong("category", -1);
        this.break_is_paid = jsonObject.optBoolean("break_is_paid", true);

        if(roleObject != null) {
            // the Role constructor stores the role itself
            new Role(roleObject);
        }
        CocoonApplication.getInstance().getDaoSession().getShiftTemplateDao().insertOrReplace(this);
        CocoonApplication.getInstance().getDaoSession().clear();
    }

    private synchronized static long getTime(String s) {
        Date date = new Date();
        if (s == null || s.isEmpty()) {
            return date.getTime();
        }
        try {
            date = timeFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    private synchronized static long getDate(String s) {
        Date date = new Date();
        if (s == null || s.isEmpty()) {
            return date.getTime();
        }
        try {
            date = simpleDf.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static long getAllShiftTemplatesCount() {
        long count = 0;
        try {
            count = CocoonApplication.getInstance().getDaoSession().getShiftTemplateDao().queryBuilder().count();
        } catch (Exception e) {

        }
        return count;
    }

    public synchronized static ShiftTemplate getShiftTemplateById(Long id) {
        ShiftTemplate shiftTemplate = null;
        try {
            shiftTemplate = CocoonApplication.getInstance().getDaoSession().getShiftTemplateDao().queryBuilder().where(ShiftTemplateDao.Properties.Id.eq(id)).unique();
        } catch (Exception ignored) {

        }
        return shiftTemplate;
    }

    public synchronized static boolean hasShiftTemplateSplitTimes(Long id) {
        ShiftTemplate template = getShiftTemplateById(id);
        if (template != null) {
            boolean moSplit, tuSplit, weSplit, thSplit, frSplit, saSplit, suSplit;

            moSplit = !TextUtils.isEmpty(template.getMo_start_time_split()) && !TextUtils.isEmpty(template.getMo_end_time_split());
            tuSplit = !TextUtils.isEmpty(template.getTu_start_time_split()) && !TextUtils.isEmpty(template.getTu_end_time_split());
            weSplit = !TextUtils.isEmpty(template.getWe_start_time_split()) && !TextUtils.isEmpty(template.getWe_end_time_split());
            thSplit = !TextUtils.isEmpty(template.getTh_start_time_split()) && !TextUtils.isEmpty(template.getTh_end_time_split());
            frSplit = !TextUtils.isEmpty(template.getFr_start_time_split()) && !TextUtils.isEmpty(template.getFr_end_time_split());
            saSplit = !TextUtils.isEmpty(template.getSa_start_time_split()) && !TextUtils.isEmpty(template.getSa_end_time_split());
            suSplit = !TextUtils.isEmpty(template.getSu_start_time_split()) && !TextUtils.isEmpty(template.getSu_end_time_split());

            if (moSplit || tuSplit || weSplit || thSplit || frSplit || saSplit || suSplit) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<ShiftTemplate> parseAndSave(JSONObject object, String[] sections) {
        new ShiftTemplate(object);
        return null;
    }

    @Override
    public List<ShiftTemplate> parseAndSave(JSONArray array, String[] sections) {
        List<ShiftTemplate> shiftTemplates = new ArrayList<>();
        CocoonApplication.getInstance().getDaoSession().getShiftTemplateDao().deleteAll();
        for (int x = 0; x < array.length(); x++) {
            shiftTemplates.add(new ShiftTemplate(array.optJSONObject(x), true));
        }
        CocoonApplication.getInstance().getDaoSession().getShiftTemplateDao().insertOrReplaceInTx(shiftTemplates);
        CocoonApplication.getInstance().getDaoSession().clear();
        return null;
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRoleId() {
        return this.roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public long getCreated_date() {
        return this.created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }

    public long getLast_update() {
        return this.last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStart_time() {
        return this.start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return this.end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getMo_requirements() {
        return this.mo_requirements;
    }

    public void setMo_requirements(int mo_requirements) {
        this.mo_requirements = mo_requirements;
    }

    public int getTu_requirements() {
        return this.tu_requirements;
    }

    public void setTu_requirements(int tu_requirements) {
        this.tu_requirements = tu_requirements;
    }

    public int getWe_requirements() {
        return this.we_requirements;
    }

    public void setWe_requirements(int we_requirements) {
        this.we_requirements = we_requirements;
    }

    public int getTh_requirements() {
        return this.th_requirements;
    }

    public void setTh_requirements(int th_requirements) {
        this.th_requirements = th_requirements;
    }

    public int getFr_requirements() {
        return this.fr_requirements;
    }

    public void setFr_requirements(int fr_requirements) {
        this.fr_requirements = fr_requirements;
    }

    public int getSa_requirements() {
        return this.sa_requirements;
    }

    public void setSa_requirements(int sa_requirements) {
        this.sa_requirements = sa_requirements;
    }

    public int getSu_requirements() {
        return this.su_requirements;
    }

    public void setSu_requirements(int su_requirements) {
        this.su_requirements = su_requirements;
    }

    @Generated(hash = 254576407)
    private transient Long role__resolvedKey;


    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 1107603560)
    public Role getRole() {
        Long __key = this.roleId;
        if (role__resolvedKey == null || !role__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RoleDao targetDao = daoSession.getRoleDao();
            Role roleNew = targetDao.load(__key);
            synchronized (this) {
                role = roleNew;
                role__resolvedKey = __key;
            }
        }
        return role;
    }


    /**

     * Sets a new to-one relationship, null to remove. Resolved on first
     * access.

     */

    @Generated(hash = 1362547472)

    public void setRole(Role role) {

        synchronized (this) {

            this.role = role;

            roleId = role == null ? null : role.getId();

            role__resolvedKey = roleId;

        }

    }
    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    @Generated(hash = 811022199)
    private transient ShiftTemplateDao myDao;

    @Generated(hash = 128553479)
    public ShiftTemplate() {}

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1135696405)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 533585084)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getShiftTemplateDao() : null;
    }


    public static void deleteTemplate(Long id) {
        CocoonApplication.getInstance().getDaoSession().getShiftTemplateDao().deleteByKey(id);
    }

    public long getStart_time_split() {
        return this.start_time_split;
    }

    public void setStart_time_split(long start_time_split) {
        this.start_time_split = start_time_split;
    }

    public long getEnd_time_split() {
        return this.end_time_split;
    }

    public void setEnd_time_split(long end_time_split) {
        this.end_time_split = end_time_split;
    }

    public int getBreak_time() {
        return this.break_time;
    }

    public void setBreak_time(int break_time) {
        this.break_time = break_time;
    }

    public Long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public int getOrderId() {
        return this.orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getMo_start_time() {
        return this.mo_start_time;
    }

    public void setMo_start_time(String mo_start_time) {
        this.mo_start_time = mo_start_time;
    }

    public String getMo_end_time() {
        return this.mo_end_time;
    }

    public void setMo_end_time(String mo_end_time) {
        this.mo_end_time = mo_end_time;
    }

    public String getMo_start_time_split() {
        return this.mo_start_time_split;
    }

    public void setMo_start_time_split(String mo_start_time_split) {
        this.mo_start_time_split = mo_start_time_split;
    }

    public String getMo_end_time_split() {
        return this.mo_end_time_split;
    }

    public void setMo_end_time_split(String mo_end_time_split) {
        this.mo_end_time_split = mo_end_time_split;
    }

    public String getTu_start_time() {
        return this.tu_start_time;
    }

    public void setTu_start_time(String tu_start_time) {
        this.tu_start_time = tu_start_time;
    }

    public String getTu_end_time() {
        return this.tu_end_time;
    }

    public void setTu_end_time(String tu_end_time) {
        this.tu_end_time = tu_end_time;
    }

    public String getTu_start_time_split() {
        return this.tu_start_time_split;
    }

    public void setTu_start_time_split(String tu_start_time_split) {
        this.tu_start_time_split = tu_start_time_split;
    }

    public String getTu_end_time_split() {
        return this.tu_end_time_split;
    }

    public void setTu_end_time_split(String tu_end_time_split) {
        this.tu_end_time_split = tu_end_time_split;
    }

    public String getWe_start_time() {
        return this.we_start_time;
    }

    public void setWe_start_time(String we_start_time) {
        this.we_start_time = we_start_time;
    }

    public String getWe_end_time() {
        return this.we_end_time;
    }

    public void setWe_end_time(String we_end_time) {
        this.we_end_time = we_end_time;
    }

    public String getWe_start_time_split() {
        return this.we_start_time_split;
    }

    public void setWe_start_time_split(String we_start_time_split) {
        this.we_start_time_split = we_start_time_split;
    }

    public String getWe_end_time_split() {
        return this.we_end_time_split;
    }

    public void setWe_end_time_split(String we_end_time_split) {
        this.we_end_time_split = we_end_time_split;
    }

    public String getTh_start_time() {
        return this.th_start_time;
    }

    public void setTh_start_time(String th_start_time) {
        this.th_start_time = th_start_time;
    }

    public String getTh_end_time() {
        return this.th_end_time;
    }

    public void setTh_end_time(String th_end_time) {
        this.th_end_time = th_end_time;
    }

    public String getTh_start_time_split() {
        return this.th_start_time_split;
    }

    public void setTh_start_time_split(String th_start_time_split) {
        this.th_start_time_split = th_start_time_split;
    }

    public String getTh_end_time_split() {
        return this.th_end_time_split;
    }

    public void setTh_end_time_split(String th_end_time_split) {
        this.th_end_time_split = th_end_time_split;
    }

    public String getFr_start_time() {
        return this.fr_start_time;
    }

    public void setFr_start_time(String fr_start_time) {
        this.fr_start_time = fr_start_time;
    }

    public String getFr_end_time() {
        return this.fr_end_time;
    }

    public void setFr_end_time(String fr_end_time) {
        this.fr_end_time = fr_end_time;
    }

    public String getFr_start_time_split() {
        return this.fr_start_time_split;
    }

    public void setFr_start_time_split(String fr_start_time_split) {
        this.fr_start_time_split = fr_start_time_split;
    }

    public String getFr_end_time_split() {
        return this.fr_end_time_split;
    }

    public void setFr_end_time_split(String fr_end_time_split) {
        this.fr_end_time_split = fr_end_time_split;
    }

    public String getSa_start_time() {
        return this.sa_start_time;
    }

    public void setSa_start_time(String sa_start_time) {
        this.sa_start_time = sa_start_time;
    }

    public String getSa_end_time() {
        return this.sa_end_time;
    }

    public void setSa_end_time(String sa_end_time) {
        this.sa_end_time = sa_end_time;
    }

    public String getSa_start_time_split() {
        return this.sa_start_time_split;
    }

    public void setSa_start_time_split(String sa_start_time_split) {
        this.sa_start_time_split = sa_start_time_split;
    }

    public String getSa_end_time_split() {
        return this.sa_end_time_split;
    }

    public void setSa_end_time_split(String sa_end_time_split) {
        this.sa_end_time_split = sa_end_time_split;
    }

    public String getSu_start_time() {
        return this.su_start_time;
    }

    public void setSu_start_time(String su_start_time) {
        this.su_start_time = su_start_time;
    }

    public String getSu_end_time() {
        return this.su_end_time;
    }

    public void setSu_end_time(String su_end_time) {
        this.su_end_time = su_end_time;
    }

    public String getSu_start_time_split() {
        return this.su_start_time_split;
    }

    public void setSu_start_time_split(String su_start_time_split) {
        this.su_start_time_split = su_start_time_split;
    }

    public String getSu_end_time_split() {
        return this.su_end_time_split;
    }

    public void setSu_end_time_split(String su_end_time_split) {
        this.su_end_time_split = su_end_time_split;
    }

    public boolean getBreak_is_paid() {
        return this.break_is_paid;
    }

    public void setBreak_is_paid(boolean break_is_paid) {
        this.break_is_paid = break_is_paid;
    }


}
