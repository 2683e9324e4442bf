/*
 * Holds an ordered set of controls and passes pointer events and painting to them, with an
 * optional listener that is told about presses and releases. PanelManager creates panels and keeps
 * one per name. Pointer handling tests each enabled control against the point, calls its onPress
 * or onRelease and then notifies the listener when that handler returns false. Drags also track
 * when the pointer enters or leaves a control, so press state follows the finger.
 */
package com.a.a.cb;

import javax.microedition.lcdui.Graphics;

import java.io.IOException;
import java.util.Vector;

public final class Panel {
    /**
     * Insertion order is both the paint order and the order in which events are handled, so later
     * controls draw on top.
     */
    private final Vector controls;
    private ControlListener listener;
    private String name = null;

    /**
     * Protected, so panels come from PanelManager.getPanel within this package.
     */
    protected Panel(String name) {
        this.name = name;
        this.controls = new Vector();
    }

    /**
     * The comparisons are strict, so edges do not count. With ox=10 and ow=20, x from 11 to 29
     * hits, while 10 and 30 miss.
     */
    private static final boolean hitTest(int x, int y, int ox, int oy, int ow, int oh) {
        return ox < x && oy < y && ox + ow > x && oy + oh > y;
    }

    public void setListener(ControlListener listener) {
        this.listener = listener;
    }

    public void addControl(Control control) {
        // Duplicates are checked by equals, so the same control is never added twice.
        if (!this.controls.contains(control)) {
            this.controls.addElement(control);
        }

    }

    /**
     * Returns the first control whose name matches, or null when there is none.
     */
    public Control findControl(String name) {
        if (!this.controls.isEmpty()) {
            int size = this.controls.size();

            for(int i = 0; i < size; ++i) {
                Control control = (Control)this.controls.elementAt(i);
                if (control.getName().equals(name)) {
                    return control;
                }
            }
        }

        return null;
    }

    public boolean hasControl(String name) {
        Control control = this.findControl(name);
        return control != null;
    }

    public void remove(Control Control) {
        this.controls.removeElement(Control);
    }

    /**
     * Compares by identity, so passing null hides every control; hideAll relies on this.
     */
    public void hideOthers(Control control) {
        if (!this.controls.isEmpty()) {
            int size = this.controls.size();

            for(int i = 0; i < size; ++i) {
                if (control != (Control)this.controls.elementAt(i)) {
                    ((Control)this.controls.elementAt(i)).hide();
                }
            }
        }

    }

    public void disableOthers(Control control) {
        if (!this.controls.isEmpty()) {
            int size = this.controls.size();

            for(int i = 0; i < size; ++i) {
                if (control != (Control)this.controls.elementAt(i)) {
                    ((Control)this.controls.elementAt(i)).disable();
                }
            }
        }

    }

    public String getName() {
        return this.name;
    }

    /**
     * Skips hidden controls, which means Widget.paint itself never checks visibility.
     */
    public void paint(Graphics g) {
        if (!this.controls.isEmpty()) {
            int size = this.controls.size();

            for(int i = 0; i < size; ++i) {
                Control control = (Control)this.controls.elementAt(i);
                if (control.isVisible()) {
                    control.paint(g);
                }
            }
        }

    }

    /**
     * Returns the live vector, so changes made by a caller change the panel directly.
     */
    public Vector getControls() {
        return this.controls;
    }

    public void clear() {
        this.controls.removeAllElements();
    }

    public ControlListener getListener() {
        return this.listener;
    }

    public void hideAll() {
        this.hideOthers(null);
    }

    public void showAll() {
        if (!this.controls.isEmpty()) {
            int size = this.controls.size();

            for(int i = 0; i < size; ++i) {
                Control control = (Control)this.controls.elementAt(i);
                control.show();
            }
        }

    }

    public void disableAll() {
        this.disableOthers(null);
    }

    public void enableAll() {
        if (!this.controls.isEmpty()) {
            int size = this.controls.size();

            for(int i = 0; i < size; ++i) {
                Control control = (Control)this.controls.elementAt(i);
                control.enable();
            }
        }

    }

    /**
     * Size is read once before the loop. For each enabled control it reports the drag and then
     * compares whether the pointer is over the control with its pressed state. Entering a control
     * that is not pressed calls onPress, and leaving a pressed control calls onRelease.
     * Short-circuiting means each handler runs only on that change, never while the pointer stays
     * inside or outside.
     */
    public void pointerDragged(int x, int y) throws IOException {
        if (!this.controls.isEmpty()) {
            int size = this.controls.size();

            for(int i = 0; i < size; ++i) {
                Control control = (Control)this.controls.elementAt(i);
                if (control.isEnabled()) {
                    control.drag(x, y);
                    boolean over = hitTest(x, y, control.getX(), control.getY(), control.getWidth(), control.getHeight());
                    boolean old = control.isPressed();
                    if (over && !old && !control.onPress() && this.listener != null) {
                        this.listener.onControlPressed(control);
                    } else if (!over && old && !control.onRelease() && this.listener != null) {
                        this.listener.onControlReleased(control);
                    }
                }
            }
        }

    }

    /**
     * Every enabled control under the point gets the press, so overlapping controls are all
     * pressed at once.
     */
    public void pointerPressed(int x, int y) {
        if (!this.controls.isEmpty()) {
            int size = this.controls.size();

            for(int i = 0; i < size; ++i) {
                Control control = (Control)this.controls.elementAt(i);
                if (control.isEnabled() && hitTest(x, y, control.getX(), control.getY(), control.getWidth(), control.getHeight()) && !control.onPress() && this.listener != null) {
                    this.listener.onControlPressed(control);
                }
            }
        }

    }

    /**
     * Only controls under the release point are released. A control the pointer left without a
     * drag event stays pressed until a later event reaches it.
     */
    public void pointerReleased(int x, int y) throws IOException {
        if (!this.controls.isEmpty()) {
            int size = this.controls.size();

            for(int i = 0; i < size; ++i) {
                Control control = (Control)this.controls.elementAt(i);
                if (control.isEnabled() && hitTest(x, y, control.getX(), control.getY(), control.getWidth(), control.getHeight()) && !control.onRelease() && this.listener != null) {
                    this.listener.onControlReleased(control);
                }
            }
        }

    }
}
