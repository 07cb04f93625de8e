/*
 * Runs a two-page sign-up guide in a ViewPager. The first page collects name, gender and birth
 * date; the second collects up to three industries, positions and locations plus one salary. The
 * last arrow sends everything through HttpTaho.basicSave and finishes with RESULT_GUIDE_FINISH.
 * Each second-page row opens the static showPop picker, which fills one to four ListView columns
 * through showOneLevelList or through the cascade that starts at showFatherList; all of these
 * share static selection lists that each opening resets. The picker's finish button writes the
 * choices back into the row as tab-separated names, which the next opening parses to restore them.
 */
package com.lordaVel.personalEdition.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.view.BasicSingleDialog;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.MyAdapter;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the gender row and the four page-two rows. It is also the text
 * watcher on seven fields, so any edit re-checks whether each page's arrow may act.
 */
public class GuidenNewActivity extends CommonActivity implements
		OnClickListener, TextWatcher {
	private RelativeLayout nameLayout;
	private LinearLayout genderLayout, ageLayout, industryLayout,
			positionLayout, locationLayout, salaryLayout;
	private EditText nameContent;
	private TextView genderContent, ageContent;
	/**
	 * Static so that they outlive this instance, alongside the static picker state below.
	 */
	private static TextView industryContent, positionContent,
			locationContent, salaryContent;
	private static TextView industrySelect, positionSelect, locationSelect;
	private ImageView topImageOne, topImageTwo;
	/**
	 * Industry IDs for the last finished industry pick; recreated each time the industry picker
	 * opens and filled by its finish button.
	 */
	static JSONArray industry_ids;
	private String tahoId = null, email = null;
	private boolean hasInit = false;
	private View view0 = null, view1 = null;
	private ViewPager pager = null;
	/**
	 * Page views for the pager adapter, in page order; cleared in onCreate so that views from an
	 * earlier instance are dropped.
	 */
	static ArrayList<View> viewContainter = new ArrayList<View>();

	/**
	 * adapter0 to adapter3 back columns 0 to 3. isSelect marks the item opened in column 0, or the
	 * checked items in a one-level list.
	 */
	static MyAdapter adapter0, adapter1, adapter2, adapter3;
	static ArrayList isSelect = new ArrayList();
	static ArrayList isSelect_first = new ArrayList();
	static ArrayList isSelect_second = new ArrayList();
	static ArrayList isSelect_third = new ArrayList();

	/**
	 * Each "_1" list marks, at its level, the items whose path leads to at least one saved leaf.
	 * The marks are set from the "path" arrays of saved entries.
	 */
	static ArrayList isSelect_1 = new ArrayList();
	static ArrayList isSelect_first_1 = new ArrayList();
	static ArrayList isSelect_second_1 = new ArrayList();
	static ArrayList isSelect_third_1 = new ArrayList();

	/**
	 * Names checked in the list now shown: every chosen item for a one-level list, or only the
	 * chosen leaves under the currently opened branch for the cascades.
	 */
	static ArrayList<String> selectContents_samePath = new ArrayList<String>();
	/**
	 * Saved picks as objects with a "path" of column indexes, a "name" and, if the lookup found
	 * one, an "id". The length is counted against the cap across all branches.
	 */
	static JSONArray positionSelectArray, locationSelectArray;
	/**
	 * Column indexes of the current path as strings, one per level, with the leaf index last once
	 * a leaf is picked. For example ["2","0","5","3"] for positions.
	 */
	static ArrayList<String> selectPositions_position = new ArrayList<String>();
	/**
	 * Names of the opened non-leaf items, level by level; handed to CommonData to find the
	 * children of that path. Leaf clicks never add to it.
	 */
	static ArrayList<String> selectVaules = new ArrayList<String>();
	/**
	 * Index of the chosen item in the one-choice list; for the salary list this equals the amount,
	 * since item i reads i + "万".
	 */
	static int pref_salary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_guide);

		// Both extras are optional; when absent, tahoId and email stay null and are put into the
		// saved JSON as such.
		if (getIntent().getStringExtra(INTENT_EXTRA_JSON) != null) {
			tahoId = getIntent().getStringExtra(INTENT_EXTRA_JSON);
		}
		if (getIntent().getStringExtra("email") != null) {
			email = getIntent().getStringExtra("email");
		}

		pager = (ViewPager) findViewById(R.id.viewpager);
		view0 = LayoutInflater.from(this).inflate(R.layout.guide_tab1, null);
		view1 = LayoutInflater.from(this).inflate(R.layout.guide_tab2, null);
		// initView reads view0 and view1, so it must run after both are inflated.
		initView();
		// The container is static, so it is emptied before the two new pages are added; otherwise
		// getCount would include pages from a previous onCreate.
		viewContainter.clear();
		viewContainter.add(view0);
		viewContainter.add(view1);

		// Pages are served straight from viewContainter by position, and isViewFromObject relies
		// on instantiateItem returning the very view it added.
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return viewContainter.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				((ViewPager) container).removeView(viewContainter.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ViewPager) container).addView(viewContainter.get(position));
				return viewContainter.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				int result = super.getItemPosition(object);
				LogUtil.info("result: " + result);
				return result;
			}
		});

		// Consuming every touch blocks swiping to page two; afterTextChanged removes this listener
		// once name, age and gender are all filled.
		pager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
			
		});
		// Only the indicator for the shown page is visible: navigatorOne for page 0 and
		// navigatorTwo for page 1.
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				LogUtil.info("position: " + position);
				if (position == 0) {
					findViewById(R.id.navigatorOne).setVisibility(View.VISIBLE);
					findViewById(R.id.navigatorTwo).setVisibility(View.GONE);
				} else {
					findViewById(R.id.navigatorOne).setVisibility(View.GONE);
					findViewById(R.id.navigatorTwo).setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	/**
	 * Finds every row on both pages, labels them, attaches the text watcher and the row click
	 * handlers. Must run before any of these fields are used.
	 */
	public void initView() {
		topImageOne = (ImageView) view0.findViewById(R.id.topImage);
		topImageTwo = (ImageView) view1.findViewById(R.id.topImage);

		nameLayout = (RelativeLayout) view0.findViewById(R.id.nameLayout);
		genderLayout = (LinearLayout) view0.findViewById(R.id.genderLayout);
		ageLayout = (LinearLayout) view0.findViewById(R.id.ageLayout);
		industryLayout = (LinearLayout) view1
				.findViewById(R.id.industryLayout);
		positionLayout = (LinearLayout) view1
				.findViewById(R.id.positionLayout);
		locationLayout = (LinearLayout) view1
				.findViewById(R.id.locationLayout);
		salaryLayout = (LinearLayout) view1.findViewById(R.id.salaryLayout);

		nameContent = (EditText) nameLayout.findViewById(R.id.textViewTwo);
		genderContent = (TextView) genderLayout.findViewById(R.id.textViewTwo);
		ageContent = (TextView) ageLayout.findViewById(R.id.textViewTwo);
		industryContent = (TextView) industryLayout
				.findViewById(R.id.textViewTwo);
		industrySelect = (TextView) industryLayout.findViewById(R.id.selectOne);
		positionContent = (TextView) positionLayout
				.findViewById(R.id.textViewTwo);
		positionSelect = (TextView) positionLayout.findViewById(R.id.selectOne);
		locationContent = (TextView) locationLayout
				.findViewById(R.id.textViewTwo);
		locationSelect = (TextView) locationLayout.findViewById(R.id.selectOne);
		salaryContent = (TextView) salaryLayout.findViewById(R.id.textViewTwo);

		// These seven fields drive afterTextChanged. On page two, the "selectOne" views are
		// watched, since showPop writes the picks into them.
		nameContent.addTextChangedListener(this);
		ageContent.addTextChangedListener(this);
		industrySelect.addTextChangedListener(this);
		genderContent.addTextChangedListener(this);
		positionSelect.addTextChangedListener(this);
		locationSelect.addTextChangedListener(this);
		salaryContent.addTextChangedListener(this);

		((TextView) nameLayout.findViewById(R.id.textViewOne)).setText("姓名");
		((TextView) genderLayout.findViewById(R.id.textViewOne)).setText("性别");
		((TextView) industryLayout.findViewById(R.id.textViewOne))
				.setText("期望行业");
		((TextView) positionLayout.findViewById(R.id.textViewOne))
				.setText("期望职位");
		((TextView) locationLayout.findViewById(R.id.textViewOne))
				.setText("期望地点");
		((TextView) salaryLayout.findViewById(R.id.textViewOne))
				.setText("期望薪资");

		((ImageView) genderLayout.findViewById(R.id.imageLeft))
				.setBackgroundResource(R.drawable.guide_gender);
		((ImageView) ageLayout.findViewById(R.id.imageLeft))
				.setBackgroundResource(R.drawable.guide_age);
		((ImageView) industryLayout.findViewById(R.id.imageLeft))
				.setBackgroundResource(R.drawable.guide_industry);
		((ImageView) positionLayout.findViewById(R.id.imageLeft))
				.setBackgroundResource(R.drawable.guide_position);
		((ImageView) locationLayout.findViewById(R.id.imageLeft))
				.setBackgroundResource(R.drawable.guide_location);
		((ImageView) salaryLayout.findViewById(R.id.imageLeft))
				.setBackgroundResource(R.drawable.guide_salary);

		// The hint views are the textViewTwo fields; showPop and showText hide them when a pick is
		// shown and show them again when the pick is emptied.
		industryContent.setHint("最多可填三个行业");
		positionContent.setHint("最多可填三个职位");
		locationContent.setHint("最多可填三个地点");

		genderLayout.setOnClickListener(this);

		// Attaches CommonView.addDatePicker to the age row, seeded with the current date and with
		// ageContent as its target field.
		if (ageContent.getText().toString() != null) {
			Date birthTime = new Date();
			CommonView.addDatePicker(ageLayout, ageContent, this, birthTime,
					false);
		}

		industryLayout.setOnClickListener(this);
		positionLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		salaryLayout.setOnClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasInit) {
			hasInit = true;
		}
	}

	/**
	 * Each page-two row passes its select view as the target and its content view as the hint. A
	 * non-null hint means a cap of three picks; salary passes null, so one pick.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.genderLayout:
			String[] genders = getResources().getStringArray(
					R.array.gender_groups);
			// The dialog gets genderContent with the first entry of gender_groups as its starting
			// value.
			new BasicSingleDialog(this, genders[0], genders, genderContent)
					.show();
			break;
		case R.id.industryLayout:
			showPop("industry", this, industrySelect, industryContent, pager,
					"期望行业");
			break;
		case R.id.positionLayout:
			showPop("position", this, positionSelect, positionContent, pager,
					"期望职位");
			break;
		case R.id.locationLayout:
			showPop("location", this, locationSelect, locationContent, pager,
					"期望地点");
			break;
		case R.id.salaryLayout:
			showPop("salary", this, salaryContent, null, pager, "期望薪资");
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the R.id.showPop overlay for one row type and fills its columns. textView receives the
	 * result, hintTextView (or null for a one-item cap) holds the hint, and view is disabled until
	 * finish. It also installs the finish handler that writes the picks back.
	 */
	public static void showPop(final String type, final Activity activity,
			final TextView textView, final TextView hintTextView, final View view,
			String title) {
		// Usually the pager: disabled while the overlay is open and re-enabled by the finish
		// button.
		view.setEnabled(false);
		LogUtil.info("showPop========");
		final LinearLayout pop = (LinearLayout) activity
				.findViewById(R.id.showPop);
		pop.setVisibility(View.VISIBLE);
		final ArrayList<ListView> listViews = new ArrayList<ListView>();
		WindowManager wm = activity.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();

		final ListView listView0 = (ListView) pop.findViewById(R.id.listView0);
		final ListView listView1 = (ListView) pop.findViewById(R.id.listView1);
		final ListView listView2 = (ListView) pop.findViewById(R.id.listView2);
		final ListView listView3 = (ListView) pop.findViewById(R.id.listView3);
		TextView selectTitle = (TextView) pop.findViewById(R.id.selectTitle);
		selectTitle.setText(title);

		((TextView) activity.findViewById(R.id.selectCount))
				.setVisibility(View.VISIBLE);
		// The counter starts at 0; the list-filling methods overwrite it when earlier picks are
		// restored.
		if (hintTextView == null) {
			((TextView) activity.findViewById(R.id.selectCount))
					.setText("0/1");
		} else {
			((TextView) activity.findViewById(R.id.selectCount))
					.setText("0/3");
		}

		// Industries use one full-width column of names from the "industies" basic data.
		if ("industry".equals(type)) {
			listView1.setVisibility(View.GONE);
			listView2.setVisibility(View.GONE);
			listView3.setVisibility(View.GONE);
			listView0.getLayoutParams().width = width;
			listViews.add(listView0);

			// A fresh array each time, so only the IDs added by this opening's finish button are
			// sent.
			industry_ids = new JSONArray();

			String[] industryItems = CommonData.getStringsFromBasicData("",
					"industies", "industry_name", activity);

			// Re-reads the current pick from the row text. For example, "A\t\tB\t\t" collapses to
			// "A B " and splits to ["A","B"], since split drops the trailing empty string.
			if (textView.getText().toString().length() != 0) {
				String test = textView.getText().toString()
						.replaceAll("\\s{1,}", " ");
				String[] sourceStrArray = test.split(" ");

				listView0.setAdapter(null);

				if (hintTextView != null) {
					showOneLevelList(listViews, industryItems, sourceStrArray,
							3, activity);
				} else {
					showOneLevelList(listViews, industryItems, sourceStrArray,
							1, activity);
				}
			} else {
				listView0.setAdapter(null);

				if (hintTextView != null) {
					showOneLevelList(listViews, industryItems, null, 3,
							activity);
				} else {
					showOneLevelList(listViews, industryItems, null, 1,
							activity);
				}
			}
		} else if ("position".equals(type)) {
			// Positions use four columns, each half the display width, so together they span two
			// display widths.
			listView1.setVisibility(View.VISIBLE);
			listView2.setVisibility(View.VISIBLE);
			listView3.setVisibility(View.VISIBLE);
			listView0.getLayoutParams().width = width / 2;
			listView1.getLayoutParams().width = width / 2;
			listView2.getLayoutParams().width = width / 2;
			listView3.getLayoutParams().width = width / 2;
			listViews.add(listView0);
			listViews.add(listView1);
			listViews.add(listView2);
			listViews.add(listView3);
			// Moves R.id.scrollView back toward its start so the first columns are shown;
			// showFirstChildList later scrolls it one display width over.
			activity.findViewById(R.id.scrollView).scrollTo(-width, 0);

			// The array is rebuilt from the row text, so earlier picks reappear and are counted
			// against the cap.
			positionSelectArray = new JSONArray();
			showBackData(textView, positionSelectArray, type, activity);

			// 显示父节点（大类）
			listView0.setAdapter(null);
			if (hintTextView != null) {
				showFatherList(listViews, "positions", "position_name", type,
						activity, 3);
			} else {
				showFatherList(listViews, "positions", "position_name", type,
						activity, 1);
			}
		} else if ("location".equals(type)) {
			// Locations use two half-width columns: top level on the left, leaves on the right.
			listView1.setVisibility(View.VISIBLE);
			listView2.setVisibility(View.GONE);
			listView3.setVisibility(View.GONE);
			listView0.getLayoutParams().width = width / 2;
			listView1.getLayoutParams().width = width / 2;
			listViews.add(listView0);
			listViews.add(listView1);

			locationSelectArray = new JSONArray();
			showBackData(textView, locationSelectArray, type, activity);

			// 显示父节点（大类）
			listView0.setAdapter(null);
			if (hintTextView != null) {
				showFatherList(listViews, "locations", "location_name", type,
						activity, 3);
			} else {
				showFatherList(listViews, "locations", "location_name", type,
						activity, 1);
			}
		} else if ("salary".equals(type)) {
			listView1.setVisibility(View.GONE);
			listView2.setVisibility(View.GONE);
			listView3.setVisibility(View.GONE);
			listView0.getLayoutParams().width = width;
			listViews.add(listView0);

			// Item i is i + "万" for i from 0 to 99, so a chosen index maps straight to the amount.
			String[] items = new String[100];
			for (int i = 0; i < 100; i++) {
				items[i] = i + "万";
			}

			if (textView.getText().toString().length() != 0) {
				String test = textView.getText().toString()
						.replaceAll("\\s{1,}", " ");
				String[] sourceStrArray = test.split(" ");

				listView0.setAdapter(null);
				showOneLevelList(listViews, items, sourceStrArray, 1, activity);
			} else {
				listView0.setAdapter(null);
				showOneLevelList(listViews, items, null, 1, activity);
			}
		}

		// Replaces any previous finish handler, so the pressed button acts on this opening's type,
		// views and lists.
		activity.findViewById(R.id.selectFinish).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Re-enables the pager even when nothing was chosen.
						view.setEnabled(true);
						if (selectContents_samePath != null
								&& selectContents_samePath.size() > 0) {
							// One pick is written bare; two or more each get "\t\t" appended. For
							// example, ["A","B"] gives "A\t\tB\t\t", which the whitespace split in
							// showPop reads back as the same two names.
							String s = "";
							for (int i = 0; i < selectContents_samePath.size(); i++) {
								if (selectContents_samePath.size() == 1) {
									s = selectContents_samePath.get(i);
								} else {
									s = s
											+ selectContents_samePath.get(i)
											+ "\t\t";
								}

								// Each industry name is mapped to its industry_id; names that come
								// back as -1 add nothing to industry_ids.
								if ("industry".equals(type)) {
									int id = CommonData.getIdByValue(
											"industies", "industry_name",
											selectContents_samePath.get(i),
											"industry_id", activity);
									if (-1 != id) {
										industry_ids.put(id);
									}
								}

							}

							// Only industry and salary are written from selectContents_samePath;
							// positions and locations are written below from their select arrays.
							if ("industry".equals(type)) {
								textView.setVisibility(View.VISIBLE);
								textView.setText(s);

								if (hintTextView != null) {
									hintTextView.setVisibility(View.GONE);
								}
							} else if ("salary".equals(type)) {
								textView.setText(s);
							}
						} else {
							// With nothing checked, a row that has a hint returns to its hint
							// state. Salary passes no hint, so its text is left as it was.
							if (hintTextView != null) {
								hintTextView.setVisibility(View.VISIBLE);
								textView.setText("");
								textView.setVisibility(View.GONE);
							}
						}

						// Position text comes from the whole positionSelectArray, not just the
						// branch last opened, so picks under other branches are kept.
						if (positionSelectArray != null
								&& positionSelectArray.length() > 0
								&& "position".equals(type)) {
							showText(positionSelectArray, textView, hintTextView);
						} else {
							if (hintTextView != null
									&& "position".equals(type)) {
								hintTextView.setVisibility(View.VISIBLE);
								textView.setText("");
								textView.setVisibility(View.GONE);
							}
						}

						if (locationSelectArray != null
								&& locationSelectArray.length() > 0
								&& "location".equals(type)) {
							showText(locationSelectArray, textView,
									hintTextView);
						} else {
							if (hintTextView != null
									&& "location".equals(type)) {
								hintTextView.setVisibility(View.VISIBLE);
								textView.setText("");
								textView.setVisibility(View.GONE);
							}
						}

						// Detaches column 0's adapter before hiding the overlay; the next opening
						// sets a new one.
						listView0.setAdapter(null);

						pop.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Fills SelectArray with one object per name found in the view's text, looked up in the
	 * four-level "positions" or two-level "locations" data. Names already present by "name", or
	 * not found (null), are skipped. Later code reads "path" and "name" from these objects.
	 */
	public static void showBackData(TextView view, JSONArray SelectArray,
			String type, Activity activity) {

		if (view.getText().toString().length() != 0) {
			// Whitespace runs, including the "\t\t" separators, collapse to one space before
			// splitting, so each name becomes one token.
			String test = view.getText().toString().replaceAll("\\s{1,}", " ");
			final String[] sourceStrArray = test.split(" ");

			for (int k = 0; k < sourceStrArray.length; k++) {
				if (SelectArray.length() == 0 || SelectArray == null) {
					if ("position".equals(type)) {
						JSONObject selectedObject = CommonData
								.getObjectByChildValueFourthLevel("positions",
										"position_name", sourceStrArray[k],
										activity);
						if (selectedObject != null) {
							SelectArray.put(selectedObject);
						}
					} else if ("location".equals(type)) {
						JSONObject selectedObject = CommonData
								.getObjectByChildValueTwoLevel("locations",
										"location_name", sourceStrArray[k],
										activity);
						if (selectedObject != null) {
							SelectArray.put(selectedObject);
						}
					}
				} else {
					// Collects the names already held, so that a repeated name in the text is
					// added once.
					ArrayList<String> names = null;
					try {
						names = new ArrayList<String>();
						for (int j = 0; j < SelectArray.length(); j++) {
							names.add(SelectArray.getJSONObject(j).getString(
									"name"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (!names.contains(sourceStrArray[k])) {
						if ("position".equals(type)) {
							JSONObject selectedObject = CommonData
									.getObjectByChildValueFourthLevel(
											"positions", "position_name",
											sourceStrArray[k], activity);
							if (selectedObject != null) {
								SelectArray.put(selectedObject);
							}
						} else if ("location".equals(type)) {
							JSONObject selectedObject = CommonData
									.getObjectByChildValueTwoLevel("locations",
											"location_name", sourceStrArray[k],
											activity);
							if (selectedObject != null) {
								SelectArray.put(selectedObject);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Joins the "name" of each entry the same way the finish button does. A single entry is
	 * written bare; otherwise each is followed by two tabs. Then it shows the view and hides the
	 * hint.
	 */
	public static void showText(JSONArray selectArray, TextView view,
			TextView viewWithHint) {
		try {
			String s = "";
			for (int i = 0; i < selectArray.length(); i++) {
				if (selectArray.length() == 1) {
					s = selectArray.getJSONObject(i).getString("name");
				} else {
					s = s + selectArray.getJSONObject(i).getString("name")
							+ "\t" + "\t";
				}
			}

			view.setVisibility(View.VISIBLE);
			view.setText(s);
			if (viewWithHint != null) {
				viewWithHint.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Second column of the position cascade: lists the children of the top item named in
	 * selectVaules, marks those that lead to a saved leaf, and on click opens the third column.
	 * selectedList holds only the saved picks under the opened top item.
	 */
	private static void showFirstChildList(final ArrayList<ListView> listViews,
			final String arrayKey, final String key,
			final JSONArray selectedList, final Activity activity,
			final int maxCount) {
		final String[] items = (String[]) CommonData.getObjectsFromBasicDataChildren(
				arrayKey, key, selectVaules, "children", activity);
		// Columns 2 and 3 belonged to the previously opened branch, so they are emptied before the
		// new children show.
		for (int k = 2; k < listViews.size(); k++) {
			listViews.get(k).setAdapter(null);
		}

		isSelect_first.clear();
		isSelect_first_1.clear();

		for (int i = 0; i < items.length; i++) {
			isSelect_first.add(false);
			isSelect_first_1.add(false);
		}

		// isSelect_first marks the opened item, while isSelect_first_1 marks items with saved
		// leaves below them, read from path[1] of each entry in selectedList.
		adapter1 = new MyAdapter(activity, items, isSelect_first,
				isSelect_first_1, false);
		listViews.get(1).setAdapter(adapter1);
		if (selectedList != null) {
			try {
				for (int i = 0; i < selectedList.length(); i++) {
					int id = (Integer) selectedList.getJSONObject(i)
							.getJSONArray("path").get(1);
					isSelect_first_1.set(id, true);
				}

				adapter1.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		listViews.get(1).setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Index 1 already holds a level-1 choice, so it is swapped in place and its old
				// highlight cleared. Any level-2 choice or leaf index below it no longer applies and
				// is dropped.
				if (1 < selectVaules.size()) {
					int beforeId = getPositionByValue(selectVaules.get(1),
							items);
					isSelect_first.set(beforeId, false);

					selectVaules.set(1, items[position]);
					selectPositions_position.set(1, position + "");

					if (3 == selectVaules.size()) {
						selectVaules.remove(2);
					}
					selectPositions_position.subList(2,
							selectPositions_position.size()).clear();
				} else {
					selectVaules.add(items[position]);
					selectPositions_position.add(position + "");
				}

				((TextView) view.findViewById(R.id.showData))
						.setTextColor(activity.getResources().getColor(
								R.color.orangeNoTransparent));
				// The opened item is both colored directly on its row view and marked in
				// isSelect_first, so the highlight survives adapter redraws.
				isSelect_first.set(position, true);
				adapter1.notifyDataSetChanged();

				// Scrolls one display width so the third and fourth half-width columns are brought
				// into view.
				WindowManager wm = activity.getWindowManager();
				int width = wm.getDefaultDisplay().getWidth();
				activity.findViewById(R.id.scrollView).scrollTo(width, 0);

				// Narrows the picks under this top item to those whose path[1] is the clicked
				// index, for the next column's marks.
				final JSONArray childSelectedList = new JSONArray();
				try {
					if (selectedList != null) {
						for (int i = 0; i < selectedList.length(); i++) {
							if (((Integer) selectedList.getJSONObject(i)
									.getJSONArray("path").get(1)).intValue() == position) {
								childSelectedList.put(selectedList
										.getJSONObject(i));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				showSecondChildList(listViews, arrayKey, key,
						childSelectedList, activity, maxCount);
			}
		});

	}

	/**
	 * Third column of the position cascade: lists the children of the two-level path in
	 * selectVaules and opens the leaf column on click. selectedList holds the saved picks under
	 * the opened level-1 item.
	 */
	private static void showSecondChildList(final ArrayList<ListView> listViews,
			final String arrayKey, final String key,
			final JSONArray selectedList, final Activity activity,
			final int maxCount) {
		final String[] items = (String[]) CommonData.getObjectsFromBasicDataChildren(
				arrayKey, key, selectVaules, "children", activity);
		for (int k = 3; k < listViews.size(); k++) {
			listViews.get(k).setAdapter(null);
		}

		isSelect_second.clear();
		isSelect_second_1.clear();
		// Emptied because the set of checked leaves belongs to the branch being replaced;
		// showThirdChildList fills it again for the new branch.
		selectContents_samePath.clear();

		for (int i = 0; i < items.length; i++) {
			isSelect_second.add(false);
			isSelect_second_1.add(false);
		}

		adapter2 = new MyAdapter(activity, items, isSelect_second,
				isSelect_second_1, false);
		listViews.get(2).setAdapter(adapter2);
		// Marks items with saved leaves, using path[2] of each entry.
		if (selectedList != null) {
			try {
				for (int i = 0; i < selectedList.length(); i++) {
					int id = (Integer) selectedList.getJSONObject(i)
							.getJSONArray("path").get(2);
					isSelect_second_1.set(id, true);
				}

				adapter2.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		listViews.get(2).setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Replaces the level-2 choice in place and clears the old highlight. Index 3 of
				// selectPositions_position, if present, is left for the leaf click to overwrite.
				if (2 < selectVaules.size()) {
					int beforeId = getPositionByValue(selectVaules.get(2),
							items);
					isSelect_second.set(beforeId, false);

					selectVaules.set(2, items[position]);
					selectPositions_position.set(2, position + "");
				} else {
					selectVaules.add(items[position]);
					selectPositions_position.add(position + "");
				}

				((TextView) view.findViewById(R.id.showData))
						.setTextColor(Color.RED);
				isSelect_second.set(position, true);
				adapter2.notifyDataSetChanged();

				// Keeps only picks whose path[2] matches the clicked item, so the leaf column
				// shows only this branch's checks.
				final JSONArray childSelectedList = new JSONArray();
				try {
					if (selectedList != null) {
						for (int i = 0; i < selectedList.length(); i++) {
							if (((Integer) selectedList.getJSONObject(i)
									.getJSONArray("path").get(2)).intValue() == position) {
								childSelectedList.put(selectedList
										.getJSONObject(i));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				showThirdChildList(listViews, arrayKey, key, childSelectedList,
						activity, maxCount);
			}
		});

	}

	/**
	 * Leaf column for both cascades. With four columns it is column 3 for positions; with two it
	 * is column 1 for locations. Items are the children of the path in selectVaules, and clicks
	 * toggle a check while keeping the shared select array, counter and ancestor marks in step.
	 */
	private static void showThirdChildList(ArrayList<ListView> listViews,
			final String arrayKey, final String key,
			final JSONArray childSelectedList, final Activity activity,
			final int maxCount) {
		final String[] items = (String[]) CommonData.getObjectsFromBasicDataChildren(
				arrayKey, key, selectVaules, "children", activity);
		// Leaf checks are rebuilt from childSelectedList; selectContents_samePath is refilled with
		// the names of the leaves already saved under this branch.
		isSelect_third.clear();
		selectContents_samePath.clear();
		for (int i = 0; i < items.length; i++) {
			isSelect_third.add(false);
		}

		adapter3 = new MyAdapter(activity, items, isSelect_third,
				isSelect_third_1, true);
		// The number of columns chosen in showPop decides which cascade this is, which column gets
		// the list and which path index holds the leaf.
		if (listViews.size() == 4) {
			listViews.get(3).setAdapter(adapter3);
			if (childSelectedList != null) {
				try {
					for (int i = 0; i < childSelectedList.length(); i++) {
						// Leaf index in a four-column path is path[3].
						int id = (Integer) childSelectedList.getJSONObject(i)
								.getJSONArray("path").get(3);
						isSelect_third.set(id, true);

						String value = childSelectedList.getJSONObject(i)
								.getString("name");
						if (!selectContents_samePath.contains(value)) {
							selectContents_samePath.add(value);
						}

					}

					adapter3.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			listViews.get(3).setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					try {
						// The hook's visibility on the row is the toggle state: visible means
						// checked, so the click unchecks.
						if (view.findViewById(R.id.hook).getVisibility() == View.VISIBLE) {
							view.findViewById(R.id.hook).setVisibility(
									View.INVISIBLE);
							isSelect_third.set(position, false);

							JSONObject object = null;
							// Removes the first saved entry with this leaf's name; object is left
							// pointing at that entry for the ancestor cleanup below.
							for (int i = 0; i < positionSelectArray.length(); i++) {
								object = (JSONObject) positionSelectArray.get(i);
								if (object.get("name").equals(items[position])) {
									positionSelectArray.remove(i);
									break;
								}
							}

							((TextView) activity
									.findViewById(R.id.selectCount))
									.setText(positionSelectArray.length() + "/"
											+ maxCount);
							// 如果全部去除，去除选上的颜色记录
							if (selectContents_samePath.contains(items[position])) {
								selectContents_samePath.remove(items[position]);
							}

							// Once this branch has no checked leaf left, the "_1" marks at
							// path[0], path[1] and path[2] of the removed entry are cleared.
							if (selectContents_samePath.size() == 0) {
								isSelect_1.set((Integer) object.getJSONArray(
										"path").get(0), false);
								adapter0.notifyDataSetChanged();
								isSelect_first_1.set((Integer) object
										.getJSONArray("path").get(1), false);
								adapter1.notifyDataSetChanged();
								isSelect_second_1.set((Integer) object
										.getJSONArray("path").get(2), false);
								adapter2.notifyDataSetChanged();
							}
						} else {
							// The cap counts every saved position across all branches, not just
							// this branch.
							if (positionSelectArray.length() < maxCount) {
								view.findViewById(R.id.hook).setVisibility(
										View.VISIBLE);
								isSelect_third.set(position, true);

								selectContents_samePath.add(items[position]);
								// A four-entry path already holds an earlier leaf index, which is
								// replaced; otherwise the leaf index is appended as the fourth
								// entry.
								if (selectPositions_position.size() == 4) {
									selectPositions_position.set(3, position
											+ "");
								} else {
									selectPositions_position.add(position + "");
								}

								// Looks up the "position_id" of the clicked leaf under the path in
								// selectVaules; a result of 0 leaves the entry without an "id".
								int selectId = CommonData
										.getChildIdFromBasicData(arrayKey, key,
												selectVaules, "children",
												items[position], "position_id",
												activity);

								// The path is copied as ints. For example, top 2, level-1 0,
								// level-2 5 and leaf 3 give {"path":[2,0,5,3],"name":...}.
								JSONObject selectObject = new JSONObject();
								JSONArray selectPath = new JSONArray();
								for (int index = 0; index < selectPositions_position
										.size(); index++) {
									selectPath
											.put(Integer
													.parseInt(selectPositions_position
															.get(index)));
								}

								selectObject.put("path", selectPath);
								selectObject.put("name", items[position]);
								if (selectId != 0) {
									selectObject.put("id", selectId);
								}

								positionSelectArray.put(selectObject);

								((TextView) activity
										.findViewById(R.id.selectCount))
										.setText(positionSelectArray.length()
												+ "/" + maxCount);

								// Marks every ancestor on the current path as leading to a saved
								// leaf, at indexes 0 to 2 of the path.
								isSelect_1.set(Integer
										.parseInt(selectPositions_position
												.get(0)), true);
								adapter0.notifyDataSetChanged();
								isSelect_first_1.set(
										Integer.parseInt(selectPositions_position
												.get(1)),
										true);
								adapter1.notifyDataSetChanged();
								isSelect_second_1.set(Integer
										.parseInt(selectPositions_position
												.get(2)), true);
								adapter2.notifyDataSetChanged();
							} else {
								// The click is refused at the cap and the row stays unchecked.
								CommonView.addAlertDialog(activity, "最多只能选"
										+ maxCount + "个");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else if (listViews.size() == 2) {
			// Location mode: the leaf list goes in column 1, and the leaf index is path[1].
			listViews.get(1).setAdapter(adapter3);
			if (childSelectedList != null) {
				try {
					for (int i = 0; i < childSelectedList.length(); i++) {
						int id = (Integer) childSelectedList.getJSONObject(i)
								.getJSONArray("path").get(1);
						isSelect_third.set(id, true);

						String value = childSelectedList.getJSONObject(i)
								.getString("name");
						if (!selectContents_samePath.contains(value)) {
							selectContents_samePath.add(value);
						}
					}

					adapter3.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			listViews.get(1).setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						if (view.findViewById(R.id.hook).getVisibility() == View.VISIBLE) {
							view.findViewById(R.id.hook).setVisibility(
									View.INVISIBLE);
							isSelect_third.set(position, false);

							JSONObject object = null;
							// Same removal as for positions, applied to locationSelectArray.
							for (int i = 0; i < locationSelectArray.length(); i++) {
								object = (JSONObject) locationSelectArray
										.get(i);
								if (object.get("name").equals(items[position])) {
									locationSelectArray.remove(i);
									break;
								}
							}

							((TextView) activity
									.findViewById(R.id.selectCount))
									.setText(locationSelectArray.length() + "/"
											+ maxCount);

							// 如果全部去除，去除选上的颜色记录
							if (selectContents_samePath.contains(items[position])) {
								selectContents_samePath.remove(items[position]);
							}

							// A two-level path has only one ancestor, so only the top column's
							// mark is cleared.
							if (selectContents_samePath.size() == 0) {
								isSelect_1.set((Integer) object.getJSONArray(
										"path").get(0), false);
								adapter0.notifyDataSetChanged();
							}
						} else {
							// At most maxCount locations can be saved across all top-level items.
							if (locationSelectArray.length() < maxCount) {
								view.findViewById(R.id.hook).setVisibility(
										View.VISIBLE);
								isSelect_third.set(position, true);

								selectContents_samePath.add(items[position]);
								// A two-entry path already holds an earlier leaf index; it is
								// replaced, otherwise appended, giving paths like [topIndex,
								// leafIndex].
								if (selectPositions_position.size() == 2) {
									selectPositions_position.set(1, position
											+ "");
								} else {
									selectPositions_position.add(position + "");
								}

								// Same lookup as for positions, but reading "location_id".
								int selectId = CommonData
										.getChildIdFromBasicData(arrayKey, key,
												selectVaules, "children",
												items[position], "location_id",
												activity);

								JSONObject selectObject = new JSONObject();
								JSONArray selectPath = new JSONArray();
								for (int index = 0; index < selectPositions_position
										.size(); index++) {
									selectPath
											.put(Integer
													.parseInt(selectPositions_position
															.get(index)));
								}

								selectObject.put("path", selectPath);
								selectObject.put("name", items[position]);
								if (selectId != 0) {
									selectObject.put("id", selectId);
								}

								locationSelectArray.put(selectObject);

								((TextView) activity
										.findViewById(R.id.selectCount))
										.setText(locationSelectArray.length()
												+ "/" + maxCount);

								// Marks the opened top-level location as holding a saved leaf.
								isSelect_1.set(Integer
										.parseInt(selectPositions_position
												.get(0)), true);
								adapter0.notifyDataSetChanged();
							} else {
								CommonView.addAlertDialog(activity, "最多只能选"
										+ maxCount + "个");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Top column of both cascades. It resets the path state, lists the top-level names under
	 * arrayKey, marks those with saved picks, and on click routes to the next column with only
	 * that item's saved picks.
	 */
	private static void showFatherList(final ArrayList<ListView> listViews,
			final String arrayKey, final String key, final String type,
			final Activity activity, final int maxCount) {
		final String[] items = CommonData.getStringsFromBasicData("", arrayKey,
				key, activity);
		// A new opening starts with no opened path; deeper columns are emptied so stale children
		// from the last opening don't show.
		isSelect.clear();
		isSelect_1.clear();
		selectVaules.clear();
		selectPositions_position.clear();
		for (int k = 1; k < listViews.size(); k++) {
			listViews.get(k).setAdapter(null);
		}
		for (int i = 0; i < items.length; i++) {
			isSelect.add(false);
			isSelect_1.add(false);
		}

		adapter0 = new MyAdapter(activity, items, isSelect, isSelect_1, false);
		listViews.get(0).setAdapter(adapter0);

		try {
			// Restores the counter and marks each top item found at path[0] of a saved pick, so
			// earlier choices stay visible.
			if ("position".equals(type)) {
				if (positionSelectArray != null
						&& positionSelectArray.length() != 0) {

					((TextView) activity.findViewById(R.id.selectCount))
							.setText(positionSelectArray.length() + "/"
									+ maxCount);

					for (int i = 0; i < positionSelectArray.length(); i++) {
						int id = (Integer) positionSelectArray.getJSONObject(i)
								.getJSONArray("path").get(0);
						isSelect_1.set(id, true);
					}

					adapter0.notifyDataSetChanged();
				}
			} else if ("location".equals(type)) {
				if (locationSelectArray != null
						&& locationSelectArray.length() != 0) {

					((TextView) activity.findViewById(R.id.selectCount))
							.setText(locationSelectArray.length() + "/"
									+ maxCount);

					for (int i = 0; i < locationSelectArray.length(); i++) {
						int id = (Integer) locationSelectArray.getJSONObject(i)
								.getJSONArray("path").get(0);
						isSelect_1.set(id, true);
					}

					adapter0.notifyDataSetChanged();
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		listViews.get(0).setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A new top choice drops the whole old path and clears the old item's highlight,
				// since deeper levels belong to it.
				if (null != selectVaules && 0 != selectVaules.size()) {
					int getId = getPositionByValue(selectVaules.get(0), items);
					isSelect.set(getId, false);
					selectVaules.clear();
					selectPositions_position.clear();
				}

				selectVaules.add(items[position]);

				selectPositions_position.add(position + "");
				((TextView) view.findViewById(R.id.showData))
						.setTextColor(activity.getResources().getColor(
								R.color.orangeNoTransparent));
				isSelect.set(position, true);
				adapter0.notifyDataSetChanged();

				// Passes on only the saved picks whose path[0] equals the clicked index. Positions
				// go to the second column; locations have no middle levels and go straight to the
				// leaves.
				try {
					if ("position".equals(type)) {
						final JSONArray childSelectedpositionList = new JSONArray();
						for (int i = 0; i < positionSelectArray.length(); i++) {
							if (null != positionSelectArray
									&& ((Integer) positionSelectArray
											.getJSONObject(i)
											.getJSONArray("path").get(0))
											.intValue() == position) {
								childSelectedpositionList
										.put(positionSelectArray
												.getJSONObject(i));
							}
						}

						showFirstChildList(listViews, arrayKey, key,
								childSelectedpositionList, activity, maxCount);
					} else if ("location".equals(type)) {
						final JSONArray childSelectedLocationList = new JSONArray();
						for (int i = 0; i < locationSelectArray.length(); i++) {
							if (null != locationSelectArray
									&& ((Integer) locationSelectArray
											.getJSONObject(i)
											.getJSONArray("path").get(0))
											.intValue() == position) {
								childSelectedLocationList
										.put(locationSelectArray
												.getJSONObject(i));
							}
						}
						showThirdChildList(listViews, arrayKey, key,
								childSelectedLocationList, activity, maxCount);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Fills column 0 with a flat checklist of items capped at showCount. Earlier picks named in
	 * lists are restored into isSelect and selectContents_samePath, and clicks toggle checks.
	 */
	private static void showOneLevelList(ArrayList<ListView> listViews,
			final String[] items, final String[] lists,
			final int showCount, final Activity activity) {
		isSelect.clear();
		selectContents_samePath.clear();
		for (int i = 0; i < items.length; i++) {
			isSelect.add(false);
		}

		// No "_1" list is passed, since a flat list has no deeper levels to mark.
		adapter0 = new MyAdapter(activity, items, isSelect, null, true);

		listViews.get(0).setAdapter(adapter0);

		// Each saved name checks the first equal item. The counter shows lists.length, which
		// counts repeated names twice, while selectContents_samePath keeps one copy.
		if (lists != null && lists.length > 0) {
			((TextView) activity.findViewById(R.id.selectCount)).setText(lists.length
					+ "/" + showCount);
			
			for (int i = 0; i < lists.length; i++) {
				for (int k = 0; k < items.length; k++) {
					if (lists[i].equals(items[k])) {
						isSelect.set(k, true);
						break;
					}
				}
				
				if (!selectContents_samePath.contains(lists[i])) {
					selectContents_samePath.add(lists[i]);
				}
			}

			adapter0.notifyDataSetChanged();
		}

		listViews.get(0).setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A visible hook means the row is checked, so the click unchecks it and lowers the
				// counter.
				if (view.findViewById(R.id.hook).getVisibility() == View.VISIBLE) {
					view.findViewById(R.id.hook).setVisibility(View.INVISIBLE);
					isSelect.set(position, false);

					if (selectContents_samePath.contains(items[position])) {
						selectContents_samePath.remove(items[position]);
						((TextView) activity.findViewById(R.id.selectCount))
								.setText(selectContents_samePath.size() + "/"
										+ showCount);
					}
				} else {
					// A new check is allowed only below showCount; otherwise an alert shows and
					// nothing changes.
					if (selectContents_samePath.size() < showCount) {
						selectContents_samePath.add(items[position]);
						((TextView) activity.findViewById(R.id.selectCount))
								.setText(selectContents_samePath.size() + "/"
										+ showCount);

						// Only a one-choice list records its index. For the salary list, picking
						// "12万" at position 12 sets pref_salary to 12.
						if (showCount == 1) {
							pref_salary = position;
						}
						view.findViewById(R.id.hook).setVisibility(
								View.VISIBLE);
						isSelect.set(position, true);
					} else {
						CommonView.addAlertDialog(activity, "最多只能选"
								+ showCount+ "个");
					}
				}

			}
		});
	}

	/**
	 * Linear search for the first item equal to string; returns -1 when none matches. Used to find
	 * the previously opened item so its highlight can be cleared.
	 */
	private static int getPositionByValue(String string, String[] items) {
		for (int i = 0; i < items.length; i++) {
			if (string.equals(items[i])) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Runs after an edit to any watched field and re-evaluates both pages, swapping each arrow's
	 * image and click handler between active and inert.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (nameContent.getText().length() != 0
				&& ageContent.getText().length() != 0
				&& genderContent.getText().length() != 0) {
			topImageOne.setBackgroundResource(R.drawable.guide_next_image);
			topImageOne.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					pager.setCurrentItem(1, true);
				}
			});
			// Removing the blocking listener re-enables swiping once page one is complete; the
			// else branch puts a blocking one back.
			pager.setOnTouchListener(null);
		} else {
			topImageOne
					.setBackgroundResource(R.drawable.guide_next_image_default);
			topImageOne.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
			pager.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					return true;
				}
			});
		}

		// Page two is complete only when industry, position, location and salary each show text;
		// these are the views that showPop and showText write.
		if (industrySelect.getText().length() != 0
				&& positionSelect.getText().length() != 0
				&& locationSelect.getText().length() != 0
				&& salaryContent.getText().length() != 0) {
			topImageTwo.setBackgroundResource(R.drawable.guide_next_image);
			topImageTwo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						JSONObject data = new JSONObject();
						JSONObject basic = new JSONObject();
						// Builds {"basic":{...}} from the fields; for example, the gender text "男"
						// gives 1 and any other text gives 2.
						basic.put("taho_id", tahoId);
						basic.put("email", email);
						if (nameContent.getText().toString() != null) {
							basic.put("name", nameContent.getText().toString());
						}

						if ("男".equals(genderContent.getText().toString())) {
							basic.put("gender", 1);
						} else {
							basic.put("gender", 2);
						}

						if (ageContent.getText().toString() != null) {
							// The birth date is sent as the long that
							// CommonData.getLongDateFromString derives from the age field's text.
							basic.put("birth", CommonData.getLongDateFromString(ageContent.getText().toString()));
						}

						// Only IDs collected by an industry finish in this instance are sent; the
						// field is skipped while industry_ids is null.
						if (industry_ids != null) {
							basic.put("industry_ids", industry_ids);
						}

						JSONArray positions = new JSONArray();
						// An entry stored without an "id" (when the lookup returned 0) is left
						// out, as industry names without an ID are, so the rest is still saved.
						for (int i = 0; i < positionSelectArray.length(); i++) {
							if (!positionSelectArray.getJSONObject(i).isNull("id")) {
								positions.put(positionSelectArray
										.getJSONObject(i).getInt("id"));
							}
						}
						basic.put("pref_position_ids", positions);

						JSONArray locations = new JSONArray();
						for (int i = 0; i < locationSelectArray.length(); i++) {
							if (!locationSelectArray.getJSONObject(i).isNull("id")) {
								locations.put(locationSelectArray
										.getJSONObject(i).getInt("id"));
							}
						}
						basic.put("location_ids", locations);

						// Sent unless it holds -1; being a static int, it starts at 0.
						if (-1 != pref_salary) {
							basic.put("pref_salary", pref_salary);
						}

						data.put("basic", basic);

						LogUtil.info("data:==========GuidenNewActivity" + data);
						// The request is started with this activity and a null third argument; the
						// code shown doesn't wait for any reply.
						HttpTaho.basicSave(data, GuidenNewActivity.this, null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even when building the JSON threw, so the guide closes whether or not
					// basicSave was reached.
					GuidenNewActivity.this.setResult(RESULT_GUIDE_FINISH);
					GuidenNewActivity.this.finish();
				}
			});
		} else {
			topImageTwo
					.setBackgroundResource(R.drawable.guide_next_image_default);
			topImageTwo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
		}
	}
}
