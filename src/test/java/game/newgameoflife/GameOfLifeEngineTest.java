package game.newgameoflife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOfLifeEngineTest {
    private GameOfLifeEngine engine;

    /** A new game on a 10 x 10 board with these cells (x, y pairs). */
    private void board(int... cells) {
        // At the full zoom of 50 px, a 500 x 500 panel holds 10 x 10 cells.
        Cell.panelwidth = Cell.panelheight = 500;
        engine = new GameOfLifeEngine();
        engine.NewGame();
        for (int i = 0; i < cells.length; i += 2) engine.add(new Cell(cells[i], cells[i + 1]));
    }

    private boolean alive(int x, int y) {
        // findindex gives -1 for a cell not on the board.
        return engine.findindex(new Cell(x, y)) != -1;
    }

    @Test
    public void survivesOnTwoOrThreeIsBornOnThreeDiesOtherwise() {
        board(1, 1, 2, 1, 1, 2); // each has 2 neighbours; (2, 2) has 3
        engine.game();
        assertEquals(4, engine.countCell());
        assertTrue(alive(1, 1) && alive(2, 1) && alive(1, 2) && alive(2, 2));
        engine.game(); // a block: each has 3 neighbours
        assertEquals(4, engine.countCell());
        assertTrue(alive(1, 1) && alive(2, 1) && alive(1, 2) && alive(2, 2));

        board(5, 5, 4, 5, 6, 5, 5, 4, 5, 6); // the centre has 4 neighbours
        engine.game();
        assertFalse(alive(5, 5));
        assertTrue(alive(4, 5));

        board(5, 5); // no neighbour
        engine.game();
        assertEquals(0, engine.countCell());
    }

    @Test
    public void zoomsOutAtBorderThenShiftsCellsBack() {
        // The blinker turns vertical and needs row -1, so the view zooms out. The scale halves, so
        // 500 / 25 = 20 cells fit across, and the cells keep their coordinates.
        board(4, 0, 5, 0, 6, 0); // a blinker on the top row
        engine.game();
        assertEquals(Cell.finalscale / 2, Cell.scale);
        assertEquals(20, Cell.width);
        assertTrue(alive(5, -1));
        engine.game();
        engine.game(); // born above the top again: every cell moves down a row
        assertEquals(Cell.finalscale / 2, Cell.scale);
        assertEquals(3, engine.countCell());
        // Shifted down a row, the column now sits at rows 0 to 2 rather than -1 to 1.
        assertTrue(alive(5, 0) && alive(5, 1) && alive(5, 2));
    }
}
