/*
 * STAND-IN for the Windows registry (stubs/, not part of the library): the registry methods that
 * WinRegistry calls, with the same names and signatures as in the JDK's WindowsPreferences. Keys and
 * values are kept in the file "registro-windows.properties" of the working directory, so they last
 * from one run to the next. The Preferences nodes themselves only live in memory.
 */
package registro;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.AbstractPreferences;

class RegistroPreferences extends AbstractPreferences {

    private static final int ERROR_SUCCESS = 0;
    private static final int ERROR_FILE_NOT_FOUND = 2;
    private static final File ARQUIVO = new File("registro-windows.properties");
    /** Open handles: handle - 1 is the index of the key's path. */
    private static final List<String> ABERTAS = new ArrayList<>();

    private final Map<String, String> valores = new HashMap<>();

    RegistroPreferences() {
        super(null, "");
    }

    private RegistroPreferences(RegistroPreferences pai, String nome) {
        super(pai, nome);
    }

    // A key is stored as "HIVE\path" = "", a value as "HIVE\path>name" = data.

    private static synchronized long[] WindowsRegOpenKey(long hKey, byte[] subKey, int securityMask) {
        String chave = caminho(hKey, subKey);
        if (!ler().containsKey(chave)) {
            return new long[] {0, ERROR_FILE_NOT_FOUND};
        }
        ABERTAS.add(chave);
        return new long[] {ABERTAS.size(), ERROR_SUCCESS};
    }

    private static synchronized long[] WindowsRegCreateKeyEx(long hKey, byte[] subKey) {
        String chave = caminho(hKey, subKey);
        Properties registro = ler();
        if (!registro.containsKey(chave)) {
            registro.setProperty(chave, "");
            gravar(registro);
        }
        ABERTAS.add(chave);
        return new long[] {ABERTAS.size(), ERROR_SUCCESS, 1};
    }

    private static synchronized byte[] WindowsRegQueryValueEx(long hKey, byte[] valueName) {
        String dado = ler().getProperty(ABERTAS.get((int) hKey - 1) + ">" + texto(valueName));
        return dado == null ? null : (dado + "\0").getBytes(StandardCharsets.ISO_8859_1);
    }

    private static synchronized int WindowsRegSetValueEx(long hKey, byte[] valueName, byte[] value) {
        Properties registro = ler();
        registro.setProperty(ABERTAS.get((int) hKey - 1) + ">" + texto(valueName), texto(value));
        gravar(registro);
        return ERROR_SUCCESS;
    }

    /**
     * Here the handle is ignored and its path stays in ABERTAS, unlike Windows, which releases the
     * key.
     */
    private static int WindowsRegCloseKey(long hKey) {
        return ERROR_SUCCESS;
    }

    private static String caminho(long hKey, byte[] subKey) {
        return (hKey == (long) 0x80000002 ? "HKEY_LOCAL_MACHINE\\" : "HKEY_CURRENT_USER\\") + texto(subKey);
    }

    /** The registry's zero-terminated text, one byte a character. */
    private static String texto(byte[] b) {
        return new String(b, 0, b.length - 1, StandardCharsets.ISO_8859_1);
    }

    private static Properties ler() {
        Properties registro = new Properties();
        if (ARQUIVO.isFile()) {
            try (InputStream in = new FileInputStream(ARQUIVO)) {
                registro.load(in);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return registro;
    }

    private static void gravar(Properties registro) {
        try (OutputStream out = new FileOutputStream(ARQUIVO)) {
            registro.store(out, "Registro do Windows (stand-in de stubs/)");
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    protected void putSpi(String key, String value) {
        valores.put(key, value);
    }

    @Override
    protected String getSpi(String key) {
        return valores.get(key);
    }

    @Override
    protected void removeSpi(String key) {
        valores.remove(key);
    }

    @Override
    protected void removeNodeSpi() {
    }

    @Override
    protected String[] keysSpi() {
        return valores.keySet().toArray(new String[0]);
    }

    @Override
    protected String[] childrenNamesSpi() {
        // Always empty in this stub, unlike WindowsPreferences, which lists the key's subkeys.
        return new String[0];
    }

    @Override
    protected AbstractPreferences childSpi(String name) {
        return new RegistroPreferences(this, name);
    }

    @Override
    protected void syncSpi() {
    }

    @Override
    protected void flushSpi() {
    }
}
