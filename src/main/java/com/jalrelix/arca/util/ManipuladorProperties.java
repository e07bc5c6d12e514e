package com.jalrelix.arca.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ManipuladorProperties {

    /**
     * Lê o "table.properties" da pasta dada ("" é a pasta de trabalho). Sem o arquivo, as
     * propriedades vêm vazias.
     */
    public Properties carregarPropriedades(String caminho) {
        Properties propriedades = new Properties();
        // The path is joined as text and must end with a separator. "conf/" reads
        // "conf/table.properties", but "conf" reads "conftable.properties".
        File arquivo = new File(caminho + "table.properties");
        if (arquivo.isFile()) {
            try (InputStream in = new FileInputStream(arquivo)) {
                propriedades.load(in);
            } catch (IOException ex) {
                // A read failure surfaces unchecked.
                throw new RuntimeException(ex);
            }
        }
        return propriedades;
    }
}
