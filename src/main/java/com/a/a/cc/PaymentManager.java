/*
 * Keeps the list of payment items, built once in a lazily created singleton. The constructor first
 * parses the bundled properties resource into SmsBilling items. It then overwrites them with any
 * saved state from the "Payment" record store, one record per item in index order. After each
 * successful purchase, save writes every item back to that store. The static totals read the
 * singleton directly, so getInstance must have succeeded before they are called.
 */
package com.a.a.cc;

import javax.microedition.rms.RecordStore;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;


public class PaymentManager {
	protected static PaymentManager instance;
	private final String TYPE = "TYPE";
	private final String portKey = "PORT";
	private final String codeKey = "CODE";
	private final String NAME = "NAME";
	private final String contextKey = "CONTEXT";
	private final String priceKey = "PRICE";
	private final String payTimesKey = "PAYTIMES";
	PaymentItem[] items;
	protected int itemCount = 0;

	BillingListener listener;

	public static int getPaidAmountOf(PaymentItem item) {
		return item.getPaidAmount();
	}

	public static int getRemainingTimesOf(PaymentItem item) {
		return item.getRemainingTimes();
	}

	/**
	 * Sums the paid amount over items 0 to itemCount-1; a slot left null because its TYPE was not
	 * SMS would throw here.
	 */
	public static int getTotalPaidAmount() {
		int totalAmount = 0;
		for (int i = 0; i < instance.itemCount; i++) {
			totalAmount += instance.getItem(i).getPaidAmount();
		}
		return totalAmount;
	}

	/**
	 * If the constructor throws, instance stays null and the next call tries to load again.
	 */
	public static PaymentManager getInstance() throws Exception {
		if (instance == null) {
			instance = new PaymentManager();
		}
		return instance;
	}

	/**
	 * Unlimited items report -1, so they lower the sum; for example, one item with 3 left plus one
	 * unlimited item gives 2.
	 */
	public static int getTotalRemainingTimes() {
		int totalRemainingTimes = 0;
		for (int i = 0; i < instance.itemCount; i++) {
			totalRemainingTimes += instance.getItem(i).getRemainingTimes();
		}
		return totalRemainingTimes;
	}

	private PaymentManager() throws Exception {
		loadProperties();
		load();
	}

	private void loadProperties() throws Exception {
		DataInputStream dis = null;
		String charset = "UTF-8";
		byte[] archives = null;
		try {
			// The whole resource is read in one call sized by available(), then decoded as UTF-8.
			String name = "/payment/payment.properties";
			dis = new DataInputStream(getClass().getResourceAsStream(name));
			archives = new byte[dis.available()];
			dis.read(archives, 0, archives.length);
		} catch (Exception ex) {
			throw new Exception("\u97eb\u56e7\u61d8\u9286\u5fdb\u5f35\u951f\u7d69es/payment/payment.properties\u95ba\u509a\u6d23\u5a06?");
		} finally {
			try {
				if (dis != null)
					dis.close();
			} catch (Exception ex) {
			}
			System.gc();
		}
		String fileValue = null;
		if (archives != null) {
			fileValue = new String(archives, charset);
			if (fileValue.indexOf("NUM=") == -1) {
				throw new Exception("\u97eb\u56e7\u61d8\u9286\u5fdb\u5d37\u923a\u7423yment.properties\u7f01\u694a\u515b\u7ed4\u5bf8\u60b0\u5b80\u51be\u569b\u95ba\u52eb\u6d77\u9413\ue15f\u7992\u951d\u52ef\u568b\u95ba\u4f8a\u62f7\u5a13\u6c2c\ue0c5\u986a\u54caUM=2");
			}
			try {
				// The count is taken from character 4 up to the first newline, so "NUM=" must open
				// the file; for example, "NUM=2\n" yields 2.
				int begin = "NUM=".length();
				itemCount = Integer.parseInt(fileValue.substring(begin, fileValue.indexOf('\n', begin)).trim());
				items = new PaymentItem[itemCount];
				for (int i = 0; i < items.length; i++) {
					// Each item's settings sit between <indexN> and </indexN>, with N counting
					// from 0.
					String fileTmp = extractTag(fileValue, "index" + i);
					String timesTmp = extractValue(fileTmp, this.payTimesKey);
					if (timesTmp == null) {
						// A missing PAYTIMES becomes -1, which SmsBilling treats as unlimited.
						timesTmp = "-1";
					}
					String curPayType = this.extractValue(fileTmp, this.TYPE);
					// Only SMS blocks create an item; any other TYPE leaves that slot null.
					if (curPayType.equals("SMS")) {
						items[i] = new SmsBilling(
								this.extractValue(fileTmp, this.TYPE),
								this.extractValue(fileTmp, this.portKey),
								this.extractValue(fileTmp, this.codeKey),
								this.extractValue(fileTmp, this.NAME),
								this.extractValue(fileTmp, this.contextKey),
								timesTmp,
								this.extractValue(fileTmp, this.priceKey));
					}
				}
			} catch (NumberFormatException nfe) {
				// Bad numbers in NUM, PAYTIMES or PRICE surface here as a NumberFormatException
				// without a message.
				throw new NumberFormatException();
			}
		}
	}

	/**
	 * Returns the text between the first opening tag and the first closing tag of that name; a
	 * missing closing tag is rethrown as a parse exception.
	 */
	private String extractTag(String fileValue, String name) throws Exception {
		try {
			String fromtag = "<" + name + ">";
			String totag = "</" + name + ">";
			int fromIndex = fileValue.indexOf(fromtag);
			int tagValueBegin = fromIndex + fromtag.length();
			int tagValueEnd = fileValue.indexOf(totag);
			if (tagValueEnd == -1 || tagValueBegin == -1) {
				throw new Exception("parse err!!!namespace not found");
			}
			return fileValue.substring(tagValueBegin, tagValueEnd);
		} catch (Exception ex) {
			throw new Exception("parse exception!!!" + ex);
		}

	}

	/**
	 * Finds the first occurrence of the key and skips one character (the '=') before reading up to
	 * the next newline, so each value needs a trailing newline. For example, "PRICE=200\n" yields
	 * "200".
	 */
	private String extractValue(String fileValue, String name) {
		String value = null;
		try {
			int fromIndex = fileValue.indexOf(name);
			if (fromIndex <= -1) {
				return value;
			}
			int SplitTag = name.length();
			int begin = fromIndex + SplitTag + 1;
			int end = fileValue.indexOf('\n', begin);
			value = fileValue.substring(begin, end);
		} catch (RuntimeException ex) {
		}
		value = value.trim();
		return value;

	}

	public void setListener(BillingListener billingListener) {
		listener = billingListener;
	}

	public PaymentItem getItem(int index) {
		return items[index];
	}

	/**
	 * Returns false and keeps the parsed items when the store is empty. Otherwise record i,
	 * starting at 1, replaces items[i-1].
	 */
	protected boolean load() {
		try {
			RecordStore store = RecordStore.openRecordStore("Payment", true);
			if (store.getNumRecords() == 0)
				return false;

			for (int i = 1; i <= itemCount; i++) {

				SmsBilling item2;

				byte[] data = store.getRecord(i);
				DataInputStream dtis = new DataInputStream(
						new ByteArrayInputStream(data));
				// The type is read first because toByteArray writes it first; it decides which
				// class to rebuild.
				String type = dtis.readUTF();
				if (type.equals("SMS")) {
					// The "0" strings only need to satisfy parseInt in the constructor;
					// fromByteArray then overwrites every field.
					items[i - 1] = item2 = new SmsBilling(null, null, null,
							null, null, "0", "0");
					item2.fromByteArray(data);
				} 
				dtis.close();
			}
			store.closeRecordStore();
			System.gc();
			return true;
		} catch (Exception ex) {
			System.out.println("load save is Error:");
			ex.printStackTrace();
			return false;
		}
	}

	public BillingListener getListener() {
		return listener;
	}

	/**
	 * setRecord needs the record ids to exist already. The store is therefore padded with 1-byte
	 * records until it holds itemCount; for example, with 3 items and 1 stored record, two are
	 * added as ids 2 and 3.
	 */
	public void save() {
		try {
			RecordStore store = RecordStore.openRecordStore("Payment", true);
			byte padding[] = new byte[1];
			while (store.getNumRecords() < itemCount)
				store.addRecord(padding, 0, padding.length);

			for (int i = 1; i <= itemCount; i++) {
				PaymentItem item = getItem(i - 1);
				byte data[] = item.toByteArray();
				store.setRecord(i, data, 0, data.length);
			}

			store.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("write save is Error:");
			ex.printStackTrace();
		}
	}
}
