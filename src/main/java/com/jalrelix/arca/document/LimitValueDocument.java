package com.jalrelix.arca.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento cujo texto nunca passa do tamanho dado: o que não cabe é descartado.
 */
public class LimitValueDocument extends PlainDocument {

    private int limite;

    public LimitValueDocument(int limite) {
        this.limite = limite;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        // This is the room left, e.g. a limit of 5 with 3 characters lets in "ab" of "abc".
        int cabe = limite - getLength();
        // When the document is full the insertion is dropped without error.
        if (cabe > 0) {
            super.insertString(offs, str.length() > cabe ? str.substring(0, cabe) : str, a);
        }
    }
}
