/*
 * Stand-in for the phone's runtime (com.nttdocomo.ui): an image resource, ready after use().
 */
package com.nttdocomo.ui;

public interface MediaImage extends MediaResource {
	Image getImage();
}
