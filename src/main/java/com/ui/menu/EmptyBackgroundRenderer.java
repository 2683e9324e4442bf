/*
 * Both callbacks ignore their arguments and return at once, so a control given this renderer gets
 * no drawing behind or in front of it.
 */
package com.ui.menu;

import javax.microedition.lcdui.Graphics;
import com.a.a.cb.BackgroundRenderer;

/**
 * Background renderer that draws nothing behind or in front of a control.
 */
public class EmptyBackgroundRenderer implements BackgroundRenderer {
   @Override
   public void drawBack(Graphics g, int left, int top, int width, int height) {
   }

   @Override
   public void drawFront(Graphics g, int left, int top, int width, int height) {
   }
}
