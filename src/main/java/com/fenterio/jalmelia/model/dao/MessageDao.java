/*
 * Data access object for Message rows. Its database helper comes from PDB_100Factory, and each
 * getTableHelper call builds a new MessageTable mapping; the remaining behaviour is inherited from
 * SQLiteDao.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.Message;
import com.fenterio.jalmelia.model.PDB_100Factory;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

/**
 * Data access object for {@link Message}.
 */
public class MessageDao
        extends SQLiteDao<Message> {

    @Override
    public DatabaseHelper getDbHelper(Context ctx) {
        return PDB_100Factory.getDatabaseHelper(ctx);
    }

    @Override
    public TableHelper getTableHelper() {
        return new MessageTable();
    }

    public MessageDao(Context ctx) {
        super(ctx);
    }

}
