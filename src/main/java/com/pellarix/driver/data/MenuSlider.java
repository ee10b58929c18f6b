/*
 * Builds a SlidingMenu from the slide_menu layout and lays it over an activity's content; the
 * constructor keeps nothing.
 */
package com.pellarix.driver.data;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.pellarix.driver.R;
import com.pellarix.driver.slidemenu.SlidingMenu;

/**
 * Builds the side menu of a screen. Its rows call the screen's ClickMethod.
 */
public class MenuSlider {

	/** The screens pass their menu before it exists; slidemenu makes the one they keep. */
	public MenuSlider(Activity activity, SlidingMenu menu) {
	}

	/**
	 * Puts the menu over the activity's content, hidden until it is toggled, and returns it.
	 */
	public SlidingMenu slidemenu(Activity activity) {
		SlidingMenu menu = new SlidingMenu(activity);
		View.inflate(activity, R.layout.slide_menu, menu);
		menu.setVisibility(View.GONE);
		// addContentView stacks the menu on top of the views already set and fills the window, so
		// the screen's own layout must be set first.
		activity.addContentView(menu, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return menu;
	}
}
