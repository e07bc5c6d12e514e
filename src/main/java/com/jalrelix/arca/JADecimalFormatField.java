/*
 * Provides a right-aligned Swing text field for decimal numbers whose text uses dots to group
 * thousands and a comma for decimals, plus a small calculator driven by operator keys. setValue
 * turns values into text through a NumberFormat, and getValue reverses this by dropping dots and
 * turning the comma into a point. One of two inner PlainDocument classes screens every insertion.
 * It admits only digits, dots, commas and a leading minus, keeps the fraction within the format's
 * digits, and overwrites instead of inserting once the number passes the limit. Operator keys
 * collect +, -, × and ÷ in a list, fold each earlier operator into the running total calc and show
 * it in a balloon tip; Enter, '=' or losing focus applies the pending one.
 */
package com.jalrelix.arca;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import net.java.balloontip.BalloonTip;

public class JADecimalFormatField extends JATextField {
    private static final long serialVersionUID = -7506506392528621022L;

    /**
     * Shared template; the float constructor clones it, so a format changed through one field's
     * getNumberFormat never reaches this instance.
     */
    private static final NumberFormat MONETARY_FORMAT = new DecimalFormat("#,##0.00");

    /**
     * True while text is set from code, so integer-only documents keep the formatter's grouping
     * dots; focus gain sets it false so dots the user types are stripped there.
     */
    private boolean hasPoint = true;
    private NumberFormat numberFormat;
    /**
     * Read by both documents: DecimalValueDocument overwrites once the value exceeds 10 to this
     * power, DecimalLimitValueDocument once the integer part is longer than this many characters.
     */
    private int limit = 14;

    /**
     * The new document starts empty, so the current text is dropped and the integer-length rule
     * applies from here on.
     */
    public void setLimitDocument(int limit) {
        plainDocument = new DecimalLimitValueDocument();
        setDocument(plainDocument);
        setLimit(limit);
        updateUI();
    }

    /**
     * Operator codes stored in operacoes; NONE means no operator is waiting for its second
     * operand.
     */
    private static final byte NONE = -1, ADD = 0, SUBTRACT = 1, MULTIPLY = 2, DIVIDE = 3;
    private byte operacaoPendente = NONE;

    /**
     * Records an operator and folds the previous one into calc. Example: 10, +, 5, - leaves
     * operacoes as [ADD, SUBTRACT]; the ADD step makes calc 15, SUBTRACT becomes pending and the
     * balloon shows (-) with 15. Each step takes the absolute value, so totals never go negative.
     */
    private void setOperacao(byte operacao) {
        operacoes.add(operacao);
        if (operacoes.size() > 1) {
            switch (operacoes.get(operacoes.size() - 2)) {
                case ADD:
                    calc = calc.add(getValue()).abs();
                    break;
                case SUBTRACT:
                    calc = calc.subtract(getValue()).abs();
                    break;
                case MULTIPLY:
                    calc = calc.multiply(getValue()).abs();
                    break;
                case DIVIDE:
                    //com o value Zero é nulo pro math.
                    calc = calc.divide(getValue().signum() == 0 ? BigDecimal.ONE : getValue().abs(), getNumberFormat().getMaximumFractionDigits(), RoundingMode.FLOOR);
                    break;
            }
            operacaoPendente = NONE;
        } else {
            // First operator: calc starts from the typed value, or from oldValue, the value the
            // document saved before its last removal, when the text reads as zero.
            calc = getValue().signum() == 0 ? oldValue : getValue();
        }
        operacaoPendente = operacao;
        closeBalloon();
        // Any code other than ADD, SUBTRACT or MULTIPLY shows the division sign.
        balloonTip = new BalloonTip(this, (operacao == ADD ? "(+) " : operacao == SUBTRACT ? "(-) " : operacao == MULTIPLY ? "(x) " : "(÷) ") + getNumberFormat().format(calc));
        // Clearing readies the field for the next operand; the removal also stores the current
        // operand in oldValue.
        setText("");
    }

    /**
     * Applies the pending operator to calc and the current text and writes the result back.
     * Continuing the example, 20 then Enter gives 15 - 20 = -5, shown as 5. With nothing pending
     * the text stays, but history and balloon are still reset.
     */
    private void calculate() {
        switch (operacaoPendente) {
            case ADD:
                setValue(calc.add(getValue()).abs());
                break;
            case SUBTRACT:
                setValue(calc.subtract(getValue()).abs());
                break;
            case MULTIPLY:
                setValue(calc.multiply(getValue()).abs());
                break;
            case DIVIDE:
                setValue(calc.divide(getValue().signum() == 0 ? BigDecimal.ONE : getValue().abs(), getNumberFormat().getMaximumFractionDigits(), RoundingMode.FLOOR));
                break;
        }
        // Clearing the pending operator and the history makes the next operator start a fresh
        // calculation from the field's value.
        operacaoPendente = NONE;
        operacoes.clear();
        closeBalloon();
    }

    private void closeBalloon() {
        if (balloonTip != null) {
            balloonTip.closeBalloon();
            balloonTip = null;
        }
    }

    /**
     * Operators entered since the last calculate; only the last two entries are ever read.
     */
    private List<Byte> operacoes = new ArrayList<>();

    /**
     * usando o decimalFormat auxiliar forma uma string como todas as casas decimais zeradas
     *
     * @param casasDecimais
     */
    public JADecimalFormatField(int casasDecimais) {
        // 3 decimals gives "#,##0.000", always showing three places; 0 gives "#,##0" with no
        // decimal point.
        this(new DecimalFormat((casasDecimais == 0 ? "#,##0" : "#,##0.") + makeZeros(casasDecimais)));
    }

    /**
     * usando o decimalFormat auxiliar forma uma string como todas as casas decimais zeradas
     *
     * @param casasDecimais
     */
    public JADecimalFormatField(int casasTotal, int casasDecimais) {
        this(new DecimalFormat((casasDecimais == 0 ? "#,##0" : "#,##0.") + makeZeros(casasDecimais)));
        // The limit is one less than the total, so 10 total digits gives limit 9.
        setLimit(casasTotal - 1);
    }

    public JADecimalFormatField(int casasTotal, int segundo, int terceiro) {
        // makeZeros(0) is empty, so the pattern is integer-only and the limit is the total itself.
        this(new DecimalFormat("#,##0" + makeZeros(0)));
        setLimit(casasTotal);
    }

    /**
     * This changes the field's format in place and resets the field to zero, so the new decimal
     * count is shown at once.
     */
    public void setTotalCasas(int casasTotal, int casasDecimais){
        // Equal maximum and minimum make every value show exactly that many decimals; the limit
        // follows the two-argument constructor's rule.
        this.getNumberFormat().setMaximumFractionDigits(casasDecimais);
        this.getNumberFormat().setMinimumFractionDigits(casasDecimais);
        this.setLimit(casasTotal-1);
        this.setValue(BigDecimal.ZERO);
    }

    public JADecimalFormatField() {
        this(new DecimalFormat("#,##0." + makeZeros(2)));
        // Two decimals with limit 13, so typing switches to overwriting once the value passes
        // 10^13.
        setLimit(13);
    }

    public JADecimalFormatField(float teste) {
        // Cloning gives this field its own copy of the shared monetary format.
        this((NumberFormat) MONETARY_FORMAT.clone());
    }

    // atributos
    private BigDecimal oldValue, calc;
    
    private BalloonTip balloonTip;

    public JADecimalFormatField(NumberFormat numberFormat) {
        this.numberFormat = numberFormat;
        setHorizontalAlignment(JTextField.RIGHT);
        plainDocument = new DecimalValueDocument();
        setDocument(plainDocument);
        // The literal "0," plus zeros (e.g. "0,00") uses the comma that the documents and getValue
        // expect.
        if (this.numberFormat.getMaximumFractionDigits() > 0) {
            setText("0," + makeZeros(this.numberFormat.getMaximumFractionDigits()));
        } else {
            setValue(BigDecimal.ZERO);
        }
        addFocusListener(new FocusListener() {
            // Dots are stripped so the user edits bare digits and the comma; selecting all lets
            // the first keystroke replace the whole number.
            public void focusGained(FocusEvent e) {
                setText(getText().replaceAll(Pattern.quote("."), ""));
                hasPoint = false;
                selectAll();
            }

            public void focusLost(FocusEvent e) {
                // A pending operator is applied before the text is read, and focus is requested
                // back for this field.
                if (operacaoPendente != NONE) {
                    calculate();
                    requestFocus();
                }
                if (getText().length() == 0) {
                    setValue(BigDecimal.ZERO);
                } else {
                    hasPoint = true;
                    // Thousands dots are removed and the comma becomes a decimal point before
                    // parsing, and the digits reach BigDecimal exactly as typed.
                    setValue(new BigDecimal(getText().replaceAll(Pattern.quote("."), "").replaceAll(",", ".")));
                    hasPoint = false;
                }
            }
        });
        addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
                // getModifiersEx is compared with ==, so Shift plus = or 8 counts only when no
                // other modifier is held; keypad keys need none.
                if (e.getKeyCode() == KeyEvent.VK_ADD || (e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK && e.getKeyCode() == KeyEvent.VK_EQUALS)) {
                    setOperacao(ADD);
                }
                if (e.getKeyCode() == KeyEvent.VK_SUBTRACT || e.getKeyChar() == '-') {
                    setOperacao(SUBTRACT);
                }
                if (e.getKeyCode() == KeyEvent.VK_MULTIPLY || (e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK && e.getKeyCode() == KeyEvent.VK_8)) {
                    setOperacao(MULTIPLY);
                }
                if (e.getKeyCode() == KeyEvent.VK_DIVIDE || e.getKeyCode() == KeyEvent.VK_SLASH || (e.getModifiersEx() == (KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK) && e.getKeyCode() == KeyEvent.VK_Q)) {
                    setOperacao(DIVIDE);
                }
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyChar() == '=') {
                    calculate();
                }
            }

        });
    }
    private PlainDocument plainDocument;

    @Override
    public void setText(String t) {
        hasPoint = true;
        super.setText(t);
    }

    @Override
    public void setValue(float value) {
        this.setText(numberFormat.format(value));
    }

    @Override
    public void setValue(long value) {
        this.setText(numberFormat.format(value));
    }

    /**
     * seta o valor
     *
     * @param value
     */
    @Override
    public void setValue(int value) {
        this.setText(numberFormat.format(value));
    }

    /**
     * seta o valor
     *
     * @param value
     */
    public void setValue(String value) {
        // BigDecimal parses the string, so it must use a point for decimals, e.g. "1234.5"; a
        // string such as "1,5" throws NumberFormatException.
        this.setText(numberFormat.format(new BigDecimal(value)));
    }

    @Override
    public void setValue(double value) {
        this.setText(numberFormat.format(value));
    }

    public void setValue(BigDecimal value) {
        this.setText(numberFormat.format(value));
    }

    // GETTER `s
    @Override
    public final BigDecimal getValue() {
        // Example: "1.234,56" loses its dots and the comma becomes a point, giving 1234.56.
        if (getText().length() == 0) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(getText().replaceAll("[.]", "").replaceAll("[,]", "."));
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(NumberFormat numberFormat) {
        this.numberFormat = numberFormat;
    }

    /**
     * Builds a run of '0' characters: 3 gives "000", 0 the empty string, and a negative count
     * throws.
     */
    private static String makeZeros(int zeros) {
        if (zeros < 0) {
            throw new RuntimeException("Número de casas decimais inválida (" + zeros + ")");
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < zeros; ++i) {
            result.append('0');
        }
        return result.toString();
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Private, so the limit changes only through the constructors, setTotalCasas and
     * setLimitDocument.
     */
    private void setLimit(int limit) {
        this.limit = limit;
    }

    class DecimalLimitValueDocument extends PlainDocument {
        private static final long serialVersionUID = 1L;

        @Override
        public void remove(int offs, int len) throws BadLocationException {
            // A removal is skipped when it starts past the end or on the comma, so a single
            // Backspace or Delete on the comma does nothing.
            if (JADecimalFormatField.this.getText().length() > offs) {
                if (JADecimalFormatField.this.getText().charAt(offs) != ',') {
                    super.remove(offs, len);
                }
            }
        }

        @Override
        protected void removeUpdate(DefaultDocumentEvent chng) {
            // removeUpdate runs before the characters leave the document, so getValue still reads
            // the old text here.
            oldValue = getValue();
            super.removeUpdate(chng);
        }

        public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {
            // Only digits, commas and dots pass, after an optional leading minus sign, whether typed
            // one at a time or pasted.
            if (!str.matches("-?[0-9,.]+")) {
                return;
            }
            String value = JADecimalFormatField.this.getText();
            if (value.indexOf(",") != -1) {
                String v = value.substring(0, value.indexOf(","));
                // Once the part before the comma, dots included, is longer than limit, a keystroke
                // at or before the comma overwrites the character at the caret instead of
                // lengthening the number.
                if (v.length() > limit && offs <= value.indexOf(",")) {
                    super.replace(offs, 1, str, attributes);
                    return;
                }
            } else if (value.length() > limit && (!str.equals(",") && !str.equals("."))) {
                if (!value.contains(",")) {
                    super.insertString(offs, ",", attributes);
                    super.replace(offs + 1, 1, str, attributes);
                } else {
                    setCaretPosition(offs + 1);
                }
                return;
            }
            // Integer-only formats skip the comma rules: digits and dots are kept while hasPoint
            // is true, only digits otherwise.
            if (numberFormat.getMaximumFractionDigits() == 0) {
                if (hasPoint) {
                    str = str.replaceAll("[^0-9.]", "");
                } else {
                    str = str.replaceAll("[^0-9]", "");
                }

                super.insertString(offs, str, attributes);
                return;
            }
            // A typed point becomes the decimal comma, so either key starts the fraction.
            if (str.equals(".")) {
                str = ",";
            }
            if (JADecimalFormatField.this.getText().length() == 0 && str.equals(",")) {
                str = "0" + str;
            }
            // A second comma is not inserted; the fraction is selected instead, so the next digits
            // replace it.
            if (str.equals(",") && JADecimalFormatField.this.getText().contains(",")) {
                select(JADecimalFormatField.this.getText().indexOf(",") + 1, JADecimalFormatField.this.getText().length());
            } else {
                // Inserts when there is no comma, the caret is at or before it, or the fraction
                // has room; otherwise overwrites. With two decimals, "12,3" spans 2 characters
                // from the comma, so 5 is inserted; "12,35" spans 3, so typing 9 at offset 3 gives
                // "12,95".
                if (JADecimalFormatField.this.getText().indexOf(",") == -1 || offs <= JADecimalFormatField.this.getText().indexOf(",") || numberFormat.getMaximumFractionDigits() >= JADecimalFormatField.this.getText().length() - JADecimalFormatField.this.getText().indexOf(",")) {
                    super.insertString(offs, str, attributes);
                } else {
                    super.replace(offs, 1, str, attributes);
                }
            }
        }
    }

    /**
     * Caps the number by value instead of by length, with the same separator rules.
     */
    class DecimalValueDocument extends PlainDocument {

        private static final long serialVersionUID = 1L;

        @Override
        protected void removeUpdate(DefaultDocumentEvent chng) {
            oldValue = getValue();
            super.removeUpdate(chng);
        }

        public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {
            if (!str.matches("-?[0-9,.]+")) {
                return;
            }
            int comma_position  = JADecimalFormatField.this.getText().indexOf(",");
            
            // Once the value exceeds 10^limit, a keystroke at the comma replaces the first decimal
            // and one past it the character at the caret; with no comma, comma_position is -1 and
            // every keystroke overwrites. Keystrokes before the comma still insert.
            if (getValue().compareTo(new BigDecimal(10).pow(limit)) > 0 && comma_position <= offs) {
                if (comma_position == offs) {
                    super.replace(offs + 1, 1, str, attributes);
                } else {
                    super.replace(offs, 1, str, attributes);
                }
                return;
            }
            if (numberFormat.getMaximumFractionDigits() == 0) {
                if (hasPoint) {
                    str = str.replaceAll("[^0-9.]", "");
                } else {
                    str = str.replaceAll("[^0-9]", "");
                }

                super.insertString(offs, str, attributes);
                return;
            }
            if (str.equals(".")) {
                str = ",";
            }
            if (JADecimalFormatField.this.getText().length() == 0 && str.equals(",")) {
                str = "0" + str;
            }
            if (str.equals(",") && JADecimalFormatField.this.getText().contains(",")) {
                select(JADecimalFormatField.this.getText().indexOf(",") + 1, JADecimalFormatField.this.getText().length());
            } else {
                if (JADecimalFormatField.this.getText().indexOf(",") == -1 || offs <= JADecimalFormatField.this.getText().indexOf(",") || numberFormat.getMaximumFractionDigits() >= JADecimalFormatField.this.getText().length() - JADecimalFormatField.this.getText().indexOf(",")) {
                    super.insertString(offs, str, attributes);
                } else {
                    super.replace(offs, 1, str, attributes);
                }
            }
        }
    }

}
