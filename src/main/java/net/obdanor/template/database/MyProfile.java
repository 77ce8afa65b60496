/*
 * Keeps the signed-in account's profile as a single database row, linked to a User row, and offers
 * static helpers that read or change it. JSON responses become a profile through the constructors.
 * They wipe the old profile row, store the new profile and its user, clear the DAO session and
 * drop the in-memory profile cache held by CocoonApplication. Readers go through getMyProfile,
 * which serves the cached profile and reloads it from the database when the cache is empty or
 * incomplete. They then walk from profile to User to Bar and return a fixed default at any missing
 * link. Writers fetch the same profile, change its User and write that User back.
 */
package net.obdanor.template.database;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves both as the stored profile entity, with greenDAO session wiring for lazy User loading,
 * and as the parser that CocoonAsyncParser uses to build a profile from a server response.
 */
public class MyProfile implements CocoonAsyncParser.ObjectParser<MyProfile> {

    // Keys in the JSON data
    static public final String USER = "user";
    /**
     * Key of the string read into the key field; optString turns a missing entry into an empty
     * string, which getMyProfile later treats as an incomplete profile.
     */
    static public final String KEY = "key";
    /**
     * Key of the value stored as barDomain by the single-argument JSON constructor; the
     * two-argument constructor ignores it and takes the domain from its caller.
     */
    static public final String BAR_DOMAIN = "bar_slug_name";


    /**
     * Defaults to 1, so every profile built by the JSON constructors is written under the same
     * primary key, and the table holds one row after each deleteAll and insertOrReplace pair.
     */
    private Long id = 1l;
    /**
     * Foreign key to the User row; getUser loads the user by this value and compares it against
     * user__resolvedKey to decide whether a reload is needed.
     */
    private Long userId;
    private String key;
    private String barDomain;

    /**
     * Holds the User last resolved by getUser or given to setUser; the JSON constructors leave it
     * null and store the user only in the database.
     */
    private User user;

    @Override
    public MyProfile parseAndSave(JSONObject data, String[] errorMessage) {
        // Building the profile is itself the save, because the constructor writes the profile and
        // user rows and resets the cache before returning.
        return new MyProfile(data);
    }

    @Override
    public MyProfile parseAndSave(JSONArray response, String[] errorMessage) {
        // Array responses are not read here; the caller always gets null.
        return null;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient MyProfileDao myDao;

    /**
     * The userId that the cached user field was loaded for. While it equals userId, getUser
     * returns the field without querying. When it is null, or userId has changed through
     * setUserId, the next getUser call loads again.
     */
    private transient Long user__resolvedKey;
    


    /**
     * No-argument form with no side effects, leaving id at 1 and every other field null.
     */
    public MyProfile() {}

    /**
     * The local user shadows the field, so the field stays null and user__resolvedKey stays null,
     * and the first getUser on a loaded copy goes to the database.
     */
    public MyProfile(JSONObject data) {
        JSONObject userJSON = data.optJSONObject(USER);
        key = data.optString(KEY);
        User user = new User(userJSON);
        userId = user.getId();
        barDomain = data.optString(BAR_DOMAIN);
        // Removing every existing row before the insert keeps a single profile in the table even
        // if a profile was stored with another id through setMyProfileAccount.
        CocoonApplication.getInstance().getDaoSession().getMyProfileDao().deleteAll();
        CocoonApplication.getInstance().getDaoSession().getMyProfileDao().insertOrReplace(this);
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        // Clearing the session empties greenDAO's identity scopes, so later loads read the rows
        // just written instead of returning entity objects that were cached earlier.
        CocoonApplication.getInstance().getDaoSession().clear();

        // Nulling the cache makes the next getMyProfile call read the new row from the database
        // rather than return the previous account.
        CocoonApplication.getInstance().setMyProfileCache(null);
    }

    /**
     * Same steps as the single-argument constructor, but barDomain comes from the argument instead
     * of the JSON, for callers that already know the domain.
     */
    public MyProfile(JSONObject data, String barDomain) {
        JSONObject userJSON = data.optJSONObject(USER);
        key = data.optString(KEY);
        User user = new User(userJSON);
        userId = user.getId();
        this.barDomain = barDomain;
        CocoonApplication.getInstance().getDaoSession().getMyProfileDao().deleteAll();
        CocoonApplication.getInstance().getDaoSession().getMyProfileDao().insertOrReplace(this);
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        CocoonApplication.getInstance().getDaoSession().clear();

        CocoonApplication.getInstance().setMyProfileCache(null);
    }



    /**
     * Field-only constructor with no database writes or cache changes, used when a profile is
     * built from stored values.
     */
    public MyProfile(Long id, Long userId, String key, String barDomain) {
        this.id = id;
        this.userId = userId;
        this.key = key;
        this.barDomain = barDomain;
    }

    /**
     * Writes a join row pairing this profile's id with the role's id through insert, not
     * insertOrReplace. The session is then cleared so a later getRoles call reads the join table
     * again.
     */
    public void addRole(Role role) {
        CocoonApplication.getInstance().getDaoSession().getJoinProfileWithRolesDao().insert(new JoinProfileWithRoles(id, role.getId()));
        CocoonApplication.getInstance().getDaoSession().clear();
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBarDomain() {
        return this.barDomain;
    }

    public void setBarDomain(String barDomain) {
        this.barDomain = barDomain;
    }

    /**
     * Returns the first row loadAll yields, or null when the table is empty or the query throws,
     * since the catch block swallows every exception.
     */
    public static MyProfile dbGetMyProfile() {
        MyProfile profile = null;
        try {
            List<MyProfile> results = CocoonApplication.getInstance().getDaoSession().getMyProfileDao().loadAll();
            if (results != null) {
                if (results.size() > 0) {
                    profile = results.get(0);
                }
            }
        }
        catch (Exception e){}
        return profile;
    }

    /**
     * Serves the cached profile only when it looks complete. A cached profile with an empty key,
     * an empty barDomain, a null userId or no resolvable User is replaced by a fresh database
     * read, and that result is cached even when it is null or still incomplete. For example, a
     * cached profile whose key is "" is reloaded on every call.
     */
    public static MyProfile getMyProfile() {
        try {
            MyProfile profile = CocoonApplication.getInstance().getMyProfileCache();
            if (profile == null) {
                profile = MyProfile.dbGetMyProfile();
                CocoonApplication.getInstance().setMyProfileCache(profile);
            } else {
                // getUser throws DaoException when the cached profile has no DaoSession; the outer
                // catch then answers with a plain database read.
                if (TextUtils.isEmpty(profile.getKey()) || TextUtils.isEmpty(profile.getBarDomain()) || profile.getUserId() == null || profile.getUser() == null) {
                    profile = MyProfile.dbGetMyProfile();
                    CocoonApplication.getInstance().setMyProfileCache(profile);
                }
            }
            return profile;

        } catch (Exception e) {
            // This fallback result is returned without being stored in the cache.
            return dbGetMyProfile();
        }
    }

    /**
     * Returns null when no profile is stored or its user cannot be resolved.
     */
    public static User getMyProfileUser() {
        MyProfile profile = MyProfile.getMyProfile();
        if (profile != null) {
            if (profile.getUser() != null) {
                return profile.getUser();
            }
        }
        return null;

    }

    /**
     * A null argument falls back to the current profile. The lookup sits outside any try block, so
     * a DaoException from getUser on a detached profile propagates to the caller.
     */
    public static boolean isBarOwner(MyProfile myProfile) {
        if (myProfile == null) {
            myProfile = MyProfile.getMyProfile();
        }
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                return myProfile.getUser().getIs_bar_owner();
            }
        }
        return false;
    }
    /**
     * Same check as isBarOwner(MyProfile) but always on the current profile.
     */
    public static boolean isBarOwner() {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                return myProfile.getUser().getIs_bar_owner();
            }
        }
        return false;
    }

    /**
     * Null argument means the current profile. The answer is false when no profile or user is
     * found.
     */
    public static boolean isManager(MyProfile myProfile) {
        if (myProfile == null) {
            myProfile = MyProfile.getMyProfile();
        }
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                return myProfile.getUser().getIs_manager();
            }
        }
        return false;
    }

    public static boolean isManager() {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                return myProfile.getUser().getIs_manager();
            }
        }
        return false;
    }

    /**
     * Reads the user's clock preference, false when no profile or user is available; save24HFormat
     * writes the same flag.
     */
    public static boolean has24HFormat(MyProfile myProfile) {
        if (myProfile == null) {
            myProfile = MyProfile.getMyProfile();
        }
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                return myProfile.getUser().getHas_24_hour_format();
            }
        }
        return false;
    }

    public static boolean has24HFormat() {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                return myProfile.getUser().getHas_24_hour_format();
            }
        }
        return false;
    }

    /**
     * Reads the guest flag from the user's Bar, so it needs all three links: profile, user and
     * bar. It answers false if any of them is missing.
     */
    public static boolean isGuestAccount(MyProfile myProfile) {
        if (myProfile == null) {
            myProfile = MyProfile.getMyProfile();
        }
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                if (myProfile.getUser().getBar() != null) {
                    return myProfile.getUser().getBar().getGuest_account();
                }
            }
        }
        return false;
    }

    public static boolean isGuestAccount() {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                if (myProfile.getUser().getBar() != null) {
                    return myProfile.getUser().getBar().getGuest_account();
                }
            }
        }
        return false;
    }

    /**
     * Returns 0 when the profile, user or bar is missing, so 0 must not be used as a real account
     * type that callers need to tell apart.
     */
    public static int getMyBarAccountType(MyProfile myProfile) {
        if (myProfile == null) {
            myProfile = MyProfile.getMyProfile();
        }
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                if (myProfile.getUser().getBar() != null) {
                    return myProfile.getUser().getBar().getAccount_type();
                }
            }
        }
        return 0;
    }

    public static int getMyBarAccountType() {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                if (myProfile.getUser().getBar() != null) {
                    return myProfile.getUser().getBar().getAccount_type();
                }
            }
        }
        return 0;
    }

    /**
     * Empty string when the chain to the Bar breaks; the bar's own value is returned unchanged,
     * whatever it holds.
     */
    public static String getMyBarCurrencyCode() {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                if (myProfile.getUser().getBar() != null) {
                    return myProfile.getUser().getBar().getCurrency_code();
                }
            }
        }
        return "";
    }
    /**
     * Empty string when profile, user or bar is missing; otherwise the bar's value as stored.
     */
    public static String getMyBarTimezoneCode() {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                if (myProfile.getUser().getBar() != null) {
                    return myProfile.getUser().getBar().getTimezone_code();
                }
            }
        }
        return "";
    }

    /**
     * Falls back to the id of the MONDAY constant of Bar.BAR_FIRST_DAY_OF_WEEK when there is no
     * bar to ask.
     */
    public static int getMyBarFirstDayOfWeek() {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                if (myProfile.getUser().getBar() != null) {
                    return myProfile.getUser().getBar().getFirst_day_of_week();
                }
            }
        }
        return Bar.BAR_FIRST_DAY_OF_WEEK.MONDAY.getId();
    }




    /**
     * True only when the bar has a non-null name and a referrer company whose slug, lower-cased,
     * contains a fixed lowercase substring. A null bar name alone forces false, even when the
     * referrer matches.
     */
    public static boolean isBacardiUser() {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                if (myProfile.getUser().getBar() != null) {
                    if (myProfile.getUser().getBar().getName() != null) {
                        if (myProfile.getUser().getBar().getReferrerCompany() != null) {
                            if (!TextUtils.isEmpty(myProfile.getUser().getBar().getReferrerCompany().getSlug())) {
                                return myProfile.getUser().getBar().getReferrerCompany().getSlug().toLowerCase().contains("barback");
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Requires a non-null bar name and a non-empty referrer company name. That name must equal a
     * fixed literal exactly, with case counted, unlike the lower-cased substring test above.
     */
    public static boolean isCloverUser() {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                if (myProfile.getUser().getBar() != null) {
                    if (myProfile.getUser().getBar().getName() != null) {
                        if (myProfile.getUser().getBar().getReferrerCompany() != null) {
                            if (!TextUtils.isEmpty(myProfile.getUser().getBar().getReferrerCompany().getName())) {
                                return myProfile.getUser().getBar().getReferrerCompany().getName().equals("Clover") ;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Uses the cached profile without resetting the cache, unlike getMyRoles. It returns an empty
     * list, never null, when there is no user or no roles.
     */
    public static List<String> getMyRoleNames() {
        List<String> roles = new ArrayList<>();
        User user = MyProfile.getMyProfileUser();
        if (user != null) {
            List<Role> rolesList = user.getRoles();
            if (rolesList != null) {
                if (rolesList.size() > 0) {
                    for (Role role : rolesList) {
                        roles.add(role.getName());
                    }
                }
            }
        }
        return roles;
    }


    /**
     * Stores the given profile under its own id without deleting other rows or resetting the
     * profile cache, so getMyProfile may keep serving the old cached object until the cache is
     * cleared elsewhere.
     */
    public static void setMyProfileAccount(MyProfile myProfile) {
        if (myProfile != null) {
            CocoonApplication.getInstance().getDaoSession().getMyProfileDao().insertOrReplace(myProfile);
            CocoonApplication.getInstance().getDaoSession().clear();
        }
    }

    /**
     * The User changed here is the one held by the cached profile, so cached reads see the new
     * flag at once; the row is written but the session is not cleared.
     */
    public static void saveTermsAndConditionsRead(boolean saved) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                User user = myProfile.getUser();
                user.setTerms_and_conditions(saved);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
            }
        }
    }

    /**
     * Keeps min no greater than max. With min 8, setting max 6 lowers min to 6. With min 5 and max
     * 6 nothing else changes. With min 6 and max 6 min is rewritten with the same value.
     */
    public static void saveMaxWorkingHours(int maxWorkingHours) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            // Resolves the User through getUser first, so the field used below is loaded on this
            // instance.
            if (myProfile.getUser() != null) {
                myProfile.user.setMax_working_hours(maxWorkingHours);
                if (myProfile.user.getMin_working_hours() >= maxWorkingHours) {
                    myProfile.user.setMin_working_hours(maxWorkingHours);
                }
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.user);
            }
        }
    }

    /**
     * Sets min without checking it against max, so min can end up above max when set through this
     * method.
     */
    public static void saveMinWorkingHours(int minWorkingHours) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.user.setMin_working_hours(minWorkingHours);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.user);
            }
        }
    }

    /**
     * Updates the hour part of the shift reminder; the minute part is saved separately by
     * saveShiftReminderMinutes.
     */
    public static void saveShiftReminderHours(int shiftReminderHours) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.user.setShift_notification_hours(shiftReminderHours);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.user);
            }
        }
    }

    public static void saveShiftReminderMinutes(int shiftReminderMinutes) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.user.setShift_notification_minutes(shiftReminderMinutes);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.user);
            }
        }
    }

    /**
     * Stores the taken-days figure as given; getVacationRemainingDays reads leave totals from
     * EntityTotalTakenAnnualLeave instead of this field.
     */
    public static void saveVacationUsedDays(int usedVacationDays) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.user.setVacation_taken_days(usedVacationDays);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.user);
            }
        }
    }

    /**
     * Stores the total used by getVacationRemainingDays as its starting figure.
     */
    public static void saveVacationTotalDays(int plannedVacationDays) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.user.setVacation_total_days(plannedVacationDays);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.user);
            }
        }
    }

    /**
     * Every saver below follows one path: current profile, its resolved User, one setter, then
     * insertOrReplace of that User, doing nothing when either link is missing.
     */
    public static void saveSMSNotification(boolean checked) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.getUser().setIsSendSms(checked);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.getUser());
            }
        }
    }

    public static void saveShiftReminder(boolean checked) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.getUser().setSend_shift_reminder(checked);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.getUser());
            }
        }
    }

    public static void save24HFormat(boolean checked) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.getUser().setHas_24_hour_format(checked);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.getUser());
            }
        }
    }

    public static void saveHidePhoneNumber(boolean checked) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.getUser().setHide_phone_number(checked);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.getUser());
            }
        }
    }

    /**
     * The amount is stored as given, with no range or sign check.
     */
    public static void savePaymentAmount(double paymentAmount) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.getUser().setPayment_amount(paymentAmount);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.getUser());
            }
        }
    }

    public static void savePaymentFrequency(int paymentFrequency) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.getUser().setPayment_frequency(paymentFrequency);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.getUser());
            }
        }
    }

    /**
     * Subtracts the leave taken in the given year from the user's total and clamps the result at
     * zero. With a total of 20 and 23 taken, 20 - 23 = -3, so 0 is returned. With 20 and 5 taken,
     * 15 is returned.
     */
    public static int getVacationRemainingDays(int year) {
        MyProfile myProfile = MyProfile.getMyProfile();
        int remaining = 0;
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                // The (int) cast truncates any fractional part toward zero before the subtraction.
                int taken = (int) EntityTotalTakenAnnualLeave.dbGetEmployeeTotalTakenAnnualLeavesForYear(myProfile.user.getId(), year);
                remaining = myProfile.user.getVacation_total_days() - taken;
            }
        }
        if (remaining > 0) {
            return remaining;
        } else {
            return 0;
        }
    }

    /**
     * Writes all three name fields in one row write, rather than the three writes the single-field
     * updaters would need.
     */
    public static void updateFullName(String firstName, String lastName, String displayName) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.getUser().setFirst_name(firstName);
                myProfile.getUser().setLast_name(lastName);
                myProfile.getUser().setDisplay_name(displayName);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.getUser());
            }
        }
    }

    public static void updateFirstName(String firstName) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.getUser().setFirst_name(firstName);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.getUser());
            }
        }
    }

    public static void updateLastName(String lastName) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.getUser().setLast_name(lastName);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.getUser());
            }
        }
    }

    public static void updateDisplayName(String displayName) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myProfile.getUser().setDisplay_name(displayName);
                CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.getUser());
            }
        }
    }

    /**
     * An empty or null email is ignored and the stored email stays unchanged.
     */
    public static void saveMyEmail(String email) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                if (!TextUtils.isEmpty(email)) {
                    myProfile.user.setEmail(email);
                    CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.user);
                }
            }
        }
    }

    /**
     * Replaces the user row with one built from the server's data, clears the DAO session, and
     * resets the temporary photo preference to an empty string. It then drops the profile cache so
     * the next read picks up the new row. The raw JSON is logged at debug level first.
     */
    public static void updateProfile(JSONObject data) {
        Log.d("testPhoto", " " + data.toString());
        CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(new User(data));
        CocoonApplication.getInstance().getDaoSession().clear();
        PrefsUtilities.instance().saveStringToPrefs("temp_photo_base_64", "");
        CocoonApplication.getInstance().setMyProfileCache(null);
    }

    /**
     * Stores both phone parts with whitespace, parentheses, hyphens and plus signs removed, and
     * rebuilds the username as plus, country code and national number. For example, " +44" and
     * "(020) 123-456" become "44" and "020123456", and the username "+44020123456". Nothing
     * changes if either part is null.
     */
    public static void updateMyPhoneNumber(String phoneCountryCode, String phoneNationalNumber) {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                if (phoneCountryCode != null && phoneNationalNumber != null) {
                    phoneCountryCode = phoneCountryCode.replaceAll("\\s+","").trim().replaceAll("[()\\-+]", "");
                    phoneNationalNumber = phoneNationalNumber.replaceAll("\\s+","").trim().replaceAll("[()\\-+]", "");
                    myProfile.user.setPhone_number_country_code(phoneCountryCode);
                    myProfile.user.setPhone_number_national_number(phoneNationalNumber);
                    myProfile.user.setUsername("+" + phoneCountryCode + phoneNationalNumber);
                    CocoonApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(myProfile.user);
                }
            }
        }
    }

    /**
     * Drops the cache first, so the roles come from a fresh database read. An empty list is
     * returned when there is no profile or user; otherwise whatever the user's getRoles yields.
     */
    public static List<Role> getMyRoles() {
        CocoonApplication.getInstance().setMyProfileCache(null);
        MyProfile profile = MyProfile.getMyProfile();
        List<Role> roles = new ArrayList<>();
        if (profile != null) {
            if (profile.getUser() != null) {
                roles = profile.getUser().getRoles();
            }
        }
        return roles;
    }

    /**
     * Empty string only when no profile or user exists; otherwise the user's stored value.
     */
    public static String getMyEmail() {
        MyProfile profile = MyProfile.getMyProfile();
        String email = "";
        if (profile != null) {
            if (profile.getUser() != null) {
                email = profile.getUser().getEmail();
            }
        }
        return email;
    }

    public static String getMyCountryCode() {
        MyProfile profile = MyProfile.getMyProfile();
        String phoneNumberCountryCode = "";
        if (profile != null) {
            if (profile.getUser() != null) {
                phoneNumberCountryCode = profile.getUser().getPhone_number_country_code();
            }
        }
        return phoneNumberCountryCode;
    }

    public static String getMyNationalNumber() {
        MyProfile profile = MyProfile.getMyProfile();
        String nationalNumber = "";
        if (profile != null) {
            if (profile.getUser() != null) {
                nationalNumber = profile.getUser().getPhone_number_national_number();
            }
        }
        return nationalNumber;
    }

    /**
     * False when there is no profile or user, so a missing user reads as unverified.
     */
    public static boolean isMyCurrentEmailVerified() {
        MyProfile profile = MyProfile.getMyProfile();
        boolean email_verified = false;
        if (profile != null) {
            if (profile.getUser() != null) {
                email_verified = profile.getUser().getEmail_verified();
            }
        }
        return email_verified;
    }

    /**
     * Unlike the checks above, the whole lookup is inside a try block, so any exception, including
     * DaoException from a detached profile, yields null.
     */
    public static Bar getMyBar() {
        Bar bar = null;
        try {
            MyProfile myProfile = MyProfile.getMyProfile();
            if (myProfile != null) {
                if (myProfile.getUser() != null) {
                    if (myProfile.getUser().getBar() != null) {
                        bar = myProfile.getUser().getBar();
                    }
                }
            }
        } catch (Exception e) {}
        return bar;
    }

    /**
     * Empty string when any link is missing or an exception is thrown; otherwise the bar's own
     * name as stored.
     */
    public static String getMyBarName() {
        String barName = "";
        try {
            MyProfile myProfile = MyProfile.getMyProfile();
            if (myProfile != null) {
                if (myProfile.getUser() != null) {
                    if (myProfile.getUser().getBar() != null) {
                        barName = myProfile.getUser().getBar().getName();
                    }
                }
            }
        } catch (Exception e) {}
        return barName;
    }

    public static String getMyBarCountry() {
        String barCountry = "";
        try {
            MyProfile myProfile = MyProfile.getMyProfile();
            if (myProfile != null) {
                if (myProfile.getUser() != null) {
                    if (myProfile.getUser().getBar() != null) {
                        barCountry = myProfile.getUser().getBar().getCountry();
                    }
                }
            }
        } catch (Exception e) {}
        return barCountry;
    }

    /**
     * -1 marks no bar, and getMyBarIdString relies on that exact value.
     */
    public static Long getMyBarId() {
        Long barId = -1l;
        try {
            MyProfile myProfile = MyProfile.getMyProfile();
            if (myProfile != null) {
                if (myProfile.getUser() != null) {
                    if (myProfile.getUser().getBar() != null) {
                        barId = myProfile.getUser().getBar().getId();
                    }
                }
            }
        } catch (Exception e) {}
        return barId;
    }

    /**
     * Comparing the Long with a long literal unboxes it, so a null bar id throws and the catch
     * leaves the empty string. A real id such as 42 becomes "42".
     */
    public static String getMyBarIdString() {
        String barId = "";
        try {
            Long barIdLong = getMyBarId();
            if (barIdLong != -1l) {
                barId = Long.toString(barIdLong);
            }
        } catch (Exception e) {}
        return barId;
    }

    /**
     * Returns the profile's stored userId, but only after getUser succeeds; otherwise 0.
     */
    public static Long getMyUserId() {
        Long userId = 0l;
        try {
            MyProfile myProfile = MyProfile.getMyProfile();
            if (myProfile != null) {
                if (myProfile.getUser() != null) {
                    userId = myProfile.getUserId();
                }
            }
        } catch (Exception e) {}
        return userId;
    }

    public static String getMyFirstName() {
        String firstName = "";
        try {
            MyProfile myProfile = MyProfile.getMyProfile();
            if (myProfile != null) {
                if (myProfile.getUser() != null) {
                    firstName = myProfile.getUser().getFirst_name();
                }
            }
        } catch (Exception e) {}
        return firstName;
    }

    public static String getMyLastName() {
        String lastName = "";
        try {
            MyProfile myProfile = MyProfile.getMyProfile();
            if (myProfile != null) {
                if (myProfile.getUser() != null) {
                    lastName = myProfile.getUser().getLast_name();
                }
            }
        } catch (Exception e) {}
        return lastName;
    }

    public static String getMyDisplayName() {
        String displayName = "";
        try {
            MyProfile myProfile = MyProfile.getMyProfile();
            if (myProfile != null) {
                if (myProfile.getUser() != null) {
                    displayName = myProfile.getUser().getDisplay_name();
                }
            }
        } catch (Exception e) {}
        return displayName;
    }

    /**
     * Loads the User for the current userId once and reuses it until userId changes. A DaoSession
     * must have been set through __setDaoSession, or DaoException is thrown. The load runs outside
     * the lock, and the field and resolved key are assigned together inside it.
     */
    public User getUser() {
        Long __key = this.userId;
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    /**
     * Setting the user also sets userId and the resolved key to the user's id, so the next getUser
     * returns this object without a query; null clears both.
     */
    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            userId = user == null ? null : user.getId();
            user__resolvedKey = userId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
            // myDao is set only by __setDaoSession, so a profile built by a constructor fails here
            // until it is attached.
            if (myDao == null) {
                    throw new DaoException("Entity is detached from DAO context");
            }
            myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
            if (myDao == null) {
                    throw new DaoException("Entity is detached from DAO context");
            }
            myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
            if (myDao == null) {
                    throw new DaoException("Entity is detached from DAO context");
            }
            myDao.update(this);
    }

    /**
     * Passing null detaches the entity, clearing myDao as well, after which getUser, delete,
     * refresh and update throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMyProfileDao() : null;
    }

    /**
     * Lists every stored user except the one whose id equals the profile's userId, ordered by
     * display name. When no profile or user is found, the excluded id is 0. The cache is reset
     * first so the excluded id comes from the database.
     */
    public static List<User> getAllTeam() {
        CocoonApplication.getInstance().setMyProfileCache(null);
        MyProfile myProfile = MyProfile.getMyProfile();
        Long myBarId = 0l;
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myBarId = myProfile.getUserId();
            }
        }
        return CocoonApplication.getInstance().getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.Id.notEq(myBarId)).orderAsc(UserDao.Properties.Display_name).list();
    }

    /**
     * Same exclusion and order as getAllTeam, with only users whose Active flag is true.
     */
    public static List<User> getActiveTeam() {
        CocoonApplication.getInstance().setMyProfileCache(null);
        MyProfile myProfile = MyProfile.getMyProfile();
        Long myBarId = 0l;
        if (myProfile != null) {
            if (myProfile.getUser() != null) {
                myBarId = myProfile.getUserId();
            }
        }
        return CocoonApplication.getInstance().getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.Id.notEq(myBarId)).where(UserDao.Properties.Active.eq(true)).orderAsc(UserDao.Properties.Display_name).list();
    }

    /**
     * All active users ordered by display name, including the profile's own user; no profile
     * lookup or cache reset is done.
     */
    public static List<User> getActiveTeamWithMe() {
        return CocoonApplication.getInstance().getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.Active.eq(true)).orderAsc(UserDao.Properties.Display_name).list();
    }




}
