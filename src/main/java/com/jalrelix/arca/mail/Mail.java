/*
 * Holds what is needed to send one message: SMTP connection settings, sender login, subject, body,
 * content type, recipients and attachments. Settings stay as strings, the form in which MailLoader
 * reads them from and writes them to its properties file. Recipients and attachments are gathered
 * through the add methods or by replacing the lists.
 */
package com.jalrelix.arca.mail;

import java.util.ArrayList;
import java.util.List;

public class Mail {

    /*SMTP Gmail*/
    public static final String STMP_SERVER_GMAIL = "smtp.gmail.com";
    /**
     * Ports are strings to match smtpPortMail, which these constants are meant to fill.
     */
    public static final String SMTP_SERVER_PORT_GMAIL = "465";
    /*SMTP Yahoo*/
    public static final String STMP_SERVER_YAHOO = "smtp.mail.yahoo.com.br";
    public static final String SMTP_SERVER_PORT_YAHOO = "25";
    /*Tipos de Text*/
    public static final String TYPE_TEXT_PLAIN = "text/plain";
    /**
     * MIME type strings for typeTextMail.
     */
    public static final String TYPE_TEXT_HTML = "text/html";
    private String smtpHostMail;
    private String smtpPortMail;
    /**
     * Auth and STARTTLS hold text flags as read from the properties file, not booleans. MailLoader
     * stores an empty string when a key is absent.
     */
    private String smtpAuth;
    private String smtpStarttls;
    private String fromNameMail;
    private String userMail;
    private String passMail;
    private String subjectMail;
    private String bodyMail;
    /**
     * Both lists start empty and non-null, so addMailTo and addAnexo work without setup. The
     * setters swap in the caller's list, and later adds go to that list.
     */
    private List<Recipient> toMailsUsers = new ArrayList<Recipient>();
    private List<Anexo> fileMails = new ArrayList<Anexo>();
    private String charsetMail;
    private String typeTextMail;

    public String getBodyMail() {
        return bodyMail;
    }

    public void setBodyMail(String bodyMail) {
        this.bodyMail = bodyMail;
    }

    public String getCharsetMail() {
        return charsetMail;
    }

    public void setCharsetMail(String charsetMail) {
        this.charsetMail = charsetMail;
    }

    /**
     * Returns the list held by this Mail, so changes made through it change this message's
     * attachments.
     */
    public List<Anexo> getFileMails() {
        return fileMails;
    }

    public void setFileMails(List<Anexo> fileMails) {
        this.fileMails = fileMails;
    }

    public void addMailTo(Recipient mailTo) {
        toMailsUsers.add(mailTo);
    }

    public void addAnexo(Anexo anexo) {
        fileMails.add(anexo);
    }

    public String getFromNameMail() {
        return fromNameMail;
    }

    public void setFromNameMail(String fromNameMail) {
        this.fromNameMail = fromNameMail;
    }

    public String getPassMail() {
        return passMail;
    }

    public void setPassMail(String passMail) {
        this.passMail = passMail;
    }

    public String getSmtpAuth() {
        return smtpAuth;
    }

    public void setSmtpAuth(String smtpAuth) {
        this.smtpAuth = smtpAuth;
    }

    public String getSmtpHostMail() {
        return smtpHostMail;
    }

    public void setSmtpHostMail(String smtpHostMail) {
        this.smtpHostMail = smtpHostMail;
    }

    public String getSmtpPortMail() {
        return smtpPortMail;
    }

    public void setSmtpPortMail(String smtpPortMail) {
        this.smtpPortMail = smtpPortMail;
    }

    public String getSmtpStarttls() {
        return smtpStarttls;
    }

    public void setSmtpStarttls(String smtpStarttls) {
        this.smtpStarttls = smtpStarttls;
    }

    public String getSubjectMail() {
        return subjectMail;
    }

    public void setSubjectMail(String subjectMail) {
        this.subjectMail = subjectMail;
    }

    public List<Recipient> getToMailsUsers() {
        return toMailsUsers;
    }

    public void setToMailsUsers(List<Recipient> toMailsUsers) {
        this.toMailsUsers = toMailsUsers;
    }

    public String getTypeTextMail() {
        return typeTextMail;
    }

    public void setTypeTextMail(String typeTextMail) {
        this.typeTextMail = typeTextMail;
    }

    public String getUserMail() {
        return userMail;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }
}
