/*
 * Right-aligned renderer that shows numbers, or numeric strings, with no fractional digits.
 */
package com.jalrelix.arca.table.renderer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class IntegerRenderer extends NumberRenderer {
  public IntegerRenderer() {
    super(new DecimalFormat("###0.00"));
  }

  @Override
  public void setValue(Object value) {
    // Zero fraction digits override the two-decimal pattern, so 12.6 renders as 13 under
    // DecimalFormat's default half-even rounding.
    formatter.setMaximumFractionDigits(0);
    if (formatter == null) {
      formatter = NumberFormat.getInstance();
    }
    if(value instanceof String){
     // Strings go through Integer.valueOf, so text such as 3.5 throws NumberFormatException. An
     // empty string renders empty.
     setText((value == null) ? "" : String.valueOf(value).length() == 0 ? "" : formatter.format(Integer.valueOf(String.valueOf(value))));
    }else{
      setText((value == null) ? "" : formatter.format(value));
    }
  }
}
