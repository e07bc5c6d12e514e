/*
 * SwingX status bar that installs the Windows status-bar UI at construction, whatever look and
 * feel is active.
 */
package com.jalrelix.arca;

import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.plaf.windows.WindowsStatusBarUI;

public class JAStatusBar extends JXStatusBar {
    private boolean filtroAtivo = false;

    public JAStatusBar() {
        super();
        setUI(new WindowsStatusBarUI());
    }
}
