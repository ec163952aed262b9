/*
 * Checks, without a signed-in app, how the money screens compute their figures and read the
 * server's downloads. The balance test inserts transactions around the current week, month and
 * year boundaries, works out the expected totals itself with half-open windows, then hosts a
 * MoneyDetailFragment in a bare activity and compares its three balance pages and its dated list.
 * The parser tests feed fixed JSON replies to the three parsers and check isValid and the parsed
 * fields. balancePages is also used by MoneyBalanceTest.
 */
package com.fenterio.jalmelia.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.DatabaseReset;
import com.fenterio.jalmelia.model.MasterMP;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.jalmelia.parser.GroupFinancialParser;
import com.jalmelia.parser.MasterMPParser;
import com.jalmelia.parser.TransactionFinancialParser;
import com.jalmelia.ui.MoneyDetailFragment;
import com.jalmelia.ui.component.stickylist.StickyListHeadersAdapter;
import com.jalmelia.ui.component.stickylist.StickyListHeadersListView;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.os.Looper;

/**
 * The rules the money screens rest on: which completed incomes and expenses count in this week's,
 * this month's and this year's balance (from midnight of the first day, up to the next period),
 * the per-day net totals of the list headers, and the parsers of the three downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyRulesTest {

	/**
	 * Seconds in a day, 86400; stored dates are seconds, not milliseconds.
	 */
	private static final long DAY = 24 * 3600;

	@Before
	public void setUp() {
		// Starts from an empty database so only the rows inserted here are counted.
		DatabaseReset.reset();
	}

	@Test
	public void balancesCountFromMidnightOfTheFirstDayAndHeadersShowTheDaysNetTotal() {
		Calendar c = midnightToday();
		long today = c.getTimeInMillis() / 1000;
		// Moves back to the locale's first day of the week at midnight; the end is the same
		// instant one week later, giving the window [start, end).
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		long weekStart = c.getTimeInMillis() / 1000;
		c.add(Calendar.WEEK_OF_YEAR, 1);
		long weekEnd = c.getTimeInMillis() / 1000;
		c = midnightToday();
		// Month and year windows are built the same way: day 1 at midnight up to day 1 of the next
		// month or year.
		c.set(Calendar.DAY_OF_MONTH, 1);
		long monthStart = c.getTimeInMillis() / 1000;
		c.add(Calendar.MONTH, 1);
		long monthEnd = c.getTimeInMillis() / 1000;
		c = midnightToday();
		c.set(Calendar.DAY_OF_YEAR, 1);
		long yearStart = c.getTimeInMillis() / 1000;
		c.add(Calendar.YEAR, 1);
		long yearEnd = c.getTimeInMillis() / 1000;

		// tt_id "1" is an income and "2" an expense; the 500 row is not complete and the 1000
		// expense falls one day before this year, so neither counts on any page.
		Object[][] rows = { // tt_id, amount, to_date, to_iscomplete
				{ "1", 100L, weekStart, "1" }, { "2", 30L, monthStart, "1" }, { "1", 7L, yearStart, "1" },
				{ "2", 1000L, yearStart - DAY, "1" }, { "1", 500L, today, "0" }, { "1", 40L, today, "1" },
				{ "2", 15L, today, "1" } };
		long week = 0, month = 0, year = 0;
		TransactionFinancialDao dao = new TransactionFinancialDao(RuntimeEnvironment.getApplication());
		for (Object[] r : rows) {
			TransactionFinancial t = new TransactionFinancial();
			t.setTt_id((String) r[0]);
			t.setTo_name("row");
			t.setTo_amount((Long) r[1]);
			t.setTo_date((Long) r[2]);
			t.setTo_iscomplete((String) r[3]);
			dao.insert(t);
			// Expenses count negatively: the 15 expense adds −15.
			long signed = r[0].equals("2") ? -(Long) r[1] : (Long) r[1];
			if (r[3].equals("1")) {
				// Windows overlap, so one row can count on several pages; the weekStart row of 100
				// also counts for the month when the week began in this month.
				week += inside(t, weekStart, weekEnd) ? signed : 0;
				month += inside(t, monthStart, monthEnd) ? signed : 0;
				year += inside(t, yearStart, yearEnd) ? signed : 0;
			}
		}

		// A plain ActionBarActivity hosts the fragment; commitNow attaches it at once and idle
		// runs the work it posts while loading.
		ActionBarActivity host = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
		MoneyDetailFragment detail = new MoneyDetailFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
		idle();

		Map<String, String> pages = balancePages(detail);
		// Formats with the default locale's grouping so the expected text matches what the pages
		// show, such as "3,800".
		NumberFormat f = NumberFormat.getNumberInstance();
		assertEquals(f.format(week), pages.get("Balance This week"));
		assertEquals(f.format(month), pages.get("Balance " + new java.text.SimpleDateFormat("MMM").format(new java.util.Date())));
		assertEquals(f.format(year), pages.get("Balance " + Calendar.getInstance().get(Calendar.YEAR)));

		// newest day first: today's completed rows, +40 and -15, under one header showing 25
		StickyListHeadersListView list = (StickyListHeadersListView) detail.getView().findViewById(R.id.list);
		StickyListHeadersAdapter adapter = (StickyListHeadersAdapter) list.getAdapter();
		// Six of the seven rows: the list holds every completed row whatever its date, including
		// last year's.
		assertEquals(6, adapter.getCount());
		assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
		// The header of position 0; its textView2 shows that day's net total.
		TextView total = (TextView) adapter.getHeaderView(0, null, list).findViewById(R.id.textView2);
		assertEquals("25", total.getText().toString());
	}

	@Test
	public void parsersReadTheDownloadsWithEmptyNumbersAsZero() {
		MasterMPParser masters = new MasterMPParser();
		// sboc_date is an empty string and reads as 0, while numeric strings such as input_date
		// become longs.
		masters.parse("{\"data\":{\"status\":\"OK\",\"result\":[{\"sboc_id\":\"7\",\"sboc_param\":\"1\","
				+ "\"sboc_name\":\"Water\",\"sboc_amount\":\"120\",\"toc_id\":\"2\",\"sboc_date\":\"\","
				+ "\"input_date\":\"1700000000\"}]}}");
		assertTrue(masters.isValid());
		MasterMP m = masters.getMaster().get(0);
		assertEquals("Water", m.getSboc_name());
		assertEquals(120L, (long) m.getSboc_amount());
		assertEquals(0L, (long) m.getSboc_date());
		assertEquals(1700000000L, (long) m.getInput_date());

		TransactionFinancialParser transactions = new TransactionFinancialParser();
		transactions.parse("{\"data\":{\"result\":[{\"to_id\":\"9\",\"poc_parent_id\":\"13\",\"poc_id\":\"14\","
				+ "\"poc_name\":\"MONTHLY BILL\",\"toc_id\":\"2\",\"sboc_id\":\"7\",\"sboc_param\":\"1\",\"cp_id\":\"5\","
				+ "\"tt_id\":\"2\",\"tt_name\":\"EXPENSE\",\"to_name\":\"Water\",\"to_amount\":\"120\",\"to_quantity\":\"\","
				+ "\"to_date\":\"1700006400\",\"to_type_payment\":\"1\",\"to_image\":\"\",\"to_warranty_date\":\"\","
				+ "\"to_warranty_image\":\"\",\"to_description\":\"\",\"to_iscomplete\":\"1\",\"input_date\":\"1700000000\","
				+ "\"update_date\":\"\"}]}}");
		assertTrue(transactions.isValid());
		TransactionFinancial t = transactions.getTransactions().get(0);
		assertEquals("7", t.getSboc_id());
		assertEquals(120L, t.getTo_amount());
		// The empty to_quantity also reads as 0.
		assertEquals(0L, t.getTo_quantity());
		assertEquals(1700006400L, t.getTo_date());

		GroupFinancialParser groups = new GroupFinancialParser();
		groups.parse("{\"data\":{\"result\":[{\"toc_id\":\"1\",\"toc_name\":\"Food\"},{\"toc_id\":\"2\",\"toc_name\":\"Utilities\"}]}}");
		assertTrue(groups.isValid());
		assertEquals("Utilities", groups.getGroupFinancial().get(1).getToc_name());
	}

	@Test
	public void parsersRefuseARowWithoutAFieldOrAnEmptyReply() {
		GroupFinancialParser groups = new GroupFinancialParser();
		// The single row lacks toc_name, which makes the whole reply invalid.
		groups.parse("{\"data\":{\"result\":[{\"toc_id\":\"1\"}]}}");
		assertFalse(groups.isValid());
		MasterMPParser masters = new MasterMPParser();
		// An empty reply returns without throwing and is simply invalid.
		masters.parse("");
		assertFalse(masters.isValid());
		TransactionFinancialParser transactions = new TransactionFinancialParser();
		// A reply with status ERROR and no result is invalid.
		transactions.parse("{\"data\":{\"status\":\"ERROR\",\"message\":\"unknown user\"}}");
		assertFalse(transactions.isValid());
	}

	private static boolean inside(TransactionFinancial t, long start, long end) {
		// Half-open: a row dated exactly at end belongs to the next period.
		return t.getTo_date() >= start && t.getTo_date() < end;
	}

	/**
	 * Midnight today in the default time zone; clearing minute, second and millisecond drops the
	 * current time of day.
	 */
	private static Calendar midnightToday() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.clear(Calendar.MINUTE);
		c.clear(Calendar.SECOND);
		c.clear(Calendar.MILLISECOND);
		return c;
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Description -> shown balance of the three balance pages. */
	static Map<String, String> balancePages(MoneyDetailFragment detail) {
		ViewPager pager = (ViewPager) detail.getView().findViewById(R.id.pager);
		Map<String, String> m = new HashMap<String, String>();
		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page);
			idle();
			for (Fragment f : detail.getChildFragmentManager().getFragments()) {
				if (f != null && f.getView() != null) {
					m.put(((TextView) f.getView().findViewById(R.id.txtDesc)).getText().toString(),
							((TextView) f.getView().findViewById(R.id.txtBalance)).getText().toString());
				}
			}
		}
		return m;
	}
}
