/*
 * Checks the add-on data service the way another app would use it. setUp empties the database.
 * store writes cards, a profile and notifications, plus one announcement, event, promotion and
 * branch for institution 7. The test resolves the service from the manifest by its action and
 * binds it. It then wraps the binder so that every IService call and every callback is marshalled
 * through transact and a Parcel. The assertions show which rows each call selects by institution
 * or card id, and that registering an add-on twice stores it only once.
 */
package com.fenterio.jalmelia.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenterio.jalmelia.PluginDataService;
import com.fenterio.jalmelia.aidl.AnnonCallback;
import com.fenterio.jalmelia.aidl.BranchCallback;
import com.fenterio.jalmelia.aidl.Card;
import com.fenterio.jalmelia.aidl.EventCallback;
import com.fenterio.jalmelia.aidl.IService;
import com.fenterio.jalmelia.aidl.Profile;
import com.fenterio.jalmelia.aidl.PromoCallback;
import com.fenterio.jalmelia.aidl.SysNotification;
import com.fenterio.jalmelia.model.Announcement;
import com.fenterio.jalmelia.model.Branch;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.DatabaseReset;
import com.fenterio.jalmelia.model.Event;
import com.fenterio.jalmelia.model.ProfileBase;
import com.fenterio.jalmelia.model.Promotion;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.AnnouncementDao;
import com.fenterio.jalmelia.model.dao.BranchDao;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.EventDao;
import com.fenterio.jalmelia.model.dao.InstaledAddonDao;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;
import com.fenterio.jalmelia.model.dao.PromotionDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An add-on binds PluginDataService by its action and reads the stored data through IService;
 * every call crosses a Binder transaction, so the parcelables travel as they would between apps.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginDataServiceTest
{
	/**
	 * The application context, taken fresh in each setUp.
	 */
	private Context ctx;

	@Before
	public void setUp()
	{
		// The reset runs before each test so rows left by other tests do not change the counts
		// asserted here.
		DatabaseReset.reset();
		ctx = RuntimeEnvironment.getApplication();
	}

	@Test
	public void addOnReadsCardsProfileNotificationsAndCommunicationsThroughTheBoundService() throws Exception
	{
		store();
		// setPackage limits the lookup to this app's own package.
		Intent bind = new Intent("com.fenterio.jalmelia.aidl.IService").setPackage(ctx.getPackageName());
		// resolveService reads the manifest: the service must be declared for this action and
		// exported, or another app could not bind it.
		ResolveInfo declared = ctx.getPackageManager().resolveService(bind, 0);
		assertEquals(PluginDataService.class.getName(), declared.serviceInfo.name);
		assertTrue(declared.serviceInfo.exported);

		IBinder binder = Robolectric.buildService(PluginDataService.class, bind).create().get().onBind(bind);
		// The wrapped binder has no local interface, so asInterface builds a proxy and each call
		// is parcelled.
		IService service = IService.Stub.asInterface(remote(binder));

		assertTrue(service.isRegistered());
		// Only card 11 comes back: it belongs to institution 7, while card 12 belongs to
		// institution 8. Its instid returns as the string "7".
		List<Card> cards = service.getCard(7);
		assertEquals(1, cards.size());
		assertEquals("CN-11", cards.get(0).getCo_cnumber());
		assertEquals("7", cards.get(0).getInstid());

		Profile profile = service.getProfile();
		assertEquals("Ana", profile.getCp_fname());
		assertEquals("P-3", profile.getP_id());
		assertEquals("married", profile.getCp_mstatus());

		// Card 11 has one notification with isread 0; "already read" (isread 1) and card 12's
		// notification are left out.
		List<SysNotification> unread = service.getNotification(11);
		assertEquals(1, unread.size());
		assertEquals("card renewed", unread.get(0).getText());

		final List<Object> got = new ArrayList<Object>();
		// The callback Stubs are wrapped the same way, so results also return to the test across a
		// transaction.
		service.getAnnons(7, AnnonCallback.Stub.asInterface(remote(new AnnonCallback.Stub() {
			public void handled(List<com.fenterio.jalmelia.aidl.Announcement> list) { got.add(list.get(0).getDescription()); }
		})), 0);
		service.getEvents(7, EventCallback.Stub.asInterface(remote(new EventCallback.Stub() {
			public void handled(List<com.fenterio.jalmelia.aidl.Event> list) { got.add(list.get(0).getEndTime()); }
		})), 0);
		service.getPromos(7, PromoCallback.Stub.asInterface(remote(new PromoCallback.Stub() {
			public void handled(List<com.fenterio.jalmelia.aidl.Promotion> list) { got.add(list.get(0).getDescription()); }
		})), 0);
		service.getBranch(7, BranchCallback.Stub.asInterface(remote(new BranchCallback.Stub() {
			public void handled(List<com.fenterio.jalmelia.aidl.Branch> list) { got.add(list.get(0).getName()); }
		})), 0);
		// The assertion expects each callback to have run before its get call returned, in call
		// order, each reading the first row for institution 7.
		assertEquals("[Opening day, 18:00, Half price, Main street]", got.toString());

		service.registerClient(7, "org.example.addon");
		// The same package is registered for the same institution twice, yet only one
		// InstaledAddonDao row may result.
		service.registerClient(7, "org.example.addon");
		assertEquals(1, new InstaledAddonDao(ctx).listAll().size());
	}

	/** A Binder with no local interface, as another process sees the service: calls go through transact. */
	private static IBinder remote(final IBinder local)
	{
		// A plain Binder has no attached interface, so queryLocalInterface returns null and
		// asInterface must create a proxy.
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
			{
				// The raw transaction is handed to the real Stub, whose onTransact unmarshals the
				// data and writes the reply Parcel.
				return local.transact(code, data, reply, flags);
			}
		};
	}

	private void store()
	{
		// Card 11 belongs to the queried institution 7; card 12 at institution 8 exists only to be
		// filtered out.
		CardModel card = new CardModel();
		card.setIdcard(11);
		card.setInstid(7);
		card.setCo_cnumber("CN-11");
		new CardModelDao(ctx).insert(card);
		CardModel other = new CardModel();
		other.setIdcard(12);
		other.setInstid(8);
		new CardModelDao(ctx).insert(other);

		// Only P_id, first name and marital status are checked; the other fields just fill the
		// row.
		ProfileBase profile = new ProfileBase();
		profile.setA_id("A-1");
		profile.setP_id("P-3");
		profile.setCp_fname("Ana");
		profile.setCp_mstatus("married");
		profile.setZ_code("40115");
		new ProfileBaseDao(ctx).insert(profile);

		SystemNotificationDao notifications = new SystemNotificationDao(ctx);
		// Of the three notifications, only the first should be found; the other two are already
		// read or belong to another card.
		notifications.insert(notification(11, 0, "card renewed"));
		notifications.insert(notification(11, 1, "already read"));
		notifications.insert(notification(12, 0, "other card"));

		// Each communication row belongs to institution 7 and sets the one field its callback
		// reads back.
		Announcement announcement = new Announcement();
		announcement.setInstitutionid(7);
		announcement.setDescription("Opening day");
		new AnnouncementDao(ctx).insert(announcement);
		Event event = new Event();
		event.setInstitutionid(7);
		event.setAttend("1");
		event.setEndTime("18:00");
		new EventDao(ctx).insert(event);
		Promotion promotion = new Promotion();
		promotion.setInstitutionid(7);
		promotion.setDescription("Half price");
		new PromotionDao(ctx).insert(promotion);
		Branch branch = new Branch();
		branch.setInstitutionid(7);
		branch.setName("Main street");
		new BranchDao(ctx).insert(branch);
	}

	/**
	 * isread 0 means unread, as the getNotification assertion shows.
	 */
	private static SystemNotification notification(long idcard, int isread, String text)
	{
		SystemNotification n = new SystemNotification();
		n.setIdcard(idcard);
		n.setIsread(isread);
		n.setText(text);
		return n;
	}
}
