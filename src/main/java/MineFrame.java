/*
 * Builds the main window around one MinePanel and routes every menu item to a single listener that
 * dispatches on the item's text. Game commands detach the panel's mouse listener, rebuild the
 * board, resize and recentre the window, repaint, and attach the listener again. The view commands
 * replace MinePanel's static icons and its cell size. The settings fields are shared with
 * GameChooser, which writes them, and they are read only by "Use my settings".
 */
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class MineFrame extends JFrame implements ActionListener {

    /**
     * Starts with the same 16 by 16 board and 40 mines as the Advanced preset and the default
     * custom settings.
     */
    MinePanel minePanel = new MinePanel(16, 16, 40);

    JMenuItem newGame = new JMenuItem("New game");
    JMenuItem beginner = new JMenuItem("Beginner");
    JMenuItem advanced = new JMenuItem("Advanced");
    JMenuItem expert = new JMenuItem("Expert");
    JMenuItem mySettings = new JMenuItem("Use my settings");
    JMenuItem editSettings = new JMenuItem("My settings...");
    JMenuItem exit = new JMenuItem("Exit");

    JMenuItem windowsView = new JMenuItem("Windows");
    JMenuItem specialView = new JMenuItem("Special");
    JMenuItem about = new JMenuItem("About...");

    /**
     * Starts as the Special view because MinePanel's static initializer loads the "_2" icons and
     * uses 22-pixel cells; changeView relies on this to skip reloading the current view.
     */
    JMenuItem viewNow = specialView;

    public int columnsSetting = 16;
    public int rowsSetting = 16;
    public int minesSetting = 40;

    GameChooser chooser;

    /**
     * Filled lazily by loadClass on the first view change and then reused for every icon lookup.
     */
    static Class minePanelClass;

    public MineFrame() {
        super("Minesweeper");
        JMenu gameMenu;
        JMenu viewMenu;
        JMenu aboutMenu;
        JMenuBar mnuBar;
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        gameMenu = new JMenu("Game");
        gameMenu.add(newGame);
        gameMenu.addSeparator();
        gameMenu.add(beginner);
        gameMenu.add(advanced);
        gameMenu.add(expert);
        gameMenu.addSeparator();
        gameMenu.add(mySettings);
        gameMenu.add(editSettings);
        gameMenu.addSeparator();
        gameMenu.add(exit);

        viewMenu = new JMenu("View");
        viewMenu.add(windowsView);
        viewMenu.add(specialView);

        aboutMenu = new JMenu("Help");
        aboutMenu.add(about);

        mnuBar = new JMenuBar();
        mnuBar.add(gameMenu);
        mnuBar.add(viewMenu);
        mnuBar.add(aboutMenu);

        setJMenuBar(mnuBar);
        setContentPane(minePanel);
        newGame.addActionListener(this);
        beginner.addActionListener(this);
        advanced.addActionListener(this);
        expert.addActionListener(this);
        mySettings.addActionListener(this);
        editSettings.addActionListener(this);
        exit.addActionListener(this);

        windowsView.addActionListener(this);
        specialView.addActionListener(this);
        about.addActionListener(this);
        // Must follow setContentPane, because the size is worked out from the panel's board and
        // cell dimensions.
        setWindowDimension();
        // Created after the window is sized and placed, because GameChooser centres itself on this
        // frame's size and location at construction.
        chooser = new GameChooser(this);
    }

    /**
     * Sizes the window to the panel's grid plus fixed margins. For example, with 22-pixel cells on
     * a 16 by 16 board and x0 and y0 at 0, it gives 22*16+8 = 360 wide and 22*16+60 = 412 high.
     * The window is then centred on the screen, with each coordinate clamped to 0 when the window
     * is larger than the screen.
     */
    public void setWindowDimension() {
        setVisible(false);
        setSize(minePanel.cellWidth * minePanel.sweeper.columns + 2 * minePanel.x0 + 8,
                minePanel.cellHeight * minePanel.sweeper.rows + 2 * minePanel.y0 + 60);
        Dimension dimension;
        dimension = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (dimension.width - getWidth()) / 2;
        int y = (dimension.height - getHeight()) / 2;
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        setLocation(x, y);
        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A JMenuItem's action command defaults to its label, so each string below must match the
        // label given to its item above.
        String command = e.getActionCommand();
        if (command.equals("New game")) {
            // Removing the listener first keeps exactly one registration. The panel removes itself
            // after a win or loss, and adding it again without removing it could register it
            // twice, so each press would be handled twice.
            minePanel.removeMouseListener(minePanel);
            // Keeps the current dimensions and mine count but places the mines afresh.
            minePanel.reset();
            setWindowDimension();
            repaint();
            minePanel.addMouseListener(minePanel);
        } else if (command.equals("Beginner")) {
            minePanel.removeMouseListener(minePanel);
            // Beginner preset: 9 columns, 9 rows, 10 mines.
            minePanel.set(9, 9, 10);
            setWindowDimension();
            repaint();
            minePanel.addMouseListener(minePanel);
        } else if (command.equals("Advanced")) {
            minePanel.removeMouseListener(minePanel);
            minePanel.set(16, 16, 40);
            setWindowDimension();
            repaint();
            minePanel.addMouseListener(minePanel);
        } else if (command.equals("Expert")) {
            minePanel.removeMouseListener(minePanel);
            // Expert preset: 30 columns, 16 rows, 99 mines.
            minePanel.set(30, 16, 99);
            setWindowDimension();
            repaint();
            minePanel.addMouseListener(minePanel);
        } else if (command.equals("Use my settings")) {
            minePanel.removeMouseListener(minePanel);
            // Goes through MinePanel.set, which clamps unusable custom values instead of passing
            // them straight to the model.
            minePanel.set(columnsSetting, rowsSetting, minesSetting);
            setWindowDimension();
            repaint();
            minePanel.addMouseListener(minePanel);
        } else if (command.equals("My settings...")) {
            // Only shows the dialog; the values it stores apply the next time "Use my settings" is
            // chosen.
            chooser.setVisible(true);
            chooser.requestFocus();
        } else if (command.equals("About...")) {
            StringBuffer mesaj = new StringBuffer();
            mesaj.append("That program is written \n");
            mesaj.append("on april 6, 2003 .");
            JOptionPane.showMessageDialog(this, mesaj.toString(), "About...", JOptionPane.INFORMATION_MESSAGE);
        } else if (command.equals("Windows")) {
            changeView(windowsView);
        } else if (command.equals("Special")) {
            changeView(specialView);
        } else if (command.equals("Exit")) {
            System.exit(0);
        }
    }

    /**
     * Reloads every icon for the chosen view into MinePanel's static fields, which every panel
     * shares, then changes the cell size and resizes the window. Choosing the view already in use
     * does nothing.
     */
    public void changeView(JMenuItem newView) {
        if (newView == viewNow) {
            return;
        }
        String ek;//extra
        // The Windows view uses the plain image names and every other view uses the "_2" names.
        if (newView == windowsView) {
            ek = "";
        } else {
            ek = "_2";
        }
        ///////notOpenIcon
        MinePanel.notOpenIcon[0] = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("closed" + ek + ".png"));
        // Each lookup loads MinePanel by name once and caches it, so the images resolve relative
        // to MinePanel's class, as they do in its static initializer.
        MinePanel.notOpenIcon[1] = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("flag" + ek + ".png"));
        MinePanel.notOpenIcon[2] = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("maybe" + ek + ".png"));
        ///////numberIcon////////////////////////
        MinePanel.numberIcon[0] = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("zero" + ek + ".png"));
        MinePanel.numberIcon[1] = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("one" + ek + ".png"));
        MinePanel.numberIcon[2] = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("two" + ek + ".png"));
        MinePanel.numberIcon[3] = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("three" + ek + ".png"));
        MinePanel.numberIcon[4] = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("four" + ek + ".png"));
        MinePanel.numberIcon[5] = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("five" + ek + ".png"));
        MinePanel.numberIcon[6] = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("six" + ek + ".png"));
        MinePanel.numberIcon[7] = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("seven" + ek + ".png"));
        MinePanel.numberIcon[8] = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("eight" + ek + ".png"));

        ///////pressedCellIcon//////////
        MinePanel.pressedCellIcon = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("pressed" + ek + ".png"));
        MinePanel.mineIcon = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("mine" + ek + ".png"));
        MinePanel.explodedMineIcon = new ImageIcon((minePanelClass == null
                ? (minePanelClass = loadClass("MinePanel")) : minePanelClass).getResource("exploded" + ek + ".png"));

        viewNow = newView;
        // The cell sizes must match the pixel size of the icon set just loaded, because painting
        // and mouse-to-cell conversion both use them.
        if (newView == windowsView) {
            minePanel.cellHeight = 16;
            minePanel.cellWidth = 16;
        } else if (newView == specialView) {
            minePanel.cellHeight = 22;
            minePanel.cellWidth = 22;
        }
        setWindowDimension();
        repaint();
    }

    public static void main(String[] args) {
        // The constructor already shows the window through setWindowDimension, so this call only
        // repeats it.
        new MineFrame().setVisible(true);
    }

    /**
     * Looks up a class in the default package by its plain name and turns a missing class into an
     * unchecked error, so callers can use it inside expressions.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
