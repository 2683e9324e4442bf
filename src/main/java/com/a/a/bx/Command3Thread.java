/*
 * Runs ItemPurchase.purchase with code 3 on a separate thread; when it returns false, the
 * faction's heroes are cleared and message 30 is queued with code 4.
 */
package com.a.a.bx;

import com.a.a.cd.ItemPurchase;
import me.gall.main.Midlet;

class Command3Thread extends Thread {
	private final Faction owner;

	Command3Thread(Faction owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!ItemPurchase.purchase((byte) 3)) {
			// unpaid: the same DEAD popup (message 30) as a defeat without the continue offer
			owner.clearHeroes();
			Midlet.instance.overlay.enqueue(Midlet.instance.messages[30], 4);
		}
	}
}
