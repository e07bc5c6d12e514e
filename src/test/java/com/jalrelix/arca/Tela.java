/*
 * Helpers shared by the tests. edt runs a task on the event dispatch thread and returns its result
 * or rethrows its exception to the caller, and naEdt does the same for a Runnable. mostrar, focar,
 * tecla and digitar drive real windows and keys through one shared Robot. fecharDialogo watches
 * from a background thread for the first dialog and records its title, so tests can call code that
 * opens a modal message. esperar polls a condition for about 5 seconds and does not fail if it
 * stays false.
 */
package com.jalrelix.arca;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Ajuda dos testes: roda no EDT, mostra componentes numa janela e digita com o Robot, como um
 * usuário.
 */
class Tela {

    /**
     * Exceptions are caught inside the task and rethrown as they are, instead of arriving wrapped
     * by invokeAndWait; runtime exceptions follow the same path.
     */
    static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> erro = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception ex) {
                erro.set(ex);
            }
        });
        if (erro.get() != null) {
            throw erro.get();
        }
        return r.get();
    }

    /**
     * Unlike edt, an exception thrown by r reaches the caller wrapped by invokeAndWait.
     */
    static void naEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static JFrame mostrar(Component... componentes) throws Exception {
        JFrame janela = edt(() -> {
            JFrame j = new JFrame();
            j.setLayout(new GridLayout(0, 1));
            for (Component c : componentes) {
                j.add(c);
            }
            // A single-column grid, 400 pixels wide and 60 tall per component; waitForIdle lets
            // the window finish showing before returning.
            j.setSize(400, 60 * componentes.length);
            j.setVisible(true);
            return j;
        });
        robot().waitForIdle();
        return janela;
    }

    /**
     * Depth first, parent before children; every Component is a Container, so the inner parts of
     * Swing widgets are added too.
     */
    static void campos(Container c, List<Component> todos) {
        for (Component filho : c.getComponents()) {
            todos.add(filho);
            if (filho instanceof Container) {
                campos((Container) filho, todos);
            }
        }
    }

    static void focar(Component c) throws Exception {
        naEdt(() -> c.requestFocus());
        esperar(() -> c.isFocusOwner());
    }

    /** Digita dígitos e letras minúsculas; '+' é o + do teclado numérico. */
    static void digitar(String texto) throws Exception {
        for (char ch : texto.toCharArray()) {
            // Any other character uses its extended key code with no Shift, so capitals and
            // shifted symbols come out as their unshifted keys.
            tecla(ch == '+' ? KeyEvent.VK_ADD : KeyEvent.getExtendedKeyCodeForChar(ch));
        }
    }

    static void tecla(int codigo) throws Exception {
        Robot robot = robot();
        robot.keyPress(codigo);
        robot.keyRelease(codigo);
        // Waiting for idle ensures the key is handled before the next key or check.
        robot.waitForIdle();
    }

    static void esperar(Callable<Boolean> condicao) throws Exception {
        // At most 100 rounds of 50 ms, about 5 seconds; the condition is evaluated on the EDT each
        // round.
        for (int i = 0; i < 100 && !edt(condicao); i++) {
            Thread.sleep(50);
        }
    }

    /** Fecha o primeiro diálogo que abrir nos próximos segundos e guarda o título dele. */
    static AtomicReference<String> fecharDialogo() {
        AtomicReference<String> titulo = new AtomicReference<>();
        Thread t = new Thread(() -> {
            // At most 200 rounds of 50 ms, about 10 seconds. If several dialogs are showing in one
            // round, the last one's title is kept.
            for (int i = 0; i < 200 && titulo.get() == null; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        titulo.set(((JDialog) w).getTitle());
                        // Posted with invokeLater, so this thread never waits on the EDT.
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        // A daemon thread, so it cannot keep the JVM running when no dialog ever opens.
        t.setDaemon(true);
        t.start();
        return titulo;
    }

    private static Robot robot;

    /**
     * Created once on first use and shared by all helpers; the 30 ms auto delay follows every
     * generated event.
     */
    static synchronized Robot robot() throws Exception {
        if (robot == null) {
            robot = new Robot();
            robot.setAutoDelay(30);
        }
        return robot;
    }
}
