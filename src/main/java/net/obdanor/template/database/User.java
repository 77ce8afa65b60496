package net.obdanor.template.database;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResBar;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResProfile;
import net.obdanor.template.utilities.CalUtils;
import net.obdanor.template.utilities.CocoonAsyncParser;
import net.obdanor.template.utilities.DateUtils;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinEntity;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Entity
public class User implements CocoonAsyncParser.ListParser<User>, Serializable, Parcelable {

    @Id
    private Long id;
    private boolean is_manager;
    private boolean active;
    private int max_working_hours;
    private boolean profile_setup_completed;
    private boolean isSendSms;
    private String first_name;
    private String last_name;
    private String display_name;
    private String username;
    private String email;
    private String phone_number_country_code;
    private String phone_number_national_number;
    private String profile_photo;
    private boolean must_change_password;
    private String rolesAsString;
    private Long barId;
    private Long profileColorId;
    private boolean userProfileUpdatedByManager;
    private int min_working_hours = 0;
    private int shift_notification_hours = 0;
    private int shift_notification_minutes = 0;
    private boolean send_shift_reminder = false;
    private int vacation_taken_days = 0;
    private int vacation_total_days = 0;
    private long last_seen = 0;
    private boolean email_verified;
    @ToOne(joinProperty = "barId")
    private Bar bar;
    @ToOne(joinProperty = "profileColorId")
    public ProfileColor profileColor;
    @ToMany
    @JoinEntity(
            entity = JoinProfileWithRoles.class,
            sourceProperty = "user_id",
            targetProperty = "role_id"
    )
    private List<Role> roles;
    @ToMany(referencedJoinProperty = "user_id")
    private List<DayOffModel> offModelList;
    private boolean terms_and_conditions = false;
    private boolean can_access_demo_account = false;
    private int orderId = -1;
    private Long categoryId = Long.valueOf(-1);
    private long last_invite_at = 0;
    private boolean skip_sms_invitation = false;
    private boolean has_24_hour_format = true;
    private boolean hide_phone_number = false;
    private int payment_frequency = 0;
    private double payment_amount = 0;

    @Generated(hash = 317487750)
    public User(Long id, boolean is_manager, boolean is_bar_owner, boolean active, int max_working_hours,
                int min_working_hours, int shift_notification_hours, int shift_notification_minutes, boolean send_shift_reminder,
                int vacation_taken_days, int vacation_total_days, boolean profile_setup_completed, boolean isSendSms,
                String first_name, String last_name, String display_name, String username, String email,
                long last_seen, String phone_number_country_code, String phone_number_national_number,
                String profile_photo, boolean must_change_password, boolean terms_and_conditions, boolean email_verified,
                boolean can_access_demo_account, String rolesAsString, int orderId, Long categoryId,
                long last_invite_at, boolean skip_sms_invitation, boolean has_24_hour_format,
                boolean hide_phone_number, int payment_frequency, double payment_amount, Long barId,
                Long profileColorId, boolean userProfileUpdatedByManager) {
        this.id = id;
        this.is_manager = is_manager;
        this.is_bar_owner = is_bar_owner;
        this.active = active;
        this.max_working_hours = max_working_hours;
        this.min_working_hours = min_working_hours;
        this.shift_notification_hours = shift_notification_hours;
        this.shift_notification_minutes = shift_notification_minutes;
        this.send_shift_reminder = send_shift_reminder;
        this.vacation_taken_days = vacation_taken_days;
        this.vacation_total_days = vacation_total_days;
        this.profile_setup_completed = profile_setup_completed;
        this.isSendSms = isSendSms;
        this.first_name = first_name;
        this.last_name = last_name;
        this.display_name = display_name;
        this.username = username;
        this.email = email;
        this.last_seen = last_seen;
        this.phone_number_country_code = phone_number_country_code;
        this.phone_number_national_number = phone_number_national_number;
        this.profile_photo = profile_photo;
        this.must_change_password = must_change_password;
        this.terms_and_conditions = terms_and_conditions;
        this.email_verified = email_verified;
        this.can_access_demo_account = can_access_demo_account;
        this.rolesAsString = rolesAsString;
        this.orderId = orderId;
        this.categoryId = categoryId;
        this.last_invite_at = last_invite_at;
        this.skip_sms_invitation = skip_sms_invitation;
        this.has_24_hour_format = has_24_hour_format;
        this.hide_phone_number = hide_phone_number;
        this.payment_frequency = payment_frequency;
        this.payment_amount = payment_amount;
        this.barId = barId;
        this.profileColorId = profileColorId;
        this.userProfileUpdatedByManager = userProfileUpdatedByManager;
    }

    @Generated(hash = 586692638)
    public User() {
    }

    protected User(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        is_manager = in.readByte() != 0;
        is_bar_owner = in.readByte() != 0;
        active = in.readByte() != 0;
        max_working_hours = in.readInt();
        profile_setup_completed = in.readByte() != 0;
        isSendSms = in.readByte() != 0;
        email_verified = in.readByte() != 0;
        terms_and_conditions = in.readByte() != 0;
        can_access_demo_account = in.readByte() != 0;
        first_name = in.readString();
        last_name = in.readString();
        display_name = in.readString();
        vacation_taken_days = in.readInt();
        vacation_total_days = in.readInt();
        min_working_hours = in.readInt();
        shift_notification_hours = in.readInt();
        shift_notification_minutes = in.readInt();
        payment_frequency = in.readInt();
        payment_amount = in.readDouble();
        send_shift_reminder = in.readByte() != 0;
        username = in.readString();
        email = in.readString();
        phone_number_country_code = in.readString();
        phone_number_national_number = in.readString();
        profile_photo = in.readString();
        must_change_password = in.readByte() != 0;
        rolesAsString = in.readString();
        categoryId = in.readLong();
        last_invite_at = in.readLong();
        skip_sms_invitation = in.readByte() != 0;
        has_24_hour_format = in.readByte() != 0;
        hide_phone_number = in.readByte() != 0;
        last_seen = in.readLong();
        orderId = in.readInt();
        if (in.readByte() == 0) {
            barId = null;
        } else {
            barId = in.readLong();
        }
        if (in.readByte() == 0) {
            profileColorId = null;
        } else {
            profileColorId = in.readLong();
        }
        userProfileUpdatedByManager = in.readByte() != 0;
    }

    public User(JSONObject jsonObject) {
        JSONObject profile = jsonObject.optJSONObject("profile");
        id = jsonObject.optLong("id");
        final User itemIfExists = getUser(id);
        is_manager = jsonObject.optBoolean("is_manager");
        is_bar_owner = getIsBarOwnerForUser(jsonObject, itemIfExists);
        active = jsonObject.optBoolean("active", true);
        max_working_hours = jsonObject.optInt("max_working_hours");
        profile_setup_completed = jsonObject.optBoolean("profile_setup_completed");
        first_name = profile.optString("first_name");
        last_name = profile.optString("last_name");
        display_name = getDisplayNameForUser(jsonObject, itemIfExists);
        vacation_taken_days = getVacationTakenDaysForUser(jsonObject, itemIfExists);
        vacation_total_days = getVacationTotalDaysForUser(jsonObject, itemIfExists);
        min_working_hours = getMinWorkingHoursForUser(jsonObject, itemIfExists);
        shift_notification_hours = getShiftNotificationHoursForUser(jsonObject, itemIfExists);
        shift_notification_minutes = getShiftNotificationMinutesForUser(jsonObject, itemIfExists);
        send_shift_reminder = getSendShiftReminderForUser(jsonObject, itemIfExists);
        categoryId = getCategoryIdForUser(jsonObject, itemIfExists);
        orderId = getOrderIdForUser(jsonObject, itemIfExists);
        last_invite_at = getLastInviteAtForUser(jsonObject, itemIfExists);
        skip_sms_invitation = getIsSkipSmsInvitationForUser(jsonObject, itemIfExists);
        has_24_hour_format = getHas24HTimeFormat(profile, itemIfExists);
        hide_phone_number = getHidePhoneNumber(jsonObject, itemIfExists);
        payment_frequency = getPaymentFrequency(jsonObject, itemIfExists);
        payment_amount = getPaymentAmount(jsonObject, itemIfExists);
        username = profile.optString("username");
        email = profile.optString("email");
        last_seen = getLastSeenForUser(profile, itemIfExists);
        isSendSms = jsonObject.optBoolean("send_sms");
        email_verified = jsonObject.optBoolean("email_verified", false);
        phone_number_country_code = profile.optString("phone_number_country_code");
        phone_number_national_number = profile.optString("phone_number_national_number");
        profile_photo = (profile.isNull("profile_photo")) ? null : profile.optString("profile_photo");
        must_change_password = profile.optBoolean("must_change_password");
        terms_and_conditions = profile.optBoolean("terms_and_conditions", false);
        can_access_demo_account = getCanAccessAccountForUser(profile, itemIfExists);
        JSONObject barObject = jsonObject.isNull("bar") ? null : jsonObject.optJSONObject("bar");
        JSONObject profileColorObject = jsonObject.isNull("profile_color") ? null : jsonObject.optJSONObject("profile_color");
        JSONArray rolesArray = jsonObject.isNull("roles") ? null : jsonObject.optJSONArray("roles");
        JSONArray daysOff = jsonObject.isNull("off_duty_days") ? null : jsonObject.optJSONArray("off_duty_days");
        getBar(barObject);
        getProfileColor(profileColorObject);
        getRoles(rolesArray);
        parseAndSaveDaysOff(daysOff);

        // Save User As EntityEmployee and EntityProfile

        BlendResProfile blendResProfile = new BlendResProfile();
        blendResProfile.setId(profile.optLong("id", -1));
        blendResProfile.setUid(profile.optString("uid", ""));
        blendResProfile.setFirst_name(profile.optString("first_name", ""));
        blendResProfile.setLast_name(profile.optString("last_name", ""));
        blendResProfile.setEmail(profile.optString("email", ""));
        blendResProfile.setProfile_photo(profile.isNull("profile_photo") ? "" : profile.optString("profile_photo", ""));
        blendResProfile.setActive(jsonObject.optBoolean("active", true));

        BlendResEmployee blendResEmployee = new BlendResEmployee();
        blendResEmployee.setId(jsonObject.optLong("id", -1));
        blendResEmployee.setUid(jsonObject.optString("uid", ""));
        blendResEmployee.setManager(jsonObject.optBoolean("is_manager", false));
        blendResEmployee.setActive(jsonObject.optBoolean("active", true));
        blendResEmployee.setDisplay_name(display_name);
        blendResEmployee.setVacation_taken_days(vacation_taken_days);
        blendResEmployee.setVacation_total_days(vacation_total_days);
        blendResEmployee.setRoles(!TextUtils.isEmpty(rolesAsString) ? rolesAsString : "");

        BlendResBar bar = new BlendResBar();
        bar.setId(MyProfile.getMyBarId());
        bar.setName(MyProfile.getMyBarName());
        blendResEmployee.setBar(bar);

        final List<BlendResEmployee> blendResEmployees = new ArrayList<>();
        blendResEmployees.add(blendResEmployee);
        blendResProfile.setEmployeeRecords(blendResEmployees);
        dbSaveEntityProfile(blendResProfile);
    }

    public User(JSONObject jsonObject, boolean delete) {
        JSONObject profile = jsonObject.optJSONObject("profile");
        id = jsonObject.optLong("id");
        final User itemIfExists = getUser(id);
        is_manager = jsonObject.optBoolean("is_manager");
        is_bar_owner = getIsBarOwnerForUser(jsonObject, itemIfExists);
        email_verified = jsonObject.optBoolean("email_verified", false);
        first_name = profile.optString("first_name");
        last_name = profile.optString("last_name");
        display_name = getDisplayNameForUser(jsonObject, itemIfExists);
        vacation_taken_days = getVacationTakenDaysForUser(jsonObject, itemIfExists);
        vacation_total_days = getVacationTotalDaysForUser(jsonObject, itemIfExists);
        min_working_hours = getMinWorkingHoursForUser(jsonObject, itemIfExists);
        shift_notification_hours = getShiftNotificationHoursForUser(jsonObject, itemIfExists);
        shift_notification_minutes = getShiftNotificationMinutesForUser(jsonObject, itemIfExists);
        send_shift_reminder = getSendShiftReminderForUser(jsonObject, itemIfExists);
        categoryId = getCategoryIdForUser(jsonObject, itemIfExists);
        orderId = getOrderIdForUser(jsonObject, itemIfExists);
        last_invite_at = getLastInviteAtForUser(jsonObject, itemIfExists);
        skip_sms_invitation = getIsSkipSmsInvitationForUser(jsonObject, itemIfExists);
        has_24_hour_format = getHas24HTimeFormat(profile, itemIfExists);
        hide_phone_number = getHidePhoneNumber(jsonObject, itemIfExists);
        payment_frequency = getPaymentFrequency(jsonObject, itemIfExists);
        payment_amount = getPaymentAmount(jsonObject, itemIfExists);
        last_seen = getLastSeenForUser(profile, itemIfExists);
        phone_number_country_code = profile.optString("phone_number_country_code");
        phone_number_national_number = profile.optString("phone_number_national_number");
        profile_photo = (profile.isNull("profile_photo")) ? null : profile.optString("profile_photo");
        terms_and_conditions = profile.optBoolean("terms_and_conditions", false);
        can_access_demo_account = getCanAccessAccountForUser(profile, itemIfExists);
        profileColor = new ProfileColor(jsonObject.optJSONObject("profile_color"), true);
    }

    public synchronized EntityProfile dbSaveEntityProfile(final BlendResProfile profile) {
        try {
            final EntityProfile entityProfile = new EntityProfile();
            entityProfile.setId(profile.getId());
            entityProfile.setFirst_name(profile.getFirst_name());
            entityProfile.setLast_name(profile.getLast_name());
            entityProfile.setEmail(profile.getEmail());
            entityProfile.setUid(profile.getUid());
            entityProfile.setActive(profile.isActive());
            entityProfile.setProfile_photo(getProfilePhotoForProfile(profile.getId(), profile.getProfile_photo()));

            final List<BlendResEmployee> employeeRecords = profile.getEmployeeRecords();
            if (employeeRecords != null && employeeRecords.size() > 0) {
                for (BlendResEmployee blendResEmployee : employeeRecords) {
                    final BlendResProfile blendResProfile = new BlendResProfile();
                    blendResProfile.setId(profile.getId());
                    blendResProfile.setFirst_name(profile.getFirst_name());
                    blendResProfile.setLast_name(profile.getLast_name());
                    blendResProfile.setEmail(profile.getEmail());
                    blendResProfile.setUid(profile.getUid());
                    blendResProfile.setActive(profile.isActive());
                    blendResProfile.setProfile_photo(profile.getProfile_photo());
                    blendResProfile.setEmployeeRecords(null);
                    blendResEmployee.setProfile(blendResProfile);
                    dbSaveEntityEmployee(blendResEmployee);
                }
            }
            final EntityProfileDao entityProfileDao = CocoonApplication.getInstance().getDaoSession().getEntityProfileDao();
            entityProfileDao.insertOrReplace(entityProfile);
            CocoonApplication.getInstance().getDaoSession().clear();
            return entityProfile;
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized EntityEmployee dbSaveEntityEmployee(final BlendResEmployee employee) {
        try {
            final EntityEmployee entityEmployee = new EntityEmployee();
            entityEmployee.setId(employee.getId());
            entityEmployee.setActive(employee.isActive());
            entityEmployee.setIs_manager(employee.isManager());
            entityEmployee.setUid(employee.getUid());
            entityEmployee.setRoles(employee.getRoles());
            entityEmployee.setDisplay_name(getDisplayNameForEmployee(employee.getId(), employee.getDisplay_name()));
            entityEmployee.setVacation_taken_days(getVacationTakenDaysForEmployee(employee.getId(), employee.getVacation_taken_days()));
            entityEmployee.setVacation_total_days(getVacationTotalDaysForEmployee(employee.getId(), employee.getVacation_total_days()));

            final BlendResProfile profile = employee.getProfile();
            if (profile != null) {
                entityEmployee.setProfileID(profile.getId());
                dbSaveEntityProfile(profile);
            }

            final BlendResBar bar = employee.getBar();
            if (bar != null) {
                entityEmployee.setBarName(bar.getName());
                entityEmployee.setBarID(bar.getId());
            }

            final EntityEmployeeDao entityEmployeeDao = CocoonApplication.getInstance().getDaoSession().getEntityEmployeeDao();
            entityEmployeeDao.insertOrReplace(entityEmployee);
            CocoonApplication.getInstance().getDaoSession().clear();
            return entityEmployee;

        } catch (Exception e) {
            return null;
        }
    }

    public String getProfilePhotoForProfile(final Long profileID, final String profileApiPhoto) {
        String profilePhoto = "";
        try {
            if (profileApiPhoto == null || TextUtils.isEmpty(profileApiPhoto)) {
                final EntityProfile entityProfile = dbGetProfileByID(profileID);
                if (entityProfile != null) {
                    profilePhoto = entityProfile.getProfile_photo();
                }
            } else profilePhoto = profileApiPhoto;
        } catch (Exception e) {

        }
        return profilePhoto;
    }

    public String getDisplayNameForEmployee(final Long employeeID, final String displayNameApi) {
        String displayName = "";
        try {
            if (displayNameApi == null || TextUtils.isEmpty(displayNameApi)) {
                final EntityEmployee entityEmployee = dbGetEmployeeByID(employeeID);
                if (entityEmployee != null) {
                    displayName = entityEmployee.getDisplay_name();
                }
            } else displayName = displayNameApi;
        } catch (Exception e) {

        }
        return displayName;
    }

    public int getVacationTakenDaysForEmployee(final Long employeeID, final int vacationTakenDays) {
        int vacationDays = 0;
        try {
            if (vacationTakenDays != -1) vacationDays = vacationTakenDays;
            else {
                final EntityEmployee entityEmployee = dbGetEmployeeByID(employeeID);
                if (entityEmployee != null) {
                    vacationDays = entityEmployee.getVacation_taken_days();
                }
            }
        } catch (Exception e) {

        }
        return vacationDays;
    }

    public int getVacationTotalDaysForEmployee(final Long employeeID, final int vacationTotalDays) {
        int vacationDays = 0;
        try {
            if (vacationTotalDays != -1) vacationDays = vacationTotalDays;
            else {
                final EntityEmployee entityEmployee = dbGetEmployeeByID(employeeID);
                if (entityEmployee != null) {
                    vacationDays = entityEmployee.getVacation_total_days();
                }
            }
        } catch (Exception e) {

        }
        return vacationDays;
    }

    public static EntityProfile dbGetProfileByID(final Long profileID) {
        EntityProfile entityProfile = null;
        try {
            final EntityProfileDao profileDao = CocoonApplication.getInstance().getDaoSession().getEntityProfileDao();
            entityProfile = profileDao.queryBuilder().where(EntityProfileDao.Properties.Id.eq(profileID)).unique();
        } catch (Exception e) {

        }
        return entityProfile;
    }

    public static EntityEmployee dbGetEmployeeByID(final Long employeeID) {
        EntityEmployee entityEmployee = null;
        try {
            final EntityEmployeeDao entityEmployeeDao = CocoonApplication.getInstance().getDaoSession().getEntityEmployeeDao();
            entityEmployee = entityEmployeeDao.queryBuilder().where(EntityEmployeeDao.Properties.Id.eq(employeeID)).unique();
        } catch (Exception e) {

        }
        return entityEmployee;
    }

    private void parseAndSaveDaysOff(JSONArray daysOff) {
        if (daysOff != null && daysOff.length() > 0) {
            DayOffModel.getDayOffModel(daysOff, id);
        }
    }

    public String getDisplayName() {
        return (getFirst_name() != null ? getFirst_name() : "") + (getLast_name() != null ? " " + getLast_name() : "");
    }

    public Long getModelId() {
        return getId();
    }

    public String getDisplayNameForUser(JSONObject object, User item) {
        try {
            if (object != null && !object.isNull("display_name"))
                return object.optString("display_name");
            else {
                return item != null ? item.getDisplay_name() : "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public int getVacationTakenDaysForUser(JSONObject object, User item) {
        int vacationTakenDays = 0;
        try {
            if (object != null && !object.isNull("vacation_taken_days"))
                vacationTakenDays = object.optInt("vacation_taken_days");
            else {
                if (item != null) {
                    vacationTakenDays = (int) EntityTotalTakenAnnualLeave.dbGetEmployeeTotalTakenAnnualLeavesForYear(item.getId(), CalUtils.getDateCalendarNow().get(Calendar.YEAR));
                }
            }
        } catch (Exception e) {

        }
        return vacationTakenDays;
    }

    public int getVacationTotalDaysForUser(JSONObject object, User item) {
        int vacationTotalDays = 0;
        try {
            if (object != null && !object.isNull("vacation_total_days"))
                vacationTotalDays = object.optInt("vacation_total_days");
            else {
                if (item != null) vacationTotalDays = item.getVacation_total_days();
            }
        } catch (Exception e) {

        }
        return vacationTotalDays;
    }

    public int getMinWorkingHoursForUser(JSONObject object, User item) {
        int min_working_hours = 0;
        try {
            if (object != null && !object.isNull("min_working_hours"))
                min_working_hours = object.optInt("min_working_hours");
            else {
                if (item != null) min_working_hours = item.getMin_working_hours();
            }
        } catch (Exception e) {

        }
        return min_working_hours;
    }

    public int getShiftNotificationHoursForUser(JSONObject object, User item) {
        int hours = 0;
        try {
            if (object != null && !object.isNull("shift_notification_hours"))
                hours = object.optInt("shift_notification_hours");
            else {
                if (item != null) hours = item.getShift_notification_hours();
            }
        } catch (Exception e) {

        }
        return hours;
    }

    public int getShiftNotificationMinutesForUser(JSONObject object, User item) {
        int minutes = 0;
        try {
            if (object != null && !object.isNull("shift_notification_minutes"))
                minutes = object.optInt("shift_notification_minutes");
            else {
                if (item != null) minutes = item.getShift_notification_minutes();
            }
        } catch (Exception e) {

        }
        return minutes;
    }

    public boolean getSendShiftReminderForUser(JSONObject object, User item) {
        boolean reminder = false;
        try {
            if (object != null && !object.isNull("send_shift_reminder"))
                reminder = object.optBoolean("send_shift_reminder");
            else {
                if (item != null) reminder = item.getSend_shift_reminder();
            }
        } catch (Exception e) {

        }
        return reminder;
    }

    public boolean getEmailVerifiedForUser(JSONObject object, User item) {
        boolean emailVerified = false;
        try {
            if (object != null && !object.isNull("email_verified"))
                emailVerified = object.optBoolean("email_verified");
            else {
                if (item != null) emailVerified = item.getEmail_verified();
            }
        } catch (Exception e) {

        }
        return emailVerified;
    }

    public boolean getTermsAndConditionsForUser(JSONObject object, User item) {
        boolean tAndC = false;
        try {
            if (object != null && !object.isNull("terms_and_conditions"))
                tAndC = object.optBoolean("terms_and_conditions");
            else {
                if (item != null) tAndC = item.getTerms_and_conditions();
            }
        } catch (Exception e) {

        }
        return tAndC;
    }

    public boolean getCanAccessAccountForUser(JSONObject object, User item) {
        boolean canAccess = false;
        try {
            if (object != null && !object.isNull("can_access_demo_account"))
                canAccess = object.optBoolean("can_access_demo_account");
            else {
                if (item != null) canAccess = item.getCan_access_demo_account();
            }
        } catch (Exception e) {

        }
        return canAccess;
    }

    public Long getCategoryIdForUser(JSONObject object, User item) {
        Long categoryId = (long) -1;
        try {
            if (object != null && !object.isNull("category"))
                categoryId = object.optLong("category", -1);
            else {
                if (item != null) categoryId = item.getCategoryId();
            }
        } catch (Exception e) {

        }
        return categoryId;
    }

    public int getOrderIdForUser(JSONObject object, User item) {
        int order = -1;
        try {
            if (object != null && !object.isNull("order"))
                order = object.optInt("order", -1);
            else {
                if (item != null) order = item.getOrderId();
            }
        } catch (Exception e) {

        }
        return order;
    }

    public long getLastInviteAtForUser(JSONObject object, User item) {
        long inviteAt = 0;
        try {
            if (object != null && !object.isNull("last_invite_at"))
                inviteAt = DateUtils.getDate(object.optString("last_invite_at"));
            else {
                if (item != null) inviteAt = item.getLast_invite_at();
            }
        } catch (Exception e) {

        }
        return inviteAt;
    }

    public long getLastSeenForUser(JSONObject object, User item) {
        long last_seen = 0;
        try {
            if (object != null && !object.isNull("last_seen"))
                last_seen = DateUtils.getDate(object.optString("last_seen"));
            else {
                if (item != null) last_seen = item.getLast_seen();
            }
        } catch (Exception e) {

        }
        return last_seen;
    }

    public boolean getIsBarOwnerForUser(JSONObject object, User item) {
        boolean is_bar_owner = false;
        try {
            if (object != null && !object.isNull("is_bar_owner"))
                is_bar_owner = object.optBoolean("is_bar_owner", false);
            else {
                if (item != null) is_bar_owner = item.getIs_bar_owner();
            }
        } catch (Exception e) {

        }
        return is_bar_owner;
    }

    public boolean getIsSkipSmsInvitationForUser(JSONObject object, User item) {
        boolean skip_sms_invitation = false;
        try {
            if (object != null && !object.isNull("skip_sms_invitation"))
                skip_sms_invitation = object.optBoolean("skip_sms_invitation", false);
            else {
                if (item != null) skip_sms_invitation = item.getSkip_sms_invitation();
            }
        } catch (Exception e) {

        }
        return skip_sms_invitation;
    }

    public boolean getHas24HTimeFormat(JSONObject object, User item) {
        boolean has_24_hour_format = true;
        try {
            if (object != null && !object.isNull("has_24_hour_format"))
                has_24_hour_format = object.optBoolean("has_24_hour_format", true);
            else {
                if (item != null) has_24_hour_format = item.getHas_24_hour_format();
            }
        } catch (Exception e) {

        }
        return has_24_hour_format;
    }

    public boolean getHidePhoneNumber(JSONObject object, User item) {
        boolean hidePhoneNumber = false;
        try {
            if (object != null && !object.isNull("hide_phone_number"))
                hidePhoneNumber = object.optBoolean("hide_phone_number", false);
            else {
                if (item != null) hidePhoneNumber = item.getHide_phone_number();
            }
        } catch (Exception e) {

        }
        return hidePhoneNumber;
    }

    public int getPaymentFrequency(JSONObject object, User item) {
        int payment_frequency = 0;
        try {
            if (object != null && !object.isNull("payment_frequency"))
                payment_frequency = object.optInt("payment_frequency", 0);
            else {
                if (item != null) payment_frequency = item.getPayment_frequency();
            }
        } catch (Exception e) {

        }
        return payment_frequency;
    }

    public double getPaymentAmount(JSONObject object, User item) {
        double payment_amount = 0;
        try {
            if (object != null && !object.isNull("payment_amount"))
                payment_amount = object.optDouble("payment_amount", 0);
            else {
                if (item != null) payment_amount = item.getPayment_amount();
            }
        } catch (Exception e) {

        }
        return payment_amount;
    }

    public static User getUser(Long modelID) {
        User user = null;
        try {
            final UserDao userDao = CocoonApplication.getInstance().getDaoSession().getUserDao();
            user = userDao.queryBuilder().where(UserDao.Properties.Id.eq(modelID)).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    public static boolean hasPhoneNumber(Long modelID) {
        User user = getUser(modelID);
        if (user != null && !TextUtils.isEmpty(user.getPhone_number_country_code()) && !TextUtils.isEmpty(user.getPhone_number_national_number())) {
            return true;
        }
        return false;
    }

    public static boolean hasNoPendingInvite(Long modelID) {
        User user = getUser(modelID);
        if (user != null && user.getLast_seen() > user.getLast_invite_at()) {
            return true;
        }
        return false;
    }

    public static boolean hasSkipSmsInvitation(Long modelID) {
        User user = getUser(modelID);
        if (user != null) {
            return user.getSkip_sms_invitation();
        }
        return false;
    }

    public static int getUserVacationRemainingDays(Long modelID, final int year) {
        User user = getUser(modelID);
        int days = 0;
        if (user != null) {
            final int vacation_total_days = user.getVacation_total_days();
            final int usedVacation = (int) EntityTotalTakenAnnualLeave.dbGetEmployeeTotalTakenAnnualLeavesForYear(user.getId(), year);
            days = vacation_total_days - usedVacation;
        }
        return days > 0 ? days : 0;
    }

    public static List<User> getAllUsers() {
        return CocoonApplication.getInstance().getDaoSession().getUserDao().loadAll();
    }

    public static long getAllTeamUsersCount() {
        long count = 0;
        try {
            count = CocoonApplication.getInstance().getDaoSession().getUserDao().queryBuilder().count();
        } catch (Exception e) {

        }
        return count;
    }

    private void getRoles(JSONArray roles) {
        String rolesString = "";
        StringBuilder builder = new StringBuilder();
        if (roles != null) {
            try {
                deleteRelationsWithRoles();

                final List<Role> roleList = new ArrayList<>();
                final List<JoinProfileWithRoles> joinProfileWithRoles = new ArrayList<>();
                for (int i = 0; i < roles.length(); i++) {
                    final Role item = new Role(roles.getJSONObject(i), true);
                    roleList.add(item);
                    joinProfileWithRoles.add(new JoinProfileWithRoles(id, item.getId()));
                    builder.append(item.getName());
                    if (i != roles.length() - 1) builder.append(", ");
                }
                rolesString = builder.toString();
                rolesAsString = rolesString;

                CocoonApplication.getInstance().getDaoSession().getRoleDao().insertOrReplaceInTx(roleList);
                CocoonApplication.getInstance().getDaoSession().getJoinProfileWithRolesDao().insertInTx(joinProfileWithRoles);
                CocoonApplication.getInstance().getDaoSession().clear();
                resetRoles();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getProfileColor(JSONObject profileColorObject) {
        if (profileColorObject == null) {
            profileColorId = (long) -1;
        } else {
            ProfileColor item = new ProfileColor(profileColorObject);
            profileColorId = item.getId();
        }
    }

    private void getBar(JSONObject barObject) {
        if (barObject == null) {
            barId = (long) -1;
        } else {
            Bar item = new Bar(barObject);
            barId = item.getId();
        }
    }

    private void deleteRelationsWithRoles() {
        JoinProfileWithRoles.deleteRelationsWithProfile(id);
    }

    public static User syncUser(JSONObject jsonObject) {
        if (jsonObject != null) {
            final User user = new User(jsonObject);
            CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
            CocoonApplication.getInstance().getDaoSession().clear();
            user.resetRoles();
            return user;
        }
        return null;
    }

    @Override
    public List<User> parseAndSave(JSONObject jsonObject, String[] filters) {
        final User user = new User(jsonObject);
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        CocoonApplication.getInstance().getDaoSession().clear();
        resetRoles();
        return null;
    }

    @Override
    public List<User> parseAndSave(JSONArray array, String[] filters) {
        MyProfile myProfile = MyProfile.getMyProfile();
        List<User> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            final User teamUser = new User(array.optJSONObject(i));
            list.add(teamUser);
        }
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplaceInTx(list);
        CocoonApplication.getInstance().getDaoSession().clear();

        List<User> users = CocoonApplication.getInstance().getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.Id.notEq(myProfile.getUserId())).list();
        resetRoles();
        return users;
    }

    public static void deleteMyTeam() {
        try {
            final List<User> allTeams = MyProfile.getAllTeam();
            if (allTeams != null) {
                CocoonApplication.getInstance().getDaoSession().getUserDao().deleteInTx(allTeams);
                CocoonApplication.getInstance().getDaoSession().clear();
            }
        } catch (Exception e) {

        }
    }

    public static void refreshRolesString(Long userID) {
        String rolesString = "";
        StringBuilder builder = new StringBuilder();
        User user = getUser(userID);
        user.setUserProfileUpdatedByManager(true);
        List<Role> roles = user.getRoles();
        for (int i = 0; i < roles.size(); i++) {
            Role item = roles.get(i);
            builder.append(item.getName());
            if (i != roles.size() - 1) builder.append(", ");
        }
        rolesString = builder.toString();
        user.rolesAsString = rolesString;
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        CocoonApplication.getInstance().getDaoSession().clear();
    }

    public static void updateMaxWorkingHours(Long userID, final int maxDayHour) {
        final User user = getUser(userID);
        user.setUserProfileUpdatedByManager(true);
        user.setMax_working_hours(maxDayHour);
        if (user.getMin_working_hours() >= maxDayHour) {
            user.setMin_working_hours(maxDayHour);
        }
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        CocoonApplication.getInstance().getDaoSession().clear();
    }

    public static void updateMinWorkingHours(Long userID, final int minDayHour) {
        final User user = getUser(userID);
        user.setUserProfileUpdatedByManager(true);
        user.setMin_working_hours(minDayHour);
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        CocoonApplication.getInstance().getDaoSession().clear();
    }

    public static void updateShiftReminderHours(Long userID, final int hours) {
        final User user = getUser(userID);
        user.setUserProfileUpdatedByManager(true);
        user.setShift_notification_hours(hours);
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        CocoonApplication.getInstance().getDaoSession().clear();
    }

    public static void updateShiftReminderMinutes(Long userID, final int minutes) {
        final User user = getUser(userID);
        user.setUserProfileUpdatedByManager(true);
        user.setShift_notification_minutes(minutes);
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        CocoonApplication.getInstance().getDaoSession().clear();
    }

    public static void updateVacationUsedDays(Long userID, final int days) {
        final User user = getUser(userID);
        user.setUserProfileUpdatedByManager(true);
        user.setVacation_taken_days(days);
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        CocoonApplication.getInstance().getDaoSession().clear();
    }

    public static void updateVacationTotalDays(Long userID, final int days) {
        final User user = getUser(userID);
        user.setUserProfileUpdatedByManager(true);
        user.setVacation_total_days(days);
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        CocoonApplication.getInstance().getDaoSession().clear();
    }

    public static void updateSMSNotification(Long userID, boolean smsNotification) {
        final User user = getUser(userID);
        user.setUserProfileUpdatedByManager(true);
        user.setIsSendSms(smsNotification);
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        CocoonApplication.getInstance().getDaoSession().clear();
    }

    public static void updateManagerStatus(Long userID, boolean isManager) {
        final User user = getUser(userID);
        user.setUserProfileUpdatedByManager(true);
        user.setIs_manager(isManager);
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        CocoonApplication.getInstance().getDaoSession().clear();
    }

    public static void updateShiftReminder(Long userID, boolean shiftReminder) {
        final User user = getUser(userID);
        user.setUserProfileUpdatedByManager(true);
        user.setSend_shift_reminder(shiftReminder);
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        CocoonApplication.getInstance().getDaoSession().clear();
    }

    public static void updatePaymentAmount(Long userID, double amount) {
        final User user = getUser(userID);
        if (user != null) {
            user.setPayment_amount(amount);
            CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        }
    }

    public static void updatePaymentFrequency(Long userID, int frequency) {
        final User user = getUser(userID);
        if (user != null) {
            user.setPayment_frequency(frequency);
            CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        }
    }

    public static void updatePhoneNumber(Long userID, String countryCode, String nationalNumber) {
        final User user = getUser(userID);
        if (user != null && countryCode != null && nationalNumber != null) {
            String countryCodeString = countryCode.replaceAll("\\s+", "").trim().replaceAll("[()\\-+]", "");
            String nationalNumberString = nationalNumber.replaceAll("\\s+", "").trim().replaceAll("[()\\-+]", "");
            user.setPhone_number_country_code(countryCodeString);
            user.setPhone_number_national_number(nationalNumberString);
            user.setUsername("+" + countryCodeString + nationalNumberString);
            CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        }
    }

    public static void updateFullName(final Long entityID, String fn, String ln, String dn) {
        final User item = getUser(entityID);
        if (item != null) {
            item.setFirst_name(fn);
            item.setLast_name(ln);
            item.setDisplay_name(dn);
            CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(item);
        }
    }

    public static void updateFirstName(final Long entityID, String name) {
        final User item = getUser(entityID);
        if (item != null) {
            item.setFirst_name(name);
            CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(item);
        }
    }

    public static void updateLastName(final Long entityID, String name) {
        final User item = getUser(entityID);
        if (item != null) {
            item.setLast_name(name);
            CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(item);
        }
    }

    public static void updateDisplayName(final Long entityID, String name) {
        final User item = getUser(entityID);
        if (item != null) {
            item.setDisplay_name(name);
            CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(item);
        }
    }

    public static void updateActiveFlag(final Long entityID, boolean active) {
        final User item = getUser(entityID);
        if (item != null) {
            item.setActive(active);
            CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(item);
        }
    }

    public static void updateSkipSmsInvitation(final Long entityID, boolean value) {
        final User item = getUser(entityID);
        if (item != null) {
            item.setSkip_sms_invitation(value);
            CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(item);
        }
    }

    public static void updateLastInvitedAt(final Long entityID, long lastInviteAt) {
        final User item = getUser(entityID);
        if (item != null) {
            item.setLast_invite_at(lastInviteAt);
            CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(item);
        }
    }

    public static void updateProfileColorId(final Long entityID, Long updatedProfileID) {
        final User item = getUser(entityID);
        ProfileColor newProfileColor = ProfileColor.getProfileColor(updatedProfileID);
        if (item != null && newProfileColor != null) {
            item.setProfileColorId(updatedProfileID);
            CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(item);
        }
    }

    public static boolean isUserValidForNewDaysTaken(User user, int newDaysTaken) {
        if (user != null && newDaysTaken >= 0 && newDaysTaken <= user.getVacation_total_days()) {
            return true;
        }
        return false;
    }

    public static boolean isUserValidForNewDaysTotal(User user, int newDaysTotal) {
        if (user != null && newDaysTotal >= (int) EntityTotalTakenAnnualLeave.dbGetEmployeeTotalTakenAnnualLeavesForYear(user.getId(), CalUtils.getDateCalendarNow().get(Calendar.YEAR)) && newDaysTotal >= 0) {
            return true;
        }
        return false;
    }

    public List<User> getData() {
        return getAllUsers();
    }

    public synchronized static User updateUser(JSONObject user, Long barId) {
        final User userIfExists = getUserIfExists(user.optLong("id"));
        if (userIfExists == null) {
            User userM = new User();
            userM.update(user, barId);
            CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(userM);
            CocoonApplication.getInstance().getDaoSession().clear();
            return userM;
        } else {
            userIfExists.update(user, barId);
            CocoonApplication.getInstance().getDaoSession().getUserDao().update(userIfExists);
            CocoonApplication.getInstance().getDaoSession().clear();
            return userIfExists;
        }
    }

    public static User updateUserWorkingToday(JSONObject user) {
        User userIfExists = null;
        if (user != null) {
            userIfExists = getUserIfExists(user.optLong("employee_id"));
        }
        if (userIfExists == null) {
            userIfExists = new User();
        }
        userIfExists.updateWorkingToday(user);
        return userIfExists;
    }

    public static User updateUserWorkingTodayFromPublishedScheduleFrag(JSONObject shift) {
        User entity = null;
        final JSONObject employee = shift.isNull("employee") ? null : shift.optJSONObject("employee");
        if (employee != null) {
            entity = getUserIfExists(employee.optLong("id"));
        }
        if (entity == null) {
            entity = new User();
        }
        entity.updateWorkingTodayShiftDetails(employee);
        return entity;
    }

    private void updateWorkingToday(JSONObject user) {
        if (user != null) {
            final User item = getUser(user.optLong("employee_id"));
            id = user.optLong("employee_id");
            is_bar_owner = getIsBarOwnerForUser(user, item);
            first_name = user.optString("first_name");
            last_name = user.optString("last_name");
            email_verified = user.optBoolean("email_verified", false);
            display_name = getDisplayNameForUser(user, item);
            vacation_taken_days = getVacationTakenDaysForUser(user, item);
            vacation_total_days = getVacationTotalDaysForUser(user, item);
            min_working_hours = getMinWorkingHoursForUser(user, item);
            shift_notification_hours = getShiftNotificationHoursForUser(user, item);
            shift_notification_minutes = getShiftNotificationMinutesForUser(user, item);
            send_shift_reminder = getSendShiftReminderForUser(user, item);
            categoryId = getCategoryIdForUser(user, item);
            orderId = getOrderIdForUser(user, item);
            last_invite_at = getLastInviteAtForUser(user, item);
            skip_sms_invitation = getIsSkipSmsInvitationForUser(user, item);
            has_24_hour_format = getHas24HTimeFormat(user, item);
            hide_phone_number = getHidePhoneNumber(user, item);
            payment_frequency = getPaymentFrequency(user, item);
            payment_amount = getPaymentAmount(user, item);
            last_seen = getLastSeenForUser(user, item);
            phone_number_country_code = user.optString("phone_number_country_code");
            phone_number_national_number = user.optString("phone_number_national_number");
            profile_photo = (user.isNull("profile_photo")) ? null : user.optString("profile_photo");
            terms_and_conditions = user.optBoolean("terms_and_conditions", false);
            if (item != null) {
                can_access_demo_account = item.getCan_access_demo_account();
            }
            final JSONObject profileColorObject = user.isNull("profile_color") ? null : user.optJSONObject("profile_color");
            final JSONArray roles = user.optJSONArray("role_name");

            getRoles(roles);
            getProfileColor(profileColorObject);
        }
    }

    private void updateWorkingTodayShiftDetails(JSONObject user) {
        if (user != null) {
            final User item = getUser(user.optLong("id"));
            id = user.optLong("id");
            is_manager = user.optBoolean("is_manager");
            is_bar_owner = getIsBarOwnerForUser(user, item);
            email_verified = user.optBoolean("email_verified", false);
            last_invite_at = getLastInviteAtForUser(user, item);
            skip_sms_invitation = getIsSkipSmsInvitationForUser(user, item);
            hide_phone_number = getHidePhoneNumber(user, item);
            final JSONObject profile = user.isNull("profile") ? null : user.optJSONObject("profile");
            if (profile != null) {
                first_name = profile.optString("first_name");
                last_name = profile.optString("last_name");
                display_name = getDisplayNameForUser(user, item);
                vacation_taken_days = getVacationTakenDaysForUser(user, item);
                vacation_total_days = getVacationTotalDaysForUser(user, item);
                min_working_hours = getMinWorkingHoursForUser(user, item);
                shift_notification_hours = getShiftNotificationHoursForUser(user, item);
                shift_notification_minutes = getShiftNotificationMinutesForUser(user, item);
                send_shift_reminder = getSendShiftReminderForUser(user, item);
                categoryId = getCategoryIdForUser(user, item);
                orderId = getOrderIdForUser(user, item);
                last_seen = getLastSeenForUser(profile, item);
                phone_number_country_code = profile.optString("phone_number_country_code");
                phone_number_national_number = profile.optString("phone_number_national_number");
                profile_photo = (profile.isNull("profile_photo")) ? null : profile.optString("profile_photo");
                terms_and_conditions = profile.optBoolean("terms_and_conditions", false);
                can_access_demo_account = getCanAccessAccountForUser(profile, item);
                has_24_hour_format = getHas24HTimeFormat(profile, item);
            }
            max_working_hours = user.optInt("max_working_hours");
            payment_frequency = getPaymentFrequency(user, item);
            payment_amount = getPaymentAmount(user, item);
            final JSONObject profileColorObject = user.isNull("profile_color") ? null : user.optJSONObject("profile_color");
            final JSONArray roles = user.optJSONArray("roles");
            getRoles(roles);
            getProfileColor(profileColorObject);
        }
    }

    private void update(JSONObject item, Long barId) {
        final JSONObject profile = item.optJSONObject("profile");
        id = item.optLong("id");
        final User itemIfExists = getUser(id);
        is_manager = item.optBoolean("is_manager");
        is_bar_owner = getIsBarOwnerForUser(item, itemIfExists);
        isSendSms = item.optBoolean("send_sms");
        max_working_hours = item.optInt("max_working_hours");
        min_working_hours = getMinWorkingHoursForUser(item, itemIfExists);
        vacation_taken_days = getVacationTakenDaysForUser(item, itemIfExists);
        vacation_total_days = getVacationTotalDaysForUser(item, itemIfExists);
        email_verified = getEmailVerifiedForUser(item, itemIfExists);
        shift_notification_hours = getShiftNotificationHoursForUser(item, itemIfExists);
        shift_notification_minutes = getShiftNotificationMinutesForUser(item, itemIfExists);
        send_shift_reminder = getSendShiftReminderForUser(item, itemIfExists);
        categoryId = getCategoryIdForUser(item, itemIfExists);
        orderId = getOrderIdForUser(item, itemIfExists);
        display_name = getDisplayNameForUser(item, itemIfExists);
        last_invite_at = getLastInviteAtForUser(item, itemIfExists);
        skip_sms_invitation = getIsSkipSmsInvitationForUser(item, itemIfExists);
        has_24_hour_format = getHas24HTimeFormat(profile, itemIfExists);
        hide_phone_number = getHidePhoneNumber(item, itemIfExists);
        payment_frequency = getPaymentFrequency(item, itemIfExists);
        payment_amount = getPaymentAmount(item, itemIfExists);
        last_seen = getLastSeenForUser(profile, itemIfExists);
        first_name = profile.optString("first_name");
        last_name = profile.optString("last_name");
        profile_photo = (profile.isNull("profile_photo")) ? null : profile.optString("profile_photo");
        phone_number_country_code = profile.optString("phone_number_country_code");
        phone_number_national_number = profile.optString("phone_number_national_number");
        terms_and_conditions = getTermsAndConditionsForUser(profile, itemIfExists);
        can_access_demo_account = getCanAccessAccountForUser(profile, itemIfExists);
        final JSONObject profileColorObject = item.isNull("profile_color") ? null : item.optJSONObject("profile_color");
        JSONArray rolesArray = item.isNull("roles") ? null : item.optJSONArray("roles");
        JSONArray daysOff = item.isNull("off_duty_days") ? null : item.optJSONArray("off_duty_days");
        if (barId != null) {
            this.barId = barId;
        }
        getRoles(rolesArray);
        getProfileColor(profileColorObject);
        parseAndSaveDaysOff(daysOff);
    }

    public synchronized static User getUserIfExists(Long id) {
        User item = null;
        try {
            final UserDao userDao = CocoonApplication.getInstance().getDaoSession().getUserDao();
            item = userDao.queryBuilder().where(UserDao.Properties.Id.eq(id)).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    public synchronized static User getManager() {
        List<User> manager = null;
        User user = null;
        try {
            final UserDao userDao = CocoonApplication.getInstance().getDaoSession().getUserDao();
            manager = userDao.queryBuilder().where(UserDao.Properties.Is_manager.eq(true)).list();
            if (manager != null && manager.size() > 0) {
                user = manager.get(0);
            }
        } catch (Exception e) {

        }

        return user;
    }

    public synchronized static long getActiveUsersCount() {
        long count = 0;
        try {
            count = CocoonApplication.getInstance().getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.Active.eq(true)).count();
        } catch (Exception e) {

        }
        return count;
    }

    public synchronized static List<User> getAllActiveUsers() {
        List<User> employeeList = new ArrayList<>();
        try {
            employeeList = CocoonApplication.getInstance().getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.Active.eq(true)).list();
        } catch (Exception e) {

        }
        return employeeList;
    }

    public synchronized static List<User> getActiveUsersNotInList(List<Long> teamIDs) {
        List<User> employees = new ArrayList<>();
        try {
            final List<User> employeeList = CocoonApplication.getInstance().getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.Id.notIn(teamIDs)).orderAsc(UserDao.Properties.Display_name).list();
            if (employeeList != null && employeeList.size() > 0) {
                for (User employee : employeeList) {
                    if (employee != null && employee.getActive()) {
                        employees.add(employee);
                    }
                }
            }
        } catch (Exception e) {

        }
        return employees;
    }

    public synchronized static List<User> getUsersInIdsList(List<Long> teamIDs) {
        List<User> users = null;
        try {
            final UserDao userDao = CocoonApplication.getInstance().getDaoSession().getUserDao();
            users = userDao.queryBuilder().where(UserDao.Properties.Id.in(teamIDs)).orderAsc(UserDao.Properties.Display_name).list();
        } catch (Exception e) {

        }
        return users;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIs_manager() {
        return this.is_manager;
    }

    public void setIs_manager(boolean is_manager) {
        this.is_manager = is_manager;
    }

    public boolean getActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getMax_working_hours() {
        return this.max_working_hours;
    }

    public void setMax_working_hours(int max_working_hours) {
        this.max_working_hours = max_working_hours;
    }

    public boolean getProfile_setup_completed() {
        return this.profile_setup_completed;
    }

    public void setProfile_setup_completed(boolean profile_setup_completed) {
        this.profile_setup_completed = profile_setup_completed;
    }

    public boolean getIsSendSms() {
        return this.isSendSms;
    }

    public void setIsSendSms(boolean isSendSms) {
        this.isSendSms = isSendSms;
    }

    public String getFirst_name() {
        return this.first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return this.last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone_number_country_code() {
        return this.phone_number_country_code;
    }

    public void setPhone_number_country_code(String phone_number_country_code) {
        this.phone_number_country_code = phone_number_country_code;
    }

    public String getPhone_number_national_number() {
        return this.phone_number_national_number;
    }

    public void setPhone_number_national_number(String phone_number_national_number) {
        this.phone_number_national_number = phone_number_national_number;
    }

    public String getProfile_photo() {
        return this.profile_photo;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public boolean getMust_change_password() {
        return this.must_change_password;
    }

    public void setMust_change_password(boolean must_change_password) {
        this.must_change_password = must_change_password;
    }

    public String getRolesAsString() {
        return this.rolesAsString;
    }

    public void setRolesAsString(String rolesAsString) {
        this.rolesAsString = rolesAsString;
    }

    public Long getBarId() {
        return this.barId;
    }

    public void setBarId(Long barId) {
        this.barId = barId;
    }

    public Long getProfileColorId() {
        return this.profileColorId;
    }

    public void setProfileColorId(Long profileColorId) {
        this.profileColorId = profileColorId;
    }

    public boolean getUserProfileUpdatedByManager() {
        return this.userProfileUpdatedByManager;
    }

    public void setUserProfileUpdatedByManager(boolean userProfileUpdatedByManager) {
        this.userProfileUpdatedByManager = userProfileUpdatedByManager;
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1559603942)
    public Bar getBar() {
        Long __key = this.barId;
        if (bar__resolvedKey == null || !bar__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BarDao targetDao = daoSession.getBarDao();
            Bar barNew = targetDao.load(__key);
            synchronized (this) {
                bar = barNew;
                bar__resolvedKey = __key;
            }
        }
        return bar;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1590071522)
    public void setBar(Bar bar) {
        synchronized (this) {
            this.bar = bar;
            barId = bar == null ? null : bar.getId();
            bar__resolvedKey = barId;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 550589853)
    public ProfileColor getProfileColor() {
        Long __key = this.profileColorId;
        if (profileColor__resolvedKey == null
                || !profileColor__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProfileColorDao targetDao = daoSession.getProfileColorDao();
            ProfileColor profileColorNew = targetDao.load(__key);
            synchronized (this) {
                profileColor = profileColorNew;
                profileColor__resolvedKey = __key;
            }
        }
        return profileColor;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1998657364)
    public void setProfileColor(ProfileColor profileColor) {
        synchronized (this) {
            this.profileColor = profileColor;
            profileColorId = profileColor == null ? null : profileColor.getId();
            profileColor__resolvedKey = profileColorId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated(hash = 1980026121)
    public List<Role> getRoles() {
        if (roles == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RoleDao targetDao = daoSession.getRoleDao();
            List<Role> rolesNew = targetDao._queryUser_Roles(id);
            synchronized (this) {
                if (roles == null) {
                    roles = rolesNew;
                }
            }
        }
        return roles;
    }

    public synchronized void resetRoles() {
        roles = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated(hash = 1121193695)
    public List<DayOffModel> getOffModelList() {
        if (offModelList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DayOffModelDao targetDao = daoSession.getDayOffModelDao();
            List<DayOffModel> offModelListNew = targetDao
                    ._queryUser_OffModelList(id);
            synchronized (this) {
                if (offModelList == null) {
                    offModelList = offModelListNew;
                }
            }
        }
        return offModelList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 813000395)
    public synchronized void resetOffModelList() {
        offModelList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(id);
        }
        dest.writeByte((byte) (is_manager ? 1 : 0));
        dest.writeByte((byte) (is_bar_owner ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeInt(max_working_hours);
        dest.writeByte((byte) (profile_setup_completed ? 1 : 0));
        dest.writeByte((byte) (isSendSms ? 1 : 0));
        dest.writeByte((byte) (email_verified ? 1 : 0));
        dest.writeByte((byte) (terms_and_conditions ? 1 : 0));
        dest.writeByte((byte) (can_access_demo_account ? 1 : 0));
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(display_name);
        dest.writeInt(vacation_taken_days);
        dest.writeInt(vacation_total_days);
        dest.writeInt(min_working_hours);
        dest.writeInt(shift_notification_hours);
        dest.writeInt(shift_notification_minutes);
        dest.writeInt(payment_frequency);
        dest.writeDouble(payment_amount);
        dest.writeByte((byte) (send_shift_reminder ? 1 : 0));
        dest.writeString(username);
        dest.writeString(email);
        dest.writeString(phone_number_country_code);
        dest.writeString(phone_number_national_number);
        dest.writeString(profile_photo);
        dest.writeByte((byte) (must_change_password ? 1 : 0));
        dest.writeString(rolesAsString);
        dest.writeLong(categoryId);
        dest.writeLong(last_invite_at);
        dest.writeByte((byte) (skip_sms_invitation ? 1 : 0));
        dest.writeByte((byte) (has_24_hour_format ? 1 : 0));
        dest.writeByte((byte) (hide_phone_number ? 1 : 0));
        dest.writeLong(last_seen);
        dest.writeInt(orderId);
        if (barId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(barId);
        }
        if (profileColorId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(profileColorId);
        }
        dest.writeByte((byte) (userProfileUpdatedByManager ? 1 : 0));
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getDisplay_name() {
        return this.display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public int getVacation_taken_days() {
        return this.vacation_taken_days;
    }

    public void setVacation_taken_days(int vacation_taken_days) {
        this.vacation_taken_days = vacation_taken_days;
    }

    public int getVacation_total_days() {
        return this.vacation_total_days;
    }

    public void setVacation_total_days(int vacation_total_days) {
        this.vacation_total_days = vacation_total_days;
    }

    public int getMin_working_hours() {
        return this.min_working_hours;
    }

    public void setMin_working_hours(int min_working_hours) {
        this.min_working_hours = min_working_hours;
    }

    public int getShift_notification_hours() {
        return this.shift_notification_hours;
    }

    public void setShift_notification_hours(int shift_notification_hours) {
        this.shift_notification_hours = shift_notification_hours;
    }

    public int getShift_notification_minutes() {
        return this.shift_notification_minutes;
    }

    public void setShift_notification_minutes(int shift_notification_minutes) {
        this.shift_notification_minutes = shift_notification_minutes;
    }

    public boolean getSend_shift_reminder() {
        return this.send_shift_reminder;
    }

    public void setSend_shift_reminder(boolean send_shift_reminder) {
        this.send_shift_reminder = send_shift_reminder;
    }

    /** Used for active entity operations. */
    @Generated(hash = 35609106)
    private transient UserDao myDao;

    @Generated(hash = 439717611)
    private transient Long bar__resolvedKey;

    @Generated(hash = 1073697980)
    private transient Long profileColor__resolvedKey;

    @Generated(hash = 2096671483)
    private transient DaoSession daoSession;

    public DaoSession getDaoSession() {
        return this.daoSession;
    }

    public boolean getEmail_verified() {
        return this.email_verified;
    }

    public void setEmail_verified(boolean email_verified) {
        this.email_verified = email_verified;
    }

    public boolean getTerms_and_conditions() {
        return this.terms_and_conditions;
    }

    public void setTerms_and_conditions(boolean terms_and_conditions) {
        this.terms_and_conditions = terms_and_conditions;
    }

    public boolean getCan_access_demo_account() {
        return this.can_access_demo_account;
    }

    public void setCan_access_demo_account(boolean can_access_demo_account) {
        this.can_access_demo_account = can_access_demo_account;
    }

    public int getOrderId() {
        return this.orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public Long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public long getLast_seen() {
        return this.last_seen;
    }

    public void setLast_seen(long last_seen) {
        this.last_seen = last_seen;
    }

    public long getLast_invite_at() {
        return this.last_invite_at;
    }

    public void setLast_invite_at(long last_invite_at) {
        this.last_invite_at = last_invite_at;
    }

    public boolean getIs_bar_owner() {
        return this.is_bar_owner;
    }

    public void setIs_bar_owner(boolean is_bar_owner) {
        this.is_bar_owner = is_bar_owner;
    }

    public boolean getSkip_sms_invitation() {
        return this.skip_sms_invitation;
    }

    public void setSkip_sms_invitation(boolean skip_sms_invitation) {
        this.skip_sms_invitation = skip_sms_invitation;
    }

    public boolean getHas_24_hour_format() {
        return this.has_24_hour_format;
    }

    public void setHas_24_hour_format(boolean has_24_hour_format) {
        this.has_24_hour_format = has_24_hour_format;
    }

    public int getPayment_frequency() {
        return this.payment_frequency;
    }

    public void setPayment_frequency(int payment_frequency) {
        this.payment_frequency = payment_frequency;
    }

    public double getPayment_amount() {
        return this.payment_amount;
    }

    public void setPayment_amount(double payment_amount) {
        this.payment_amount = payment_amount;
    }

    private boolean is_bar_owner;

    public boolean getHide_phone_number() {
        return this.hide_phone_number;
    }

    public void setHide_phone_number(boolean hide_phone_number) {
        this.hide_phone_number = hide_phone_number;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

}
