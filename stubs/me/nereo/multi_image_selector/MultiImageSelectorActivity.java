/*
 * Stand-in for the image picker of the MultiImageSelector library (me.nereo.multi_image_selector),
 * which no package registry serves. It lists the .jpg/.jpeg/.png files found under the external
 * storage directory and lets the user tick up to "max_select_count" of them (a tick past it replaces
 * the oldest; those in "default_list" start ticked). When the user confirms, it returns their paths
 * as an ArrayList<String> under "select_result" with
 * RESULT_OK. Back returns RESULT_CANCELED. "show_camera" is accepted but there is no camera entry.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calsano.yibi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Scans storage recursively into a sorted list of paths and shows each file name with a check box
 * that reflects the shared selected list. Each row tap toggles that path in the list. The commit
 * button is enabled only while something is selected, and pressing it hands back that same list.
 */
public class MultiImageSelectorActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private final ArrayList<String> images = new ArrayList<String>();
	private ArrayList<String> selected;
	private int max;
	private ArrayAdapter<String> adapter;
	private Button commitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_multi_image);
		max = getIntent().getIntExtra("max_select_count", 1);
		selected = getIntent().getStringArrayListExtra("default_list");
		if (selected == null) {
			selected = new ArrayList<String>();
		}
		collect(Environment.getExternalStorageDirectory());
		Collections.sort(images);
		adapter = new ArrayAdapter<String>(this, R.layout.list_item_image, R.id.name, images) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				String path = images.get(position);
				((TextView) row.findViewById(R.id.name)).setText(new File(path).getName());
				((CheckBox) row.findViewById(R.id.checkmark)).setChecked(selected.contains(path));
				return row;
			}
		};
		ListView grid = (ListView) findViewById(R.id.grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		commitBtn = (Button) findViewById(R.id.commit);
		commitBtn.setOnClickListener(this);
		commitBtn.setEnabled(!selected.isEmpty());
	}

	/** Adds every image file below dir, skipping hidden directories. */
	private void collect(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				if (!name.startsWith(".")) {
					collect(f);
				}
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				images.add(f.getAbsolutePath());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = images.get(position);
		if (selected.contains(path)) {
			selected.remove(path);
		} else {
			if (selected.size() >= max) {
				selected.remove(0);
			}
			selected.add(path);
		}
		adapter.notifyDataSetChanged();
		commitBtn.setEnabled(!selected.isEmpty());
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putStringArrayListExtra("select_result", selected);
		setResult(RESULT_OK, data);
		finish();
	}
}
