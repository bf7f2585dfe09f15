/*
 * Fills the shared list models used by the finder dialogs from AsmFinderService. state picks a
 * query from the global ByState and loads the results into the list held by
 * ListModelKeeper.LOOKUP_FINDER. The category, brand, generic and stock-card states first need a
 * value selected in ListModelKeeper.SELECT_MODEL. The loader methods fill that select model with
 * the names that have products, so a loader has to run and a selection has to be made before state
 * can query by that value. Text fields are fetched from ComponentManager by string key and cast to
 * JTextField.
 */
package ixveTec.modules.asmFinder;

import java.util.List;

import javax.swing.JTextField;

import ixveTec.modules.asmFinder.face.models.ListModelKeeper;
import ixveTec.modules.asmFinder.face.state.ByState;
import ixveTec.modules.asmFinder.subjects.AsmFinderService;
import ixveTec.modules.asmFinder.subjects.to.AssemblyLookupTO;
import ixveTec.modules.share.utils.ComponentManager;
import ixveTec.modules.share.utils.RefreshList;

public final class LoadLookupByState {

    private LoadLookupByState() {
    
    }
    
    /**
     * The lookup text is cleared before the size check, so an empty result still clears the field,
     * then throws and leaves the previous list in place.
     */
    private static void loadLookupList(List<AssemblyLookupTO> lookupList) {
        clearLookupText();
        if(lookupList.size() < 1) 
            throw new RuntimeException("Empty Lookup List");
        // The model's list holder is read as a raw List, and RefreshList.refresh loads the new
        // results into it rather than swapping in a new list object.
        List lsList = (List)ListModelKeeper.LOOKUP_FINDER
                .getModel().getListHolder().getValue();
        RefreshList.refresh(lsList, lookupList);
    }

    /**
     * States are tested in order, and each branch returns. If the state matches none of them,
     * neither the list nor the dialog title changes.
     */
    public static void state(java.awt.Dialog dialog, String lookupCode) {
        if(ByState.getCurrentState().equals(ByState.STARTS_WITH_STATE)) {
            // In STARTS_WITH_STATE the given lookupCode is used as the description text; the other
            // branches ignore lookupCode and use the current selection instead.
            List<AssemblyLookupTO> lookupList = AsmFinderService.haveIt()
                    .getProductByDescription(lookupCode);
            loadLookupList(lookupList);
            dialog.setTitle("Find By Description");
            return;
        }
        
        if(ByState.getCurrentState().equals(ByState.ALL_STATE)) {
            List<AssemblyLookupTO> lookupList = AsmFinderService.haveIt()
                    .getAPLookup();
            loadLookupList(lookupList);
            dialog.setTitle("Find By LookupCode: ALL PRODUCTS");
            return;
        }
        
        if(ByState.getCurrentState().equals(ByState.CATEGORIES_STATE)) {
            Object selVal = ListModelKeeper
                    .SELECT_MODEL.getModel().getSelection();
            // Without a selection the method returns before querying, leaving the list and the
            // title as they were; the same guard appears in the brand, generic and stock-card
            // branches.
            if(selVal == null) return;
            // The selected item's toString() is the name sent to the service and shown in the
            // title, for example "Find By Lookup[CATEGORY]: " followed by that name.
            String catName = selVal.toString();
            List<AssemblyLookupTO> lookupList = AsmFinderService.haveIt()
                    .getCPLookup(catName);
            loadLookupList(lookupList);
            dialog.setTitle("Find By Lookup[CATEGORY]: " + catName);
            return;
        }

        if(ByState.getCurrentState().equals(ByState.BRANDS_STATE)) {
            Object selVal = ListModelKeeper
                    .SELECT_MODEL.getModel().getSelection();
            if(selVal == null) return;
            String brnName = selVal.toString();
            List<AssemblyLookupTO> lookupList = AsmFinderService.haveIt()
                    .getBPLookup(brnName);
            loadLookupList(lookupList);
            dialog.setTitle("Find By Lookup[BRAND]: " + brnName);
            return;
        }

        if(ByState.getCurrentState().equals(ByState.GENERICS_STATE)) {
            Object selVal = ListModelKeeper
                    .SELECT_MODEL.getModel().getSelection();
            if(selVal == null) return;
            String genName = selVal.toString();
            List<AssemblyLookupTO> lookupList = AsmFinderService.haveIt()
                    .getGPLookup(genName);
            loadLookupList(lookupList);
            dialog.setTitle("Find By Lookup[GENERIC]: " + genName);
            return;
        }

        if(ByState.getCurrentState().equals(ByState.STOCK_CARD_STATE)) {
            Object selVal = ListModelKeeper
                    .SELECT_MODEL.getModel().getSelection();
            if(selVal == null) return;
            String stkName = selVal.toString();
            List<AssemblyLookupTO> lookupList = AsmFinderService.haveIt()
                    .getSCLookup(stkName);
            loadLookupList(lookupList);
            dialog.setTitle("Find By Lookup[STOCK_CARD]: " + stkName);
            return;
        }

    }

    private static void clearLookupText() {
        JTextField lookupField = (JTextField)ComponentManager
                .find("IxveTec.Modules.PRODFinder.LookupFinderDialog.lookupField");
        lookupField.setText("");         
    }

    /**
     * Clears the text field in the select dialog so that it matches a freshly reloaded list.
     */
    private static void clearSelectText() {
        JTextField selectField = (JTextField)ComponentManager
                .find("IxveTec.Modules.PRODFinder.SelectProductDialog.selectField");
        selectField.setText("");
    }

    /**
     * Order matters: the field is cleared, the list is replaced, and then the selection is cleared
     * so that an old selection does not carry over to the new list. Any exception is swallowed, so
     * a failed query can leave the field cleared while the old list stays.
     */
    public static void genericLoader() {
        try {
            clearSelectText();
            List<String> genList = 
                    AsmFinderService.haveIt().getGenericsHasProducts();
            ListModelKeeper.SELECT_MODEL.getModel().setList(genList);
            ListModelKeeper.SELECT_MODEL.getModel().clearSelection();
        } catch(Exception e) {}
    }

    /**
     * Same steps as genericLoader, with categories that have products.
     */
    public static void categoryLoader() {
        try {
            clearSelectText();
            List<String> catList = 
                    AsmFinderService.haveIt().getCategoriesHasProducts();
            ListModelKeeper.SELECT_MODEL.getModel().setList(catList);
            ListModelKeeper.SELECT_MODEL.getModel().clearSelection();
        } catch(Exception e) {}
    }

    /**
     * Same steps as genericLoader, with brands that have products.
     */
    public static void brandLoader() {
        try {
            clearSelectText();
            List<String> brnList = 
                    AsmFinderService.haveIt().getBrandsHasProducts();
            ListModelKeeper.SELECT_MODEL.getModel().setList(brnList);
            ListModelKeeper.SELECT_MODEL.getModel().clearSelection();        
        } catch(Exception e) {}
    }

    /**
     * Same steps as genericLoader, with stock cards that have products.
     */
    public static void stockCardLoader() {
        try {
            clearSelectText();
            List<String> stkList = 
                    AsmFinderService.haveIt().getStockCardHasProducts();
            ListModelKeeper.SELECT_MODEL.getModel().setList(stkList);
            ListModelKeeper.SELECT_MODEL.getModel().clearSelection();
        } catch(Exception e) {}
    }

}
