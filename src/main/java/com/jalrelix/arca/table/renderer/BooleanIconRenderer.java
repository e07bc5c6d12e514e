/*
 * Shows a Boolean cell as a centred check icon when true and as an empty cell when false.
 */
package com.jalrelix.arca.table.renderer;

import javax.swing.ImageIcon;

public class BooleanIconRenderer extends SimpleRenderer {
  public BooleanIconRenderer() {
    setHorizontalAlignment(CENTER);
  }

  @Override
  protected void setValue(Object value) {
    // Unboxing throws on a null or non-Boolean value. The text is cleared so only the icon shows.
    setIcon(((Boolean)value).booleanValue() ? new ImageIcon(getClass().getResource("/com/jalrelix/arca/plaf/basic/resources/check.png")) : null);
    super.setValue("");
  }
}
