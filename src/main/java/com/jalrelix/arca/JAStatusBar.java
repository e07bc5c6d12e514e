package com.jalrelix.arca;

import com.jalrelix.arca.plaf.windows.WindowsStatusBarUI;

import org.jdesktop.swingx.JXStatusBar;

public class JAStatusBar extends JXStatusBar {
    private boolean filtroAtivo = false;

    public JAStatusBar() {
        super();
        // Always installs the Windows status bar UI, whatever the current look and feel.
        setUI(new WindowsStatusBarUI());
    }
}
