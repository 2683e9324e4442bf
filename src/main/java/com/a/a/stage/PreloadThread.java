/*
 * Runs ItemPurchase.purchase((byte) 4) on its own thread once started.
 */
package com.a.a.stage;

import com.a.a.cd.ItemPurchase;

class PreloadThread extends Thread {
    private final StageScene owner;

    PreloadThread(StageScene owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ItemPurchase.purchase((byte) 4);
    }
}
