/*
 * Maps a document code to a new Document created with the given size. Codes 0, 1 and 2 pick the
 * NumberValueDocument, UpperCaseDocument and LimitValueDocument classes.
 */
package com.jalrelix.arca.document;

import javax.swing.text.Document;

/**
 * Classe DocumentFactory
 *
 * Objetivo: Fabrica de Abstracts Documents
 */
public class DocumentFactory {

    final public static byte ONLY_NUMBER_VALUE = 0;
    final public static byte TO_UPPERCASE = 1;
    final public static byte WITH_LIMIT_VALUE = 2;

    public static Document getAbstractDocumentFactory(int doc, int size) {
        switch (doc) {
            case ONLY_NUMBER_VALUE:
                return new NumberValueDocument(size);
            case TO_UPPERCASE:
                return new UpperCaseDocument(size);
            case WITH_LIMIT_VALUE:
                return new LimitValueDocument(size);
            // Any other code, for example 7, also yields a LimitValueDocument rather than failing.
            default:
                return new LimitValueDocument(size);
        }
    }
}
