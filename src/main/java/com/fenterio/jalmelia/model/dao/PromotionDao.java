/*
 * Gives storm's SQLiteDao base what it needs to read and write Promotion rows: the database helper
 * from PDB_100Factory for a context, and a new PromotionTable on each getTableHelper call.
 */
package com.fenterio.jalmelia.model.dao;

import android.content.Context;

import com.fenterio.jalmelia.model.PDB_100Factory;
import com.fenterio.jalmelia.model.Promotion;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class PromotionDao extends SQLiteDao<Promotion> {
  @Override
  public DatabaseHelper getDbHelper(Context ctx) {
    return PDB_100Factory.getDatabaseHelper(ctx);
  }

  @Override
  public TableHelper getTableHelper() {
    return new PromotionTable();
  }

  public PromotionDao(Context ctx) {
    super(ctx);
  }
}
