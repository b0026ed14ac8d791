package org.cocos2dx.common;

/**
 * Empty stub of R.
 */
public final class R {

	private R() {}
}
