/*
 * Drives the memory game end to end under Robolectric. It covers the landing screen, each pack's
 * level grid, the game activity and the star table kept by MySQLiteHandler. Helpers build each
 * started activity from its intent, reach the dealt tiles through MemoryActivity's private
 * controller list, and read which drawable resource each ImageView was made from. Pack, level and
 * displayimage are static fields shared across activities and tests, so setUp resets the store and
 * displayimage, and play sets the rest before building MemoryActivity. Work posted to the main
 * looper runs only when idle or idleFor is called, so most steps idle before asserting.
 */
package com.telvatra.memory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvatra.memory.db.MySQLiteHandler;
import com.telvatra.memory.view.GameController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * The ten row layouts of the game board; dealt walks all of them and allows at most six tiles
     * per row, so a full board is 60 tiles.
     */
    private static final int[] ROWS = {R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4,
            R.id.layout_5, R.id.layout_6, R.id.layout_7, R.id.layout_8, R.id.layout_9, R.id.layout_10};
    /**
     * Pack controls in pack order, so PACKS[pack - 1] opens pack 1 to 4.
     */
    private static final int[] PACKS = {R.id.cards, R.id.alien, R.id.flower, R.id.halloween};

    @Before
    public void setUp() throws Exception {
        // MySQLiteHandler keeps its open database in static fields: drop the previous test's one.
        for (String name : new String[] {"myhandler", "dbhandler", "database"}) {
            // The fields are looked up by name, so renaming one in MySQLiteHandler makes
            // getDeclaredField throw and fails every test here in setUp.
            Field field = MySQLiteHandler.class.getDeclaredField(name);
            field.setAccessible(true);
            // A null field is not a SQLiteOpenHelper, so this is skipped on the first test and for
            // fields holding other types; all three are still nulled.
            if (field.get(null) instanceof SQLiteOpenHelper) {
                ((SQLiteOpenHelper) field.get(null)).close();
            }
            field.set(null, null);
        }
        // The app's AsyncTasks run in place; their results are posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Cleared so the grid test can see it stay null until the grid fills it.
        MemoryActivity.displayimage = null;
    }

    private static void idle() {
        // Runs only the main looper work that is already due, without moving the clock, so delayed
        // posts such as the grid's one-second fill stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LandingScreen start() {
        // setup takes the activity through create, start and resume; idle then delivers what those
        // steps posted, including AsyncTask results, since setUp runs the tasks inline.
        LandingScreen landing = Robolectric.buildActivity(LandingScreen.class).setup().get();
        idle();
        return landing;
    }

    /** Builds the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
        // getNextStartedActivity hands back and removes the latest started intent, and
        // Class.forName turns its component into the class to build. The unchecked cast means a
        // wrong T only fails where the caller uses the result.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The intent is passed on so the new activity sees the same extras it would on a device.
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        idle();
        return next;
    }

    /** Opens the level grid of a pack from the landing screen. */
    private static ActivityController<LevelChooser> grid(int packView) throws Exception {
        LandingScreen landing = start();
        landing.findViewById(packView).performClick();
        return next(landing);
    }

    /** Opens a pack's level grid, waits the second for the tile pictures and taps a cell. */
    private static ActivityController<LevelChooser> tapCell(int packView, int position) throws Exception {
        ActivityController<LevelChooser> chooser = grid(packView);
        // Moves the looper clock one second so the grid's delayed fill of
        // MemoryActivity.displayimage has run before the tap. The grid test shows the fill lands
        // between 900 and 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView gridview = chooser.get().findViewById(R.id.gridview);
        // Position doubles as the item id; with the grid's zero-based positions, cell 18 is level
        // 19.
        gridview.performItemClick(null, position, position);
        return chooser;
    }

    /** Starts a level of a pack with the pack and level set as the landing screen and grid set them. */
    private static MemoryActivity play(int pack, int level) throws Exception {
        // Both static pack fields are set because the grid and the game each read their own. The
        // picture list is a fixed permutation of 0 to 19, the same shape the grid fills in, so
        // deals are repeatable.
        LevelChooser.pack = pack;
        MemoryActivity.pack = pack;
        MemoryActivity.level = level;
        MemoryActivity.displayimage = new int[] {4, 9, 0, 17, 3, 12, 8, 1, 19, 5, 14, 2, 11, 7, 16, 6, 10, 18, 13, 15};
        // Built without an intent, so the game depends only on the statics set just above.
        MemoryActivity game = Robolectric.buildActivity(MemoryActivity.class).setup().get();
        idle();
        return game;
    }

    /** The dealt tiles in the order they were dealt: three alike after each other. */
    @SuppressWarnings("unchecked")
    private static List<GameController> tiles(MemoryActivity game) throws Exception {
        // The list is read by field name; per the helper's doc, tiles with indexes 3k, 3k+1 and
        // 3k+2 share a face, which the play tests rely on.
        Field field = MemoryActivity.class.getDeclaredField("controller");
        field.setAccessible(true);
        return (List<GameController>) field.get(game);
    }

    private static void tap(List<GameController> tiles, int... indexes) {
        for (int i : indexes) {
            // Clicks go through the tile view's own listener, as a user's tap would.
            tiles.get(i).getMyview().performClick();
        }
    }

    private static void clearBoard(MemoryActivity game) throws Exception {
        List<GameController> tiles = tiles(game);
        // Tapping in deal order takes each triple in three taps, so a level is cleared with the
        // fewest taps, which keeps all three stars.
        for (int i = 0; i < tiles.size(); i++) {
            tap(tiles, i);
        }
    }

    private static int shown(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static int[] stars(View parent, int... ids) {
        // One resource id per requested view id, in the same order as ids.
        int[] shown = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            shown[i] = shown(parent.findViewById(ids[i]));
        }
        return shown;
    }

    private static int[] topStars(MemoryActivity game) {
        return stars(game.getWindow().getDecorView(), R.id.star1, R.id.star2, R.id.star3);
    }

    private static final int ON = R.drawable.star_selected;
    private static final int OFF = R.drawable.star_normal;

    /**
     * Counts tiles across all rows while asserting that each is face down and visible. A board
     * that has not been dealt yet, or was cleared by exit, gives 0.
     */
    private static int dealt(MemoryActivity game) {
        int count = 0;
        for (int row : ROWS) {
            ViewGroup layout = game.findViewById(row);
            assertTrue(layout.getChildCount() <= 6);
            for (int i = 0; i < layout.getChildCount(); i++) {
                assertEquals(R.drawable.defaultdesign, shown(layout.getChildAt(i)));
                assertEquals(View.VISIBLE, layout.getChildAt(i).getVisibility());
            }
            count += layout.getChildCount();
        }
        return count;
    }

    private static String timer(MemoryActivity game) {
        return ((TextView) game.findViewById(R.id.timer)).getText().toString();
    }

    @Test
    public void startShowsPacksAndSeedsStarTableOnce() {
        LandingScreen landing = start();
        for (int id : PACKS) {
            assertNotNull(landing.findViewById(id));
        }
        MySQLiteHandler store = MySQLiteHandler.getInstance(landing);
        assertEquals(100, store.getContactsCount());
        assertArrayEquals(new int[100], store.GetAllValues());
        // Level 5 is stored at array index 4: levels are 1-based, and GetAllValues is 0-based.
        store.updateLevel(5, 2);
        // A second start must not seed again: the row count stays 100 and the stored 2 survives.
        start();
        assertEquals(100, store.getContactsCount());
        assertEquals(2, store.GetAllValues()[4]);
    }

    @Test
    public void packControlsSetThePackAndOpenTheLevelGrid() throws Exception {
        for (int pack = 1; pack <= 4; pack++) {
            // Each pass builds a fresh landing screen, so the static pack comes only from the
            // clicked control.
            LevelChooser chooser = grid(PACKS[pack - 1]).get();
            assertEquals(pack, LevelChooser.pack);
            assertEquals(pack, MemoryActivity.pack);
            assertNotNull(chooser.findViewById(R.id.gridview));
        }
    }

    @Test
    public void levelGridShowsThePacksStarsAndFillsTheTilesASecondLater() throws Exception {
        ActivityController<LevelChooser> chooser = grid(R.id.alien);
        GridView gridview = chooser.get().findViewById(R.id.gridview);
        assertEquals(19, gridview.getAdapter().getCount());
        View first = gridview.getAdapter().getView(0, null, gridview);
        assertEquals(R.drawable.n_1, shown(first.findViewById(R.id.levelindi)));
        assertEquals(R.drawable.n_19, shown(gridview.getAdapter().getView(18, null, gridview).findViewById(R.id.levelindi)));
        assertArrayEquals(new int[] {OFF, OFF, OFF}, stars(first, R.id.star_1_1, R.id.star_1_2, R.id.star_1_3));

        // Pack 2 level 1 is row 20, since rows run (pack - 1) * 19 + level; the four packs use 76
        // of the 100 rows.
        MySQLiteHandler.getInstance(chooser.get()).updateLevel(1 + 19, 2);
        // Pausing and resuming makes the grid read the stars again; two stars show as on, on, off.
        chooser.pause().resume();
        first = gridview.getAdapter().getView(0, null, gridview);
        assertArrayEquals(new int[] {ON, ON, OFF}, stars(first, R.id.star_1_1, R.id.star_1_2, R.id.star_1_3));

        // At 900 ms the fill has not happened, and by 1000 ms it has. The sorted copy equals
        // 0..19, so the grid deals a full permutation with no repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(MemoryActivity.displayimage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] images = MemoryActivity.displayimage.clone();
        Arrays.sort(images);
        int[] all = new int[20];
        Arrays.setAll(all, i -> i);
        assertArrayEquals(all, images);

        // The pictures are all there even when the loader's thread has not run by then.
        ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor();
        // The loader is handed to a real-time executor 500 ms out, while idleFor moves only the
        // looper clock, so this check covers a fill that does not wait for the loader.
        ShadowPausedAsyncTask.overrideExecutor(task -> later.schedule(task, 500, TimeUnit.MILLISECONDS));
        Robolectric.buildActivity(LevelChooser.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        images = MemoryActivity.displayimage.clone();
        Arrays.sort(images);
        assertArrayEquals(all, images);
    }

    @Test
    public void tappingACellDealsThatLevelFaceDownAndStartsTheTimer() throws Exception {
        ActivityController<LevelChooser> chooser = tapCell(R.id.flower, 18);
        assertEquals(19, MemoryActivity.level);
        MemoryActivity game = (MemoryActivity) next(chooser.get()).get();

        // Level 19 fills all ten rows with six tiles.
        assertEquals(60, dealt(game));
        for (GameController tile : tiles(game)) {
            String face = game.getResources().getResourceEntryName(tile.getViewtype());
            assertTrue(face, face.startsWith("flower_"));
            // Every face occurs a multiple of three times, so the board can be cleared.
            assertEquals(0, tiles(game).stream().filter(t -> t.getViewtype() == tile.getViewtype()).count() % 3);
            LinearLayout.LayoutParams size = (LinearLayout.LayoutParams) tile.getMyview().getLayoutParams();
            int width = game.getResources().getDisplayMetrics().widthPixels;
            int height = game.getResources().getDisplayMetrics().heightPixels;
            // The tile side is the smaller of width / 6 and height / 12, and the tile is square.
            assertEquals(Math.min(width / 6, height / 12), size.width);
            assertEquals(size.width, size.height);
        }
        TextView timer = game.findViewById(R.id.timer);
        assertNotEquals(Typeface.DEFAULT, timer.getTypeface());
        // The game's timer runs on real time, so this loop idles for up to three wall-clock
        // seconds until the text leaves 00:00:00, then expects 1 to 9 seconds.
        for (long end = System.currentTimeMillis() + 3000; timer(game).equals("00:00:00")
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue(timer(game), timer(game).matches("00:00:0[1-9]"));
    }

    @Test
    public void playRemovesThreeAlikeAndTurnsThreeUnlikeBackOnTheNextTap() throws Exception {
        // Pack 1 level 2 deals nine tiles, three triples, from the fixed picture list.
        MemoryActivity game = play(1, 2);
        List<GameController> tiles = tiles(game);
        tap(tiles, 0, 1, 2);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.INVISIBLE, tiles.get(i).getMyview().getVisibility());
        }
        // MemoryActivity.level reads 1 here and again after the turn-back below, so neither step
        // changes it.
        assertEquals(1, MemoryActivity.level);

        // Tiles 3 and 4 share a triple but 6 is from the next one, so the three opened faces
        // differ.
        tap(tiles, 3, 4, 6);
        assertEquals(R.drawable.others_10, shown(tiles.get(3).getMyview()));
        assertEquals(R.drawable.others_1, shown(tiles.get(6).getMyview()));
        // The fourth tap turns the three unlike tiles face down and opens tile 7 as the start of a
        // new pick.
        tap(tiles, 7);
        for (int i : new int[] {3, 4, 6}) {
            assertEquals(R.drawable.defaultdesign, shown(tiles.get(i).getMyview()));
            assertEquals(View.VISIBLE, tiles.get(i).getMyview().getVisibility());
        }
        assertEquals(R.drawable.others_1, shown(tiles.get(7).getMyview()));
        assertEquals(1, MemoryActivity.level);
    }

    @Test
    public void aHeldTileTappedAgainIsNotTakenAgain() throws Exception {
        MemoryActivity game = play(1, 1);
        List<GameController> tiles = tiles(game);
        // Three taps on one tile do not make a triple, and the tile stays in play.
        tap(tiles, 0, 0, 0);
        assertEquals(View.VISIBLE, tiles.get(0).getMyview().getVisibility());
        assertEquals(1, MemoryActivity.level);
        // With tile 0 still held, the repeated tap on 1 counts once, and 2 completes the triple.
        tap(tiles, 1, 1, 2);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.INVISIBLE, tiles.get(i).getMyview().getVisibility());
        }
        // Taking the last triple of level 1 leaves the level at 0 and shows no dialog in this
        // test, which never starts the landing screen that seeds the star table.
        assertEquals(0, MemoryActivity.level);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void topStarsDropAtTwiceThriceAndFourTimesTheTileCount() throws Exception {
        MemoryActivity game = play(1, 1);
        List<GameController> tiles = tiles(game);
        // Each row is {taps so far, star 1, star 2, star 3} for level 1's six tiles. The third
        // star goes at 13 taps (over 2 × 6), the second at 19 and the first at 25. Repeated taps
        // on one tile all count.
        int[][] after = {{12, ON, ON, ON}, {13, ON, ON, OFF}, {18, ON, ON, OFF}, {19, ON, OFF, OFF},
                {24, ON, OFF, OFF}, {25, OFF, OFF, OFF}};
        int taps = 0;
        for (int[] expected : after) {
            // taps carries over between rows, so each row only adds the taps it still needs.
            for (; taps < expected[0]; taps++) {
                tap(tiles, 5);
            }
            assertArrayEquals("after " + taps, Arrays.copyOfRange(expected, 1, 4), topStars(game));
        }
    }

    @Test
    public void resetDealsTheLevelAnew() throws Exception {
        MemoryActivity game = play(2, 1);
        List<GameController> tiles = tiles(game);
        tap(tiles, 0, 1, 2);
        // Three taps plus thirteen make 16, over twice the six tiles, so the third star is off
        // before the reset.
        for (int i = 0; i < 13; i++) {
            tap(tiles, 3);
        }
        assertNotEquals(ON, topStars(game)[2]);
        game.findViewById(R.id.reset).performClick();
        // Reset clears the timer text at once; the new deal arrives only after idle.
        assertEquals("00:00:00", timer(game));
        idle();
        assertEquals(1, MemoryActivity.level);
        assertEquals(6, dealt(game));
        assertArrayEquals(new int[] {ON, ON, ON}, topStars(game));

        // Reset again while the tiles are still being dealt: still one deal.
        List<Runnable> pending = new ArrayList<>();
        // The AsyncTask work from two quick resets is held here, then run together; the board must
        // still hold one deal of six, not twelve.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        game.findViewById(R.id.reset).performClick();
        game.findViewById(R.id.reset).performClick();
        pending.forEach(Runnable::run);
        idle();
        assertEquals(6, dealt(game));
    }

    @Test
    public void exitClearsTheBoardAndTheGridShowsTheStoredStars() throws Exception {
        // Cell 2 of the cards pack is pack 1 level 3; the grid is paused as it would be under the
        // game.
        ActivityController<LevelChooser> chooser = tapCell(R.id.cards, 2);
        chooser.pause();
        ActivityController<MemoryActivity> closed = next(chooser.get());
        MemoryActivity game = closed.get();
        // Row 3 is pack 1 level 3; one star stored for it should show in the grid after the game
        // closes.
        MySQLiteHandler.getInstance(game).updateLevel(3, 1);

        game.findViewById(R.id.exit).performClick();
        assertEquals(0, dealt(game));
        assertTrue(game.isFinishing());
        closed.pause().stop().destroy();
        // Once the activity is destroyed its Timer has been cancelled, and java.util.Timer rejects
        // new work with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> game.time.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
        // Resuming makes the grid read the stored star again.
        chooser.resume();
        GridView gridview = chooser.get().findViewById(R.id.gridview);
        View cell = gridview.getAdapter().getView(2, null, gridview);
        assertArrayEquals(new int[] {ON, OFF, OFF}, stars(cell, R.id.star_1_1, R.id.star_1_2, R.id.star_1_3));
    }

    @Test
    public void winStopsTheTimerStoresTheStarsAndOffersRestartAndNext() throws Exception {
        // Started first so the star table is seeded before the win stores a row.
        start();
        MemoryActivity game = play(2, 1);
        clearBoard(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertArrayEquals(new int[] {R.drawable.dialog_star_selected, R.drawable.dialog_star_selected,
                R.drawable.dialog_star_selected}, stars(dialog.getWindow().getDecorView(),
                R.id.dialog_star1, R.id.dialog_star2, R.id.dialog_star3));
        // Pack 2 level 1 is row 20, index 19; six taps on six tiles keep all three stars.
        assertEquals(3, MySQLiteHandler.getInstance(game).GetAllValues()[1 + 19 - 1]);
        idle();
        String stopped = timer(game);
        // The timer runs on real time, so a real sleep is needed to show it stopped.
        Thread.sleep(1200);
        idle();
        assertEquals(stopped, timer(game));

        // Restart replays the same level: six tiles again, and clearing them shows the dialog
        // again.
        dialog.findViewById(R.id.d_restart).performClick();
        assertFalse(dialog.isShowing());
        idle();
        assertEquals(6, dealt(game));
        clearBoard(game);
        assertTrue(dialog.isShowing());

        // The next-level button moves to level 2 of the same pack, with nine tiles.
        dialog.findViewById(R.id.d_exit).performClick();
        assertFalse(dialog.isShowing());
        idle();
        assertEquals(2, MemoryActivity.level);
        assertEquals(9, dealt(game));
    }

    @Test
    public void nextAfterLevel19GoesToTheNextPackAndClosesAfterPack4() throws Exception {
        // Level 19 is a pack's last, so next moves both static pack fields to pack 4 and deals its
        // level 1 with halloween faces.
        MemoryActivity game = play(3, 19);
        clearBoard(game);
        ShadowDialog.getLatestDialog().findViewById(R.id.d_exit).performClick();
        idle();
        assertEquals(4, MemoryActivity.pack);
        assertEquals(4, LevelChooser.pack);
        assertEquals(1, MemoryActivity.level);
        assertEquals(6, dealt(game));
        assertTrue(game.getResources().getResourceEntryName(tiles(game).get(0).getViewtype()).startsWith("halloween_"));

        // After pack 4's last level there is no next pack, so the game finishes.
        game = play(4, 19);
        clearBoard(game);
        ShadowDialog.getLatestDialog().findViewById(R.id.d_exit).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void starsWonAtAPackAndLevelShowInThatPacksGridCell() throws Exception {
        start();
        for (int pack = 1; pack <= 4; pack++) {
            // Each pack wins level pack + 1 with the fewest taps, so only that cell should show a
            // third star.
            clearBoard(play(pack, pack + 1));
        }
        for (int pack = 1; pack <= 4; pack++) {
            // Each grid is opened from a fresh landing screen, so it reads the pack from its own
            // control.
            GridView gridview = grid(PACKS[pack - 1]).get().findViewById(R.id.gridview);
            for (int level = 1; level <= 19; level++) {
                View cell = gridview.getAdapter().getView(level - 1, null, gridview);
                int won = level == pack + 1 ? ON : OFF;
                assertEquals("pack " + pack + " level " + level, won, shown(cell.findViewById(R.id.star_1_3)));
            }
        }
    }

    @Test
    public void backOnTheLandingScreenClosesTheApp() {
        LandingScreen landing = start();
        // Back on the landing screen finishes the activity.
        landing.onBackPressed();
        assertTrue(landing.isFinishing());
    }
}
