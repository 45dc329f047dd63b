/*
 * Tests the Minesweeper window end to end: the Before step launches the program's own main and
 * takes the showing MineFrame, then most tests drive it with synthetic mouse events or menu clicks
 * and check the board's fields directly. The mouse and click helpers turn cell coordinates into
 * pixel positions. The find helper picks a mine, or an empty safe cell, from the live board. The
 * answerDialog helper lets a test trigger a modal message box and get its text back. The After
 * step disposes every window, so each test starts from a fresh launch.
 */
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drives the real MineFrame through its menus and mouse events under a display (Xvfb). */
public class MineFrameTest {
    MineFrame frame;
    MinePanel panel;
    MineSweeper board;

    @Before
    public void start() {
        MineFrame.main(new String[0]);
        // Frames disposed by earlier tests can still be listed by getFrames, so only a showing one
        // is taken; if none shows, frame stays null and the next line fails.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof MineFrame && f.isShowing()) {
                frame = (MineFrame) f;
            }
        }
        panel = frame.minePanel;
        board = panel.sweeper;
    }

    @After
    public void close() {
        // This also closes any dialogs and the settings chooser, so no window is left over for the
        // next test's frame search.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    void mouse(int id, int button, int x, int y) {
        // The event lands one pixel inside the cell's top-left corner, so column 2 with 22-pixel
        // cells gives x = 45; dispatchEvent delivers it on the calling thread with no modifiers
        // and a click count of 1.
        panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, x * panel.cellWidth + 1,
                y * panel.cellHeight + 1, 1, false, button));
    }

    /**
     * Both halves must hit the same cell, since a release over another cell opens nothing.
     */
    void click(int x, int y) {
        mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, x, y);
    }

    /**
     * Runs the action on the event thread while another thread waits for the modal message dialog,
     * then reads and closes it on the event thread, whose modal loop is running by then.
     */
    static String answerDialog(Runnable action) throws Exception {
        // A one-element array lets the lambdas write the result.
        String[] message = new String[1];
        AtomicBoolean done = new AtomicBoolean();
        Thread closer = new Thread(() -> {
            // Polls every 50 ms until a message is read or the action has returned without opening
            // a dialog.
            while (message[0] == null && !done.get()) {
                LockSupport.parkNanos(50_000_000L);
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        try {
                            // This runs on the event thread even though that thread is blocked
                            // inside the action, because a showing modal dialog keeps pumping
                            // events.
                            EventQueue.invokeAndWait(() -> {
                                // This relies on the JOptionPane being the first child of the
                                // dialog's content pane.
                                message[0] = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0))
                                        .getMessage().toString();
                                w.dispose();
                            });
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        });
        closer.start();
        EventQueue.invokeAndWait(action);
        // If no dialog ever appeared, this stops the closer and the method returns null.
        done.set(true);
        closer.join();
        return message[0];
    }

    /** The first mine, or the first safe cell with no mines around. */
    int[] find(boolean mine) {
        // The scan runs column by column, so the result has the lowest x, then the lowest y.
        for (int x = 0; x < board.columns; x++) {
            for (int y = 0; y < board.rows; y++) {
                // A safe cell also needs a zero count around it, so opening it spreads.
                if (board.hasMine[x][y] == mine && (mine || board.minesAround[x][y] == 0)) {
                    return new int[] {x, y};
                }
            }
        }
        throw new AssertionError("no such cell");
    }

    @Test
    public void startsOnA16x16BoardWith40Mines() {
        assertEquals("Minesweeper", frame.getTitle());
        assertEquals(16, board.columns);
        assertEquals(16, board.rows);
        assertEquals(40, board.minesNumber);
        // The window is 22 pixels per cell plus 8 wide and 60 high: 16 × 22 + 8 = 360 and 16 × 22
        // + 60 = 412.
        assertEquals(16 * 22 + 8, frame.getWidth());
        assertEquals(16 * 22 + 60, frame.getHeight());
    }

    @Test
    public void leftClickOpensACellAndSpreadsFromAnEmptyOne() {
        int[] c = find(false);
        int left = board.notOpenedCells;
        mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, c[0], c[1]);
        // The release is on the next column, and column 15 wraps to 0, so the press alone must
        // leave the cell closed.
        mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, (c[0] + 1) % 16, c[1]);
        assertEquals(left, board.notOpenedCells);
        assertEquals(MineSweeper.CLOSED, board.state[c[0]][c[1]]);

        click(c[0], c[1]);
        assertEquals(MineSweeper.OPEN, board.state[c[0]][c[1]]);
        // An empty cell has three to eight neighbours, none of them a mine, and all of them open.
        assertTrue(board.notOpenedCells <= left - 4);
    }

    @Test
    public void rightClickCyclesTheMarkAndAFlagDoesNotOpen() {
        // Each right press moves the cell from CLOSED to MINE to MAYBE and back to CLOSED, and a
        // fourth press returns it to MINE.
        int[] expected = {MineSweeper.MINE, MineSweeper.MAYBE, MineSweeper.CLOSED, MineSweeper.MINE};
        for (int state : expected) {
            mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 2, 3);
            assertEquals(state, board.state[2][3]);
        }
        // A left click on a flagged cell neither opens it nor ends the game.
        click(2, 3);
        assertEquals(MineSweeper.MINE, board.state[2][3]);
        assertFalse(board.gameOver);
    }

    @Test
    public void aMineEndsTheGameAndNewGameStartsAnother() {
        int[] m = find(true);
        // This keeps the old layout array, which is compared with the new game's layout later.
        boolean[][] mines = board.hasMine;
        click(m[0], m[1]);
        assertTrue(board.gameOver);
        assertEquals(m[0], panel.explodedX);
        assertEquals(m[1], panel.explodedY);
        for (int[] column : board.state) {
            for (int state : column) {
                assertEquals(MineSweeper.OPEN, state);
            }
        }
        // A lost game removes the panel's mouse listeners, and the right press after New Game
        // shows that they are attached again.
        assertEquals(0, panel.getMouseListeners().length);

        frame.newGame.doClick();
        assertFalse(board.gameOver);
        assertEquals(16, board.columns);
        assertEquals(40, board.minesNumber);
        assertFalse(Arrays.deepEquals(mines, board.hasMine));
        mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 0, 0);
        assertEquals(MineSweeper.MINE, board.state[0][0]);
    }

    @Test
    public void openingTheLastSafeCellWins() throws Exception {
        // Every click runs on the event thread, and the last safe cell opens the modal win message
        // from inside that click.
        String message = answerDialog(() -> {
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    if (!board.hasMine[x][y]) {
                        click(x, y);
                    }
                }
            }
        });
        assertEquals("You won.", message);
        assertEquals(0, board.notOpenedCells);
        int[] m = find(true);
        // After a win, a right press on a mine leaves it CLOSED, so marks are no longer taken.
        mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, m[0], m[1]);
        assertEquals(MineSweeper.CLOSED, board.state[m[0]][m[1]]);
    }

    @Test
    public void presetsSetTheBoardAndResizeTheWindow() {
        // Each row holds the menu item, then the expected columns, rows and mines; advanced comes
        // last and restores the default board.
        Object[][] presets = {{frame.beginner, 9, 9, 10}, {frame.expert, 30, 16, 99}, {frame.advanced, 16, 16, 40}};
        for (Object[] p : presets) {
            ((JMenuItem) p[0]).doClick();
            assertEquals(p[1], board.columns);
            assertEquals(p[2], board.rows);
            assertEquals(p[3], board.minesNumber);
            assertEquals(board.columns * 22 + 8, frame.getWidth());
        }
    }

    @Test
    public void myOwnSettingsAreStoredByTheChooser() {
        frame.editSettings.doClick();
        assertTrue(frame.chooser.isVisible());
        frame.chooser.columnsSpinner.setValue(5);
        frame.chooser.rowsSpinner.setValue(4);
        frame.chooser.minesSpinner.setValue(3);
        ((JButton) frame.chooser.getContentPane().getComponent(6)).doClick();
        assertFalse(frame.chooser.isVisible());
        assertEquals(5, frame.columnsSetting);
        assertEquals(4, frame.rowsSetting);
        assertEquals(3, frame.minesSetting);
    }

    @Test
    public void useMySettingsBuildsTheStoredBoardWithinItsLimits() {
        // Each row holds the stored columns, rows and mines, then the expected board: 1 × 7 with 3
        // mines gives 2 × 2 with 2, and 3 × 3 with 9 mines gives 7 mines.
        int[][] cases = {{5, 4, 3, 5, 4, 3}, {1, 7, 3, 2, 2, 2}, {3, 3, 9, 3, 3, 7}};
        for (int[] c : cases) {
            frame.columnsSetting = c[0];
            frame.rowsSetting = c[1];
            frame.minesSetting = c[2];
            frame.mySettings.doClick();
            assertArrayEquals(Arrays.copyOfRange(c, 3, 6),
                    new int[] {board.columns, board.rows, board.minesNumber});
        }
    }

    @Test
    public void viewsSwapTheIconsAndTheCellSize() {
        // The Windows view uses 16-pixel cells, so the width becomes 16 × 16 + 8 = 264.
        frame.windowsView.doClick();
        assertTrue(MinePanel.notOpenIcon[0].getDescription().endsWith("/closed.png"));
        assertEquals(16, panel.cellWidth);
        assertEquals(16 * 16 + 8, frame.getWidth());
        // The special view goes back to 22-pixel cells.
        frame.specialView.doClick();
        assertTrue(MinePanel.mineIcon.getDescription().endsWith("/mine_2.png"));
        assertEquals(22, panel.cellHeight);
        assertEquals(16 * 22 + 60, frame.getHeight());
    }

    @Test
    public void aboutShowsTheProgramText() throws Exception {
        String message = answerDialog(frame.about::doClick);
        assertEquals("That program is written \non april 6, 2003 .", message);
    }

    /** Run in its own JVM by exitEndsTheProgram. */
    public static void main(String[] args) {
        // This runs in a child JVM, because the exit item is expected to end the whole process.
        new MineFrame().exit.doClick();
    }

    @Test
    public void exitEndsTheProgram() throws Exception {
        // The child reuses this JVM's java binary and classpath and runs this class's main.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "MineFrameTest").inheritIO().start();
        try {
            assertTrue(p.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
        } finally {
            // This only matters on a timeout; after a normal exit it has no effect.
            p.destroyForcibly();
        }
    }

    @Test
    public void minePanelMainOpensA2x2Board() {
        MinePanel.main(new String[0]);
        for (Frame f : Frame.getFrames()) {
            // The new frame is told apart from the launched MineFrame by type, and its content
            // pane is expected to hold the MinePanel first.
            if (!(f instanceof MineFrame) && f.isShowing()) {
                MineSweeper small = ((MinePanel) ((JFrame) f).getContentPane().getComponent(0)).sweeper;
                assertEquals("Minesweeper", f.getTitle());
                assertArrayEquals(new int[] {2, 2, 2}, new int[] {small.columns, small.rows, small.minesNumber});
                return;
            }
        }
        fail("no window");
    }
}
