/*
 * Drives one full-screen Canvas that combines a background renderer, an overlay panel and a game
 * panel. init creates the singleton, makes it current and computes both layouts. setOverlayPanel
 * and setGamePanel swap panels: they rerun the layout for the new panel, then deactivate the old
 * one and activate the new one. paint draws the background front, the overlay, the game panel if
 * shown and the background back, with each panel translated to its offset and clipped to its size.
 * Pointer handlers shift coordinates by each panel's offset, and the show and hide notifications
 * recompute layouts before passing on to the panels.
 */
package com.a.a.cb;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Canvas;

import java.io.IOException;

/**
 * Single canvas that stacks a background, one overlay panel and one game panel. Only the overlay
 * gets key events; both panels get pointer events in their own coordinates.
 */
public final class ScreenManager extends Canvas {
	/**
	 * Values returned by getOrientation.
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;

	/**
	 * Codes returned by getScreenResolution, matched on the short and long sides of the screen.
	 */
	public static final int SCREEN_RESOLUTION_QVGA = 1;
	public static final int SCREEN_RESOLUTION_HVGA = 2;
	public static final int SCREEN_RESOLUTION_WVGA = 3;
	public static final int SCREEN_RESOLUTION_FWVGA = 4;
	public static final int SCREEN_RESOLUTION_UNKNOWN = 0;
	private Display display;
	private GamePanel gamePanel;
	private BackgroundRenderer backgroundRenderer;
	private OverlayPanel overlayPanel;
	/**
	 * Set by the first init call and never replaced; getInstance and getScreenResolution read it.
	 */
	private static ScreenManager instance;

	/**
	 * 
	 * @param display display 用来设置为 setCurrent(screen) 只限有一个显示内容才可使用,如游戏(非切换)
	 */
	private ScreenManager(Display display) {
		this.display=display;
	}
	
	/**
	 * Returns SCREEN_ORIENTATION_LANDSCAPE (1) when width >= height, so a square screen counts as
	 * landscape.
	 */
	public int getOrientation(int width, int height) {
	    return width >= height ? 1 : 0;
	}
	
	/**
	 * Creates the instance only on the first call. Later calls reuse it and make it current again
	 * on the given display.
	 */
	public static void init(Display display) {
		if (instance == null) {
			instance = new ScreenManager(display);
		}
		// Full-screen mode is set on every init call, before the layouts read the canvas size.
		instance.setFullScreenMode(true);
		display.setCurrent(instance);
		// Both layouts read getWidth and getHeight, so they run after the screen is set to full
		// screen and made current.
		instance.updateOverlayLayout(null);
		instance.updateGamePanelLayout(null);
	}

	/**
	 * Throws until init has run. Panels call this on every repaint request.
	 */
	public static ScreenManager getInstance() throws Exception {
		if (instance == null) {
			throw new Exception(
					"Run init(Display display) at first to init with a javax.microedition.lcdui.Display instance.");
		}
		return instance;
	}

	/**
	 * @brief 布景渲染接口
	 * @param backgroundRenderer
	 * */
	public void setBackgroundRenderer(BackgroundRenderer backgroundRenderer) {
		this.backgroundRenderer = backgroundRenderer;
	}

	/**
	 * Must not be given null. The layout is applied first, then the old panel is deactivated
	 * before the new one is activated.
	 */
	public void setGamePanel(GamePanel gamePanel) {
		// The layout runs before activate, so the new panel already has its offset and size when
		// it is activated.
		updateGamePanelLayout(gamePanel);
		if (this.gamePanel != null) {
			// Passing the current panel again deactivates it and then activates it again.
			this.gamePanel.deactivate();
		}
		this.gamePanel = gamePanel;
		this.gamePanel.activate();
	}

	/**
	 * 显示浮层
	 * 
	 * @param overlayPanel
	 */
	public void setOverlayPanel(OverlayPanel overlayPanel) {
		// Needs a non-null overlay, since activate is called on it; sizeChanged reaches the new
		// panel before the old one is deactivated.
		updateOverlayLayout(overlayPanel);
		if (this.overlayPanel != null) {
			this.overlayPanel.deactivate();
		}
		this.overlayPanel = overlayPanel;
		this.overlayPanel.activate();
	}

	/**
	 * 显示浮层
	 * 
	 * @param overlayPanel
	 */
	public void showOverlayPanel(OverlayPanel overlayPanel) {
		// Same as setOverlayPanel.
		setOverlayPanel(overlayPanel);
	}

	@Override
	protected void hideNotify() {
		if (overlayPanel != null) {
			overlayPanel.hideNotify();
		}
		if (gamePanel != null) {
			// Only the overlay gets hideNotify; the game panel just has its layout computed again.
			updateGamePanelLayout(gamePanel);
		}
	}

	@Override
	protected void keyPressed(int keyCode) {
		// Key events reach only the overlay; with no overlay set they are dropped.
		if (overlayPanel != null) {
			overlayPanel.keyPressed(keyCode);
		}
	}

	@Override
	protected void keyReleased(int keyCode) {
		if (overlayPanel != null) {
			overlayPanel.keyReleased(keyCode);
		}
	}

	@Override
	protected void keyRepeated(int keyCode) {
		if (overlayPanel != null) {
			overlayPanel.keyRepeated(keyCode);
		}
	}

	/**
	 * 打开游戏屏幕范围
	 */
	public void openGamePanel() {
		if (gamePanel != null) {
			// Offset (0,480) with width 480 is the layout set when both sides are at least 480.
			// That layout counts as locked, and its shown flag is left alone.
			if (gamePanel.getSharedOffsetX() == 0
					&& gamePanel.getSharedOffsetY() == 480
					&& gamePanel.getPanelWidth() == 480) {
				System.out.println("Don't need openGamePanel. Because GamePanel is locked.");
			} else {
				// The shown flag controls both paint and pointer routing, so after this call the
				// panel draws and receives touches.
				gamePanel.setShown(true);
				gamePanel.showNotify();
			}
		} else {
			System.out.println("Could not openGamePanel. Because GamePanel has not been set yet.");
		}
	}

	public GamePanel getGamePanel() {
		return gamePanel;
	}

	public OverlayPanel getOverlayPanel() {
		return overlayPanel;
	}

	/**
	 * 关闭游戏屏幕范围
	 */
	public void closeGamePanel() {
		// In the locked layout, updateGamePanelLayout has already forced shown to true, so
		// closeGamePanel cannot hide the panel on large screens.
		if (gamePanel != null) {
			if (gamePanel.getSharedOffsetX() == 0
					&& gamePanel.getSharedOffsetY() == 480
					&& gamePanel.getPanelWidth() == 480) {
				System.out.println("Don't need closeGamePanel. Because GamePanel is locked.");
			} else {
				// Once hidden, the panel is skipped by paint and by every pointer handler,
				// although layouts still update it.
				gamePanel.setShown(false);
				gamePanel.hideNotify();
			}
		} else {
			System.out.println("Could not closeGamePanel. Because GamePanel has not been set yet.");
		}
	}

	/**
	 * The overlay is capped at 480×480 only when both sides reach 480. For example, 480×800 gives
	 * 480×480 and 320×480 gives 320×480. The size is static, so all overlays share it.
	 */
	private void updateOverlayLayout(OverlayPanel overlayPanel) {
		int w = getWidth();
		int h = getHeight();

		if (w >= 480 && h >= 480) {
			OverlayPanel.setOverlayWidth(480);
			OverlayPanel.setOverlayHeight(480);
		} else {
			OverlayPanel.setOverlayWidth(w);
			OverlayPanel.setOverlayHeight(h);
		}

		// With a null panel only the shared static size changes; init relies on this before any
		// overlay exists.
		if (overlayPanel != null) {
			overlayPanel.sizeChanged(OverlayPanel.getOverlayWidth(), OverlayPanel.getOverlayHeight());
		}
	}

	/**
	 * When both sides are at least 480, the panel sits under a 480-high top area and is forced
	 * shown: 480×800 gives offset (0,480) and size 480×320. Otherwise offset Y is h and the size
	 * is the whole canvas: 320×480 gives offset (0,480) and size 320×480.
	 */
	private void updateGamePanelLayout(GamePanel gamePanel) {
		int w = getWidth();
		int h = getHeight();
		if (w >= 480 && h >= 480) {
			gamePanel.setShown(true);
			gamePanel.setSharedOffsetX(0);
			gamePanel.setSharedOffsetY(480);
			gamePanel.setPanelWidth(480);
			// On 480×854 this leaves 374 pixels of height below the 480-high top area.
			gamePanel.setPanelHeight(h - 480);
		} else {
			// This branch leaves the shown flag as it was, so on smaller screens openGamePanel and
			// closeGamePanel decide visibility.
			gamePanel.setSharedOffsetX(0);
			gamePanel.setSharedOffsetY(h);
			gamePanel.setPanelWidth(w);
			gamePanel.setPanelHeight(h);
		}

		if (gamePanel != null) {
			// sizeChanged receives the width and height that were just stored.
			gamePanel.sizeChanged(gamePanel.getPanelWidth(), gamePanel.getPanelHeight());
		}
	}

	public BackgroundRenderer getBackgroundRenderer() {
		return backgroundRenderer;
	}

	/**
	 * 
	 * @return 返回屏幕分辨率
	 */
	public int getScreenResolution() {
		// Compares the short and long sides, so 800×480 and 480×800 both give WVGA. Reads the
		// singleton rather than this.
		int small;
		int large;
		// For 360×640 no pair matches, and UNKNOWN (0) is returned.
		small = Math.min(instance.getWidth(), instance.getHeight());
		large = Math.max(instance.getWidth(), instance.getHeight());
		if (small == 240 && large == 320) {
			return SCREEN_RESOLUTION_QVGA;
		} else if (small == 320 && large == 480) {
			return SCREEN_RESOLUTION_HVGA;
		} else if (small == 480 && large == 800) {
			return SCREEN_RESOLUTION_WVGA;
		} else if (small == 480 && large == 854) {
			return SCREEN_RESOLUTION_FWVGA;
		}
		return SCREEN_RESOLUTION_UNKNOWN;
	}

	@Override
	protected void paint(Graphics g) {
		if (backgroundRenderer != null)
			backgroundRenderer.drawFront(g, 0, 0, getWidth(), getHeight());

		if (overlayPanel != null) {
			// Translating in and back out restores the origin for the next layer. The clip stays
			// narrowed until it is reset before drawBack.
			g.translate(overlayPanel.getOffsetX(), overlayPanel.getOffsetY());
			g.setClip(0, 0, overlayPanel.getWidth(), overlayPanel.getHeight());
			overlayPanel.paint(g);
			g.translate(-overlayPanel.getOffsetX(), -overlayPanel.getOffsetY());
		}

		if (gamePanel != null && gamePanel.isShown()) {
			g.translate(gamePanel.getOffsetX(), gamePanel.getOffsetY());
			g.setClip(0, 0, gamePanel.getWidth(), gamePanel.getHeight());
			gamePanel.paint(g);			
			g.translate(-gamePanel.getOffsetX(), -gamePanel.getOffsetY());
		}

		if (backgroundRenderer != null) {
			// Resets the clip the panels narrowed, so drawBack can cover the whole canvas.
			// drawBack runs last, so whatever it draws lies over both panels.
			g.setClip(0, 0, getWidth(), getHeight());
			backgroundRenderer.drawBack(g, 0, 0, getWidth(), getHeight());
		}
	}

	@Override
	protected void pointerDragged(int x, int y) {
		// Both the shown game panel and the overlay get every touch, with no hit test, each in its
		// own coordinates. With the game panel at offset (0,480), a drag at (100,500) reaches it
		// as (100,20).
		if (gamePanel != null && gamePanel.isShown()) {
			gamePanel.pointerDragged(x - gamePanel.getOffsetX(), y - gamePanel.getOffsetY());
		}
		if (overlayPanel != null) {
			overlayPanel.pointerDragged(x - overlayPanel.getOffsetX(), y - overlayPanel.getOffsetY());
		}
	}

	@Override
	protected void pointerPressed(int x, int y) {
		if (gamePanel != null && gamePanel.isShown()) {
			gamePanel.pointerPressed(x - gamePanel.getOffsetX(), y - gamePanel.getOffsetY());
		}
		if (overlayPanel != null) {
			overlayPanel.pointerPressed(x - overlayPanel.getOffsetX(), y - overlayPanel.getOffsetY());
		}
	}

	@Override
	protected void pointerReleased(int x, int y) {
		if (gamePanel != null && gamePanel.isShown()) {
			gamePanel.pointerReleased(x - gamePanel.getOffsetX(), y - gamePanel.getOffsetY());
		}
		if (overlayPanel != null) {
			overlayPanel.pointerReleased(x - overlayPanel.getOffsetX(), y - overlayPanel.getOffsetY());
		}
	}

	@Override
	protected void showNotify() {
		if (overlayPanel != null) {
			// Layouts are rebuilt from the current canvas size each time it is shown. The game
			// panel gets no showNotify here; openGamePanel sends that.
			updateOverlayLayout(overlayPanel);
			overlayPanel.showNotify();
		}

		if (gamePanel != null) {
			updateGamePanelLayout(gamePanel);
		}
	}
}
