/*
 * Centers the cell and shows the value as its icon when it is an Icon, and shows no icon
 * otherwise. The text is always empty.
 */
package com.jalrelix.arca.table.renderer;

import javax.swing.Icon;

public class IconRenderer extends SimpleRenderer {
  public IconRenderer() {
    setHorizontalAlignment(CENTER);
  }

  @Override
  protected void setValue(Object value) {
    setIcon((value instanceof Icon) ? (Icon) value : null);
    super.setValue("");
  }
}
