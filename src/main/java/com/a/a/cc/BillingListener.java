package com.a.a.cc;

/**
 * Called on the purchase thread, not the UI thread. Success is reported after the new totals are
 * saved.
 */
public interface BillingListener {


	/**
	 * 付费成功
	 * @param item 付费点信息
	 */
	public abstract void onPaymentSuccess(PaymentItem item);

	/**
	 * 付费失败
	 * @param item 付费点信息
	 */
	public abstract void onPaymentFailure(PaymentItem item);
}
