package com.jalrelix.arca.hibernate;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AlteraHibernateCfg {

    /*Adiciona as classes do caminho especificado no arquivo especificado*/
    public Document adicionarMappingClass(String dirMappingXML, InputStream hibernateCfg) {
        /*Carrega o arquivo XML do mapeamento de classes*/
        Document doc = carregarXML(dirMappingXML);
        /*Obtem as classes no mapeamento*/
        String[] classes = obterClasses(doc);
        /*Carrega o arquivo de configuração do Hibernate*/
        Document hibernateConfig = carregarXML(hibernateCfg);
        /*Adiciona as classes ao hibernateCfg.xml*/
        adicionarClasses(hibernateConfig, classes);
        return hibernateConfig;
    }

    /**
     * Changes hibernateCfg in place and returns that same object. Calling it twice appends every
     * class twice.
     */
    public Document adicionarMappingClass(String dirMappingXML, Document hibernateCfg) {
        /*Carrega o arquivo XML do mapeamento de classes*/
        Document doc = carregarXML(dirMappingXML);
        /*Obtem as classes no mapeamento*/
        String[] classes = obterClasses(doc);
        adicionarClasses(hibernateCfg, classes);
        return hibernateCfg;
    }

    /**
     * A String is parsed as a URI. Anything else is cast to InputStream. A wrong type fails inside
     * the try and comes out wrapped in RuntimeException.
     */
    public Document carregarXML(Object url) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setValidating(false);
            // The DTD is not loaded and external entities are not resolved, so parsing a hibernate
            // config fetches nothing outside the given input.
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            /*Nao resolve entidades externas*/
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            if (url instanceof String) {
                return db.parse((String) url);
            } else {
                return db.parse((InputStream) url);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /*Obtem as classes listadas no primeiro nó mapping do doc*/
    private String[] obterClasses(Document doc) {
        /*Obtem o elemento raiz*/
        Element raiz = doc.getDocumentElement();
        /*Nó arvore de possiveis mapeamento*/
        NodeList nlMap = raiz.getElementsByTagName("mapping");
        /*Obtem o primeiro Nó encontrado*/
        Element eMap = (Element) nlMap.item(0);
        /*Obtem a lista de classes*/
        NodeList nlClasses = eMap.getElementsByTagName("classe");
        String[] classes = new String[nlClasses.getLength()];
        for (int i = 0; i < nlClasses.getLength(); i++) {
            /*Adiciona o valor do nó classe*/
            Node c = nlClasses.item(i).getFirstChild();
            classes[i] = c.getNodeValue();
        }
        return classes;
    }

    /*Adiciona as classes ao Nó session-factory do documento*/
    private void adicionarClasses(Document doc, String[] classes) {
        /*Obtem o elemento raiz*/
        Element raiz = doc.getDocumentElement();
        /*Varre as classes obtida*/
        for (String c : classes) {
            /*Cria um elemento mapping*/
            Element e = doc.createElement("mapping");
            /*Adiciona o attributo class*/
            e.setAttribute("class", c);
            /*Obtem o Nó sesion-factory*/
            NodeList nlSessionFactory = raiz.getElementsByTagName("session-factory");
            /*Adiciona o mapeamento da classe*/
            nlSessionFactory.item(0).appendChild(e);
        }
    }
}
