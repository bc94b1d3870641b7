package ar.com.tornelio.tinyftpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FTPServerServiceCheckerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void escribir(String texto) throws Exception {
		try (FileOutputStream fos = app.openFileOutput("iniciar.cfg", Context.MODE_PRIVATE)) {
			fos.write(texto.getBytes());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
	}

	@Test
	public void restartsTheServerOnlyWhileIniciarSaysSi() throws Exception {
		ServiceController<FTPServerServiceChecker> verificador = Robolectric.buildService(FTPServerServiceChecker.class).create();
		escribir("SI");
		assertEquals(FTPServerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		escribir("NO");
		assertNull(shadowOf(app).getNextStartedService());

		verificador.destroy();
		escribir("SI");
		assertNull(shadowOf(app).getNextStartedService());
	}
}
