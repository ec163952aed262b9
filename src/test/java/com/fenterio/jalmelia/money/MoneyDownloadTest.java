/*
 * Seeds one bill and one payment on the server, opens the purchase organizer, and checks the rows
 * downloaded into the local tables, including how their dates are stored.
 */
package com.fenterio.jalmelia.money;

import static org.junit.Assert.assertEquals;

import com.fenterio.jalmelia.model.MasterMP;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.GroupFinancialDao;
import com.fenterio.jalmelia.model.dao.MasterMPDao;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.fenterio.jalmelia.testing.AppTestBase;

import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * Opening the purchase organizer from the drawer downloads the categories, the master
 * entries and the transactions of the user into the empty local tables.
 */
public class MoneyDownloadTest extends AppTestBase {

	@Test
	public void purchaseOrganizerFillsTheEmptyMoneyTables() throws Exception {
		SignedIn user = signInOnMain(false);
		String bill = MoneyFlow.serverMaster(user.cjmid, "Water", "120", "1", "03/01/2025");
		MoneyFlow.serverPayment(user.cjmid, bill, "Water", "118", "03/02/2025");

		MoneyFlow.openPurchase(user.main);
		MasterMPDao masters = new MasterMPDao(app());
		TransactionFinancialDao transactions = new TransactionFinancialDao(app());
		assertEquals(1, masters.listAll().size());
		assertEquals(1, transactions.listAll().size());

		// The category download fills six rows.
		assertEquals(6, new GroupFinancialDao(app()).listAll().size());
		MasterMP m = masters.listAll().get(0);
		assertEquals(bill, m.getSboc_id());
		assertEquals("1", m.getSboc_param());
		assertEquals(120L, (long) m.getSboc_amount());
		// Dates are stored as seconds since the epoch for local midnight of the given day:
		// "03/01/2025" parsed in the default zone, then divided by 1000.
		long day = new SimpleDateFormat("MM/dd/yyyy").parse("03/01/2025").getTime() / 1000;
		assertEquals(day, (long) m.getSboc_date());
		TransactionFinancial t = transactions.listAll().get(0);
		assertEquals(bill, t.getSboc_id());
		assertEquals("2", t.getTt_id());
		// The payment is dated "03/02/2025", one day or 86400 seconds after the bill.
		assertEquals(day + 24 * 3600, t.getTo_date());
	}
}
