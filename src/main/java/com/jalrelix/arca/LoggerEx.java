/*
 * Writes a Throwable to the class logger and shows it in a SwingX error dialog with no parent. The
 * short form fills in level SEVERE, the title "Erro", the exception's message, and an empty
 * solution and details.
 */
package com.jalrelix.arca;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;

/**
 * Registra a falha no java.util.logging e a mostra ao usuário numa janela de erro.
 */
public class LoggerEx {

    private static final Logger LOGGER = Logger.getLogger(LoggerEx.class.getName());

    public static void log(Throwable ex) {
        // ex must not be null. A null message appears as the text "null" in the log line.
        log(Level.SEVERE, "Erro", ex.getMessage(), "", "", ex);
    }

    public static void log(Level nivel, String titulo, String mensagem, String solucao, String detalhes, Throwable ex) {
        LOGGER.log(nivel, titulo + ": " + mensagem, ex);
        // The solution text is added after a blank line only when it is non-empty. solucao and
        // detalhes must not be null because isEmpty is called on them.
        String texto = "<html>" + mensagem + (solucao.isEmpty() ? "" : "<br><br>" + solucao) + "</html>";
        JXErrorPane.showDialog(null, new ErrorInfo(titulo, texto, detalhes.isEmpty() ? null : detalhes,
                null, ex, nivel, null));
    }
}
