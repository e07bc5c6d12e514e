package com.jalrelix.arca;

import java.awt.Color;

/**
 * Cores comuns aos campos da biblioteca: o fundo de um campo com foco e o de um campo sem foco.
 */
public class JAComponent {

    /**
     * These are public and not final, so a new colour is seen by any code that reads them
     * afterwards.
     */
    public static Color colorFocus = new Color(255, 255, 204);
    public static Color colorDefault = Color.WHITE;
}
