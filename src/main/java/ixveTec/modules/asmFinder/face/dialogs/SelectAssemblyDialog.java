/*
 * Shows a list bound to the shared ListModelKeeper.SELECT_MODEL, with a text field that
 * autocompletes against that list. Select, or Enter in the field, opens a modal LookupFinderDialog
 * and passes the lookup code it reports to the registered Callback. Instances come from create,
 * which caches one dialog per parent window in a static map until clearUpFirst drops the entry.
 * Every setVisible(true) rebuilds all components and rebinds them to whatever SELECT_MODEL holds
 * at that moment. Escape clicks Cancel, which only hides the dialog.
 */
package ixveTec.modules.asmFinder.face.dialogs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ObjectToStringConverter;

import ixveTec.modules.asmFinder.LoadLookupByState;
import ixveTec.modules.asmFinder.face.models.ListModelKeeper;
import ixveTec.modules.asmFinder.face.state.ByState;
import ixveTec.modules.share.utils.Application;
import ixveTec.modules.share.utils.CloseDialog;
import ixveTec.modules.share.utils.ComponentManager;

public class SelectAssemblyDialog extends javax.swing.JDialog {

    /**
     * Self-reference set only by create; nullify hides the dialog through it and then clears it.
     */
    private SelectAssemblyDialog myRef;

    /**
     * Private, so callers outside the class go through create and share the cached instance for
     * each parent.
     */
    private SelectAssemblyDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        myInit();
    }

    private SelectAssemblyDialog(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
        myInit();
    }


    /**
     * Builds an ownerless dialog that is neither added to the cache nor given myRef.
     */
    public SelectAssemblyDialog() {
        this.initComponents();
        this.myInit();
    }


    private void setThisRef(SelectAssemblyDialog diag) {
        this.myRef = diag;
    }

    /**
     * Keyed by parent window, so repeated create calls with the same parent reuse one dialog.
     * Entries stay until clearUpFirst removes them.
     */
    private static java.util.Map<Object, SelectAssemblyDialog> dialogContainer = new java.util.HashMap<Object, SelectAssemblyDialog>();

    private Callback callback;

    /**
     * After removal the next create for this parent builds a fresh dialog; the old instance is not
     * hidden or disposed here.
     */
    public static void clearUpFirst(Window parent) {
        if(dialogContainer.containsKey(parent)) {
            dialogContainer.remove(parent);
        }
    }

    /**
     * Frame is checked before Dialog. A cached dialog only gets its modality updated. Any other
     * parent, including null, yields null. Example: create(frameA, true) twice returns one
     * instance with a map size of 1; create(frameB, false) then adds a second instance, size 2.
     */
    public static SelectAssemblyDialog create(Window parent, boolean modal) {
        if (parent instanceof Frame) {
            SelectAssemblyDialog diag = dialogContainer.get(parent);
            if (diag == null) {
                diag = new SelectAssemblyDialog((Frame) parent, modal);
                dialogContainer.put(parent, diag);
                Logger.getAnonymousLogger().info("instances: " + dialogContainer.size());
                diag.setThisRef(diag);
                return diag;
            } else {
                diag.setModal(modal);
                return diag;
            }
        } else if (parent instanceof Dialog) {
            SelectAssemblyDialog diag = dialogContainer.get(parent);
            if (diag == null) {
                diag = new SelectAssemblyDialog((Dialog) parent, modal);
                dialogContainer.put(parent, diag);
                Logger.getAnonymousLogger().info("instances: " + dialogContainer.size());
                diag.setThisRef(diag);
                return diag;
            } else {
                diag.setModal(modal);
                return diag;
            }
        } else {
            return null;
        }
    }

    /**
     * Demo launcher that uses the system look and feel and shows the dialog modally over a new
     * JFrame that is never shown. The modal setVisible blocks, so System.exit runs only after the
     * dialog is hidden.
     */
    public static void main(String args[]) {
        try {
            javax.swing.UIManager.setLookAndFeel(
                javax.swing.UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    SelectAssemblyDialog dialog =
                            create(new javax.swing.JFrame(), true);
                    dialog.setVisible(true);
                }catch (Exception ex) {
                    throw new RuntimeException(ex);
                } finally {
                    System.exit(0);
                }
            }
        });
    }

    /**
     * On show, the content pane is cleared and the components, listeners, registrations and model
     * binding are all recreated, so a SELECT_MODEL replaced by refreshSELECT_MODEL is picked up.
     * Hiding skips the rebuild.
     */
    @Override
    public void setVisible(boolean b) {
        if(b) {
            this.getContentPane().removeAll();
            this.initComponents();
            this.myInit();
            this.repaint();
            this.validate();
        }
        super.setVisible(b);
    }

    /**
     * Relies on the content pane being a JPanel, which is what JDialog creates by default.
     */
    public javax.swing.JPanel getSurface() {
        return (javax.swing.JPanel) this.getContentPane();
    }

    public void nullify() {
        myRef.setVisible(false);
        myRef = null;
    }


    /**
     * Recreates every component field on each call and ends with pack, so the dialog is resized on
     * every show.
     */
    private void initComponents() {
        cancelButton = new javax.swing.JButton();
        selectButton = new javax.swing.JButton();
        selectScroller = new javax.swing.JScrollPane();
        selectList = new javax.swing.JList();
        selectField = new javax.swing.JTextField();
        // Closing the window disposes it while the cache still holds it; a later setVisible(true)
        // displays it again.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("IxveTec.Modules.PRODFinder.SelectProductDialog");
        setResizable(false);

        cancelButton.setText("Cancel");
        cancelButton.setName("IxveTec.Modules.PRODFinder.SelectProductDialog.cancelButton");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        selectButton.setText("Select");
        selectButton.setName("IxveTec.Modules.PRODFinder.SelectProductDialog.selectButton");
        selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });

        selectScroller.setName("IxveTec.Modules.PRODFinder.SelectProductDialog.selectScroller");

        selectList.setFont(new java.awt.Font("Tahoma", 1, 14));
        // Placeholder items that initModel replaces with the shared model inside myInit.
        selectList.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        selectList.setName("IxveTec.Modules.PRODFinder.SelectProductDialog.selectList");
        selectScroller.setViewportView(selectList);

        selectField.setFont(new java.awt.Font("Tahoma", 1, 11));
        selectField.setName("IxveTec.Modules.PRODFinder.SelectProductDialog.selectField");
        selectField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectFieldActionPerformed(evt);
            }
        });

        // The field is on top and the list fills the extra height below it; Select and Cancel sit
        // right-aligned at the bottom. The list and field default to 327 wide and the list to 218
        // high.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, selectScroller, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(selectButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 71, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cancelButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 73, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, selectField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(selectField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(selectScroller, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(selectButton)
                    .add(cancelButton))
                .addContainerGap())
        );
        pack();
    }

    /**
     * Enter in the field behaves like the Select button.
     */
    private void selectFieldActionPerformed(ActionEvent evt) {
        selectFromList();
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Without a callback the chosen lookup code is discarded.
     */
    private void useLookup(CloseDialog source, String lookupCode) {
        if(callback == null) {
            return;
        }
        callback.use(source, lookupCode);
    }

    /**
     * Reads the selection from the shared SelectionInList rather than from selectList; initModel
     * makes the two the same.
     */
    private void selectFromList() {
        Object selVal = ListModelKeeper.SELECT_MODEL
                .getModel().getSelection();

        // With nothing selected, the message names the item kind from ByState. For the ALL,
        // STARTS_WITH and STOCK_CARD states itemName stays empty, and focus goes back to the
        // field.
        if(selVal == null) {
            String itemName = "";
            if(ByState.getCurrentState().equals
                    (ByState.CATEGORIES_STATE)) {
                itemName = "A Category";
            } else if(ByState.getCurrentState().equals
                    (ByState.GENERICS_STATE)) {
                itemName = "A Generic";
            } else if(ByState.getCurrentState().equals
                    (ByState.BRANDS_STATE)) {
                itemName = "A Brand";
            }
            JOptionPane.showMessageDialog(this, "Please Select " +
                    itemName + " First", "Info",
                    JOptionPane.INFORMATION_MESSAGE);
            selectField.requestFocusInWindow();
            return;
        }

        // A modal finder owned by this dialog, so it stays on top of it.
        LookupFinderDialog diag =
                LookupFinderDialog.create(this, true);

        diag.setCallback(
                new LookupFinderDialog.Callback() {
                    @Override
                    public void use(CloseDialog source, String lookupCode) {
                        // Hands the callback both the finder's source and this dialog, wrapped in
                        // one CloseDialog.
                        useLookup(new CloseDialog(source, SelectAssemblyDialog.this), lookupCode);
                    }
                });

        // Runs before the finder is positioned and shown, so whatever it prepares on diag is in
        // place when the modal finder blocks.
        LoadLookupByState.state(diag, null);

        Application.locateOnParentCenter2(this, diag);

        // Blocks until the finder is hidden; the callback may fire while it is open.
        diag.setVisible(true);
    }

    private void selectButtonActionPerformed(ActionEvent evt) {
        selectFromList();
    }

    /**
     * Only hides the dialog, so the cached instance remains available for later shows.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        this.setVisible(false);
    }

    /**
     * initModel must run before initAutoCompletion so the decorator works against the shared
     * model, not the placeholder one.
     */
    private void myInit(){
        this.initComponentManager();
        this.initModel();
        this.initAutoCompletion();
        this.initKeyShortcuts();
    }

    /**
     * The binding is on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape works whichever child
     * has focus. doClick runs the same listener as a mouse click.
     */
    private void initKeyShortcuts() {
        this.getRootPane()
                .getActionMap().put("esc",
                new AbstractAction("esc") {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        cancelButton.doClick();
                    }
                });

        this.getRootPane()
                .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");

    }


    /**
     * The list model and selection model come from the same SelectionInList. A click sets the
     * selection index holder, and getSelection then returns that item. The adapter keeps the list
     * to a single selection.
     */
    private void initModel() {
        this.selectList.setModel(
                ListModelKeeper.SELECT_MODEL.getModel());
        this.selectList.setSelectionModel(
                new com.jgoodies.binding.adapter.SingleListSelectionAdapter(
                        ListModelKeeper.SELECT_MODEL.getModel()
                                .getSelectionIndexHolder()));
    }


    /**
     * Typing in the field selects the first list entry whose toString matches the typed text.
     */
    private void initAutoCompletion() {
        AutoCompleteDecorator.decorate(
                selectList, this.selectField, ObjectToStringConverter.DEFAULT_IMPLEMENTATION);
    }

    /**
     * Registers each component under the name set in initComponents. Because this runs on every
     * show, the same names are registered again with the new objects.
     */
    private void initComponentManager() {
        ComponentManager.register(this, this.getName());
        ComponentManager.register(cancelButton, cancelButton.getName());
        ComponentManager.register(selectScroller, selectScroller.getName());
        ComponentManager.register(selectField, selectField.getName());
        ComponentManager.register(selectList, selectList.getName());
        ComponentManager.register(selectButton, selectButton.getName());
    }


    /**
     * Receives the lookup code chosen in the finder together with the CloseDialog built by
     * selectFromList.
     */
    public static interface Callback {
        void use(CloseDialog source, String lookupCode);
    }


    /**
     * Reassigned on every initComponents call, so references kept outside the dialog go stale
     * after the next show.
     */
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton selectButton;
    private javax.swing.JTextField selectField;
    private javax.swing.JList selectList;
    private javax.swing.JScrollPane selectScroller;




}
