package ar.com.tornelio.tinyftpserver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * One folder icon and name a row.
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private List<String> nombres;

	public ImageAdapter(Context context, List<String> nombres) {
		this.context = context;
		this.nombres = nombres;
	}

	public int getCount() {
		return nombres.size();
	}

	public Object getItem(int position) {
		return nombres.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View fila = convertView;
		if (fila == null) {
			fila = LayoutInflater.from(context).inflate(R.layout.row, parent, false);
		}
		((ImageView) fila.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.caratula_folder);
		((TextView) fila.findViewById(R.id.grid_item_label)).setText(nombres.get(position));
		return fila;
	}
}
