/*
 * Extends the SwingX date picker so dates are typed as digits laid onto a dd/MM/yyyy mask, with
 * two-digit years widened to four. The casts assume child 0 is the text field and child 1 the
 * popup button. A custom document rebuilds the text on each insert or removal. Focus and key
 * listeners commit edits, expand years, move focus on Enter, toggle the popup on F4 and clear the
 * date on Backspace. The string helpers convert through DateUtils with a pattern the caller gives.
 */
package com.jalrelix.arca;

import com.jalrelix.arca.util.DateUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.plaf.basic.BasicDatePickerUI;

public class JADatePicker extends JXDatePicker {

    /**
     * Each '#' takes one digit and any other character is inserted as a separator, so the mask
     * holds eight digits in ten characters.
     */
    final String mask = "##/##/####";

    public JADatePicker() {
        init();
        addActions();
        addDocument();
        // This single format is the one toFourDigit later reads as getFormats()[0].
        setFormats(new DateFormat[]{new SimpleDateFormat("dd/MM/yyyy")});
    }

    private void init() {
        getComponent(1).setBackground(Color.WHITE);
        getComponent(0).setBackground(Color.WHITE);
        ((JButton) getComponent(1)).setFocusable(false);
        JButton bt = ((JButton) getComponent(1));
        bt.setOpaque(false);
        // The icon resource is looked up relative to this class's package.
        bt.setIcon(new ImageIcon(getClass().getResource("plaf/basic/resources/datePicker.png")));

        bt.setMargin(new Insets(0, 1, 0, 1));

        JXMonthView m = getMonthView();
        // Weeks in the popup calendar start on Sunday.
        m.setFirstDayOfWeek(Calendar.SUNDAY);
        setMonthView(m);
    }

    /**
     * Reparses the field's text, not the stored date, with lenient parsing off, so 31/02/2025
     * throws ParseException. A year below 100 is shifted: 01/02/25 parses as year 25, which is
     * below 30 and becomes 2025, while 01/02/85 becomes 1985. Does nothing when no date is set.
     */
    private void toFourDigit() throws ParseException {
        if (getDate() == null) {
            return;
        }

        DateFormat dateFormat = getFormats()[0];
        dateFormat.setLenient(false);

        Calendar c = Calendar.getInstance();
        c.setTime(dateFormat.parse(((JTextField) getComponent(0)).getText()));

        if (c.get(Calendar.YEAR) < 100) {
            if (c.get(Calendar.YEAR) < 30) {
                c.add(Calendar.YEAR, 2000);
            } else {
                c.add(Calendar.YEAR, 1900);
            }
        }

        setDate(c.getTime());

    }

    private void addDocument() {
        ((JTextField) getComponent(0)).setDocument(new PlainDocument() {
            private static final long serialVersionUID = 1L;

            @Override
            public void insertString(int offset, String string, AttributeSet attributes) throws BadLocationException {

                // The offset is ignored. All current digits plus the new ones are re-laid onto the
                // mask from the start, so any insert acts like typing at the end.
                String text = ((JTextField) getComponent(0)).getText().replaceAll("[^0-9]", "");
                string = string.replaceAll("[^0-9]", "");
                text +=  string;

                // Once the text reaches full length, inserts are dropped. Selecting all at that
                // point lets the next keystroke replace the whole date.
                if (((JTextField) getComponent(0)).getText().length() < mask.length()) {
                    super.remove(0, getLength());

                    if (!text.isEmpty()) {
                        StringBuilder out = new StringBuilder();
                        int cont = 0;
                        for (int i = 0; i < text.length() && i + cont < mask.length(); i++) {
                            // cont counts separators already placed and shifts the mask index, so
                            // digits 01022025 give 01/02/2025. The loop stops at the end of the
                            // mask, so extra digits are dropped.
                            if (mask.charAt(i + cont) != '#') {
                                out.append(mask.charAt(i + cont));
                                out.append(text.charAt(i));
                                cont++;
                            } else {
                                out.append(text.charAt(i));
                            }
                        }

                        super.insertString(0, out.toString(), attributes);
                        if (((JTextField) getComponent(0)).getText().length() == mask.length()) {
                            ((JTextField) getComponent(0)).selectAll();
                        }
                    }
                }
            }

            @Override
            public void remove(int offset, int length) throws BadLocationException {
                super.remove(offset, length);
                // After a deletion, inserting an empty string re-lays the remaining digits onto
                // the mask so the separators shift to fit. This is skipped when the removed count
                // equals the length left.
                if (length != getLength()) {
                    insertString(0, "", null);
                }
            }
        });
    }

    private void addActions() {
        for (Component c : getComponents()) {
            c.addFocusListener(new FocusListener() {

                @Override
                public void focusGained(FocusEvent e) {
                    // Focus on any child, text field or button, tints the text field.
                    getComponent(0).setBackground(JAComponent.colorFocus);
                }

                @Override
                public void focusLost(FocusEvent e) {
                    try {
                        getComponent(0).setBackground(JAComponent.colorDefault);
                        // On leaving, the typed text is committed to the date and its year
                        // expanded. A ParseException from either step is only logged.
                        commitEdit();
                        toFourDigit();
                    } catch (ParseException ex) {
                        Logger.getLogger(JADatePicker.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });
        }

        getComponent(0).addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent e) {            
            }

            @Override
            public void keyReleased(KeyEvent e) {            
                // F4 opens or closes the calendar popup, which relies on the UI being a
                // BasicDatePickerUI.
                if (e.getKeyCode() == KeyEvent.VK_F4){
                    ((BasicDatePickerUI)JADatePicker.this.getUI()).toggleShowPopup();
                }
                
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    try {
                        toFourDigit();
                        transferFocus();
                    } catch (ParseException ex) {
                        Logger.getLogger(JADatePicker.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                
                // Every Backspace release clears the picker's date value, whatever the text then
                // shows.
                if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                    setDate(null);
                }
            }
        });
    }

    @Override
    public void setEditable(boolean value) {
        JTextField tf = ((JTextField) getComponent(0));
        tf.setEditable(value);
        // The background is set to white for both true and false, and only the text field changes.
        // The popup button is unaffected.
        tf.setBackground(Color.WHITE);
    }

    public void requestFocus() {
        getComponent(0).requestFocus();
    }

    public void setDate(String date, String formatter) {

        // An empty string clears the date. The date argument must not be null, since its length is
        // read first.
        if (date.length() > 0) {
            setDate(DateUtils.stringToDate(date, formatter));
        } else {
            setDate(null);
        }
    }

    public String getDate(String formatter) {
        // Returns an empty string when no date is set.
        return getDate() == null ? "" : DateUtils.dateFormatter(getDate(), formatter);
    }

}
