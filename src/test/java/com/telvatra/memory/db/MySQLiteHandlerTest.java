/*
 * Tests MySQLiteHandler's star table directly against the application context. getInstance must
 * hand back one shared instance, and the table starts empty until InitializeDataBase seeds 100
 * rows of zero. updateLevel addresses rows by 1-based level, insertToTable reports success or
 * failure as a boolean, and DeleteAll empties the table. setUp closes and nulls the static fields
 * before each test so every test gets a new store.
 */
package com.telvatra.memory.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteHandlerTest {

    private MySQLiteHandler store;

    @Before
    public void setUp() {
        // The open database lives in static fields: drop the previous test's one.
        if (MySQLiteHandler.dbhandler != null) {
            MySQLiteHandler.dbhandler.close();
        }
        MySQLiteHandler.myhandler = null;
        MySQLiteHandler.dbhandler = null;
        MySQLiteHandler.database = null;
        store = MySQLiteHandler.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesReadsUpdatesAndDeletesStars() {
        assertSame(store, MySQLiteHandler.getInstance(RuntimeEnvironment.getApplication()));
        // getInstance alone does not seed the table; only InitializeDataBase adds the 100 rows.
        assertEquals(0, store.getContactsCount());
        store.InitializeDataBase();
        assertEquals(100, store.getContactsCount());

        store.updateLevel(42, 3);
        int[] stars = store.GetAllValues();
        assertEquals(100, stars.length);
        // Level 42 is index 41, and its neighbours keep zero stars.
        assertEquals(3, stars[41]);
        assertEquals(0, stars[40] + stars[42]);

        ContentValues row = new ContentValues();
        row.put("stars", 2);
        // A row given rowid 0 comes first in GetAllValues, ahead of the seeded rows, and raises
        // the count to 101.
        row.put("rowid", 0);
        assertTrue(store.insertToTable("starcount", null, row));
        assertEquals(101, store.getContactsCount());
        assertEquals(2, store.GetAllValues()[0]);
        // Inserting into an unknown table returns false instead of throwing.
        assertFalse(store.insertToTable("nosuchtable", null, row));

        store.DeleteAll();
        assertEquals(0, store.getContactsCount());
        // Even with no rows left, GetAllValues still returns an array reaching index 41, with zero
        // there.
        assertEquals(0, store.GetAllValues()[41]);
    }
}
