/*
 * A Swing dialog that lets the user pick an entry from a shared list model and passes the chosen
 * lookup code to a callback. One dialog is cached per parent window in a static map, and create
 * hands it out. Each setVisible(true) rebuilds every component, rebinds them to the refreshed
 * model, applies the stored lookup code through LoadLookupByState, and then reapplies the toggle
 * flag. The table and an off-screen list share one list model and one selection index holder.
 * Typing in the field autocompletes against that list, which moves the selection and scrolls the
 * table to it.
 */
package ixveTec.modules.asmFinder.face.dialogs;

import com.jgoodies.binding.adapter.AbstractTableAdapter;
import com.jgoodies.binding.adapter.SingleListSelectionAdapter;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.UIManager;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ObjectToStringConverter;

import ixveTec.modules.asmFinder.LoadLookupByState;
import ixveTec.modules.asmFinder.face.models.ListModelKeeper;
import ixveTec.modules.asmFinder.face.state.LookupCodeState;
import ixveTec.modules.asmFinder.subjects.to.AssemblyLookupTO;
import ixveTec.modules.share.utils.CloseDialog;
import ixveTec.modules.share.utils.ComponentManager;
import ixveTec.modules.share.utils.HelpScrollToView;
import ixveTec.modules.share.utils.StripedTableCellRenderer;
import ixveTec.modules.share.utils.TextHighlighter;

public class LookupFinderDialog extends javax.swing.JDialog {

    /**
     * Set only by create when it builds a new instance. nullify dereferences it, so nullify works
     * only on dialogs that came from create, and only once per dialog.
     */
    private LookupFinderDialog myRef;

    private void setThisRef(LookupFinderDialog myRef) {
        this.myRef = myRef;
    }

    // instances map container
    private static Map<Object, LookupFinderDialog> dialogContainer = new HashMap<Object, LookupFinderDialog>();

    // removes the cached dialog of the given parent
    public static void clearUpFirst(Window parent) {
        // Drops the map entry only; the dialog itself is neither hidden nor disposed. The next
        // create for this parent builds a fresh dialog.
        if (dialogContainer.containsKey(parent)) {
            dialogContainer.remove(parent);
        }
    }

    //////////////////////////////////
    // for this dialog's purpose    //
    //////////////////////////////////
    private String lookupCode;
    /**
     * Static, so the lookup-enable state is shared by every cached dialog and survives the
     * component rebuild done on each showing.
     */
    private static boolean enableLookup;

    /**
     * private for design enforcement
     * 
     * @param parent
     * @param modal
     */
    private LookupFinderDialog(java.awt.Frame parent, boolean modal) {
        // Components built here are thrown away and rebuilt the next time setVisible(true) runs.
        super(parent, modal);
        initComponents();
        myInit();
    }

    /**
     * private for design enforcement
     * 
     * @param parent
     * @param modal
     */
    private LookupFinderDialog(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
        myInit();
    }

    public LookupFinderDialog() {
        initComponents();
        myInit();
    }

    /**
     * Keys the cache by the parent window. Any parent that is neither a Frame nor a Dialog, null
     * included, gets null back, so callers must check the result.
     */
    public static LookupFinderDialog create(Window parent, boolean modal) {
        if (parent instanceof Frame) {
            LookupFinderDialog dialog = dialogContainer.get(parent);
            if (dialog == null) {
                dialog = new LookupFinderDialog((Frame) parent, modal);
                dialogContainer.put(parent, dialog);
                Logger.getAnonymousLogger().info(
                        "instances: " + dialogContainer.size());
                // Only a newly built dialog gets its self-reference; a cached one already holds it
                // unless nullify has cleared it.
                dialog.setThisRef(dialog);
                return dialog;
            } else {
                // A reused dialog only has its modality updated. Its callback and any lookup code
                // inserted earlier stay in place.
                dialog.setModal(modal);
                return dialog;
            }
        } else if (parent instanceof Dialog) {
            LookupFinderDialog dialog = dialogContainer.get(parent);
            if (dialog == null) {
                dialog = new LookupFinderDialog((Dialog) parent, modal);
                dialogContainer.put(parent, dialog);
                Logger.getAnonymousLogger().info(
                        "instances: " + dialogContainer.size());
                dialog.setThisRef(dialog);
                return dialog;
            } else {
                dialog.setModal(modal);
                return dialog;
            }
        }
        return null;
    }

    /**
     * @param args
     *            the command line arguments
     */
    public static void main(String args[]) {
        try {
            // Standalone launcher: shows the dialog modally over a throwaway frame.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                LookupFinderDialog dialog = null;
                try {
                    dialog = create(new javax.swing.JFrame(), true);
                    dialog.setVisible(true);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    // Because the dialog is modal, setVisible blocks until it is closed, so the
                    // JVM exits only after the user dismisses it.
                    System.exit(0);
                }
            }
        });
    }

    public void insertLookupCode(String lookupCode) {
        // Read only by viewState, so it must be set before setVisible(true) for the showing to use
        // it.
        this.lookupCode = lookupCode;
    }

    /*
     * sets this view's data according to lookup code state
     */
    private void viewState() {
        // Hands this dialog and the stored code to LoadLookupByState, which sets up the view for
        // that code.
        LoadLookupByState.state(this, lookupCode);
    }

    @Override
    public void setVisible(boolean visible) {
        // Order matters here. Fresh components must exist before myInit binds models to them. The
        // state is applied after binding, and the toggle runs last so the shared flag is pushed
        // into whatever entries the list holds at that point.
        if (visible) {
            getContentPane().removeAll();
            initComponents();
            myInit();
            viewState();
            repaint();
            validate();
            toggleLookupEnable();
        }
        // Hiding skips the rebuild and just hides.
        super.setVisible(visible);
    }

    public javax.swing.JPanel getSurface() {
        // The content pane object stays the same across showings, but its children are replaced on
        // every setVisible(true). References to child components therefore go stale.
        return (javax.swing.JPanel) this.getContentPane();
    }

    public void nullify() {
        // Only hides the dialog and clears the self-reference. A second call, or a call on a
        // dialog built by the public constructor, fails on the null reference.
        myRef.setVisible(false);
        myRef = null;
    }

    /**
     * Creates and lays out the form components.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Runs on every showing, so each component field is reassigned to a new instance every
        // time.
        jScrollPane2 = new javax.swing.JScrollPane();
        hiddenLookupList = new javax.swing.JList();
        lookupScroller = new javax.swing.JScrollPane();
        lookupTable = new javax.swing.JTable();
        cancelButton = new javax.swing.JButton();
        useButton = new javax.swing.JButton();
        lookupField = new javax.swing.JTextField();
        lookupEnableToggle = new javax.swing.JToggleButton();

        // These five strings last only until initModels installs the shared list model.
        hiddenLookupList.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };

            public int getSize() {
                return strings.length;
            }

            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        hiddenLookupList.setName("IxveTec.Modules.PRODFinder.LookupFinderDialog.hiddenLookupList"); // NOI18N
        hiddenLookupList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                hiddenLookupListValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(hiddenLookupList);

        // Disposing on close does not remove the dialog from the cache, so a later create can
        // return it and show it again.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("IxveTec.Modules.PRODFinder.LookupFinderDialog"); // NOI18N
        setResizable(false);

        lookupScroller.setName("IxveTec.Modules.PRODFinder.LookupFinderDialog.lookupScroller"); // NOI18N

        lookupTable.setFont(new java.awt.Font("Tahoma", 1, 11));
        // This empty four-row model is replaced by LookupTableModel in initModels.
        lookupTable.setModel(new javax.swing.table.DefaultTableModel(new Object[][] { { null, null },
                { null, null }, { null, null }, { null, null } }, new String[] { "Lookup Code", "Description" }) {

            Class[] types = new Class[] { java.lang.String.class, java.lang.String.class };
            boolean[] canEdit = new boolean[] { false, false };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        lookupTable.setName("IxveTec.Modules.PRODFinder.LookupFinderDialog.lookupTable"); // NOI18N
        lookupScroller.setViewportView(lookupTable);

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("IxveTec.Modules.PRODFinder.LookupFinderDialog.cancelButton"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        useButton.setMnemonic('s');
        useButton.setText("Use");
        useButton.setName("IxveTec.Modules.PRODFinder.LookupFinderDialog.useButton"); // NOI18N
        useButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                useButtonActionPerformed(evt);
            }
        });

        lookupField.setFont(new java.awt.Font("Tahoma", 1, 11));
        lookupField.setName("IxveTec.Modules.PRODFinder.LookupFinderDialog.lookupField"); // NOI18N
        lookupField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lookupFieldActionPerformed(evt);
            }
        });

        lookupEnableToggle.setMnemonic('E');
        lookupEnableToggle.setText("Lookup Enable");
        // Not focusable, so clicking it leaves keyboard focus in the lookup field; the Alt+E
        // mnemonic still triggers it.
        lookupEnableToggle.setFocusable(false);
        lookupEnableToggle.setName("IxveTec.Modules.PRODFinder.LookupFinderDialog.lookupEnableToggle"); // NOI18N
        lookupEnableToggle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lookupEnableToggleActionPerformed(evt);
            }
        });

        // Lays out the field on top (25 px high), a 14 px gap, the table, then a baseline-aligned
        // row of toggle, Use and Cancel. jScrollPane2 is not added, so the hidden list is never
        // displayed; autocomplete works against it off-screen.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .add(
                                layout
                                        .createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(lookupScroller, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 539,
                                                Short.MAX_VALUE)
                                        .add(
                                                org.jdesktop.layout.GroupLayout.TRAILING,
                                                layout
                                                        .createSequentialGroup()
                                                        .add(lookupEnableToggle)
                                                        .addPreferredGap(
                                                                org.jdesktop.layout.LayoutStyle.RELATED, 278,
                                                                Short.MAX_VALUE)
                                                        .add(useButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77,
                                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(cancelButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                                77, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                        .add(lookupField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 539, Short.MAX_VALUE))
                        .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .add(lookupField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(14, 14, 14).add(lookupScroller,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                                layout
                                        .createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(cancelButton).add(useButton).add(lookupEnableToggle)).addContainerGap()));

        pack();
    }// </editor-fold>

    private void lookupEnableToggleActionPerformed(java.awt.event.ActionEvent evt) {
        // Swing has already flipped the button's selection before this runs. Resetting it to the
        // static flag first makes the flag, not the button, drive the flip. Example: flag false,
        // click selects the button, reset to false, flag becomes true, button reselected, text
        // turns red, every entry gets setByLookup(true).
        lookupEnableToggle.setSelected(enableLookup);
        enableLookup = !lookupEnableToggle.isSelected();
        lookupEnableToggle.setSelected(enableLookup);
        // Both branches push the new flag into the list entries; only the text color differs.
        if (enableLookup) {
            lookupEnableToggle.setForeground(Color.RED);
            inverseProductLookupTO(enableLookup);
        } else {
            lookupEnableToggle.setForeground(Color.BLACK);
            inverseProductLookupTO(enableLookup);
        }
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Hides without disposing; the dialog stays cached for its parent.
        setVisible(false);
    }

    private void useButtonActionPerformed(java.awt.event.ActionEvent evt) {
        useIt();
    }

    /**
     * Use receives a CloseDialog wrapping this dialog plus the selected code. The dialog does not
     * hide itself on Use, so closing is up to the callback.
     */
    public static interface Callback {

        public void use(CloseDialog closeDialog, String lookupCode);

    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void useIt() {
        // Reads the selection from the shared model rather than from the table. The table, the
        // hidden list and autocomplete all drive that same selection.
        Object selVal = ListModelKeeper.LOOKUP_FINDER.getModel().getSelection();
        if (selVal == null) {
            // With nothing selected, the user is told to select a product and focus returns to the
            // field for more typing.
            JOptionPane.showMessageDialog(this, "Please Select A Product.", "Info", JOptionPane.INFORMATION_MESSAGE);
            lookupField.requestFocusInWindow();
        } else {
            AssemblyLookupTO pTO = (AssemblyLookupTO) selVal;
            // Without a callback, a valid selection is silently ignored.
            if (callback == null) {
                return;
            }
            // The model's rows are AssemblyLookupTO entries; only their lookupCode is handed on.
            callback.use(new CloseDialog(this), pTO.lookupCode);
        }
    }

    private void lookupFieldActionPerformed(java.awt.event.ActionEvent evt) {
        // Pressing Enter in the field acts like clicking Use.
        useIt();
    }

    private void hiddenLookupListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        // Autocomplete changes the hidden list's selection, which the table shares through the
        // same index holder. This only scrolls the table so the selected row is in view.
        int scrollRow = ListModelKeeper.LOOKUP_FINDER.getModel().getSelectionIndex();
        HelpScrollToView.view(scrollRow, lookupTable, lookupScroller);
    }

    private void myInit() {
        // Models are bound after the fresh components exist, and autocomplete after the real list
        // model is installed. The table design comes last because setModel rebuilds the table's
        // columns, which would drop any earlier width settings.
        initComponentManager();
        initModels();
        initAutoComplete();
        initTableDesign();
        initKeyShortcuts();
    }

    private void inverseProductLookupTO(boolean byLookup) {
        // Mutates the shared model's entries in place. An empty list leaves nothing to change.
        List<AssemblyLookupTO> pltList = (List<AssemblyLookupTO>) ListModelKeeper.LOOKUP_FINDER.getModel()
                .getListHolder().getValue();
        for (AssemblyLookupTO plt : pltList) {
            plt.setByLookup(byLookup);
        }
    }

    public void toggleLookupEnable() {
        // Unlike the click handler, this does not invert anything. It copies the static flag onto
        // the freshly built button and reapplies the matching color and per-entry flag.
        lookupEnableToggle.setSelected(enableLookup);
        enableLookup = lookupEnableToggle.isSelected();
        if (enableLookup) {
            lookupEnableToggle.setForeground(Color.RED);
            inverseProductLookupTO(enableLookup);
        } else {
            lookupEnableToggle.setForeground(Color.BLACK);
            inverseProductLookupTO(enableLookup);
        }
    }

    private void initKeyShortcuts() {
        // Bound at WHEN_IN_FOCUSED_WINDOW, so Escape works from any component in the dialog.
        // doClick goes through Cancel's listener, so Escape behaves exactly like Cancel.
        getRootPane().getActionMap().put("esc", new AbstractAction("esc") {
            public void actionPerformed(ActionEvent e) {
                cancelButton.doClick();
            }

        });

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
    }

    private void initTableDesign() {
        // Installs a striped renderer, then fixes the code column at exactly 150 px by making its
        // minimum, preferred and maximum widths equal.
        StripedTableCellRenderer.installInTable(lookupTable, Color.decode("#CCFF99"), Color.black, Color.white,
                Color.black);
        lookupTable.getColumnModel().getColumn(0).setMinWidth(150);
        lookupTable.getColumnModel().getColumn(0).setPreferredWidth(150);
        lookupTable.getColumnModel().getColumn(0).setMaxWidth(150);
        lookupTable.setRowHeight(25);
    }

    private void initModels() {
        // Refreshed before binding, so each showing binds to current data.
        ListModelKeeper.refreshLOOKUP_FINDER();
        lookupTable.setModel(new LookupTableModel(ListModelKeeper.LOOKUP_FINDER.getModel()));
        // The table and the hidden list both adapt the same selection index holder, so they share
        // a single selection that either one can change.
        lookupTable.setSelectionModel(new SingleListSelectionAdapter(ListModelKeeper.LOOKUP_FINDER.getModel()
                .getSelectionIndexHolder()));
        hiddenLookupList.setModel(ListModelKeeper.LOOKUP_FINDER.getModel());
        hiddenLookupList.setSelectionModel(new SingleListSelectionAdapter(ListModelKeeper.LOOKUP_FINDER.getModel()
                .getSelectionIndexHolder()));
    }

    private void initAutoComplete() {
        // Matches typed text against the hidden list's entries through their toString values and
        // selects the matching entry.
        AutoCompleteDecorator.decorate(hiddenLookupList, lookupField, ObjectToStringConverter.DEFAULT_IMPLEMENTATION);
    }

    // Variables declaration - do not modify
    private javax.swing.JButton cancelButton;
    private javax.swing.JList hiddenLookupList;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JToggleButton lookupEnableToggle;
    private javax.swing.JTextField lookupField;
    private javax.swing.JScrollPane lookupScroller;
    private javax.swing.JTable lookupTable;
    private javax.swing.JButton useButton;

    // End of variables declaration

    private static class LookupTableModel extends AbstractTableAdapter {

        private static final String[] COLUMN_NAMES = { "Lookup Code", "Description" };

        public LookupTableModel(ListModel model) {
            super(model, COLUMN_NAMES);
        }

        /**
         * Prepended to the description when it is not being highlighted.
         */
        private String space = "  ";

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // getRow fetches the list element backing this row.
            AssemblyLookupTO prodTO = (AssemblyLookupTO) getRow(rowIndex);
            switch (columnIndex) {
            case 0:
                return prodTO.lookupCode;
            case 1:
                // Only while the current state equals DESC is the description run through
                // TextHighlighter with the current search word; otherwise it is returned plain
                // after the two-space prefix.
                if (LookupCodeState.getCurrentState().equals(LookupCodeState.DESC)) {
                    String word = LookupCodeState.getDescription();
                    return TextHighlighter.highlight(prodTO.description, word);
                } else {
                    return space + prodTO.description;
                }
            default:
                // The model declares only two columns, so this branch is reached only for an
                // out-of-range index.
                return null;
            }
        }
    }

    private void initComponentManager() {
        // Registers the dialog and each component under the name set in initComponents. This runs
        // on every showing, so the newly built components are registered again under the same
        // names.
        ComponentManager.register(this, this.getName());
        ComponentManager.register(cancelButton, cancelButton.getName());
        ComponentManager.register(hiddenLookupList, hiddenLookupList.getName());
        ComponentManager.register(lookupField, lookupField.getName());
        ComponentManager.register(lookupScroller, lookupScroller.getName());
        ComponentManager.register(lookupTable, lookupTable.getName());
        ComponentManager.register(useButton, useButton.getName());
        ComponentManager.register(lookupEnableToggle, lookupEnableToggle.getName());
    }
}
