package com.a.a.cd;

import com.a.a.billing.SmsPayment;

import me.gall.main.Midlet;

public class PurchaseConfirm {

    String message = "";
    public boolean pending = false;
    String[] productCodes = {"PAYCODE_01", "PAYCODE_02", "PAYCODE_03", "PAYCODE_04", "PAYCODE_05"};
    public boolean paid = false;
    private SmsPayment paymentService;
    public boolean requested = false;

    public void init() {
        paymentService = SmsPayment.getInstance();
        pending = false;
        requested = false;
        paid = false;
    }

    public String getMessage() {
        return message;
    }

    public void requestPurchase(int index) {
        if (pending) {
            paymentService.prepare("10086", this.productCodes[index - 1] + ",1");
            requested = true;
            paid = paymentService.send();
        } else {
            buildPrompt();
        }
    }

    public void buildPrompt() {
        message = "需付费" + Midlet.instance.gameData.getItem(b.purchaseIndex - 1).getPrice() + "元,请您确认是否付费？";
        if (paymentService == null) {
            init();
        }
        pending = true;
    }
}
