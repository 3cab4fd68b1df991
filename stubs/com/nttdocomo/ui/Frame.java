/*
 * Stand-in for the phone's runtime (com.nttdocomo.ui): a screen with two soft labels, shown in a
 * strip under it.
 */
package com.nttdocomo.ui;

public class Frame {
	public static final int SOFT_KEY_1 = 0;
	public static final int SOFT_KEY_2 = 1;
	String[] labels = {"", ""};

	public void setSoftLabel(int key, String label) {
		labels[key] = label;
		Display.repaint();
	}
}
