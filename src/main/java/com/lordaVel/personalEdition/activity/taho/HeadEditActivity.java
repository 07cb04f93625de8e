/*
 * Shows a profile-editing screen filled from the "basic" object inside the JSON passed in the
 * "data" intent extra, and sends the edited values back to the server. initView fills each row and
 * gives its value TextView a tag. Taps on a row open a dialog, popup or image picker that updates
 * that TextView, or for the avatar, basic itself. On the finish menu item, refreshBasicDataNew
 * finds those TextViews by tag and copies their text into basic. HttpTaho.basicSave then posts the
 * whole data object. Because basic is the object nested in data, writes to basic are part of what
 * gets saved.
 */
package com.lordaVel.personalEdition.activity.taho;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.MainFragment;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.activity.GuidenNewActivity;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.data.TahoDataExtra;
import com.lordaVel.personalEdition.file.CommonFile;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.BasicSingleDialog;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.CustomProgress;
import com.lordaVel.personalEdition.view.Image;

import java.io.InputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadEditActivity extends CommonActivity implements OnClickListener {
	/**
	 * data is the full payload that gets posted on save; basic is its nested "basic" object,
	 * edited in place by the avatar picker and by refreshBasicDataNew.
	 */
	JSONObject data ,basic;
	/**
	 * Value TextViews for each row; the tag set on each in initView is the key refreshBasicDataNew
	 * uses to read it back.
	 */
	TextView  nameDetail,countGender,countBirthday,contentMarry;
	TextView contentPosition,contentLocation,contentDescribe;
	TextView contentIndustry,countMi;
	View root,industryPresent;
	NetworkImageView image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_head_edit);
		root = findViewById(R.id.root);
			try {
				// Without the extra, or when it fails to parse, data and basic stay null.
				if (getIntent().getStringExtra("data") != null) {
					data = new JSONObject(getIntent().getStringExtra("data"));
					if (!data.isNull("basic")) {
						basic = data.getJSONObject("basic");
						LogUtil.info("basic==========="+basic);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		setActionBar("编辑个人信息");
		// Must run after basic is parsed, because every row is filled from it.
		initView();
	}

	public void  initView(){
		// Defaults to the current time, so the date picker has a start date when no birth value is
		// stored.
		Date birthTime = new Date();
		View avatar = findViewById(R.id.avatar); 
		View name = findViewById(R.id.name); 
		View gender = findViewById(R.id.gender);
		View birthday = findViewById(R.id.birthday);
		View marry = findViewById(R.id.marry);
		View location = findViewById(R.id.location);
		View mi = findViewById(R.id.mi);
		View describe = findViewById(R.id.describe);
		View positionPresent = findViewById(R.id.positionPresent);
		
		// The mi and birthday rows get no click listener; the birthday row is driven by the date
		// picker attached at the end of this method.
		avatar.setOnClickListener(this);
		name.setOnClickListener(this);
		gender.setOnClickListener(this);
		marry.setOnClickListener(this);
		positionPresent.setOnClickListener(this);
		describe.setOnClickListener(this);
		location.setOnClickListener(this);
		try {
			
			image = (NetworkImageView) avatar.findViewById(R.id.image);
			image.setTag("avatar_data");
			// No stored avatar shows the default portrait; otherwise the Base64 text is decoded to
			// bytes, then to a Bitmap, and drawn as a circle.
			if(basic.isNull("avatar_data")){
				image.setBackgroundResource(R.drawable.icon_portrait);
			}else {
				Bitmap bitmap = CommonFile.Bytes2Bitmap(Base64.decode((String)basic.get("avatar_data"), Base64.DEFAULT));
				if (bitmap != null) {
						image.setBackground(new BitmapDrawable(Image.getCircleImage(bitmap)));
				}
			}
			nameDetail = (TextView) name.findViewById(R.id.textTwo);
			if( !basic.isNull("name") && basic.get("name")!=null ){
				nameDetail.setText((String) basic.get("name"));
			} 
			nameDetail.setTag("姓名");
			
			TextView titleMi = (TextView)mi.findViewById(R.id.textOne);
			countMi = (TextView) mi.findViewById(R.id.textTwo);
			View vv = mi.findViewById(R.id.arrow);
			// The rice row only displays a count, so its arrow is hidden.
			vv.setVisibility(View.INVISIBLE);
			titleMi.setText("拥有米粒");
			if( !basic.isNull("rice") && basic.get("rice")!=null ){
				  
				countMi.setText((Integer) basic.get("rice")+"");
			} 
			TextView titleGender = (TextView)gender.findViewById(R.id.textOne);
			countGender = (TextView) gender.findViewById(R.id.textTwo);
			countGender.setTag("性别");
			titleGender.setText("性别");
			if( !basic.isNull("gender") && basic.get("gender")!=null ){
				// Only code 2 shows the female label; any other value shows the male one.
				// refreshBasicDataNew maps back the same way, 女 to 2 and anything else to 1.
				Integer gendertemp = (Integer) basic.get("gender");
				if(gendertemp.intValue() == 2){
					countGender.setText("女");
				}else{
					countGender.setText("男");
				}
			} 
			TextView titleBirthday = (TextView)birthday.findViewById(R.id.textOne);
			countBirthday = (TextView) birthday.findViewById(R.id.textTwo);
			titleBirthday.setText("出生日期");

			if( !basic.isNull("birth")){
				Long timetemp = basic.getLong("birth");
				birthTime =   new Date(timetemp);
				// Date.getYear counts from 1900 and getMonth from 0, so a birth time in 5 March
				// 1990 has year 90 and month 2, and is shown as "1990/3/5".
				countBirthday.setText(birthTime.getYear()+1900 +"/"+ (birthTime.getMonth()+1) + "/"+birthTime.getDate());
			} 
			TextView titlePosition = (TextView) positionPresent.findViewById(R.id.textOne);
			contentPosition = (TextView) positionPresent.findViewById(R.id.textTwo);
			contentPosition.setTag("现在职位");
			titlePosition.setText("现在职位");
			if( !basic.isNull("position_name") && basic.get("position_name")!=null ){
				contentPosition.setText((String) basic.get("position_name"));
			} 
			
			TextView titleMarry = (TextView)marry.findViewById(R.id.textOne);
			contentMarry = (TextView) marry.findViewById(R.id.textTwo);
			contentMarry.setTag("婚姻状态");
			titleMarry.setText("婚姻状况");

			if( !basic.isNull("marriage") && basic.get("marriage")!=null ){
				Integer marrytemp = (Integer) basic.get("marriage");
				// Codes 1, 2 and 3 each get a label; any other code leaves the row blank, which
				// refreshBasicDataNew then saves as 3.
				if(marrytemp.intValue() == 1){
					contentMarry.setText("已婚");
				}else if(marrytemp.intValue() == 2){
					contentMarry.setText("未婚");
				}else if(marrytemp.intValue() == 3){
					contentMarry.setText("单身");
				}
			} 
			TextView titleLocation = (TextView)location.findViewById(R.id.textOne); 
			contentLocation = (TextView) location.findViewById(R.id.textTwo);
			contentLocation.setTag("居住地点");
			titleLocation.setText("居住地址");

			if( !basic.isNull("address_name") && basic.get("address_name")!=null ){
				contentLocation.setText((String)basic.get("address_name"));
			} 
			
			TextView titleDescribe = (TextView)describe.findViewById(R.id.textOne); 
			contentDescribe = (TextView) describe.findViewById(R.id.textTwo);
			contentDescribe.setTag("个人描述");
			titleDescribe.setText("个人描述");
			if( !basic.isNull("description") && basic.get("description")!=null ){
				contentDescribe.setText((String)basic.get("description"));
			}
			
			countBirthday.setTag("生日"); 
			// Seeds the picker with the stored birth date, or with now when none is stored, and
			// passes countBirthday as the field it works with.
			CommonView.addDatePicker(birthday ,  countBirthday, this, birthTime, false);  

		} catch (JSONException e) { 
			// A JSON error ends filling at that row; rows after it keep their layout defaults.
			return ;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {   
			case R.id.avatar:
				showAlertDialog(this,image,basic);
				break;
			case R.id.name: 
				startNameEdit(this, nameDetail,basic); 
				break; 
			case R.id.describe: 
				startDescribeEdit(this, contentDescribe,basic); 
				break;
			case R.id.gender:
				String[] genders = getResources().getStringArray(R.array.gender_groups);
				// Offers the gender_groups strings and passes countGender, whose text is what
				// refreshBasicDataNew later turns into a gender code.
				new BasicSingleDialog(this,genders[0],genders,countGender).show();
				break;  
			case R.id.positionPresent:
				// The "position" popup gets contentPosition; on save its text is looked up in the
				// positions data to find position_id.
				GuidenNewActivity.showPop("position", this, contentPosition, null, root, "现在职位");
				break;
			case R.id.marry:
				String[] marriages = getResources().getStringArray(R.array.marriage_groups);
				new BasicSingleDialog(this,marriages[0],marriages,contentMarry).show();
				break;
			case R.id.location:
				GuidenNewActivity.showPop("location", this, contentLocation, null, root, "居住地点");
				break;
			default:
				break;
		}
	}

	/**
	 * Static so it can be used from other activities, but the pick helpers are called with the
	 * activity cast to CommonActivity, so callers must pass one.
	 */
	public static void showAlertDialog(final Activity activity,final View image, final JSONObject basic) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_headedit, null);
		builder.setView(layout);
		final AlertDialog dialog = builder.create();
		dialog.show();
		LinearLayout fromXC = (LinearLayout) layout.findViewById(R.id.from_xiangce);
		LinearLayout fromXJ = (LinearLayout) layout.findViewById(R.id.from_xiangji);

		fromXJ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View p1) {
				// The chooser is closed before the picker starts.
				dialog.cancel();
				LogUtil.info("PositiveButton onClick");
				pickImageFromCamera((CommonActivity) activity,
						new iPick() {
							private Bitmap bitmap = null; 
							@Override
							public void get(String path, InputStream is, Bitmap b) {
								LogUtil.info("path: " + path);
								// A picked image is cropped to a circle first; without one,
								// nothing below runs.
								if(b!=null){
									bitmap = Image.getCircleImage(b);
								} 
								// No picture at all leaves the avatar as it was.
								if(bitmap == null){
									return;
								}
								try {
									// Flags the avatar as changed and stores a fixed file name and
									// the Base64 of the bitmap bytes in basic, so the next save
									// posts the new image.
									basic.put("avator_is_changeds", 1);
									basic.put("filename", "carema.jpg");  
									final byte[] bytes = CommonFile.Bitmap2Bytes(bitmap); 
									LogUtil.info("bytes length: " + bytes.length);
									basic.put("avatar_data", Base64.encodeToString(bytes, Base64.DEFAULT));
								} catch (Exception e2) {
									LogUtil.error(Log.getStackTraceString(e2));
								}

								BitmapDrawable d = new BitmapDrawable(bitmap);
								image.setBackground(d);  
								// The same drawable also updates the avatar on the settings
								// fragment, so the change shows there before the save.
								MainFragment.setSettingFragmentAvator(d);  
							}
						});
			}

		});

		fromXC.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View p1) {
				dialog.cancel();
				LogUtil.info("NegativeButton onClick");
				pickImageFromGallery((CommonActivity) activity,
						new iPick() {

							@Override
							public void get(String path, InputStream is, Bitmap b) {
								LogUtil.info("path: " + path);
								Bitmap bitmap = null;
								// Unlike the camera branch, a missing bitmap shows an error dialog
								// here.
								if(b!=null){
									bitmap = Image.getCircleImage(b);
								} else {
									// The avatar is left as it was.
									CommonView.addAlertDialog(activity, "文件错误");
									return;
								}
								BitmapDrawable d = new BitmapDrawable(bitmap);
								image.setBackground(d); 
								MainFragment.setSettingFragmentAvator(d);
								try {
									basic.put("avator_is_changeds", 1);
									// The file name here comes from the gallery path, where the
									// camera branch uses a fixed one.
									basic.put("filename",CommonFile.getFileName(path));
									final byte[] bytes = CommonFile.Bitmap2Bytes(bitmap);
									LogUtil.info("bytes length: " + bytes.length);
									basic.put("avatar_data", Base64.encodeToString(bytes, Base64.DEFAULT));
								} catch (Exception e2) {

									LogUtil.error(Log.getStackTraceString(e2));
								}

							}

						});
			}

		});
	}

 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true when validation fails, marking the item as handled without calling the
		// superclass.
		boolean b = true;
		LogUtil.info("onOptionsItemSelected: "+ item.getItemId() ); 
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.menu_finish:
				try {
					// refreshBasicDataNew and the request run only when the row check passes.
					if ( TahoDataExtra.BasicViewCheckValidateNew(this, root) ){
						// Writes the row texts into basic; since basic is nested in data, the post
						// below carries them.
						refreshBasicDataNew(this,data,root);
						LogUtil.info("refreshBasicDataNew" + data);
						final Dialog pop = CustomProgress.show(HeadEditActivity.this, "", false, null);  
						// The result comes back in the callback, which closes the progress dialog
						// before checking the response.
						HttpTaho.basicSave(data, HeadEditActivity.this, new HttpUtil.CallBack() {
								@Override
								public void execute(Object[] obj, Object o) {
									pop.cancel();
									JSONObject j = (JSONObject) o;
									 
									HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity(j);
									// On OK, a success message is shown with 750L and a dismiss
									// listener that finishes the activity; any other status shows
									// a failure message and the screen stays open.
									if( HttpUtil.RESPONSE_ENTITY_STATUS.OK == status ){
										DialogInterface.OnDismissListener cl= new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialog) {
												HeadEditActivity.this.finish();
											}
										};
										CommonView.addAlertDialog(HeadEditActivity.this, "保存成功",cl,750L);
									}else{
										CommonView.addAlertDialog(HeadEditActivity.this, "保存失败");
									}
								};
							});  
						b = super.onOptionsItemSelected(item);
					} 
				} catch (JSONException e) { 
					e.printStackTrace();
					b = super.onOptionsItemSelected(item);
				}  
				break;
			default:
				b = super.onOptionsItemSelected(item);
		} 
		return b;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.finish_menu, menu);
		return true; 
	}
	/**
	 * Reads each tagged TextView under rl and writes its text into data's "basic" object, turning
	 * display texts into ids and codes where the server stores them.
	 */
	private static void refreshBasicDataNew(
			CommonActivity activity,
			JSONObject data, View rl) throws JSONException {

		JSONObject basic = null;
		if (!data.isNull("basic")) {
			basic = data.getJSONObject("basic");
		}
		// Finds the field by the same tag string set in initView; changing the tag in one place
		// and not the other breaks this lookup.
		LogUtil.info("姓名:" + ((TextView)rl.findViewWithTag("姓名")).getText().toString());
		basic.put("name", ((TextView)rl.findViewWithTag("姓名")).getText().toString());
		String positionName = ((TextView) rl.findViewWithTag("现在职位"))
				.getText().toString();
		if (positionName != null) {
			JSONObject jo = CommonData.getObjectByChildValueFourthLevel(
					"positions", "position_name", positionName, activity);
			// A position name with no match in the positions data is saved with id 0.
			int id = 0;
			if (jo != null && !jo.isNull("id")) {
				id = jo.getInt("id");
			}
			basic.put("position_name",positionName);
			basic.put("position_id",id);
		}
		basic.put("description", ((TextView)rl.findViewWithTag("个人描述")).getText().toString());
		JSONObject jsonObject = null;
		String location = ((TextView)rl.findViewWithTag("居住地点")).getText().toString();
		if (location != null) {
			jsonObject = CommonData.getJsonObjectFromBasicDataSubMenu(
					"locations", "children", "location_name", location,
					activity);
		}
		// The address is changed only when the location name matches an entry with a location_id;
		// otherwise the earlier address_id and address_name stay.
		if (jsonObject != null && !jsonObject.isNull("location_id")) {
			int id = jsonObject.getInt("location_id");
			basic.put("address_id",id);
			basic.put("address_name", location);
		}
		String ge = ((TextView)rl.findViewWithTag("性别")).getText().toString();
		if( ge != null ){
			// Any text other than 女, including an empty row, is saved as 1.
			basic.put("gender", "女".equals(ge)?2:1);
		}
		String year = ((TextView)rl.findViewWithTag("生日")).getText().toString(); 
		// An empty birthday row keeps the earlier birth value.
		if(year!=null  && year.length()>0){
			basic.put("birth", CommonData.getLongDateFromString(year));
		}
	
		String marry = ((TextView)rl.findViewWithTag("婚姻状态")).getText().toString();
		// 已婚 maps to 1 and 未婚 to 2; every other text, including an empty row, maps to 3.
		int mId ;
		if( "已婚".equals(marry) ){
			mId	= 1;
		}else if("未婚".equals(marry)){
			mId = 2;
		}else{
			mId = 3;
		}
		basic.put("marriage", mId ); 
		 
	}
	
}
