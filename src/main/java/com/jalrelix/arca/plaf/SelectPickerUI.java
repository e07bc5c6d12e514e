package com.jalrelix.arca.plaf;

import java.beans.PropertyVetoException;

import javax.swing.plaf.ComponentUI;

public abstract class SelectPickerUI extends ComponentUI {

    /**
     * Returns the baseline.
     *
     * @see javax.swing.JComponent#getBaseline(int, int)
     */
    public int getBaseline(int width, int height) {
        // Returning -1 tells layouts that the component has no baseline.
        return -1;
    }

    /**
     * @param inString the value to convert
     *
     * @return A String representation of <code>inString</code> that should
     * be used for editing
     */
    public abstract String getValue(String inString)throws PropertyVetoException;
}
