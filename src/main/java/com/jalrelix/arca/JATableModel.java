/*
 * Table model whose column classes come from a types array, either passed in or built from a
 * sample object's @Coluna fields, which then supply both the column names and the classes. Only
 * the column whose name is "<html><b>Seleção</b></html>" can be edited.
 */
package com.jalrelix.arca;

import java.lang.reflect.Field;

import javax.swing.table.DefaultTableModel;

public class JATableModel extends DefaultTableModel {
	Class[] types;

	/**
	 * types must hold one class per column, because getColumnClass indexes it directly.
	 */
	public JATableModel(String[] columnNames, int rowCount, Class[] types) {
		super(columnNames, rowCount);
		this.types = types;

	}

	public JATableModel(Object obj, int rowCount) {

		initColumns(obj, rowCount);
	}

	/**
	 * Counts the annotated fields first so both arrays can be sized exactly, then fills them in
	 * getDeclaredFields order, which the JVM does not guarantee.
	 */
	private void initColumns(Object obj, int rowCount) {
		Class clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		int count = 0;
		for (Field field : fields) {
			// Only @Coluna fields become columns.
			if (field.getAnnotation(JATable.Coluna.class) != null) {
				count++;
			}
		}

		String[] names = new String[count];
		Class[] columnTypes = new Class[count];
		int index = 0;
		for (Field field : fields) {
			if (field.getAnnotation(JATable.Coluna.class) != null) {
				columnTypes[index] = field.getAnnotation(
						JATable.Coluna.class).tipo();
				names[index++] = field.getAnnotation(JATable.Coluna.class)
						.nome();
			}
		}
		setColumnIdentifiers(names);
		setRowCount(rowCount);

		this.types = columnTypes;
	}

	@Override
	public Class getColumnClass(int columnIndex) {

		return types[columnIndex];

	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// An exact string match on the column name, so every row of that column is editable and
		// all other cells are read-only.
		if (this.getColumnName(columnIndex).equals( "<html><b>Seleção</b></html>"))
			return true;
		else
			return false;

	}

	@Override
	public void setNumRows(int rowCount) {
		super.setNumRows(rowCount);
	}

	@Override
	public void addRow(Object... rowData) {
		super.addRow(rowData);
	}

	@Override
	public void removeRow(int row) {
		super.removeRow(row);
	}

}
