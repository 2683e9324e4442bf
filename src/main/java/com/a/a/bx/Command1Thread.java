/*
 * Runs ItemPurchase.purchase with code 1 on a separate thread and ignores whether it succeeds.
 */
package com.a.a.bx;

import com.a.a.cd.ItemPurchase;

class Command1Thread extends Thread {
	private final PlayerFaction owner;

	Command1Thread(PlayerFaction owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ItemPurchase.purchase((byte) 1);
	}
}
