/*
 * Sends a Mail over SMTP with JavaMail. It builds session properties from the Mail's strings, adds
 * each recipient with its type, then sends one multipart message holding a text body and one part
 * per attachment through Transport.send. The method returns true when the send completes. Every
 * failure, including an attachment that cannot be read, comes out as an exception.
 */
package com.jalrelix.arca.mail;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Envia um Mail por SMTP.
 */
public class MailSender {

    public boolean sender(final Mail mail) throws UnsupportedEncodingException, MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", mail.getSmtpHostMail());
        props.put("mail.smtp.port", mail.getSmtpPortMail());
        // Auth and STARTTLS are passed as the strings stored in the Mail, such as "true". A null
        // value here throws NullPointerException, because Properties rejects null values.
        props.put("mail.smtp.auth", mail.getSmtpAuth());
        props.put("mail.smtp.starttls.enable", mail.getSmtpStarttls());

        // JavaMail calls this authenticator when the server asks for authentication. The user and
        // password are read from the Mail at that moment.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(mail.getUserMail(), mail.getPassMail());
            }
        });

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(mail.getFromNameMail()));
        for (Recipient r : mail.getToMailsUsers()) {
            // Each address is trimmed before parsing, so " ana@x " becomes "ana@x".
            message.addRecipient(r.getType(), new InternetAddress(r.getMail().trim()));
        }
        message.setSubject(mail.getSubjectMail(), mail.getCharsetMail());

        // O tipo "text/html" vira o subtipo "html" do corpo.
        MimeBodyPart corpo = new MimeBodyPart();
        String tipo = mail.getTypeTextMail();
        // A type without a slash gives indexOf -1, and substring(0) then passes the whole string
        // as the subtype.
        corpo.setText(mail.getBodyMail(), mail.getCharsetMail(), tipo.substring(tipo.indexOf('/') + 1));
        MimeMultipart partes = new MimeMultipart();
        partes.addBodyPart(corpo);
        for (Anexo anexo : mail.getFileMails()) {
            MimeBodyPart parte = new MimeBodyPart();
            try {
                parte.attachFile(anexo);
            } catch (IOException ex) {
                // The IOException is wrapped so the caller only handles MessagingException, and
                // the message names the attachment.
                throw new MessagingException("Não foi possível anexar " + anexo, ex);
            }
            partes.addBodyPart(parte);
        }
        message.setContent(partes);

        Transport.send(message);
        return true;
    }
}
