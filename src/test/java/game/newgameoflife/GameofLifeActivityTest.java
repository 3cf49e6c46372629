/*
 * Drives GameofLifeActivity under Robolectric, as a user would through taps and the options menu.
 * Each test builds the activity and reads the engine from the activity's static "game" field by
 * reflection. It then starts a new game through the menu handler. Taps reach the panel as
 * ACTION_UP events at scaled cell positions. The Surface holder hands out 500 x 400 bitmap
 * canvases and records each posted frame, so the panel's drawing thread can run and be inspected.
 * stopDrawing ends that thread after every test that started it.
 */
package game.newgameoflife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class GameofLifeActivityTest {
    /** The system's part: a 500 x 400 surface whose frames are kept. */
    static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * Volatile because frames are posted from the drawing thread while the test thread reads
         * these fields.
         */
        volatile Canvas posted;
        volatile int frames;

        @Override
        public Canvas lockCanvas() {
            // A fresh bitmap for each lock, the same size that startSurface passes to
            // surfaceChanged.
            return new Canvas(Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Only the latest canvas is kept, so a check sees the last frame posted.
            posted = canvas;
            frames++;
        }
    }

    private final Surface surface = new Surface();
    private GameofLifeActivity activity;
    private MyPanel panel;
    private SeekBar slider;
    private GameOfLifeEngine engine;

    @Before
    public void newGame() throws Exception {
        activity = Robolectric.buildActivity(GameofLifeActivity.class).setup().get();
        panel = (MyPanel) activity.findViewById(R.id.gamearea);
        slider = (SeekBar) activity.findViewById(R.id.slider);
        // get(null) works only because the field is static; on an instance field it would throw.
        Field game = GameofLifeActivity.class.getDeclaredField("game");
        game.setAccessible(true);
        engine = (GameOfLifeEngine) game.get(null);
        // Each test starts from an empty board, with zoom and mode reset as
        // newGameClearsBoardAndZoom checks.
        menu(R.id.newgame);
    }

    @After
    public void stopDrawing() {
        // surfaceDestroyed is how these tests stop a running drawing thread, so it is called only
        // when one exists.
        if (panel.animThread != null) panel.surfaceDestroyed(surface);
    }

    private void menu(int id) {
        activity.onOptionsItemSelected(new RoboMenuItem(id));
    }

    private void tap(int x, int y) {
        // The + 1 lands just inside a cell's top-left corner; with a scale of 50, cell (3, 4) is
        // touched at (151, 201).
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x * Cell.scale + 1, y * Cell.scale + 1, 0));
    }

    private void startSurface() {
        // Created before changed, the order Android uses for surface callbacks.
        panel.surfaceCreated(surface);
        panel.surfaceChanged(surface, 0, 500, 400);
    }

    /** True when exactly these cells (x, y pairs) live; read between two frames. */
    private boolean board(int... cells) {
        synchronized (surface) {
            // Comparing the count first makes an extra living cell fail as well as a missing one.
            if (engine.countCell() != cells.length / 2) return false;
            for (int i = 0; i < cells.length; i += 2)
                if (engine.findindex(new Cell(cells[i], cells[i + 1])) == -1) return false;
            return true;
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to about 10 seconds, then asserts once more so a timeout fails the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void startsWithGridAdAndHiddenSlider() {
        // A separate activity, so its views have not yet been changed by the menu call in newGame.
        GameofLifeActivity started = Robolectric.buildActivity(GameofLifeActivity.class).setup().get();
        assertTrue(started.findViewById(R.id.gamearea) instanceof MyPanel);
        assertTrue(started.findViewById(R.id.adView) instanceof AdView);
        for (int id : new int[] {R.id.slider, R.id.slow, R.id.fast})
            assertEquals(View.GONE, started.findViewById(id).getVisibility());
        Menu menu = new RoboMenu(started);
        started.onCreateOptionsMenu(menu);
        int[] items = {R.id.newgame, R.id.auto, R.id.manuel, R.id.rules, R.id.about, R.id.exit};
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) assertEquals(items[i], menu.getItem(i).getItemId());
    }

    @Test
    public void tapPlacesAndRemovesCell() {
        tap(3, 4);
        assertTrue(board(3, 4));
        tap(3, 4);
        assertTrue(board());
    }

    @Test
    public void manualStepsOneGenerationPerTap() throws Exception {
        // A horizontal blinker in row 2 and a 2 x 2 block, which never changes.
        tap(1, 2); tap(2, 2); tap(3, 2);
        tap(6, 5); tap(7, 5); tap(6, 6); tap(7, 6);
        menu(R.id.manuel);
        startSurface();
        tap(0, 0);
        waitFor(() -> !panel.manueldraw);
        // After one step the blinker stands vertical through (2, 2) and the block is unchanged.
        assertTrue(board(2, 1, 2, 2, 2, 3, 6, 5, 7, 5, 6, 6, 7, 6));
    }

    @Test
    public void autoRunsAtSliderSpeedUntilAllDie() throws Exception {
        tap(1, 2); tap(2, 2); tap(3, 2);
        menu(R.id.auto);
        assertEquals(View.VISIBLE, slider.getVisibility());
        slider.setProgress(5);
        startSurface();
        tap(0, 0);
        assertTrue(MyPanel.gamestart);
        // Slider progress 5 is expected to give a 150 ms delay between generations.
        assertEquals(150, MyPanel.sleeptime);
        assertEquals(View.GONE, slider.getVisibility());
        // The blinker has period 2, so this vertical shape can be seen at any odd generation.
        waitFor(() -> board(2, 1, 2, 2, 2, 3));
        tap(0, 0);
        assertFalse(MyPanel.gamestart);
        assertEquals(View.VISIBLE, slider.getVisibility());

        menu(R.id.newgame);
        tap(4, 4);
        menu(R.id.auto);
        tap(0, 0);
        waitFor(() -> {
            // Idling the main looper each poll lets work posted from the drawing thread run, such
            // as the return to Enter mode.
            shadowOf(Looper.getMainLooper()).idle();
            return MyPanel.mode == MyPanel.Mode.Enter;
        });
        assertFalse(MyPanel.gamestart);
        assertEquals(View.GONE, slider.getVisibility());
    }

    @Test
    public void newGameClearsBoardAndZoom() {
        tap(3, 4);
        // The zoom is changed first so the new game is seen to restore finalscale.
        Cell.scale = Cell.finalscale / 2;
        menu(R.id.auto);
        menu(R.id.newgame);
        assertTrue(board());
        assertEquals(Cell.finalscale, Cell.scale);
        assertEquals(MyPanel.Mode.Enter, MyPanel.mode);
        assertEquals(View.GONE, slider.getVisibility());
    }

    @Test
    public void exitStopsDrawingAndEndsApp() throws Exception {
        startSurface();
        int[] status = {0};
        // checkPermission allows everything; checkExit records the status and throws, so
        // System.exit cannot stop the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException();
            }
        });
        try {
            assertThrows(SecurityException.class, () -> menu(R.id.exit));
        } finally {
            // Removed in finally so that no later test runs under this manager.
            System.setSecurityManager(null);
        }
        // The exit item must also end the drawing thread; the join waits up to 5 seconds.
        panel.animThread.join(5000);
        assertFalse(panel.animThread.isAlive());
        assertTrue(activity.isFinishing());
        assertEquals(-1, status[0]);
    }

    @Test
    public void rulesOpenFromMenuAndClose() {
        opensAndCloses(R.id.rules, RulesActivity.class, R.string.rules_text);
    }

    @Test
    public void aboutOpensFromMenuAndCloses() {
        opensAndCloses(R.id.about, AboutActivity.class, R.string.about_text);
    }

    private void opensAndCloses(int item, Class<? extends Activity> screen, int text) {
        menu(item);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
        // The first child of the content frame is the screen's root layout, with the text first
        // and the close button second.
        ViewGroup layout = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(shown.getString(text), ((TextView) layout.getChildAt(0)).getText().toString());
        layout.getChildAt(1).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void panelDrawsGridAndLivingCells() throws Exception {
        tap(1, 2); tap(4, 3);
        startSurface();
        int seen = surface.frames;
        // Waiting for two more frames means at least one whole frame was drawn after the count was
        // taken.
        waitFor(() -> surface.frames > seen + 1);
        ShadowCanvas frame = shadowOf(surface.posted);
        // With a scale of 50, 400 / 50 - 1 = 7 and 500 / 50 - 1 = 9 inner grid lines.
        assertEquals(7 + 9, frame.getLinePaintHistoryCount());
        // One rounded rectangle per living cell.
        assertEquals(2, frame.getRoundRectPaintHistoryCount());
        // Cell (1, 2) at scale 50 starts at 50 + 2 and 100 + 2, an inset of 2 pixels.
        assertEquals(52f, frame.getDrawnRoundRect(0).left, 0f);
        assertEquals(102f, frame.getDrawnRoundRect(0).top, 0f);
    }
}
