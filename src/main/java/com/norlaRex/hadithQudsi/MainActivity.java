package com.norlaRex.hadithQudsi;

import android.app.Activity;
import android.os.Bundle;

// @formatter:off
/**
* MainActivity is the app's launcher. It creates DatabaseHelper
* and opens the local SQLite database
*/
// @formatter:on
public class MainActivity extends Activity {

	/**
	 * The helper that owns the app's database. It is closed in onDestroy.
	 */
	private DatabaseHelper databaseHelper;

	/**
	 * Opening the database here makes the first launch create and seed it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		databaseHelper = new DatabaseHelper(this);
		databaseHelper.getReadableDatabase();
	}

	@Override
	protected void onDestroy() {
		databaseHelper.close();
		super.onDestroy();
	}
}
