/*
 * Wraps a column's renderer in a decorator that lets the wrapped renderer draw the cell and then
 * recolours unselected rows by row parity; installInTable wraps each column the table has at that
 * moment.
 */
package ixveTec.modules.share.utils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * paints the rows of a table in two alternating colours,
 * each cell still shows what its column's own renderer shows
 */
public class StripedTableCellRenderer implements TableCellRenderer {

    private final TableCellRenderer columnRenderer;
    private final Color evenBack;
    private final Color evenFore;
    private final Color oddBack;
    private final Color oddFore;

    public StripedTableCellRenderer(TableCellRenderer columnRenderer,
            Color evenBack, Color evenFore, Color oddBack, Color oddFore) {
        this.columnRenderer = columnRenderer;
        this.evenBack = evenBack;
        this.evenFore = evenFore;
        this.oddBack = oddBack;
        this.oddFore = oddFore;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // A column with no renderer of its own falls back to the table's default renderer for the
        // column's class.
        TableCellRenderer renderer = columnRenderer != null ? columnRenderer
                : table.getDefaultRenderer(table.getColumnClass(column));
        Component cell = renderer.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        // Selected cells keep the colours the wrapped renderer gave them. For example, unselected
        // row 3 is odd, so it gets oddBack and oddFore, and row 4 gets evenBack and evenFore.
        if (!isSelected) {
            cell.setBackground(row % 2 == 0 ? evenBack : oddBack);
            cell.setForeground(row % 2 == 0 ? evenFore : oddFore);
        }
        return cell;
    }

    public static void installInTable(JTable table, Color evenBack, Color evenFore,
            Color oddBack, Color oddFore) {
        // Columns added later are not wrapped, and calling this again wraps the existing wrappers
        // once more.
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setCellRenderer(new StripedTableCellRenderer(
                    column.getCellRenderer(), evenBack, evenFore, oddBack, oddFore));
        }
    }

}
