/*
 * Stand-in for the phone's runtime (com.nttdocomo.ui): draws into one back buffer that keeps its
 * pixels between frames; unlock puts a copy of it on the screen.
 */
package com.nttdocomo.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class Graphics {
	BufferedImage back = new BufferedImage(Display.getWidth(), Display.getHeight(), BufferedImage.TYPE_INT_RGB);
	volatile BufferedImage front = back;
	Graphics2D g = back.createGraphics();

	Graphics() {
		g.setFont(Font.getDefaultFont().font);
	}

	public void lock() {
	}

	public void unlock(boolean forced) {
		front = new BufferedImage(back.getColorModel(), back.copyData(null), false, null);
		Display.repaint();
	}

	public void setOrigin(int x, int y) {
		g.setTransform(AffineTransform.getTranslateInstance(x, y));
	}

	public void setColor(int color) {
		g.setColor(new Color(color));
	}

	public static int getColorOfRGB(int r, int g, int b) {
		return r << 16 | g << 8 | b;
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	public void drawImage(Image image, int x, int y) {
		g.drawImage(image.image, x, y, null);
	}

	/**
	 * y is the baseline.
	 */
	public void drawString(String str, int x, int y) {
		g.drawString(str, x, y);
	}

	public void setFont(Font font) {
		g.setFont(font.font);
	}
}
