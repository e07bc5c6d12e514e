package com.jalrelix.arca.event;

public interface ISelecao {
	
	public void selecionarObjeto(Object id, String extendObjeto);
	
}
