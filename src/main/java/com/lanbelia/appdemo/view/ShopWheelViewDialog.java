/*
 * Dialog built in code around a DatePicker and a confirm button; show(action) stores the callback
 * that the button then calls with zero-padded text.
 */
package com.lanbelia.appdemo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * 选日期的对话框：一个DatePicker和“确定”。确定时把年、月、日(月、日两位数)交给ConfirmAction。
 */
public class ShopWheelViewDialog extends Dialog {
	private DatePicker datePicker;
	private ConfirmAction confirmAction;

	public interface ConfirmAction {
		public void doAction(String year, String month, String day);
	}

	public ShopWheelViewDialog(Context context) {
		super(context);
		setTitle("选择日期");
		datePicker = new DatePicker(context);
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// DatePicker months start at 0, hence the +1: month index 2 gives "03" and day 5
				// gives "05". The callback comes from show(action); opening with plain show()
				// leaves it null.
				confirmAction.doAction(String.valueOf(datePicker.getYear()),
						String.format("%02d", datePicker.getMonth() + 1),
						String.format("%02d", datePicker.getDayOfMonth()));
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(ok);
		setContentView(layout);
	}

	public void show(ConfirmAction action) {
		confirmAction = action;
		show();
	}
}
