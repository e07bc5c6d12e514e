/*
 * Edits the SMTP account held in a Mail through a modal-capable dialog. The constructor builds the
 * widgets and then copies the Mail's values into them. OK copies them back into the same Mail
 * instance, writes the two checkboxes as "true" or "false" strings, saves through MailLoader and
 * closes. Cancelar and the window's close button only dispose, so neither the Mail nor the file
 * changes. The two-argument constructor first loads a new Mail from the file, so edits made there
 * are seen only through the saved file.
 */
package com.jalrelix.arca;

import com.jalrelix.arca.mail.Mail;
import com.jalrelix.arca.mail.MailLoader;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for the e-mail account kept in mail.properties. It opens filled from the Mail; OK copies
 * the fields into that Mail and saves it with MailLoader, Cancelar only closes.
 */
public class DConfiguracaoEmail extends JDialog {

    /**
     * This is the caller's Mail object, shared with the caller. Only gravarConfiguracoes writes to
     * it, so after OK the caller sees the edited values.
     */
    private Mail mail;

    public DConfiguracaoEmail(java.awt.Frame parent, boolean modal, Mail mail) {
        super(parent, modal);
        this.mail = mail;
        // initComponents must run first because preencherCampos writes into the fields it creates.
        // In the other order the field references would still be null.
        initComponents();
        preencherCampos();
        // Passing null centers the dialog on the screen, not on parent.
        setLocationRelativeTo(null);
    }

    /**
     * Works on a Mail of its own, loaded from mail.properties.
     */
    public DConfiguracaoEmail(java.awt.Frame parent, boolean modal) {
        // carregar is static so it can run inside the this(...) call, before the instance exists.
        // MailLoader.load fills the new Mail before the dialog reads it.
        this(parent, modal, carregar(new Mail()));
    }

    private static Mail carregar(Mail mail) {
        MailLoader.load(mail);
        return mail;
    }

    private void preencherCampos() {
        tfEmail.setText(mail.getFromNameMail());
        tfServidor.setText(mail.getSmtpHostMail());
        tfPorta.setText(mail.getSmtpPortMail());
        // Only the exact lowercase string "true" checks the box. A null, "TRUE" or "false" all
        // leave it unchecked, and the literal-first equals keeps a null from throwing.
        cbAutenticacao.setSelected("true".equals(mail.getSmtpAuth()));
        cbStarttls.setSelected("true".equals(mail.getSmtpStarttls()));
        tfUsuario.setText(mail.getUserMail());
        pfSenha.setText(mail.getPassMail());
    }

    private void gravarConfiguracoes() {
        mail.setFromNameMail(tfEmail.getText());
        mail.setSmtpHostMail(tfServidor.getText());
        mail.setSmtpPortMail(tfPorta.getText());
        // String.valueOf writes "true" or "false", the same strings preencherCampos tests for. A
        // save and reload therefore keeps the checkbox state.
        mail.setSmtpAuth(String.valueOf(cbAutenticacao.isSelected()));
        mail.setSmtpStarttls(String.valueOf(cbStarttls.isSelected()));
        mail.setUserMail(tfUsuario.getText());
        // getPassword returns a char array, which is turned into a String because the Mail stores
        // the password as a String.
        mail.setPassMail(new String(pfSenha.getPassword()));
        // The file is saved once, after all seven setters have run, so it holds the complete set
        // of edited values.
        MailLoader.save(mail);
    }

    private void initComponents() {
        pnCampos = new JPanel(new GridBagLayout());
        tfEmail = new JATextField(200);
        tfServidor = new JATextField(200);
        tfPorta = new JATextField(200);
        cbAutenticacao = new JCheckBox("Autenticação");
        cbStarttls = new JCheckBox("STARTTLS");
        tfUsuario = new JATextField(200);
        pfSenha = new JAPasswordField();
        btOK = new JButton("OK");
        btCancelar = new JButton("Cancelar");

        // DISPOSE_ON_CLOSE makes the title-bar close act like Cancelar, with no save.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configuração da conta de e-mail");
        setResizable(false);

        pnCampos.setBorder(BorderFactory.createTitledBorder("Conta de E-mail"));
        adicionarLinha("E-mail", tfEmail, 0);
        adicionarLinha("Servidor SMTP", tfServidor, 1);
        adicionarLinha("Porta", tfPorta, 2);
        // The empty label keeps each checkbox in column 1, aligned with the text fields.
        adicionarLinha("", cbAutenticacao, 3);
        adicionarLinha("", cbStarttls, 4);
        adicionarLinha("Usuário", tfUsuario, 5);
        adicionarLinha("Senha", pfSenha, 6);

        btOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                gravarConfiguracoes();
                dispose();
            }
        });
        btCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        JPanel pnBotoes = new JPanel();
        pnBotoes.add(btOK);
        pnBotoes.add(btCancelar);
        getContentPane().add(pnCampos, java.awt.BorderLayout.CENTER);
        getContentPane().add(pnBotoes, java.awt.BorderLayout.SOUTH);
        // pack runs after every row is added, so the dialog's size takes in all seven rows and the
        // fields' ipadx widening.
        pack();
    }

    /**
     * The label goes in column 0, right aligned, and the field fills column 1 of the row.
     */
    private void adicionarLinha(String rotulo, Component campo, int linha) {
        // gridx is left at its default RELATIVE. The label is the first component placed in its
        // row, so it lands in column 0.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = linha;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        pnCampos.add(new JLabel(rotulo), gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = linha;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // ipadx adds 250 pixels to each field's minimum width, and this mostly sets the dialog's
        // width at pack time.
        gridBagConstraints.ipadx = 250;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        pnCampos.add(campo, gridBagConstraints);
    }

    private JButton btCancelar;
    private JButton btOK;
    private JCheckBox cbAutenticacao;
    private JCheckBox cbStarttls;
    private JAPasswordField pfSenha;
    private JPanel pnCampos;
    private JATextField tfEmail;
    private JATextField tfPorta;
    private JATextField tfServidor;
    private JATextField tfUsuario;
}
