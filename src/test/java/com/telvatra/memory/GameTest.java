package com.telvatra.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvatra.memory.db.MySQLiteHandler;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Before
    public void setUp() throws Exception {
        // MySQLiteHandler keeps its open database in static fields: drop the previous test's one.
        for (String name : new String[] {"myhandler", "dbhandler", "database"}) {
            Field field = MySQLiteHandler.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The app's AsyncTasks run in place, their results are posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsPacksAndSeedsStarTableOnce() {
        ActivityController<LandingScreen> start = Robolectric.buildActivity(LandingScreen.class).setup();
        idle();
        LandingScreen landing = start.get();
        for (int id : new int[] {R.id.cards, R.id.alien, R.id.flower, R.id.halloween}) {
            assertNotNull(landing.findViewById(id));
        }
        MySQLiteHandler store = MySQLiteHandler.getInstance(landing);
        assertEquals(100, store.getContactsCount());
        assertEquals(0, store.GetAllValues()[99]);
        store.updateLevel(5, 2);
        Robolectric.buildActivity(LandingScreen.class).setup();
        idle();
        assertEquals(100, store.getContactsCount());
        assertEquals(2, store.GetAllValues()[4]);
    }
}
