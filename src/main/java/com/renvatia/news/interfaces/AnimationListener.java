/*
 * Single no-argument callback; implementers decide what starting the animation does.
 */
package com.renvatia.news.interfaces;

public interface AnimationListener {

	public abstract void startanimation();

}
