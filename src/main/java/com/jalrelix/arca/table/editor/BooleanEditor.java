package com.jalrelix.arca.table.editor;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Editor das células Boolean: uma caixa de seleção centrada.
 */
public class BooleanEditor extends DefaultCellEditor {

  public BooleanEditor() {
    // Centred so the box sits in the middle of the cell while editing.
    super(new JCheckBox());
    ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
  }
}
