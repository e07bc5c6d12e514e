/*
 * Tests smaller pieces: DirPoolingController listing and reporting files by regular expression,
 * the shared DataController's listener set, painting by the status bar, split pane, image panel
 * and painted panel, WinRegistry's input checks, and the output of Rot47PasswordEncoder.
 */
package com.jalrelix.arca;

import static com.jalrelix.arca.Tela.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrelix.arca.auth.Rot47PasswordEncoder;
import com.jalrelix.arca.event.DataController;
import com.jalrelix.arca.event.DataListener;
import com.jalrelix.arca.io.DirPoolingController;
import com.jalrelix.arca.util.WinRegistry;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class OutrosTest {

    @Test
    void arquivosDeUmaPasta() throws Exception {
        File pasta = Files.createTempDirectory("pool").toFile();
        new File(pasta, "a.txt").createNewFile();
        new File(pasta, "b.txt").createNewFile();
        new File(pasta, "c.csv").createNewFile();
        // Only the two names ending in .txt match; c.csv is left out.
        List<File> arquivos = DirPoolingController.getFilesDir(pasta.getPath(), "\\.txt$");
        assertEquals(2, arquivos.size());
        assertTrue(arquivos.stream().allMatch(f -> f.getName().endsWith(".txt")));
        // A missing folder gives an empty list, not null or an exception.
        assertEquals(List.of(), DirPoolingController.getFilesDir(new File(pasta, "nao-existe").getPath(), ".*"));

        DirPoolingController controle = new DirPoolingController(pasta);
        List<File> vistos = new ArrayList<>();
        // The listener receives the files as an array.
        controle.addFileArraived(a -> vistos.addAll(List.of(a)));
        // The listener has already run by the time peekPooling returns, since the assertion
        // follows it at once.
        controle.peekPooling("\\.csv$");
        assertEquals(List.of(new File(pasta, "c.csv")), vistos);
        // A controller built without a folder still accepts a listener without throwing.
        new DirPoolingController().addFileArraived(a -> { });
    }

    @Test
    void avisoDeDadosChegaUmaVezACadaOuvinte() {
        List<String> avisos = new ArrayList<>();
        DataListener a = e -> avisos.add("a");
        DataListener b = e -> avisos.add("b");
        DataController controle = DataController.getInstance();
        controle.addDataListener(a);
        // The listener is added twice and b is removed before firing; the single "a" shows no
        // duplicate registration. a is removed afterwards because getInstance returns a shared
        // object.
        controle.addDataListener(a);
        controle.addDataListener(b);
        controle.removeDataListener(b);
        controle.fireDataUpdate();
        controle.removeDataListener(a);
        assertEquals(List.of("a"), avisos);
    }

    @Test
    void paineis() throws Exception {
        JAStatusBar status = edt(JAStatusBar::new);
        status.add(new JLabel("Pronto"));
        JASplitPane divisor = edt(JASplitPane::new);
        // The split pane is built with a divider 3 pixels wide.
        assertEquals(3, divisor.getDividerSize());

        JAImagePanel painel = edt(() -> new JAImagePanel("/imagem-50x40.png"));
        painel.setSize(200, 100);
        BufferedImage tela = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Tela.naEdt(() -> {
            status.setSize(300, 30);
            status.paint(tela.createGraphics());
            painel.paint(tela.createGraphics());
        });
        // The red area runs from x 75 to 124 and y 30 to 69, which is 50 by 40 pixels placed at
        // (200-50)/2 = 75 and (100-40)/2 = 30, so the image is drawn centered at its natural size.
        assertEquals(0xFF0000, tela.getRGB(75, 30) & 0xFFFFFF);
        assertEquals(0xFF0000, tela.getRGB(124, 69) & 0xFFFFFF);
        assertNotEquals(0xFF0000, tela.getRGB(74, 30) & 0xFFFFFF);
        assertNotEquals(0xFF0000, tela.getRGB(125, 70) & 0xFFFFFF);

        JAPaintedPanel quadriculado = new JAPaintedPanel();
        quadriculado.setBackground(Color.WHITE);
        quadriculado.setBorder(BorderFactory.createLineBorder(Color.BLUE));
        quadriculado.setSize(200, 100);
        BufferedImage sujo = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        // Painted on the EDT into a fresh image, so the white background comes from the panel
        // itself.
        Tela.naEdt(() -> quadriculado.paint(sujo.createGraphics()));
        assertEquals(0xFFFFFF, sujo.getRGB(5, 5) & 0xFFFFFF, "fundo pintado");
        // Pixel (0,5) lies on the one-pixel line border and must be blue, while (5,5) inside must
        // be white.
        assertEquals(0x0000FF, sujo.getRGB(0, 5) & 0xFFFFFF, "borda pintada");
    }

    @Test
    void registroESenha() throws Exception {
        // 1 is not one of the hive constants, so readString throws; a key that does not exist
        // gives null.
        assertThrows(IllegalArgumentException.class, () -> WinRegistry.readString(1, "Software\\SGT", "RadarPath"));
        assertNull(WinRegistry.readString(WinRegistry.HKEY_CURRENT_USER, "Software\\Nada", "RadarPath"));
        // A fixed expected encoding; the second argument is null.
        assertEquals("w6==@ (@C=5P", new Rot47PasswordEncoder().encodePassword("Hello World!", null));
    }
}
