/*
 * Performs one SMS purchase off the caller's thread. It sends through the item's sender and
 * records the outcome on the item. On success it adds the price to the total and counts one use,
 * saves all items, then notifies the listener. On failure it only notifies, and both callbacks run
 * on this background thread.
 */
package com.a.a.cc;

class PurchaseResultThread extends Thread {
	private final SmsBilling item;

	PurchaseResultThread(SmsBilling item) {
		this.item = item;
	}

	@Override
	public void run() {
		SmsBilling.setSuccess(item, item.sender.send());

		if (item.isSuccess(item)) {
			// The counters change before save, so the stored record already includes this payment.
			item.paidAmount += item.price;
			item.usedTimes++;
			try {
				PaymentManager.getInstance().save();
				if (PaymentManager.getInstance().getListener() != null) {
					PaymentManager.getInstance().getListener()
							.onPaymentSuccess(item.resultItem);
				} else {
					System.out
							.println("If you need to send the results need to achieve BillingResultListener interface");
				}

			} catch (Exception e) {
				System.out.println("PaymentManager is Null");
			}
		} else {
			try {
				if (PaymentManager.getInstance().getListener() != null) {
					
					PaymentManager.getInstance().getListener()
							.onPaymentFailure(item.resultItem);
				} else {
					System.out
							.println("If you need to send the results need to achieve BillingResultListener interface");
				}
			} catch (Exception e) {
				System.out.println("PaymentManager is Null");
			}
		}
	}
}
