/*
 * Runs ItemPurchase.purchase with code 1 on its own thread.
 */
package com.ui.menu;

import com.a.a.cd.ItemPurchase;

class ResourceThreadOne extends Thread {
   private final NewGamePanel owner;

   ResourceThreadOne(NewGamePanel owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      ItemPurchase.purchase((byte)1);
   }
}
