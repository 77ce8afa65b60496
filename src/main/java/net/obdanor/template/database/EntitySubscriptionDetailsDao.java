/*
 * A greenDAO DAO that maps EntitySubscriptionDetails to an 11-column SQLite table. bindValues
 * writes the entity's fields to statement positions 1–11 in column order. readEntity reads them
 * back from cursor offsets 0–10. Booleans are stored as integer 0/1. attachEntity hands the
 * DaoSession to every entity the DAO manages, which the entity's lazy relation needs. The
 * deep-load methods build one SELECT with a LEFT JOIN to the bar details table. loadCurrentDeep
 * then reads this entity's columns first and the joined columns right after them, so both objects
 * come from a single cursor row.
 */
package net.obdanor.template.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "ENTITY_SUBSCRIPTION_DETAILS".
*/
public class EntitySubscriptionDetailsDao extends AbstractDao<EntitySubscriptionDetails, Long> {

    public static final String TABLENAME = "ENTITY_SUBSCRIPTION_DETAILS";

    /**
     * Properties of entity EntitySubscriptionDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal in each Property must match the column index used in createTable, bindValues
         * (ordinal + 1) and readEntity (offset + ordinal). Id is the primary key, stored in column
         * "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Subscription_status = new Property(1, int.class, "subscription_status", false, "SUBSCRIPTION_STATUS");
        public final static Property Trial_end_date = new Property(2, String.class, "trial_end_date", false, "TRIAL_END_DATE");
        public final static Property Subscription_url = new Property(3, String.class, "subscription_url", false, "SUBSCRIPTION_URL");
        public final static Property Is_billing_owner = new Property(4, boolean.class, "is_billing_owner", false, "IS_BILLING_OWNER");
        public final static Property Billing_owner_display_name = new Property(5, String.class, "billing_owner_display_name", false, "BILLING_OWNER_DISPLAY_NAME");
        public final static Property Subscription_name = new Property(6, String.class, "subscription_name", false, "SUBSCRIPTION_NAME");
        public final static Property Should_upgrade = new Property(7, boolean.class, "should_upgrade", false, "SHOULD_UPGRADE");
        public final static Property Is_in_trial = new Property(8, boolean.class, "is_in_trial", false, "IS_IN_TRIAL");
        public final static Property Trial_extended = new Property(9, boolean.class, "trial_extended", false, "TRIAL_EXTENDED");
        public final static Property EntityBarDetailsId = new Property(10, Long.class, "entityBarDetailsId", false, "ENTITY_BAR_DETAILS_ID");
    }

    private DaoSession daoSession;

    private String selectDeep;


    public EntitySubscriptionDetailsDao(DaoConfig config) {
        super(config);
    }
    
    public EntitySubscriptionDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL columns. String and Long fields stay nullable, which
        // matches the null checks in bindValues and the isNull checks in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_SUBSCRIPTION_DETAILS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SUBSCRIPTION_STATUS\" INTEGER NOT NULL ," + // 1: subscription_status
                "\"TRIAL_END_DATE\" TEXT," + // 2: trial_end_date
                "\"SUBSCRIPTION_URL\" TEXT," + // 3: subscription_url
                "\"IS_BILLING_OWNER\" INTEGER NOT NULL ," + // 4: is_billing_owner
                "\"BILLING_OWNER_DISPLAY_NAME\" TEXT," + // 5: billing_owner_display_name
                "\"SUBSCRIPTION_NAME\" TEXT," + // 6: subscription_name
                "\"SHOULD_UPGRADE\" INTEGER NOT NULL ," + // 7: should_upgrade
                "\"IS_IN_TRIAL\" INTEGER NOT NULL ," + // 8: is_in_trial
                "\"TRIAL_EXTENDED\" INTEGER NOT NULL ," + // 9: trial_extended
                "\"ENTITY_BAR_DETAILS_ID\" INTEGER);"); // 10: entityBarDetailsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_SUBSCRIPTION_DETAILS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntitySubscriptionDetails entity) {
        // Null fields are skipped rather than bound, so clearing first sets every position to
        // NULL. Without it, a reused statement would keep the previous entity's value at a skipped
        // position.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 NULL. SQLite then assigns a new rowid to the INTEGER
            // PRIMARY KEY on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSubscription_status());
 
        String trial_end_date = entity.getTrial_end_date();
        if (trial_end_date != null) {
            stmt.bindString(3, trial_end_date);
        }
 
        String subscription_url = entity.getSubscription_url();
        if (subscription_url != null) {
            stmt.bindString(4, subscription_url);
        }
        // True is written as 1 and false as 0. readEntity treats any non-zero value as true.
        stmt.bindLong(5, entity.getIs_billing_owner() ? 1L: 0L);
 
        String billing_owner_display_name = entity.getBilling_owner_display_name();
        if (billing_owner_display_name != null) {
            stmt.bindString(6, billing_owner_display_name);
        }
 
        String subscription_name = entity.getSubscription_name();
        if (subscription_name != null) {
            stmt.bindString(7, subscription_name);
        }
        stmt.bindLong(8, entity.getShould_upgrade() ? 1L: 0L);
        stmt.bindLong(9, entity.getIs_in_trial() ? 1L: 0L);
        stmt.bindLong(10, entity.getTrial_extended() ? 1L: 0L);
 
        Long entityBarDetailsId = entity.getEntityBarDetailsId();
        if (entityBarDetailsId != null) {
            stmt.bindLong(11, entityBarDetailsId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntitySubscriptionDetails entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSubscription_status());
 
        String trial_end_date = entity.getTrial_end_date();
        if (trial_end_date != null) {
            stmt.bindString(3, trial_end_date);
        }
 
        String subscription_url = entity.getSubscription_url();
        if (subscription_url != null) {
            stmt.bindString(4, subscription_url);
        }
        stmt.bindLong(5, entity.getIs_billing_owner() ? 1L: 0L);
 
        String billing_owner_display_name = entity.getBilling_owner_display_name();
        if (billing_owner_display_name != null) {
            stmt.bindString(6, billing_owner_display_name);
        }
 
        String subscription_name = entity.getSubscription_name();
        if (subscription_name != null) {
            stmt.bindString(7, subscription_name);
        }
        stmt.bindLong(8, entity.getShould_upgrade() ? 1L: 0L);
        stmt.bindLong(9, entity.getIs_in_trial() ? 1L: 0L);
        stmt.bindLong(10, entity.getTrial_extended() ? 1L: 0L);
 
        Long entityBarDetailsId = entity.getEntityBarDetailsId();
        if (entityBarDetailsId != null) {
            stmt.bindLong(11, entityBarDetailsId);
        }
    }

    @Override
    protected final void attachEntity(EntitySubscriptionDetails entity) {
        super.attachEntity(entity);
        // Passes this DAO's session to the entity, which enables getEntityBarDetails and the
        // entity's delete, refresh and update.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0. A NULL there gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntitySubscriptionDetails readEntity(Cursor cursor, int offset) {
        // offset lets the row begin partway into a wider cursor. For a deep join, this entity's
        // columns start at offset 0.
        EntitySubscriptionDetails entity = new EntitySubscriptionDetails( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // subscription_status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // trial_end_date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subscription_url
            cursor.getShort(offset + 4) != 0, // is_billing_owner
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // billing_owner_display_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subscription_name
            cursor.getShort(offset + 7) != 0, // should_upgrade
            cursor.getShort(offset + 8) != 0, // is_in_trial
            cursor.getShort(offset + 9) != 0, // trial_extended
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // entityBarDetailsId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntitySubscriptionDetails entity, int offset) {
        // Overwrites an existing object in place, field by field, for example when refresh reloads
        // it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubscription_status(cursor.getInt(offset + 1));
        entity.setTrial_end_date(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubscription_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIs_billing_owner(cursor.getShort(offset + 4) != 0);
        entity.setBilling_owner_display_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubscription_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShould_upgrade(cursor.getShort(offset + 7) != 0);
        entity.setIs_in_trial(cursor.getShort(offset + 8) != 0);
        entity.setTrial_extended(cursor.getShort(offset + 9) != 0);
        entity.setEntityBarDetailsId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntitySubscriptionDetails entity, long rowId) {
        // After an insert, SQLite's rowid becomes the entity's id. An entity inserted with a null
        // id gets the number SQLite chose.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntitySubscriptionDetails entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    @Override
    public boolean hasKey(EntitySubscriptionDetails entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        // Built once and cached. It reads daoSession, so it requires the constructor that takes a
        // DaoSession; the one-argument constructor leaves that field null.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEntityBarDetailsDao().getAllColumns());
            builder.append(" FROM ENTITY_SUBSCRIPTION_DETAILS T");
            // The LEFT JOIN keeps subscription rows with no matching bar details, and their T0
            // columns come back as NULL. The trailing space lets callers append a WHERE clause
            // directly.
            builder.append(" LEFT JOIN ENTITY_BAR_DETAILS T0 ON T.\"ENTITY_BAR_DETAILS_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EntitySubscriptionDetails loadCurrentDeep(Cursor cursor, boolean lock) {
        EntitySubscriptionDetails entity = loadCurrent(cursor, 0, lock);
        // The joined columns start right after this entity's columns. With the 11 columns in
        // Properties, bar details are read from column 11 onward.
        int offset = getAllColumns().length;

        EntityBarDetails entityBarDetails = loadCurrentOther(daoSession.getEntityBarDetailsDao(), cursor, offset);
        // Setting the relation here also fixes entityBarDetailsId and the resolved key, so the
        // entity's lazy getter will not reload it.
        entity.setEntityBarDetails(entityBarDetails);

        return entity;    
    }

    public EntitySubscriptionDetails loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string argument for the "?" that appendColumnsEqValue writes for
        // the primary-key column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows give null. More than one row throws IllegalStateException reporting the
            // count, so the cursor is closed in the finally block either way.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new EntitySubscriptionDetails objects. */
    public List<EntitySubscriptionDetails> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<EntitySubscriptionDetails> list = new ArrayList<EntitySubscriptionDetails>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count entries.
            // That is why each row is loaded with lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<EntitySubscriptionDetails> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EntitySubscriptionDetails> queryDeep(String where, String... selectionArg) {
        // where is appended right after the SELECT and its trailing space. It has to start with a
        // clause keyword, for example queryDeep("WHERE T._id=?", "1").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
