/*
 * Opens the named database file at the schema version DaoMaster declares, so both agree on it.
 */
package com.ralveren.shs.data.greenDao;

import android.content.Context;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class DbOpenHelper extends DatabaseOpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name, DaoMaster.SCHEMA_VERSION);
    }
}
