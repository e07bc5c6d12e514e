package com.jalrelix.arca;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * JAPaintedPanel um Panel que desenha uma imagem de fundo
 */
public class JAPaintedPanel extends JPanel {

    // Instancia privada da imagem a ser desenhada
    private Image logo;

    public JAPaintedPanel() {

    }

    @Override
    public void paint(Graphics g) {
        // pinta o fundo do painel
        super.paintComponent(g);
        // grava a cor antiga
        Color c = g.getColor();
        // muda a cor para cinza claro
        g.setColor(Color.LIGHT_GRAY);
        // para Width e Height do JPanel
        int largura = getWidth();
        int altura = getHeight();
        // de 10 em 10 desenha uma linha horizontal e vertical
        // dessa forma estará desenhando as linhas daquadriculado
        // do caderno
        for (int i = 0; i < Math.max(largura, altura); i += 10) {
            g.drawLine(0, i, getWidth(), i);
            g.drawLine(i, 0, i, getHeight());
        }
        // verifica se existe imagem
        if (logo != null) {
            // Width / 2 - Width interno imagem / 2
            int x = largura / 2 - logo.getWidth(this) / 2;
            int y = altura / 2 - logo.getHeight(this) / 2;
            // desenha a imagem
            g.drawImage(logo, x, y, this);
        }
        // volta a cor antiga
        g.setColor(c);
        // desenha a borda
        paintBorder(g);
        // desenha os componentes
        paintComponents(g);
    }

    /**
     * Grava a imagem a ser mostrada
     *
     * @param logo
     */
    public void setLogo(Image logo) {
        this.logo = logo;
    }
}
