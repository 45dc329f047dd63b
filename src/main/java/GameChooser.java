/*
 * Shows a small hidden window with three spinners for a custom board's columns, rows and mines.
 * Pressing OK copies the spinner values into the public setting fields of the MineFrame passed in,
 * then hides the window. No game starts here: the values take effect only when the frame later
 * applies "Use my settings". Closing the window hides it, so the same instance is shown again each
 * time.
 */
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;

public class GameChooser extends JFrame implements ActionListener {
    JSpinner columnsSpinner;
    JSpinner rowsSpinner;
    JSpinner minesSpinner;
    MineFrame mineFrame;

    public GameChooser(MineFrame mineFrame) {
        super("Choose a game...");
        this.mineFrame = mineFrame;
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        Container conP = getContentPane();
        JButton okButton = new JButton("OK");
        okButton.addActionListener(this);
        columnsSpinner = new JSpinner();
        rowsSpinner = new JSpinner();
        minesSpinner = new JSpinner();
        conP.setLayout(new GridLayout(4, 2));
        conP.add(new JLabel("Columns"));
        conP.add(columnsSpinner);
        conP.add(new JLabel("Rows"));
        conP.add(rowsSpinner);
        conP.add(new JLabel("Mines"));
        conP.add(minesSpinner);
        conP.add(okButton);
        setSize(200, 140);
        // Centres over the frame's position and size as they are at construction, so the frame
        // must already be sized when this runs.
        setLocation(((mineFrame.getWidth() - getWidth()) / 2) + mineFrame.getLocation().x,
                ((mineFrame.getHeight() - getHeight()) / 2) + mineFrame.getLocation().y);
        setVisible(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The spinners are built with no model, so their values come back as Integer and unbox
        // into the int fields.
        mineFrame.columnsSetting = (Integer) columnsSpinner.getValue();
        mineFrame.rowsSetting = (Integer) rowsSpinner.getValue();
        mineFrame.minesSetting = (Integer) minesSpinner.getValue();
        setVisible(false);
    }

}
