/*
 * Tests JATable rows bound to objects through the JATable.Coluna annotation. A named table saves
 * column order, width and visibility to table.properties and restores them in a new table with the
 * same name; the header popup brings a hidden column back. Cell renderers format dates, integers
 * and booleans. imprimir hands an HTML report to the program whose path WinRegistry reads. Each
 * test first deletes the layout file, the registry file and any received report, so nothing from
 * an earlier run leaks in.
 */
package com.jalrelix.arca;

import static com.jalrelix.arca.Tela.edt;
import static com.jalrelix.arca.Tela.naEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrelix.arca.util.WinRegistry;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JATableTest {

    /**
     * Only fields carrying Coluna become columns, in declaration order; semColuna carries a
     * different annotation and must keep its value when a row is read back.
     */
    static class Produto {
        @JATable.Coluna(nome = "Nome", tipo = String.class)
        String nome;
        @JATable.Coluna(nome = "Qtd", tipo = Integer.class)
        Integer quantidade;
        @JATable.Coluna(nome = "Validade", tipo = Date.class)
        Date validade;
        @JATable.Coluna(nome = "Ativo", tipo = Boolean.class)
        Boolean ativo;
        @Deprecated
        String semColuna = "fora";

        Produto(String nome, Integer quantidade, Date validade, Boolean ativo) {
            this.nome = nome;
            this.quantidade = quantidade;
            this.validade = validade;
            this.ativo = ativo;
        }
    }

    /**
     * A fixed instant, so each use formats to the same day in the local time zone.
     */
    private final Date validade = new Date(482385600000L);

    @BeforeEach
    void limpar() {
        new File("table.properties").delete();
        new File("registro-windows.properties").delete();
        new File("relatorio-recebido.html").delete();
    }

    /**
     * Runs on the EDT. The blank Produto supplies the columns and 2 the row count, and setValueAtX
     * fills each row from an object's annotated fields. A non-null name makes the table save its
     * layout.
     */
    private JATable tabela(String nome) throws Exception {
        return edt(() -> {
            JATable t = new JATable();
            t.setName(nome);
            t.setReportHeader("Estoque");
            t.setModel(new JATableModel(new Produto(null, null, null, null), 2));
            t.setValueAtX(new Produto("Arroz", 1234, validade, true), 0);
            t.setValueAtX(new Produto("Feijão", 4, validade, false), 1);
            return t;
        });
    }

    /**
     * Runs the table's own renderer for the cell and reads the label text, the string a user would
     * see.
     */
    private String texto(JATable t, int linha, int coluna) throws Exception {
        return edt(() -> ((JLabel) t.prepareRenderer(t.getCellRenderer(linha, coluna), linha, coluna)).getText());
    }

    @Test
    void guardaERestauraOLayout() throws Exception {
        JATable primeira = tabela("estoque");
        Properties salvo = new Properties();
        salvo.load(Files.newBufferedReader(new File("table.properties").toPath()));
        // Each column is saved as name, position and width, ending with a semicolon; every column
        // starts at width 80.
        assertEquals("Nome,0,80;Qtd,1,80;Validade,2,80;Ativo,3,80;", salvo.getProperty("estoque"));

        naEdt(() -> {
            // Width 0 hides Qtd, then Validade is moved to the front; the second table must
            // restore both changes.
            primeira.setColumnPreferredWidth(new int[] {120, 0, 90, 40});
            primeira.moveColumn(2, 0);
        });
        JATable segunda = tabela("estoque");
        // getVisibleColumns leaves out the hidden Qtd, giving three names.
        assertEquals(List.of("Validade", "Nome", "Ativo"), List.of(segunda.getVisibleColumns()));
        assertEquals(120, segunda.getColumn("Nome").getPreferredWidth());
        assertFalse(segunda.isVisibleColumn("Qtd"));

        JFrame janela = Tela.mostrar(new JScrollPane(segunda));
        Point cabecalho = edt(() -> segunda.getTableHeader().getLocationOnScreen());
        Robot robot = Tela.robot();
        // A right click just inside the header's top-left corner.
        robot.mouseMove(cabecalho.x + 10, cabecalho.y + 5);
        robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
        robot.waitForIdle();
        // The open popup is the first element of the selected menu path; each item is taken to be
        // a check box named after a column.
        JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        for (Component item : menu.getComponents()) {
            if (((JCheckBoxMenuItem) item).getText().equals("Qtd")) {
                naEdt(((JCheckBoxMenuItem) item)::doClick);
            }
        }
        naEdt(janela::dispose);
        assertTrue(segunda.isVisibleColumn("Qtd"), "a coluna volta pelo menu do cabeçalho");

        // Reads row 1 back into a blank object; semColuna keeps its initial value because it has
        // no column.
        Produto lido = (Produto) segunda.getValueAtX(1, new Produto(null, null, null, null));
        assertEquals("Feijão", lido.nome);
        assertEquals(4, lido.quantidade);
        assertEquals("fora", lido.semColuna);
    }

    @Test
    void renderizadores() throws Exception {
        JATable t = tabela(null);
        // The date shows as dd/MM/yyyy, and 1234 shows with no grouping separator.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(validade), texto(t, 0, 2));
        assertEquals("1234", texto(t, 0, 1));
        // A true cell gets an icon and a false cell gets none.
        assertNotNull(edt(() -> ((JLabel) t.prepareRenderer(t.getCellRenderer(0, 3), 0, 3)).getIcon()));
        assertNull(edt(() -> ((JLabel) t.prepareRenderer(t.getCellRenderer(1, 3), 1, 3)).getIcon()));
        // A table without a name must not create the layout file.
        assertFalse(new File("table.properties").exists(), "tabela sem nome não grava o layout");
    }

    @Test
    void imprimeNoVisualizadorDoRegistro() throws Exception {
        // The program at this path receives the report; the test polls below for the report file
        // to appear.
        String visualizador = new File("../../stubs/visualizador-relatorio").getCanonicalPath();
        // WinRegistry keeps its keys and values in registro-windows.properties in the working
        // directory.
        WinRegistry.createKey(WinRegistry.HKEY_LOCAL_MACHINE, "Software\\SGT");
        WinRegistry.writeStringValue(WinRegistry.HKEY_LOCAL_MACHINE, "Software\\SGT", "RadarPath", visualizador);
        JATable t = tabela("relatorio");
        naEdt(() -> {
            t.eraseColumn("Nome");
            // The report must leave out the erased Nome column and still list Qtd, Validade, Ativo
            // after the move.
            t.moveColumn(1, 0);
        });

        // imprimir returns true once it hands the report off; the file is written separately, so
        // the loop polls up to about 5 seconds for it to have content.
        assertTrue(edt(t::imprimir));
        File recebido = new File("relatorio-recebido.html");
        for (int i = 0; i < 100 && recebido.length() == 0; i++) {
            Thread.sleep(50);
        }
        // Whitespace is stripped, so the HTML layout does not affect the matches.
        String html = Files.readString(recebido.toPath()).replaceAll("\\s", "");
        String data = new SimpleDateFormat("dd/MM/yyyy").format(validade);
        assertTrue(html.contains("<h1>Estoque</h1>"), html);
        assertTrue(html.contains("<tr><th>Qtd</th><th>Validade</th><th>Ativo</th></tr>"), html);
        assertTrue(html.contains("<tr><td>1234</td><td>" + data + "</td><td>true</td></tr>"), html);
        assertTrue(html.contains("<tr><td>4</td><td>" + data + "</td><td>false</td></tr>"), html);

        recebido.delete();
        WinRegistry.writeStringValue(WinRegistry.HKEY_LOCAL_MACHINE, "Software\\SGT", "RadarPath", "FALSE");
        // With the value FALSE in the registry, imprimir returns false.
        assertFalse(edt(t::imprimir));
        // An invalid unicode escape makes the properties file unreadable; imprimir must return
        // false instead of throwing.
        Files.writeString(new File("registro-windows.properties").toPath(), "\\uZZZZ");
        assertFalse(edt(t::imprimir), "registro ilegível");
        new File("registro-windows.properties").delete();
        // Gives any late launch time to write the report; none may appear.
        Thread.sleep(500);
        assertFalse(recebido.exists());
    }
}
