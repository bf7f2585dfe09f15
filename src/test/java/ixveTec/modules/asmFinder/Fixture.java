/*
 * Shared base of the finder tests. Before each test it rebuilds the database rows with plain SQL
 * and makes an owner frame; after it, it disposes every window and empties the chosen queue. The
 * helpers touch Swing only from the event thread: edt runs a call there and waits for its result,
 * and later posts one that may open a modal dialog. window and closed poll from the test thread
 * until a dialog appears or goes. Components are found by a dialog's name prefix plus the field or
 * button name.
 */
package ixveTec.modules.asmFinder;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

import ixveTec.database.main.mappings.OverallPOSHB;
import ixveTec.modules.share.utils.ComponentManager;

/**
 * The rows the tests find, and a hand on the dialogs: the tests run on their
 * own thread and reach the modal dialogs through the event queue.
 */
abstract class Fixture {

    /**
     * Name prefixes of the Find Product By, select and lookup finder dialogs; a component name is
     * appended to one of them.
     */
    static final String BY = "IxveTec.Modules.PRODFinder.FindProductByDialog.";
    static final String SELECT = "IxveTec.Modules.PRODFinder.SelectProductDialog.";
    static final String FINDER = "IxveTec.Modules.PRODFinder.LookupFinderDialog.";

    /**
     * Link tables come first, ahead of the name tables and PRODUCT they point at.
     */
    private static final String[] TABLES = { "PRODUCT_PRODUCT_ASSEMBLY", "PRODUCT_PRODUCT_CATEGORY",
            "PRODUCT_PRODUCT_BRAND", "PRODUCT_PRODUCT_GENERIC", "PRODUCT_STOCK_CARD", "PRODUCT_CATEGORY",
            "PRODUCT_BRAND", "PRODUCT_GENERIC", "STOCK_CARD", "PRODUCT" };

    // A300 is an inactive assembly (in the name lists, out of the product lists); B100 has no assembly row
    private static final String[] ROWS = {
        "INSERT INTO PRODUCT VALUES (1,'A100','Red Widget Kit','Widget kit, red',1),"
            + "(2,'A200','Blue Widget Kit','Widget kit, blue',1),(3,'A300','Old Widget Kit','Widget kit, old',0),"
            + "(4,'B100','Loose Widget','Widget, loose',1),(5,'a400','Gear Box Assembly','Gearbox',1)",
        "INSERT INTO PRODUCT_PRODUCT_ASSEMBLY (PRODUCT_ID) VALUES (1),(2),(3),(5)",
        "INSERT INTO PRODUCT_CATEGORY VALUES (1,'Kits'),(2,'Gears'),(3,'Retired'),(4,'Loose')",
        "INSERT INTO PRODUCT_PRODUCT_CATEGORY (PRODUCT_ID, PRODUCT_CATEGORY_ID) VALUES (1,1),(2,1),(5,1),(5,2),(3,3),(4,4)",
        "INSERT INTO PRODUCT_BRAND VALUES (1,'Acme'),(2,'Zeta'),(3,'Old'),(4,'Bulk')",
        "INSERT INTO PRODUCT_PRODUCT_BRAND (PRODUCT_ID, PRODUCT_BRAND_ID) VALUES (1,1),(5,1),(3,1),(2,2),(4,2),(3,3),(4,4)",
        "INSERT INTO PRODUCT_GENERIC VALUES (1,'Widget'),(2,'Gear'),(3,'Spare')",
        "INSERT INTO PRODUCT_PRODUCT_GENERIC (PRODUCT_ID, PRODUCT_GENERIC_ID) VALUES (2,1),(1,1),(3,1),(4,1),(5,2),(4,3)",
        "INSERT INTO STOCK_CARD VALUES (1,'SC-1'),(2,'SC-2'),(3,'SC-3')",
        "INSERT INTO PRODUCT_STOCK_CARD (PRODUCT_ID, STOCK_CARD_ID) VALUES (5,1),(1,1),(3,1),(4,1),(2,2),(3,3)" };

    /**
     * Owner frame handed to each find; it is made on the event thread in setUp and disposed in
     * tearDown with every other window.
     */
    protected JFrame frame;

    @Before
    public void setUp() throws Exception {
        // Every test starts from the same rows, whatever the test before it added or deleted.
        rows();
        frame = edt(JFrame::new);
    }

    @After
    public void tearDown() throws Exception {
        edt(() -> {
            // Disposing every window, including dialogs a failed test left open, keeps the next
            // test's window lookups from finding them.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
        // chosen is static, so codes a test left behind would otherwise reach the next test.
        chosen.clear();
    }

    /** empties the tables, then inserts ROWS and the extra statements */
    static void rows(String... extra) throws Exception {
        // Plain SQL runs through the Hibernate session's JDBC connection, and the session is
        // closed in the finally block even when a statement fails.
        try (Statement st = OverallPOSHB.currentSession().connection().createStatement()) {
            for (String table : TABLES) {
                st.execute("DELETE FROM " + table);
            }
            for (String sql : ROWS) {
                st.execute(sql);
            }
            // Extra statements run after ROWS, so they may refer to its rows.
            for (String sql : extra) {
                st.execute(sql);
            }
        } finally {
            OverallPOSHB.closeSession();
        }
    }

    /** the lookup codes handed to a callback, which closes the dialogs */
    static final BlockingQueue<String> chosen = new LinkedBlockingQueue<String>();

    /**
     * Records the code, then closes through the CloseDialog it was given.
     */
    static final FindAssembly.Callback CALLBACK = (closeDialog, lookupCode) -> {
        chosen.add(lookupCode);
        closeDialog.ok();
    };

    static String chosenCode() throws InterruptedException {
        // Waits up to ten seconds for the callback and gives null when none came.
        return chosen.poll(10, TimeUnit.SECONDS);
    }

    static <T> T edt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        // invokeAndWait returns only once the task has run; task.get() then returns its value or
        // throws an ExecutionException holding what the call threw.
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    static void later(Runnable run) {
        // Returns at once. A call that shows a modal dialog would hold invokeAndWait until the
        // dialog closed, so such calls are posted here and the test then waits with window.
        SwingUtilities.invokeLater(run);
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T find(String name) {
        return (T) ComponentManager.find(name);
    }

    static void click(String name) {
        // Posted with later because a click may open a modal dialog.
        later(() -> ((AbstractButton) find(name)).doClick());
    }

    /** the action that Esc starts in the window of that component */
    static void escape(String name) {
        later(() -> {
            JRootPane root = ((JComponent) find(name)).getRootPane();
            KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            // The key bound to Esc in the root pane's when-in-focused-window map names the action
            // to run, so neither a key event nor focus is needed.
            Object key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(esc);
            root.getActionMap().get(key).actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, null));
        });
    }

    /** what Enter does in that text field */
    static void enter(String name) {
        // postActionEvent runs the field's action listeners as Enter would.
        later(() -> ((JTextField) find(name)).postActionEvent());
    }

    /** waits for the showing window with that title */
    static Window window(String title) throws Exception {
        // Tries 200 times, 50 ms apart, for about ten seconds. Only frames and dialogs have
        // titles, so other windows never match.
        for (int i = 0; i < 200; i++) {
            Window found = edt(() -> {
                for (Window w : Window.getWindows()) {
                    String t = w instanceof Dialog ? ((Dialog) w).getTitle()
                            : w instanceof Frame ? ((Frame) w).getTitle() : null;
                    if (w.isShowing() && title.equals(t)) {
                        return w;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window titled " + title);
    }

    static boolean closed(Window window) throws Exception {
        // Checks up to 100 times, 50 ms apart, for about five seconds, and reads the result once
        // more after the loop.
        for (int i = 0; i < 100 && edt(window::isShowing); i++) {
            Thread.sleep(50);
        }
        return !edt(window::isShowing);
    }

    /** the text of the info message that shows now, which it then closes */
    static String message() throws Exception {
        // The option pane's dialog holds the JOptionPane as the first component of its content
        // pane. Disposing the dialog lets the code that showed the message go on.
        JDialog info = (JDialog) window("Info");
        return edt(() -> {
            String text = ((JOptionPane) info.getContentPane().getComponent(0)).getMessage().toString();
            info.dispose();
            return text;
        });
    }

    /**
     * Reads every row of that column of the lookup finder's table.
     */
    static List<Object> column(int column) throws Exception {
        return edt(() -> {
            JTable table = find(FINDER + "lookupTable");
            List<Object> values = new ArrayList<Object>();
            for (int row = 0; row < table.getRowCount(); row++) {
                values.add(table.getValueAt(row, column));
            }
            return values;
        });
    }

    static void chooseRow(int row) throws Exception {
        // Selects exactly that one row.
        edt(() -> {
            ((JTable) find(FINDER + "lookupTable")).setRowSelectionInterval(row, row);
            return null;
        });
    }
}
