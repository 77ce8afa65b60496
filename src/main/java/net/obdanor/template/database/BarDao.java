/*
 * Maps Bar objects to rows of the BAR table and back. createTable and dropTable manage the schema,
 * the two bindValues overloads write an entity's fields into statement slots 1 to 14, and the
 * readEntity overloads read them back from a cursor starting at a given column offset. All three
 * paths must follow the column order set by Properties. The deep-load methods join each row with
 * its referrer company through a LEFT JOIN, read the Bar columns first and the company columns
 * right after them, and attach the company to the Bar, using the session given to the second
 * constructor.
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
 * DAO for table "BAR".
 */
public class BarDao extends AbstractDao<Bar, Long> {

    /**
     * The SQL strings in createTable, dropTable and getSelectDeep spell the table name out
     * literally rather than reading this constant, so a rename must touch them too.
     */
    public static final String TABLENAME = "BAR";

    /**
     * Properties of entity Bar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: it is bound at ordinal + 1 and read at offset +
         * ordinal, so createTable, bindValues and readEntity list the columns in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Logo = new Property(2, String.class, "logo", false, "LOGO");
        public final static Property Country = new Property(3, String.class, "country", false, "COUNTRY");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        /**
         * Boolean columns are stored as INTEGER 1 or 0 and read back as true for any nonzero
         * value.
         */
        public final static Property Guest_account = new Property(5, boolean.class, "guest_account", false, "GUEST_ACCOUNT");
        /**
         * A primitive long, so the column is declared NOT NULL and is always bound.
         */
        public final static Property Vacation_reset_day = new Property(6, long.class, "vacation_reset_day", false, "VACATION_RESET_DAY");
        public final static Property Show_employee_reports = new Property(7, boolean.class, "show_employee_reports", false, "SHOW_EMPLOYEE_REPORTS");
        /**
         * A boxed Long, so a Bar may have no referrer company: null is stored as SQL NULL and read
         * back as null. This column is the join key of the deep select.
         */
        public final static Property ReferrerCompanyId = new Property(8, Long.class, "referrerCompanyId", false, "REFERRER_COMPANY_ID");
        public final static Property Account_type = new Property(9, int.class, "account_type", false, "ACCOUNT_TYPE");
        public final static Property Timezone_code = new Property(10, String.class, "timezone_code", false, "TIMEZONE_CODE");
        public final static Property Currency_code = new Property(11, String.class, "currency_code", false, "CURRENCY_CODE");
        public final static Property First_day_of_week = new Property(12, int.class, "first_day_of_week", false, "FIRST_DAY_OF_WEEK");
        public final static Property Hide_shift_times = new Property(13, boolean.class, "hide_shift_times", false, "HIDE_SHIFT_TIMES");
    }

    /**
     * Null when the DAO is built through the config-only constructor; relations can then not
     * be resolved.
     */
    private DaoSession daoSession;

    /**
     * With this constructor attachEntity hands null to each Bar, and the deep-load methods have no
     * session to fetch the company DAO from.
     */
    public BarDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class and also keeps it here for attachEntity and the
     * referrer-company DAO lookups.
     */
    public BarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "BAR" (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns because bindValues always binds them; object
        // fields stay nullable because their slots are left unbound when null.
        db.execSQL("CREATE TABLE " + constraint + "\"BAR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"LOGO\" TEXT," + // 2: logo
                "\"COUNTRY\" TEXT," + // 3: country
                "\"CITY\" TEXT," + // 4: city
                "\"GUEST_ACCOUNT\" INTEGER NOT NULL ," + // 5: guest_account
                "\"VACATION_RESET_DAY\" INTEGER NOT NULL ," + // 6: vacation_reset_day
                "\"SHOW_EMPLOYEE_REPORTS\" INTEGER NOT NULL ," + // 7: show_employee_reports
                "\"REFERRER_COMPANY_ID\" INTEGER," + // 8: referrerCompanyId
                "\"ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 9: account_type
                "\"TIMEZONE_CODE\" TEXT," + // 10: timezone_code
                "\"CURRENCY_CODE\" TEXT," + // 11: currency_code
                "\"FIRST_DAY_OF_WEEK\" INTEGER NOT NULL ," + // 12: first_day_of_week
                "\"HIDE_SHIFT_TIMES\" INTEGER NOT NULL );"); // 13: hide_shift_times
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this yields DROP TABLE "BAR", which fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BAR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Bar entity) {
        // Clearing first makes a slot skipped for a null field hold NULL instead of a value bound
        // earlier on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which lets SQLite pick the row id of the INTEGER PRIMARY
        // KEY on insert; updateKeyAfterInsert then copies it into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
        // Booleans go in as 1 or 0, matching the getShort(...) != 0 read in readEntity.
        stmt.bindLong(6, entity.getGuest_account() ? 1L: 0L);
        stmt.bindLong(7, entity.getVacation_reset_day());
        stmt.bindLong(8, entity.getShow_employee_reports() ? 1L: 0L);
 
        // The slot is the Properties ordinal plus one: ReferrerCompanyId has ordinal 8, so it
        // binds at 9.
        Long referrerCompanyId = entity.getReferrerCompanyId();
        if (referrerCompanyId != null) {
            stmt.bindLong(9, referrerCompanyId);
        }
        stmt.bindLong(10, entity.getAccount_type());
 
        String timezone_code = entity.getTimezone_code();
        if (timezone_code != null) {
            stmt.bindString(11, timezone_code);
        }
 
        String currency_code = entity.getCurrency_code();
        if (currency_code != null) {
            stmt.bindString(12, currency_code);
        }
        stmt.bindLong(13, entity.getFirst_day_of_week());
        stmt.bindLong(14, entity.getHide_shift_times() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Bar entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; a column
        // change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
        stmt.bindLong(6, entity.getGuest_account() ? 1L: 0L);
        stmt.bindLong(7, entity.getVacation_reset_day());
        stmt.bindLong(8, entity.getShow_employee_reports() ? 1L: 0L);
 
        Long referrerCompanyId = entity.getReferrerCompanyId();
        if (referrerCompanyId != null) {
            stmt.bindLong(9, referrerCompanyId);
        }
        stmt.bindLong(10, entity.getAccount_type());
 
        String timezone_code = entity.getTimezone_code();
        if (timezone_code != null) {
            stmt.bindString(11, timezone_code);
        }
 
        String currency_code = entity.getCurrency_code();
        if (currency_code != null) {
            stmt.bindString(12, currency_code);
        }
        stmt.bindLong(13, entity.getFirst_day_of_week());
        stmt.bindLong(14, entity.getHide_shift_times() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(Bar entity) {
        super.attachEntity(entity);
        // Gives the entity the session so it can resolve its relations later; this is null when
        // the config-only constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the Bar segment, hence offset + 0; a NULL id gives null
        // rather than what getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Bar readEntity(Cursor cursor, int offset) {
        // The offset lets this read a Bar from a row where its columns start anywhere; the deep
        // select puts them first, at 0. Nullable columns are checked with isNull, while NOT NULL
        // columns are read directly.
        Bar entity = new Bar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // city
            cursor.getShort(offset + 5) != 0, // guest_account
            cursor.getLong(offset + 6), // vacation_reset_day
            cursor.getShort(offset + 7) != 0, // show_employee_reports
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // referrerCompanyId
            cursor.getInt(offset + 9), // account_type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // timezone_code
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // currency_code
            cursor.getInt(offset + 12), // first_day_of_week
            cursor.getShort(offset + 13) != 0 // hide_shift_times
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Bar entity, int offset) {
        // Refreshes an existing instance with the same column mapping as the constructing
        // overload, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGuest_account(cursor.getShort(offset + 5) != 0);
        entity.setVacation_reset_day(cursor.getLong(offset + 6));
        entity.setShow_employee_reports(cursor.getShort(offset + 7) != 0);
        entity.setReferrerCompanyId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setAccount_type(cursor.getInt(offset + 9));
        entity.setTimezone_code(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCurrency_code(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFirst_day_of_week(cursor.getInt(offset + 12));
        entity.setHide_shift_times(cursor.getShort(offset + 13) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Bar entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so a Bar inserted with a null id
        // carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Bar entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Bar entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Cached SQL prefix of the deep select, built on first use and reused afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // Built lazily because it needs the company DAO from the session; the text ends with a
        // space so a clause can be appended directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Bar columns come first under alias T and company columns second under T0;
            // loadCurrentDeep relies on this order to find the company at an offset equal to Bar's
            // column count.
            SqlUtils.appendColumns(builder, "T0", daoSession.getEntityReferrerCompanyDao().getAllColumns());
            builder.append(" FROM BAR T");
            // The LEFT JOIN keeps Bars that have no referrer company; their T0 columns come back
            // NULL.
            builder.append(" LEFT JOIN ENTITY_REFERRER_COMPANY T0 ON T.\"REFERRER_COMPANY_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Bar loadCurrentDeep(Cursor cursor, boolean lock) {
        // The Bar is read from column 0 of the joined row.
        Bar entity = loadCurrent(cursor, 0, lock);
        // The company columns start right after the Bar columns: with 14 Bar columns, the company
        // is read from column 14 onward.
        int offset = getAllColumns().length;

        // Reads the joined company with the company DAO's own mapping from that offset and stores
        // it on the Bar.
        EntityReferrerCompany referrerCompany = loadCurrentOther(daoSession.getEntityReferrerCompanyDao(), cursor, offset);
        entity.setReferrerCompany(referrerCompany);

        return entity;    
    }

    public Bar loadDeep(Long key) {
        // Deep loading by key needs exactly one primary-key column, which Bar has in _id.
        assertSinglePk();
        // A null key returns null without a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder on T's key column, so the query matches
        // one _id.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes string arguments, so the key goes in as text, e.g. 42L becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no Bar with that id, so the result is null.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single row is not read inside the batch lock that
            // loadAllDeepFromCursor takes.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Bar objects. */
    public List<Bar> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes both the list and the room reserved in the identity scope.
        int count = cursor.getCount();
        List<Bar> list = new ArrayList<Bar>(count);
        
        // An empty cursor skips the loop and returns an empty list without taking the lock.
        if (cursor.moveToFirst()) {
            // The scope may be null; when present it is locked once for the whole batch, which is
            // why each row is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps a failure on one row from leaving the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor stays open here; closing it is left to the caller, as
        // loadDeepAllAndCloseCursor does.
        return list;
    }
    
    protected List<Bar> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Runs even when reading fails, so the cursor never leaks from this path.
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Bar> queryDeep(String where, String... selectionArg) {
        // The where text follows the select's trailing space and must carry its own keyword, e.g.
        // queryDeep("WHERE T.NAME=?", "x"); columns need the T or T0 prefix because both tables
        // have an _id.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
