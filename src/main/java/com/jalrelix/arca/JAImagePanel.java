/*
 * Paints an image resource, resolved against this class, centred over the normal JXImagePanel
 * painting; it is read on every paint, and nothing is drawn if reading fails.
 */
package com.jalrelix.arca;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.jdesktop.swingx.JXImagePanel;

public class JAImagePanel extends JXImagePanel{
    
    private String image;
    
    public JAImagePanel(String image){
        this.image = image;
    }
    
    @Override
    public void paint(Graphics g){
        super.paint(g);
        
        int width = this.getWidth();
        int height = this.getHeight();
        
        BufferedImage img = null;
        try{
            img = ImageIO.read(getClass().getResource(image));
        } catch(Exception ex){
            ex.printStackTrace();
        }
        if (img == null) {
            return;
        }
        
        // For example, a 200x100 panel and a 50x40 image give px 75 and py 30; a larger image gets
        // negative offsets and is cropped evenly.
        int px = (width/2) - (img.getWidth()/2);
        int py = (height/2) - (img.getHeight()/2);

        g.drawImage(img, px, py, this);
    }
}
