/*
 * A FrameLayout side panel whose toggle switches it between shown and gone.
 */
package com.pellarix.driver.slidemenu;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Side menu panel that lies over the screen's content.
 */
public class SlidingMenu extends FrameLayout {

	public SlidingMenu(Context context) {
		super(context);
	}

	/**
	 * Shows the menu when it is hidden and hides it when it is shown.
	 */
	public void toggle() {
		// INVISIBLE also counts as hidden here, so toggle turns it VISIBLE.
		setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
	}
}
