/*
 * Holds the destination and text of a single outgoing message and starts SendThread to deliver it;
 * the delivery result is kept in a static flag. Callers get the shared instance, call prepare,
 * call send and then poll isSent.
 */
package com.a.a.ca;

public class SmsSender {
    /**
     * Static, so the result is shared by every caller and written by SendThread through setSent.
     */
    private static boolean sent;
    private static SmsSender instance;
    private String address;
    private byte status;
    private String content;

    private void reset() {
        sent = false;
        this.address = null;
        this.content = null;
    }

    public boolean isReady() {
        return true;
    }

    public synchronized void prepare(String num, String seacrch) {
        this.address = new StringBuffer().append("sms://").append(num).toString();
        // A null or empty text is replaced with a fixed warning string, so content is never null
        // after prepare.
        this.content = seacrch != null && !seacrch.equals("") ? seacrch : "[WARN] Error formatted message!";
        sent = false;
    }

    /**
     * The flag is read right after start(), so this call does not wait for the thread's result;
     * callers must poll isSent for that.
     */
    public boolean send() {
        new SendThread(this).start();
        return sent;
    }

    private SmsSender() {
        this.reset();
    }

    /**
     * Each call after the first resets the shared instance, which discards any address or content
     * prepared earlier.
     */
    public static SmsSender getInstance() {
        if (instance == null) {
            instance = new SmsSender();
        } else {
            instance.reset();
        }
        return instance;
    }

    public static synchronized boolean isSent() {
        return sent;
    }

    static boolean setSent(boolean sent) {
        SmsSender.sent = sent;
        return sent;
    }

    static String getAddress(SmsSender sender) {
        return sender.address;
    }

    static String getContent(SmsSender sender) {
        return sender.content;
    }
}
