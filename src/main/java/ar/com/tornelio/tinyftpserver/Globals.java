package ar.com.tornelio.tinyftpserver;

import android.content.Context;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Keeps the one context of the app and checks whether a port is free.
 */
public class Globals {

	public static Context context = null;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		Globals.context = context;
	}

	/** True when a server socket can bind that port now. */
	public static boolean isPortAvailable(int port) {
		try {
			new ServerSocket(port).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
