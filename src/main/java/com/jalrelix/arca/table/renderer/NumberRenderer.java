/*
 * Right-aligned renderer that holds a NumberFormat, ###0.00 by default or one passed in.
 * Subclasses read and change it through the protected field.
 */
package com.jalrelix.arca.table.renderer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberRenderer extends SimpleRenderer {
  protected NumberFormat formatter = new DecimalFormat("###0.00");

  public NumberRenderer() {
    setHorizontalAlignment(RIGHT);
  }

  public NumberRenderer(NumberFormat format) {
    formatter = format;
    setHorizontalAlignment(RIGHT);
  }

  public NumberFormat getFormatter() {
    return formatter;
  }
}
