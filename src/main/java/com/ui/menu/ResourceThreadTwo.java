/*
 * Runs ItemPurchase.purchase with code 2 on its own thread, so the calling screen does not wait.
 */
package com.ui.menu;

import com.a.a.cd.ItemPurchase;

class ResourceThreadTwo extends Thread {
   private final CardRmbShopScreen owner;

   ResourceThreadTwo(CardRmbShopScreen owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      ItemPurchase.purchase((byte)2);
   }
}
