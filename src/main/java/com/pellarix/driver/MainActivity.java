/*
 * Base activity for the app's screens. onCreate sets the content view from the subclass's
 * setLayout and then runs its Initialize, and the class adds helpers for fonts, short toasts and
 * logging out. The static mMyStatus is one trip record for the whole process, so every screen that
 * sets or reads it works on the same object.
 */
package com.pellarix.driver;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.pellarix.driver.data.MyStatusData;
import com.pellarix.driver.utils.SessionSave;

/**
 * Base of every screen: sets the layout that setLayout names, then calls Initialize.
 */
public abstract class MainActivity extends FragmentActivity {

	/** The trip that the driver picked last, shared by the trip screens. */
	public static MyStatusData mMyStatus = new MyStatusData();

	public abstract int setLayout();

	public abstract void Initialize();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be in place before Initialize runs, so that Initialize can look up its
		// views.
		setContentView(setLayout());
		Initialize();
	}

	/**
	 * Target of the menu rows' android:onClick; screens with a side menu override it.
	 */
	public void ClickMethod(View v) {
	}

	public Typeface fontnormal() {
		return Typeface.DEFAULT;
	}

	public Typeface fonthead() {
		return Typeface.DEFAULT_BOLD;
	}

	public void ShowToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Ends the driver's session and closes the screen.
	 */
	public void logout() {
		// This removes every key saved in the session, not only the login ones.
		SessionSave.clearSession(this);
		finish();
	}
}
