/*
 * Converts inserted text to upper case before the inherited length limit cuts it.
 */
package com.jalrelix.arca.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Documento limitado que passa as letras para maiúsculas.
 */
public class UpperCaseDocument extends LimitValueDocument {

    public UpperCaseDocument(int limite) {
        super(limite);
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // toUpperCase keeps accented letters, so "ação!" becomes "AÇÃO!", and the limit is then
        // applied to the converted text.
        super.insertString(offs, str == null ? null : str.toUpperCase(), a);
    }
}
