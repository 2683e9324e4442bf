/*
 * Empty GameUtil subclass; every member comes from GameUtil unchanged.
 */
package com.game.core.util;

import com.a.a.cd.GameUtil;

public class Common extends GameUtil {
}
