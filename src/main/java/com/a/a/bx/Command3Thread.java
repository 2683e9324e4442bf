package com.a.a.bx;

import com.a.a.cd.ItemPurchase;

class Command3Thread extends Thread {
	private final Faction owner;

	Command3Thread(Faction owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ItemPurchase.purchase((byte) 3);
	}
}
