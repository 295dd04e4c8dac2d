/*
 * Opens the local database at SCHEMA_VERSION and hands out sessions over it.
 */
package com.ralveren.shs.data.greenDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the local database. The schema has no entities yet.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * DbOpenHelper opens the database at this same version, so raising it here moves both.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // The identity scope type is ignored, so every session is built the same way.
        return new DaoSession(db);
    }
}
