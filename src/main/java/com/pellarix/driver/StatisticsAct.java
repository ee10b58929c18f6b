package com.pellarix.driver;

import android.app.Activity;

/** Screen that the app opens; nothing yet says what it shows. */
public class StatisticsAct extends Activity {
}
