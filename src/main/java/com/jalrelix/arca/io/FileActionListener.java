package com.jalrelix.arca.io;

import java.io.File;
import java.util.EventListener;

/**
 * Interface de eventos para DirPooling para consumo dos eventos
 */
public interface FileActionListener extends EventListener {
	
	/**
	 * Função realiza o tratamento de arquivos de um diretorio equivalente
	 * 
	 * @param arquivos Lista de arquivos
	 */
	public void peekPerformed(File[] arquivos);
}
