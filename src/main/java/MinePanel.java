/*
 * Draws the board stored in a MineSweeper and turns mouse presses and releases into moves. A left
 * press on a closed cell marks it as pressed, and releasing on that same cell opens it. A right
 * press cycles the cell's mark. After a loss or a win, the panel removes itself as a mouse
 * listener, which freezes the board until MineFrame adds it again. The icons are static and
 * shared: they are loaded here and replaced by MineFrame when the view changes.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MinePanel extends JPanel implements MouseListener {

    public MineSweeper sweeper;
    public int cellHeight = 22;//hücre yüksekliği
    public int cellWidth = 22;//hücre genişliği 
    public int x0 = 0;//arka tepsinin x0 u
    public int y0 = 0;
    /**
     * -1 means no cell is held down; otherwise these give the cell where a left press began.
     */
    int clickedX = -1;
    int clickedY = -1;
    /**
     * The mine that ended the game; -1 when no mine has exploded.
     */
    int explodedX = -1;
    int explodedY = -1;

    /**
     * Indexed by a cell's unopened state: 0 closed, 1 flagged, 2 maybe, which matches
     * MineSweeper's constants.
     */
    public static ImageIcon notOpenIcon[] = new ImageIcon[3];
    /**
     * Indexed by a neighbour count from 0 to 8.
     */
    public static ImageIcon numberIcon[] = new ImageIcon[9];
    public static ImageIcon pressedCellIcon;
    public static ImageIcon mineIcon;
    public static ImageIcon explodedMineIcon;
    static {
        // Loads the "_2" set, which matches the 22-pixel default cell size and MineFrame's
        // starting view.
        notOpenIcon[0] = new ImageIcon(MinePanel.class.getResource("closed_2.png"));
        notOpenIcon[1] = new ImageIcon(MinePanel.class.getResource("flag_2.png"));
        notOpenIcon[2] = new ImageIcon(MinePanel.class.getResource("maybe_2.png"));
        numberIcon[0] = new ImageIcon(MinePanel.class.getResource("zero_2.png"));
        numberIcon[1] = new ImageIcon(MinePanel.class.getResource("one_2.png"));
        numberIcon[2] = new ImageIcon(MinePanel.class.getResource("two_2.png"));
        numberIcon[3] = new ImageIcon(MinePanel.class.getResource("three_2.png"));
        numberIcon[4] = new ImageIcon(MinePanel.class.getResource("four_2.png"));
        numberIcon[5] = new ImageIcon(MinePanel.class.getResource("five_2.png"));
        numberIcon[6] = new ImageIcon(MinePanel.class.getResource("six_2.png"));
        numberIcon[7] = new ImageIcon(MinePanel.class.getResource("seven_2.png"));
        numberIcon[8] = new ImageIcon(MinePanel.class.getResource("eight_2.png"));
        pressedCellIcon = new ImageIcon(MinePanel.class.getResource("pressed_2.png"));
        mineIcon = new ImageIcon(MinePanel.class.getResource("mine_2.png"));
        explodedMineIcon = new ImageIcon(MinePanel.class.getResource("exploded_2.png"));
    }//static

    public MinePanel(int columns, int rows, int mineNum) {
        sweeper = new MineSweeper(columns, rows, mineNum);
        addMouseListener(this);
    }//constructor

    public void reset() {
        sweeper.reset();
        clickedX = -1;
        clickedY = -1;
        explodedX = -1;
        explodedY = -1;
    }//reset

    /**
     * Clamps the request before passing it to the model. A side under 2 gives a 2 by 2 board with
     * 2 mines. A mine count at or above the cell count drops to two below it, so 3 columns, 3 rows
     * and 12 mines becomes 7 mines.
     */
    public void set(int columns, int rows, int mineNum) {
        if (columns >= 2 && rows >= 2) {
            if (mineNum >= rows * columns) {
                sweeper.set(columns, rows, columns * rows - 2);
            } else {
                sweeper.set(columns, rows, mineNum);
            }
        } else {
            sweeper.set(2, 2, 2);
        }
        clickedX = -1;
        clickedY = -1;
        explodedX = -1;
        explodedY = -1;
    }//set

    @Override
    public void paint(Graphics g) {
        g.setColor(getBackground());
        // Clears 100 pixels past the grid on the right and bottom so leftovers from a larger board
        // or bigger cells are painted over.
        g.fillRect(0, 0, sweeper.columns * cellWidth + 100, sweeper.rows * cellHeight + 100);
        for (int x = 0; x < sweeper.columns; x++) {
            for (int y = 0; y < sweeper.rows; y++) {
                //clickedX & clickedY
                if (x == clickedX && y == clickedY) {
                    pressedCellIcon.paintIcon(this, g, x0 + x * cellWidth, y0 + y * cellHeight);
                } else if (sweeper.state[x][y] == MineSweeper.OPEN) {
                    if (x == explodedX && y == explodedY) {
                        explodedMineIcon.paintIcon(this, g, x0 + x * cellWidth, y0 + y * cellHeight);
                    } else if (sweeper.hasMine[x][y] == true) {
                        mineIcon.paintIcon(this, g, x0 + x * cellWidth, y0 + y * cellHeight);
                    } else {
                        numberIcon[sweeper.minesAround[x][y]].paintIcon(this, g,
                                x0 + x * cellWidth, y0 + y * cellHeight);
                    }
                } else {
                    // OPEN is -1 and is handled above, so the state here is always 0, 1 or 2,
                    // which are valid indexes.
                    notOpenIcon[sweeper.state[x][y]].paintIcon(this, g,
                            x0 + x * cellWidth, y0 + y * cellHeight);
                }
            }
        }
    }//paint

    @Override
    public void mousePressed(MouseEvent e) {
        // Integer division maps pixels to a cell: with x0 at 0 and 22-pixel cells, x = 50 gives
        // column 2.
        int tiklananX = (e.getX() - x0) / cellWidth;
        int tiklananY = (e.getY() - y0) / cellHeight;
        if (!sweeper.cellPossible(tiklananX, tiklananY)) {
            return;
        }
        // A left press counts only on a closed cell, so flagged or maybe cells cannot be opened
        // until their mark is cycled back to closed.
        if (e.getButton() == MouseEvent.BUTTON1
                && sweeper.state[tiklananX][tiklananY] == MineSweeper.CLOSED) {
            clickedX = tiklananX;
            clickedY = tiklananY;
            repaint();
        } else if (e.getButton() == MouseEvent.BUTTON3) {
            sweeper.sagTikla(tiklananX, tiklananY);
            repaint();
        }
    }//mousePressed

    @Override
    public void mouseReleased(MouseEvent e) {
        int tiklananX = (e.getX() - x0) / cellWidth;
        int tiklananY = (e.getY() - y0) / cellHeight;
        if (e.getButton() == MouseEvent.BUTTON1) {
            // The cell opens only if the release lands on the cell that was pressed; dragging off
            // the cell cancels the move.
            if (tiklananX == clickedX && tiklananY == clickedY) {
                sweeper.leftClick(tiklananX, tiklananY);
                if (sweeper.gameOver) {
                    // Detaching the listener stops further moves on the finished board; MineFrame
                    // adds it again when a new game starts.
                    removeMouseListener(this);
                    sweeper.openAll();
                    explodedX = tiklananX;
                    explodedY = tiklananY;
                    repaint();
                } else if (sweeper.notOpenedCells == 0) {//kazanilmis
                    JOptionPane.showMessageDialog(this, "You won.");
                    removeMouseListener(this);
                    repaint();
                }
            }
            // The pressed highlight clears after every left release, whether or not a cell was
            // opened.
            clickedX = -1;
            clickedY = -1;
        }
        repaint();
    }//mouseReleased

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    public static void main(String[] args) {
        // A standalone test window holding a 2 by 2 board with 2 mines.
        MinePanel minePanel = new MinePanel(2, 2, 2);
        JFrame frame = new JFrame("Minesweeper");
        frame.getContentPane().add(minePanel);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setSize(minePanel.x0 + minePanel.sweeper.columns * minePanel.cellWidth + 15,
                minePanel.y0 + minePanel.sweeper.rows * minePanel.cellHeight + 15);
        frame.setLocation((dim.width - frame.getWidth()) / 2, (dim.height - frame.getHeight()) / 2);
        frame.setVisible(true);
    }//main
}//class MinePanel
