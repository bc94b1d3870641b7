package ar.com.tornelio.tinyftpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void nuevoProceso() {
		Globals.context = null;
	}

	private Main lanzar() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		return main;
	}

	private TextView vista(int id) {
		return (TextView) main.findViewById(id);
	}

	private void llenar(String puerto, String usuario, String clave) {
		vista(R.id.port).setText(puerto);
		vista(R.id.user).setText(usuario);
		vista(R.id.pass).setText(clave);
	}

	private String texto(int id) {
		return main.getString(id);
	}

	private SharedPreferences ajustes() {
		return main.getSharedPreferences(Defaults.getSettingsName(), Defaults.getSettingsMode());
	}

	private void soltarAtras() {
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private void pulsar(AlertDialog dialogo, int boton) {
		dialogo.getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithSavedOrDefaultSettingsAndServerStopped() {
		lanzar();
		assertEquals("", vista(R.id.user).getText().toString());
		assertEquals("", vista(R.id.pass).getText().toString());
		assertEquals(String.valueOf(Defaults.getPortNumber()), vista(R.id.port).getText().toString());
		assertEquals(Environment.getExternalStorageDirectory() + "/", vista(R.id.path).getText().toString());
		assertEquals(" " + texto(R.string.textoEstadoDetenido), vista(R.id.server_status).getText().toString());
		assertEquals(Color.RED, vista(R.id.server_status).getCurrentTextColor());
		assertEquals(" 0.0.0.0", vista(R.id.ip_address).getText().toString());
		assertEquals(texto(R.string.textoIniciarServidor), vista(R.id.startserver).getText().toString());
		controller.destroy();

		ajustes().edit().putString(Main.USERNAME, "ana").putInt(Main.PORTNUM, 3000).commit();
		lanzar();
		assertEquals("ana", vista(R.id.user).getText().toString());
		assertEquals("3000", vista(R.id.port).getText().toString());
	}

	@Test
	public void changePathBrowsesFoldersAndFillsThePath() throws Exception {
		File raiz = carpeta.newFolder("raiz");
		new File(raiz, "a").mkdir();
		new File(raiz, "B").mkdir();
		new File(raiz, "archivo.txt").createNewFile();
		lanzar();
		ajustes().edit().putString(Main.CHROOTDIR, raiz.getPath()).commit();
		main.findViewById(R.id.changepath).performClick();

		Dialog selector = ShadowDialog.getLatestDialog();
		TextView titulo = (TextView) selector.findViewById(R.id.tituloruta);
		ListView lista = (ListView) selector.findViewById(R.id.listview);
		assertEquals(raiz.getPath(), titulo.getText().toString());
		assertEquals(3, lista.getAdapter().getCount());
		assertEquals("..", lista.getAdapter().getItem(0));
		assertEquals("a", lista.getAdapter().getItem(1));
		assertEquals("B", lista.getAdapter().getItem(2));

		elegir(lista, 1);
		assertEquals(raiz.getPath() + "/a", titulo.getText().toString());
		assertEquals(1, lista.getAdapter().getCount());
		shadowOf(lista).populateItems();
		View arriba = lista.getChildAt(0);
		// The label may hold its own copy of "..".
		((TextView) arriba.findViewById(R.id.grid_item_label)).setText(new String(".."));
		lista.performItemClick(arriba, 0, 0);
		assertEquals(raiz.getPath(), titulo.getText().toString());

		selector.findViewById(R.id.dialogButtonOK).performClick();
		assertEquals(raiz.getPath() + "/", vista(R.id.path).getText().toString());
		assertFalse(selector.isShowing());
	}

	private void elegir(ListView lista, int posicion) {
		shadowOf(lista).populateItems();
		View fila = lista.getChildAt(posicion);
		lista.performItemClick(fila, posicion, posicion);
	}

	@Test
	public void startRefusesEmptyFieldsBadPortAndPortInUse() throws Exception {
		lanzar();
		llenar("2121", "", "clave");
		main.findViewById(R.id.startserver).performClick();
		assertEquals(texto(R.string.textoErrorCompletarCampos), ShadowToast.getTextOfLatestToast());

		llenar("70000", "ana", "clave");
		main.findViewById(R.id.startserver).performClick();
		assertEquals(texto(R.string.textoPuertoEquivocado), ShadowToast.getTextOfLatestToast());
		assertNull(ajustes().getString(Main.USERNAME, null));

		Application app = main.getApplication();
		try (ServerSocket ocupado = new ServerSocket(0)) {
			llenar(String.valueOf(ocupado.getLocalPort()), "ana", "clave");
			main.findViewById(R.id.startserver).performClick();
		}
		assertEquals(texto(R.string.textoPuertoEnUso), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(texto(R.string.textoIniciarServidor), vista(R.id.startserver).getText().toString());
	}

	@Test
	public void backAsksToSaveEditsOrLeavesAtOnce() {
		lanzar();
		soltarAtras();
		assertTrue(main.isFinishing());

		lanzar();
		llenar("70000", "ana", "clave");
		soltarAtras();
		pulsar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(texto(R.string.textoPuertoEquivocado), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		vista(R.id.port).setText("2200");
		soltarAtras();
		pulsar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		assertEquals("ana", ajustes().getString(Main.USERNAME, null));
		assertEquals(2200, ajustes().getInt(Main.PORTNUM, 0));

		lanzar();
		vista(R.id.user).setText("otro");
		soltarAtras();
		pulsar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
		assertEquals("ana", ajustes().getString(Main.USERNAME, null));
	}

	@Test
	public void optionsMenuShowsPolicyAndAbout() {
		lanzar();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.politica));
		AlertDialog politica = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(texto(R.string.textoPolitica), shadowOf(politica).getTitle().toString());
		TextView cuerpo = (TextView) ((android.view.ViewGroup) shadowOf(politica).getView()).getChildAt(0);
		assertEquals(texto(R.string.textoPoliticasTexto), cuerpo.getText().toString());

		main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertNotSame(popup, popup = ShadowPopupMenu.getLatestPopupMenu());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.acercade));
		AlertDialog acerca = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(texto(R.string.textoAcercaDe), shadowOf(acerca).getTitle().toString());
		String mensaje = ((TextView) shadowOf(acerca).getView()).getText().toString();
		int ano = Calendar.getInstance().get(Calendar.YEAR) % 100;
		assertTrue(mensaje, mensaje.contains("2005 - 20" + ano));
		assertFalse(mensaje, mensaje.contains("<b>"));
	}

	@Test
	public void kitKatNoticeShowsUntilDontShowAgain() {
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
		try {
			lanzar();
			AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(aviso.isShowing());
			assertEquals(texto(R.string.textoKitKatTitulo), shadowOf(aviso).getTitle().toString());
			pulsar(aviso, DialogInterface.BUTTON_NEGATIVE);
			assertTrue(new File(main.getFilesDir(), "kitkat.cfg").exists());

			ShadowAlertDialog.reset();
			lanzar();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void wifiChangeRefreshesTheScreen() {
		lanzar();
		vista(R.id.ip_address).setText("?");
		main.sendBroadcast(new Intent("android.net.wifi.WIFI_STATE_CHANGED"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(" 0.0.0.0", vista(R.id.ip_address).getText().toString());
	}
}
