/*
 * Renders the end and statistics dialogs natively on a 360x640 dp xhdpi screen in Russian and
 * checks that each button has a non-empty visible area and does its job. One test opens
 * LampaActivity and ShulteActivity through the menu's category and item views, plays each to its
 * end dialog and restarts from it. It then opens the menu's statistics dialog and closes it with
 * OK.
 */
package com.selbedor.vnimanie_rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The end and statistics dialogs as drawn on a phone screen: their buttons are on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ru-w360dp-h640dp-xhdpi")
public class DialogButtonsTest {

	/** Opens the category, then starts its item as the menu does and begins the exercise. */
	private static <T extends Activity> T start(GlavnayActivity menu, int category, int item, Class<T> screen) {
		// The menu's views are found by tag: first the category, then the item inside it; the
		// activity the menu then starts is built from its intent.
		menu.ll_add.findViewWithTag(category).performClick();
		menu.ll_add.findViewWithTag(item).performClick();
		T a = Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		return a;
	}

	private static View onScreen(DialogFragment d, int id) {
		View button = d.getView().findViewById(id);
		Rect r = new Rect();
		// A non-empty visible rectangle means the button is at least partly drawn within the
		// configured screen; the button is returned so the caller can press it.
		assertTrue(button.getGlobalVisibleRect(r) && !r.isEmpty());
		return button;
	}

	@Test
	public void everyButtonIsOnScreenAndWorks() throws Exception {
		GlavnayActivity menu = Ui.relaunch(1);

		// Category 4, item 1 of the menu is the lamp exercise.
		LampaActivity lampa = start(menu, 4, 1, LampaActivity.class);
		while (Ui.endDialog(lampa) == null) { // all seven levels
			Ui.idleMs(100);
			// A lamp whose drawable level is not 0 is tapped; the loop runs until the end dialog
			// appears.
			if (lampa.lampa.getDrawable().getLevel() != 0) lampa.lampa.performClick();
		}
		onScreen(Ui.endDialog(lampa), R.id.buttonOk);
		// Restarting closes the dialog, resets count to 0 and keeps the activity open.
		onScreen(Ui.endDialog(lampa), R.id.button).performClick();
		assertNull(Ui.endDialog(lampa));
		assertEquals(0, lampa.count);
		assertFalse(lampa.isFinishing());
		menu.onBackPressed();

		ShulteActivity shulte = start(menu, 5, 1, ShulteActivity.class);
		for (int k = 0; k < 25; k++)
			shulte.findViewById(shulte.porydokId[k]).performClick();
		onScreen(Ui.endDialog(shulte), R.id.buttonOk);
		onScreen(Ui.endDialog(shulte), R.id.button).performClick();
		// The pause lets the restarted Schulte round settle before the dialog's absence is
		// checked.
		Ui.waitMs(2000);
		assertNull(Ui.endDialog(shulte));
		assertEquals(0, shulte.count);
		assertFalse(shulte.isFinishing());

		// Tag 101 opens the statistics dialog, found afterwards under the "dialog" tag.
		menu.ll_add.findViewWithTag(101).performClick();
		Ui.idle();
		DialogFragment stat = (DialogFragment) menu.getFragmentManager().findFragmentByTag("dialog");
		onScreen(stat, R.id.fr_stat_right);
		onScreen(stat, R.id.buttonOk).performClick();
		Ui.idle();
		assertNull(menu.getFragmentManager().findFragmentByTag("dialog"));
	}
}
