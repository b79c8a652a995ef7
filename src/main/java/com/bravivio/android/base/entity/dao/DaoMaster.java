/*
 * Opens the named SQLite file at schema version 1 through SQLiteOpenHelper and creates
 * APP_CACHE_ENTITY on the first open. It wraps the writable database in a greenDAO session that
 * knows only AppCacheEntityDao.
 */
package com.bravivio.android.base.entity.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/** Opens the base library's database file, creates APP_CACHE_ENTITY in it, and makes sessions. */
public class DaoMaster extends SQLiteOpenHelper {

    public DaoMaster(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // true adds IF NOT EXISTS, so an existing table is left alone.
        AppCacheEntityDao.createTable(new StandardDatabase(db), true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DaoSession newSession() {
        Database db = new StandardDatabase(getWritableDatabase());
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(AppCacheEntityDao.class, new DaoConfig(db, AppCacheEntityDao.class));
        // IdentityScopeType.None: each query builds new entity objects instead of reusing cached
        // ones.
        return new DaoSession(db, IdentityScopeType.None, configs);
    }
}
