/*
 * Supplies SystemNotification persistence through Storm's SQLiteDao by pairing the database helper
 * from PDB_100Factory with a new SystemNotificationTable, created on each getTableHelper call.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.PDB_100Factory;
import com.fenterio.jalmelia.model.SystemNotification;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class SystemNotificationDao extends SQLiteDao<SystemNotification> {

    @Override
    public DatabaseHelper getDbHelper(Context ctx) {
        return PDB_100Factory.getDatabaseHelper(ctx);
    }

    @Override
    public TableHelper getTableHelper() {
        return new SystemNotificationTable();
    }

    public SystemNotificationDao(Context ctx) {
        super(ctx);
    }

}
