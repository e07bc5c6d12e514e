package com.jalrelix.arca.table.renderer;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Base dos renderizadores da JATable e o renderizador de Object.
 */
public class SimpleRenderer extends DefaultTableCellRenderer {
}
