/*
 * STAND-IN for the Windows registry (stubs/, not part of the library). Chosen with
 * -Djava.util.prefs.PreferencesFactory=registro.RegistroPreferencesFactory on a machine without
 * Windows: Preferences.systemRoot() and userRoot() then give RegistroPreferences, whose registry
 * methods WinRegistry calls as it calls those of the JDK's WindowsPreferences.
 */
package registro;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

public class RegistroPreferencesFactory implements PreferencesFactory {

    private static final Preferences SISTEMA = new RegistroPreferences();
    private static final Preferences USUARIO = new RegistroPreferences();

    @Override
    public Preferences systemRoot() {
        return SISTEMA;
    }

    @Override
    public Preferences userRoot() {
        return USUARIO;
    }
}
