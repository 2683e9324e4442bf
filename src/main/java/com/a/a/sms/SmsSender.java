/*
 * Keeps one shared sender that is configured with a number and text, sends them as a single text
 * message, and reports whether the send went out. getInstance resets the shared instance on every
 * call, so configure must come after getInstance and before send.
 */
package com.a.a.sms;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import java.io.IOException;

public class SmsSender {

    private String address;
    private String message;
    /**
     * Static, so the result of the last send is shared by all callers and by isSent.
     */
    private static boolean sent;
    private static SmsSender instance;

    private SmsSender() {
        reset();
    }

    private void reset() {
        sent = false;
        address = null;
        message = null;
    }

    public synchronized static boolean isSent() {
        return sent;
    }

    /**
     * Every call after the first clears address, message and sent, so earlier settings never
     * survive.
     */
    public static SmsSender getInstance() {
        if (instance == null) {
            instance = new SmsSender();
        } else {
            instance.reset();
        }
        return instance;
    }

    public boolean send() {
        MessageConnection mc = null;
        try {
            // Any exception thrown while opening or sending is caught below and leaves sent false.
            mc = (MessageConnection) Connector.open(address);
            TextMessage tmpMailMessage = (TextMessage) mc.newMessage("text");

            tmpMailMessage.setAddress(address);
            tmpMailMessage.setPayloadText(message);

            mc.send(tmpMailMessage);
            sent = true;
        } catch (IOException e) {
            sent = false;
        } catch (IllegalMonitorStateException e) {
            sent = false;
        } catch (SecurityException e) {
            sent = false;
        } catch (Exception e) {
            sent = false;
        } finally {
            // Close runs whether or not the send worked. A close failure is only printed and does
            // not change sent.
            if (mc != null) {
                try {
                    mc.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return sent;
    }

    public synchronized void configure(String address, String text) {
        this.address = "sms://" + address;
        this.message = (text == null || text.equals("")) ? "[WARN] Error formatted message!" : text;
        sent = false;
    }
}
