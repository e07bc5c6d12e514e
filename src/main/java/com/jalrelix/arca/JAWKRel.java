package com.jalrelix.arca;

import com.jalrelix.arca.util.WinRegistry;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;

/**
 * The table's report: the visible columns and the rows, in view order and as the table's renderers
 * show them (the table's own text where a renderer shows none), written to a temporary HTML file
 * that is handed to the report viewer kept in the registry (Software\SGT, RadarPath).
 */
public class JAWKRel {

    /**
     * Any failure here is only logged, and the caller gets no exception. This covers the registry,
     * the temporary file and the viewer.
     */
    public JAWKRel(JATable tabela, String cabecalho) {
        try {
            // When the key or value is missing this is null, and ProcessBuilder.start then throws
            // into the catch.
            String visualizador = WinRegistry.readString(WinRegistry.HKEY_LOCAL_MACHINE, "Software\\SGT", "RadarPath");
            // The file name is "relatorio", then random characters, then ".html".
            File relatorio = File.createTempFile("relatorio", ".html");
            escrever(tabela, cabecalho, relatorio);
            // The viewer gets the file's absolute path as its only argument.
            new ProcessBuilder(visualizador, relatorio.getAbsolutePath()).start();
        } catch (Exception ex) {
            Logger.getLogger(JAWKRel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void escrever(JATable tabela, String cabecalho, File relatorio) throws IOException {
        Object[] colunas = tabela.getVisibleColumns();
        try (PrintWriter out = new PrintWriter(relatorio, StandardCharsets.UTF_8)) {
            out.println("<html><head><meta charset=\"UTF-8\"><title>" + cabecalho + "</title></head><body>");
            out.println("<h1>" + cabecalho + "</h1>");
            out.println("<table border=\"1\"><tr>");
            for (Object coluna : colunas) {
                out.println("<th>" + coluna + "</th>");
            }
            out.println("</tr>");
            for (int linha = 0; linha < tabela.getRowCount(); linha++) {
                out.println("<tr>");
                for (Object coluna : colunas) {
                    // The identifier maps to the current view index, so moved columns keep their
                    // on-screen order.
                    int c = tabela.getColumnModel().getColumnIndex(coluna);
                    Component celula = tabela.prepareRenderer(tabela.getCellRenderer(linha, c), linha, c);
                    // A renderer that is not a JLabel, such as a JCheckBox, gives no text here.
                    String texto = celula instanceof JLabel ? ((JLabel) celula).getText() : null;
                    out.println("<td>" + (texto == null || texto.isEmpty() ? tabela.getStringAt(linha, c) : texto) + "</td>");
                }
                out.println("</tr>");
            }
            out.println("</table></body></html>");
        }
    }
}
