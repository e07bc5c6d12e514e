/*
 * Saves a HibernateConfig to a text file of key=value lines and loads one back. salvar writes six
 * lines: usuario, senha, servidor, porta, tipoBanco and baseDados. carregar reads the file and
 * sets each known key on a new HibernateConfig. The password is stored as its bytes in decimal,
 * each followed by I, and is decoded on load. Any exception in either direction is rethrown
 * wrapped in a RuntimeException.
 */
package com.jalrelix.arca.hibernate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class ManipuladorConfig {
    
    public void salvar(HibernateConfig config, File arquivo) {
        try {
            String texto = obterString(config);
            gravarArquivo(arquivo, texto);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public HibernateConfig carregar(File arquivo) {
        try {
            String arq = lerArquivo(arquivo);
            return recuperarConfig(arq);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private String obterString(HibernateConfig config) {
        StringBuilder texto = new StringBuilder();
        texto.append("usuario=");
        texto.append(config.getUsuario());
        texto.append("\n");
        texto.append("senha=");
        texto.append(cifrar(config.getSenha()));
        texto.append("\n");
        texto.append("servidor=");
        texto.append(config.getServidor());
        texto.append("\n");
        texto.append("porta=");
        texto.append(config.getPorta());
        texto.append("\n");
        texto.append("tipoBanco=");
        // The database is stored by its display name, for example MySQL, not by its dialect.
        texto.append(config.getTipoBanco().getName());
        texto.append("\n");
        texto.append("baseDados=");
        texto.append(config.getNomeBanco());
        texto.append("\n");
        return texto.toString();
    }

    /**
     * Each byte of getBytes in the default charset is written as a signed decimal and then I. For
     * example, "ab" gives 97I98I.
     */
    private String cifrar(String word) {
        byte[] bytes = word.getBytes();
        StringBuilder cifrada = new StringBuilder();
        for (byte b : bytes) {
            cifrada.append(b);
            cifrada.append("I");
        }
        return cifrada.toString();
    }

    private String decifrar(String word) {
        // Without this check, splitting "" yields one empty piece, and Byte.parseByte would throw
        // on it.
        if (word.isEmpty()) {
            return "";
        }
        // split drops the trailing empty piece after the last I, so 97I98I gives the two values 97
        // and 98. These are rebuilt with the default charset.
        String[] separados = word.split("I");
        byte[] b = new byte[separados.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = Byte.parseByte(separados[i]);
        }
        return new String(b);
    }

    private void gravarArquivo(File arquivo, String texto) throws IOException {
        FileWriter writer = new FileWriter(arquivo);
        PrintWriter saida = new PrintWriter(writer);
        saida.print(texto);
        saida.close();
        writer.close();
    }

    private String lerArquivo(File arquivo) throws IOException {
        StringBuilder arquivoString = new StringBuilder();
        FileReader reader = new FileReader(arquivo);
        BufferedReader leitor = new BufferedReader(reader);
        String linha = null;
        try {
            while ((linha = leitor.readLine()) != null) {
                // readLine strips \n or \r\n, and a single \n is appended instead, so
                // recuperarConfig can split on \n alone.
                arquivoString.append(linha);
                arquivoString.append("\n");
            }
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps, even when reading
            // fails.
            leitor.close();
        }
        return arquivoString.toString();
    }

    private HibernateConfig recuperarConfig(String config) {
        HibernateConfig hConfig = new HibernateConfig();
        // split drops the empty piece after the final newline. An empty line in the middle gives
        // an empty key that matches nothing and is skipped.
        String[] propriedades = config.split("\n");
        for (String s : propriedades) {
            // A limit of 2 keeps any later = inside the value, so servidor=a=b stores a=b. Keys
            // not listed below are ignored.
            String[] prop = s.split("=", 2);
            if (prop[0].equals("usuario")) {
                hConfig.setUsuario(prop[1]);
            } else if (prop[0].equals("senha")) {
                hConfig.setSenha(decifrar(prop[1]));
            } else if (prop[0].equals("servidor")) {
                hConfig.setServidor(prop[1]);
            } else if (prop[0].equals("porta")) {
                hConfig.setPorta(prop[1]);
            } else if (prop[0].equals("tipoBanco")) {
                hConfig.setTipoBancoPorNome(prop[1]);
            } else if (prop[0].equals("baseDados")) {
                hConfig.setNomeBanco(prop[1]);
            }
        }
        return hConfig;
    }
}
