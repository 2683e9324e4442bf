/*
 * Splash canvas that changes logo images every two seconds on its own thread, then hands the
 * display to the game screens. It shows logo0, then tries /logo1.png, /logo2.png and so on; the
 * first missing image ends the loop, restores the previous logo and sets up ScreenManager the same
 * way Midlet.startApp does.
 */
package me.gall.main;

import com.a.a.cb.ScreenManager;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cd.GameUtil;

import java.io.IOException;

public class SplashScreen extends Canvas implements Runnable {

	int index = 0;
	boolean running = true;
	Image logoImage;

	public SplashScreen() {
		setFullScreenMode(true);
		logoImage = GameUtil.loadImage("logo" + index);
		new Thread(this).start();
	}

	@Override
	protected void paint(Graphics g) {
		g.setColor(0xffffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		// Anchor 3 is HCENTER | VCENTER, so the logo is centred on the screen.
		g.drawImage(logoImage, getWidth() >> 1, getHeight() >> 1,
				3);
		
	}

	@Override
	public void run() {
		while (running) {
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
			index++;
			try {
				logoImage = Image.createImage("/logo" + index + ".png");
			} catch (IOException e) {
				logoImage = GameUtil.loadImage("logo" + (index - 1));
				running = false;
				try {
					
					ScreenManager.init(Display.getDisplay(Midlet.instance));
					ScreenManager.getInstance().showOverlayPanel(Midlet.mainCanvas);
					ScreenManager.getInstance().setGamePanel(Midlet.menuCanvas);
					if (!GameUtil.softKeyMode) {
						ScreenManager.getInstance().closeGamePanel();
					} else {
						ScreenManager.getInstance().openGamePanel();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			// Still runs once after the handover, drawing the last logo.
			repaint();

		
		}
		
	}

	}
