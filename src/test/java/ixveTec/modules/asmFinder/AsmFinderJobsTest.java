/*
 * Drives the assembly finder end to end as a user would. Each test opens a find through
 * FindAssembly.find or the NewClass demo, waits for each titled dialog and presses its named
 * buttons. It then reads the lookup table and checks which code reached the callback and which
 * dialogs closed. Calls that open a modal dialog go through later, so the test thread stays free
 * to wait for the next window; reads and selections go through edt. Every test starts from the
 * Fixture rows, and chosen holds what CALLBACK received.
 */
package ixveTec.modules.asmFinder;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import ixveTec.modules.asmFinder.subjects.AsmFinderService;
import ixveTec.modules.asmFinder.subjects.impl.DefaultAsmFinderService;
import ixveTec.modules.asmFinder.subjects.to.AssemblyLookupTO;

/** one test for each job of shared/JOBS.md, 2 to 11 */
public class AsmFinderJobsTest extends Fixture {

    @Test
    public void demoProgramPrintsTheCodeChosenFromAllAssemblyProducts() throws Exception {
        // The demo prints the chosen code to standard output, so the output is captured here. The
        // original stream is restored in the finally block even when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            NewClass.main(new String[0]);
            Window demo = window("Test ProdFinder ");
            // The demo frame's first panel holds the button that starts a find. It is clicked with
            // later because the click opens the modal Find Product By dialog and would not return
            // until that dialog closed.
            Runnable button = () -> ((JButton) ((JPanel) ((JFrame) demo).getContentPane().getComponent(0)).getComponent(0)).doClick();
            later(button);
            Window by = window("Find Product By");
            click(BY + "allButton");
            Window finder = window("Find By LookupCode: ALL PRODUCTS");
            // All active assembly products come in description order (Blue Widget Kit, Gear Box
            // Assembly, Red Widget Kit), not in code order, and the lookup column shows the lookup
            // name indented by two spaces.
            assertEquals(asList("A200", "a400", "A100"), column(0));
            assertEquals(asList("  Widget kit, blue", "  Gearbox", "  Widget kit, red"), column(1));
            // Row 1 is a400, which the demo must print; using it closes both the finder and the
            // Find Product By dialog it came from.
            chooseRow(1);
            click(FINDER + "useButton");
            assertTrue(closed(finder));
            assertTrue(closed(by));
            // a second find opens "Find Product By" alone, the first path's dialogs stay hidden
            later(button);
            // The very same Find Product By window object is shown again, not a new one.
            assertSame(by, window("Find Product By"));
            assertEquals(asList("Find Product By"), edt(() -> asList(Window.getWindows()).stream()
                    .filter(w -> w instanceof Dialog && w.isShowing()).map(w -> ((Dialog) w).getTitle())
                    .collect(Collectors.toList())));
            click(BY + "cancelButton");
            assertTrue(closed(by));
        } finally {
            System.setOut(out);
        }
        // Checked after the finally block, once standard output is back, on the captured text
        // trimmed of its line end.
        assertEquals("a400", printed.toString().trim());
    }

    @Test
    public void lookupCodeOfAnAssemblyReachesTheCallbackAtOnceAndOthersShowTheMessage() throws Exception {
        // An assembly code needs no dialog, so the call can run through edt, and the callback has
        // run before edt returns; that is why a poll without waiting is enough.
        edt(() -> {
            FindAssembly.find("A100", frame, CALLBACK);
            return null;
        });
        assertEquals("A100", chosen.poll());
        // B100 exists but has no assembly row, and nope exists nowhere; both open the modal info
        // message, so the call goes through later.
        for (String code : asList("B100", "nope")) {
            later(() -> FindAssembly.find(code, frame, CALLBACK));
            assertTrue(message().startsWith("Sorry, Lookup Code Not Found. "));
        }
        // Neither failed code reached the callback.
        assertNull(chosen.poll());
    }

    @Test
    public void descriptionFindsTheMatchingAssemblyProductsWithTheWordMarked() throws Exception {
        // False asks for a description search. Widget matches A200 and A100, but not B100, which
        // has no assembly row, nor the inactive A300.
        later(() -> FindAssembly.find(false, "widget", frame, CALLBACK));
        Window finder = window("Find By Description");
        assertEquals(asList("A200", "A100"), column(0));
        // The match ignores case, and the marked text keeps the description's own case: widget
        // finds Widget in Blue Widget Kit.
        assertEquals("<html>Blue <b><font color=\"red\">Widget</font></b> Kit", column(1).get(0));
        chooseRow(1);
        click(FINDER + "useButton");
        assertEquals("A100", chosenCode());
        assertTrue(closed(finder));
    }

    @Test
    public void byCategoryListsItsAssemblyProducts() throws Exception {
        // Loose is missing from the names because its only product, B100, is not an assembly,
        // while Retired is listed though its only product, A300, is inactive. Kits holds products
        // 1, 2 and 5.
        findByName("byCategoryButton", "By Category", asList("Gears", "Kits", "Retired"), "Kits",
                "Find By Lookup[CATEGORY]: Kits", asList("A100", "A200", "a400"), false);
    }

    @Test
    public void byBrandListsItsAssemblyProducts() throws Exception {
        // Bulk belongs only to B100 and is left out. Acme links A100, a400 and the inactive A300,
        // and A300 is not listed.
        findByName("byBrandButton", "By Brand", asList("Acme", "Old", "Zeta"), "Acme",
                "Find By Lookup[BRAND]: Acme", asList("A100", "a400"), false);
    }

    @Test
    public void byGenericListsItsAssemblyProducts() throws Exception {
        // Spare belongs only to B100. Widget also links A300 and B100, and only A100 and A200
        // remain.
        findByName("byGenericButton", "By Generic", asList("Gear", "Widget"), "Widget",
                "Find By Lookup[GENERIC]: Widget", asList("A100", "A200"), false);
    }

    @Test
    public void byStockCardListsItsAssemblyProductsOnEnter() throws Exception {
        // Here the choice is confirmed with Enter in the select field instead of the select
        // button; SC-1 also links A300 and B100, which drop out.
        findByName("byStockCardButton", "By StockCard", asList("SC-1", "SC-2", "SC-3"), "SC-1",
                "Find By Lookup[STOCK_CARD]: SC-1", asList("A100", "a400"), true);
    }

    /**
     * Opens Find Product By with an empty code, takes the named path to a select dialog, checks
     * the names it lists and chooses one. In the finder it then uses the last listed code, which
     * must reach the callback and close all three dialogs. The enter flag picks Enter in the
     * select field over the select button.
     */
    private void findByName(String button, String title, List<String> names, String name,
            String finderTitle, List<String> codes, boolean enter) throws Exception {
        later(() -> FindAssembly.find("", frame, CALLBACK));
        Window by = window("Find Product By");
        click(BY + button);
        Window select = window(title);
        // The list is read and the name selected in one event-thread call, so the selection is in
        // place before the select action is posted.
        assertEquals(names, edt(() -> {
            JList list = find(SELECT + "selectList");
            List<Object> shown = new ArrayList<Object>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                shown.add(list.getModel().getElementAt(i));
            }
            list.setSelectedValue(name, true);
            return shown;
        }));
        if (enter) {
            enter(SELECT + "selectField");
        } else {
            click(SELECT + "selectButton");
        }
        Window finder = window(finderTitle);
        assertEquals(codes, column(0));
        chooseRow(codes.size() - 1);
        click(FINDER + "useButton");
        assertEquals(codes.get(codes.size() - 1), chosenCode());
        assertTrue(closed(finder));
        assertTrue(closed(select));
        assertTrue(closed(by));
    }

    @Test
    public void lookupFinderTypingCompletesSelectsAndScrollsByDescriptionOrCode() throws Exception {
        // Adds thirty active assembly products, Z100 to Z129. The third format argument gives the
        // two-digit description number, so i = 105 inserts (105,'Z105','Zinc part 05','Zinc part
        // 05',1).
        StringBuilder more = new StringBuilder("INSERT INTO PRODUCT VALUES (100,'Z100','Zinc part 00','Zinc part 00',1)");
        for (int i = 101; i < 130; i++) {
            more.append(String.format(",(%d,'Z%d','Zinc part %3$02d','Zinc part %3$02d',1)", i, i, i - 100));
        }
        rows(more.toString(), "INSERT INTO PRODUCT_PRODUCT_ASSEMBLY (PRODUCT_ID) SELECT PRODUCT_ID FROM PRODUCT WHERE PRODUCT_ID >= 100");
        later(() -> FindAssembly.find("", frame, CALLBACK));
        window("Find Product By");
        click(BY + "allButton");
        window("Find By LookupCode: ALL PRODUCTS");
        JTable table = find(FINDER + "lookupTable");
        // There are 33 rows: the three original active assemblies plus the thirty new ones.
        assertEquals(33, column(0).size());
        // The first row's lookup cell is painted #CCFF99 and the second row's white.
        assertEquals(asList(Color.decode("#CCFF99"), Color.white), edt(() -> asList(
                table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1).getBackground(),
                table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1).getBackground())));
        // Row 32, the last, starts out of view; Zinc part 29 sorts after every other description,
        // so it lands there.
        assertFalse(visible(table, 32));

        // Typing a full description selects its row and scrolls it into view.
        type("Zinc part 29");
        assertEquals("Z129", selectedCode(table));
        assertTrue(visible(table, 32));

        // The toggle switches matching to lookup codes, so Z10 selects Z100, the first of Z100 to
        // Z109. After switching back, Gear matches Gear Box Assembly, which is a400.
        click(FINDER + "lookupEnableToggle");
        type("Z10");
        assertEquals("Z100", selectedCode(table));
        click(FINDER + "lookupEnableToggle");
        type("Gear");
        assertEquals("a400", selectedCode(table));
    }

    /**
     * Clears the field, then inserts one character at a time through replaceSelection, so the
     * field's document changes once per character as with real key presses.
     */
    private void type(String text) throws Exception {
        JTextField field = find(FINDER + "lookupField");
        edt(() -> {
            field.setText("");
            for (char c : text.toCharArray()) {
                field.replaceSelection(String.valueOf(c));
            }
            return null;
        });
    }

    private static String selectedCode(JTable table) throws Exception {
        // Column 0 of the selected row holds the lookup code.
        return edt(() -> (String) table.getValueAt(table.getSelectedRow(), 0));
    }

    private static boolean visible(JTable table, int row) throws Exception {
        // True only when the whole cell of that row lies inside the table's visible area.
        return edt(() -> table.getVisibleRect().contains(table.getCellRect(row, 0, true)));
    }

    @Test
    public void cancelAndEscCloseEachDialog() throws Exception {
        // Runs the same path twice, first with the cancel buttons and then with Esc. Each step
        // closes only its own dialog, so the By dialog is still there for the next button.
        for (boolean esc : asList(false, true)) {
            later(() -> FindAssembly.find("", frame, CALLBACK));
            Window by = window("Find Product By");
            click(BY + "byBrandButton");
            Window select = window("By Brand");
            close(SELECT, esc);
            assertTrue(closed(select));
            click(BY + "allButton");
            Window finder = window("Find By LookupCode: ALL PRODUCTS");
            close(FINDER, esc);
            assertTrue(closed(finder));
            close(BY, esc);
            assertTrue(closed(by));
        }
        // Cancelling never reaches the callback.
        assertNull(chosen.poll());
    }

    /**
     * With esc set, the Esc action of the cancel button's window runs instead of the button
     * itself.
     */
    private static void close(String dialog, boolean esc) {
        if (esc) {
            escape(dialog + "cancelButton");
        } else {
            click(dialog + "cancelButton");
        }
    }

    @Test
    public void serviceGivesAssemblyProductsByLookupCodePrefix() throws Exception {
        assertTrue(AsmFinderService.haveIt() instanceof DefaultAsmFinderService);
        // Codes are matched by prefix whatever their case: a finds A200, a400 and A100 and leaves
        // out the inactive A300. The second argument decides whether each item prints its code or
        // its description.
        List<AssemblyLookupTO> byCode = AsmFinderService.haveIt().getProductByLookupCode("a", true);
        assertEquals("[A200, a400, A100]", byCode.toString());
        List<AssemblyLookupTO> byDescription = AsmFinderService.haveIt().getProductByLookupCode("A", false);
        assertEquals("[Blue Widget Kit, Gear Box Assembly, Red Widget Kit]", byDescription.toString());
        // equal codes hash alike, so a set of one list holds the other
        assertEquals(new HashSet<AssemblyLookupTO>(byCode), new HashSet<AssemblyLookupTO>(byDescription));
        // B100, the only code starting with B, has no assembly row.
        assertEquals("[]", AsmFinderService.haveIt().getProductByLookupCode("B", true).toString());
    }
}
