package ar.com.tornelio.tinyftpserver;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered screens, through message 0, that the server state has changed.
 */
public class UiUpdater {

	private static final List<Handler> clients = new ArrayList<Handler>();

	public static synchronized void registerClient(Handler client) {
		if (!clients.contains(client)) {
			clients.add(client);
		}
	}

	public static synchronized void unregisterClient(Handler client) {
		clients.remove(client);
	}

	public static synchronized void updateClients() {
		for (Handler client : clients) {
			client.sendEmptyMessage(0);
		}
	}
}
