/*
 * Shows a titleless dialog of up to four radio choices, taken from items[1] onward, and writes the
 * picked string back into a caller's TextView. The caller passes the title, the list and the
 * target view through the four-argument constructor. onCreate checks the button whose label equals
 * the view's current trimmed text and hides unused buttons and dividers by list length. It then
 * installs a listener that copies the picked entry into the view and dismisses the dialog.
 */
package com.lordaVel.personalEdition.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lordaVel.R;

public class BasicSingleDialog extends Dialog {

	TextView textView;
	String title = "";
	String[] items = { "", "", "", "", "" };

	/**
	 * Keeps the default empty title and five empty items, and sets no target text view.
	 */
	public BasicSingleDialog(Context con) {
		super(con);

	}

	public BasicSingleDialog(Context context, String i_title,
			String[] i_basicList, TextView i_textView) {
		super(context);

		title = i_title;
		// Index 0 is never shown or matched, and entries 1 to 4 map to the four buttons. The list
		// needs at least three entries, since items[2] is read unconditionally.
		items = i_basicList;
		textView = i_textView;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.basic_single_dialog);

		TextView tv_dialog_title = (TextView) this
				.findViewById(R.id.tv_dialog_title);
		RadioGroup rg_dialog_parent = (RadioGroup) this
				.findViewById(R.id.rg_dialog_parent);
		RadioButton rb_dialog_item1 = (RadioButton) this
				.findViewById(R.id.rb_dialog_item1);
		RadioButton rb_dialog_item2 = (RadioButton) this
				.findViewById(R.id.rb_dialog_item2);
		RadioButton rb_dialog_item3 = (RadioButton) this
				.findViewById(R.id.rb_dialog_item3);
		RadioButton rb_dialog_item4 = (RadioButton) this
				.findViewById(R.id.rb_dialog_item4);
		View v_undline2 = this.findViewById(R.id.v_undline2);
		View v_undline3 = this.findViewById(R.id.v_undline3);
		tv_dialog_title.setText(title);
		rb_dialog_item1.setText(items[1]);
		rb_dialog_item2.setText(items[2]);

		// The entry equal to the current text is checked.
		String option = textView.getText().toString().trim();
		// Starts at 1 to match the button mapping, and only i from 1 to 4 reaches a button. If
		// several entries equal the current text, each is checked in turn and the radio group
		// keeps the last one.
		for (int i = 1; i < items.length; i++) {
			if (option != null && option.equals(items[i])) {
				if (i == 1) {
					rb_dialog_item1.setChecked(true);
				}
				if (i == 2) {
					rb_dialog_item2.setChecked(true);
				}
				if (i == 3) {
					rb_dialog_item3.setChecked(true);
				}
				if (i == 4) {
					rb_dialog_item4.setChecked(true);
				}
			}
		}

		// Example: a list of length 4 shows buttons 1 to 3 and hides button 4 and v_undline3.
		// Length 3 shows two buttons and also hides v_undline2.
		if (items.length == 3) {
			rb_dialog_item3.setVisibility(View.GONE);
			rb_dialog_item4.setVisibility(View.GONE);
			v_undline2.setVisibility(View.GONE);
			v_undline3.setVisibility(View.GONE);
		} else if (items.length == 4) {
			rb_dialog_item3.setText(items[3]);
			rb_dialog_item4.setVisibility(View.GONE);
			v_undline3.setVisibility(View.GONE);
		} else if (items.length == 5) {
			rb_dialog_item3.setText(items[3]);
			rb_dialog_item4.setText(items[4]);
		}
		// Attached only after the initial check above, so checking the current entry does not fire
		// this listener and dismiss the dialog straight away.
		rg_dialog_parent
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each branch copies the entry whose index matches the button; a checkedId
						// matches at most one branch.
						if (checkedId == R.id.rb_dialog_item1) {
							textView.setText(items[1]);
							dismiss();
						}
						if (checkedId == R.id.rb_dialog_item2) {
							textView.setText(items[2]);
							dismiss();
						}
						if (checkedId == R.id.rb_dialog_item3) {
							textView.setText(items[3]);
							dismiss();
						}

						if (checkedId == R.id.rb_dialog_item4) {
							textView.setText(items[4]);
							dismiss();
						}
						if(option.contains("出差")){
							String newoption = textView.getText().toString();
							textView.setText(newoption);
						}
					}
				});
	}

}
