/*
 * Reads and writes a Mail's connection settings and login in a UTF-8 properties file named
 * mail.properties, resolved against the working directory. load copies each key into the Mail,
 * turning absent keys into empty strings; save writes the same keys back. The password passes
 * through the encoder in both directions. Both methods share one static Properties object, so keys
 * read by load remain in it when save stores the file. I/O failures are only logged, so callers
 * get no sign that nothing was read or written.
 */
package com.jalrelix.arca.mail;

import com.jalrelix.arca.LoggerEx;
import com.jalrelix.arca.auth.Rot47PasswordEncoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MailLoader {

    private static Properties props = new Properties();
    private static Rot47PasswordEncoder encoder = new Rot47PasswordEncoder();

    public static void load(Mail mail) {
        // Without the file, load returns at once and leaves every field of mail as it was.
        if (new File("mail.properties").exists()) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream("mail.properties"), "UTF-8"))) {
                if (in != null) {
                    props.load(in);

                    String smtpHostMail = props.getProperty("mail.smtp") == null ? "" : props.getProperty("mail.smtp");
                    String smtpPortMail = props.getProperty("mail.port") == null ? "" : props.getProperty("mail.port");
                    // The stored password is decoded before it reaches the Mail, so Mail holds it
                    // in plain form; save encodes it again.
                    String smtpPassMail = props.getProperty("mail.pass") == null ? "" : encoder.decodePassword(props.getProperty("mail.pass"), null);
                    String smtpAuth = props.getProperty("mail.auth") == null ? "" : props.getProperty("mail.auth");
                    String smtpStarttls = props.getProperty("mail.smtp.starttls.enable") == null ? "" : props.getProperty("mail.smtp.starttls.enable");
                    // The charset is fixed here and is never read from or written to the file.
                    String smtpCharsetMail = "ISO-8859-1";
                    String smtpFromMail = props.getProperty("mail.mail") == null ? "" : props.getProperty("mail.mail");
                    String smtpUserMail = props.getProperty("mail.user") == null ? "" : props.getProperty("mail.user");

                    /*Seta os dados do sistema*/
                    mail.setSmtpHostMail(smtpHostMail);
                    mail.setSmtpPortMail(smtpPortMail);
                    mail.setPassMail(smtpPassMail);
                    mail.setSmtpAuth(smtpAuth);
                    mail.setSmtpStarttls(smtpStarttls);
                    mail.setCharsetMail(smtpCharsetMail);
                    mail.setFromNameMail(smtpFromMail);
                    mail.setUserMail(smtpUserMail);
                }
            } catch (IOException ex) {
                Logger.getLogger(MailLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public static void save(Mail mail) {

        // Passing false truncates any existing file, so the store below replaces its whole
        // contents.
        try (Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("mail.properties", false), "UTF-8"))) {

            /*Escreve os dados do sistema*/
            props.setProperty("mail.mail", mail.getFromNameMail());
            props.setProperty("mail.smtp", mail.getSmtpHostMail());
            props.setProperty("mail.port", mail.getSmtpPortMail());
            props.setProperty("mail.auth", mail.getSmtpAuth());
            props.setProperty("mail.smtp.starttls.enable", mail.getSmtpStarttls());
            props.setProperty("mail.user", mail.getUserMail());

            props.setProperty("mail.pass", encoder.encodePassword(mail.getPassMail(), null));

            props.store(out, "Arquivo de Configuração E-Mail");

        } catch (IOException ex) {
            LoggerEx.log(ex);
        }
    }
}
