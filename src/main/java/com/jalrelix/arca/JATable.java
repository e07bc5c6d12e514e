/*
 * Extends a SwingX table with class-based renderers, row striping, single selection and two popup
 * menus, and keeps each named table's column layout in a properties store. On a model change, a
 * named table first tries to restore its saved widths and then its column order; if nothing is
 * saved, it applies the constructor widths or 80 pixels per column and writes that layout. Once
 * loadColumnIndex sets isLoad, column moves and margin changes rewrite the entry. A column is
 * hidden by setting its minimum, preferred and maximum widths to 0, and every visibility test
 * reads those same three widths. Printing checks a registry value before building a JAWKRel with
 * the header text.
 */
package com.jalrelix.arca;

import com.jalrelix.arca.table.editor.BooleanEditor;
import com.jalrelix.arca.table.renderer.BooleanIconRenderer;
import com.jalrelix.arca.table.renderer.ButtonRenderer;
import com.jalrelix.arca.table.renderer.DateRenderer;
import com.jalrelix.arca.table.renderer.DoubleRenderer;
import com.jalrelix.arca.table.renderer.IconRenderer;
import com.jalrelix.arca.table.renderer.IntegerRenderer;
import com.jalrelix.arca.table.renderer.NumberRenderer;
import com.jalrelix.arca.table.renderer.SimpleRenderer;
import com.jalrelix.arca.util.ManipuladorProperties;
import com.jalrelix.arca.util.WinRegistry;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class JATable extends JXTable implements TableModelListener, TableColumnModelListener {
    /**
     * Built in init: white rows alternate with a light blue, and it is the only highlighter set.
     */
    private Highlighter simpleStriping = null;
    /**
     * Row popup shown by mouse() once addPopupSupport is called; callers fill it through
     * addPopupMenuItem and addPopupSeparator.
     */
    private JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Replaced with a fresh menu on every header popup trigger, so its items always match the
     * current columns.
     */
    private JPopupMenu popupColumn = new JPopupMenu();
    /**
     * Widths indexed by view column, used by tableChanged as the first layout when no saved entry
     * exists for this table.
     */
    private int[] columnPositions;
    protected static Border noFocusBorder = new EmptyBorder(0, 0, 0, 5);
    private ManipuladorProperties mp = new ManipuladorProperties();
    /**
     * Shared by layout entries (keyed by component name) and check box flags; every save writes
     * the whole set to table.properties in the working directory.
     */
    private Properties configSistema = mp.carregarPropriedades("");
    /**
     * Header text handed to JAWKRel by imprimir and invokeWKRel.
     */
    private String cabecalho = "";
    /**
     * Stays false until loadColumnIndex runs. While it is false, width and move events are not
     * saved, and each tableChanged tries to load again. With no saved entry, the first event saves
     * a default layout, and the next event finds that entry and loads it.
     */
    protected boolean isLoad = false;
    /**
     * Sort column and order remembered by activeSorteable(false) so a later activeSorteable(true)
     * can restore them.
     */
    private TableColumn lastTableColumnOrder = null;
    private SortOrder lastSortOrder = null;

    /**
     * Only stored here; it is read when a report is built.
     */
    public void setReportHeader(String cabecalho) {
        this.cabecalho = cabecalho;
    }

    public JATable() {
        init();
    }

    /**
     * The widths are used only on the first load of a table that has no saved entry.
     */
    public JATable(int[] columnPositions) {
        this.columnPositions = columnPositions;
        init();
    }

    private void init() {
        // JXTable picks a renderer by the column class the model reports, so JATableModel's types
        // decide which renderer draws each cell.
        setDefaultRenderer(Object.class, new SimpleRenderer());
        setDefaultRenderer(Integer.class, new IntegerRenderer());
        setDefaultRenderer(Number.class, new NumberRenderer());
        setDefaultRenderer(Double.class, new DoubleRenderer());
        setDefaultRenderer(Float.class, new DoubleRenderer());
        setDefaultRenderer(Boolean.class, new BooleanIconRenderer());
        setDefaultRenderer(Date.class, new DateRenderer());
        setDefaultRenderer(Icon.class, new IconRenderer());
        setDefaultRenderer(ImageIcon.class, new IconRenderer());
        setDefaultRenderer(Date.class, new DateRenderer());
        setDefaultRenderer(JButton.class, new ButtonRenderer());

        setDefaultEditor(Boolean.class, new BooleanEditor());

        setShowHorizontalLines(false);
        setShowVerticalLines(false);
        // With auto-resize off, columns keep their preferred pixel widths, which are exactly the
        // values saved and restored.
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Zero spacing with grid lines off lets cells and the striping run edge to edge.
        setIntercellSpacing(new Dimension(0, 0));
        setFillsViewportHeight(false);

        simpleStriping = HighlighterFactory.createAlternateStriping(Color.WHITE, new Color(243, 247, 251));
        setHighlighters(new Highlighter[] { simpleStriping });

        // A right click on the header opens the menu that shows and hides columns.
        getTableHeader().addMouseListener(new PopupListener());

        // Releasing the space bar moves focus to the next component.
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    transferFocus();
                }
            }
        });
    }

    /**
     * With false, the current sort column and order are saved and sorting is cleared; with true,
     * they are reapplied. For example, column "Nome" ascending, then false, shows the model order;
     * a later true sorts "Nome" ascending again. The saved column is never cleared, so every true
     * reapplies it.
     */
    public void activeSorteable(boolean value) {
        if (!value) {
            lastTableColumnOrder = getSortedColumn();
            if (lastTableColumnOrder != null) {
                lastSortOrder = getSortOrder(lastTableColumnOrder.getIdentifier());
            }
            resetSortOrder();
        } else if (lastTableColumnOrder != null) {
            setSortOrder(lastTableColumnOrder.getIdentifier(), lastSortOrder);
        }
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        // The superclass runs first so the columns hold their new widths before they are written
        // out.
        super.columnMarginChanged(e);
        if (isLoad) {
            saveColumnPosition();
        }
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
        // Saving on each move records the new view index of every column.
        super.columnMoved(e);
        if (isLoad) {
            saveColumnPosition();
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Unnamed tables skip persistence entirely, because the component name is the properties
        // key.
        super.tableChanged(e);
        if (getName() == null) {
            return;
        }
        // Example with no entry for "tblX" and two columns "Id" and "Nome": both get width 80, and
        // the saved value is "Id,0,80;Nome,1,80;".
        if (!isLoad && !loadProperties()) {
            if (columnPositions != null) {
                ajustarTable(columnPositions);
            } else {
                int[] widths = new int[getModel().getColumnCount()];
                for (int i = 0; i < widths.length; i++) {
                    widths[i] = 80;
                }
                ajustarTable(widths);
            }
            saveColumnPosition();
        }
    }

    /**
     * Returns true only when the name has an entry. Widths are applied before order, so moveColumn
     * carries each column with its restored width.
     */
    private boolean loadProperties() {
        if (getName() != null && configSistema.getProperty(getName()) != null) {
            loadColumnPosition();
            loadColumnIndex();
            return true;
        }
        return false;
    }

    public JPopupMenu getPopup() {
        return popupMenu;
    }

    /**
     * Each call adds another listener; exceptions from showing the menu are only printed.
     */
    public void addPopupSupport() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    mouse(e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void addPopupMenuItem(JMenuItem item, int index) {
        popupMenu.add(item, index);
    }

    public void addPopupSeparator() {
        popupMenu.addSeparator();
    }

    /**
     * Writes the flag into the same store as the layouts and rewrites the whole file, so a key
     * equal to a table name would replace that table's layout.
     */
    public void setCheckedBox(String comboBoxName, boolean value) {
        FileOutputStream out = null;
        try {
            configSistema.setProperty(comboBoxName, Boolean.toString(value));
            out = new FileOutputStream("table.properties");
            configSistema.store(out, "Arquivo de Propriedades");
            out.close();
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new ArrayIndexOutOfBoundsException("Erro ao realizar o método saveColumnPosition()!!!");
        } catch (IOException ex) {
            Logger.getLogger(JATable.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * A missing key gives parseBoolean(null), which returns false.
     */
    public boolean getCheckedBox(String comboBoxName) {
        return Boolean.parseBoolean(configSistema.getProperty(comboBoxName));
    }

    /**
     * One check item per view column, labelled with the column identifier and ticked when its
     * preferred width is nonzero. Clicking a hidden column's item restores it at width 50 with a
     * maximum of 500; clicking a shown column's item hides it.
     */
    private void showColumnMenu(MouseEvent e) throws Exception {
        JCheckBoxMenuItem[] menuItem = new JCheckBoxMenuItem[getColumnCount()];
        popupColumn = new JPopupMenu();
        for (int i = 0; i < getColumnCount(); i++) {
            // filling the col array for the popup menu on the fly
            final TableColumn column = getColumnModel().getColumn(i);
            menuItem[i] = new JCheckBoxMenuItem(column.getIdentifier().toString());
            if (column.getPreferredWidth() != 0) {
                menuItem[i].setSelected(true);
            }
            menuItem[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (column.getPreferredWidth() == 0) {
                        // The maximum goes first: a minimum is clamped to the maximum, still 0.
                        column.setMaxWidth(500);
                        column.setMinWidth(50);
                        column.setPreferredWidth(50);
                    } else {
                        eraseColumn(column.getIdentifier());
                    }
                }
            });
            popupColumn.add(menuItem[i]);
        }

        // The menu is rebuilt on any popup trigger but shown only for the right button.
        if (e.getButton() == MouseEvent.BUTTON3) {
            popupColumn.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Each entry is "identifier,viewIndex,width". A width of 0 hides the column; otherwise the
     * column moves to the saved index. Entries are saved in ascending view order, so placing each
     * one at its index leaves the columns already placed before it undisturbed. Example:
     * "Id,0,60;Nome,1,120;" moves Id to 0 and then Nome to 1.
     */
    public boolean loadColumnIndex() {
        isLoad = true;
        try {
            try {
                String[] columns = configSistema.getProperty(getName()).split(";");
                for (String entry : columns) {
                    String[] col = entry.split(",");
                    TableColumn column = getColumnModel().getColumn(getColumnModel().getColumnIndex(col[0]));
                    if (Integer.parseInt(col[2]) == 0) {
                        eraseColumn(column.getIdentifier());
                    } else {
                        moveColumn(getColumnModel().getColumnIndex(column.getIdentifier()), Integer.parseInt(col[1]));
                    }
                }
                return true;
            } catch (ArrayIndexOutOfBoundsException ex) {
                throw new ArrayIndexOutOfBoundsException("Erro grave no método loadColumnIndex() JATable!!!");
            }
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Sets preferred widths only. Hidden columns get width 0 here, and loadColumnIndex then hides
     * them completely.
     */
    private void loadColumnPosition() {
        try {
            String[] columns = configSistema.getProperty(getName()).split(";");
            for (String entry : columns) {
                String[] col = entry.split(",");
                TableColumn column = getColumnModel().getColumn(getColumnModel().getColumnIndex(col[0]));
                column.setPreferredWidth(Integer.parseInt(col[2]));
            }
        } catch (IllegalArgumentException ex) {
            configSistema.remove(getName());
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new ArrayIndexOutOfBoundsException("Erro grave no método loadColumnPosition()!!!");
        }
    }

    /**
     * Writes one "identifier,viewIndex,preferredWidth;" entry per view column. For example, Id at
     * 60 and Nome at 120 give "Id,0,60;Nome,1,120;". Identifiers must not contain ',' or ';',
     * because the loaders split on those characters. Returns false when the table has no name or
     * the file cannot be written.
     */
    private boolean saveColumnPosition() {
        if (getName() == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            String layout = "";
            for (int i = 0; i < getColumnCount(); i++) {
                TableColumn column = getColumnModel().getColumn(i);
                layout += column.getIdentifier() + "," + i + "," + column.getPreferredWidth() + ";";
            }
            configSistema.setProperty(getName(), layout);
            out = new FileOutputStream("table.properties");
            configSistema.store(out, "Arquivo de Propriedades");
            out.close();
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new ArrayIndexOutOfBoundsException("Erro ao realizar o método saveColumnPosition()!!!");
        } catch (IOException ex) {
            Logger.getLogger(JATable.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;
    }

    /**
     * Hidden columns stay in the column model, so they still count in getColumnCount and keep
     * their view index in saved layouts.
     */
    public void eraseColumns(Object[] columns) {
        for (Object identifier : columns) {
            getColumn(identifier).setMinWidth(0);
            getColumn(identifier).setPreferredWidth(0);
            getColumn(identifier).setMaxWidth(0);
        }
    }

    /**
     * All three widths become 0, which is the state that countVisibleColumns and isVisibleColumn
     * treat as hidden.
     */
    public void eraseColumn(Object column) {
        getColumn(column).setMinWidth(0);
        getColumn(column).setPreferredWidth(0);
        getColumn(column).setMaxWidth(0);
    }

    /**
     * A column counts as visible only when its minimum, preferred and maximum widths are all
     * nonzero.
     */
    private int countVisibleColumns() {
        int count = 0;
        for (int i = 0; i < getColumnCount(); i++) {
            final TableColumn column = getColumnModel().getColumn(i);
            if (column.getMinWidth() != 0 && column.getPreferredWidth() != 0 && column.getMaxWidth() != 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sizes the array with the same test used in the loop, so index never runs past its end. The
     * identifiers come back in view order.
     */
    public Object[] getVisibleColumns() {
        int numColumnsVisibles = countVisibleColumns();
        int index = 0;
        Object[] columns = new Object[numColumnsVisibles];
        for (int i = 0; i < getColumnCount(); i++) {
            final TableColumn column = getColumnModel().getColumn(i);
            if (column.getMinWidth() != 0 && column.getPreferredWidth() != 0 && column.getMaxWidth() != 0) {
                columns[index++] = column.getIdentifier();
            }
        }
        return columns;
    }

    /**
     * An unknown identifier makes getColumnIndex throw IllegalArgumentException.
     */
    public boolean isVisibleColumn(Object identifier) {
        TableColumn column = getColumnModel().getColumn(getColumnModel().getColumnIndex(identifier));
        if (column.getMinWidth() != 0 && column.getPreferredWidth() != 0 && column.getMaxWidth() != 0) {
            return true;
        }

        return false;
    }

    /**
     * Works like ajustarTable and then saves the layout. Extra columns beyond the array are
     * hidden, and extra array entries are ignored. For example, {60, 0} on three columns gives the
     * first column width 60 and hides the second and third.
     */
    public void setColumnPreferredWidth(int[] tamCol) {
        try {
            for (int i = 0; i < getColumnCount(); i++) {
                final TableColumn column = getColumnModel().getColumn(i);
                if (i >= tamCol.length) {
                    eraseColumn(getColumnModel().getColumn(i).getIdentifier());
                } else if (tamCol[i] == 0) {
                    eraseColumn(getColumnModel().getColumn(i).getIdentifier());
                } else {
                    column.setPreferredWidth(tamCol[i]);
                    column.setWidth(tamCol[i]);
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new ArrayIndexOutOfBoundsException("Erro ao realizar o método ajustarTable: verifique o total de colunas.");
        }
        saveColumnPosition();
    }

    /**
     * Does not save; tableChanged calls saveColumnPosition right after using it.
     */
    public void ajustarTable(int[] tamCol) {
        try {
            for (int i = 0; i < getColumnCount(); i++) {
                final TableColumn column = getColumnModel().getColumn(i);
                if (i >= tamCol.length) {
                    eraseColumn(getColumnModel().getColumn(i).getIdentifier());
                } else if (tamCol[i] == 0) {
                    eraseColumn(getColumnModel().getColumn(i).getIdentifier());
                } else {
                    column.setPreferredWidth(tamCol[i]);
                    column.setWidth(tamCol[i]);
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new ArrayIndexOutOfBoundsException("Erro ao realizar o método ajustarTable: verifique o total de colunas.");
        }
    }

    /**
     * View indices are converted to model indices so that the write reaches the intended cell when
     * rows are sorted or columns are moved.
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
        int iColumn = convertColumnIndexToModel(column);
        int iRow = convertRowIndexToModel(row);
        dataModel.setValueAt(aValue, iRow, iColumn);
    }

    /**
     * The check requires the exact DefaultTableModel class. A subclass such as JATableModel goes
     * to the second branch, which only fires a deletion event for that row. The index is passed
     * without conversion from view to model.
     */
    @Deprecated
    public boolean removeRow(int line) {
        try {
            if (getModel().getClass().equals(DefaultTableModel.class)) {
                ((DefaultTableModel) getModel()).removeRow(line);
            } else {
                ((AbstractTableModel) getModel()).fireTableRowsDeleted(line, line);
            }
            this.repaint();
            return true;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * Sets the row count of a DefaultTableModel to 0; a model of another type fails the cast.
     */
    @Deprecated
    public boolean clear() {
        try {
            ((DefaultTableModel) getModel()).setNumRows(0);
            this.repaint();
            return true;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * The identifier is resolved to a view index and then converted, like the row, to model
     * coordinates before the read.
     */
    @Deprecated
    public Object getValueAt(int row, String column) {
        int indexColumn = -1;
        try {
            if (columnModel.getColumnIndex(column) >= 0) {
                indexColumn = columnModel.getColumnIndex(column);
            }
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Coluna '" + column + "' não existe na tabela.");
        }
        return getModel().getValueAt(convertRowIndexToModel(row), convertColumnIndexToModel(indexColumn));
    }

    @Deprecated
    public void setValueAtX(Object aValue, int line) {
        // Each @Coluna field is copied into the column whose identifier equals its nome(). For
        // example, a field annotated nome="Nome" holding "Ana" goes to the model cell in column
        // "Nome" of that view row.
        Class classe = aValue.getClass();
        Field[] fields = classe.getDeclaredFields();
        for (Field field : fields) {
            // only fields mapped to a column are copied
            if (!field.isAnnotationPresent(Coluna.class)) {
                continue;
            }
            try {
                field.setAccessible(true);
                // getColumnIndex throws IllegalArgumentException for an unknown name, which is
                // rethrown with the column name.
                getModel().setValueAt(field.get(aValue), convertRowIndexToModel(line), convertColumnIndexToModel(columnModel.getColumnIndex(field.getAnnotation(Coluna.class).nome())));
            } catch (IllegalAccessException ex) {
                System.out.print(ex.getMessage());
            } catch (IllegalArgumentException ex) {
                throw new IllegalArgumentException("Coluna '" + field.getAnnotation(Coluna.class).nome() + "' não existe na tabela.", ex);
            }
        }
    }

    /**
     * The reverse of setValueAtX: each annotated field of obj is filled from the matching cell,
     * and the same object is returned.
     */
    @Deprecated
    public Object getValueAtX(int row, Object obj) {
        Class classe = obj.getClass();
        Field[] fields = classe.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(Coluna.class)) {
                try {
                    field.setAccessible(true);
                    field.set(obj, getModel().getValueAt(convertRowIndexToModel(row), convertColumnIndexToModel(columnModel.getColumnIndex(field.getAnnotation(Coluna.class).nome()))));
                } catch (IllegalArgumentException ex) {
                    throw new IllegalArgumentException("Não foi encontrado " + columnModel.getColumnIndex(field.getAnnotation(Coluna.class).nome()) + " o identicador para a coluna");
                } catch (IllegalAccessException ex) {
                    System.out.println(ex.getMessage());
                }
            }
        }
        return obj;
    }

    /**
     * Adds an "Imprimir..." item to the row popup that builds a report through invokeWKRel.
     */
    private void addWKRel() {
        JMenuItem item1 = null;
        if (consultaRegistro("Software\\SGT", "RadarPath")) {
            if (item1 == null) {
                item1 = new JMenuItem("Imprimir...");
            }
        }
        item1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                invokeWKRel();
            }
        });
        popupMenu.add(item1);
    }

    private boolean consultaRegistro(String path, String key) {
        String value = null;
        try {
            // The value is read under HKEY_LOCAL_MACHINE. If it is missing, the key is
            // created and the user is asked for a viewer file; when the user declines, "FALSE" is
            // stored so later calls do not ask again.
            value = WinRegistry.readString(WinRegistry.HKEY_LOCAL_MACHINE, path, key);
            if (value == null) {
                WinRegistry.createKey(WinRegistry.HKEY_LOCAL_MACHINE, path);
                if (JOptionPane.showConfirmDialog(null, "Deseja configurar o caminho do visualizador de relatórios?") == JOptionPane.OK_OPTION) {
                    JFileChooser fc = new JFileChooser();
                    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                        value = fc.getSelectedFile().getAbsolutePath();
                        WinRegistry.writeStringValue(WinRegistry.HKEY_LOCAL_MACHINE, path, key, value);
                    }
                } else {
                    WinRegistry.writeStringValue(WinRegistry.HKEY_LOCAL_MACHINE, path, key, "FALSE");
                }
            }
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(JATable.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(JATable.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(JATable.class.getName()).log(Level.SEVERE, null, ex);
        }
        // A viewer chosen just now counts at once; a cancelled file dialog leaves value null. When
        // the read itself fails, value stays null and this returns false.
        if (value == null || value.equals("FALSE")) {
            return false;
        }
        return true;
    }

    /**
     * Only the right button opens the row menu, at the click point.
     */
    private void mouse(MouseEvent e) throws Exception {
        if (e.getButton() == MouseEvent.BUTTON3) {
            popupMenu.show(this, e.getX(), e.getY());
        }
    }

    /**
     * Returns true only after the registry check passes and the report object has been created.
     */
    public boolean imprimir() throws Exception {
        if (consultaRegistro("Software\\SGT", "RadarPath")) {
            new JAWKRel(this, cabecalho);
            return true;
        }
        return false;
    }

    private void invokeWKRel() {
        new JAWKRel(this, cabecalho);
    }

    /**
     * Listens on both press and release because platforms differ in which of the two events
     * reports isPopupTrigger.
     */
    class PopupListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            showPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            showPopup(e);
        }

        private void showPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                try {
                    showColumnMenu(e);
                } catch (Exception ex) {
                    Logger.getLogger(JATable.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Read at runtime by reflection: JATableModel builds columns from annotated fields, and the X
     * methods map fields to columns by identifier.
     */
    @Retention(value = RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Coluna {
        /**
         * Column identifier, matched exactly against TableColumn identifiers.
         */
        public String nome() default "";

        /**
         * Returned by JATableModel.getColumnClass, so it selects the renderer.
         */
        public Class tipo() default Object.class;

        public boolean visible() default true;
    }
}
