/*
 * Tests mail account storage and the JAEmail sending window against a local GreenMail SMTP server.
 * Before each test a free port is found, the server starts on it with one user, and a matching
 * account is saved through MailLoader; after each test the server stops. The tests check that the
 * saved file hides the password and that DConfiguracaoEmail saves what it shows. They also check
 * that a send reaches every recipient with its body and attachment and that a double click sends
 * only once. Send failures and a missing recipient are checked through the dialog titles that
 * Tela.fecharDialogo records.
 */
package com.jalrelix.arca;

import static com.jalrelix.arca.Tela.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.jalrelix.arca.mail.Anexo;
import com.jalrelix.arca.mail.Mail;
import com.jalrelix.arca.mail.MailLoader;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JAEmailTest {

    /**
     * A new server is created before each test, so received messages never carry over from one
     * test to the next.
     */
    private GreenMail servidor;

    @BeforeEach
    void iniciar() throws Exception {
        int porta;
        // Port 0 lets the system pick a free port; the socket is closed before GreenMail binds, so
        // only the number is reused.
        try (ServerSocket s = new ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        servidor = new GreenMail(new ServerSetup(porta, "127.0.0.1", "smtp"));
        servidor.start();
        // The account below logs in as this user, with auth on and STARTTLS off, because the
        // server only speaks plain smtp.
        servidor.setUser("eu@exemplo.com", "eu", "segr3do!");
        Mail conta = new Mail();
        conta.setFromNameMail("eu@exemplo.com");
        conta.setSmtpHostMail("127.0.0.1");
        conta.setSmtpPortMail(String.valueOf(porta));
        conta.setSmtpAuth("true");
        conta.setSmtpStarttls("false");
        conta.setUserMail("eu");
        conta.setPassMail("segr3do!");
        // Writes mail.properties in the working directory, the file that
        // contaGuardadaSemSenhaAberta inspects.
        MailLoader.save(conta);
    }

    @AfterEach
    void parar() {
        servidor.stop();
    }

    @Test
    void contaGuardadaSemSenhaAberta() throws Exception {
        // The raw file must not contain the password, yet load must return it, so the stored form
        // has to be reversible.
        assertFalse(Files.readString(new File("mail.properties").toPath()).contains("segr3do!"));
        Mail lida = new Mail();
        MailLoader.load(lida);
        assertEquals("segr3do!", lida.getPassMail());
        assertEquals("eu@exemplo.com", lida.getFromNameMail());
        assertEquals("127.0.0.1", lida.getSmtpHostMail());
        assertEquals("true", lida.getSmtpAuth());
    }

    @Test
    void dialogoDaContaGravaOQueMostra() throws Exception {
        // Deleting the file first means the values checked below can only come from this dialog,
        // not from the account saved in setUp.
        new File("mail.properties").delete();
        Mail conta = new Mail();
        conta.setFromNameMail("outro@exemplo.com");
        conta.setSmtpHostMail("smtp.local");
        conta.setSmtpPortMail("587");
        conta.setSmtpStarttls("true");
        DConfiguracaoEmail dialogo = edt(() -> new DConfiguracaoEmail(null, true, conta));
        // Changed after the dialog was built, so the saved host proves the dialog stores what it
        // shows ("smtp.local"), not the object's current state.
        conta.setSmtpHostMail("mudado");
        // The save button is taken as the first child of the content pane's second child; a layout
        // change there breaks this lookup.
        Tela.naEdt(() -> ((JButton) ((Container) dialogo.getContentPane().getComponent(1)).getComponent(0)).doClick());
        Mail lida = new Mail();
        MailLoader.load(lida);
        assertEquals("outro@exemplo.com", lida.getFromNameMail());
        assertEquals("smtp.local", lida.getSmtpHostMail());
        assertEquals("587", lida.getSmtpPortMail());
        // Auth was never set on conta; the saved string is "false".
        assertEquals("false", lida.getSmtpAuth());
        assertEquals("true", lida.getSmtpStarttls());
        // After saving, the dialog must be disposed.
        assertFalse(dialogo.isDisplayable());
    }

    @Test
    void enviaParaOsDestinatariosDigitados() throws Exception {
        File anexo = File.createTempFile("nota", ".txt");
        Files.writeString(anexo.toPath(), "conteúdo do anexo");
        Mail mail = new Mail();
        mail.setSubjectMail("Relatório");
        mail.setBodyMail("<b>Olá</b>");
        mail.addAnexo(new Anexo(anexo.getPath()));
        JAEmail email = edt(() -> new JAEmail(mail));
        // Addresses are separated by semicolons, with spaces and a trailing semicolon; the
        // recipient counts below require any empty entries to be dropped.
        email.getJASelectPickerTo().setText("ana@exemplo.com; bruno@exemplo.com");
        email.getJASelectPickerCc().setText("carla@exemplo.com");
        email.getJASelectPickerBcc().setText("dani@exemplo.com;");

        // Started before enviar, so its thread is already polling when enviar opens its message
        // dialog; the title Mensagem marks success.
        AtomicReference<String> aviso = Tela.fecharDialogo();
        email.enviar();
        assertEquals("Mensagem", aviso.get());

        MimeMessage[] recebidas = servidor.getReceivedMessages();
        // GreenMail stores one copy per recipient: 2 To, 1 Cc and 1 Bcc make 4.
        assertEquals(4, recebidas.length);
        MimeMessage m = recebidas[0];
        assertEquals("Relatório", m.getSubject());
        assertEquals("eu@exemplo.com", m.getFrom()[0].toString());
        assertEquals(2, m.getRecipients(Message.RecipientType.TO).length);
        assertEquals("carla@exemplo.com", m.getRecipients(Message.RecipientType.CC)[0].toString());
        // Bcc addresses are absent from the delivered headers, yet the Bcc recipient's copy is
        // counted in the 4 above.
        assertEquals(null, m.getRecipients(Message.RecipientType.BCC));
        // Part 0 is the HTML body and part 1 is the attachment, named after the temp file.
        MimeMultipart partes = (MimeMultipart) m.getContent();
        assertTrue(partes.getBodyPart(0).isMimeType("text/html"));
        assertEquals("<b>Olá</b>", partes.getBodyPart(0).getContent());
        assertEquals(anexo.getName(), partes.getBodyPart(1).getFileName());
        assertEquals("conteúdo do anexo", new String(partes.getBodyPart(1).getInputStream().readAllBytes(), "UTF-8"));
    }

    @Test
    void doisCliquesEmEnviarMandamUmaVez() throws Exception {
        JAEmail email = edt(() -> new JAEmail(new Mail()));
        email.getJASelectPickerTo().setText("ana@exemplo.com");
        List<Component> todos = new ArrayList<>();
        Tela.campos(email.getContentPane(), todos);
        JButton enviar = (JButton) todos.stream()
                .filter(c -> c instanceof JButton && "Enviar".equals(((JButton) c).getText())).findFirst().get();
        AtomicReference<String> aviso = Tela.fecharDialogo();
        // Both clicks run inside one EDT task, so the second comes before the first finishes
        // handling; only one message may go out.
        Tela.naEdt(() -> {
            enviar.doClick();
            enviar.doClick();
        });
        // Waits up to 3 seconds for a second message; false means no second message arrived.
        assertFalse(servidor.waitForIncomingEmail(3000, 2));
        assertEquals("Mensagem", aviso.get());
        assertEquals(1, servidor.getReceivedMessages().length);
    }

    @Test
    void falhaNoEnvioEAvisadaEFechaAJanela() throws Exception {
        // Stopping the server before the send makes the connection fail.
        servidor.stop();
        JAEmail email = edt(() -> new JAEmail(new Mail()));
        email.getJASelectPickerTo().setText("ana@exemplo.com");
        AtomicReference<String> aviso = Tela.fecharDialogo();
        email.enviar();
        // The title Erro marks the failure, and the window closes anyway.
        assertEquals("Erro", aviso.get());
        assertFalse(email.isDisplayable());
    }

    @Test
    void semDestinatarioNadaEEnviado() throws Exception {
        JAEmail email = edt(() -> new JAEmail(new Mail()));
        AtomicReference<String> aviso = Tela.fecharDialogo();
        email.enviar();
        // With no recipient, a warning titled Atenção appears, nothing is sent, and the window
        // stays open, so the test disposes it by hand.
        assertEquals("Atenção", aviso.get());
        assertTrue(email.isDisplayable(), "a janela continua aberta");
        assertEquals(0, servidor.getReceivedMessages().length);
        email.dispose();
    }
}
