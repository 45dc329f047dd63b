/*
 * Checks the MineSweeper board model without any window: a mine count over the cell total must
 * throw, placed mines must match the requested number and the per-cell counts, and opening must
 * spread only through zero-count cells.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The board rules that the game's jobs rest on. */
public class MineSweeperTest {

    @Test(expected = RuntimeException.class)
    public void moreMinesThanCellsThrows() {
        new MineSweeper(2, 2, 5);
    }

    @Test
    public void placesTheMinesAskedForAndCountsThemAround() {
        assertEquals(0, new MineSweeper(3, 3, 9).notOpenedCells);
        MineSweeper s = new MineSweeper(16, 16, 40);
        int mines = 0;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                mines += s.hasMine[x][y] ? 1 : 0;
                int around = 0;
                for (int i = x - 1; i <= x + 1; i++) {
                    for (int j = y - 1; j <= y + 1; j++) {
                        // At the edges this asks about indices outside the board, and the test
                        // relies on hasMine answering false there.
                        around += (i != x || j != y) && s.hasMine(i, j) ? 1 : 0;
                    }
                }
                assertEquals(around, s.minesAround[x][y]);
            }
        }
        assertEquals(40, mines);
    }

    @Test
    public void openingSpreadsOnlyFromEmptyCellsAndStopsAtMarks() {
        MineSweeper s = new MineSweeper(6, 1, 0);
        // A 6 × 1 row with no mines; setting the count by hand makes cell 2 a numbered border, and
        // sagTikla acts on cell 4.
        s.minesAround[2][0] = 1;
        s.sagTikla(4, 0);
        s.leftClick(0, 0);
        s.leftClick(5, 0);
        int open = MineSweeper.OPEN;
        assertArrayEquals(new int[] {open, open, open, MineSweeper.CLOSED, MineSweeper.MINE, open},
                new int[] {s.state[0][0], s.state[1][0], s.state[2][0], s.state[3][0], s.state[4][0], s.state[5][0]});
        // Cell 3 stays closed because spreading stops at cell 2, and cell 4 keeps its mark, so 2
        // cells remain.
        assertEquals(2, s.notOpenedCells);
    }
}
