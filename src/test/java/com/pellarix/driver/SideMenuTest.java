/*
 * Checks the slide-out menu on OngoingtripAct and OtherDriverList. Clicking slideImg opens and
 * closes it, and each row starts its own screen, some rows also finishing the current one. The
 * tests never call awaitResult, so they look only at views and started Intents. A session Id is
 * stored before each test so that the screens start for a signed-in driver.
 */
package com.pellarix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pellarix.driver.utils.SessionSave;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	/** The stand-in serves no data here: every screen's request gets a status 0 answer. */
	@Rule
	public StandIn api = new StandIn();

	@Before
	public void signIn() {
		SessionSave.saveSession("Id", "1", RuntimeEnvironment.getApplication());
	}

	/**
	 * getNextStartedActivity takes the Intent off Robolectric's list of started activities, so a
	 * later call does not see it again.
	 */
	private static String opened(Activity screen) {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theSliderOpensTheMenuAndARowOpensItsScreen() {
		OngoingtripAct screen = Robolectric.buildActivity(OngoingtripAct.class).setup().get();
		// isShown is true only when the view and all its parents are visible, so it tells whether
		// the menu is open.
		assertFalse(screen.findViewById(R.id.menu_home).isShown());
		screen.findViewById(R.id.slideImg).performClick();
		assertTrue(screen.findViewById(R.id.menu_home).isShown());
		screen.findViewById(R.id.slideImg).performClick();
		assertFalse(screen.findViewById(R.id.menu_home).isShown());

		screen.findViewById(R.id.slideImg).performClick();
		screen.findViewById(R.id.menu_mystatus).performClick();
		assertEquals(MyStatus.class.getName(), opened(screen));
		// MyStatus opens on top: the current screen stays and the menu closes. Home, below,
		// finishes the screen instead.
		assertFalse(screen.isFinishing());
		assertFalse(screen.findViewById(R.id.menu_home).isShown());

		screen.findViewById(R.id.slideImg).performClick();
		screen.findViewById(R.id.menu_home).performClick();
		assertEquals(FlaggerAct.class.getName(), opened(screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theMapScreensMenuOpensItsScreen() {
		OtherDriverList screen = Robolectric.buildActivity(OtherDriverList.class).setup().get();
		screen.findViewById(R.id.slideImg).performClick();
		screen.findViewById(R.id.menu_me).performClick();
		assertEquals(MeAct.class.getName(), opened(screen));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void logoutEndsTheSession() {
		OngoingtripAct screen = Robolectric.buildActivity(OngoingtripAct.class).setup().get();
		screen.findViewById(R.id.menu_logout).performClick();
		assertEquals("", SessionSave.getSession("Id", screen));
		assertTrue(screen.isFinishing());
	}
}
