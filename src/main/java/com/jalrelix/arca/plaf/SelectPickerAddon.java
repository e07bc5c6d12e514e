/*
 * Registers UI defaults for the JASelectPicker component through the SwingX look-and-feel addon
 * mechanism: the UI delegate class, a border, an arrow icon and a resource bundle. The base class
 * calls the method that matches the active platform or look and feel. Each override calls its
 * super first and then adds its own entries. The arrow icon comes from a per-platform resource
 * folder beside this class, and the border is set, replaced or cleared depending on the platform.
 */
package com.jalrelix.arca.plaf;

import javax.swing.BorderFactory;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.plaf.BorderUIResource;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;
import org.jdesktop.swingx.plaf.UIManagerExt;
import org.jdesktop.swingx.util.OS;

public class SelectPickerAddon extends AbstractComponentAddon {

    /**
     * Creates a new instance and registers its componentInfo.
     */
    public SelectPickerAddon() {
        // This name identifies the addon and matches the JASelectPicker prefix of the keys added
        // below.
        super("JASelectPicker");
    }

    /**
     * Adds basic-specific defaults.
     *
     * @param addon      the addon for which the defaults are added
     * @param defaults the list of defaults to add to
     */
    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon,
            DefaultsList defaults) {
        super.addBasicDefaults(addon, defaults);
        defaults.add("SelectPickerUI",
                BasicSelectPickerUI.class.getName());
        // Grey line border with 3 pixels of inner padding on each side. It is wrapped as a
        // UIResource so a look-and-feel switch may replace it.
        defaults.add("JASelectPicker.border",
                new BorderUIResource(BorderFactory.createCompoundBorder(
                LineBorder.createGrayLineBorder(),
                BorderFactory.createEmptyBorder(3, 3, 3, 3))));

        // the resource bundle
        UIManagerExt.addResourceBundle("org.jdesktop.swingx.plaf.basic.resources.JASelectPicker");
    }

    /**
     * Adds windows-specific defaults.
     */
    @Override
    protected void addWindowsDefaults(LookAndFeelAddons addon,
            DefaultsList defaults) {
        super.addWindowsDefaults(addon, defaults);
        // Both branches register the same windows/resources icon, so Windows visual styles do not
        // change the result.
        if (OS.isWindowsXP() && OS.isUsingWindowsVisualStyles()) {
            defaults.add("JASelectPicker.arrowIcon",
                    LookAndFeel.makeIcon(SelectPickerAddon.class,
                    "windows/resources/select.png"));
        } else {
            defaults.add("JASelectPicker.arrowIcon",
                    LookAndFeel.makeIcon(SelectPickerAddon.class,
                    "windows/resources/select.png"));
        }
    }

    /**
     * Adds linux-specific defaults.
     */
    @Override
    protected void addLinuxDefaults(LookAndFeelAddons addon,
            DefaultsList defaults) {
        super.addLinuxDefaults(addon, defaults);
        defaults.add("JASelectPicker.arrowIcon",
                LookAndFeel.makeIcon(SelectPickerAddon.class,
                "linux/resources/select.png"));
        if (isGTK()) {
            // Under GTK the border key is given a null value after the super call's entries.
            defaults.add("JASelectPicker.border", null);
        }
    }

    /**
     * check whether the current laf is GTK
     * @return boolean
     */
    private boolean isGTK() {
        // Matches only an ID exactly equal to GTK; any other look and feel returns false.
        return "GTK".equals(UIManager.getLookAndFeel().getID());
    }

    /**
     * Adds Mac-specific defaults.
     */
    @Override
    protected void addMacDefaults(LookAndFeelAddons addon,
            DefaultsList defaults) {
        super.addMacDefaults(addon, defaults);
        defaults.add("JASelectPicker.arrowIcon",
                LookAndFeel.makeIcon(SelectPickerAddon.class,
                "macosx/resources/select.png"));
        // On Mac the border key gets the string none rather than a Border object or null.
        defaults.add("JASelectPicker.border", "none");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void addNimbusDefaults(LookAndFeelAddons addon,
            DefaultsList defaults) {
        super.addNimbusDefaults(addon, defaults);
        // Nimbus uses the macosx icon and sets the border key to null, as GTK does.
        defaults.add("JASelectPicker.arrowIcon",
                LookAndFeel.makeIcon(SelectPickerAddon.class,
                "macosx/resources/select.png"));
        defaults.add("JASelectPicker.border", null);
    }
}
