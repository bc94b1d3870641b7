package ar.com.tornelio.tinyftpserver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the saved root folder over FTP to the saved user. Starting and stopping run one after the
 * other on a worker thread, because Android forbids network work on the main thread.
 */
public class FTPServerService extends Service {

	private static final String TAG = "FTPServerService";
	private static final ExecutorService red = Executors.newSingleThreadExecutor();
	private static volatile FtpServer server = null;
	private static SharedPreferences settings = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		settings = getSharedPreferences(Defaults.getSettingsName(), Defaults.getSettingsMode());
		red.execute(new Runnable() {
			public void run() {
				iniciar();
			}
		});
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		red.execute(new Runnable() {
			public void run() {
				if (server != null) {
					server.stop();
					server = null;
				}
				UiUpdater.updateClients();
			}
		});
	}

	private void iniciar() {
		if (server != null) {
			return;
		}
		try {
			BaseUser usuario = new BaseUser();
			usuario.setName(settings.getString(Main.USERNAME, ""));
			usuario.setPassword(settings.getString(Main.PASSWORD, ""));
			usuario.setHomeDirectory(settings.getString(Main.CHROOTDIR, ""));
			usuario.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
			FtpServerFactory serverFactory = new FtpServerFactory();
			serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
			serverFactory.getUserManager().save(usuario);
			ListenerFactory listenerFactory = new ListenerFactory();
			listenerFactory.setPort(settings.getInt(Main.PORTNUM, Defaults.getPortNumber()));
			serverFactory.addListener("default", listenerFactory.createListener());
			FtpServer nuevo = serverFactory.createServer();
			nuevo.start();
			server = nuevo;
		} catch (Exception e) {
			Log.e(TAG, "The FTP server could not start", e);
		}
		UiUpdater.updateClients();
	}

	public static boolean isRunning() {
		return server != null;
	}

	/** The Wi-Fi address, or null when there is none. */
	public static InetAddress getWifiIp() {
		WifiManager wifi = (WifiManager) Globals.getContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getConnectionInfo().getIpAddress();
		if (ip == 0) {
			return null;
		}
		try {
			return InetAddress.getByAddress(new byte[] { (byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24) });
		} catch (Exception e) {
			return null;
		}
	}

	public static SharedPreferences getSettings() {
		return settings;
	}
}
