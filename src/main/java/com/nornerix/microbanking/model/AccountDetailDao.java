/*
 * Maps AccountDetail objects to rows of an SQLite table for greenDAO. createTable and dropTable
 * shape the table, bindValues writes an entity into a prepared statement for insert or update, and
 * the readKey and readEntity methods rebuild objects from a cursor. One column order ties these
 * together: Properties ordinals 0 to 3 are the cursor offsets, the bind indexes are those ordinals
 * plus one, and the schema lists the columns in the same order, so changing one means changing
 * all. The account mode enum is stored as text through a single converter that is used in both
 * directions.
 */
package com.nornerix.microbanking.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.nornerix.microbanking.model.AccountDetail.AccountModeConverter;

/**
 * DAO for table "ACCOUNT_DETAIL".
 */
public class AccountDetailDao extends AbstractDao<AccountDetail, Long> {

    public static final String TABLENAME = "ACCOUNT_DETAIL";

    /**
     * Properties of entity AccountDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks "_id" as the primary key, and readKey, getKey and hasKey all rely on
         * it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountNumber = new Property(1, String.class, "accountNumber", false, "ACCOUNT_NUMBER");
        public final static Property MainCode = new Property(2, String.class, "mainCode", false, "MAIN_CODE");
        public final static Property AccountMode = new Property(3, String.class, "accountMode", false, "ACCOUNT_MODE");
    }

    /**
     * One converter instance serves both binding and reading, so a mode written by bindValues is
     * read back through the same mapping.
     */
    private final AccountModeConverter accountModeConverter = new AccountModeConverter();

    public AccountDetailDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this constructor so the DAO works with that session's config and identity
     * scope.
     */
    public AccountDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCOUNT_NUMBER\" TEXT," + // 1: accountNumber
                "\"MAIN_CODE\" TEXT," + // 2: mainCode
                "\"ACCOUNT_MODE\" TEXT);"); // 3: accountMode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountDetail entity) {
        // The statement is reused across entities, and null fields are skipped below; without
        // clearing, a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the key unbound, so SQLite picks a new rowid on insert, which
            // updateKeyAfterInsert then copies back.
            stmt.bindLong(1, id);
        }

        String accountNumber = entity.getAccountNumber();
        if (accountNumber != null) {
            stmt.bindString(2, accountNumber);
        }

        String mainCode = entity.getMainCode();
        if (mainCode != null) {
            stmt.bindString(3, mainCode);
        }

        AccountMode accountMode = entity.getAccountMode();
        if (accountMode != null) {
            // Index 4 is ACCOUNT_MODE, ordinal 3 plus one; the enum is stored as whatever text the
            // converter returns for it.
            stmt.bindString(4, accountModeConverter.convertToDatabaseValue(accountMode));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountDetail entity) {
        // Wraps the raw Android statement in greenDAO's interface so one binding routine serves
        // both overloads.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity be read from a cursor whose columns start after others; with
        // offset 0 the id is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AccountDetail readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first because getLong returns a primitive and cannot
        // yield null, so a NULL id would otherwise turn into a number.
        AccountDetail entity = new AccountDetail( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountNumber
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mainCode
                cursor.isNull(offset + 3) ? null : accountModeConverter.convertToEntityProperty(cursor.getString(offset + 3)) // accountMode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AccountDetail entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMainCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountMode(cursor.isNull(offset + 3) ? null : accountModeConverter.convertToEntityProperty(cursor.getString(offset + 3)));
    }

    @Override
    protected final Long updateKeyAfterInsert(AccountDetail entity, long rowId) {
        // rowId is the key SQLite assigned; storing it makes hasKey true afterwards, so a later
        // save updates this row instead of inserting a new one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AccountDetail entity) {
        // A null entity gives a null key here, while hasKey has no such guard and needs a non-null
        // entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccountDetail entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh these entities rather than treating them
        // as read-only.
        return true;
    }

}
