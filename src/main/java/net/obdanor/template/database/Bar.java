package net.obdanor.template.database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.obdanor.template.application.CocoonApplication;
import org.greenrobot.greendao.DaoException;
import org.json.JSONObject;

/**
 * Entity mapped to table "BAR".
 * The bar (venue) an employee works for. One row per bar the logged-in user has seen.
 */
public class Bar {

    private Long id;
    private String name;
    private String logo;
    private String country;
    private String city;
    private boolean guest_account;
    private long vacation_reset_day;
    private boolean show_employee_reports = true;
    private Long referrerCompanyId;
    private int account_type;
    private String timezone_code;
    private String currency_code;
    private int first_day_of_week = BAR_FIRST_DAY_OF_WEEK.MONDAY.getId();
    private boolean hide_shift_times;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BarDao myDao;

    private EntityReferrerCompany referrerCompany;
    private transient Long referrerCompany__resolvedKey;

    private List<EntityEmployee> employees;

    public Bar() {
    }

    public Bar(Long id, String name, String logo, String country, String city, boolean guest_account, long vacation_reset_day, boolean show_employee_reports, Long referrerCompanyId, int account_type, String timezone_code, String currency_code, int first_day_of_week, boolean hide_shift_times) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.country = country;
        this.city = city;
        this.guest_account = guest_account;
        this.vacation_reset_day = vacation_reset_day;
        this.show_employee_reports = show_employee_reports;
        this.referrerCompanyId = referrerCompanyId;
        this.account_type = account_type;
        this.timezone_code = timezone_code;
        this.currency_code = currency_code;
        this.first_day_of_week = first_day_of_week;
        this.hide_shift_times = hide_shift_times;
    }

    /**
     * The first day of a bar's week as the API sends it in schedule_weekday_start: Monday is 0 and
     * Sunday is 6. getCalendarDay gives the matching java.util.Calendar constant.
     */
    public enum BAR_FIRST_DAY_OF_WEEK {
        MONDAY(0, Calendar.MONDAY),
        TUESDAY(1, Calendar.TUESDAY),
        WEDNESDAY(2, Calendar.WEDNESDAY),
        THURSDAY(3, Calendar.THURSDAY),
        FRIDAY(4, Calendar.FRIDAY),
        SATURDAY(5, Calendar.SATURDAY),
        SUNDAY(6, Calendar.SUNDAY);

        private final int id;
        private final int calendarDay;

        BAR_FIRST_DAY_OF_WEEK(int id, int calendarDay) {
            this.id = id;
            this.calendarDay = calendarDay;
        }

        public int getId() {
            return id;
        }

        public int getCalendarDay() {
            return calendarDay;
        }

        /**
         * Unknown ids fall back to MONDAY.
         */
        public static BAR_FIRST_DAY_OF_WEEK fromId(int id) {
            for (BAR_FIRST_DAY_OF_WEEK day : values()) {
                if (day.id == id) {
                    return day;
                }
            }
            return MONDAY;
        }
    }

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Parses a bar from the API and saves it, together with its referrer company, replacing any
     * stored row with the same id.
     */
    public Bar(JSONObject jsonObject) {
        this.id = jsonObject.optLong("id");
        this.name = jsonObject.isNull("name") ? null : jsonObject.optString("name");
        this.logo = jsonObject.isNull("logo") ? null : jsonObject.optString("logo");
        this.country = jsonObject.isNull("country") ? null : jsonObject.optString("country");
        this.city = jsonObject.isNull("city") ? null : jsonObject.optString("city");
        this.guest_account = jsonObject.optBoolean("guest_account", false);
        this.vacation_reset_day = parseDate(jsonObject.isNull("vacation_reset_day") ? null : jsonObject.optString("vacation_reset_day"));
        this.show_employee_reports = jsonObject.optBoolean("show_employee_reports", true);
        this.account_type = jsonObject.optInt("account_type", 0);
        this.timezone_code = optFirstString(jsonObject, "timezone_code", "timezone");
        this.currency_code = optFirstString(jsonObject, "currency_code", "currency");
        this.first_day_of_week = jsonObject.optInt("schedule_weekday_start", BAR_FIRST_DAY_OF_WEEK.MONDAY.getId());
        this.hide_shift_times = jsonObject.optBoolean("hide_shift_times", false);

        // The referrer company comes either as an object, which is stored as well, or as its id.
        Object referrer = jsonObject.opt("referrer_company");
        if (referrer instanceof JSONObject) {
            this.referrerCompanyId = new EntityReferrerCompany((JSONObject) referrer).getId();
        } else if (referrer instanceof Number) {
            this.referrerCompanyId = ((Number) referrer).longValue();
        } else {
            this.referrerCompanyId = null;
        }

        CocoonApplication.getInstance().getDaoSession().getBarDao().insertOrReplace(this);
    }

    private static String optFirstString(JSONObject jsonObject, String key, String otherKey) {
        if (!jsonObject.isNull(key)) {
            return jsonObject.optString(key);
        }
        return jsonObject.isNull(otherKey) ? null : jsonObject.optString(otherKey);
    }

    /**
     * A yyyy-MM-dd date as midnight in the default time zone; a number is taken as milliseconds.
     * Anything else gives 0.
     */
    private static synchronized long parseDate(String date) {
        if (date == null || date.isEmpty()) {
            return 0;
        }
        try {
            return dateFormat.parse(date).getTime();
        } catch (ParseException e) {
            try {
                return Long.parseLong(date);
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
    }

    /**
     * The logged-in user's bar's first day of the week as a java.util.Calendar day constant, for
     * Calendar.setFirstDayOfWeek. Monday when no bar is stored.
     */
    public static int getFirstDayOfWeek() {
        try {
            return BAR_FIRST_DAY_OF_WEEK.fromId(MyProfile.getMyBarFirstDayOfWeek()).getCalendarDay();
        } catch (Exception e) {
            return BAR_FIRST_DAY_OF_WEEK.MONDAY.getCalendarDay();
        }
    }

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean getGuest_account() {
        return guest_account;
    }

    public void setGuest_account(boolean guest_account) {
        this.guest_account = guest_account;
    }

    public long getVacation_reset_day() {
        return vacation_reset_day;
    }

    public void setVacation_reset_day(long vacation_reset_day) {
        this.vacation_reset_day = vacation_reset_day;
    }

    public boolean getShow_employee_reports() {
        return show_employee_reports;
    }

    public void setShow_employee_reports(boolean show_employee_reports) {
        this.show_employee_reports = show_employee_reports;
    }

    public Long getReferrerCompanyId() {
        return referrerCompanyId;
    }

    public void setReferrerCompanyId(Long referrerCompanyId) {
        this.referrerCompanyId = referrerCompanyId;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public String getTimezone_code() {
        return timezone_code;
    }

    public void setTimezone_code(String timezone_code) {
        this.timezone_code = timezone_code;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public int getFirst_day_of_week() {
        return first_day_of_week;
    }

    public void setFirst_day_of_week(int first_day_of_week) {
        this.first_day_of_week = first_day_of_week;
    }

    public boolean getHide_shift_times() {
        return hide_shift_times;
    }

    public void setHide_shift_times(boolean hide_shift_times) {
        this.hide_shift_times = hide_shift_times;
    }

    /** To-one relationship, resolved on first access. */
    public EntityReferrerCompany getReferrerCompany() {
        Long __key = this.referrerCompanyId;
        if (referrerCompany__resolvedKey == null || !referrerCompany__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntityReferrerCompanyDao targetDao = daoSession.getEntityReferrerCompanyDao();
            EntityReferrerCompany referrerCompanyNew = targetDao.load(__key);
            synchronized (this) {
                referrerCompany = referrerCompanyNew;
                referrerCompany__resolvedKey = __key;
            }
        }
        return referrerCompany;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setReferrerCompany(EntityReferrerCompany referrerCompany) {
        synchronized (this) {
            this.referrerCompany = referrerCompany;
            referrerCompanyId = referrerCompany == null ? null : referrerCompany.getId();
            referrerCompany__resolvedKey = referrerCompanyId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EntityEmployee> getEmployees() {
        if (employees == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntityEmployeeDao targetDao = daoSession.getEntityEmployeeDao();
            List<EntityEmployee> employeesNew = targetDao._queryBar_Employees(id);
            synchronized (this) {
                if (employees == null) {
                    employees = employeesNew;
                }
            }
        }
        return employees;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEmployees() {
        employees = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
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
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBarDao() : null;
    }

}
