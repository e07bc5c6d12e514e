/*
 * Text field that paints its background with JAComponent's focus colour while focused, can select
 * all of its text on focus, and takes its input rules from the Document chosen by the constructor.
 * It reads the text as a number, with empty text read as 0.
 */
package com.jalrelix.arca;

import com.jalrelix.arca.document.DocumentFactory;
import com.jalrelix.arca.document.LimitValueDocument;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class JATextField extends JTextField {
    /**
     * Default used by the no-argument constructor, which installs no custom document.
     */
    protected int size = 11;
    protected boolean selectTextOnFocus = true;

    public JATextField() {
        init();
    }

    /**
     * Runs init before storing size, so every public sized constructor has its focus listener in
     * place before it installs a document.
     */
    private JATextField(int size, boolean init) {
        if (init) {
            init();
        }
        this.size = size;
    }

    public JATextField(int size) {
        this(size, true);
        setDocument(new LimitValueDocument(size));
    }

    /**
     * The kind of document built from size is chosen by the code passed to DocumentFactory.
     */
    public JATextField(int size, int doc) {
        this(size, true);
        setDocument(DocumentFactory.getAbstractDocumentFactory(doc, size));
    }

    public JATextField(int size, Document doc) {
        this(size, true);
        setDocument(doc);
    }

    public void setSelectTextOnFocus(boolean value) {
        selectTextOnFocus = value;
    }

    public boolean isSelectTextOnFocus() {
        return selectTextOnFocus;
    }

    /**
     * The focus colours replace whatever background setEditable or setEnabled set, on every focus
     * change.
     */
    private void init() {
        addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                setBackground(JAComponent.colorFocus);
                if (selectTextOnFocus) {
                    selectAll();
                }
            }

            public void focusLost(FocusEvent e) {
                setBackground(JAComponent.colorDefault);
            }
        });
    }

    /**
     * The background is white either way; read-only text is shown in gray instead.
     */
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        if (editable) {
            setBackground(Color.WHITE);
            setForeground(Color.BLACK);
        } else {
            setBackground(Color.WHITE);
            setForeground(new Color(109, 109, 109));
        }
    }

    @Override
    public void setEnabled(boolean ativo) {
        if (ativo) {
            setBackground(Color.WHITE);
        } else {
            setBackground(new Color(240, 240, 240));
        }
        super.setEnabled(ativo);
    }

    public void setValue(int i) {
        setText(String.valueOf(i));
    }

    public void setValue(double i) {
        setText(String.valueOf(i));
    }

    public void setValue(float i) {
        setText(String.valueOf(i));
    }

    public void setValue(long i) {
        setText(String.valueOf(i));
    }

    public void setValue(short i) {
        setText(String.valueOf(i));
    }

    /**
     * A null argument becomes the text "null", since String.valueOf returns that for a null
     * object.
     */
    public void setValue(Object o) {
        setText(String.valueOf(o));
    }

    /**
     * Returns the raw text as a String, not a number.
     */
    public Object getValue() {
        return getText();
    }

    /**
     * Only empty text gives 0. Text such as " " or "1.5" throws NumberFormatException, while "42"
     * gives 42.
     */
    public int intValue() {
        if (getText().length() == 0) {
            return 0;
        }
        return Integer.valueOf(getText());
    }

    /**
     * Accepts any form Double.valueOf parses, such as "1.5" or "1e3".
     */
    public double doubleValue() {
        if (getText().length() == 0) {
            return 0;
        }
        return Double.valueOf(getText());
    }

    public float floatValue() {
        if (getText().length() == 0) {
            return 0;
        }
        return Float.valueOf(getText());
    }

    public long longValue() {
        if (getText().length() == 0) {
            return 0;
        }
        return Long.valueOf(getText());
    }

    public short shortValue() {
        if (getText().length() == 0) {
            return 0;
        }
        return Short.valueOf(getText());
    }
}
