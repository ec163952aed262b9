/*
 * DAO for FloorInfo rows: it gets its database helper from PDB_100Factory and builds a new
 * FloorInfoTable on each getTableHelper call to handle the mapping.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.FloorInfo;
import com.fenterio.jalmelia.model.PDB_100Factory;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class FloorInfoDao extends SQLiteDao<FloorInfo> {

    @Override
    public DatabaseHelper getDbHelper(Context context) {
        return PDB_100Factory.getDatabaseHelper(context);
    }

    @Override
    public TableHelper getTableHelper() {
        return new FloorInfoTable();
    }

    public FloorInfoDao(Context context) {
        super(context);
    }
}
