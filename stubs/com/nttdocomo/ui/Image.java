/*
 * Stand-in for the phone's runtime (com.nttdocomo.ui): an image that Graphics can draw.
 */
package com.nttdocomo.ui;

public class Image {
	java.awt.Image image;

	Image(java.awt.Image image) {
		this.image = image;
	}
}
