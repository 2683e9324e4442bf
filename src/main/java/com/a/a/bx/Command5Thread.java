/*
 * Runs ItemPurchase.purchase with code 5 on a separate thread and does not check the result.
 */
package com.a.a.bx;

import com.a.a.cd.ItemPurchase;

class Command5Thread extends Thread {
	private final FriendScene owner;

	Command5Thread(FriendScene owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ItemPurchase.purchase((byte) 5);
	}
}
