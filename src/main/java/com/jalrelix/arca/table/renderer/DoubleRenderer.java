/*
 * Writes the value through the inherited formatter. A null value shows empty text.
 */
package com.jalrelix.arca.table.renderer;

public class DoubleRenderer extends NumberRenderer {

  @Override
  protected void setValue(Object value) {
    setText((value == null) ? "" : formatter.format(value));
  }
}
