package ar.com.tornelio.tinyftpserver;

import android.content.Context;

/**
 * Where the settings are kept, and the port offered before any is saved.
 */
public class Defaults {

	public static String getSettingsName() {
		return "TinyFTPServer";
	}

	public static int getSettingsMode() {
		return Context.MODE_PRIVATE;
	}

	public static int getPortNumber() {
		return 2121;
	}
}
