/*
 * Checks that DatabaseHelper creates a 40-row hadith table on first open and seeds it, that rows
 * and flag values survive closing and reopening, and that onUpgrade rebuilds the table with every
 * flag back at 0, even when the table was already dropped. Each test gets a fresh helper from
 * setUp, and tearDown closes whichever helper the field holds at the end.
 */
package com.norlaRex.hadithQudsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs DatabaseHelper the way the app does: new DatabaseHelper(context), then open the database.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private Context context;
	private DatabaseHelper helper;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		helper = new DatabaseHelper(context);
	}

	@After
	public void tearDown() {
		helper.close();
	}

	@Test
	public void firstOpenCreatesTheSeededDatabase() {
		// Opening the database is what creates the file that the next line checks for.
		SQLiteDatabase db = helper.getReadableDatabase();

		assertTrue(context.getDatabasePath(DatabaseHelper.DATABASE_NAME).exists());
		assertSeeded(db);
		Cursor cursor = db.rawQuery("SELECT full_text FROM hadith WHERE _id = ?", new String[] { "12" });
		cursor.moveToFirst();
		assertTrue(cursor.getString(0).startsWith("The Authority Of Abu Mas'ud al-Ansari\n\n"));
		cursor.close();
	}

	@Test
	public void reopeningKeepsRowsAndFlags() {
		// Row 7 is flagged on disk before the close, so the reopened helper must read that value
		// back rather than reseed the table.
		setFlag(helper.getWritableDatabase(), 7);
		helper.close();

		// Reassigning the field means tearDown closes this second helper; the first one is already
		// closed.
		helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		assertEquals(40, DatabaseUtils.queryNumEntries(db, "hadith"));
		assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT flag FROM hadith WHERE _id = 7", null));
	}

	@Test
	public void upgradeRebuildsTheTableWithFlagsReset() {
		SQLiteDatabase db = helper.getWritableDatabase();
		setFlag(db, 7);
		// The upgrade runs on the same open connection, so the flag just set on row 7 has to be
		// cleared by the rebuild for assertSeeded to pass.
		upgrade(db);
		assertSeeded(db);

		// The table is already gone: DROP TABLE IF EXISTS must not throw.
		db.execSQL("DROP TABLE hadith");
		upgrade(db);
		assertSeeded(db);
	}

	/** Calls onUpgrade inside a transaction, as SQLiteOpenHelper does when the version goes up. */
	private void upgrade(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			helper.onUpgrade(db, 1, 2);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static void setFlag(SQLiteDatabase db, int id) {
		db.execSQL("UPDATE hadith SET flag = 1 WHERE _id = ?", new Object[] { id });
	}

	/** The 40 seeded rows: _id 1 to 40 in order, each with flag 0. */
	private static void assertSeeded(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("SELECT _id, flag FROM hadith ORDER BY _id", null);
		assertEquals(40, cursor.getCount());
		// id counts up from 1 alongside the cursor, so any gap or reordering in _id fails on the
		// first row that does not match.
		for (int id = 1; cursor.moveToNext(); id++) {
			assertEquals(id, cursor.getInt(0));
			assertEquals(0, cursor.getInt(1));
		}
		cursor.close();
	}
}
