/*
 * Tests the library's fields through the Tela helpers. Some tests only set text or values and read
 * them back. Others show the fields in a window, type keys into them and check the resulting text,
 * value and caret. UI state is set and read through naEdt and edt. A window from mostrar is kept
 * in janela so that fechar disposes it after each test.
 */
package com.jalrelix.arca;

import static com.jalrelix.arca.Tela.digitar;
import static com.jalrelix.arca.Tela.edt;
import static com.jalrelix.arca.Tela.focar;
import static com.jalrelix.arca.Tela.mostrar;
import static com.jalrelix.arca.Tela.naEdt;
import static com.jalrelix.arca.Tela.tecla;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jalrelix.arca.document.DocumentFactory;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CamposTest {

    /**
     * Only tests that show a window set this field. In the others it stays null and fechar skips
     * it.
     */
    private JFrame janela;

    @AfterEach
    void fechar() throws Exception {
        if (janela != null) {
            naEdt(janela::dispose);
        }
    }

    @Test
    void documentosDoJATextField() throws Exception {
        JATextField numeros = new JATextField(5, DocumentFactory.ONLY_NUMBER_VALUE);
        JATextField maiusculas = new JATextField(5, DocumentFactory.TO_UPPERCASE);
        JATextField limite = new JATextField(5, DocumentFactory.WITH_LIMIT_VALUE);
        // An empty numeric field reads as 0.
        assertEquals(0, numeros.intValue());
        numeros.setText("a1b2c3d4e5f6");
        maiusculas.setText("ação!");
        limite.setText("abcdefgh");
        // The non-digits are dropped first, giving "123456", and the limit of 5 then keeps
        // "12345".
        assertEquals("12345", numeros.getText());
        assertEquals(12345, numeros.intValue());
        assertEquals("AÇÃO!", maiusculas.getText());
        // The plain limit document keeps the first five characters of "abcdefgh".
        assertEquals("abcde", limite.getText());
    }

    @Test
    void mascaraDeData() throws Exception {
        JAMaskTextField campo = new JAMaskTextField("##/##/####");
        JAMaskTextField telefone = new JAMaskTextField("##.##");
        // The mask is replaced before the window is shown, so the telephone field runs with
        // "(##)####" instead of "##.##".
        naEdt(() -> telefone.setFormatter("(##)####"));
        janela = mostrar(campo, telefone);
        focar(campo);
        // The letters are rejected at the digit positions, and the eight digits fill the slots as
        // "12/03/2025".
        digitar("12ab032025");
        assertEquals("12/03/2025", edt(campo::getText));
        // getValue returns only the typed digits, without the mask's slashes.
        assertEquals("12032025", campo.getValue());
        naEdt(() -> campo.setText(""));
        assertEquals("", campo.getText());

        focar(telefone);
        digitar("119876");
        naEdt(() -> telefone.setCaretPosition(0));
        tecla(KeyEvent.VK_RIGHT);
        assertEquals(1, edt(telefone::getCaretPosition), "a máscara trocada anda uma casa por tecla");
        // Backspace with the literal "(" behind the caret leaves the text unchanged and only moves
        // the caret back to 0.
        tecla(KeyEvent.VK_BACK_SPACE);
        assertEquals("(11)9876", edt(telefone::getText));
        assertEquals(0, edt(telefone::getCaretPosition));
        naEdt(() -> telefone.setFormatter(null));
        naEdt(() -> telefone.setText("abc"));
        // With no mask, the field returns its text as typed.
        assertEquals("abc", telefone.getValue());
    }

    @Test
    void valorDecimalECalculadora() throws Exception {
        JADecimalFormatField campo = new JADecimalFormatField();
        naEdt(() -> campo.setValue(new BigDecimal("1234.5")));
        // The value is shown with "." grouping, a "," decimal separator and two decimal places.
        // BigDecimal.equals compares scale, so the expected value is written as "1234.50".
        assertEquals("1.234,50", campo.getText());
        assertEquals(new BigDecimal("1234.50"), campo.getValue());

        janela = mostrar(campo, new JATextField());
        focar(campo);
        // Typing "10+5" and pressing Enter calculates 15, shown as "15,00".
        digitar("10+5");
        tecla(KeyEvent.VK_ENTER);
        assertEquals("15,00", edt(campo::getText));
        tecla(KeyEvent.VK_DIVIDE);
        digitar("0");
        tecla(KeyEvent.VK_ENTER);
        assertEquals("15,00", edt(campo::getText), "divisão por zero divide por 1");

        // The String form of setValue takes "." as the decimal separator.
        naEdt(() -> campo.setValue("12.5"));
        naEdt(() -> {
            campo.setCaretPosition(0);
            // The insertion contains a letter, and the value still reads as 12.50 afterward.
            campo.replaceSelection("1a");
        });
        assertEquals(new BigDecimal("12.50"), campo.getValue());
        JADecimalFormatField grande = new JADecimalFormatField(15, 2);
        naEdt(() -> {
            grande.setText("300000000,0");
            grande.setCaretPosition(9);
            // Inserting "5" at position 9, just before the comma, gives ten integer digits, and
            // the text is kept as "3000000005,0".
            grande.replaceSelection("5");
        });
        assertEquals("3000000005,0", grande.getText());
    }

    @Test
    void seletorDeData() throws Exception {
        JADatePicker data = new JADatePicker();
        data.setDate("15/03/1985", "dd/MM/yyyy");
        // The date set with one pattern reads back correctly with another.
        assertEquals("1985-03-15", data.getDate("yyyy-MM-dd"));
        assertThrows(RuntimeException.class, () -> data.setDate("15-03", "dd/MM/yyyy"));

        janela = mostrar(data, new JATextField());
        focar(data.getEditor());
        // The two-digit year 25 is read as 2025 when Enter is pressed, and 85 is read as 1985 when
        // Tab is pressed.
        digitar("010225");
        tecla(KeyEvent.VK_ENTER);
        assertEquals("2025-02-01", edt(() -> data.getDate("yyyy-MM-dd")));
        focar(data.getEditor());
        digitar("150385");
        tecla(KeyEvent.VK_TAB);
        assertEquals("1985-03-15", edt(() -> data.getDate("yyyy-MM-dd")));

        // An empty text clears the date, and getDate then returns "".
        naEdt(() -> data.setDate("", "dd/MM/yyyy"));
        assertEquals("", data.getDate("dd/MM/yyyy"));
        // Of the inserted date and time, only the date part stays in the editor.
        naEdt(() -> data.getEditor().replaceSelection("01/02/2025 10:30"));
        assertEquals("01/02/2025", edt(data.getEditor()::getText));
    }

    @Test
    void seletorDeObjeto() throws Exception {
        JLabel rotulo = new JLabel();
        JASelectPicker<StringBuilder> picker = edt(() -> new JASelectPicker<StringBuilder>(rotulo));
        List<String> comandos = new ArrayList<>();
        picker.addActionListener((ActionEvent e) -> comandos.add(e.getActionCommand()));
        // A click on the button at child 0 fires exactly one action, with the command SELECT_KEY.
        naEdt(() -> ((JButton) picker.getComponent(0)).doClick());
        assertEquals(List.of(JASelectPicker.SELECT_KEY), comandos);

        StringBuilder cliente = new StringBuilder("Ana Souza");
        // The text becomes the code "7" and the label shows the object's text. StringBuilder does
        // not override equals, so the assertion checks that getValue returns the same instance.
        naEdt(() -> picker.setValue(cliente, 7));
        assertEquals("7", picker.getText());
        assertEquals("Ana Souza", rotulo.getText());
        assertEquals(cliente, picker.getValue());
        // clear also empties the description label.
        naEdt(picker::clear);
        assertEquals("", rotulo.getText());
    }
}
