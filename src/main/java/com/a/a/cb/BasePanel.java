package com.a.a.cb;

import javax.microedition.lcdui.Canvas;

/**
 * Panels draw into ScreenManager rather than being shown themselves, so repaint requests go to its
 * singleton.
 */
public abstract class BasePanel extends Canvas {

	public abstract void activate();

	public abstract void deactivate();

	public abstract int getOffsetX();

	public abstract int getOffsetY();

	/**
     * Requests repainting.
     *
     */
    public void requestRepaint() {
        // If ScreenManager is not initialised, the exception is printed and the request is dropped.
        try {
			ScreenManager.getInstance().repaint();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Forces pending repaint requests to be serviced.
     *  
     */
    public void flushRepaints() {
        try {
			ScreenManager.getInstance().serviceRepaints();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
