/*
 * A menu scene that paints the whole menu canvas black on every frame, has a null title and
 * ignores all pointer input.
 */
package com.ui.menu;

import javax.microedition.lcdui.Graphics;
import me.gall.main.Midlet;
import me.gall.main.Scene;

public class BlackScreen implements Scene {
   @Override
   public String getTitle() {
      return null;
   }

   @Override
   public void paint(Graphics g) {
      // Colour 0 is opaque black.
      g.setColor(0);
      g.fillRect(0, 0, Midlet.menuCanvas.getWidth(), Midlet.menuCanvas.getHeight());
   }

   @Override
   public void pointerDragged(int x, int y) {
   }

   @Override
   public void pointerPressed(int x, int y) {
   }

   @Override
   public void pointerReleased(int x, int y) {
   }
}
