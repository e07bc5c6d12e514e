/*
 * Split pane with no border and a 3-pixel borderless divider, reached through a cast that expects
 * a BasicSplitPaneUI.
 */
package com.jalrelix.arca;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class JASplitPane extends JSplitPane {

    public JASplitPane() {
        super();
        setBorder(null);
        setDividerSize(3);
        BasicSplitPaneDivider divider = ((BasicSplitPaneUI)this.getUI()).getDivider();
        if (divider != null) {
            divider.setBorder(null);
        }
    }
}
