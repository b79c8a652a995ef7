/*
 * Persists string values per record name and key in one SQLite table through greenDAO. get returns
 * a light handle bound to a name, and each read or write looks up the row matching that name and
 * key. All handles share the static DAO that init opens, so init must run before any read or
 * write. init, setAttr and find all lock on ARecord.class, so a reopen cannot interleave with a
 * query.
 */
package com.bravivio.android.base;

import android.content.Context;

import com.bravivio.android.base.entity.dao.AppCacheEntity;
import com.bravivio.android.base.entity.dao.AppCacheEntityDao;
import com.bravivio.android.base.entity.dao.DaoMaster;

/**
 * Named key/value records that survive a restart: rows of APP_CACHE_ENTITY in the database file
 * "bravivio_base.db" (cacheTag = record name, cacheKey = key, cacheContent = value).
 */
public class ARecord {

    private static DaoMaster master;
    private static AppCacheEntityDao dao;

    private final String name;

    private ARecord(String name) {
        this.name = name;
    }

    /** (Re)opens the store; BaseApplication.onCreate calls it. */
    public static synchronized void init(Context context) {
        // Closing the previous helper lets a second init, as from a second Application, replace
        // the database without leaving the old one open.
        if (master != null) {
            master.close();
        }
        master = new DaoMaster(context.getApplicationContext(), "bravivio_base.db");
        dao = master.newSession().getAppCacheEntityDao();
    }

    public static ARecord get(String name) {
        return new ARecord(name);
    }

    public String getString(String key, String def) {
        AppCacheEntity entity = find(key);
        return entity == null ? def : entity.getCacheContent();
    }

    public boolean getBoolean(String key, boolean def) {
        String value = getString(key, null);
        // Boolean.parseBoolean gives true only for "true" in any letter case; a stored "yes" or
        // "1" reads as false.
        return value == null ? def : Boolean.parseBoolean(value);
    }

    public ARecord setAttr(String key, boolean value) {
        return setAttr(key, String.valueOf(value));
    }

    public ARecord setAttr(String key, String value) {
        synchronized (ARecord.class) {
            long now = System.currentTimeMillis();
            AppCacheEntity entity = find(key);
            if (entity != null) {
                entity.setCacheContent(value);
                entity.setTime(now);
                dao.update(entity);
            } else {
                // A new row takes the highest cacheId plus one: an empty table gives 1, and ids 1,
                // 2 and 5 give 6.
                AppCacheEntity last = dao.queryBuilder().orderDesc(AppCacheEntityDao.Properties.CacheId).limit(1).unique();
                dao.insert(new AppCacheEntity(last == null ? 1 : last.getCacheId() + 1, name, key, value, 0, now));
            }
        }
        return this;
    }

    private AppCacheEntity find(String key) {
        synchronized (ARecord.class) {
            return dao.queryBuilder().where(AppCacheEntityDao.Properties.CacheTag.eq(name),
                    AppCacheEntityDao.Properties.CacheKey.eq(key)).limit(1).unique();
        }
    }
}
