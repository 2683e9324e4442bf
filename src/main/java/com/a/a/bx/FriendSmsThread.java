/*
 * Sends the scene's SMS on a separate thread, then stores the result, bumps the round and, for
 * rounds up to five, saves the selected phone number.
 */
package com.a.a.bx;

class FriendSmsThread extends Thread {
	private final FriendScene owner;

	FriendSmsThread(FriendScene owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.hasResult = owner.smsSender.send();
		owner.round += 1;
		owner.state = 4;
		owner.heroImage = null;
		if (owner.round <= 5)
			owner.saveFriendPhone(owner.round, (String) owner.phoneNumbers
					.elementAt(owner.selectedIndex));
	}
}
