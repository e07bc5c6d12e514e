/*
 * Mutable holder that pairs a column name with a colour. Neither value is checked, so either may
 * be null.
 */
package com.jalrelix.arca.table.renderer;

import java.awt.Color;

public class ColumnRender {

    private Color colorColumn;
    private String nameColumn;

    public ColumnRender(Color colorColumn, String nameColumn) {
        this.colorColumn = colorColumn;
        this.nameColumn = nameColumn;
    }

    public Color getColorColumn() {
        return colorColumn;
    }

    public void setColorColumn(Color colorColumn) {
        this.colorColumn = colorColumn;
    }

    public String getNameColumn() {
        return nameColumn;
    }

    public void setNameColumn(String nameColumn) {
        this.nameColumn = nameColumn;
    }
}
