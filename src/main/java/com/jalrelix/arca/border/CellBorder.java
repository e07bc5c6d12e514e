/*
 * Declares getting and setting a border for every cell or one cell.
 */
package com.jalrelix.arca.border;

import javax.swing.border.Border;

public interface CellBorder {

    public void setBorder(Border border);
    public void setBorder(Border border, int row, int column);
    public Border getBorder(int row, int column);
    public Border getBorder();

}
