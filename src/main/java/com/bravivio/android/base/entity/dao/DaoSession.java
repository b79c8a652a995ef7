/*
 * Creates the session that owns the cache table's DAO and registers it with greenDAO's base
 * session, so lookups by entity class reach it. The constructor clones the shared config before
 * giving it an identity scope. clear() empties that scope only and leaves table rows untouched.
 */
package com.bravivio.android.base.entity.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appCacheEntityDaoConfig;

    private final AppCacheEntityDao appCacheEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope separate; the map must hold an
        // AppCacheEntityDao entry, or get returns null and clone throws.
        appCacheEntityDaoConfig = daoConfigMap.get(AppCacheEntityDao.class).clone();
        appCacheEntityDaoConfig.initIdentityScope(type);

        appCacheEntityDao = new AppCacheEntityDao(appCacheEntityDaoConfig, this);

        registerDao(AppCacheEntity.class, appCacheEntityDao);
    }
    
    public void clear() {
        appCacheEntityDaoConfig.clearIdentityScope();
    }

    public AppCacheEntityDao getAppCacheEntityDao() {
        return appCacheEntityDao;
    }

}
