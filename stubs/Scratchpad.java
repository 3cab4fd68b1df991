/*
 * Stand-in for the phone's scratchpad, behind microemu-cldc's Connector: scratchpad:///N is the file
 * scratchpad.N in the folder named by the system property scratchpad.dir (default: the working
 * directory). Reading a store that does not exist fails; writing creates it.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.StreamConnection;

import org.microemu.microedition.io.ConnectorAdapter;

public class Scratchpad extends ConnectorAdapter {
	public Connection open(String name, int mode, boolean timeouts) {
		final File file = new File(System.getProperty("scratchpad.dir", "."),
				"scratchpad." + name.substring("scratchpad:///".length()));
		return new StreamConnection() {
			public InputStream openInputStream() throws IOException {
				return new FileInputStream(file);
			}

			public DataInputStream openDataInputStream() throws IOException {
				return new DataInputStream(openInputStream());
			}

			public OutputStream openOutputStream() throws IOException {
				return new FileOutputStream(file);
			}

			public DataOutputStream openDataOutputStream() throws IOException {
				return new DataOutputStream(openOutputStream());
			}

			public void close() {
			}
		};
	}
}
