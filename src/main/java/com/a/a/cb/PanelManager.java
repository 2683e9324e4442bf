/*
 * Keeps one Panel per name in a lazily created single instance and applies show, hide, enable and
 * disable to every panel it holds.
 */
package com.a.a.cb;

import java.util.Enumeration;
import java.util.Hashtable;

public final class PanelManager {
    /**
     * Created on the first getInstance call and kept for the life of the program.
     */
    private static PanelManager instance;
    private Hashtable panels;

    private PanelManager() {
        this.panels = new Hashtable();
    }

    public static PanelManager getInstance() {
        if (instance == null) {
            instance = new PanelManager();
        }

        return instance;
    }

    /**
     * Creates and stores a panel on first use, so this never returns null; a misspelled name
     * quietly gives a new empty panel.
     */
    public Panel getPanel(String name) {
        Panel panel;
        if (this.panels.containsKey(name)) {
            panel = (Panel)this.panels.get(name);
        } else {
            panel = new Panel(name);
            this.panels.put(name, panel);
        }

        return panel;
    }

    /**
     * Hashtable enumeration order is not defined, so panels are visited in no fixed order; that is
     * harmless here because each panel is handled on its own.
     */
    public void hideOthersInAll(Control control) {
        if (!this.panels.isEmpty()) {
            Enumeration enumeration = this.panels.elements();

            while(enumeration.hasMoreElements()) {
                ((Panel)enumeration.nextElement()).hideOthers(control);
            }
        }

    }

    public void disableOthersInAll(Control control) {
        if (!this.panels.isEmpty()) {
            Enumeration enumeration = this.panels.elements();

            while(enumeration.hasMoreElements()) {
                ((Panel)enumeration.nextElement()).disableOthers(control);
            }
        }

    }

    /**
     * Passing null hides every control in every panel, because no control is identical to null.
     */
    public void hideAll() {
        this.hideOthersInAll(null);
    }

    public void showAll() {
        if (!this.panels.isEmpty()) {
            Enumeration enumeration = this.panels.elements();

            while(enumeration.hasMoreElements()) {
                ((Panel)enumeration.nextElement()).showAll();
            }
        }

    }

    public void disableAll() {
        this.disableOthersInAll(null);
    }

    public void enableAll() {
        if (!this.panels.isEmpty()) {
            Enumeration enumeration = this.panels.elements();

            while(enumeration.hasMoreElements()) {
                ((Panel)enumeration.nextElement()).enableAll();
            }
        }

    }
}
