/*
 * Stand-in for the phone's part that starts an i-appli: it registers the scratchpad, creates the
 * application class named by its argument, which makes it the current application, and calls its
 * start().
 */
import com.nttdocomo.ui.IApplication;

import org.microemu.microedition.ImplFactory;

public class Launcher {
	public static void main(String[] args) throws Exception {
		ImplFactory.registerGCF("scratchpad", new Scratchpad());
		((IApplication) Class.forName(args[0]).getDeclaredConstructor().newInstance()).start();
	}
}
