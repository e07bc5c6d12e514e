package com.jalrelix.arca.auth;

/**
 * ROT47 sobre o ASCII imprimível (! a ~): aplicado duas vezes devolve o texto. A chave não é usada.
 */
public class Rot47PasswordEncoder {

    public String encodePassword(String senha, String chave) {
        StringBuilder resultado = new StringBuilder(senha.length());
        for (char c : senha.toCharArray()) {
            // Shifts by 47 within the 94 printable characters, e.g. 'A' (65) gives 33 + (32 + 47)
            // % 94 = 112, 'p'.
            resultado.append(c >= 33 && c <= 126 ? (char) (33 + (c - 33 + 47) % 94) : c);
        }
        return resultado.toString();
    }

    public String decodePassword(String senha, String chave) {
        return encodePassword(senha, chave);
    }
}
