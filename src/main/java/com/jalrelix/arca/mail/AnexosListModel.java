/*
 * Swing list model over a list the caller supplies, showing each attachment by its file name. The
 * add methods change that list and fire matching interval events so views refresh.
 */
package com.jalrelix.arca.mail;

import java.util.List;

import javax.swing.AbstractListModel;

public class AnexosListModel extends AbstractListModel{

	private List<Anexo> anexos;

	public AnexosListModel(List anexos) {
		this.anexos = anexos;
	}

	public void addAll(List e){
		anexos.addAll(e);
		// The new items sit at the tail. With 2 existing and 3 added, the size becomes 5, so the
		// interval is 2 to 4.
		fireIntervalAdded(e, anexos.size() - e.size(), anexos.size() -1 );
	}

	public void fireDataChanged(){
		fireContentsChanged(anexos, 0 , anexos.size() -1);
	}

	public void add(Anexo e){
		anexos.add(e);
		fireIntervalAdded(e, anexos.size() - 1, anexos.size() - 1);
	}

	public List<Anexo> getData(){
		return anexos;
	}

	public int getSize() {
		return anexos.size();
	}

	@Override
	public Object getElementAt(int index) {
		return anexos.get(index).getName();
	}
}
