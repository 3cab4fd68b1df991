/*
 * Stand-in for the phone's runtime (com.nttdocomo.ui): a frame drawn through one Graphics, which
 * holds bit n of its keypad state while key n is down.
 */
package com.nttdocomo.ui;

public abstract class Canvas extends Frame {
	Graphics graphics = new Graphics();
	// read in busy-wait loops on the application's thread, written on the AWT thread
	volatile int keys;

	public Graphics getGraphics() {
		return graphics;
	}

	public int getKeypadState() {
		return keys;
	}

	/**
	 * Called on the AWT thread for each press (type 0) and release (type 1) of key par.
	 */
	public void processEvent(int type, int par) {
	}

	public abstract void paint(Graphics g);
}
