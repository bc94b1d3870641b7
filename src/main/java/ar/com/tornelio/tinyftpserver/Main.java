/*
 * Lets the user edit the FTP server's user name, password, port and root directory, and start or
 * stop FTPServerService together with FTPServerServiceChecker. onCreate loads the saved values
 * into the fields and then attaches a watcher that flags any later edit. guardarTodo checks the
 * port and guardarTodoTodo writes all values into the named SharedPreferences store.
 * clickEnIniciar saves, then starts or stops both services and records the choice in the private
 * file "iniciar.cfg". updateUi locks or unlocks the fields to match the service state; it runs on
 * lifecycle events, on handler messages while the handler is registered with UiUpdater, and on
 * Wi-Fi state broadcasts.
 */
package ar.com.tornelio.tinyftpserver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Main extends Activity {

	// The settings are tracked by these constants.
	public static final String CHROOTDIR = "chrootDir";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String PORTNUM = "portNum";
	/**
	 * cargarDatos and guardarTodoTodo both overwrite these three keys with true, false and false,
	 * and no control here lets the user change them.
	 */
	public static final String ACCEPT_WIFI = "allowWifi";
	public static final String ACCEPT_NET = "allowNet";
	public static final String STAY_AWAKE = "stayAwake";

	/**
	 * Public and static, and looked up again on every updateUi call, so it points at the view of
	 * the activity instance that refreshed last.
	 */
	public static TextView ipText;

	private TextView path;
	private EditText port;
	private EditText user;
	private EditText pass;

	/**
	 * Current folder of the directory picker, shared by the list's item listener and the OK button
	 * listener; clickEnCambiar resets it each time the picker opens.
	 */
	private static String ruta;
	private Activity actividad;
	/**
	 * Replaced in onCreate by one Dialog that every clickEnCambiar call fills and shows again.
	 */
	private Dialog dialog = null;
	private Context context;
	private Menu mainMenu;
	/**
	 * Set by the text watcher on any edit to the four fields and cleared by guardarTodoTodo;
	 * clickEnMenuSalir reads it to decide whether to ask before closing.
	 */
	private boolean huboCambios = false;
	protected Context activityContext = this;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file helpers below read Globals.context, so the application context is stored there
		// before any of them can run.
		Context myContext = Globals.getContext();
		if (myContext == null) {
			myContext = getApplicationContext();
			if (myContext != null) {
				Globals.setContext(myContext);
			} else {
				throw new NullPointerException("Null context!?!?!?");
			}
		}
		setContentView(R.layout.main);
		this.actividad = this;
		path = ((TextView) findViewById(R.id.path));
		port = ((EditText) findViewById(R.id.port));
		user = ((EditText) findViewById(R.id.user));
		pass = ((EditText) findViewById(R.id.pass));
		// Runs before the watchers are attached, so loading the saved values does not mark the
		// form as changed.
		cargarDatos();
		// Reused by clickEnCambiar rather than created per call.
		dialog = new Dialog(this);
		context = this;

		TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				huboCambios = true;
			}
		};

		path.addTextChangedListener(fieldValidatorTextWatcher);
		port.addTextChangedListener(fieldValidatorTextWatcher);
		user.addTextChangedListener(fieldValidatorTextWatcher);
		pass.addTextChangedListener(fieldValidatorTextWatcher);
		
		// Must come after setContentView because it may show a dialog.
		iniciarVerificacionKitKat();
	}

	/**
	 * With unsaved edits, "Yes" saves and closes only when guardarTodo reports no port error; on a
	 * bad port the toast appears and the activity stays open. "No" closes without saving.
	 */
	public void clickEnMenuSalir() {
		if (huboCambios) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						if (guardarTodo() == false) {
							actividad.finish();
						}
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						actividad.finish();
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.textoPreguntaEditarAgregar).setPositiveButton(R.string.textoPreguntaSi, dialogClickListener)
					.setNegativeButton(R.string.textoPreguntaNo, dialogClickListener).show();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering again here covers paths where onPause or onStop did not run first.
		UiUpdater.unregisterClient(handler);
	}

	/**
	 * Message 0 drops any queued copies of itself before refreshing, so a burst of requests causes
	 * a single updateUi; message 1 only discards pending copies of itself.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				removeMessages(0);
				updateUi();
				break;

			case 1:
				removeMessages(1);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		mainMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_settings:
			// The action bar view of the settings item serves as the popup's anchor.
			View menuItemView = findViewById(R.id.action_settings);
			PopupMenu popupMenu = new PopupMenu(this, menuItemView);
			popupMenu.inflate(R.menu.popup_menu);
			popupMenu.setOnMenuItemClickListener(new MyMenuItemClickListener());
			popupMenu.show();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Popup items are matched by whether the title contains the resource text, not by item
			// id, so renaming those strings changes which action runs.
			if (item.getTitle().toString().contains(getResources().getString(R.string.textoPolitica))) {
				clickEnPolitica();
			} else if (item.getTitle().toString().contains(getResources().getString(R.string.textoAcercaDe))) {
				clickEnAbout();
			}
			return true;
		}
	}

	/**
	 * Refreshes the screen when Wi-Fi state changes so the shown address follows the network; it
	 * is registered in onResume and unregistered in onPause, and those calls must stay paired.
	 */
	BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			updateUi();
		}
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isKeyEventHandled = false;
		// The hardware Menu key opens the same popup as the action bar settings item.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			try {
				if (mainMenu != null) {
					mainMenu.performIdentifierAction(R.id.action_settings, 0);
				}
			} catch (NullPointerException e) {
			}
		}
		try {
			// Back goes through clickEnMenuSalir and returns without calling super.onKeyUp, so the
			// platform's default Back handling there is skipped and closing happens only through
			// the dialog or finish.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				clickEnMenuSalir();
				return isKeyEventHandled;
			}
		} catch (NullPointerException e) {
		}
		isKeyEventHandled = super.onKeyUp(keyCode, event);
		return isKeyEventHandled;
	}

	@Override
	protected void onStart() {
		super.onStart();
		UiUpdater.registerClient(handler);
		// Refreshes right away, because the service may have started or stopped while the activity
		// was hidden.
		updateUi();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiUpdater.registerClient(handler);
		updateUi();
		registerReceiver(wifiReceiver, new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiUpdater.unregisterClient(handler);
		unregisterReceiver(wifiReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UiUpdater.unregisterClient(handler);
	}

	public void mensaje(String message, String title, String buttonText) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}

	/**
	 * Reads the service state straight from FTPServerService.isRunning each time, so it can be
	 * called any number of times.
	 */
	public void updateUi() {
		ipText = (TextView) findViewById(R.id.ip_address);
		TextView serverStatusText = (TextView) findViewById(R.id.server_status);
		TextView startStopButton = (TextView) findViewById(R.id.startserver);
		Button changepath = (Button) findViewById(R.id.changepath);
		if (FTPServerService.isRunning()) {
			this.port.setEnabled(false);
			this.user.setEnabled(false);
			this.pass.setEnabled(false);
			this.path.setEnabled(false);
			this.path.setTextColor(Color.GRAY);
			changepath.setEnabled(false);
			startStopButton.setText(R.string.textoDetenerServidor);
			// Falls back to the loopback address when the service reports no Wi-Fi address.
			InetAddress address = FTPServerService.getWifiIp();
			if (address != null) {
				ipText.setText(" " + address.getHostAddress());
			} else {
				ipText.setText(" 127.0.0.1");
			}
			serverStatusText.setText(" " + getResources().getString(R.string.textoEstadoIniciado));
			serverStatusText.setTextColor(Color.BLUE);
			SharedPreferences settings = getSharedPreferences(Defaults.getSettingsName(), Defaults.getSettingsMode());
			// Checks the saved port, not the field text, and shows the warning on every refresh
			// while the server runs, for example on each resume or Wi-Fi change.
			if (settings.getInt(PORTNUM, Defaults.getPortNumber()) < 1024) {
				Toast.makeText(this, R.string.textoPuertoInferior, Toast.LENGTH_LONG).show();
			}
		} else {
			this.port.setEnabled(true);
			this.user.setEnabled(true);
			this.pass.setEnabled(true);
			this.path.setEnabled(true);
			this.path.setTextColor(Color.BLACK);
			changepath.setEnabled(true);
			ipText.setText(" 0.0.0.0");
			serverStatusText.setTextColor(Color.RED);
			startStopButton.setText(R.string.textoIniciarServidor);
			serverStatusText.setText(" " + getResources().getString(R.string.textoEstadoDetenido));
		}
	}

	/**
	 * Missing keys give an empty user and password, the port from Defaults, and a root directory
	 * built from the external storage path.
	 */
	public void cargarDatos() {
		try {
			TextView user = ((TextView) findViewById(R.id.user));
			TextView pass = ((TextView) findViewById(R.id.pass));
			TextView port = ((TextView) findViewById(R.id.port));
			TextView path = ((TextView) findViewById(R.id.path));
			SharedPreferences settings = getSharedPreferences(Defaults.getSettingsName(), Defaults.getSettingsMode());
			String username = settings.getString(USERNAME, "");
			String password = settings.getString(PASSWORD, "");
			int portNumber = settings.getInt(PORTNUM, Defaults.getPortNumber());
			String valor = Environment.getExternalStorageDirectory().toString();
			if ((valor.substring(valor.length() - 1, valor.length()) != "/")) {
				valor = valor + "/";
			}
			String chroot = settings.getString(CHROOTDIR, valor);
			user.setText(username);
			pass.setText(password);
			port.setText(String.valueOf(portNumber));
			path.setText(chroot);
			SharedPreferences.Editor editor = settings.edit();
			// Writes the fixed Wi-Fi, network and stay-awake flags on every load, whether or not
			// they were stored before.
			editor.putBoolean(ACCEPT_WIFI, true);
			editor.putBoolean(ACCEPT_NET, false);
			editor.putBoolean(STAY_AWAKE, false);
			editor.commit();
		} catch (Exception e) {
			// Do nothing
		}
	}

	/**
	 * Returns true when the port is wrong, not when saving worked. "21" is saved; "0", "70000" and
	 * "abc" all leave puerto outside 1 to 65535 and show the toast. An empty port field is saved
	 * as it stands.
	 */
	public boolean guardarTodo() {
		boolean errorPuerto = false;

		if (port.getText().length() > 0) {
			int puerto = 0;
			try {
				// A number too large for int throws here, so puerto stays 0 and fails the range
				// check below.
				puerto = Integer.valueOf(port.getText().toString());
			} catch (NumberFormatException e) {
				// Beyond the int range: a wrong port.
			}
			if ((puerto >= 1) && (puerto <= 65535)) {
				guardarTodoTodo();
			} else {
				Toast.makeText(this, getResources().getString(R.string.textoPuertoEquivocado), Toast.LENGTH_LONG).show();
				errorPuerto = true;
			}
		} else {
			guardarTodoTodo();
		}
		return errorPuerto;
	}

	public void guardarTodoTodo() {
		// Cleared before writing, so the form counts as saved even if a write below fails.
		huboCambios = false;
		SharedPreferences settings = getSharedPreferences(Defaults.getSettingsName(), Defaults.getSettingsMode());
		SharedPreferences.Editor editor = settings.edit();
		// Each value is put and committed in its own try, so a failure in one, such as an empty
		// port text throwing NumberFormatException, leaves the stored value for that key unchanged
		// but does not stop the rest.
		try {
			editor.putString(USERNAME, user.getText().toString());
			editor.commit();
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}

		try {
			editor.putString(PASSWORD, pass.getText().toString());
			editor.commit();
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}

		try {
			editor.putInt(PORTNUM, Integer.valueOf(port.getText().toString()));
			editor.commit();
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}

		try {
			editor.putString(CHROOTDIR, path.getText().toString());
			editor.putBoolean(ACCEPT_WIFI, true);
			editor.putBoolean(ACCEPT_NET, false);
			editor.putBoolean(STAY_AWAKE, false);
			editor.commit();
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Sends each button to its action by view id; views with other ids do nothing.
	 */
	public void myClickHandler(View view) {
		switch (view.getId()) {
		case R.id.changepath:
			clickEnCambiar();
			break;
		case R.id.startserver:
			clickEnIniciar();
			break;
		}
	}

	public void clickEnPolitica() {
		LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
		View view = layoutInflaterAndroid.inflate(R.layout.politicas, null);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(getResources().getString(R.string.textoPolitica));
		alertDialog.setView(view);
		alertDialog.setPositiveButton(getResources().getString(R.string.textoAceptar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Do nothing
			}
		});
		alertDialog.show();
	}

	/**
	 * The current year modulo 100 is put after "20" and appended to the fixed first year, and the
	 * result replaces the placeholder ANOS in the HTML resource text.
	 */
	public void clickEnAbout() {
		String valor = getResources().getString(R.string.textoAcercaDeMensaje);
		Calendar calendario = Calendar.getInstance();
		int anoactual = calendario.get(Calendar.YEAR);
		String anos = "2005";
		anoactual = anoactual % 100;
		if (anoactual > 5) {
			anos = anos + " - 20" + String.valueOf(anoactual).trim();
		}
		valor = valor.replace("ANOS", anos);
		TextView mensajeView = new TextView(this);
		mensajeView.setText(Html.fromHtml(valor));
		mensajeView.setPadding(10, 20, 10, 25);
		mensajeView.setGravity(Gravity.CENTER);
		float scale = getResources().getDisplayMetrics().scaledDensity;
		// EditText's default text size is in pixels; dividing by scaledDensity turns it into sp,
		// so the about text matches the input fields.
		float textSize = new EditText(this).getTextSize() / scale;
		mensajeView.setTextSize(textSize);
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.textoAcercaDe)).setView(mensajeView)
				.setIcon(R.drawable.ic_launcher).setPositiveButton(getResources().getString(R.string.textoAceptar), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Do nothing
					}
				}).show();
	}

	public void clickEnIniciar() {
		EditText port = (EditText) findViewById(R.id.port);
		EditText user = (EditText) findViewById(R.id.user);
		EditText pass = (EditText) findViewById(R.id.pass);
		// Port, user and password must all be non-empty before starting or stopping.
		if (((port.getText().length() > 0) & (user.getText().length() > 0) & (pass.getText().length() > 0)) != true) {
			Toast.makeText(getBaseContext(), R.string.textoErrorCompletarCampos, Toast.LENGTH_LONG).show();
		} else {
			Context context = getApplicationContext();
			Button startStopButton = (Button) findViewById(R.id.startserver);
			// Whether to start or to stop is decided by comparing the button label with the two
			// resource strings, so the label that updateUi sets is the source of the server state
			// here.
			if (startStopButton.getText().toString().equals(getResources().getString(R.string.textoIniciarServidor))) {
				boolean isKO = guardarTodo();
				if (isKO == false) {
					if (!FTPServerService.isRunning()) {
						// By this point the port text is non-empty and in range, because
						// guardarTodo returned false.
						if (Globals.isPortAvailable(Integer.valueOf(port.getText().toString()))) {

							// Records in a private file that the server was started on purpose;
							// the stop branch writes "NO" to the same file.
							escribirArchivo("iniciar.cfg", "SI");

							Intent serverIntent = new Intent(context, FTPServerService.class);
							Intent checkerIntent = new Intent(context, FTPServerServiceChecker.class);
							context.startService(serverIntent);
							context.startService(checkerIntent);

						} else {
							Toast.makeText(getBaseContext(), R.string.textoPuertoEnUso, Toast.LENGTH_LONG).show();
						}
					}
				}
			} else if (startStopButton.getText().toString().equals(getResources().getString(R.string.textoDetenerServidor))) {

				escribirArchivo("iniciar.cfg", "NO");
				
				Intent serverIntent = new Intent(context, FTPServerService.class);
				Intent checkerIntent = new Intent(context, FTPServerServiceChecker.class);
				context.stopService(serverIntent);
				context.stopService(checkerIntent);
			}
		}
	}

	/**
	 * Defaulting to null tells a missing key apart from a stored empty string, so this returns
	 * true once the values have been saved, even if they are empty.
	 */
	boolean requiredSettingsDefined() {
		SharedPreferences settings = getSharedPreferences(Defaults.getSettingsName(), Defaults.getSettingsMode());
		String username = settings.getString(USERNAME, null);
		String password = settings.getString(PASSWORD, null);
		if ((username == null) || (password == null)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The fallback is the activity's own private preferences, which are a separate store from the
	 * named one that the rest of this class uses.
	 */
	SharedPreferences getSettings() {
		SharedPreferences settings = FTPServerService.getSettings();
		if (settings == null) {
			settings = getPreferences(MODE_PRIVATE);
		}
		return settings;
	}

	public void clickEnCambiar() {
		// Browsing starts at the saved root if it exists and otherwise at the external storage
		// root.
		ruta = Environment.getExternalStorageDirectory().getAbsolutePath();
		SharedPreferences settings = getSharedPreferences(Defaults.getSettingsName(), Defaults.getSettingsMode());
		String chroot = settings.getString(CHROOTDIR, ruta);
		File ubicacion = new File(chroot);
		if (ubicacion.exists()) {
			ruta = ubicacion.toString();
		}
		// The dialog is reused, and requesting a window feature after its content is already set
		// can throw, so both calls are wrapped and errors ignored.
		try {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.selector);
		} catch (Exception e) {
		}
		final TextView tituloruta = (TextView) dialog.findViewById(R.id.tituloruta);
		tituloruta.setText(ruta);
		final ListView listview = (ListView) dialog.findViewById(R.id.listview);
		ListAdapter adaptador = new ImageAdapter(this, getDirectories(ruta));
		listview.setAdapter(adaptador);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				TextView nombre = ((TextView) v.findViewById(R.id.grid_item_label));
				String seleccionado = nombre.getText().toString();
				// ".." is only listed when a parent exists, so getParentFile is not null here.
				if (seleccionado.equals("..")) {
					File nuevaruta = new File(ruta);
					ruta = nuevaruta.getParentFile().toString();
				} else if (ruta.endsWith("/")) {
					ruta = ruta + seleccionado;
				} else {
					ruta = ruta + "/" + seleccionado;
				}
				tituloruta.setText(ruta);
				listview.setAdapter(new ImageAdapter(context, getDirectories(ruta)));
			}
		});
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen path always ends in "/". It only fills the path field, which marks
				// the form as changed; nothing is saved until guardarTodo runs.
				if (!ruta.endsWith("/")) {
					ruta = ruta + "/";
				}
				TextView pathText = (TextView) findViewById(R.id.path);
				pathText.setText(ruta);
				dialog.cancel();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Lists only subdirectory names. A path that is missing or is not a directory gives an empty
	 * list, without "..".
	 */
	private List<String> getDirectories(String dir) {
		List<String> dirs = new ArrayList<String>();
		try {
			File dirFile = new File(dir);
			if (!dirFile.exists() || !dirFile.isDirectory()) {
				return dirs;
			}
			// listFiles can return null for an unreadable folder; the catch then keeps the names
			// collected so far, and ".." is still added below so the user can go back up.
			for (File file : dirFile.listFiles()) {
				if (file.isDirectory()) {
					dirs.add(file.getName());
				}
			}
		} catch (Exception e) {
		}
		File archivo = new File(dir);
		if (archivo.getParentFile() != null) {
			dirs.add("..");
		}
		// Case-insensitive order places ".." before names that start with a letter or digit, since
		// '.' sorts below both.
		Collections.sort(dirs, new Comparator<String>() {
			public int compare(String s1, String s2) {
				return s1.compareToIgnoreCase(s2);
			}
		});
		return dirs;
	}

	/**
	 * Returns only the first line of an app-private file, or null when the file is missing or
	 * unreadable; an empty file also yields null.
	 */
	public String leerArchivo(String archivo) {
		try {
			FileInputStream fis = Globals.context.openFileInput(archivo);
			InputStreamReader in = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(in);
			String linea = br.readLine();
			br.close();
			return linea;
		} catch (IOException e) {
			return null;
		}
	}

	public void escribirArchivo(String archivo, String texto) {
		try {
			// MODE_PRIVATE replaces any earlier content, and write errors are ignored.
			FileOutputStream fos = Globals.context.openFileOutput(archivo, Context.MODE_PRIVATE);
			fos.write(texto.getBytes());
			fos.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Runs only on API level 19. The notice appears on every onCreate until the user picks the
	 * "don't show again" button, which writes "kitkat.cfg"; the positive button only closes it.
	 */
	public void iniciarVerificacionKitKat(){
		boolean iniciarSubproceso = false;
		
		// Si estamos usando Android Kitkat
		if (Build.VERSION.SDK_INT == 19) {
	
			// Botones del diálogo
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						dialog.dismiss();
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						escribirArchivo("kitkat.cfg", "SI");
						dialog.dismiss();
						break;
					}
				}
			};
		
			if ( this.leerArchivo("kitkat.cfg") == null ) {
				iniciarSubproceso = true;
			}
			
			if ( iniciarSubproceso ) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(this.getResources().getString(R.string.textoKitKatTitulo));
				builder.setMessage(this.getResources().getString(R.string.textoKitKatMensaje));
				builder.setPositiveButton(this.getResources().getString(R.string.textoKitKatAceptar), dialogClickListener);
				builder.setNegativeButton(this.getResources().getString(R.string.textoKitKatNoMostrarMas), dialogClickListener);
			
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
		
	}

}
