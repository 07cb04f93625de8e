/*
 * Builds the profile screen from a server JSON response and turns its edit forms back into JSON.
 * loadData fetches the entity with a GET and either notifies a listener or passes it to showData.
 * showData clears the root and adds one child section for each editable part present in "data",
 * then six fixed read-only sections. Each editable section has a CommonData.ViewBuild: its Builder
 * makes a form with a generate*EditView method, and its ViewRefresh copies the form back into the
 * same JSON through the matching refresh*Data method and then redraws the section. Forms find
 * their widgets by string tags, so the tags set in the generate methods must match the ones the
 * refresh methods read. The static activity field is set by the constructor and is read by
 * newChildLayout, the ViewRefresh callbacks and the refresh methods that take no activity, so an
 * instance must exist before those run.
 */
package com.lordaVel.personalEdition.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.activity.GuideActivity;
import com.lordaVel.personalEdition.activity.taho.TahoDetailActivity;
import com.lordaVel.personalEdition.file.CommonFile;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.Image;
import com.lordaVel.personalEdition.widget.CommonLayout;
import com.lordaVel.personalEdition.widget.ScrollSpinner.OnEventListener;

import java.util.Date;

import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the fetched entity is per instance; the rest is static and works on whatever activity is
 * passed in or stored in the shared field.
 */
public class TahoData {
	
	private static final String TAG = "TahoLog";

	/**
	 * Holds the raw response from the latest loadData callback; it is null until the first
	 * response arrives, and a loadEventListener is expected to read the response from here.
	 */
	public JSONObject tahoHttpEntity = null;
	
	/**
	 * Shared by every instance, so each construction replaces it for all of them; the refresh
	 * methods and ViewRefresh callbacks that have no activity parameter read this field.
	 */
	private static CommonActivity activity = null;

	private static final boolean showVideo = false;

	/**
	 * Overwrites the shared static field, so the activity given to the most recently built
	 * instance is the one the static helpers use.
	 */
	public TahoData(CommonActivity act) {
		activity = act;
	}

	/**
	 * Returns without touching the layout when the response status is not OK or "data" is missing
	 * or JSON null, so a failed load leaves the previously shown sections in place.
	 */
	public void showData(RelativeLayout listRootView, JSONObject tahoEntity)
			throws JSONException {
		if (HttpUtil.RESPONSE_ENTITY_STATUS.OK != HttpUtil.checkResponseEntity(tahoEntity)) {
			return ;
		}
		
		if (tahoEntity.isNull("data")) {
			return ;
		}
		final JSONObject data = tahoEntity.getJSONObject("data");
		CommonData.ViewBuild build;
		// Clearing happens only after both checks pass, so sections are rebuilt from scratch on
		// every successful call and never appended twice.
		listRootView.removeAllViews();
		// This section appears whenever basic is non-null.
		if (!data.isNull("basic")) {
			// Declared final so the anonymous ViewRefresh below can redraw this same section
			// container later.
			final RelativeLayout layout = newChildLayout(listRootView);
			build = new CommonData.ViewBuild() {
				@Override
				public View Builder(Activity activity, JSONObject data) {
					View v = null;
					try {
						v = generateBasicEditView((CommonActivity)activity, data);
					} catch (JSONException e) {
						LogUtil.error(Log.getStackTraceString(e));
					}
					return v;
				}
				@Override
				public boolean ViewCheckValidate(View fView) {
					// Always accepts the form; no field is checked before ViewRefresh runs.
					return true;
				}
				@Override
				public void ViewRefresh(View fView, View rView, JSONObject data) {
					try {
						// Passing a null editLayout makes refreshBasicData reach the form through
						// child 0 of child 0 under fragmentListRoot, which matches the
						// root-then-layout nesting that generateBasicEditView builds.
						refreshBasicData(activity, (RelativeLayout)fView.findViewById(R.id.fragmentListRoot), data, null);
						RelativeLayout rl = (RelativeLayout) rView;
						// Keeps child 0 of the section and drops every later child before
						// redrawing; for example, 5 children leaves only the first.
						rl.removeViews(1, rl.getChildCount() - 1);
						// After the refresh copies the form into basic, the placeholder is drawn
						// again only if name is still absent; build is passed as null here, unlike
						// the initial placeholder.
						if (!CommonData.jsonExist(data.getJSONObject("basic"), "name")) {
							CommonData.showEmptyEditIcon(layout, data, activity, null, R.drawable.icon_expect_work, "个人信息", "还未添加个人信息");
						}
					} catch (JSONException e) {
						LogUtil.error(Log.getStackTraceString(e));
					}
				}			
			};
			// A present name gets the edit icon plus the read-only basic block; otherwise the
			// placeholder carries build, so the form can still be opened from it.
			if (CommonData.jsonExist(data.getJSONObject("basic"), "name")) {
				CommonData.showEditIcon(layout, data, activity, build);
				TahoDetailActivity.showBasic(layout, data, activity, true);
			} else {
				CommonData.showEmptyEditIcon(layout, data, activity, build, R.drawable.icon_expect_work, "个人信息", "还未添加个人信息");
			}
		}

		// A second section is also driven by basic; it shows the job expectations stored inside
		// that same object.
		if (!data.isNull("basic")) {
			final RelativeLayout layout = newChildLayout(listRootView);
			build = new CommonData.ViewBuild() {
				@Override
				public View Builder(Activity activity, JSONObject data) {
					View v = null;
					try {
						// The generic Activity is passed through unchanged because
						// generateExpectWorkEditView does not need a CommonActivity.
						v = generateExpectWorkEditView(activity, data);
					} catch (JSONException e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
					return v;
				}

				@Override
				public boolean ViewCheckValidate(View rView) {
					return true;
				}

				@Override
				public void ViewRefresh(View fView, View rView, JSONObject data) {
					try {
						// refreshExceptWorkData takes no activity and does its basic-data lookups
						// through the static field.
						refreshExceptWorkData((RelativeLayout) fView.findViewById(R.id.fragmentListRoot), data, null);
						RelativeLayout rl = (RelativeLayout) rView;
						// The first child is kept and the rest is removed, the same as in the
						// basic section.
						rl.removeViews(1, rl.getChildCount() - 1);
						// The placeholder comes back only when the form left pref_salary absent,
						// which is the same test used for the initial state below.
						if (!CommonData.jsonExist(data.getJSONObject("basic"), "pref_salary")) {
							CommonData.showEmptyEditIcon(layout, data,
									activity, null, R.drawable.icon_expect_work,
									"工作期望", "还未添加工作期望");
						}
					} catch (JSONException e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}

			};
			// The initial state depends on pref_salary, as ViewRefresh above does.
			if (CommonData.jsonExist(data.getJSONObject("basic"), "pref_salary")) {
				CommonData.showEditIcon(layout, data, activity, build);
				TahoDetailActivity.showExpectWork(layout, data, activity, true);
			} else {
				CommonData.showEmptyEditIcon(layout, data, activity, build,
						R.drawable.icon_expect_work, "工作期望", "还未添加工作期望");
			}
		}

		// The section appears when either key is present; a missing array counts as empty.
		if (!data.isNull("work_experiences") || !data.isNull("educations")) {
			final RelativeLayout layout = newChildLayout(listRootView);
			build = new CommonData.ViewBuild() {
				@Override
				public View Builder(Activity activity, JSONObject data) {
					View v = null;
					try {
						v = generateExperiencesAndEducationsEditView((CommonActivity) activity, data);
					} catch (JSONException e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
					return v;
				}

				@Override
				public boolean ViewCheckValidate(View rView) {
					return true;
				}

				@Override
				public void ViewRefresh(View fView, View rView, JSONObject data) {
					try {
						// Both container arguments are null, so the refresh finds the tagged
						// "work_experiences" and "educations" containers inside the form.
						refreshExperiencesAndEducationsData((RelativeLayout) fView.findViewById(R.id.fragmentListRoot), data, null, null);
						RelativeLayout rl = (RelativeLayout) rView;
						rl.removeViews(1, rl.getChildCount() - 1);
						// getJSONArray is used here because the refresh just stored a new array
						// under both keys before this line runs.
						if (!CommonData.jsonArrayExist(data.getJSONArray("work_experiences"), "company_name")
							&& !CommonData.jsonArrayExist(data.getJSONArray("educations"), "university_name")) {
							// The placeholder is shown only when neither list has an entry
							// carrying its name field.
							CommonData.showEmptyEditIcon(layout, data, activity, null, R.drawable.icon_expect_work, "工作经验与教育", "还未添加任何经历");
						}
					} catch (JSONException e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			};
			// optJSONArray is used because the section may open with only one of the two keys
			// present, and a missing key must not throw.
			if (CommonData.jsonArrayExist(data.optJSONArray("work_experiences"), "company_name")
					|| CommonData.jsonArrayExist(data.optJSONArray("educations"), "university_name")) {
				CommonData.showEditIcon(layout, data, activity, build);
				TahoDetailActivity.showExperiencesAndEducations(layout, data, activity, true);
			} else {
				CommonData.showEmptyEditIcon(layout, data, activity, build, R.drawable.icon_expect_work, "工作经验与教育", "还未添加任何经历");
			}
		}
		
		if (!data.isNull("languages")) {
			final RelativeLayout layout = newChildLayout(listRootView);
			build = new CommonData.ViewBuild() {
				@Override
				public View Builder(Activity activity, JSONObject data) {
					View v = null;
					try {
						v = generateLanguageEditView(activity, data);
					} catch (JSONException e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
					return v;
				}
				@Override
				public boolean ViewCheckValidate(View rView) {
					return true;
				}
				@Override
				public void ViewRefresh(View fView, View rView, JSONObject data) {
					try {
						// The previous languages array is replaced with one rebuilt from the form
						// rows.
						refreshLanguageData((RelativeLayout) fView.findViewById(R.id.fragmentListRoot), data, null);
						RelativeLayout rl = (RelativeLayout) rView;
						rl.removeViews(1, rl.getChildCount() - 1);
						// Unlike the basic sections, a non-empty result is redrawn here as a
						// read-only language list under the kept first child.
						if (!CommonData.jsonArrayExist(data.getJSONArray("languages"), "language_name")) {
							CommonData.showEmptyEditIcon(layout, data, activity, null, R.drawable.icon_language, "语言能力", "还未添加语言能力");
						} else {
							CommonData.showLanguages(rl, data, activity, true);
						}
					} catch (JSONException e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			};
			// isNull only rules out a missing or JSON-null key, so getJSONArray still throws if
			// "languages" holds something other than an array.
			if (!CommonData.jsonArrayExist(data.getJSONArray("languages"), "language_name")) {
				CommonData.showEmptyEditIcon(layout, data, activity, build, R.drawable.icon_language, "语言能力", "还未添加语言能力");
			} else {
				CommonData.showEditIcon(layout, data, activity, build);
				CommonData.showLanguages(layout, data, activity, true);
			}
		}
		
		if (!data.isNull("skills")) {
			final RelativeLayout layout = newChildLayout(listRootView);
			build = new CommonData.ViewBuild() {
				@Override
				public View Builder(Activity activity, JSONObject data) {
					// generateSkillsEditView declares no checked exception, so this Builder needs
					// no try block.
					return generateSkillsEditView(activity, data);
				}
				@Override
				public boolean ViewCheckValidate(View rView) {
					return true;
				}
				@Override
				public void ViewRefresh(View fView, View rView, JSONObject data) {
					try {
						refreshSkillData((RelativeLayout) fView.findViewById(R.id.fragmentListRoot), data, null);
						RelativeLayout rl = (RelativeLayout) rView;
						rl.removeViews(1, rl.getChildCount() - 1);
						// An empty or nameless skills list brings back the placeholder; otherwise
						// the refreshed skills are listed again.
						if (!CommonData.jsonArrayExist(data.getJSONArray("skills"), "skill_name")) {
							CommonData.showEmptyEditIcon(layout, data, activity, null, R.drawable.icon_skill, "技能", "还未添加任何技能");
						} else {
							CommonData.showSkills(rl, data, activity, true);
						}
					} catch (JSONException e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			};
			if (!CommonData.jsonArrayExist(data.getJSONArray("skills"), "skill_name")) {
				CommonData.showEmptyEditIcon(layout, data, activity, build, R.drawable.icon_skill, "技能", "还未添加任何技能");
			} else {
				CommonData.showEditIcon(layout, data, activity, build);
				CommonData.showSkills(layout, data, activity, true);
			}
		}
		
		if (!data.isNull("certificates")) {
			final RelativeLayout layout = newChildLayout(listRootView);
			build = new CommonData.ViewBuild() {
				@Override
				public View Builder(Activity activity, JSONObject data) {
					return generateCertificateEditView(activity, data);
				}
				@Override
				public boolean ViewCheckValidate(View rView) {
					return true;
				}
				@Override
				public void ViewRefresh(View fView, View rView, JSONObject data) {
					try {
						refreshCertificateData((RelativeLayout) fView.findViewById(R.id.fragmentListRoot), data, null);
						RelativeLayout rl = (RelativeLayout) rView;
						rl.removeViews(1, rl.getChildCount() - 1);
						// The same pattern as skills: the placeholder when no certificate has a
						// name, the refreshed list otherwise.
						if (!CommonData.jsonArrayExist(data.getJSONArray("certificates"), "certificate_name")) {
							CommonData.showEmptyEditIcon(layout, data, activity, null, R.drawable.icon_certificate, "证书", "还未添加任何证书");
						} else {
							CommonData.showCertificates(rl, data, activity, true);
						}
					} catch (JSONException e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			};
			if (!CommonData.jsonArrayExist(data.getJSONArray("certificates"), "certificate_name")) {
				CommonData.showEmptyEditIcon(layout, data, activity, build, R.drawable.icon_certificate, "证书", "还未添加任何证书");
			} else {
				CommonData.showEditIcon(layout, data, activity, build);
				CommonData.showCertificates(layout, data, activity, true);
			}
		}
		
		// Every successful load always appends these six sections in this order, whether or not
		// data has the matching keys; the false argument draws them without an edit icon.
		RelativeLayout item = newChildLayout(listRootView);
		CommonData.showMotivation(item, data, activity, false);
		// Setting a listener makes the section clickable, but it has no ViewBuild and opens no
		// form.
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});

		item = newChildLayout(listRootView);
		CommonData.showValue(item, data, activity, false);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});

		item = newChildLayout(listRootView);
		CommonData.showIq(item, data, activity, false);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		item = newChildLayout(listRootView);
		CommonData.showThinkpattern(item, data, activity, false);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		item = newChildLayout(listRootView);
		CommonData.showActionpattern(item, data, activity, false);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		item = newChildLayout(listRootView);
		CommonData.showEq(item, data, activity, false);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	/**
	 * Issues a GET through HttpUtil.request and hands activityAndView back to the callback
	 * unchanged; when no listener is given, index 1 must be the RelativeLayout that showData
	 * fills.
	 */
	public void loadData(Object[] activityAndView, String url,
			HttpParams input, final loadEventListener listener) {
		// activityAndView: 0: activity, 1: view(have to be Layout)

		// get taho
		HttpUtil.request("get", url, input, activityAndView,
				new HttpUtil.CallBack() {
					@Override
					public void execute(Object[] activityAndView,
							Object tahoEntity) {
						try {
							// Stored before branching, so a listener reading tahoHttpEntity inside
							// afterLoad sees this response.
							tahoHttpEntity = (JSONObject) tahoEntity;
							// A listener takes precedence: when one is given, showData is not
							// called and drawing is left to the listener.
							if (listener != null) {
								listener.afterLoad();
							} else {
								showData((RelativeLayout) activityAndView[1], (JSONObject) tahoEntity);
							}
						} catch (Exception e) {
							LogUtil.error(Log.getStackTraceString(e));
						}
					}
				});
	}

	/**
	 * Called once for each completed request, after tahoHttpEntity has been updated.
	 */
	public interface loadEventListener {
		void afterLoad();
	}

	/**
	 * Uses the shared static activity, not one passed per call.
	 */
	private RelativeLayout newChildLayout(RelativeLayout root) {
		return CommonLayout.newChildLayout(root, activity);
	}

	/**
	 * Offers the two avatar sources as the positive and negative buttons; the two listener
	 * constructors take the image and basic arguments in different orders, so keep that order when
	 * editing.
	 */
	public static void showAlertDialog(final Activity activity,
			final View image, final JSONObject basic) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setPositiveButton("从相机获取", new CameraAvatarClickListener(activity, basic, image));

		builder.setNegativeButton("从相册获取", new GalleryAvatarClickListener(activity, image, basic));
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Builds the personal-info form as root → child layout → header, avatar, name, current
	 * position, description, residence, gender, birthday, marriage and save button. Each input is
	 * tagged with its label text, and refreshBasicData finds the inputs by those tags, so the
	 * labels here and the tags read there must change together.
	 */
	public static View generateBasicEditView(final CommonActivity activity, JSONObject data) throws JSONException {
		final JSONObject basic = data.getJSONObject("basic");

		
		RelativeLayout root = new RelativeLayout(activity);
		
		RelativeLayout layout = CommonLayout.newChildLayout(root, activity);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView text = new TextView(activity);
		// Create an ID so that we can get this view later
		text.setId(View.generateViewId());
		text.setText("个人信息");
		text.setTextSize(12);
		text.setTextColor(activity.getResources().getColor(R.color.lightGray));
		text.setGravity(Gravity.CENTER);
		layout.addView(text, layoutParams);

		layoutParams = new LayoutParams(
				activity.getResources().getDimensionPixelSize(R.dimen.item_edit_icon_avator_width), 
				activity.getResources().getDimensionPixelSize(R.dimen.item_edit_icon_avator_height)
				);
		final ImageView image = new ImageView(activity);
		image.setId(View.generateViewId());
		image.setTag("avatar_data");
		// With no avatar_data, the default portrait is shown; otherwise the Base64 string is
		// decoded to bytes, turned into a bitmap and drawn as a circular image.
		if (basic.isNull("avatar_data")) {
			image.setBackgroundResource(R.drawable.icon_portrait);
		} else {
			String imageBase64 = (String)basic.get("avatar_data");
			Bitmap bitmap = CommonFile.Bytes2Bitmap(Base64.decode(imageBase64, Base64.DEFAULT));
			image.setBackground(new BitmapDrawable(Image.getCircleImage(bitmap)));
		}
		layoutParams.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top), 0, 0);	
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The avatar is placed below the last child added so far, which is the header; this works
		// only because the header received a generated id.
		layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
		layout.addView(image, layoutParams);
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showAlertDialog(activity, image, basic);
			}
		});
		
		EditText editName = CommonView.addEditTextLabel(layout, activity, "姓名", basic.isNull("name") ? null : basic.getString("name"), null, 
				InputType.TYPE_CLASS_TEXT, InputType.TYPE_NULL);
		// The name is a single line capped at 20 characters by the length filter.
		editName.setMaxLines(1);
		editName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});   
		
		String positionName = null;
		// When position_id is absent, 0 is handed to the list label.
		int pId = 0;
		if (!basic.isNull("position_name")) {
			positionName = basic.getString("position_name");
		}
		if (!basic.isNull("position_id")) {
			pId = basic.getInt("position_id");
		}
		TextView position = new TextView(activity);
		CommonView.addTextListLabel(position, layout, activity, "现在职位", positionName, pId);
		
		// getJSONArray throws if basic has no industries key, and that aborts the whole form build
		// through the declared JSONException.
		JSONArray industries = basic.getJSONArray("industries");
		String industryName = null;
		if (industries.length() > 0 && !industries.getJSONObject(0).isNull("industry_name")) {
			industryName = industries.getJSONObject(0).getString("industry_name");
		}
		String[] items = CommonData.getStringsFromBasicData("", "industies", "industry_name", activity);
		
		EditText editDes = CommonView.addEditTextLabel(layout, activity, "个人描述", 
				basic.isNull("description") ? null : basic.getString("description"), null, 
				InputType.TYPE_TEXT_FLAG_MULTI_LINE, 3);
		// The description is capped at 200 characters.
		editDes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});   

		String[] pNames = CommonData.getStringsFromBasicData("", "locations", "location_name", activity);
		String addressName = null;
		if (!basic.isNull("address_name")) {
			addressName = basic.getString("address_name");
		}
		// The residence picker opens on the middle province, and its second column on the middle
		// child of that province; for example, 31 provinces gives index 15, and 11 children gives
		// index 5.
		int provinceFocus = pNames.length / 2;
		String[] pcNames = (String[]) CommonData.getObjectsFromBasicDataExt("locations", "location_name", pNames[provinceFocus], "children", "location_name", activity);
		final String[] provinceNames = pNames;
		int cityFocus = pcNames.length / 2;
		final TextView address = new TextView(activity);
		// The stored address name is kept on the view under the R.id.spinnerProvince key, separate
		// from the plain tag set below.
		address.setTag(R.id.spinnerProvince, addressName);
		OnEventListener[] addressListeners = new OnEventListener[2];
		// Slot 0 reacts to a new first-column selection by reloading the second column with that
		// province's children; slot 1 is left null.
		addressListeners[0] = new OnEventListener() {
			@Override
			public void onSelectItem(View dialog, int preFocus, int curFocus) {
				LogUtil.info(String.format("onSelectItem old: %d, new: %d", preFocus, curFocus));
				String[] pcNames = (String[]) 
						CommonData.getObjectsFromBasicDataExt(
								"locations", 
								"location_name", 
								provinceNames[curFocus], 
								"children", 
								"location_name", 
								activity);
				CommonView.changeSpinnerDialogSubList(dialog, activity, pcNames);
			}
		};
		CommonView.addTextViewLabel(address, layout, activity, "居住地点", addressName, pNames, pcNames, 
				addressListeners, 
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						// Cancelling the dialog is how a choice is taken. The focused items are
						// read from the dialog view stored on the layout's R.id.spinnerDialogView
						// tag, and nothing changes unless a city was chosen.
						String[] contents = CommonView.getSpinnerDialogFocusItem((View)layout.getTag((R.id.spinnerDialogView)));
						if (contents[1] != null) {
							address.setText(contents[1]);
							// The chosen city becomes the text, and the province is stored under
							// R.id.addressSpinnerProvince.
							address.setTag((R.id.addressSpinnerProvince), contents[0]);
						}
					}
				}, 
				new int[]{provinceFocus, cityFocus});	
		// This plain tag is what refreshBasicData searches for; the text is then reset to the
		// stored address, replacing whatever default the label helper showed.
		address.setTag("居住地点");
		address.setText(addressName);

		int focus = 0;
		// Gender is stored 1-based and the radio focus is 0-based, so gender 2 selects the second
		// option; 0 or absent selects the first. refreshBasicData maps the second option back to 2
		// and anything else to 1.
		if (!basic.isNull("gender") && basic.getInt("gender") != 0) {
			focus = basic.getInt("gender") - 1;
		}
		CommonView.addRadioGroupLabel(layout, activity, "性别", focus, 
				new String[]{"男","女"});
		
		// A missing birth defaults to now; otherwise the stored number is read as milliseconds by
		// the Date constructor.
		Date birthTime = new Date();
		if (!basic.isNull("birth")) {
			birthTime = new Date(basic.getLong("birth"));
		}
		CommonView.addDatePickerLabel(layout, activity, "生日", birthTime, false, false);

		focus = 0;
		// Marriage 1, 2 and 3 select the three options in order, and refreshBasicData maps those
		// option texts back to 1, 2 and 3.
		if (!basic.isNull("marriage") && basic.getInt("marriage") != 0) {
			focus = basic.getInt("marriage") - 1;
		}
		CommonView.addRadioGroupLabel(layout, activity, "婚姻状态", focus,
				new String[]{"已婚","未婚","单身"});
		
		// add save button
		final Button save = TahoDataExtra.saveButton(activity, layout);
		// The save listener receives the form layout, the full data object and the button itself.
		save.setOnClickListener(new BasicSaveClickListener(activity,layout,data,save));
		
		// The minimum height is the content area's current height, which is 0 if that view has not
		// been laid out yet.
		root.setMinimumHeight(activity.getWindow().findViewById(android.R.id.content).getHeight());
		return root;
	}
	
	/**
	 * Builds the job-expectation form: company type, yearly salary, work location, desired
	 * position, industry, employment type and travel frequency. Every input is tagged with the
	 * label that refreshExceptWorkData looks up.
	 */
	public static View generateExpectWorkEditView(final Activity activity, JSONObject data) throws JSONException {
		final JSONObject basic = data.getJSONObject("basic");
		RelativeLayout root = new RelativeLayout(activity);
		
		RelativeLayout layout = CommonLayout.newChildLayout(root, activity);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView text = new TextView(activity);
		// Create an ID so that we can get this view later
		text.setId(View.generateViewId());
		text.setText("工作期望");
		text.setTextSize(12);
		text.setTextColor(activity.getResources().getColor(R.color.lightGray));
		text.setGravity(Gravity.CENTER);
		layout.addView(text, layoutParams);

		String companyTypeName = null;
		if (!basic.isNull("company_type_name")) {
			companyTypeName = basic.getString("company_type_name");
		}
		
		// create spinnerList for company type
		String[] items = CommonData.getStringsFromBasicData("", "company_types", "company_type_name", activity);
		final TextView textView = new TextView(activity);
		// The company-type picker opens on the middle item, for example index 4 of 9 items, and
		// writes the chosen first-column item back as the text.
		CommonView.addSpinnerLabel(textView, layout, activity, "公司类型", companyTypeName, items, 
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						String[] contents = CommonView.getSpinnerDialogFocusItem((View)layout.getTag((R.id.spinnerDialogView)));
						if (contents[0] != null) {
							textView.setText(contents[0]);
						}
					}
				}, 
				new int[]{
					items.length / 2, // default selected
					-1
				});
		textView.setTag("公司类型");
		textView.setText(companyTypeName);

		// create spinnerList for  期望年薪
		String[] items_salary = new String[100];
		// Offers 100 salary choices, "0万" through "99万", with the default focus on index 50; a
		// stored pref_salary of 25 is shown as "25万".
		for (int k = 0;k < items_salary.length; k++) {
			items_salary[k] = k + "万";		
		}
		String salary = null;
		if (!basic.isNull("pref_salary")) {
			salary = basic.getInt("pref_salary") + "万";
		}
		final TextView salaryView = new TextView(activity);
		CommonView.addSpinnerLabel(salaryView, layout, activity, "期望年薪", salary, items_salary, 
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						String[] contents = CommonView.getSpinnerDialogFocusItem((View)layout.getTag((R.id.spinnerDialogView)));
						if (contents[0] != null) {
							salaryView.setText(contents[0]);
						}
					}
				}, 
				new int[]{
					items_salary.length / 2, // default selected
					-1
				});
		salaryView.setTag("期望年薪");
		salaryView.setText(salary);		

		// create spinnerList for  工作地点
		String[] pNames = CommonData.getStringsFromBasicData("", "locations", "location_name", activity);
		// Only the first stored location is shown, and getJSONArray throws if basic lacks the
		// locations array.
		JSONArray locations = basic.getJSONArray("locations");
		String location = null;
		if (locations.length() > 0 && !locations.getJSONObject(0).isNull("location_name")) {
			location = locations.getJSONObject(0).getString("location_name");
		}
		int provinceFocus = pNames.length / 2;
		String[] pcNames = (String[]) CommonData.getObjectsFromBasicDataExt("locations", "location_name", pNames[provinceFocus], "children", "location_name", activity);
		final String[] provinceNames = pNames;
		int cityFocus = pcNames.length / 2;
		final TextView address = new TextView(activity);
		OnEventListener[] addressListeners = new OnEventListener[2];
		addressListeners[0] = new OnEventListener() {
			@Override
			public void onSelectItem(View dialog, int preFocus, int curFocus) {
				LogUtil.info(String.format("onSelectItem old: %d, new: %d", preFocus, curFocus));
				String[] pcNames = (String[]) 
						CommonData.getObjectsFromBasicDataExt(
								"locations", 
								"location_name", 
								provinceNames[curFocus], 
								"children", 
								"location_name", 
								activity);
				CommonView.changeSpinnerDialogSubList(dialog, activity, pcNames);
			}
		};
		CommonView.addTextViewLabel(address, layout, activity, "工作地点", location, pNames, pcNames, 
				addressListeners, 
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						String[] contents = CommonView.getSpinnerDialogFocusItem((View)layout.getTag((R.id.spinnerDialogView)));
						if (contents[1] != null) {
							address.setText(contents[1]);
							// Here the province goes under R.id.spinnerProvince, the key that this
							// form uses for the work location.
							address.setTag((R.id.spinnerProvince), contents[0]);
						}
					}
				}, 
				new int[]{provinceFocus, cityFocus});	
		address.setTag("工作地点");
		address.setText(location);

		// add TextViewList for 期望职位
		String position = null;
		String positionParentName = null;
		if (!basic.isNull("positions")) 
		{
			// When positions has entries, the first one supplies the name, which must be present,
			// and the optional parent name.
			if (basic.getJSONArray("positions").length() > 0)
			{
				JSONObject jPosition = basic.getJSONArray("positions").getJSONObject(0);
				position = jPosition.getString("position_name");
				if (!jPosition.isNull("position_parent_name")) {
					positionParentName = jPosition.getString("position_parent_name");
				}
			}
		}
		if (!basic.isNull("positions")) 
		{
			// A positions array that is present but empty is shown as "不限" ("any"); a missing
			// positions key leaves the text null.
			if (basic.getJSONArray("positions").length() == 0)
			{
				position = "不限";
			}
		}
		pNames = CommonData.getStringsFromBasicData("", "positions", "position_name", activity);
		provinceFocus = pNames.length / 2;
		pcNames = (String[]) CommonData.getObjectsFromBasicDataExt("positions", "position_name", pNames[provinceFocus], "children", "position_name", activity);
		final String[] positionNameList = pNames;
		cityFocus = pcNames.length / 2;
		// defaultPosition only seeds the label; the visible text is replaced by the stored
		// position after the label is built.
		String defaultPosition = pNames[provinceFocus];
		// position: 期望职位
		final TextView positionView = new TextView(activity);
		OnEventListener[] positionListeners = new OnEventListener[2];
		positionListeners[0] = new OnEventListener() {
			@Override
			public void onSelectItem(View dialog, int preFocus, int curFocus) {
				LogUtil.info(String.format("onSelectItem old: %d, new: %d", preFocus, curFocus));
				String[] pcNames = (String[]) 
						CommonData.getObjectsFromBasicDataExt(
								"positions", 
								"position_name", 
								positionNameList[curFocus], 
								"children", 
								"position_name", 
								activity);
				CommonView.changeSpinnerDialogSubList(dialog, activity, pcNames);
			}
		};
		CommonView.addTextViewLabel(positionView, layout, activity, "期望职位", defaultPosition, pNames, pcNames, 
				positionListeners, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						String[] contents = CommonView.getSpinnerDialogFocusItem((View)layout.getTag((R.id.spinnerDialogView)));
						// When a child position was chosen, it becomes the text and its parent
						// name is stored on the view; when only a top-level item was chosen, that
						// item becomes the text and the parent tag keeps its earlier value.
						if (contents[1] != null) {
							positionView.setText(contents[1]);
							positionView.setTag((R.id.spinnerPositionParentName), contents[0]);
						} else {
							positionView.setText(contents[0]);
						}
					}
				}, new int[]{provinceFocus, cityFocus});	
		positionView.setTag("期望职位");
		positionView.setText(position);
		// The parent name from the data is stored here, so refreshExceptWorkData can still look up
		// the position if the user never reopens the picker.
		positionView.setTag(R.id.spinnerPositionParentName, positionParentName);
		// create spinnerList for industry
		JSONArray industries = basic.getJSONArray("industries");
		String industryName = null;
		if (industries.length() > 0 && !industries.getJSONObject(0).isNull("industry_name")) {
			industryName = industries.getJSONObject(0).getString("industry_name");
		}
		// An empty industries array is shown as "不限", the same marker that refreshExceptWorkData
		// writes back when no industry matches.
		if (industries.length() == 0) {
			industryName = "不限";
		}
		
		items = CommonData.getStringsFromBasicData("", "industies", "industry_name", activity);
		final TextView textViewIndustry = new TextView(activity);
		CommonView.addSpinnerLabel(textViewIndustry, layout, activity, "期望行业", industryName, items, 
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						String[] contents = CommonView.getSpinnerDialogFocusItem((View)layout.getTag((R.id.spinnerDialogView)));
						if (contents[0] != null) {
							textViewIndustry.setText(contents[0]);
						}
					}
				}, 
				new int[]{
					items.length / 2, // default selected
					-1
				});
		textViewIndustry.setTag("期望行业");
		textViewIndustry.setText(industryName);

		int focus = 0;
		// employee_type 1 to 3 selects the three options in order; refreshExceptWorkData maps the
		// texts back, and any text other than the first two becomes 3.
		if (!basic.isNull("employee_type") && basic.getInt("employee_type") != 0) {
			focus = basic.getInt("employee_type") - 1;
		}
		CommonView.addRadioGroupLabel(layout, activity, "工作类型", focus, 
				new String[]{"全职","兼职","实习"});

		focus = 0;
		// pref_travel_id 1 to 4 selects the four options; the refresh maps them back to 1 to 4, or
		// 0 if no text matches.
		if (!basic.isNull("pref_travel_id") && basic.getInt("pref_travel_id") != 0) {
			focus = basic.getInt("pref_travel_id") - 1;
		}
		CommonView.addRadioGroupLabel(layout, activity, "出差比例", focus, 
				 new String[]{"偶尔","一般","经常","频繁"});

		// add save button
		final Button save = TahoDataExtra.saveButton(activity, layout);
		save.setOnClickListener(new ExceptWorkSaveClickListener(data,layout,save,activity));

		root.setMinimumHeight(activity.getWindow().findViewById(android.R.id.content).getHeight());
		return root;
	}
	
	/**
	 * Builds two tagged containers inside one root, one for work experiences and one for
	 * educations. Each shows its stored entries as read-only rows, followed by an add icon that
	 * always stays the last child. refreshExperiencesAndEducationsData later reads each
	 * RelativeLayout child of the containers as one entry.
	 */
	public static View generateExperiencesAndEducationsEditView(final CommonActivity activity, JSONObject data) throws JSONException {

		RelativeLayout root = new RelativeLayout(activity);
		
		RelativeLayout workLayout = CommonLayout.newChildLayout(root, activity);
		workLayout.setTag("work_experiences");
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView text = new TextView(activity);
		// Create an ID so that we can get this view later
		text.setId(View.generateViewId());
		text.setText("工作经验");
		text.setTextSize(12);
		text.setTextColor(activity.getResources().getColor(R.color.lightGray));
		text.setGravity(Gravity.CENTER);
		workLayout.addView(text, layoutParams);
		
		int work_experience_num = 0;
		// A missing or non-array work_experiences is logged and treated as zero entries, leaving
		// only the header and the add icon.
		try {
			work_experience_num = data.getJSONArray("work_experiences").length();
		} catch (JSONException e) {
			LogUtil.error(Log.getStackTraceString(e));
		}
		for (int k = 0; k < work_experience_num; k++) {
			JSONObject experience = data.getJSONArray("work_experiences").getJSONObject(k);
			CommonView.addExperienceLabel(workLayout, activity, false, experience);
		}

		// Passing null asks for a new add icon; passing the existing one later places that same
		// button again.
		final ImageButton iconAdd = (ImageButton)CommonView.addIconAdd(activity, workLayout, null);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removes the last child, which is the add icon, appends an empty editable row,
				// then adds the icon back so it stays at the end.
				workLayout.removeViewAt(workLayout.getChildCount() - 1);
				try {
					CommonView.addExperienceLabel(workLayout, activity, true, null);
				} catch (JSONException e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
				CommonView.addIconAdd(activity, workLayout, iconAdd);
			}
		};
		iconAdd.setOnClickListener(listener);


		// education
		final RelativeLayout educationLayout = CommonLayout.newChildLayout(root, activity);
		educationLayout.setTag("educations");
		layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		text = new TextView(activity);
		// Create an ID so that we can get this view later
		text.setId(View.generateViewId());
		text.setText("教育");
		text.setTextSize(12);
		text.setTextColor(activity.getResources().getColor(R.color.lightGray));
		text.setGravity(Gravity.CENTER);
		educationLayout.addView(text, layoutParams);
		
		int educations_num = 0;
		try {
			// The same fallback as for work experiences: a missing educations array yields an
			// empty list with only the add icon.
			educations_num = data.getJSONArray("educations").length();
		} catch (JSONException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}

		for (int k = 0; k < educations_num; k++) {
			JSONObject education = data.getJSONArray("educations").getJSONObject(k);
			CommonView.addEducationLabel(educationLayout, activity, false, education);
		}

		final ImageButton iconAdd1 = (ImageButton)CommonView.addIconAdd(activity, educationLayout, null);
		OnClickListener listener1 = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Keeps the education add icon last in the same way as the work list.
				educationLayout.removeViewAt(educationLayout.getChildCount() - 1);
				try {
					CommonView.addEducationLabel(educationLayout, activity, true, null);
				} catch (JSONException e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
				CommonView.addIconAdd(activity, educationLayout, iconAdd1);
			}
		};
		iconAdd1.setOnClickListener(listener1);
		
		// add save button
		final Button save = TahoDataExtra.saveButton(activity, root);
		save.setOnClickListener(new WorkSaveClickListener(activity,root,data,workLayout,educationLayout,save));
		root.setMinimumHeight(activity.getWindow().findViewById(android.R.id.content).getHeight());
		return root;

	}
	
	/**
	 * Builds the language form: the stored languages as read-only rows, then an add icon that
	 * appends editable rows; the container is tagged "languages" for refreshLanguageData.
	 */
	public static View generateLanguageEditView(final Activity activity, JSONObject data) throws JSONException {

		RelativeLayout root = new RelativeLayout(activity);
		
		final RelativeLayout layout = CommonLayout.newChildLayout(root, activity);
		layout.setTag("languages");
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView text = new TextView(activity);
		// Create an ID so that we can get this view later
		text.setId(View.generateViewId());
		text.setText("语言");
		text.setTextSize(12);
		text.setTextColor(activity.getResources().getColor(R.color.lightGray));
		text.setGravity(Gravity.CENTER);
		layout.addView(text, layoutParams);

		int language_num = 0;
		try {
			language_num = data.getJSONArray("languages").length();
		} catch (JSONException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
		
		// A JSONException on any entry is logged and stops the loop, so later languages are not
		// shown.
		for (int k = 0; k < language_num; k++) {
			try {
				JSONObject lan = data.getJSONArray("languages").getJSONObject(k);
				CommonView.addLanguageLabel(layout, activity, false, lan);
			} catch (JSONException e) {
				Log.e(TAG, Log.getStackTraceString(e));
				break;
			}
		}
		final ImageButton iconAdd = (ImageButton)CommonView.addIconAdd(activity, layout, null);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Swaps the trailing add icon for a new editable language row, then puts the same
				// icon back at the end.
				layout.removeViewAt(layout.getChildCount() - 1);
				try {
					CommonView.addLanguageLabel(layout, activity, true, null);
				} catch (JSONException e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
				CommonView.addIconAdd(activity, layout, iconAdd);
			}
		};
		iconAdd.setOnClickListener(listener);

		// add save button
		final Button save = TahoDataExtra.saveButton(activity, root);
		save.setOnClickListener(new LanguageSaveClickListener(activity,layout,data,save));
		root.setMinimumHeight(activity.getWindow().findViewById(android.R.id.content).getHeight());
		return root;
	}
	
	/**
	 * Builds the certificate form with the same row-and-add-icon pattern under a container tagged
	 * "certificates".
	 */
	public static View generateCertificateEditView(final Activity activity, JSONObject data) {
		RelativeLayout root = new RelativeLayout(activity);
		
		final RelativeLayout layout = CommonLayout.newChildLayout(root, activity);
		layout.setTag("certificates");
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView text = new TextView(activity);
		// Create an ID so that we can get this view later
		text.setId(View.generateViewId());
		text.setText("证书");
		text.setTextSize(12);
		text.setTextColor(activity.getResources().getColor(R.color.lightGray));
		text.setGravity(Gravity.CENTER);
		layout.addView(text, layoutParams);

		int cer_num = 0;
		try {
			cer_num = data.getJSONArray("certificates").length();
		} catch (JSONException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}

		// The first bad entry ends the loop, leaving the certificates after it out of the form.
		for (int k = 0; k < cer_num; k++) {
			try {
				JSONObject cer = data.getJSONArray("certificates").getJSONObject(k);
				CommonView.addCertificateLabel(layout, activity, false, cer);
			} catch (JSONException e) {
				Log.e(TAG, Log.getStackTraceString(e));
				break;
			}
		}
		final ImageButton iconAdd = (ImageButton)CommonView.addIconAdd(activity, layout, null);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				layout.removeViewAt(layout.getChildCount() - 1);
				try {
					CommonView.addCertificateLabel(layout, activity, true, null);
				} catch (JSONException e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
				CommonView.addIconAdd(activity, layout, iconAdd);
			}
		};
		iconAdd.setOnClickListener(listener);

		// add save button
		final Button save = TahoDataExtra.saveButton(activity, root);
		save.setOnClickListener(new CertificateSaveClickListener(activity,layout,data,save));
		root.setMinimumHeight(activity.getWindow().findViewById(android.R.id.content).getHeight());
		return root;
	}
	
	/**
	 * Builds the skill form with the same pattern under a container tagged "skills".
	 */
	public static View generateSkillsEditView(final Activity activity, JSONObject data) {
		RelativeLayout root = new RelativeLayout(activity);
		
		final RelativeLayout layout = CommonLayout.newChildLayout(root, activity);
		layout.setTag("skills");
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView text = new TextView(activity);
		// Create an ID so that we can get this view later
		text.setId(View.generateViewId());
		text.setText("技能");
		text.setTextSize(12);
		text.setTextColor(activity.getResources().getColor(R.color.lightGray));
		text.setGravity(Gravity.CENTER);
		layout.addView(text, layoutParams);

		int skill_num = 0;
		try {
			skill_num = data.getJSONArray("skills").length();
		} catch (JSONException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}

		// A JSONException on any skill is logged and stops the listing at that entry.
		for (int k = 0; k < skill_num; k++) {
			try {
				JSONObject skill = data.getJSONArray("skills").getJSONObject(k);
				CommonView.addSkillLabel(layout, activity, false, skill);
			} catch (JSONException e) {
				Log.e(TAG, Log.getStackTraceString(e));
				break;
			}
		}
		final ImageButton iconAdd = (ImageButton)CommonView.addIconAdd(activity, layout, null);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				layout.removeViewAt(layout.getChildCount() - 1);
				try {
					CommonView.addSkillLabel(layout, activity, true, null);
				} catch (JSONException e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
				CommonView.addIconAdd(activity, layout, iconAdd);
			}
		};
		iconAdd.setOnClickListener(listener);

		// add save button
		final Button save = TahoDataExtra.saveButton(activity, root);
		save.setOnClickListener(new SkillSaveClickListener(activity,layout,data,save));
		root.setMinimumHeight(activity.getWindow().findViewById(android.R.id.content).getHeight());
		return root;
	}
	
	/**
	 * Shows up to four recent viewers as a row of avatars above a row of their names, placed under
	 * a header line; nothing is added when the history is empty. Tapping an avatar opens that
	 * user's profile.
	 */
	public static void showViewHistory(RelativeLayout layout, JSONObject data, final CommonActivity activity, 
			boolean hasEditIcon) throws JSONException {
		JSONArray historys = data.getJSONArray("view_history");
		int MAX_NUM = 4;
		LinearLayout imageLayout = new LinearLayout(activity);
		imageLayout.setId(View.generateViewId());
		imageLayout.setOrientation(LinearLayout.HORIZONTAL);
		imageLayout.setGravity(Gravity.CENTER);
		LinearLayout nameLayout = new LinearLayout(activity);
		nameLayout.setId(View.generateViewId());
		nameLayout.setOrientation(LinearLayout.HORIZONTAL);
		nameLayout.setGravity(Gravity.CENTER);
		int num = historys.length();
		// Only the first MAX_NUM entries in array order are shown; for example, 7 viewers shows 4.
		if (num > MAX_NUM) {
			num = MAX_NUM;
		}
		// The header and both rows are added only when at least one viewer exists, and each row is
		// placed below the previous view by its generated id.
		if (num > 0) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			text.setText("他们查看过你的Taho");
			text.setTextColor(activity
					.getResources().getColor(R.color.lightGray));
			text.setGravity(Gravity.CENTER);
			layout.addView(text, layoutParams);
			
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, text.getId());
			layout.addView(imageLayout, layoutParams);
			
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, imageLayout.getId());
			layout.addView(nameLayout, layoutParams);

		}
		
		for (int k = 0; k < num; k++) {
			JSONObject people = historys.getJSONObject(k);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity
					.getResources().getDimensionPixelSize(R.dimen.item_icon_width),
					activity
					.getResources().getDimensionPixelSize(R.dimen.item_icon_height));
			layoutParams.setMargins(
					activity
							.getResources().getDimensionPixelSize(
									R.dimen.activity_horizontal_item_margin),
					activity
							.getResources().getDimensionPixelSize(
									R.dimen.activity_vertical_item_margin),
					activity
							.getResources().getDimensionPixelSize(
									R.dimen.activity_horizontal_item_margin),
					activity
							.getResources().getDimensionPixelSize(
									R.dimen.activity_vertical_item_margin));			

			ImageView image = new ImageView(activity);
			image.setId(View.generateViewId());
			// The avatar is fetched only when the avatar string is present and not empty.
			if (!people.isNull("avatar") && !people.getString("avatar").isEmpty()) {
				String url = people.getString("avatar");
				HttpTaho.avatorGet(null, url, image, null);
			}
			// Every avatar gets the default portrait as its background, whether or not an avatar
			// URL was present.
			image.setBackgroundResource(R.drawable.icon_portrait);
			imageLayout.addView(image, layoutParams);

			// getString throws if personal_user_id is missing; the value is captured so each click
			// listener opens its own user.
			final String userId = people.getString("personal_user_id"); 
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonActivity.startOtherTaho(activity, userId);						
				}
			});
			
			layoutParams = new LinearLayout.LayoutParams(activity
					.getResources().getDimensionPixelSize(R.dimen.item_icon_width),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(
					activity
							.getResources().getDimensionPixelSize(
									R.dimen.activity_horizontal_item_margin),
					activity
							.getResources().getDimensionPixelSize(
									R.dimen.activity_vertical_item_margin),
					activity
							.getResources().getDimensionPixelSize(
									R.dimen.activity_horizontal_item_margin),
					activity
							.getResources().getDimensionPixelSize(
									R.dimen.activity_vertical_item_margin));			
			TextView name = new TextView(activity);
			// Create an ID so that we can get this view later
			name.setId(View.generateViewId());
			
			name.setText(people.getString("name"));
			name.setTextColor(activity
					.getResources().getColor(R.color.lightGray));
			name.setGravity(Gravity.CENTER);
			nameLayout.addView(name, layoutParams);
		}

	}

	/**
	 * Copies the personal-info form back into data.basic in place. A non-null editLayout is used
	 * directly; otherwise the form is found at child 0 of child 0 of layout. Each field is found
	 * by its label tag, so a renamed label in generateBasicEditView breaks the lookup here.
	 */
	static void refreshBasicData(CommonActivity activity, RelativeLayout layout, JSONObject data, RelativeLayout editLayout) 
			throws JSONException {
		RelativeLayout rl;
		JSONObject basic = data.getJSONObject("basic");
		
		if (editLayout == null) {
			rl = (RelativeLayout) ((RelativeLayout) layout.getChildAt(0)).getChildAt(0);
		} else {
			rl = editLayout;
		}

		basic.put("name", ((EditText) rl.findViewWithTag("姓名")).getText().toString());
						
		TextView p = (TextView)rl.findViewWithTag("现在职位");
		String positionName = p.getText().toString();
		// TextView text is never null, so the real test is the R.id.basicDataId tag: the position
		// is updated only when an id was stored on the view.
		if (positionName != null && p.getTag(R.id.basicDataId) != null) {
			int positionId = Integer.valueOf(p.getTag(R.id.basicDataId).toString());
			basic.put("position_name", positionName);
			basic.put("position_id", positionId);			
		}		

		basic.put("description", ((EditText) rl.findViewWithTag("个人描述")).getText().toString());

		// An empty locations array gets one empty object appended before the address is handled.
		if (basic.getJSONArray("locations").length() == 0) {
			basic.getJSONArray("locations").put(new JSONObject());
		}
		TextView l = (TextView)rl.findViewWithTag("居住地点");
		String locationName = l.getText().toString();
		JSONObject one = null;
		if (locationName != null) {
			one = CommonData.getJsonObjectFromBasicDataSubMenu("locations", "children", "location_name", locationName, activity);
		}
		// The address is updated only when the lookup returns an entry whose location_name equals
		// the displayed text exactly; otherwise the previous address_id and address_name stay.
		if (one != null && locationName.equals(one.getString("location_name"))) {
			int locationId = one.getInt("location_id");
			basic.put("address_id", locationId);
			basic.put("address_name", locationName);			
		}

		// The checked button is found by its id inside the form; the option text "女" saves gender
		// 2, and any other text saves 1.
		int buttonId = ((RadioGroup) rl.findViewWithTag("性别")).getCheckedRadioButtonId();
		String buttonText = ((RadioButton) rl.findViewById(buttonId)).getText().toString();
		basic.put("gender", "女".equals(buttonText) ? 2 : 1);
		
		final String yearText = ((TextView)rl.findViewWithTag("生日")).getText().toString();
		// An empty birthday text leaves the stored birth unchanged.
		if (yearText != null && yearText.length() > 0) {
			basic.put("birth", CommonData.getLongDateFromString(yearText));
		}
		
		buttonId = ((RadioGroup) rl.findViewWithTag("婚姻状态")).getCheckedRadioButtonId();
		buttonText = ((RadioButton) rl.findViewById(buttonId)).getText().toString();
		int marriageId;
		// The three marriage texts map to 1, 2 and 3, and any unmatched text falls through to 3.
		if ("已婚".equals(buttonText)) {
			marriageId = 1;
		} else if ("未婚".equals(buttonText)) {
			marriageId = 2;
		} else {
			marriageId = 3;
		}
		basic.put("marriage", marriageId);
	}
	
	/**
	 * Copies the job-expectation form back into data.basic; every basic-data lookup here goes
	 * through the static activity field.
	 */
	static void refreshExceptWorkData(RelativeLayout layout, JSONObject data, RelativeLayout editLayout) 
			throws JSONException {
		RelativeLayout rl;
		JSONObject basic = data.getJSONObject("basic");
		if (editLayout == null) {
			rl = (RelativeLayout) ((RelativeLayout) layout.getChildAt(0)).getChildAt(0);
		} else {
			rl = editLayout;
		}
		
		String salary = ((TextView)rl.findViewWithTag("期望年薪")).getText().toString();
		// An empty salary text leaves pref_salary unchanged; otherwise a value such as "25万" is
		// converted by GuideActivity.getSalary.
		if (salary != null && !salary.isEmpty()) {
			basic.put("pref_salary", GuideActivity.getSalary(salary));
		}
		
		int buttonId = ((RadioGroup) rl.findViewWithTag("工作类型")).getCheckedRadioButtonId();
		String buttonText = ((RadioButton) rl.findViewById(buttonId)).getText().toString();
		int employee_type;
		if ("全职".equals(buttonText)) {
			employee_type = 1;
		} else if ("兼职".equals(buttonText)) {
			employee_type = 2;
		} else {
			employee_type = 3;
		}
		basic.put("employee_type", employee_type);
		
		buttonId = ((RadioGroup) rl.findViewWithTag("出差比例")).getCheckedRadioButtonId();
		buttonText = ((RadioButton) rl.findViewById(buttonId)).getText().toString();
		// Starts at 0, so a text matching none of the four options is saved as 0.
		int travel = 0;
		if ("偶尔".equals(buttonText)) {
			travel = 1;
		} else if ("一般".equals(buttonText)) {
			travel = 2;
		} else if ("经常".equals(buttonText)) {
			travel = 3;
		} else if ("频繁".equals(buttonText)) {
			travel = 4;
		}
		basic.put("pref_travel_id", travel);

		// Ensures that locations[0] exists before the location fields are written into it.
		if (basic.getJSONArray("locations").length() == 0) {
			basic.getJSONArray("locations").put(new JSONObject());
		}
		TextView l = (TextView)rl.findViewWithTag("工作地点");
		String locationName = l.getText().toString();
		JSONObject one = null;
		if (locationName != null) {
			one = CommonData.getJsonObjectFromBasicDataSubMenu("locations", "children", "location_name", locationName, activity);
		}
		// Only an exact name match writes the work location; otherwise locations[0] keeps its old
		// values or stays empty.
		if (one != null && locationName.equals(one.getString("location_name"))) {
			int locationId = one.getInt("location_id");
			basic.getJSONArray("locations").getJSONObject(0).put("location_id", locationId);
			basic.getJSONArray("locations").getJSONObject(0).put("location_name", locationName);		
		}		

		// Ensures that positions[0] exists before either branch below writes into it.
		if (basic.getJSONArray("positions").length() == 0) {
			basic.getJSONArray("positions").put(new JSONObject());
		}
		TextView p = (TextView)rl.findViewWithTag("期望职位");
		String positionName = p.getText().toString();
		String positionType = null;
		// For "不限", positionType stays null, the lookup is skipped, and the else branch saves the
		// "any" record with ids 0. A missing parent tag leads to the same result.
		if (!positionName.equals("不限")) {
			positionType = (String)p.getTag(R.id.spinnerPositionParentName);
		}
		JSONObject obj = null;
		if (positionName != null && positionType != null) {
			// The lookup uses both the position name and the parent name, so the same name under
			// two parents resolves to the child of the chosen parent.
			obj = CommonData.getJsonObjectFromBasicDataSubMenuExt("positions", "children", "position_name", positionName, positionType, activity);
		}
		if (obj != null) {
			basic.getJSONArray("positions").getJSONObject(0).put("position_id", obj.getInt("position_id"));
			basic.getJSONArray("positions").getJSONObject(0).put("position_parent_name", positionType);
			basic.getJSONArray("positions").getJSONObject(0).put("position_name", positionName);	
		} else {
			basic.getJSONArray("positions").getJSONObject(0).put("position_parent_id", 0);
			// With org.json, putting a null value removes the key, so position_parent_name is
			// deleted rather than set to null.
			basic.getJSONArray("positions").getJSONObject(0).put("position_parent_name", null);
			basic.getJSONArray("positions").getJSONObject(0).put("position_id", 0);
			basic.getJSONArray("positions").getJSONObject(0).put("position_name", "不限");		
		}

		String selectName = ((TextView) rl.findViewWithTag("期望行业")).getText().toString();
		// The industry id is found by its displayed name; no match saves "不限" and removes
		// industry_id through the null put.
		Object industryObject = CommonData.getObjectValueFromBasicDataByValue("industry_id", "industies", "industry_name", selectName, activity);
		if (basic.getJSONArray("industries").length() == 0) {
			basic.getJSONArray("industries").put(new JSONObject());
		}
		if (industryObject != null) {
			int id = Integer.valueOf(industryObject.toString());
			JSONObject industry = basic.getJSONArray("industries").getJSONObject(0);
			industry.put("industry_id", id);
			industry.put("industry_name", selectName);			
		} else {
			JSONObject industry = basic.getJSONArray("industries").getJSONObject(0);
			industry.put("industry_name", "不限");
			industry.put("industry_id", null);	
		}

		String selectTypeName = ((TextView) rl.findViewWithTag("公司类型")).getText().toString();
		// The company type is written only for non-empty text that resolves to an id, and that id
		// is saved as pref_company_type; otherwise the previous values stay.
		if (selectTypeName != null && selectTypeName.length() > 0) {
			Object objectType = CommonData.getObjectValueFromBasicDataByValue("company_type_id", "company_types", "company_type_name", selectTypeName, activity);
			if (objectType != null) {
				int id = Integer.valueOf(objectType.toString());
				basic.put("pref_company_type", id);
				basic.put("company_type_name", selectTypeName);			
			}
		}
	}
	
	/**
	 * Replaces data.languages with a new array built from the RelativeLayout children of the
	 * languages container, in display order. Both the language name and the level name must exist
	 * in the basic data, because each lookup result is converted straight to an int.
	 */
	static void refreshLanguageData(RelativeLayout layout, JSONObject data, RelativeLayout editLayout) 
			throws JSONException {

		RelativeLayout rLanguages ;
		if (editLayout == null) {
			rLanguages = (RelativeLayout) layout.findViewWithTag("languages");
		} else {
			rLanguages = editLayout;
		}

		JSONArray lans = new JSONArray();
		// The new array is stored before it is filled, so an exception partway through leaves data
		// holding only the languages read so far.
		data.put("languages", lans);
		// reload data from layout
		int newCount = 0;
		for (int k = 0; k < rLanguages.getChildCount(); k++) {
			View v = rLanguages.getChildAt(k);
			if (v instanceof RelativeLayout) {
				RelativeLayout item = (RelativeLayout) v;
				JSONObject newLan = new JSONObject();
				String lanName = ((TextView) item.findViewWithTag("语言")).getText().toString();
				
				int id = Integer.valueOf(
						CommonData.getObjectValueFromBasicDataByValue("language_id", "languages", "language_name",lanName, activity).toString());
				newLan.put("language_id", id);
				newLan.put("language_name", lanName);

				String lanLevel = ((TextView) item.findViewWithTag("流利性")).getText().toString();
				int levelId = Integer.valueOf(
						CommonData.getObjectValueFromBasicDataByValue("language_level_id", "language_levels", "language_level_name",lanLevel, activity).toString());
				newLan.put("language_level_id", levelId);
				newLan.put("language_level_name", lanLevel);
				if (newLan != null) {
					// Writing at a running index that starts at 0 appends entries in order with no
					// gaps.
					lans.put(newCount++, newLan);
				}
			}
		}
	}

	/**
	 * Rebuilds data.work_experiences and then data.educations from their form containers,
	 * replacing both arrays. Rows without a company name or university name are skipped. Times are
	 * saved in seconds, and end_time 0 marks an entry that is still ongoing.
	 */
	static void refreshExperiencesAndEducationsData(RelativeLayout layout, JSONObject data, RelativeLayout workLayout, RelativeLayout educationLayout) 
			throws JSONException {

		RelativeLayout rWorks ;
		if (workLayout == null) {
			rWorks = (RelativeLayout) layout.findViewWithTag("work_experiences");
		} else {
			rWorks = workLayout;
		}
		JSONArray works = new JSONArray();
		data.put("work_experiences", works);
		// reload data from layout
		int newWorksCount = 0;
		for (int k = 0; k < rWorks.getChildCount(); k++) {
			View v = rWorks.getChildAt(k);
			if (v instanceof RelativeLayout) {
				RelativeLayout item = (RelativeLayout) v;

				String company_name = ((EditText)item.findViewWithTag("公司名称")).getText().toString();
				String industry_name = ((TextView) item.findViewWithTag("行业类型")).getText().toString();
				// A row with an empty company name is skipped, so an added but unfilled row saves
				// nothing.
				if (company_name == null || company_name.length() == 0) {
					continue;
				}
				JSONObject newWork = new JSONObject();
				// add new work experience
				newWork.put("company_name", company_name);
				// Industry is optional; when its text is present, the name must resolve to an id,
				// because the lookup result is converted to an int.
				if (industry_name != null && industry_name.length() > 0) {
					newWork.put("industry_name", industry_name);
					int industry_id = Integer.valueOf(CommonData.getObjectValueFromBasicDataByValue("industry_id", "industies", "industry_name", industry_name, activity).toString());
					newWork.put("industry_id",industry_id);
				}

				TextView p = (TextView)item.findViewWithTag("工作职位");
				String positionName = p.getText().toString();
				// The position is saved only when the list label stored an id on the view under
				// R.id.basicDataId.
				if (positionName != null && p.getTag(R.id.basicDataId) != null) {
					int positionId = Integer.valueOf(p.getTag(R.id.basicDataId).toString());
					newWork.put("position_name", positionName);
					newWork.put("position_id", positionId);	
					
				}		
				
				String start_time = ((TextView) item.findViewWithTag("开始时间")).getText().toString();
				if (newWork != null && start_time != null) {
					// The date text is converted to milliseconds and divided by 1000; for example,
					// 1,400,000,000,000 ms becomes 1,400,000,000.
					newWork.put("start_time", CommonData.getLongDateFromString(start_time) / 1000);
				}
				
				int end_time = 0;
				CheckBox check = (CheckBox) item.findViewWithTag("至今");
				// end_time stays 0 when the "至今" box is checked; when the box is unchecked or
				// absent, the end date text is converted to seconds and cast to int.
				if (check == null || !check.isChecked()) {
					String end_time_str = ((TextView) item.findViewWithTag("结束时间")).getText().toString();
					end_time = (int) (CommonData.getLongDateFromString(end_time_str) / 1000);
				}
				newWork.put("end_time", end_time);

				if (newWork != null) {
					works.put(newWorksCount++, newWork);
				}
			}
		}

		RelativeLayout rEdus ;
		if (educationLayout == null) {
			rEdus = (RelativeLayout) layout.findViewWithTag("educations");
		} else {
			rEdus = educationLayout;
		}
		JSONArray edus = new JSONArray();
		data.put("educations", edus);
		// reload data from layout
		int newEdusCount = 0;
		for (int k = 0; k < rEdus.getChildCount(); k++) {
			View v = rEdus.getChildAt(k);
			if (v instanceof RelativeLayout) {
				RelativeLayout item = (RelativeLayout) v;
				
				String university_name = ((EditText)item.findViewWithTag("大学")).getText().toString();
				// entries without a university name are skipped
				if (university_name == null || university_name.length() == 0) {
					continue;
				}
				JSONObject newEdu = new JSONObject();
				newEdu.put("university_name", university_name);
				// A university name that is not in the basic data saves university_id 0 instead of
				// failing.
				Object obj = CommonData.getObjectValueFromBasicDataByValue("university_id", "university", "university_name", university_name, activity);
				if (obj != null) {
					int id = Integer.valueOf(obj.toString());
					newEdu.put("university_id", id);
				} else {
					newEdu.put("university_id", 0);
				}

				String educationLevel = ((TextView) item.findViewWithTag("学历")).getText().toString();
				if (newEdu != null && educationLevel != null) {
					// Level indexes 0 to 4 save edu_level_id 1 to 5; higher indexes save
					// pref_edu_level_id shifted down by 5, so index 6 gives 2; a negative index
					// saves no level.
					int index = PermanentData.getEducationLevelItemIndex(educationLevel);
					if (index >= 0) {
						if (index <= 4) {
							newEdu.put("edu_level_id", index + 1);
							newEdu.put("education_level_name", educationLevel);
						} else {
							newEdu.put("pref_edu_level_id", index + 1 - 5);
							newEdu.put("pref_edu_level_name", educationLevel);
						}
					}
				}
				
				// The major is saved as a one-element majors array; major_id is added only when
				// the name is found in the majors menu.
				JSONObject major = new JSONObject();
				TextView p = (TextView)item.findViewWithTag("专业");
				String majorName = p.getText().toString();
				if (majorName != null) {
					JSONObject menu = CommonData.getJsonObjectFromBasicDataAndSubMenu("majors", "children", "major_name", majorName, activity);
					major.put("major_name", majorName);	
					if (menu != null) {
						major.put("major_id", menu.getInt("major_id"));	
					}					
					JSONArray majors = new JSONArray();
					majors.put(major);
					newEdu.put("majors", majors);
				}

				String start_time = ((TextView) item.findViewWithTag("开始时间")).getText().toString();
				if (newEdu != null && start_time != null) {
					newEdu.put("start_time", CommonData.getLongDateFromString(start_time) / 1000);
				}
				// The end time follows the same rule as for work experiences: 0 when the ongoing
				// box is checked, otherwise the end date in seconds.
				int end_time = 0;
				CheckBox check = (CheckBox) item.findViewWithTag("至今");
				if (check == null || !check.isChecked()) {
					String end_time_str = ((TextView) item.findViewWithTag("结束时间")).getText().toString();
					end_time = (int) (CommonData.getLongDateFromString(end_time_str) / 1000);
				}
				newEdu.put("end_time", end_time);

				if (newEdu != null) {
					edus.put(newEdusCount++, newEdu);
				}
			}
		}
	}
	
	/**
	 * Rebuilds data.skills from the rows of the skills container in display order; the name is
	 * always kept, and skill_id is added only when the name is found.
	 */
	static void refreshSkillData(RelativeLayout layout, JSONObject data, RelativeLayout editLayout) 
			throws JSONException {

		RelativeLayout rSkills ;
		if (editLayout == null) {
			rSkills = (RelativeLayout) layout.findViewWithTag("skills");
		} else {
			rSkills = editLayout;
		}

		JSONArray skills = new JSONArray();
		data.put("skills", skills);
		// reload data from layout
		int newCount = 0;
		for (int k = 0; k < rSkills.getChildCount(); k++) {
			View v = rSkills.getChildAt(k);
			if (v instanceof RelativeLayout) {
				RelativeLayout item = (RelativeLayout) v;
				JSONObject newSkill = new JSONObject();
				String skillName = ((TextView) item.findViewWithTag("技能")).getText().toString();
				Object obj = CommonData.getObjectValueFromBasicDataByValue("skill_id", "skills", "skill_name", skillName, activity);
				newSkill.put("skill_name", skillName);
				if (obj != null) {
					int id = Integer.valueOf(obj.toString());
					newSkill.put("skill_id", id);
				}
				if (newSkill != null) {
					skills.put(newCount++, newSkill);
				}
			}
		}
	}
	
	/**
	 * Rebuilds data.certificates from the rows of the certificates container. Each name is
	 * searched in the children of the certificate menu for both its own id and its parent id, and
	 * both lookups must succeed because their results are converted to int.
	 */
	static void refreshCertificateData(RelativeLayout layout, JSONObject data, RelativeLayout editLayout) 
			throws JSONException {

		RelativeLayout rCers ;
		if (editLayout == null) {
			rCers = (RelativeLayout) layout.findViewWithTag("certificates");
		} else {
			rCers = editLayout;
		}

		JSONArray cers = new JSONArray();
		data.put("certificates", cers);
		// reload data from layout
		int newCount = 0;
		for (int k = 0; k < rCers.getChildCount(); k++) {
			View v = rCers.getChildAt(k);
			if (v instanceof RelativeLayout) {
				RelativeLayout item = (RelativeLayout) v;
				JSONObject newCer = new JSONObject();
				TextView tv = (TextView) item.findViewWithTag("证书");
				String cerName = tv.getText().toString();

				int id = Integer.valueOf(CommonData.getObjectValueFromBasicDataByValueExt("certificate_id", "certificates", "children", "certificate_name", cerName,
						activity).toString());
				int parentId = Integer.valueOf(CommonData.getObjectValueFromBasicDataByValueExt("certificate_parent_id", "certificates", "children", "certificate_name", cerName,
						activity).toString());
				newCer.put("certificate_parent_id", parentId);
				newCer.put("certificate_id", id);
				newCer.put("certificate_name", cerName);
				if (newCer != null) {
					cers.put(newCount++, newCer);
				}
			}
		}
	}
}
