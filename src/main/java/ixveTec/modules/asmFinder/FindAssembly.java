/*
 * Looks up a product by its lookup code and hands the chosen code to a caller-supplied callback,
 * opening a search dialog when the code alone cannot settle it. The static find methods build a
 * throwaway instance that holds the callback, then lookup asks checkLookupCode which path to take.
 * With an empty code it opens the "Find Product By" dialog. With lookup enabled it checks that the
 * code exists through AsmFinderService and, if so, calls back at once; otherwise it shows a
 * message. With lookup disabled it treats the text as a description, sets the global
 * LookupCodeState and ByState, and opens LookupFinderDialog. Every path reaches the callback only
 * through useLookup.
 */
package ixveTec.modules.asmFinder;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;

import ixveTec.modules.asmFinder.face.dialogs.FindAssemblyByDialog;
import ixveTec.modules.asmFinder.face.dialogs.LookupFinderDialog;
import ixveTec.modules.asmFinder.face.state.ByState;
import ixveTec.modules.asmFinder.face.state.LookupCodeState;
import ixveTec.modules.asmFinder.subjects.AsmFinderService;
import ixveTec.modules.share.utils.Application;
import ixveTec.modules.share.utils.CloseDialog;

public final class FindAssembly {
    
    private FindAssembly() {
        
    }
    
    private void error() {
        throw new IllegalStateException("parent should be Frame or Dialog");
    }
    
    /**
     * Casts parent to Window, so a parent that is not a Window fails with ClassCastException. The
     * dialog's own CloseDialog and the dialog itself are passed into a new CloseDialog before
     * being forwarded to the callback.
     */
    private void findProductBy(Component parent) {
        final FindAssemblyByDialog dialog = 
                FindAssemblyByDialog.create((Window)parent, true);
        dialog.setCallback(new FindAssemblyByDialog.Callback() {

            @Override
            public void use(CloseDialog closeDialog, String lookupCode) {
                useLookup(new CloseDialog(closeDialog, dialog), lookupCode);
            }
        });
        dialog.setTitle("Find Product By");
        Application.locateOnParentCenter2((Window)parent, dialog);
        dialog.setVisible(true);
    }
    
    private Callback callback;
    
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    
    /**
     * With no callback set, a selected code is silently dropped.
     */
    private void useLookup(CloseDialog closeDialog, String lookupCode) {
        if(callback == null) return;
        callback.use(closeDialog, lookupCode);
    }
    
    /**
     * Returns true only when the code was confirmed to exist, so that lookup calls back directly;
     * every dialog path returns false, because those dialogs reach the callback through their own
     * callbacks. lookupCode must not be null, since equals is called on it first.
     */
    private boolean checkLookupCode(boolean lookupEnable, 
            String lookupCode, Component parent) {
        if(lookupCode.equals("")) {
            LookupCodeState.setCurrentState(LookupCodeState.LOOKUP);
            findProductBy(parent);
            return false;
        }
        if(lookupEnable) {
            LookupCodeState.setCurrentState(LookupCodeState.LOOKUP);
            if(AsmFinderService.haveIt().isExistsProd(lookupCode)) {
                return true; 
            }
            // On a miss nothing is reported to the callback; the message suggests toggling lookup,
            // which selects the description path below.
            JOptionPane.showMessageDialog(parent, 
                "Sorry, Lookup Code Not Found. "
                + "Please Try Another One Or Toggle Lookup And Search Again."
                + " Thank You.", "Info", JOptionPane.INFORMATION_MESSAGE);
            
        } else {
            // These global states must be set before the dialog is created, so the dialog can load
            // its list by description, starting with the entered text.
            LookupCodeState.setCurrentState(LookupCodeState.DESC);
            LookupCodeState.setDescription(lookupCode);
            ByState.setCurrentState(ByState.STARTS_WITH_STATE);
            final LookupFinderDialog dialog = 
                    LookupFinderDialog.create((Window)parent, true);
            dialog.setCallback(new LookupFinderDialog.Callback() {
                @Override
                public void use(CloseDialog closeDialog, String lookupCode2) {
                    // Unlike findProductBy, no dialog is passed to the CloseDialog here.
                    useLookup(new CloseDialog(closeDialog, null), lookupCode2);
                }
            });
            dialog.insertLookupCode(lookupCode);
            Application.locateOnParentCenter2((Window)parent, dialog);
            dialog.setVisible(true);    
        }
        return false;
    }
    
    private void lookup(boolean lookupEnable, String lookupCode, 
            Component parent) {
        if(!checkLookupCode(lookupEnable, lookupCode, parent)) return;
        // Reached only for an existing code with lookup enabled; no dialog is involved, so the
        // CloseDialog is built from null.
        useLookup(new CloseDialog(null), lookupCode);
    }
    
    public static void find(String lookupCode, Component comp, Callback callback) {
        find(true, lookupCode, comp, callback);
    }
    
    /**
     * With lookupEnable false, for example find(false, "asp", frame, cb), the text opens
     * LookupFinderDialog as a starts-with description search and does not check it against lookup
     * codes.
     */
    public static void find(boolean lookupEnable, String lookupCode, 
            Component comp, Callback callback) {
        FindAssembly fp = new FindAssembly();
        fp.setCallback(callback);
        fp.lookup(lookupEnable, lookupCode, comp);
    }
    
    public interface Callback {
        void use(CloseDialog closeDialog, String lookupCode);
    }
    
}
