/*
 * Declares a callback that receives a selected object with a string id.
 */
package com.jalrelix.arca.event;

public interface ISelecao {
	
	public void selecionarObjeto(Object objeto, String id);
	
}
