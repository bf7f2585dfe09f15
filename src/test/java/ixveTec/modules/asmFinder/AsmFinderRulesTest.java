/*
 * Checks the service's filtering against the Fixture rows, the messages shown when nothing is
 * chosen, and the error raised for an empty product list. Service answers are read straight from
 * AsmFinderService.haveIt(), while the dialog checks drive the dialogs through the Fixture
 * helpers.
 */
package ixveTec.modules.asmFinder;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.concurrent.ExecutionException;

import org.junit.Test;

import ixveTec.modules.asmFinder.face.dialogs.LookupFinderDialog;
import ixveTec.modules.asmFinder.face.state.ByState;
import ixveTec.modules.asmFinder.subjects.AsmFinderService;
import ixveTec.modules.asmFinder.subjects.IAsmFinderService;

/** the rules the jobs rest on */
public class AsmFinderRulesTest extends Fixture {

    @Test
    public void productListsLeaveOutInactiveAssembliesThatNameListsAndIsExistsProdKeep() {
        IAsmFinderService service = AsmFinderService.haveIt();
        // Name lists keep a name whose products are all inactive: Retired, Old and SC-3 reach only
        // A300. Names whose only product lacks an assembly row, such as Loose and Bulk, are
        // absent.
        assertEquals(asList("Gears", "Kits", "Retired"), service.getCategoriesHasProducts());
        assertEquals(asList("Acme", "Old", "Zeta"), service.getBrandsHasProducts());
        assertEquals(asList("Gear", "Widget"), service.getGenericsHasProducts());
        assertEquals(asList("SC-1", "SC-2", "SC-3"), service.getStockCardHasProducts());
        assertEquals("[Widget kit, blue, Gearbox, Widget kit, red]", service.getAPLookup().toString());
        assertEquals("[Widget kit, red, Gearbox]", service.getBPLookup("Acme").toString());
        assertEquals("[Widget kit, blue]", service.getBPLookup("Zeta").toString());
        assertEquals("[Widget kit, red, Widget kit, blue]", service.getGPLookup("Widget").toString());
        assertEquals("[Widget kit, red, Gearbox]", service.getSCLookup("SC-1").toString());
        assertEquals("[Widget kit, red, Widget kit, blue, Gearbox]", service.getCPLookup("Kits").toString());
        // Retired reaches only the inactive A300, so its product list is empty.
        assertEquals("[]", service.getCPLookup("Retired").toString());
        // Description search ignores case and finds only active assemblies, so neither Old Widget
        // Kit nor Loose Widget appears.
        assertEquals("[Blue Widget Kit, Red Widget Kit]", service.getProductByDescription("WIDGET").toString());
        assertEquals("[]", service.getProductByLookupCode("B", false).toString());
        assertTrue(service.isExistsProd("a400"));
        // isExistsProd accepts the inactive A300, but not B100, which has no assembly row.
        assertTrue(service.isExistsProd("A300"));
        assertFalse(service.isExistsProd("B100"));
        assertFalse(service.isExistsProd("nope"));
    }

    @Test
    public void selectOrUseWithNothingChosenAsksForAChoice() throws Exception {
        later(() -> FindAssembly.find("", frame, CALLBACK));
        window("Find Product By");
        click(BY + "byCategoryButton");
        window("By Category");
        click(SELECT + "selectButton");
        // Select with no list choice shows this message and leaves the dialog open for its cancel
        // button.
        assertEquals("Please Select A Category First", message());
        click(SELECT + "cancelButton");
        click(BY + "allButton");
        window("Find By LookupCode: ALL PRODUCTS");
        click(FINDER + "useButton");
        assertEquals("Please Select A Product.", message());
        // Enter in the lookup field with no row chosen runs the same check as the use button.
        enter(FINDER + "lookupField");
        assertEquals("Please Select A Product.", message());
        assertNull(chosen.poll());
    }

    @Test
    public void emptyResultThrowsEmptyLookupList() throws Exception {
        rows("DELETE FROM PRODUCT_PRODUCT_ASSEMBLY");
        // The ALL path is used because its list, every assembly product, is now empty.
        ByState.setCurrentState(ByState.ALL_STATE);
        try {
            edt(() -> {
                LookupFinderDialog.create(frame, true).setVisible(true);
                return null;
            });
            fail("the lookup finder opened on no rows");
        } catch (ExecutionException e) {
            assertEquals("Empty Lookup List", e.getCause().getMessage());
        }
    }
}
