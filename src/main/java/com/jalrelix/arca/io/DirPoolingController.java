package com.jalrelix.arca.io;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.EventListenerList;

/**
 *
 * Atua em um determinado diretorio auxiliando no pooling de arquivos
 *
 */
public class DirPoolingController {
    /**
     * Tipos de limites existentes para acesso de arquivos
     */
    public static final Integer DEFAULT_QTD_LIMITE = 300;

    /*limite de arquivos pendentes*/
    private int limiteQtdPendente = DEFAULT_QTD_LIMITE;

    /*limite de arquivos com erro*/
    private int limiteQtdComErro = DEFAULT_QTD_LIMITE;

    /*
     * Diretorio para pesquisa dos arquivos
     */
    private File poolDir = null;

    /**
     * Flag para monitorar recursivamente
     */
    private boolean bRecursive = false;

    /**
     * Classe para auxilio no tratamento de eventos em listas!
     */
    private EventListenerList eventList = null;

    /**
     * Classe para filtrar arquivos por padrão regex, filter interface
     */
    private class RegexFileFilter implements FileFilter {

        /**
         * Padrão pesquisado
         */
        private Pattern padrao = null;

        /**
         * Objeto comparador
         */
        private Matcher matcher = null;

        /**
         * Total de arquivos já avaliados pela Classe
         */
        private Long qtdRetornados = 0L;

        private int limite;

        public RegexFileFilter(String regex) {
            this(regex, DEFAULT_QTD_LIMITE);
        }

        public RegexFileFilter(String regex, int limite) {
            if (regex != null) {
                padrao = Pattern.compile(regex);
            }
            this.limite = limite;
        }

        /**
         * Verifica se o nome do pathname obedece ao padrão regex da classe, dentro do limite de arquivos avaliados
         *
         * Caso o atributo padrao seja nulo, a classe irá retornar todos que se tornarem pathnames permitidos.
         *
         * @param pathname Entrada de um arquivo file
         * @return Verdade caso seja possivel retornar o accept a este arquivo!
         */
        public boolean accept(File pathname) {

            if (padrao != null) {
                matcher = padrao.matcher(pathname.getName());
                // The counter grows on every call, match or not. Only the first limite entries
                // listed (300 by default) can be accepted. With no regex there is no limit.
                return ((qtdRetornados++) < limite) ? matcher.find() : false;

            } else {
                return true;
            }
        }
    }

    public DirPoolingController() {
        eventList = new EventListenerList();
    }

    /**
     * Construtor
     */
    public DirPoolingController(String poolDir) throws IOException {
        this(new File(poolDir));
    }

    /**
     * Construtor
     */
    public DirPoolingController(File poolDir) throws IOException {
        this(poolDir, false);
    }

    /**
     * Construtor
     */
    public DirPoolingController(File poolDir, boolean bRecursive) throws IOException {

        // A missing path is not a directory either, so this check rejects it first.
        if (!poolDir.isDirectory()) {
            throw new IOException(String.format("O arquivo %s não é um diretório.", poolDir.getName()));
        }

        if (!poolDir.exists()) {
            throw new IOException(String.format("O arquivo %s não existe.", poolDir.getName()));
        }

        this.poolDir = poolDir;
        this.bRecursive = bRecursive;
        eventList = new EventListenerList();
    }

    /**
     * Inicia o pooling
     */
    public void peekPooling(String regex) throws IOException {

        RegexFileFilter filtro = null;

        // Verifica se o diretorio existe ainda e é acessivel...
        if (!poolDir.exists()) {
            throw new IOException(String.format("Diretório inatingivel: %s", poolDir.getPath()));
        }

        // Verifica se existe algum ouvinte de eventos
        if (eventList.getListenerCount() <= 0) {
            // Without listeners the listing would be lost, so the call fails instead of scanning.
            throw new RuntimeException("Não existem listeners!");
        }

        // Chama eventos de captura/tratamento dos arquivos
        filtro = new RegexFileFilter(regex);

        // Listeners run on this thread and return before peekPooling does.
        firePeekPerformed(poolDir.listFiles(filtro));

    }

    public void peekPooling() throws IOException {

        // A null regex accepts every entry, with no count limit.
        peekPooling(null);
    }

    /**
     * Adiciona mais eventos para a lista de processos de pesquisa de arquivos
     *
     * @param l Ouvinte FileActionListener
     */
    public void addFileArraived(final FileActionListener l) {
        eventList.add(FileActionListener.class, l);
    }

    /**
     * Remove o obervador da lista de criação/pesquisa de arquivos
     *
     * @param l Ouvinte FileActionListener
     */
    public void removeFileArraived(final FileActionListener l) {
        eventList.remove(FileActionListener.class, l);
    }

    /**
     * Dispara o evento peekPerformed!
     *
     * @param arquivos Lista de arquivos
     */
    protected void firePeekPerformed(File[] arquivos) {

        FileActionListener[] listeners = null;

        // Obtem os ouvintes
        listeners = eventList.getListeners(FileActionListener.class);

        for (FileActionListener listener : listeners) {
            listener.peekPerformed(arquivos);
        }

    }

    /**
     * The list is filled during peekPooling, since listeners run synchronously. If the directory
     * is invalid, the exception is printed and an empty list is returned.
     */
    public static List<File> getFilesDir(String dir, String regex) {
        DirPoolingController dirCtrl = null;
        final List<File> files = new ArrayList<File>(0);
        try {
            dirCtrl = new DirPoolingController(dir);
            dirCtrl.addFileArraived(new FileActionListener() {

                public void peekPerformed(File[] arquivos) {
                    // Matches from every peek accumulate in the shared list.
                    files.addAll(Arrays.asList(arquivos));
                }
            });
            dirCtrl.peekPooling(regex);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return files;
    }
}
