/*
 * Subclass of GameUtil adding nothing, so GameUtil's static members are reachable under this name.
 */
package com.game.core.common;

import com.a.a.cd.GameUtil;

public class Globals extends GameUtil {
}
