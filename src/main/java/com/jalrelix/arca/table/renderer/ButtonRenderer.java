/*
 * Paints a cell with the JButton stored as its value, so selection and focus do not change it. Any
 * value that is not a button throws ClassCastException, and a null value returns null.
 */
package com.jalrelix.arca.table.renderer;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A célula mostra o próprio botão que guarda.
 */
public class ButtonRenderer implements TableCellRenderer {

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    return (JButton) value;
  }
}
