/*
 * Describes the PDB_100 database to the storm library and hands out the single DatabaseHelper for
 * it. The first call to getDatabaseHelper creates a PDB_100DatabaseHelper and passes it a new
 * factory. That factory's getName, getVersion and getTableHelpers give the helper the database
 * name, schema version 23 and the list of table helpers. Later calls return the same helper. The
 * table helpers live in one static array shared by every factory instance and every call.
 */
package com.fenterio.jalmelia.model;

import android.content.Context;

import com.fenterio.jalmelia.model.dao.AnnouncementTable;
import com.fenterio.jalmelia.model.dao.BranchTable;
import com.fenterio.jalmelia.model.dao.CardExpiredModelTable;
import com.fenterio.jalmelia.model.dao.CardModelTable;
import com.fenterio.jalmelia.model.dao.CardTable;
import com.fenterio.jalmelia.model.dao.CityTable;
import com.fenterio.jalmelia.model.dao.CountryTable;
import com.fenterio.jalmelia.model.dao.DiscussionTable;
import com.fenterio.jalmelia.model.dao.EventTable;
import com.fenterio.jalmelia.model.dao.FloorInfoTable;
import com.fenterio.jalmelia.model.dao.GroupCardTable;
import com.fenterio.jalmelia.model.dao.GroupFinancialTable;
import com.fenterio.jalmelia.model.dao.InstaledAddonTable;
import com.fenterio.jalmelia.model.dao.MasterMPTable;
import com.fenterio.jalmelia.model.dao.MessageTable;
import com.fenterio.jalmelia.model.dao.OfficeHourTable;
import com.fenterio.jalmelia.model.dao.PersonFieldTable;
import com.fenterio.jalmelia.model.dao.PersonGroupTable;
import com.fenterio.jalmelia.model.dao.ProfileBaseTable;
import com.fenterio.jalmelia.model.dao.ProfileTable;
import com.fenterio.jalmelia.model.dao.PromotionTable;
import com.fenterio.jalmelia.model.dao.ProvinceTable;
import com.fenterio.jalmelia.model.dao.PublishCardTable;
import com.fenterio.jalmelia.model.dao.SystemNotificationTable;
import com.fenterio.jalmelia.model.dao.TransactionFinancialTable;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.api.DatabaseFactory;

public class PDB_100Factory implements DatabaseFactory
{
	/**
	 * These match the public constants on PDB_100DatabaseHelper ("PDB_100" and 23), but getName
	 * and getVersion report only these private copies.
	 */
	private static final String DB_NAME = "PDB_100";
	private static final int DB_VERSION = 23;
	/**
	 * Starts null, is set once inside the synchronized block, and then serves every caller for the
	 * life of the process.
	 */
	private static volatile DatabaseHelper mInstance = null;

	/**
	 * Checks for null, then checks again under the class lock, so two threads arriving together on
	 * the first call build one helper, not two.
	 */
	public static DatabaseHelper getDatabaseHelper(Context ctx)
	{
		if (mInstance == null)
		{
			synchronized (PDB_100Factory.class)
			{
				if (mInstance == null)
				{
					// Uses the application context instead of the passed context, so the
					// long-lived helper does not keep an activity or service alive.
					mInstance = new PDB_100DatabaseHelper(ctx.getApplicationContext(), new PDB_100Factory());
				}
			}
		}
		return mInstance;
	}

	/**
	 * Private, so outside code can reach the helper only through getDatabaseHelper.
	 */
	private PDB_100Factory()
	{
		// singleton
	}

	public String getName()
	{
		return DB_NAME;
	}

	public int getVersion()
	{
		return DB_VERSION;
	}

	public TableHelper[] getTableHelpers()
	{
		// Returns the shared static array itself, not a copy.
		return TABLE_HELPERS;
	}

	/**
	 * Twenty-five helpers, one per table; the factory reports only the tables listed here.
	 */
	private static final TableHelper[] TABLE_HELPERS = new TableHelper[] {
                                                                    new MessageTable(),
                                                                    new CountryTable(),
                                                                    new InstaledAddonTable(),
                                                                    new BranchTable(),
                                                                    new PersonFieldTable(),
                                                                    new GroupCardTable(),
                                                                    new ProfileTable(),
                                                                    new PersonGroupTable(),
                                                                    new AnnouncementTable(),
                                                                    new SystemNotificationTable(),
                                                                    new GroupFinancialTable(),
                                                                    new ProfileBaseTable(),
                                                                    new TransactionFinancialTable(),
                                                                    new CardModelTable(),
                                                                    new CardExpiredModelTable(),
                                                                    new ProvinceTable(),
                                                                    new PublishCardTable(),
                                                                    new CityTable(),
                                                                    new FloorInfoTable(),
                                                                    new CardTable(),
                                                                    new PromotionTable(),
                                                                    new EventTable(),
                                                                    new DiscussionTable(),
                                                                    new OfficeHourTable(),
                                                                    new MasterMPTable()
                                                                    };
}
