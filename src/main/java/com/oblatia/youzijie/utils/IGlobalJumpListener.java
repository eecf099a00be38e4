package com.oblatia.youzijie.utils;

/**
 * A caller of GlobalJumpManager.getJumpIntent that wants to hear about the jump.
 */
public interface IGlobalJumpListener {
}
