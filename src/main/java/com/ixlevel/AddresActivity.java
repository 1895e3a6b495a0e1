/*
 * Reads every phone number in the device contacts, sorted by display name, into a list of
 * name/phone maps and shows them as two-line rows. The back button only closes the screen.
 * getContacts must fill data before the adapter is built in onCreate, because the SimpleAdapter
 * gets the list once and nothing later notifies it of changes.
 */
package com.ixlevel;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 手机通讯录：联系人姓名和号码
 * 
 */
public class AddresActivity extends Activity implements View.OnClickListener {
	private ImageButton backBtn;
	private TextView title;
	private ListView lv_addres;
	/**
	 * Each map has the keys "name" and "phone", which match the from array given to SimpleAdapter.
	 * A contact with two numbers appears as two rows.
	 */
	private ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addres);
		title = (TextView) findViewById(R.id.titleTV);
		title.setText("通讯录");
		backBtn = (ImageButton) findViewById(R.id.back1);
		backBtn.setOnClickListener(this);
		lv_addres = (ListView) findViewById(R.id.lv_addres);
		getContacts();
		lv_addres.setAdapter(new SimpleAdapter(this, data,
				android.R.layout.simple_list_item_2, new String[] { "name", "phone" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	/**
	 * 读取通讯录中的姓名和号码
	 */
	private void getContacts() {
		// The phone data table returns one row per number. Column 0 is DISPLAY_NAME and column 1
		// is NUMBER, in projection order. Sorting by DISPLAY_NAME keeps one person's numbers next
		// to each other.
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		// A null cursor leaves data empty, so the list shows no rows and the screen still opens.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", cursor.getString(0));
			map.put("phone", cursor.getString(1));
			data.add(map);
		}
		cursor.close();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
