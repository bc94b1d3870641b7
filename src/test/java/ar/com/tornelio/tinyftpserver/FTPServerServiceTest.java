package ar.com.tornelio.tinyftpserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FTPServerServiceTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private static void esperar(boolean corriendo) throws InterruptedException {
		for (int i = 0; i < 100 && FTPServerService.isRunning() != corriendo; i++) {
			Thread.sleep(100);
		}
		assertEquals(corriendo, FTPServerService.isRunning());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] leer(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void startServesTheRootFolderOverFtpAndStopFreesThePort() throws Exception {
		Globals.context = null;
		File raiz = carpeta.newFolder("raiz");
		byte[] contenido = "hola ftp".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(raiz, "a.txt").toPath(), contenido);
		Files.write(carpeta.newFile("fuera.txt").toPath(), contenido);
		int puerto;
		try (ServerSocket libre = new ServerSocket(0)) {
			puerto = libre.getLocalPort();
		}

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		((TextView) main.findViewById(R.id.port)).setText(String.valueOf(puerto));
		((TextView) main.findViewById(R.id.user)).setText("ana");
		((TextView) main.findViewById(R.id.pass)).setText("clave");
		((TextView) main.findViewById(R.id.path)).setText(raiz.getPath() + "/");
		main.findViewById(R.id.startserver).performClick();
		assertEquals("SI", main.leerArchivo("iniciar.cfg"));

		Application app = main.getApplication();
		Intent servicio = shadowOf(app).getNextStartedService();
		Intent verificador = shadowOf(app).getNextStartedService();
		assertEquals(FTPServerService.class.getName(), servicio.getComponent().getClassName());
		assertEquals(FTPServerServiceChecker.class.getName(), verificador.getComponent().getClassName());
		ServiceController<FTPServerService> host = Robolectric.buildService(FTPServerService.class, servicio).create().startCommand(0, 1);
		Robolectric.buildService(FTPServerServiceChecker.class, verificador).create();
		esperar(true);

		assertEquals(" " + main.getString(R.string.textoEstadoIniciado), ((TextView) main.findViewById(R.id.server_status)).getText().toString());
		assertEquals(" 127.0.0.1", ((TextView) main.findViewById(R.id.ip_address)).getText().toString());
		assertEquals(main.getString(R.string.textoDetenerServidor), ((TextView) main.findViewById(R.id.startserver)).getText().toString());
		assertFalse(main.findViewById(R.id.port).isEnabled());
		assertFalse(main.findViewById(R.id.changepath).isEnabled());

		String base = "ftp://ana:clave@127.0.0.1:" + puerto + "/";
		assertTrue(new String(leer(base + ";type=d"), StandardCharsets.UTF_8).contains("a.txt"));
		assertArrayEquals(contenido, leer(base + "a.txt"));
		URLConnection subida = new URL(base + "b.txt;type=i").openConnection();
		subida.setDoOutput(true);
		try (OutputStream out = subida.getOutputStream()) {
			out.write(contenido);
		}
		File subido = new File(raiz, "b.txt");
		for (int i = 0; i < 50 && subido.length() < contenido.length; i++) {
			Thread.sleep(100);
		}
		assertArrayEquals(contenido, Files.readAllBytes(subido.toPath()));
		try {
			leer("ftp://ana:mala@127.0.0.1:" + puerto + "/a.txt");
			fail("a wrong password was let in");
		} catch (IOException e) {
		}
		try {
			leer(base + "../fuera.txt");
			fail("a file outside the root folder was reachable");
		} catch (IOException e) {
		}

		main.findViewById(R.id.startserver).performClick();
		assertEquals("NO", main.leerArchivo("iniciar.cfg"));
		assertEquals(FTPServerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(FTPServerServiceChecker.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		host.destroy();
		esperar(false);
		assertTrue(Globals.isPortAvailable(puerto));
		assertEquals(" " + main.getString(R.string.textoEstadoDetenido), ((TextView) main.findViewById(R.id.server_status)).getText().toString());
		assertTrue(main.findViewById(R.id.port).isEnabled());
	}
}
