/*
 * Tests that connection settings survive a save and load, and that JAConfigurarConexao opens
 * showing them. A HibernateConfig saved by ManipuladorConfig must not hold the password as
 * readable text, yet must load back with the same password and the same BancoDados constant. The
 * dialog test also checks that Enter moves focus to the next field. The other tests expect
 * carregar to throw on a file with only a password line, and check the mapping elements
 * AlteraHibernateCfg appends to a Hibernate config.
 */
package com.jalrelix.arca;

import static com.jalrelix.arca.Tela.campos;
import static com.jalrelix.arca.Tela.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jalrelix.arca.hibernate.AlteraHibernateCfg;
import com.jalrelix.arca.hibernate.BancoDados;
import com.jalrelix.arca.hibernate.HibernateConfig;
import com.jalrelix.arca.hibernate.ManipuladorConfig;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

class ConexaoTest {

    @Test
    void dialogoMostraAConexaoSalva() throws Exception {
        HibernateConfig conf = new HibernateConfig();
        conf.setUsuario("admin");
        conf.setSenha("s3nh@ç");
        conf.setServidor("db.local");
        conf.setPorta("3306");
        conf.setNomeBanco("loja");
        conf.setTipoBanco(BancoDados.MYSQL5);
        // Written to the working directory rather than a temp file, and deleted only at the end of
        // the test; the dialog checks below pass only if the dialog shows the values saved here.
        File arquivo = new File("configuracoes.cfg");
        new ManipuladorConfig().salvar(conf, arquivo);
        // Only the ASCII prefix is searched for, so the check holds whatever encoding the file
        // uses: the saved bytes must not contain the readable start of the password.
        assertFalse(Files.readString(arquivo.toPath()).contains("s3nh@"));

        HibernateConfig lida = new ManipuladorConfig().carregar(arquivo);
        assertEquals("s3nh@ç", lida.getSenha());
        // assertSame requires the very enum constant, not merely an equal object.
        assertSame(BancoDados.MYSQL5, lida.getTipoBanco());

        List<Component> todos = new ArrayList<>();
        // Built through Tela.edt and not shown yet; setVisible is posted later with invokeLater,
        // because showing a modal dialog would block the calling thread until it closes.
        JAConfigurarConexao dialogo = edt(() -> new JAConfigurarConexao((java.awt.Frame) null, true));
        // Collects nested components depth first in container order, so the texts below arrive in
        // the order the fields sit in the dialog.
        campos(dialogo.getContentPane(), todos);
        List<String> textos = new ArrayList<>();
        for (Component c : todos) {
            // The password check comes first because JPasswordField is itself a JTextComponent and
            // would otherwise be added to textos.
            if (c instanceof JPasswordField) {
                assertEquals("s3nh@ç", new String(((JPasswordField) c).getPassword()));
            } else if (c instanceof JTextComponent) {
                textos.add(((JTextComponent) c).getText());
            } else if (c instanceof JComboBox) {
                assertSame(BancoDados.MYSQL5, ((JComboBox<?>) c).getSelectedItem());
            }
        }
        // Exactly four plain text components, in this order: user, server, port and database name;
        // an extra or reordered text component fails here.
        assertEquals(List.of("admin", "db.local", "3306", "loja"), textos);

        // Enter passa ao próximo campo, como o Tab.
        SwingUtilities.invokeLater(() -> dialogo.setVisible(true));
        // Finds the server field by the text it shows.
        Component servidor = todos.stream().filter(c -> c instanceof JTextComponent
                && ((JTextComponent) c).getText().equals("db.local")).findFirst().get();
        // focar waits up to about 5 seconds for focus and returns even if focus never arrives.
        Tela.focar(servidor);
        // A real key press through Robot, so the dialog must be showing and focused; the field
        // after the server field is the one showing the port.
        Tela.tecla(KeyEvent.VK_ENTER);
        assertEquals("3306", edt(() -> ((JTextComponent) dialogo.getFocusOwner()).getText()));
        Tela.naEdt(dialogo::dispose);
        arquivo.delete();
    }

    @Test
    void arquivoDeConexaoInvalido() throws Exception {
        File arquivo = File.createTempFile("conexao", ".cfg");
        Files.writeString(arquivo.toPath(), "senha=abc\n");
        // A file holding only a password entry must make carregar throw instead of returning a
        // partial config.
        assertThrows(RuntimeException.class, () -> new ManipuladorConfig().carregar(arquivo));
    }

    @Test
    void mapeamentoDoHibernate() throws Exception {
        File mapeamento = File.createTempFile("mapeamento", ".xml");
        Files.writeString(mapeamento.toPath(), "<classes><mapping><classe>loja.Produto</classe>"
                + "<classe>loja.Cliente</classe></mapping></classes>");
        String cfg = "<hibernate-configuration><session-factory><property name=\"a\">b</property>"
                + "</session-factory></hibernate-configuration>";
        Document doc = new AlteraHibernateCfg().adicionarMappingClass(mapeamento.getPath(),
                new ByteArrayInputStream(cfg.getBytes(StandardCharsets.UTF_8)));
        // The input has no whitespace text nodes, so the session-factory children are the single
        // property (index 0) followed by the two appended mapping elements, 3 in all. Each mapping
        // element holds a class name in its class attribute, in the order of the mapping file.
        NodeList mapeados = doc.getElementsByTagName("session-factory").item(0).getChildNodes();
        assertEquals(3, mapeados.getLength());
        assertEquals("loja.Produto", ((org.w3c.dom.Element) mapeados.item(1)).getAttribute("class"));
        assertEquals("loja.Cliente", ((org.w3c.dom.Element) mapeados.item(2)).getAttribute("class"));
    }
}
