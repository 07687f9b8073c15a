/*
 * Resolves the package's launch intent and checks that it points at MainActivity. It then drives
 * that activity through setup and counts the rows in the database file the activity leaves behind.
 */
package com.norlaRex.hadithQudsi;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a launcher does, from the manifest's launch intent. This is the app's start
 * here: mvn -B test -Dtest=MainActivityTest
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherStartsMainActivityWhichCreatesTheDatabase() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.norlaRex.hadithQudsi");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		// setup runs create, start and resume, so onCreate has already opened the helper and the
		// file exists before the read-only open below.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(40, DatabaseUtils.queryNumEntries(db, "hadith"));
		db.close();
		// Destroying the controller runs onDestroy, which closes the activity's helper; the test's
		// own connection is closed first.
		controller.destroy();
	}
}
