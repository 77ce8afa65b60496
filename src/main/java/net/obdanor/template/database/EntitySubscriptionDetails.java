/*
 * A greenDAO entity for one subscription record. It has a lazily resolved to-one link to an
 * EntityBarDetails row. The static dbGet* helpers all start from dbGetSubscriptionDetails, which
 * returns the application's cached instance when one is set and otherwise queries the row with id
 * 1. Each helper catches any exception and falls back to 0, "" or false. The relation getter and
 * delete, refresh and update only work after the DAO has attached the entity through
 * __setDaoSession; a detached instance throws DaoException.
 */
package net.obdanor.template.database;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.DateUtils;

import org.greenrobot.greendao.DaoException;

public class EntitySubscriptionDetails {

    /**
     * Set only through __setDaoSession. While it is null, getEntityBarDetails cannot load the
     * related row and throws.
     */
    private transient DaoSession daoSession;
    public EntityBarDetails entityBarDetails;
    private transient EntitySubscriptionDetailsDao myDao;
    /**
     * Defaults to 1, the key dbGetSubscriptionDetails queries. An instance built with the no-arg
     * constructor and then inserted is stored under that key unless setId changes it first.
     */
    private Long id = 1l;
    private int subscription_status;
    private String trial_end_date;
    private String subscription_url;
    private boolean is_billing_owner = false;
    private String billing_owner_display_name;
    private String subscription_name;
    private boolean should_upgrade;
    private boolean is_in_trial;
    private boolean trial_extended;
    private Long entityBarDetailsId;

    /**
     * Called by the DAO's readEntity. The arguments follow the table's column order, from column 0
     * (id) to column 10 (entityBarDetailsId).
     */
    public EntitySubscriptionDetails(Long id, int subscription_status, String trial_end_date, String subscription_url, boolean is_billing_owner, String billing_owner_display_name, String subscription_name, boolean should_upgrade, boolean is_in_trial, boolean trial_extended, Long entityBarDetailsId) {
        this.id = id;
        this.subscription_status = subscription_status;
        this.trial_end_date = trial_end_date;
        this.subscription_url = subscription_url;
        this.is_billing_owner = is_billing_owner;
        this.billing_owner_display_name = billing_owner_display_name;
        this.subscription_name = subscription_name;
        this.should_upgrade = should_upgrade;
        this.is_in_trial = is_in_trial;
        this.trial_extended = trial_extended;
        this.entityBarDetailsId = entityBarDetailsId;
    }

    public EntitySubscriptionDetails() {
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSubscription_status() {
        return subscription_status;
    }

    public void setSubscription_status(int subscription_status) {
        this.subscription_status = subscription_status;
    }

    public String getTrial_end_date() {
        return trial_end_date;
    }

    public void setTrial_end_date(String trial_end_date) {
        this.trial_end_date = trial_end_date;
    }

    public String getSubscription_url() {
        return subscription_url;
    }

    public void setSubscription_url(String subscription_url) {
        this.subscription_url = subscription_url;
    }

    /**
     * Synchronized on the class. A non-null cache wins outright. Otherwise unique() returns null
     * when no row has id 1. Any exception, including more than one match, also yields null. The
     * queried result is not written back to the cache here.
     */
    public static synchronized EntitySubscriptionDetails dbGetSubscriptionDetails() {
        if(CocoonApplication.getInstance().getSubscriptionDetailsCache() != null){
            return CocoonApplication.getInstance().getSubscriptionDetailsCache();
        } else {
            try {
                EntitySubscriptionDetails entitySubscriptionDetails = CocoonApplication.getInstance().getDaoSession().getEntitySubscriptionDetailsDao().queryBuilder()
                        .where(EntitySubscriptionDetailsDao.Properties.Id.eq(1))
                        .unique();
                return entitySubscriptionDetails;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Returns whole days left, or 0 when there is no record, no end date, a past date or any
     * exception. For example, an end date 2.5 days ahead gives a diff of about 216,000,000 ms, and
     * toDays truncates that to 2.
     */
    public static long dbGetSubscriptionDaysLeftToTrialExpired(){
        long days = 0;

        try {
            EntitySubscriptionDetails entitySubscriptionDetails = dbGetSubscriptionDetails();
            if(entitySubscriptionDetails != null){
                String trialEndDate = entitySubscriptionDetails.getTrial_end_date();
                if(!TextUtils.isEmpty(trialEndDate)){
                    long today = Calendar.getInstance().getTimeInMillis();
                    long trial_end = DateUtils.getDateInMillis(trialEndDate);

                    long diff = trial_end - today;
                    // toDays truncates toward zero. An end date 12 hours past gives 0, not -1, so
                    // it still passes the check below as 0 days left.
                    long daysDiff = TimeUnit.MILLISECONDS.toDays(diff);

                    // A negative difference leaves days at its initial 0, so callers never see a
                    // negative count.
                    if(daysDiff >= 0){
                        days = daysDiff;
                    }

                }
            }
        } catch (Exception e) {
        }

        return days;
    }

    /**
     * Null, empty or unreadable names all come back as "", so callers need no null check.
     */
    public static String dbGetBillingOwnerDisplayName(){
        String billingOwner = "";

        try {
            EntitySubscriptionDetails entitySubscriptionDetails = dbGetSubscriptionDetails();
            if(entitySubscriptionDetails != null){
                String name = entitySubscriptionDetails.getBilling_owner_display_name();
                if(!TextUtils.isEmpty(name)){
                    billingOwner = name;
                }
            }
        } catch (Exception e) {
        }
        return billingOwner;
    }

    /**
     * Same fallback as dbGetBillingOwnerDisplayName: a missing or empty name gives "".
     */
    public static String dbGetSubscriptionName(){
        String subscriptionName = "";

        try {
            EntitySubscriptionDetails entitySubscriptionDetails = dbGetSubscriptionDetails();
            if(entitySubscriptionDetails != null){
                String name = entitySubscriptionDetails.getSubscription_name();
                if(!TextUtils.isEmpty(name)){
                    subscriptionName = name;
                }
            }
        } catch (Exception e) {
        }
        return subscriptionName;
    }

    /**
     * False when no record exists or the lookup throws, so that case cannot be told apart from a
     * stored false.
     */
    public static boolean dbGetShouldUpgrade(){
        boolean shouldUpgrade = false;

        try {
            EntitySubscriptionDetails entitySubscriptionDetails = dbGetSubscriptionDetails();
            if(entitySubscriptionDetails != null){
                shouldUpgrade = entitySubscriptionDetails.getShould_upgrade();
            }
        } catch (Exception e) {
        }
        return shouldUpgrade;
    }

    /**
     * getEntityBarDetails throws DaoException when the entity has no session. The catch turns that
     * into "", just like a missing relation.
     */
    public static String dbGetBarDetailsCreatedDate(){
        String date = "";

        try {
            EntitySubscriptionDetails details = dbGetSubscriptionDetails();
            if(details != null && details.getEntityBarDetails() != null){
                String createdDate = details.getEntityBarDetails().getCreated_date();
                if(!TextUtils.isEmpty(createdDate)){
                    date = createdDate;
                }
            }
        } catch (Exception e) {
        }

        return date;
    }

    /**
     * Returns 0 when there is no record, no related bar details or any exception, so a real count
     * of 0 looks the same.
     */
    public static long dbGetBarDetailsPublishedSchedulesCount(){
        long publishedSchedulesCount = 0;

        try {
            EntitySubscriptionDetails details = dbGetSubscriptionDetails();
            if(details != null && details.getEntityBarDetails() != null){
                publishedSchedulesCount = details.getEntityBarDetails().getPublished_schedules_count();

            }
        } catch (Exception e) {
        }

        return publishedSchedulesCount;
    }

    public boolean getIs_billing_owner() {
        return is_billing_owner;
    }

    public void setIs_billing_owner(boolean is_billing_owner) {
        this.is_billing_owner = is_billing_owner;
    }

    public String getBilling_owner_display_name() {
        return billing_owner_display_name;
    }

    public void setBilling_owner_display_name(String billing_owner_display_name) {
        this.billing_owner_display_name = billing_owner_display_name;
    }

    public String getSubscription_name() {
        return subscription_name;
    }

    public void setSubscription_name(String subscription_name) {
        this.subscription_name = subscription_name;
    }

    public boolean getShould_upgrade() {
        return should_upgrade;
    }

    public void setShould_upgrade(boolean should_upgrade) {
        this.should_upgrade = should_upgrade;
    }

    public Long getEntityBarDetailsId() {
        return entityBarDetailsId;
    }

    public void setEntityBarDetailsId(Long entityBarDetailsId) {
        this.entityBarDetailsId = entityBarDetailsId;
    }

    /** Key the to-one relationship was last resolved for. */
    private transient Long entityBarDetails__resolvedKey;
    

    /** To-one relationship, resolved on first access. */
    public EntityBarDetails getEntityBarDetails() {
        // A reload happens when nothing was resolved yet or when entityBarDetailsId has changed
        // since the last resolution. If the id is null, the resolved key stays null, so every call
        // repeats the lookup and needs an attached session.
        Long __key = this.entityBarDetailsId;
        if (entityBarDetails__resolvedKey == null || !entityBarDetails__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntityBarDetailsDao targetDao = daoSession.getEntityBarDetailsDao();
            EntityBarDetails entityBarDetailsNew = targetDao.load(__key);
            // The object and its resolved key are updated together. Another thread then never sees
            // a new object paired with an old key.
            synchronized (this) {
                entityBarDetails = entityBarDetailsNew;
            	entityBarDetails__resolvedKey = __key;
            }
        }
        return entityBarDetails;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setEntityBarDetails(EntityBarDetails entityBarDetails) {
        // The id and the resolved key are taken from the given object. The next
        // getEntityBarDetails call then sees matching keys and does not reload. Passing null
        // clears both.
        synchronized (this) {
            this.entityBarDetails = entityBarDetails;
            entityBarDetailsId = entityBarDetails == null ? null : entityBarDetails.getId();
            entityBarDetails__resolvedKey = entityBarDetailsId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null until the DAO attaches this entity. A new, un-inserted instance cannot be
        // deleted this way.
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

    public boolean getIs_in_trial() {
        return is_in_trial;
    }

    public void setIs_in_trial(boolean is_in_trial) {
        this.is_in_trial = is_in_trial;
    }

    public boolean getTrial_extended() {
        return this.trial_extended;
    }

    public void setTrial_extended(boolean trial_extended) {
        this.trial_extended = trial_extended;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, which detaches the entity for the relation getter
        // and for delete, refresh and update alike.
        myDao = daoSession != null ? daoSession.getEntitySubscriptionDetailsDao() : null;
    }
}
