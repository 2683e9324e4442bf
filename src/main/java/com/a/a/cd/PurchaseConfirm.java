/*
 * Asks for confirmation in two steps. The first send call builds a price prompt and sets pending.
 * A later send call, while pending is set, passes the product code to the SMS service and stores
 * its result in paid.
 */
package com.a.a.cd;

import com.a.a.ca.SmsSender;

import me.gall.main.Midlet;

public class PurchaseConfirm {

    String message = "";
    public boolean pending = false;
    String[] productCodes = {"PAYCODE_01", "PAYCODE_02", "PAYCODE_03", "PAYCODE_04", "PAYCODE_05"};
    public boolean paid = false;
    private SmsSender paymentService;
    public boolean sending = false;
    public boolean asynchronous = false;

    public void init() {
        paymentService = SmsSender.getInstance();
        pending = false;
        sending = false;
        paid = false;
    }

    public String getResult() {
        return message;
    }

    public void send(int index) {
        if (pending) {
            // The text is the code at index - 1 followed by ",1".
            paymentService.prepare("10086", this.productCodes[index - 1] + ",1");
            sending = true;
            paid = paymentService.send();
        } else {
            buildPrompt();
        }
    }

    public void buildPrompt() {
        // The price comes from item purchaseIndex - 1, so GameUtil.purchaseIndex must be set
        // first. init runs lazily so the second send has a service.
        message = "需付费" + Midlet.instance.gameData.getItem(GameUtil.purchaseIndex - 1).getPrice() + "元,请您确认是否付费？";
        if (paymentService == null) {
            init();
        }
        pending = true;
    }
}
