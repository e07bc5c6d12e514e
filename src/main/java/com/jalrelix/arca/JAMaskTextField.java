/*
 * Text field that keeps typed digits laid out in a fixed mask, where each '#' is a digit slot and
 * any other mask character is a literal inserted automatically. setFormatter records the mask,
 * installs the inner MaskDocument and rebuilds the literal indices that the document and the caret
 * helpers share, so the mask must be set before either of them acts. Each insert is reduced to
 * digits and laid out again through inserirMascara, while the key and mouse listeners step the
 * caret over literals. The clear flag works as a mode switch: while it is true, any insert empties
 * the document instead, optionally refilling zeros.
 */
package com.jalrelix.arca;

import com.jalrelix.arca.util.StringUtils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * JAMaskTextField um JTextField que os valores são armazenados com máscara
 */
public class JAMaskTextField extends JATextField {

    private String mask;
    /**
     * Indices of the literal (non-'#') mask characters in ascending order; for mask "##.##" it
     * holds [2].
     */
    private List<Integer> maskPositions;
    /**
     * While true, MaskDocument.insertString wipes the document instead of inserting; clear() and
     * setText raise it around a single insert and reset it right after.
     */
    private boolean clear;
    private KeyAdapter keyAdapter;
    private MouseAdapter mouseAdapter;
    /**
     * When false, MaskDocument.remove ignores every removal and Backspace only moves the caret
     * left.
     */
    private boolean remove;
    /**
     * When true, each wipe refills every digit slot with zeros from getFilledValue.
     */
    private boolean zerofill;
    /**
     * Pattern removed from input and from getValue, so only the ASCII digits 0-9 survive.
     */
    private String regex;

    public JAMaskTextField() {

        this.mask = null;
        this.maskPositions = new ArrayList<Integer>();
        this.clear = false;
        this.remove = true;
        this.zerofill = false;
        this.regex = "[^0-9]";
    }

    public JAMaskTextField(String mask) {
        this();
        setFormatter(mask);
    }

    private void setKeyListener() {
        this.keyAdapter = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {

                // Presses of V and of Control are consumed, tested with a non-short-circuit or.
                boolean pasteKey = e.getKeyCode() == KeyEvent.VK_V | e.getKeyCode() == KeyEvent.VK_CONTROL;

                if (pasteKey) {
                    e.consume();
                }

                // Delete never edits in place; it wipes the whole field through clear() when all of
                // it is selected.
                if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                    e.consume();
                    clear();
                }

                // The arrow keys are consumed and handled by caretForward and caretBack, so moving
                // right skips over literals.
                if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                    e.consume();
                    caretForward();
                }
                if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE && !remove) {
                    e.consume();
                    caretBack();
                }
                if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                    e.consume();
                    caretBack();
                }
            }
        };
        this.addKeyListener(keyAdapter);
    }

    public boolean isZerofill() {
        return zerofill;
    }

    public void setZerofill(boolean zerofill) {
        this.zerofill = zerofill;
        // Passes the padded text back through setText, which strips it to digits and lays it into
        // the mask again.
        setText(StringUtils.rpad(getText(), "0", size));
    }

    public void setRemove(boolean canRemove) {
        this.remove = canRemove;
    }

    public boolean isRemove() {
        return remove;
    }

    private void setMouseListener() {
        this.mouseAdapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                super.mousePressed(e);
                // Runs after the default press handling, so the caret ends one slot right of the
                // click point, past any literal there.
                caretForward();
            }
        };
        this.addMouseListener(mouseAdapter);
    }

    private void caretBack() {

        int position = this.getCaretPosition();
        if (position > 0) {
            position--;
            this.setCaretPosition(position);

        }
    }

    private void caretForward() {

        int position = this.getCaretPosition();
        // Each literal index equal to the moving position bumps it once; because the list is
        // ascending, consecutive literals such as ") " are both skipped. The caret moves only if
        // the target stays within the text.
        if (position >= 0) {
            position++;
            for (Integer i : maskPositions) {
                if (position == i) {
                    position++;
                }
            }
            if (position <= this.getText().length()) {
                this.setCaretPosition(position);
            }
        }
    }

    private void clear() {
        clear = true;
        // Only when the selection runs from 0 to the length: everything is selected or the field
        // is empty.
        if (this.getSelectionStart() == 0 && this.getSelectionEnd() == this.getText().length()) {
            try {
                // Inserting "" while clear is raised makes MaskDocument empty the document,
                // refilling zeros when zerofill is on.
                this.getDocument().insertString(0, "", null);
            } catch (BadLocationException ex) {
                Logger.getLogger(JAMaskTextField.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        clear = false;
    }

    /**
     * @return the mask
     */
    public String getFormatter() {
        return mask;
    }

    /**
     * Define a máscara do campo; com null a máscara é removida
     *
     * @param mask a máscara
     */
    public final void setFormatter(String mask) {
        // A new MaskDocument is installed before the mask positions are rebuilt, and the mouse
        // and key listeners of an earlier mask are replaced by fresh ones.
        if (mask != null) {
            this.mask = mask;
            // size, held by the superclass, caps how many characters MaskDocument accepts; for
            // "##.##" it is 5.
            this.size = mask.length();
            this.setText("");
            this.setDocument(new MaskDocument());
            setMaskPositions();
            // On the first call both adapters are still null, and AWT ignores a null listener on
            // removal.
            this.removeMouseListener(mouseAdapter);
            this.removeKeyListener(keyAdapter);
            setMouseListener();
            setKeyListener();
            this.updateUI();
        } else {
            this.mask = null;
            this.setDocument(new PlainDocument());
            if (keyAdapter != null) {
                this.removeKeyListener(keyAdapter);
            }
            if (mouseAdapter != null) {
                this.removeMouseListener(mouseAdapter);
            }
        }
    }

    private void setMaskPositions() {
        maskPositions.clear();
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) != '#') {
                maskPositions.add(i);
            }
        }
    }

    /**
     * Retorna o valor do campo sem máscara
     *
     * @return
     */
    @Override
    public String getValue() {
        if (mask == null) {
            return getText();
        }
        // Example: "12.34" yields "1234".
        return getText().replaceAll(regex, "");
    }

    @Override
    public final void setText(String t) {
        try {
            if (mask != null) {
                // An empty string only wipes the field, with zeros when zerofill is on.
                if (t.equals("")) {
                    clear = true;
                    getDocument().insertString(0, t, null);
                    clear = false;
                } else {

                    clear = true;
                    boolean savedZerofill = zerofill;
                    // The wipe runs with zerofill inverted, so a field with zerofill on is emptied
                    // without zeros before super.setText lays the stripped digits through
                    // MaskDocument; the flag is restored straight after.
                    zerofill = !savedZerofill;
                    getDocument().insertString(0, "", null);
                    zerofill = savedZerofill;
                    clear = false;
                    super.setText(t.replaceAll(regex, ""));
                }
            } else {
                super.setText(t);
            }

        } catch (BadLocationException ex) {
            Logger.getLogger(JAMaskTextField.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private String getFilledValue() {
        StringBuilder s = new StringBuilder();
        // One zero per digit slot: mask "##.##" gives size 5 minus 1 literal, so "0000", which
        // inserirMascara turns into "00.00".
        for (int i = 0; i < size - maskPositions.size(); i++) {
            s.append("0");
        }
        return s.toString();
    }

    class MaskDocument extends PlainDocument {

        private static final long serialVersionUID = 1L;

        public MaskDocument() {
        }

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (clear) {
                super.remove(0, getLength());
                if (zerofill) {
                    inserirMascara(0, getFilledValue(), a);
                }
                return;
            }
            // Input longer than the digit slots is cut and re-inserted at 0: with "##.##", pasting
            // "12345" gives 5 + 1 > 5, so "1234" is inserted.
            if ((str.length() + maskPositions.size()) > size) {
                insertString(0, str.substring(0, size - maskPositions.size()), a);
                return;
            }
            // Typing at a literal index: if the literal is already in place, the digits overwrite
            // the text right after it; otherwise the literal is written at that index followed by
            // the digits. Both rewrite the whole text and put the caret two past the literal.
            for (Integer i : maskPositions) {

                StringBuilder t = new StringBuilder(JAMaskTextField.this.getText());
                String text = str.replaceAll(regex, "");

                if (offs == i && t.length() > offs && t.charAt(offs) == mask.charAt(i)) {
                    t.delete(i + 1, i + 1 + text.length());
                    t.insert(i + 1, text);
                    super.remove(0, getLength());
                    super.insertString(0, t.toString(), a);
                    setCaretPosition(i + 2);
                    return;
                }
                if (offs == i && text.trim().length() != 0) {
                    t.delete(i, i + 1 + text.length());
                    t.insert(i, mask.charAt(i) + "");
                    t.insert(i + 1, text);
                    super.remove(0, getLength());
                    super.insertString(0, t.toString(), a);
                    setCaretPosition(i + 2);
                    return;
                }
            }
            // Rejects offsets beyond the mask, input without digits and multi-character input
            // anywhere but offset 0, so mid-field edits come only from single keystrokes.
            if (offs > size - 1
                    || offs < 0
                    || str.replaceAll(regex, "").trim().length() == 0
                    || (offs > 0 && str.length() > 1)) {
                return;
            }

            // Typed digits overwrite the characters at offs rather than shifting them; the result
            // is reduced to digits and masked again.
            StringBuilder t = new StringBuilder(JAMaskTextField.this.getText());
            if (t.length() > offs) {
                t.delete(offs, offs + str.length());
                t.insert(offs, str.replaceAll(regex, ""));
            } else {
                t.insert(offs, str.replaceAll(regex, ""));
            }

            String text = t.toString().replaceAll(regex, "");
            // inserirMascara moves offs one further when a literal was placed at it, keeping the
            // caret aligned with the digit.
            offs = inserirMascara(offs, text, a);

            //Caret
            offs++;

            // The caret goes one past the inserted character and over any literal there; if that
            // passes the end of the text it steps back one.
            for (Integer i : maskPositions) {
                if (offs == i) {
                    offs++;
                }
            }

            if (offs <= JAMaskTextField.this.getText().length()) {
                setCaretPosition(offs);
            } else {
                setCaretPosition(--offs);
            }
        }

        /**
         * Rebuilds the document from bare digits: cont counts the literals emitted so far, so mask
         * index i + cont matches digit i. With "##.##" and "1234" the output is "12.34"; digits
         * beyond the mask are appended unformatted, and empty text leaves the document empty.
         */
        private int inserirMascara(int offs, String text, AttributeSet a) throws BadLocationException {
            super.remove(0, getLength());
            int cont = 0;
            if (!text.isEmpty()) {

                StringBuilder out = new StringBuilder();
                int position = offs;

                for (int i = 0; i < text.length(); i++) {
                    if (i + cont < mask.length()) {
                        if (mask.charAt(i + cont) != '#') {
                            out.append(mask.charAt(i + cont));
                            out.append(text.charAt(i));
                            cont++;
                            // If the literal just placed sits at the requested offset, for example
                            // offs 2 when the third digit goes into "##.##", offs becomes 3.
                            if (position == out.length() - 2) {
                                offs++;
                            }
                        } else {
                            out.append(text.charAt(i));
                        }
                    } else {
                        out.append(text.charAt(i));
                    }
                }
                super.insertString(0, out.toString(), a);
            }
            return offs;
        }

        @Override
        public void remove(int offs, int len) throws BadLocationException {
            // With remove false the call does nothing, so no character is ever deleted.
            if (remove) {
                for (Integer i : maskPositions) {
                    // Deleting just after a literal removes at offs and at offs - 1, then
                    // re-inserts the whole text at 0 so the remaining digits are masked again;
                    // deleting on a literal only moves the caret back one.
                    if (offs - 1 == i) {
                        super.remove(offs, len);
                        super.remove(offs - 1, len);
                        insertString(0, JAMaskTextField.this.getText(), null);
                        setCaretPosition(offs - 1);
                        return;
                    } else if (offs == i) {
                        setCaretPosition(Math.max(offs - 1, 0));
                        return;
                    }
                }
                // An ordinary removal is followed by the same re-masking pass over the remaining
                // text.
                super.remove(offs, len);
                insertString(0, JAMaskTextField.this.getText(), null);
                setCaretPosition(offs);
            }
        }
    }
}
