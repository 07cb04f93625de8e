/*
 * Lets the user pick up to three expected work locations from a two-level list, in which top-level
 * location names loaded from basic data each expand to their child places. The chosen names live
 * in an ordered list that drives three summary slots and a slash-terminated string, and both are
 * rebuilt after each change. A starting selection may arrive as a slash-separated "location"
 * extra, and the finish menu hands the joined names back to the caller. Removing a slot clears and
 * rebuilds every row so that highlights match the list again.
 */
package com.lordaVel.personalEdition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.view.CommonView;

import java.util.ArrayList;
import java.util.List;

public class SubListChooseWorkActivity extends CommonActivity implements View.OnClickListener {
	private View title;
	private String[] Cdata;
	private LinearLayout root;
	private LinearLayout item_workposition2;
	private LinearLayout item_workposition3;
	private TextView tv_chooise1;
	private TextView tv_chooise2;
	private TextView tv_chooise3;
	private ImageView img_chooise1;
	private ImageView img_chooise2;
	private ImageView img_chooise3;

	/**
	 * Children of the row most recently expanded for the first time; setBGColor reads it only for
	 * its loop count.
	 */
	private String[] Citydata;
	/**
	 * Each chosen name followed by "/", rebuilt after every change to chooise; the finish menu
	 * reads it and drops the last slash.
	 */
	private StringBuilder str = null;
	/**
	 * Chosen names in pick order; the order decides which summary slot shows each name.
	 */
	private List<String> chooise = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info("TIME_TEST 1");
		setContentView(R.layout.activity_taho_expectworkposition);
		getActionBar().setTitle("期望工作地点");
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.icon_title_back);
		initView();
		// For example, "A/B" yields chooise [A, B] and fills two slots before any row is opened.
		if (getIntent().getStringExtra("location") != null) {
			String[] s = getIntent().getStringExtra("location").split("/");
			toArray(s, chooise);
		}
		LogUtil.info("TIME_TEST END");
	}

	public void initView() {
		title = findViewById(R.id.title_0);
		item_workposition2 = (LinearLayout) findViewById(R.id.item_workposition2);
		item_workposition3 = (LinearLayout) findViewById(R.id.item_workposition3);
		tv_chooise1 = (TextView) findViewById(R.id.tv_chooise1);
		tv_chooise2 = (TextView) findViewById(R.id.tv_chooise2);
		tv_chooise3 = (TextView) findViewById(R.id.tv_chooise3);
		img_chooise1 = (ImageView) findViewById(R.id.img_chooise1);
		img_chooise2 = (ImageView) findViewById(R.id.img_chooise2);
		img_chooise3 = (ImageView) findViewById(R.id.img_chooise3);
		LinearLayout layout = (LinearLayout) findViewById(R.id.list_0);
		root = (LinearLayout) findViewById(R.id.root);
		final Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.animrotate);
		final Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.animrotate90);
		// Keeps the arrow in its rotated pose after the animation ends instead of snapping back.
		animation1.setFillAfter(true);
		animation2.setFillAfter(true);
		final LayoutInflater inflater = LayoutInflater.from(this);
		// Each top-level name becomes one collapsible row appended to root; its children are
		// loaded only when the row is first expanded.
		Cdata = CommonData.getStringsFromBasicData("", "locations", "location_name", this);
		for (int i = 0; i < Cdata.length; i++) {
			LinearLayout item = (LinearLayout) inflater.inflate(R.layout.item_sub_list, null);
			final ImageView img = (ImageView) item.findViewById(R.id.img);
			root.addView(item);
			final LinearLayout title = (LinearLayout) item.findViewById(R.id.linear_title);
			TextView TVtitle = (TextView) item.findViewById(R.id.title_0);
			TVtitle.setText(Cdata[i]);
			final int index = i;
			final LinearLayout list_0 = (LinearLayout) item.findViewById(R.id.list_0);
			img.setVisibility(View.VISIBLE);
			title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The title's tag records whether the row is expanded; a null tag on the first
					// click counts as collapsed.
					if (v.getTag() != null && Boolean.valueOf(v.getTag().toString())) {
						list_0.setVisibility(View.GONE);
						img.startAnimation(animation2);
						v.setTag(false);
					} else {
						// The list's own tag marks children as already inflated, so collapsing and
						// reopening the row does not add them a second time.
						if (list_0.getTag() == null || !Boolean.valueOf(list_0.getTag().toString())) {
							list_0.setTag(true);
							Citydata = (String[]) CommonData.getObjectsFromBasicDataExt("locations",
									"location_name", Cdata[index], "children", "location_name",
									SubListChooseWorkActivity.this);
							for (int i = 0; i < Citydata.length; i++) {
								final FrameLayout child = (FrameLayout) inflater.inflate(R.layout.location_child_item,
										null);
								final TextView item = (TextView) child.findViewById(R.id.textLabel);
								item.setText(Citydata[i]);
								list_0.addView(child);
								// Colours a child whose name is already chosen without setting its
								// tag, so its first click takes the else path below.
								setBGColor(child, item);
								child.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// A tag of true means this child was picked through a
										// click since it was inflated.
										if (v.getTag() != null && Boolean.valueOf(v.getTag().toString())) {
											child.setBackgroundResource(0);
											item.setTextColor(getResources().getColor(R.color.lightGray));
											for (int i = 0; i < chooise.size(); i++) {
												if (item.getText().toString().equals(chooise.get(i))) {
													chooise.remove(i);
												}
											}
											v.setTag(false);
										} else {
											// No more than three places can be chosen. At the cap,
											// a new place shows the alert and the list is left
											// unchanged; a chosen one is still cleared.
											if (chooise.size() < 3 || !isHad(chooise, item.getText().toString())) {
												// isHad returns false for a name already chosen, so
												// this branch clears a highlighted child with no
												// tag, such as one coloured by setBGColor after a
												// refresh, while a new name falls to the add branch.
												if (!isHad(chooise, item.getText().toString())) {
													child.setBackgroundResource(0);
													item.setTextColor(getResources().getColor(R.color.lightGray));
													for (int i = 0; i < chooise.size(); i++) {
														if (item.getText().toString().equals(chooise.get(i))) {
															chooise.remove(i);
														}
													}
													v.setTag(false);
												} else {
													child.setBackgroundColor(
															getResources().getColor(R.color.orangeNoTransparent));
													item.setTextColor(getResources().getColor(R.color.white));
													chooise.add(item.getText().toString());
													v.setTag(true);
												}
											} else {
												CommonView.addAlertDialog(SubListChooseWorkActivity.this, "选择的地址不可以超过3个");
											}
										}
										str = new StringBuilder();
										for (int i = 0; i < chooise.size(); i++) {
											str.append(chooise.get(i) + "/");
										}
										// Keeps the summary slots in step with chooise after every
										// click, including one that only raised the alert.
										setWorkPosition(chooise);
									}
								});
							}
						}
						list_0.setVisibility(View.VISIBLE);
						img.startAnimation(animation1);
						v.setTag(true);
					}
				}
			});
			img_chooise1.setOnClickListener(this);
			img_chooise2.setOnClickListener(this);
			img_chooise3.setOnClickListener(this);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_finish:
			if (chooise.size() > 0) {
				Intent intent = new Intent();
				// For example, [A, B] gives str "A/B/", and the extra becomes "A/B".
				intent.putExtra("location_name", str.toString().subSequence(0, str.length() - 1));
				// REQUEST_GET_WORK_LOCATION is passed as the result code, not as a request code.
				setResult(REQUEST_GET_WORK_LOCATION, intent);
				finish();
			} else {
				CommonView.addAlertDialog(this, "工作地址至少要有一个");
			}
			break;
		case android.R.id.home:
			this.finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.finish_menu, menu);
		return true;
	}

	public void setWorkPosition(List<String> chooise) {
		// Shows one label per chosen name and hides the rows past the count, so one choice shows
		// only the first slot.
		if (chooise.size() == 1) {
			tv_chooise1.setText(chooise.get(0));
			item_workposition2.setVisibility(View.GONE);
			item_workposition3.setVisibility(View.GONE);
		} else if (chooise.size() == 2) {
			tv_chooise1.setText(chooise.get(0));
			tv_chooise2.setText(chooise.get(1));
			item_workposition2.setVisibility(View.VISIBLE);
			item_workposition3.setVisibility(View.GONE);
		} else if (chooise.size() == 3) {
			tv_chooise1.setText(chooise.get(0));
			tv_chooise2.setText(chooise.get(1));
			tv_chooise3.setText(chooise.get(2));
			item_workposition2.setVisibility(View.VISIBLE);
			item_workposition3.setVisibility(View.VISIBLE);
		} else {
			// Any other size, including empty, only sets the first label to the placeholder text
			// and leaves the visibility of the other rows as it was.
			tv_chooise1.setText("未选择工作地点");
		}

		str = new StringBuilder();
		for (int i = 0; i < chooise.size(); i++) {
			str.append(chooise.get(i) + "/");
		}
	}

	public void setBGColor(final FrameLayout child, final TextView item) {
		// Highlights the child when its label matches a chosen name, so a row opened after earlier
		// picks shows them; the inner loop only repeats the same check.
		for (int i = 0; i < chooise.size(); i++) {
			for (int m = 0; m < Citydata.length; m++) {
				if (chooise.get(i).equals(item.getText())) {
					child.setBackgroundColor(getResources().getColor(R.color.orangeNoTransparent));
					item.setTextColor(getResources().getColor(R.color.white));
				}
			}
		}
	}

	/**
	 * Appends every part without skipping duplicates, then rebuilds str and the slots from the
	 * whole list.
	 */
	public void toArray(String[] s, List<String> strings) {
		for (int i = 0; i < s.length; i++) {
			strings.add(s[i]);
		}
		str = new StringBuilder();
		for (int i = 0; i < strings.size(); i++) {
			str.append(strings.get(i) + "/");
		}
		setWorkPosition(strings);
	}

	public void refresh() {
		// Rows are re-inflated collapsed with no tags, so on reopening their children are loaded
		// again and coloured from the current chooise.
		this.root.removeAllViews();
		initView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_chooise1:
			if (chooise.size() > 0) {
				// Removing before refresh lets the rebuilt rows highlight only the names that
				// remain.
				chooise.remove(0);
				refresh();
				setWorkPosition(chooise);
			}
			break;
		case R.id.img_chooise2:
			chooise.remove(1);
			refresh();
			setWorkPosition(chooise);
			break;
		case R.id.img_chooise3:
			chooise.remove(2);
			refresh();
			setWorkPosition(chooise);
			break;
		}
	}

	// Returns false when the text is already among the chosen entries, true otherwise.
	public boolean isHad(List<String> chooise, String string) {
		// An empty list keeps this starting true, so the first pick is always treated as new.
		boolean isHad = true;
		String temp = null;
		for (int i = 0; i < chooise.size(); i++) {
			temp = chooise.get(i).toString();
			if (temp.equals(string)) {
				isHad = false;
				break;
			} else {
				isHad = true;
			}
		}
		return isHad;
	}
}
