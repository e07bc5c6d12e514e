package com.jalrelix.arca.util;

public class StringUtils {

    /**
     * Acrescenta o preenchimento à direita até o texto ter o tamanho dado.
     */
    public static String rpad(String texto, String preenchimento, int tamanho) {
        StringBuilder resultado = new StringBuilder(texto);
        // Text that is already long enough is returned as is. A multi-character fill can
        // overshoot, e.g. ("ab", "xy", 3) gives "abxy".
        while (resultado.length() < tamanho) {
            resultado.append(preenchimento);
        }
        return resultado.toString();
    }
}
