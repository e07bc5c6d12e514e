/*
 * Renders date cells as centred dd/MM/yyyy text, and as empty text for null.
 */
package com.jalrelix.arca.table.renderer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateRenderer extends SimpleRenderer {
  DateFormat formatter;

  public DateRenderer() {
    setHorizontalAlignment(CENTER);
  }

  @Override
  protected void setValue(Object value) {
    // Built on the first render and reused for later cells. DateFormat.format accepts a Date or a
    // Number of milliseconds; other types throw IllegalArgumentException.
    if (formatter == null) {
      formatter = new SimpleDateFormat("dd/MM/yyyy");
    }
    formatter.setLenient(false);
    setText((value == null) ? "" : formatter.format(value));
  }
}
