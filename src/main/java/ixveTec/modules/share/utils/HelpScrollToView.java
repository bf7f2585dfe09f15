package ixveTec.modules.share.utils;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class HelpScrollToView {

    private HelpScrollToView() {

    }

    /**
     * scrolls the table so that the row is in view, -1 does nothing
     */
    public static void view(int row, JTable table, JScrollPane scroller) {
        if (row < 0) {
            return;
        }
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }

}
