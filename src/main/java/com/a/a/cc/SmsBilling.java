/*
 * Represents one SMS-billed item: the port and code to send, the price, the allowed and used
 * counts, and the total paid. purchase sets up the sender and hands the send to
 * PurchaseResultThread, which updates the counters. The byte form is what PaymentManager stores
 * and restores, with the type written first so load can pick the class.
 */
package com.a.a.cc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.a.a.sms.SmsSender;

public class SmsBilling implements PaymentItem{
	private boolean success;// 是否成功
	protected String context = "";
	protected String name = "";
	protected String code = "";
	protected String port = "";
	protected String type = "";
	protected int payTimes = 0;// 付费次数(-1为无限次数)
	protected int price = 0;// 当前付费金额
	protected int paidAmount = 0;// 总付费金额
	protected int usedTimes = 0;// 当前使用次数
	protected SmsSender sender;
	protected SmsBilling resultItem;

	// 构造器
	public SmsBilling(String type, String port, String code, String name,
			String context, String payTimes, String price) {
		this.type = type;
		this.context = context;
		this.name = name;
		this.code = code;
		this.port = port;
		// Non-numeric strings throw NumberFormatException here, which is why callers pass "0"
		// placeholders before restoring from bytes.
		this.payTimes = Integer.parseInt(payTimes);
		this.price = Integer.parseInt(price);
		this.sender = SmsSender.getInstance();
		// The listener is handed this same object, so it sees the updated counts.
		this.resultItem = this;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void fromByteArray(byte[] msh) {
		// Fields are read in exactly the order toByteArray writes them. If the data is short,
		// reading stops at the first missing field and the later fields keep their earlier values.
		DataInputStream ins = new DataInputStream(new ByteArrayInputStream(msh) );
		try {
		type = ins.readUTF();
		port = ins.readUTF();
		code = ins.readUTF();
		name = ins.readUTF();
		context = ins.readUTF();
		payTimes = ins.readInt();
		price = ins.readInt();
		paidAmount = ins.readInt();
		usedTimes = ins.readInt();
		ins.close();
		}
		catch (IOException e) {
			System.out.println("SMSBilling fromByteArray error:" + e);
		}
	}

	@Override
	public int getPrice() {
		return price;
	}

	@Override
	public int getPayTimes() {
		return payTimes;
	}

	@Override
	public void purchase() {
		// The sender is given this item's port and code before the thread starts, so the send in
		// run uses them.
		this.sender.configure(port, code);
		new PurchaseResultThread(this).start();
	}

	@Override
	public boolean isAvailable() {
		// With payTimes 3 and usedTimes 3 the result is false; a payTimes of -1 always gives true.
		return payTimes - usedTimes != 0 || payTimes == -1;
	}

	@Override
	public int getRemainingTimes() {
		// Unlimited items return -1 rather than a count.
		return payTimes == -1 ? payTimes : payTimes - usedTimes;
	}

	@Override
	public String getContext() {
		return context;
	}

	@Override
	public int getPaidAmount() {
		return paidAmount;
	}

	@Override
	public byte[] toByteArray() {
		ByteArrayOutputStream bais = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(bais);
		try {
		das.writeUTF(getType());
		das.writeUTF(port);
		das.writeUTF(code);
		das.writeUTF(getName());
		das.writeUTF(getContext());
		das.writeInt(getPayTimes());
		das.writeInt(getPrice());
		das.writeInt(paidAmount);
		das.writeInt(usedTimes);
		}
		catch (IOException e) {
			System.out.println("SMSBilling toByteArray error:" + e);
		}
		// The bytes are taken before the streams close; after an IOException they hold only the
		// fields written so far.
		byte[] temp = bais.toByteArray();
		try{
			bais.close();
			das.close();
			
		}
		catch (IOException e){
			System.out.println("SMSBilling toByteArray close error:" + e);
		}
		return temp;
	}

	/**
	 * The result thread sets this flag from the send result and reads it back straight away.
	 */
	static boolean setSuccess(SmsBilling s, boolean b) {
		return s.success = b;
	}

	static boolean isSuccess(SmsBilling s) {
		return s.success;
	}
}
