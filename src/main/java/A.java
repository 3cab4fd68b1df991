/*
 * The application class: the phone creates it and calls start(), which shows the game.
 */
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.IApplication;

public class A extends IApplication {
	public void start() {
		Display.setCurrent(new B());
	}
}
