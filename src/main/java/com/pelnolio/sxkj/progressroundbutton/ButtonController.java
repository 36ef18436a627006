/*
 * Declares toggles for gradient and press effects, plus hooks that derive related shades from an
 * int color.
 */
package com.pelnolio.sxkj.progressroundbutton;

public interface ButtonController {


    boolean enableGradient();

    boolean enablePress();


    int getLighterColor(int color);


    int getPressedColor(int color);


    int getDarkerColor(int color);
}
