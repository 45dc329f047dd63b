/*
 * Holds the game state in arrays indexed by [column][row]: mine positions, neighbour counts and
 * each cell's open or marked state. set builds a fresh random board, leftClick and open reveal
 * cells with a flood fill, sagTikla cycles the marks, and the panel reads gameOver and
 * notOpenedCells to detect a loss or a win.
 */
import java.util.Random;

public class MineSweeper {

    //-1 - acilmis
    //0  - kapali
    //1  - kapali ve NOT
    //2  - kapali ve belki
    public static final int OPEN = -1;
    /**
     * A closed cell's state is 0, 1 or 2, so a right click can cycle it with modulo 3.
     */
    public static final int CLOSED = 0;
    public static final int MINE = 1;
    public static final int MAYBE = 2;
    public int[][] minesAround;
    public int[][] state;
    public boolean[][] hasMine;
    Random random;
    public int rows;
    public int columns;
    public int notOpenedCells;
    public int minesNumber;
    public boolean gameOver;

    public MineSweeper(int columns, int rows, int minesNumber) {
        set(columns, rows, minesNumber);
    }

    public void reset() {
        set(columns, rows, minesNumber);
    }

    /**
     * Replaces every array, so a reset gives a new random layout. A mine count equal to the cell
     * count is allowed, and only a higher count throws.
     */
    public void set(int columns, int rows, int minesNumber) {
        this.rows = rows;
        this.columns = columns;
        this.minesNumber = minesNumber;

        minesAround = new int[columns][rows];
        state = new int[columns][rows];
        hasMine = new boolean[columns][rows];

        random = new Random();
        int x;
        int y;

        if (minesNumber > rows * columns) {
            throw new RuntimeException("More mines than cells !");
        }

        //mayinlari yerlestir
        for (int k = 0; k < minesNumber; k++) {
            x = random.nextInt(columns);
            y = random.nextInt(rows);

            // If the random cell already has a mine, the loop walks down the column and wraps to
            // the next column, then back to column 0. Because the count was checked above, a free
            // cell always exists.
            while (hasMine[x][y] == true) {
                //bos yer bulunana kadar x ve ya y degistir yoksa sonsuz loop'a girebilir
                if (++y == rows) {
                    y = 0;
                    if (++x == columns) {
                        x = 0;
                    }
                }//if
            }//while
            hasMine[x][y] = true;
        }//for

        //minesAround[][] da gerekli dizilimleri yap
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                //bunu daha iyi yapmak istiyorum
                //girdiler cok uzun        
                if (hasMine(i, j - 1)) {
                    minesAround[i][j]++;
                }
                if (hasMine(i - 1, j - 1)) {
                    minesAround[i][j]++;
                }
                if (hasMine(i - 1, j)) {
                    minesAround[i][j]++;
                }
                if (hasMine(i - 1, j + 1)) {
                    minesAround[i][j]++;
                }
                if (hasMine(i, j + 1)) {
                    minesAround[i][j]++;
                }
                if (hasMine(i + 1, j - 1)) {
                    minesAround[i][j]++;
                }
                if (hasMine(i + 1, j + 1)) {
                    minesAround[i][j]++;
                }
                if (hasMine(i + 1, j)) {
                    minesAround[i][j]++;
                }
            }//for
        }//for
        // The number of safe cells; opening them all wins the game.
        notOpenedCells = rows * columns - minesNumber;
        gameOver = false;
    }//set

    /**
     * Coordinates off the board count as having no mine.
     */
    public boolean hasMine(int i, int j) {
        if (i < 0 || i >= hasMine.length) {
            return false;
        }
        if (j < 0 || j >= hasMine[0].length) {
            return false;
        }
        return hasMine[i][j];
    }//hasMine

    public boolean cellPossible(int x, int y) {
        if (x < 0 || x >= columns) {
            return false;
        }
        if (y < 0 || y >= rows) {
            return false;
        }
        return true;
    }//cellPossible

    public void sagTikla(int x, int y) {        
        if (!cellPossible(x, y)) {
            return;
        }
        if (state[x][y] != OPEN) {
            // Cycles closed → flagged → maybe → closed; open cells are left alone.
            state[x][y] = (state[x][y] + 1) % 3;
        }
    }//sagTikla

    public void leftClick(int x, int y) {
        if (!cellPossible(x, y)) {
            return;
        }
        if (state[x][y] == CLOSED) {
            // Hitting a mine only sets gameOver, and the cell's state stays unchanged.
            if (hasMine[x][y] == true) {
                gameOver = true;
            } else {
                open(x, y);
            }
        }
    }//leftbuttonclick //sol tiklama

    /**
     * The recursion stops off the board, on open or marked cells, and on mines. Each opened cell
     * lowers notOpenedCells once. It spreads only from cells with zero mine neighbours, so
     * numbered cells form the edge of the revealed area.
     */
    public void open(int x, int y) {
        if (x < 0 || x >= columns) {
            return;
        }
        if (y < 0 || y >= rows) {
            return;
        }
        if (state[x][y] != CLOSED || hasMine[x][y] == true) {
            return;
        }
        state[x][y] = OPEN;
        notOpenedCells--;
        if (minesAround[x][y] != 0) {
            return;
        }//if
        open(x, y - 1);
        open(x, y + 1);
        open(x - 1, y - 1);
        open(x - 1, y + 1);
        open(x + 1, y - 1);
        open(x + 1, y + 1);
        open(x - 1, y);
        open(x + 1, y);
    }//open

    /**
     * Reveals every cell but leaves notOpenedCells unchanged.
     */
    public void openAll() {
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                state[i][j] = OPEN;
            }//for j
        }//for i
    }//openAll
}//class MineSweeper
