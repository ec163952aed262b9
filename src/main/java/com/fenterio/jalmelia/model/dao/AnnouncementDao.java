/*
 * Gives the Storm SQLiteDao base class what it needs to persist Announcement objects: the database
 * helper from PDB_100Factory and a new AnnouncementTable on each call, which maps fields to
 * columns.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.Announcement;
import com.fenterio.jalmelia.model.PDB_100Factory;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class AnnouncementDao extends SQLiteDao<Announcement> {
	@Override
	public DatabaseHelper getDbHelper(Context ctx) {
		return PDB_100Factory.getDatabaseHelper(ctx);
	}

	@Override
	public TableHelper getTableHelper() {
		return new AnnouncementTable();
	}
    public AnnouncementDao(Context ctx) {
        super(ctx);
    }
}
