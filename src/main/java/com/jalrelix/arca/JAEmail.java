/*
 * A window for composing and sending one Mail. The constructor loads the Mail's stored settings
 * and opens the account dialog when no SMTP host is set. It then copies the Mail's recipients,
 * sender name, subject, body and attachments into the fields. Pressing Enviar starts an
 * EnviarEmail thread, which posts Update tasks to the event thread to animate pbEnviandoEmail and
 * calls enviar. enviar rebuilds the Mail's recipient list from the three pickers, copies the other
 * fields back and hands the Mail to MailSender. The Mail object is shared: the form reads it at
 * start and writes into it before each send.
 */
package com.jalrelix.arca;

import com.jalrelix.arca.mail.Anexo;
import com.jalrelix.arca.mail.AnexosListModel;
import com.jalrelix.arca.mail.Mail;
import com.jalrelix.arca.mail.MailLoader;
import com.jalrelix.arca.mail.MailSender;
import com.jalrelix.arca.mail.Recipient;
import com.jalrelix.arca.util.WindowUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class JAEmail extends javax.swing.JFrame {

    private Mail mail;
    private AnexosListModel anexos;
    /**
     * Holds a chooser only while anexar runs; it is null the rest of the time.
     */
    private JFileChooser fc = null;
    /**
     * Recipient text built once in the constructor, one builder per recipient type; later edits
     * live only in the pickers, and enviar reads the pickers, not these builders.
     */
    private StringBuilder _to = new StringBuilder();
    private StringBuilder _cc = new StringBuilder();
    private StringBuilder _bcc = new StringBuilder();
    private JButton btAnexar;
    private JButton btCancelar;
    private JButton btConta;
    private JButton btEnviar;
    private JScrollPane spMensagem;
    private JScrollPane spAnexos;
    private JLabel lbAnexos;
    private JLabel lbAssunto;
    private JLabel lbCc;
    private JLabel lbCco;
    private JLabel lbDe;
    private JLabel lbMensagem;
    private JLabel lbPara;
    private JList listAnexos;
    private JPanel pDados;
    private JPanel pMensagens;
    private JPanel pPrincipal;
    private JProgressBar pbEnviandoEmail;
    private JTextArea tAMensagem;
    private JTextField tfAssunto;
    private JASelectPicker tfBcc;
    private JASelectPicker tfCc;
    private JTextField tfDe;
    private JASelectPicker tfTo;

    public JAEmail(Mail mail) {
        // init builds every component first, because the lines below write into tfTo, tfDe and
        // listAnexos, which are null until then.
        init();
        this.mail = mail;

        // Fills the Mail from stored settings before the host check, so a null host afterwards
        // means no account has been set up; the configuration dialog is then opened with this
        // window and the Mail.
        MailLoader.load(mail);
        if (mail.getSmtpHostMail() == null) {
            new DConfiguracaoEmail(JAEmail.this, true, JAEmail.this.mail).setVisible(true);
        }

        //Monta os endereços
        for (Recipient destinatario : mail.getToMailsUsers()) {
            // Each recipient goes into the builder for its type, followed by "; ". For example, TO
            // recipients a@x and b@y give "a@x; b@y; ". Recipients of any other type are not shown
            // in the form.
            if (destinatario.getType() == Message.RecipientType.TO) {
                _to.append(destinatario.getMail()).append("; ");
            } else if (destinatario.getType() == Message.RecipientType.CC) {
                _cc.append(destinatario.getMail()).append("; ");
            } else if (destinatario.getType() == Message.RecipientType.BCC) {
                _bcc.append(destinatario.getMail()).append("; ");
            }
        }

        tfTo.setText(_to.toString());
        tfCc.setText(_cc.toString());
        tfBcc.setText(_bcc.toString());

        tfDe.setText(mail.getFromNameMail());
        tfAssunto.setText(mail.getSubjectMail());
        tAMensagem.setText(mail.getBodyMail());

        //Seta o model com as informações dos anexos
        anexos = new AnexosListModel(mail.getFileMails());
        listAnexos.setModel(anexos);
    }

    /**
     * Creates every widget, wires the four buttons and the close event to their handlers, and lays
     * out three nested GroupLayouts inside the content pane; it must run before any field is
     * touched.
     */
    private void initComponents() {

        pPrincipal = new JPanel();
        btAnexar = new JButton();
        btEnviar = new JButton();
        btCancelar = new JButton();
        btConta = new JButton();
        pDados = new JPanel();
        lbDe = new JLabel();
        lbPara = new JLabel();
        lbCc = new JLabel();
        lbCco = new JLabel();
        tfDe = new JTextField();
        tfTo = new com.jalrelix.arca.JASelectPicker();
        tfCc = new com.jalrelix.arca.JASelectPicker();
        tfBcc = new com.jalrelix.arca.JASelectPicker();
        pMensagens = new JPanel();
        lbAssunto = new JLabel();
        tfAssunto = new JTextField();
        spAnexos = new JScrollPane();
        listAnexos = new JList<>();
        lbAnexos = new JLabel();
        lbMensagem = new JLabel();
        spMensagem = new JScrollPane();
        tAMensagem = new JTextArea();
        pbEnviandoEmail = new JProgressBar();

        // Closing the window disposes only this frame, leaving the rest of the application
        // running.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Enviar E-mail");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        pPrincipal.setBackground(new java.awt.Color(236, 233, 216));

        btAnexar.setText("Anexar...");
        btAnexar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btAnexarActionPerformed(evt);
            }
        });

        btEnviar.setText("Enviar");
        btEnviar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btEnviarActionPerformed(evt);
            }
        });

        btCancelar.setText("Cancelar");
        btCancelar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCancelarActionPerformed(evt);
            }
        });

        btConta.setText("Conta...");
        btConta.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btContaActionPerformed(evt);
            }
        });

        pDados.setBorder(BorderFactory.createTitledBorder("Destinatários"));
        pDados.setOpaque(false);

        lbDe.setText("De:");

        lbPara.setText("Para:");

        lbCc.setText("Cc:");

        lbCco.setText("Cco:");

        // The sender name is shown greyed and disabled, so the user cannot edit it; enviar still
        // copies its text back into the Mail.
        tfDe.setBackground(new java.awt.Color(204, 204, 204));
        tfDe.setEnabled(false);

        GroupLayout pDadosLayout = new GroupLayout(pDados);
        pDados.setLayout(pDadosLayout);
        // tfTo is fixed at 345 pixels and shares its row with the De label and the 206-pixel tfDe.
        // The non-resizable group stretches tfCc and tfBcc to that row's total width, so all three
        // pickers end at the same edge.
        pDadosLayout.setHorizontalGroup(
            pDadosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pDadosLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pDadosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lbCco)
                    .addComponent(lbPara)
                    .addComponent(lbCc))
                .addGap(32, 32, 32)
                .addGroup(pDadosLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(tfCc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(pDadosLayout.createSequentialGroup()
                        .addComponent(tfTo, GroupLayout.PREFERRED_SIZE, 345, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lbDe)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tfDe, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE))
                    .addComponent(tfBcc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // lbCco sits in a trailing group with a 4-pixel gap below it, so it lines up with the
        // bottom row, tfBcc, instead of having a baseline row of its own.
        pDadosLayout.setVerticalGroup(
            pDadosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pDadosLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pDadosLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(pDadosLayout.createSequentialGroup()
                        .addComponent(lbCco)
                        .addGap(4, 4, 4))
                    .addGroup(pDadosLayout.createSequentialGroup()
                        .addGroup(pDadosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lbPara)
                            .addComponent(lbDe)
                            .addComponent(tfDe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(tfTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pDadosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lbCc)
                            .addComponent(tfCc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tfBcc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pMensagens.setBackground(new java.awt.Color(217, 222, 231));
        pMensagens.setBorder(BorderFactory.createTitledBorder("Informações"));
        pMensagens.setOpaque(false);

        lbAssunto.setText("Assunto:");

        spAnexos.setViewportView(listAnexos);

        lbAnexos.setText("Anexos:");

        lbMensagem.setText("Mensagem:");

        tAMensagem.setColumns(20);
        tAMensagem.setRows(5);
        spMensagem.setViewportView(tAMensagem);

        GroupLayout pMensagensLayout = new GroupLayout(pMensagens);
        pMensagens.setLayout(pMensagensLayout);
        pMensagensLayout.setHorizontalGroup(
            pMensagensLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pMensagensLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pMensagensLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lbMensagem)
                    .addComponent(lbAnexos)
                    .addComponent(lbAssunto))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pMensagensLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(spMensagem)
                    .addComponent(spAnexos)
                    .addComponent(tfAssunto, GroupLayout.DEFAULT_SIZE, 572, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The attachment list is fixed at 68 pixels high and the message area at 116; with the
        // frame not resizable, these heights set the panel's size.
        pMensagensLayout.setVerticalGroup(
            pMensagensLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pMensagensLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pMensagensLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tfAssunto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lbAssunto))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pMensagensLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lbAnexos)
                    .addComponent(spAnexos, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pMensagensLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lbMensagem)
                    .addComponent(spMensagem, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // An empty painted string keeps the bar's text area visible from the start; Update later
        // writes status text into it.
        pbEnviandoEmail.setString("");
        pbEnviandoEmail.setStringPainted(true);

        GroupLayout pPrincipalLayout = new GroupLayout(pPrincipal);
        pPrincipal.setLayout(pPrincipalLayout);
        pPrincipalLayout.setHorizontalGroup(
            pPrincipalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pPrincipalLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pPrincipalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pPrincipalLayout.createSequentialGroup()
                        .addGroup(pPrincipalLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(pMensagens, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(pDados, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
                    .addGroup(pPrincipalLayout.createSequentialGroup()
                        .addComponent(btConta)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pbEnviandoEmail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btAnexar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btEnviar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btCancelar)
                        .addGap(20, 20, 20))))
        );

        // Gives the four buttons one shared width, that of the widest, so the bottom row stays
        // even.
        pPrincipalLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {btAnexar, btCancelar, btConta, btEnviar});

        pPrincipalLayout.setVerticalGroup(
            pPrincipalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pPrincipalLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pDados, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pMensagens, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addGroup(pPrincipalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btEnviar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btCancelar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btAnexar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btConta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pbEnviandoEmail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pPrincipal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pPrincipal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        // Sizes the frame to the layouts' preferred sizes; because setResizable(false) was called
        // above, the user cannot change this size.
        pack();
    }

    //<editor-fold defaultstate="collapsed" desc="Actions">
    private void btCancelarActionPerformed(ActionEvent evt) {
        // The Mail is left as it was, since only enviar copies the form fields into it.
        dispose();
    }

    private void btEnviarActionPerformed(java.awt.event.ActionEvent evt) {
        // Sending runs off the event dispatch thread, so the window keeps repainting while the bar
        // animates. EnviarEmail drives the bar through Update. The button stays disabled until the
        // attempt ends, so a second click cannot start a second send.
        btEnviar.setEnabled(false);
        new Thread(new EnviarEmail()).start();
    }

    private void btAnexarActionPerformed(java.awt.event.ActionEvent evt) {
        anexar();
    }

    /**
     * Opens the configuration dialog without passing the Mail, unlike the dialog opened by the
     * constructor.
     */
    private void btContaActionPerformed(ActionEvent evt) {
        new DConfiguracaoEmail(this, true).setVisible(true);
    }

    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        dispose();
    }
    //</editor-fold>

    private void init() {
        // Order matters: the components must exist and be packed before the frame is centred on
        // screen, and the panels must exist before WindowUtils.nextEnter is applied to them.
        this.initComponents();
        setLocationRelativeTo(null);
        WindowUtils.nextEnter(this.pDados);
        WindowUtils.nextEnter(this.pMensagens);
    }

    public Mail getMail() {
        return mail;
    }

    /**
     * Replaces the Mail used by later sends and attachments; the fields and the attachment list
     * are not refreshed, so they keep showing the earlier Mail's data.
     */
    public void setMail(Mail mail) {
        this.mail = mail;
    }

    // <editor-fold defaultstate="collapsed" desc="Métodos de envio de e-mail">
    private void anexar() {
        // A fresh chooser is made for each call and dropped afterwards, so no folder is remembered
        // between calls. An approved regular file is added to the Mail by absolute path, and
        // fireDataChanged then tells the list model to refresh listAnexos; cancelling adds
        // nothing.
        fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // isFile turns away a typed name that does not exist or that names a directory.
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && fc.getSelectedFile().isFile()) {
            mail.addAnexo(new Anexo(fc.getSelectedFile().getAbsolutePath(), false));
            anexos.fireDataChanged();
        }
        fc = null;
    }

    /**
     * Copies the form into the Mail and sends it; called from EnviarEmail's run. Each call
     * rebuilds the Mail's recipients from the pickers. With no recipients it shows a notice,
     * focuses tfTo and returns with the window still open. Every other path ends by disposing the
     * window, including a send failure, which is first logged through LoggerEx.
     */
    public void enviar() {
        //<editor-fold defaultstate="collapsed" desc="Validação de e-mail para JASelectPicker">
        if (!tfTo.getText().substring(tfTo.getText().length()).equals(";")
                && tfTo.getText().trim().length() != 0) {
            tfTo.setText(tfTo.getText() + "; ");
        }
        if (!tfCc.getText().substring(tfCc.getText().length()).equals(";")
                && tfCc.getText().trim().length() != 0) {
            tfCc.setText(tfCc.getText() + "; ");
        }
        if (!tfBcc.getText().substring(tfBcc.getText().length()).equals(";")
                && tfBcc.getText().trim().length() != 0) {
            tfBcc.setText(tfBcc.getText() + "; ");
        }
        //</editor-fold>
        try {
            //<editor-fold defaultstate="collapsed" desc="Atribui os campos de e-mail para esta instancia de JAEmail">
            String[] to = tfTo.getText().trim().split(";");
            // For example, "a@x; b@y; " trims to "a@x; b@y;" and splits into "a@x" and " b@y";
            // split drops the trailing empty piece. The trim below only decides blankness, so "
            // b@y" is passed on with its leading space as both Recipient arguments.
            String[] cc = tfCc.getText().trim().split(";");
            String[] bcc = tfBcc.getText().trim().split(";");          

            // Clearing first means recipients loaded in the constructor but removed from the
            // pickers are not sent, and addresses still in the pickers are not added a second
            // time.
            mail.getToMailsUsers().clear();

            for (String endereco : to) {
                if(endereco.trim().length() != 0)
                mail.addMailTo(new Recipient(endereco, endereco, Message.RecipientType.TO));
            }
            for (String endereco : cc) {
                if(endereco.trim().length() != 0)
                mail.addMailTo(new Recipient(endereco, endereco, Message.RecipientType.CC));
            }
            for (String endereco : bcc) {
                if(endereco.trim().length() != 0)
                mail.addMailTo(new Recipient(endereco, endereco, Message.RecipientType.BCC));
            }
            //</editor-fold>
            
            if(mail.getToMailsUsers().isEmpty()){
                JOptionPane.showMessageDialog(this, 
                        "Não foram informados destinatários para o e-mail.", "Atenção", 
                        JOptionPane.INFORMATION_MESSAGE);
                tfTo.requestFocus();
                return;
            }

            // The subject, body and sender name overwrite the Mail's values. The content type is
            // always set to text/html, so the plain text typed in the message area is sent as
            // HTML.
            mail.setFromNameMail(tfDe.getText());
            mail.setSubjectMail(tfAssunto.getText());
            mail.setBodyMail(tAMensagem.getText());
            mail.setTypeTextMail("text/html");

            // The success dialog appears only when MailSender.sender returns true; a false result
            // shows no message, and the window is still disposed below.
            if (mail != null && new MailSender().sender(mail)) {
                JOptionPane.showMessageDialog(null, "E-mail enviado com sucesso!");
            }
        } catch (UnsupportedEncodingException ex) {
            LoggerEx.log(ex);
            dispose();
        } catch (MessagingException ex) {
            LoggerEx.log(ex);
            dispose();
        } //<editor-fold defaultstate="collapsed" desc="Falha ao carregar configurações">
        catch (Exception ex) {
            // Any other exception is logged as a warning saying that no e-mail account is
            // configured, whatever its actual cause.
            LoggerEx.log(Level.WARNING, "Problemas ao enviar o e-mail", "Uma conta de e-mail não foi configurada.",
                    "O aplicativo de Configuração do E-mail deve ser executado "
                    + "seu usuário e senha de acesso ao provedor de e-mail deve ser configurado.",
                    "", ex);
            dispose();
        }
        //</editor-fold>
        dispose();
    }
    
    /**
     * Gives callers direct access to the three recipient pickers, so they can read or fill them
     * before or after the window opens.
     */
    public JASelectPicker getJASelectPickerTo(){ return tfTo; }
    
    public JASelectPicker getJASelectPickerCc(){ return tfCc; }
    
    public JASelectPicker getJASelectPickerBcc(){ return tfBcc; }
    
    // </editor-fold>

    class EnviarEmail implements Runnable {

        public EnviarEmail() {
        }

        @Override
        public void run() {
            SwingUtilities.invokeLater(new Update(true, "Enviando e-mail..."));
            try {
                enviar();
                SwingUtilities.invokeLater(new Update(false, ""));
                // Posted last; the int constructor leaves estado null, which selects the branch in
                // Update.run that sets the bar's value.
                SwingUtilities.invokeLater(new Update(100, ""));
            } catch (Exception ex) {
                ex.printStackTrace();
                pbEnviandoEmail.setIndeterminate(false);
                pbEnviandoEmail.setValue(0);
                pbEnviandoEmail.setString("Falha ao enviar e-mail");
                btEnviar.setEnabled(true);
                ex.printStackTrace();
                LoggerEx.log(ex);
            }
        }
    }

    /**
     * A status change for pbEnviandoEmail, run on the event thread. estado is a Boolean, so it has
     * three states: true starts the animation with the message, false stops it and re-enables
     * btEnviar, and null (from the int constructor) stops it and sets the value. For example,
     * Update(100, "") fills the bar.
     */
    class Update implements Runnable {

        private Boolean estado;
        private String mensagem;
        /**
         * Read only in the null-estado branch; the boolean constructor leaves it at 0.
         */
        private int progresso;

        Update(boolean estado, String mensagem) {
            this.estado = estado;
            this.mensagem = mensagem;
        }

        Update(int progresso, String mensagem) {
            this.progresso = progresso;
            this.mensagem = mensagem;
        }

        @Override
        public void run() {
            if (estado != null && estado) {
                pbEnviandoEmail.setIndeterminate(true);
                pbEnviandoEmail.setString(mensagem);
            } else if (estado != null && !estado) {
                btEnviar.setEnabled(true);
                pbEnviandoEmail.setIndeterminate(false);
                pbEnviandoEmail.setString(mensagem);
            } else {
                pbEnviandoEmail.setIndeterminate(false);
                pbEnviandoEmail.setString(mensagem);
                pbEnviandoEmail.setValue(progresso);
            }
        }
    }
}
