/*
 * A greenDAO session over the given database that registers no DAOs.
 */
package com.ralveren.shs.data.greenDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;

public class DaoSession extends AbstractDaoSession {

    public DaoSession(Database db) {
        super(db);
    }
}
