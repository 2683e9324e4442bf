/*
 * The callback Panel calls after a control's own press or release handler returns false.
 */
package com.a.a.cb;

import java.io.IOException;

public interface ControlListener {
    void onControlPressed(Control control);

    void onControlReleased(Control control) throws IOException;
}
