/*
 * Stand-in for the phone's runtime (com.nttdocomo.ui): resource:///N.gif is the class-path
 * resource N.gif.
 */
package com.nttdocomo.ui;

import javax.imageio.ImageIO;

public class MediaManager {
	public static MediaImage getImage(final String location) {
		return new MediaImage() {
			Image image;

			public void use() throws Exception {
				image = new Image(ImageIO.read(MediaManager.class.getResource(location.substring("resource://".length()))));
			}

			public Image getImage() {
				return image;
			}
		};
	}
}
