/*
 * Persists TokenResponse objects as TOKEN_RESPONSE rows through greenDAO, using one column order
 * in both directions: _id, ACCESS_TOKEN and TOKEN_TYPE at cursor offsets 0 to 2 and bind indexes 1
 * to 3. Writes go through bindValues and reads through readEntity. After an insert, the assigned
 * rowid is pushed back into the entity so that it counts as keyed. DaoSession supplies the config
 * with its identity scope, so a load within one session may return the cached instance for an id
 * it has already seen.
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

/**
 * DAO for table "TOKEN_RESPONSE".
 */
public class TokenResponseDao extends AbstractDao<TokenResponse, Long> {

    public static final String TABLENAME = "TOKEN_RESPONSE";

    /**
     * Properties of entity TokenResponse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true key flag makes this the column that readKey and load-by-key
         * queries use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccessToken = new Property(1, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property TokenType = new Property(2, String.class, "tokenType", false, "TOKEN_TYPE");
    }

    public TokenResponseDao(DaoConfig config) {
        super(config);
    }

    public TokenResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is NOT NULL, so a null token or type is stored as NULL and read back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"TOKEN_RESPONSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCESS_TOKEN\" TEXT," + // 1: accessToken
                "\"TOKEN_TYPE\" TEXT);"); // 2: tokenType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOKEN_RESPONSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TokenResponse entity) {
        // The statement is reused, so bindings from the previous entity must go before the null
        // checks below skip any field.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // If the id is null, index 1 stays NULL, and SQLite fills the INTEGER PRIMARY KEY with
            // a new rowid, for example 1 for the first row of an empty table.
            stmt.bindLong(1, id);
        }

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }

        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            // Index 3 is TOKEN_TYPE, ordinal 2 plus one.
            stmt.bindString(3, tokenType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TokenResponse entity) {
        // Adapts the raw Android statement so the single routine above does all the binding.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the key at the offset without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TokenResponse readEntity(Cursor cursor, int offset) {
        // At offset 0, a row with _id 5 and a NULL TOKEN_TYPE gives id 5 and tokenType null.
        TokenResponse entity = new TokenResponse( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accessToken
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // tokenType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TokenResponse entity, int offset) {
        // Fills an existing instance in place, with the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccessToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTokenType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(TokenResponse entity, long rowId) {
        // Stores the new rowid so that hasKey turns true and later saves update this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TokenResponse entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TokenResponse entity) {
        // Needs a non-null entity; getKey is the form that accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true permits updates and refreshes of stored tokens.
        return true;
    }

}
