package com.fenterio.jalmelia.start;

import static org.junit.Assert.assertEquals;

import com.fenterio.jalmelia.model.dao.*;
import com.fenterio.jalmelia.testing.AppTestBase;

import org.junit.Test;

public class ScratchHarnessTest extends AppTestBase {
	@Test
	public void signIn() throws Exception {
		SignedIn u = signIn(true);
		System.out.println("SCRATCH user " + u.msisdn() + " token " + u.token + " cid " + u.cjmid);
		System.out.println("SCRATCH cards " + new CardModelDao(app()).listAll().size()
			+ " pb " + new ProfileBaseDao(app()).listAll().size()
			+ " groups " + new GroupCardDao(app()).listAll().size()
			+ " branch " + new BranchDao(app()).listAll().size()
			+ " annon " + new AnnouncementDao(app()).listAll().size()
			+ " event " + new EventDao(app()).listAll().size()
			+ " promo " + new PromotionDao(app()).listAll().size()
			+ " disc " + new DiscussionDao(app()).listAll().size()
			+ " profile " + new ProfileDao(app()).listAll().size()
			+ " pgroup " + new PersonGroupDao(app()).listAll().size());
		SignedIn v = signIn(false);
		System.out.println("SCRATCH2 cards " + new CardModelDao(app()).listAll().size());
	}
}
