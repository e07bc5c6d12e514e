/*
 * Reads and writes registry strings by calling the private native methods of the Preferences root
 * class through reflection. Each operation picks the root from hkey, opens or creates the key, and
 * gets back an array holding the handle at index 0 and an error code at index 1. It checks the
 * code, makes its call, then closes the handle. Names and data are passed as zero-terminated
 * ISO-8859-1 bytes.
 */
package com.jalrelix.arca.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.prefs.Preferences;

/**
 * Acesso ao registro do Windows pelos métodos de registro da classe de Preferences.systemRoot()
 * (HKEY_LOCAL_MACHINE) e de Preferences.userRoot() (HKEY_CURRENT_USER). No JDK 17 a JVM precisa de
 * --add-opens java.prefs/java.util.prefs=ALL-UNNAMED.
 */
public class WinRegistry {

    /**
     * Each constant is used both to pick the Preferences root and as the key handle passed to the
     * native open and create calls.
     */
    public static final int HKEY_CURRENT_USER = 0x80000001;
    public static final int HKEY_LOCAL_MACHINE = 0x80000002;
    private static final int ERROR_SUCCESS = 0;
    /**
     * readString opens keys with KEY_READ and writeStringValue opens them with KEY_ALL_ACCESS.
     */
    private static final int KEY_READ = 0x20019;
    private static final int KEY_ALL_ACCESS = 0xf003f;

    /**
     * O valor da chave, ou null quando a chave ou o valor não existem.
     */
    public static String readString(int hkey, String chave, String valor)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        Preferences raiz = raiz(hkey);
        long[] handle = (long[]) metodo(raiz, "WindowsRegOpenKey", long.class, byte[].class, int.class)
                .invoke(raiz, (long) hkey, bytes(chave), KEY_READ);
        if (handle[1] != ERROR_SUCCESS) {
            // When the open fails, no handle was returned, so there is nothing to close. A missing
            // key gives null.
            return null;
        }
        byte[] dado = (byte[]) metodo(raiz, "WindowsRegQueryValueEx", long.class, byte[].class)
                .invoke(raiz, handle[0], bytes(valor));
        // The handle is closed before the data is converted, so the conversion step cannot leave
        // it open.
        fechar(raiz, handle[0]);
        // The stored data ends with a zero byte, and length - 1 drops it. "abc" comes back as 4
        // bytes and gives 3 characters.
        return dado == null ? null : new String(dado, 0, dado.length - 1, StandardCharsets.ISO_8859_1);
    }

    public static void createKey(int hkey, String chave)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        Preferences raiz = raiz(hkey);
        long[] handle = (long[]) metodo(raiz, "WindowsRegCreateKeyEx", long.class, byte[].class)
                .invoke(raiz, (long) hkey, bytes(chave));
        if (handle[1] != ERROR_SUCCESS) {
            // The error code goes into the message, and the handle is not closed because the
            // create failed.
            throw new IllegalArgumentException("erro " + handle[1] + " ao criar a chave " + chave);
        }
        fechar(raiz, handle[0]);
    }

    public static void writeStringValue(int hkey, String chave, String valor, String dado)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        Preferences raiz = raiz(hkey);
        long[] handle = (long[]) metodo(raiz, "WindowsRegOpenKey", long.class, byte[].class, int.class)
                .invoke(raiz, (long) hkey, bytes(chave), KEY_ALL_ACCESS);
        if (handle[1] != ERROR_SUCCESS) {
            throw new IllegalArgumentException("erro " + handle[1] + " ao abrir a chave " + chave);
        }
        metodo(raiz, "WindowsRegSetValueEx", long.class, byte[].class, byte[].class)
                .invoke(raiz, handle[0], bytes(valor), bytes(dado));
        fechar(raiz, handle[0]);
    }

    /**
     * Only the two named roots are accepted, and any other hkey throws IllegalArgumentException.
     */
    private static Preferences raiz(int hkey) {
        if (hkey == HKEY_LOCAL_MACHINE) {
            return Preferences.systemRoot();
        } else if (hkey == HKEY_CURRENT_USER) {
            return Preferences.userRoot();
        }
        throw new IllegalArgumentException("hkey=" + hkey);
    }

    private static Method metodo(Preferences raiz, String nome, Class<?>... parametros) throws IllegalAccessException {
        try {
            // The method is looked up on the root's runtime class, which declares it privately, so
            // setAccessible is needed before invoke.
            Method m = raiz.getClass().getDeclaredMethod(nome, parametros);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException | RuntimeException ex) {
            throw new IllegalAccessException("Registro do Windows indisponível: " + ex);
        }
    }

    private static void fechar(Preferences raiz, long handle) throws IllegalAccessException, InvocationTargetException {
        metodo(raiz, "WindowsRegCloseKey", long.class).invoke(raiz, handle);
    }

    /**
     * O texto terminado em zero, um byte por caractere, como o registro o guarda.
     */
    private static byte[] bytes(String texto) {
        // Characters outside ISO-8859-1 are encoded as '?'.
        byte[] b = texto.getBytes(StandardCharsets.ISO_8859_1);
        // The new array starts as all zeros, so the extra last byte is the terminator. "SGT"
        // becomes 4 bytes ending in 0.
        byte[] resultado = new byte[b.length + 1];
        System.arraycopy(b, 0, resultado, 0, b.length);
        return resultado;
    }
}
