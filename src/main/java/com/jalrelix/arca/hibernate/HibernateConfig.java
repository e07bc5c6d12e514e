/*
 * Holds the database connection settings as plain mutable values: user, password, host, port,
 * database name and database type. The setters store whatever they are given, with no checks. The
 * port is kept as a String.
 */
package com.jalrelix.arca.hibernate;

/**
 * As configurações da conexão com o banco de dados.
 */
public class HibernateConfig {

    private String usuario;
    private String senha;
    private String servidor;
    private String porta;
    private String nomeBanco;
    /**
     * The database type can be set directly or found by name through setTipoBancoPorNome.
     */
    private BancoDados tipoBanco;

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getServidor() {
        return servidor;
    }

    public void setServidor(String servidor) {
        this.servidor = servidor;
    }

    public String getPorta() {
        return porta;
    }

    public void setPorta(String porta) {
        this.porta = porta;
    }

    public String getNomeBanco() {
        return nomeBanco;
    }

    public void setNomeBanco(String nomeBanco) {
        this.nomeBanco = nomeBanco;
    }

    public BancoDados getTipoBanco() {
        return tipoBanco;
    }

    public void setTipoBanco(BancoDados tipoBanco) {
        this.tipoBanco = tipoBanco;
    }

    /**
     * Escolhe, entre os bancos suportados, a mesma instância cujo nome é o dado.
     */
    public void setTipoBancoPorNome(String nome) {
        // The loop never breaks, so if several supported entries share the name, the last one
        // wins. A name that matches no entry leaves tipoBanco unchanged instead of clearing it.
        for (BancoDados bd : BancoDados.getSupportedBDs()) {
            if (bd.getName().equals(nome)) {
                this.tipoBanco = bd;
            }
        }
    }
}
