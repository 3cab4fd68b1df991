/*
 * Stand-in for the phone's runtime (com.nttdocomo.ui): a modal box; show() returns 4 for Yes and 8
 * for No.
 */
package com.nttdocomo.ui;

import javax.swing.JOptionPane;

public class Dialog {
	String title;
	String text = "";

	/**
	 * Type 3, the only one called, asks yes or no.
	 */
	public Dialog(int type, String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int show() {
		return JOptionPane.showConfirmDialog(Display.window, text, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ? 4 : 8;
	}
}
