package com.jalrelix.arca.mail;

import javax.mail.Message;

/**
 * Um destinatário do e-mail com o seu tipo (Para, Cc ou Cco).
 */
public class Recipient {

    private String mail;
    private String nome;
    private Message.RecipientType type;

    /**
     * MailSender adds the address under this type.
     */
    public Recipient(String mail, String nome, Message.RecipientType type) {
        this.mail = mail;
        this.nome = nome;
        this.type = type;
    }

    public String getMail() {
        return mail;
    }

    public Message.RecipientType getType() {
        return type;
    }
}
