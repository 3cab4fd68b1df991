/*
 * Stand-in for the phone's runtime (com.nttdocomo.ui): a resource that is loaded by use().
 */
package com.nttdocomo.ui;

public interface MediaResource {
	void use() throws Exception;
}
