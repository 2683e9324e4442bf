/*
 * Checks the SMS billing points the running game loaded: the five items as read, a save-and-load
 * round trip of one item's counters through the store, and a purchase that fails while the test's
 * SMS connection is off and succeeds once it is on. Both tests share the PaymentManager taken once
 * in start. Each test puts back what it changed (counters zeroed and saved, listener cleared), so
 * the other's expectations still hold in either order.
 */
package com.a.a.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import me.gall.main.Emulator;
import me.gall.main.Midlet;

/** The billing points of /payment/payment.properties, their "Payment" record store and SmsBilling's send. */
public class SmsBillingTest {
	/**
	 * The game's own manager, taken from the running midlet rather than built here, so save and
	 * load use the same store the game uses.
	 */
	static PaymentManager payments;

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
		payments = Midlet.instance.gameData;
	}

	@Test
	public void fivePointsLoadAndTheirCountersRoundTripThroughTheStore() throws Exception {
		assertEquals(5, payments.itemCount);
		StringBuffer points = new StringBuffer();
		for (int i = 0; i < 5; i++) {
			PaymentItem p = payments.getItem(i);
			points.append(p.getType() + " " + p.getName() + " " + p.getPrice() + " " + p.getPayTimes() + ";");
		}
		assertEquals("SMS Item 1 4 1;SMS Item 2 2 -1;SMS Item 3 2 -1;SMS Item 4 2 -1;SMS Item 5 2 -1;", points.toString());
		SmsBilling item = (SmsBilling) payments.getItem(2);
		// Both counters are set, saved, then zeroed in memory, so only a successful load can bring
		// 6 and 3 back.
		item.paidAmount = 6;
		item.usedTimes = 3;
		payments.save();
		item.paidAmount = item.usedTimes = 0;
		assertTrue(payments.load());
		item = (SmsBilling) payments.getItem(2);
		assertEquals(6, item.getPaidAmount());
		assertEquals(3, item.usedTimes);
		// The test never writes code, so this checks that loading keeps the item's configured SMS
		// text.
		assertEquals("pay3", item.code);
		// Zeroed and saved again so the store holds fresh counters for the purchase test and for
		// later runs.
		item.paidAmount = item.usedTimes = 0;
		payments.save();
	}

	@Test
	public void purchaseRaisesPaidAmountAndUsedTimesOnlyWhenTheSmsGoesThrough() throws Exception {
		// Outcomes go through a blocking queue and are awaited with a five-second poll, because
		// the listener need not be called on the test's thread.
		final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<String>();
		payments.setListener(new BillingListener() {
			public void onPaymentSuccess(PaymentItem item) {
				results.add("paid " + item.getName());
			}

			public void onPaymentFailure(PaymentItem item) {
				results.add("unpaid " + item.getName());
			}
		});
		SmsBilling item = (SmsBilling) payments.getItem(1);
		int paid = item.getPaidAmount(), used = item.usedTimes;
		// Connection.on is still false here, so the send fails: the listener reports unpaid and
		// neither counter moves.
		item.purchase();
		assertEquals("unpaid Item 2", results.poll(5, TimeUnit.SECONDS));
		assertEquals(paid, item.getPaidAmount());
		assertEquals(used, item.usedTimes);

		// With the connection on, the same purchase goes through. The finally block switches it
		// off even if the poll times out, so sends fail again for other tests.
		Connection.on = true;
		try {
			item.purchase();
			assertEquals("paid Item 2", results.poll(5, TimeUnit.SECONDS));
		} finally {
			Connection.on = false;
		}
		// Item 2's price is 2 (see the first test), so the paid amount rises by exactly 2 and
		// usedTimes by 1.
		assertEquals(paid + 2, item.getPaidAmount());
		assertEquals(used + 1, item.usedTimes);
		assertEquals("sms://10000 pay2", Connection.sent.lastElement());
		payments.load(); // the new counters were saved before the listener was called
		assertEquals(paid + 2, payments.getItem(1).getPaidAmount());
		// Clearing the listener keeps later purchases from feeding a queue nobody reads.
		payments.setListener(null);
	}
}
