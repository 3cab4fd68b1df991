/*
 * Stand-in for the phone's runtime (com.nttdocomo.ui): the application that the phone creates last
 * is the current one.
 */
package com.nttdocomo.ui;

public abstract class IApplication {
	static IApplication current;

	public IApplication() {
		current = this;
	}

	public abstract void start();

	public static IApplication getCurrentApp() {
		return current;
	}

	public void terminate() {
		System.exit(0);
	}
}
