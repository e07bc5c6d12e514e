package com.jalrelix.arca.util;

import java.awt.AWTKeyStroke;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

public class WindowUtils {

    /**
     * Enter passa o foco ao próximo campo do container, como o Tab. Os campos que não definem teclas
     * de navegação próprias herdam as do container; a JTextArea define as suas e mantém o Enter.
     */
    public static void nextEnter(Container container) {
        // Copied because the returned set cannot be modified. Tab and the other existing keys
        // stay.
        Set<AWTKeyStroke> teclas = new HashSet<AWTKeyStroke>(
                container.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        teclas.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, 0));
        container.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, teclas);
    }
}
