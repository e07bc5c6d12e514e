/*
 * A formatted text field that changes its background while focused and selects all its text on
 * focus, so typing replaces the old value. The sized constructors swap in a LimitValueDocument or,
 * when onlyNumbers is true, a NumberValueDocument of that size.
 */
package com.jalrelix.arca;

import com.jalrelix.arca.document.LimitValueDocument;
import com.jalrelix.arca.document.NumberValueDocument;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JFormattedTextField;

public class JAFormattedTextField extends JFormattedTextField {

    public JAFormattedTextField() {
        super();
        init();
    }
    
    public JAFormattedTextField(int tamanho) {
        super();
        init();
        setDocument(new LimitValueDocument(tamanho));
    }
    
    public JAFormattedTextField(int size, boolean onlyNumbers) {
        super();
        init();
        setDocument(onlyNumbers ? new NumberValueDocument(size) : new LimitValueDocument(size));
    }

    private void init() {
        addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                setBackground(JAComponent.colorFocus);
                selectAll();
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Losing focus restores JAComponent.colorDefault, not the white or grey chosen by
                // setEnabled.
                setBackground(JAComponent.colorDefault);
            }
        });
    }
    
    @Override
    public void setEnabled(boolean ativo) {
        if(ativo){
            setBackground(Color.WHITE);
        } else {
            setBackground(new Color(240, 240, 240));
        }
        super.setEnabled(ativo);
    }
}
