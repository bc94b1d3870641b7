package ar.com.tornelio.tinyftpserver;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Every few seconds starts FTPServerService again while iniciar.cfg says "SI" and no server runs.
 */
public class FTPServerServiceChecker extends Service {

	private static final int INTERVALO = 5000;
	private final Handler handler = new Handler();

	private final Runnable verificar = new Runnable() {
		public void run() {
			if ("SI".equals(leerPrimeraLinea("iniciar.cfg")) && !FTPServerService.isRunning()) {
				startService(new Intent(FTPServerServiceChecker.this, FTPServerService.class));
			}
			handler.postDelayed(this, INTERVALO);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler.postDelayed(verificar, INTERVALO);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(verificar);
	}

	private String leerPrimeraLinea(String archivo) {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(openFileInput(archivo)));
			String linea = br.readLine();
			br.close();
			return linea;
		} catch (IOException e) {
			return null;
		}
	}
}
