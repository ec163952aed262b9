package com.fenterio.jalmelia.cards;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.GroupCard;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.testing.AppTestBase;
import com.jalmelia.ui.CardFragment;

import org.robolectric.shadows.ShadowDialog;

/** The way a user reaches the card screens: the card list the main screen shows first. */
final class CardsScreens {

	private CardsScreens() {
	}

	static CardFragment cardList(Activity main) {
		return (CardFragment) ((FragmentActivity) main).getSupportFragmentManager()
				.findFragmentById(R.id.frame_container);
	}

	static ExpandableListView accordion(Activity main) {
		return (ExpandableListView) cardList(main).getView().findViewById(R.id.accordionCardList);
	}

	/** Position of the card group row named name. */
	static int group(Activity main, String name) {
		ExpandableListView list = accordion(main);
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			if (name.equals(((GroupCard) list.getExpandableListAdapter().getGroup(i)).getPoc_name())) {
				return i;
			}
		}
		fail("no card group " + name);
		return -1;
	}

	/** Taps a group row, which opens (or closes) it, and returns the texts of its card rows. */
	static String openGroup(Activity main, String name) {
		ExpandableListView list = accordion(main);
		int g = group(main, name);
		if (!list.isGroupExpanded(g)) {
			int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
			list.performItemClick(null, flat, list.getExpandableListAdapter().getGroupId(g));
		}
		AppTestBase.idle();
		StringBuilder out = new StringBuilder();
		for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
			View row = list.getExpandableListAdapter().getChildView(g, c, false, null, list);
			texts(row, out);
		}
		return out.toString();
	}

	/** Taps card row c of the (opened) group named name; the detail screen it starts. */
	static Intent tapCard(Activity main, String name, int c) {
		openGroup(main, name);
		ExpandableListView list = accordion(main);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group(main, name), c));
		list.performItemClick(null, flat, c);
		AppTestBase.idle();
		return shadowOf(main).getNextStartedActivity();
	}

	/** A card the user added on another device (so only the server has it), then the list refreshed. */
	static void serverCardThenRefresh(AppTestBase.SignedIn user, String... fields) throws Exception {
		String[] kv = new String[fields.length + 2];
		kv[0] = "cp_id";
		kv[1] = user.cjmid;
		System.arraycopy(fields, 0, kv, 2, fields.length);
		AppTestBase.post("organizer/saveCard", kv);
		int before = new CardModelDao(AppTestBase.app()).listAll().size();
		shadowOf(user.main).clickMenuItem(R.id.refresh);
		// the spinner goes once the institutions' data is in too and the list is rebuilt
		AppTestBase.waitUntil("refreshed", () -> new CardModelDao(AppTestBase.app()).listAll().size() > before
				&& !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The visible texts under v, one a line. */
	static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
