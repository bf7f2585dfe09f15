package ixveTec.modules.share.utils;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

public final class Application {

    private Application() {

    }

    public static void setSystemLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * shows a frame with that title holding the panel,
     * closing it ends the program
     */
    public static void launchMainFrame(final JPanel panel, final String title) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame(title);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().add(panel);
                frame.pack();
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            }
        });
    }

    /**
     * places the child centred on its parent, call it before the child is shown
     */
    public static void locateOnParentCenter2(Window parent, Window child) {
        child.setLocationRelativeTo(parent);
    }

}
