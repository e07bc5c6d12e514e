/*
 * Shows a dialog, modal or not per the constructor flag, where the user picks a database type and
 * enters server, port, database name, user and password, then writes them to configuracoes.cfg. On
 * construction the form is built and the type list is filled from BancoDados.getSupportedBDs. If
 * that file exists, ManipuladorConfig reads it to prefill the fields. OK gathers the fields into a
 * HibernateConfig, saves it to the same file name through ManipuladorConfig and then exits the
 * JVM. Cancel and the window close button only dispose the dialog without saving.
 */
package com.jalrelix.arca;

import com.jalrelix.arca.hibernate.BancoDados;
import com.jalrelix.arca.hibernate.HibernateConfig;
import com.jalrelix.arca.hibernate.ManipuladorConfig;
import com.jalrelix.arca.util.WindowUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class JAConfigurarConexao extends JDialog {

    /**
     * The two constructors differ only in the owner window type, and both delegate to init so the
     * form is built the same way.
     */
    public JAConfigurarConexao(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        init();
    }

    public JAConfigurarConexao(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        init();
    }

    private void init() {
        // initComponents must run first. It creates every component the later steps touch, and its
        // closing pack() gives the dialog the size setLocationRelativeTo(null) needs to centre it
        // on screen.
        initComponents();
        WindowUtils.nextEnter(pnCampos);
        this.setLocationRelativeTo(null);
        // The list must be filled before preencherCampos runs. On a non-editable combo box,
        // setSelectedItem leaves the selection unchanged when the saved type is not among the
        // items.
        carregarBancosDados();
        // A null result, which carregarConfiguracoes gives when the file is absent, leaves the
        // text fields empty and the combo on the first type added.
        HibernateConfig conf = carregarConfiguracoes();
        if (null != conf) {
            preencherCampos(conf);
        }

    }

    /**
     * Adds the types in the order getSupportedBDs returns them, and the first one added becomes
     * the combo's initial selection.
     */
    private void carregarBancosDados() {
        for (BancoDados bd : BancoDados.getSupportedBDs()) {
            cbTipoBanco.addItem(bd);
        }
    }

    /**
     * The relative name resolves against the JVM working directory, so this finds the file
     * gravarConfiguracoes writes only when both run from the same directory. Returns null when the
     * path is missing or is a directory, and otherwise whatever ManipuladorConfig.carregar
     * returns.
     */
    private HibernateConfig carregarConfiguracoes() {
        File arquivo = new File("configuracoes.cfg");
        if (arquivo.exists() && !arquivo.isDirectory()) {
            return new ManipuladorConfig().carregar(arquivo);
        } else {
            return null;
        }

    }

    /**
     * Copies each stored value into its widget. The mapping mirrors obterConfiguracoes, so a
     * setting added to one must be added to the other to survive a save and reload.
     */
    private void preencherCampos(HibernateConfig conf) {
        cbTipoBanco.setSelectedItem(conf.getTipoBanco());
        tfNomeBancoDados.setText(conf.getNomeBanco());
        tfUsuario.setText(conf.getUsuario());
        pfSenha.setText(conf.getSenha());
        tfServidor.setText(conf.getServidor());
        tfPorta.setText(conf.getPorta());
    }

    /**
     * Called only from the OK button. It saves whatever the fields currently hold, using the same
     * relative file name that carregarConfiguracoes reads.
     */
    private void gravarConfiguracoes() {
        //obter informações dos campos         
        HibernateConfig conf = obterConfiguracoes();
        ManipuladorConfig man = new ManipuladorConfig();
        File arquivo = new File("configuracoes.cfg");

        man.salvar(conf, arquivo);

        // System.exit(0) terminates the JVM rather than disposing the dialog, so a caller waiting
        // on a modal setVisible(true) never regains control.
        System.exit(0);

    }

    /**
     * Builds a fresh HibernateConfig from the current widget state. The password is copied out of
     * its char array into a String. The cast yields null when the combo has no selection, for
     * example if getSupportedBDs returned no types.
     */
    private HibernateConfig obterConfiguracoes() {
        HibernateConfig conf = new HibernateConfig();
        conf.setUsuario(tfUsuario.getText());
        conf.setSenha(new String(pfSenha.getPassword()));
        conf.setServidor(tfServidor.getText());
        conf.setPorta(tfPorta.getText());
        conf.setNomeBanco(tfNomeBancoDados.getText());
        conf.setTipoBanco((BancoDados) cbTipoBanco.getSelectedItem());

        return conf;

    }

    /**
     * Builds the widget tree and lays it out, and its last step, pack(), sizes the dialog. Inside
     * pnCampos the gridy values, not the add order, set the rows: type 0, server 1, port 2,
     * database name 3, user and password 4. Labels sit in column 0, aligned to the line end.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnPrincipal = new JPanel();
        pnConexao = new JPanel();
        pnCampos = new JPanel();
        lbUsuario = new JLabel();
        tfUsuario = new JATextField(200);
        pfSenha = new JAPasswordField();
        lbServidor = new JLabel();
        tfServidor = new JATextField(200);
        lbPorta = new JLabel();
        tfPorta = new JATextField(200);
        lbTipoBanco = new JLabel();
        cbTipoBanco = new JComboBox<>();
        lbNomeBancoDados = new JLabel();
        tfNomeBancoDados = new JATextField(200);
        btOK = new JButton();
        btCancelar = new JButton();

        // Closing the window disposes the dialog just as Cancel does, so nothing is saved.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configuração da conexão");
        setResizable(false);

        pnPrincipal.setBackground(new java.awt.Color(255, 255, 255));
        pnPrincipal.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        pnConexao.setBackground(new java.awt.Color(255, 255, 255));
        pnConexao.setBorder(javax.swing.BorderFactory.createTitledBorder("Conexão com a Base de Dados"));

        pnCampos.setBackground(new java.awt.Color(255, 255, 255));
        pnCampos.setLayout(new GridBagLayout());

        lbUsuario.setText("Usuário / Senha");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        pnCampos.add(lbUsuario, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // ipadx widens the user field beyond its preferred width. User and password split row 4
        // across columns 1 and 2.
        gridBagConstraints.ipadx = 100;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        pnCampos.add(tfUsuario, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 100;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        // The larger left inset separates the password from the user field beside it.
        gridBagConstraints.insets = new Insets(3, 6, 3, 3);
        pnCampos.add(pfSenha, gridBagConstraints);

        lbServidor.setText("Servidor do Banco de Dados");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        pnCampos.add(lbServidor, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // gridwidth 2 makes the server field cover both the user and password columns. Port and
        // database name do the same, while the type combo stays in column 1 only.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        pnCampos.add(tfServidor, gridBagConstraints);

        lbPorta.setText("Porta TCP do Banco de Dados");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        pnCampos.add(lbPorta, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        pnCampos.add(tfPorta, gridBagConstraints);

        lbTipoBanco.setText("Tipo de Banco de Dados");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        pnCampos.add(lbTipoBanco, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        pnCampos.add(cbTipoBanco, gridBagConstraints);

        lbNomeBancoDados.setText("Nome do Banco de Dados");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        pnCampos.add(lbNomeBancoDados, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        pnCampos.add(tfNomeBancoDados, gridBagConstraints);

        GroupLayout pnConexaoLayout = new GroupLayout(pnConexao);
        pnConexao.setLayout(pnConexaoLayout);
        // pnCampos is held at a fixed 497 pixels wide with a 94-pixel gap on its right, and 164
        // pixels tall below, so the fields are not stretched with pnConexao.
        pnConexaoLayout.setHorizontalGroup(
                pnConexaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, pnConexaoLayout.createSequentialGroup()
                        .addContainerGap(-1, Short.MAX_VALUE)
                        .addComponent(pnCampos, GroupLayout.PREFERRED_SIZE, 497, GroupLayout.PREFERRED_SIZE)
                        .addGap(94, 94, 94))
        );
        pnConexaoLayout.setVerticalGroup(
                pnConexaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pnCampos, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
        );

        GroupLayout pnPrincipalLayout = new GroupLayout(pnPrincipal);
        pnPrincipal.setLayout(pnPrincipalLayout);
        pnPrincipalLayout.setHorizontalGroup(
                pnPrincipalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnPrincipalLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(pnConexao, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                        .addContainerGap())
        );
        pnPrincipalLayout.setVerticalGroup(
                pnPrincipalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnPrincipalLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(pnConexao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );

        btOK.setText("OK");
        btOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btOKActionPerformed(evt);
            }
        });

        btCancelar.setText("Cancelar");
        btCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btCancelarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The buttons sit in a trailing row, where a flexible gap of up to 377 pixels pushes OK
        // and Cancelar right, with 25 pixels after Cancelar.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addComponent(pnPrincipal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addContainerGap())
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addGap(0, 377, Short.MAX_VALUE)
                                        .addComponent(btOK)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(btCancelar)
                                        .addGap(25, 25, 25)))
                        )
        );

        // Linking the sizes gives both buttons the width of the wider one.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{btCancelar, btOK});

        // The gap between the main panel and the buttons prefers 18 pixels and may grow, and the
        // two buttons share a baseline.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(pnPrincipal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(btCancelar)
                                .addComponent(btOK))
                        .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Discards edits by disposing the dialog, leaving configuracoes.cfg untouched.
     */
    private void btCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btCancelarActionPerformed
        dispose();
    }//GEN-LAST:event_btCancelarActionPerformed

    /**
     * Saving ends the application, as gravarConfiguracoes exits after writing.
     */
    private void btOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btOKActionPerformed
        gravarConfiguracoes();
    }//GEN-LAST:event_btOKActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btCancelar;
    private JButton btOK;
    /**
     * A raw JComboBox whose items are the BancoDados values added by carregarBancosDados.
     * obterConfiguracoes casts the selection back to that type.
     */
    private JComboBox cbTipoBanco;
    private JLabel lbTipoBanco;
    private JLabel lbNomeBancoDados;
    private JLabel lbPorta;
    private JLabel lbServidor;
    private JLabel lbUsuario;
    /**
     * Declared as JPasswordField but built as JAPasswordField. preencherCampos fills it with
     * setText and obterConfiguracoes reads it with getPassword.
     */
    private JPasswordField pfSenha;
    private JPanel pnCampos;
    private JPanel pnConexao;
    private JPanel pnPrincipal;
    private JTextField tfNomeBancoDados;
    private JTextField tfPorta;
    private JTextField tfServidor;
    private JTextField tfUsuario;
    // End of variables declaration//GEN-END:variables
}
