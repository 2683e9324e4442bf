/*
 * Empty subclass through which callers reach GameUtil's statics, such as loadImage.
 */
package com.game.ui.util;

import com.a.a.cd.GameUtil;

public class GameResources extends GameUtil {
}
