/*
 * Password field that turns its background to JAComponent.colorFocus and selects all its text on
 * gaining focus, restoring colorDefault on losing it. Only the no-argument constructor installs
 * this focus listener.
 */
package com.jalrelix.arca;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

/**
 * JAPasswordField um JPasswordField com Default color e Focus color
 */
public class JAPasswordField extends JPasswordField {

    public JAPasswordField() {
        init();
    }

    public JAPasswordField(Document doc) {
        super(doc, "", 0);
    }

    private void init() {
        this.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                setBackground(JAComponent.colorFocus);
                selectAll();
            }

            @Override
            public void focusLost(FocusEvent e) {
                setBackground(JAComponent.colorDefault);
            }
        });
    }
}
