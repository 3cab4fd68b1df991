/*
 * Stand-in for the phone's runtime (com.nttdocomo.ui): a font type is face, style and size added
 * together, e.g. 0x72100100 is a small plain monospace font.
 */
package com.nttdocomo.ui;

import java.awt.image.BufferedImage;

public class Font {
	// indexed by the face digit: 1 system, 2 monospace, 3 proportional
	static final String[] FACES = {"Dialog", "Dialog", "Monospaced", "SansSerif"};
	// indexed by the size digit: 1 small, 2 medium, 3 large
	static final int[] SIZES = {12, 10, 12, 16};
	java.awt.Font font;

	Font(java.awt.Font font) {
		this.font = font;
	}

	public static Font getDefaultFont() {
		return getFont(0x71100200);
	}

	/**
	 * The style digit, 0 plain, 1 bold, 2 italic and 3 bold italic, is AWT's style as it is.
	 */
	public static Font getFont(int type) {
		return new Font(new java.awt.Font(FACES[type >> 24 & 3], type >> 16 & 3, SIZES[type >> 8 & 3]));
	}

	public int getHeight() {
		return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(font).getHeight();
	}
}
