/*
 * Removes every non-digit from inserted text before the length limit applies. For example,
 * "a1b2c3d4e5f6" with a limit of 5 keeps "12345".
 */
package com.jalrelix.arca.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Documento limitado que aceita só dígitos.
 */
public class NumberValueDocument extends LimitValueDocument {

    public NumberValueDocument(int limite) {
        super(limite);
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // The filter runs before super, so only the digits that are kept count toward the limit.
        super.insertString(offs, str == null ? null : str.replaceAll("[^0-9]", ""), a);
    }
}
