/*
 * Maps AppCacheEntity objects to rows of the APP_CACHE_ENTITY SQLite table so greenDAO's
 * AbstractDao can run its generic insert, update, load and query calls. Writes go through
 * bindValues, reads go through readEntity, and after an insert the new row id is copied back into
 * the entity. The Properties indices, the CREATE TABLE column order, the bind positions and the
 * cursor offsets all follow one order, so a new column must go in the same place in each.
 */
package com.bravivio.android.base.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppCacheEntityDao extends AbstractDao<AppCacheEntity, Long> {

    public static final String TABLENAME = "APP_CACHE_ENTITY";

    /**
     * Properties of entity AppCacheEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 equal each column's cursor offset and are one less than its bind index;
         * the _id column is the primary key.
         */
        public final static Property CacheId = new Property(0, long.class, "cacheId", true, "_id");
        public final static Property CacheTag = new Property(1, String.class, "cacheTag", false, "CACHE_TAG");
        public final static Property CacheKey = new Property(2, String.class, "cacheKey", false, "CACHE_KEY");
        public final static Property CacheContent = new Property(3, String.class, "cacheContent", false, "CACHE_CONTENT");
        public final static Property Validate = new Property(4, long.class, "validate", false, "VALIDATE");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
    }


    public AppCacheEntityDao(DaoConfig config) {
        super(config);
    }

    public AppCacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_CACHE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: cacheId
                "\"CACHE_TAG\" TEXT," + // 1: cacheTag
                "\"CACHE_KEY\" TEXT," + // 2: cacheKey
                "\"CACHE_CONTENT\" TEXT," + // 3: cacheContent
                "\"VALIDATE\" INTEGER NOT NULL ," + // 4: validate
                "\"TIME\" INTEGER NOT NULL );"); // 5: time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_CACHE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppCacheEntity entity) {
        // The statement is reused across entities, so earlier values are cleared first; a null
        // string field left unbound is then written as SQL NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
        // The key is a primitive long, so it is always bound, even when it is 0, and the row is
        // stored under whatever id the entity carries.
        stmt.bindLong(1, entity.getCacheId());

        // Null text fields are skipped because cleared parameters already bind as NULL, and the
        // TEXT columns allow it.
        String cacheTag = entity.getCacheTag();
        if (cacheTag != null) {
            stmt.bindString(2, cacheTag);
        }

        String cacheKey = entity.getCacheKey();
        if (cacheKey != null) {
            stmt.bindString(3, cacheKey);
        }

        String cacheContent = entity.getCacheContent();
        if (cacheContent != null) {
            stmt.bindString(4, cacheContent);
        }
        // Bound unconditionally because validate and time are primitives and their columns are NOT
        // NULL.
        stmt.bindLong(5, entity.getValidate());
        stmt.bindLong(6, entity.getTime());
    }

    /**
     * Same binding as the DatabaseStatement overload, for callers that hold an Android
     * SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppCacheEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCacheId());

        String cacheTag = entity.getCacheTag();
        if (cacheTag != null) {
            stmt.bindString(2, cacheTag);
        }

        String cacheKey = entity.getCacheKey();
        if (cacheKey != null) {
            stmt.bindString(3, cacheKey);
        }

        String cacheContent = entity.getCacheContent();
        if (cacheContent != null) {
            stmt.bindString(4, cacheContent);
        }
        stmt.bindLong(5, entity.getValidate());
        stmt.bindLong(6, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose row holds other columns first; for
        // example, with offset 3 the _id value sits at column 3.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AppCacheEntity readEntity(Cursor cursor, int offset) {
        // Column offset+k feeds constructor argument k, so with offset 2 cacheTag is read from
        // column 3; isNull maps SQL NULL text to Java null.
        AppCacheEntity entity = new AppCacheEntity(
                cursor.getLong(offset + 0), // cacheId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cacheTag
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cacheKey
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cacheContent
                cursor.getLong(offset + 4), // validate
                cursor.getLong(offset + 5) // time
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AppCacheEntity entity, int offset) {
        // Fills an existing instance in place instead of allocating a new one, using the same
        // offset-to-field order as the constructor path.
        entity.setCacheId(cursor.getLong(offset + 0));
        entity.setCacheTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCacheKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCacheContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValidate(cursor.getLong(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AppCacheEntity entity, long rowId) {
        // SQLite gives rowId to the INTEGER PRIMARY KEY column, so storing it keeps the entity's
        // cacheId in step with its row.
        entity.setCacheId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AppCacheEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getCacheId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AppCacheEntity entity) {
        // Always throws, because a primitive long key cannot be told apart from an unset one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
