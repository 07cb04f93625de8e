/*
 * Static helpers that build this app's form screens at runtime. They cover dialogs (alerts, a
 * loading spinner, one- or two-column scroll-spinner pickers), labeled input rows appended to a
 * RelativeLayout, repeatable item blocks for work, education, language, certificate and skill
 * entries, and a stack of sliding fragment views. Row helpers anchor each new label BELOW the
 * layout's current last child and align the field to that label, so call order fixes the on-screen
 * order. Spinner pickers pass state through view tags: the clicked view stores the dialog root
 * under R.id.spinnerDialogView, and cancel listeners read the focused items back through
 * getSpinnerDialogFocusItem. entryFragment and exitFragment share the static fragmentStack and the
 * fragmentAni flag.
 */
package com.lordaVel.personalEdition.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.widget.CommonLayout;
import com.lordaVel.personalEdition.widget.ScrollSpinner;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonView {
	
	/**
	 * Callback for timer; run is invoked once, on the frame whose animated value reaches 100.
	 */
	public interface OnTimerUp{
		public void run();
	}
	
	/**
	 * Runs a callback after roughly delay plus the animator's default 300 ms duration. It animates
	 * an int from 0 to 100 and reacts only to the final value, so no Handler is needed. A null
	 * listener still runs the animation but calls nothing.
	 */
	public static void timer(long delay, OnTimerUp timeUpListener){
		ValueAnimator anim=ValueAnimator.ofInt(0,100);
		anim.setStartDelay(delay);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
			@Override
			public void onAnimationUpdate(
					ValueAnimator animation) {
				// Intermediate frames give values between 0 and 100. Only the end value 100
				// triggers the callback, so it fires once per animation.
				int frameValue=(int)animation.getAnimatedValue();
				if(100==frameValue){
					LogUtil.info("onAnimationUpdate End");
					if(timeUpListener!=null){
						timeUpListener.run();
					}
				}
			}
		});
		anim.start();
	}

	
	/**
	 * Shows a custom-layout alert whose R.id.content text holds message. The dialog closes itself
	 * only when dismissListener is non-null and during is positive. In that case it is made
	 * non-cancelable, so the timer's dismiss is the way it closes, and that dismiss fires
	 * dismissListener. Otherwise the dialog stays cancelable, and listener is called when the user
	 * cancels it.
	 */
	public static void addAlertDialog(Activity activity,CharSequence message
			,DialogInterface.OnCancelListener listener,DialogInterface.OnDismissListener dismissListener,long during){
		AlertDialog.Builder build=new  AlertDialog.Builder(activity);
		RelativeLayout alertView=(RelativeLayout)activity.getLayoutInflater().inflate(R.layout.my_dialog, null);
		build.setView(alertView);
		TextView text=(TextView)alertView.findViewById(R.id.content);
		text.setText(message);
		final AlertDialog dialog= build.create();
		// The cancel listener is attached after show(). A cancel can only come from a later user
		// action, so none is missed.
		dialog.show();
		
		dialog.setOnCancelListener(listener);
		
		// Both conditions must hold. A listener with during 0, or a positive during with no
		// listener, gives a normal cancelable dialog with no auto-dismiss.
		if(null!=dismissListener&&0<during){
			dialog.setCancelable(false);
			dialog.setOnDismissListener(dismissListener);
			timer(during, new CommonView.OnTimerUp(){
				public void run() {
					// Dismissing the dialog, not cancelling it, is what triggers the dismiss
					// listener set just above.
					dialog.dismiss();
				}
				
			});
		}
	}
	
	/**
	 * Plain cancelable alert with no listeners and no auto-dismiss.
	 */
	public static void addAlertDialog(Activity activity,CharSequence message){
		addAlertDialog(activity,message
				,null,null,0);
	}
	
	/**
	 * Auto-dismissing alert: closes after about during ms and then calls dismissListener. Nothing
	 * is notified on cancel, and it cannot be cancelled while auto-dismiss is active.
	 */
	public static void addAlertDialog(Activity activity,CharSequence message,DialogInterface.OnDismissListener dismissListener,long during){
		addAlertDialog(activity, message, null, dismissListener, during);
	}
	
	/**
	 * Cancelable alert that reports a user cancel to listener and never auto-dismisses.
	 */
	public static void addAlertDialog(Activity activity,CharSequence message
			,DialogInterface.OnCancelListener listener){
		addAlertDialog(activity, message, listener, null, 0);
	}
	
	/**
	 * Same flow as the auto-dismiss alert above, but it also fills the R.id.title view with
	 * titleText. No cancel listener is attached, so a cancellable instance (no dismiss timer)
	 * reports nothing when cancelled.
	 */
	public static void addAlertDialogSaveRice(Activity activity,CharSequence content
		,String titleText,DialogInterface.OnDismissListener dismissListener,long during){
		AlertDialog.Builder build=new  AlertDialog.Builder(activity);
		RelativeLayout alertView=(RelativeLayout)activity.getLayoutInflater().inflate(R.layout.my_dialog, null);
		build.setView(alertView);
		TextView text=(TextView)alertView.findViewById(R.id.content);
		text.setText(content);
		
		TextView title=(TextView)alertView.findViewById(R.id.title);
		title.setText(titleText);
		
		final AlertDialog dialog= build.create();
		dialog.show();
		if(null!=dismissListener&&0<during){
			dialog.setCancelable(false);
			dialog.setOnDismissListener(dismissListener);
			timer(during, new CommonView.OnTimerUp(){
				public void run() {
					dialog.dismiss();
				}
				
			});
		}
	}
	
	/**
	 * Two-button confirmation dialog with the custom content view. Each button passes its own
	 * click listener; a null listener still dismisses the dialog on click, as AlertDialog.Builder
	 * does.
	 */
	public static void addAlertDialogWithConfirm(Activity activity,CharSequence content,String positiveText
			,DialogInterface.OnClickListener listener,String negativeText,DialogInterface.OnClickListener cancelListener){
		AlertDialog.Builder build=new  AlertDialog.Builder(activity);
		RelativeLayout alertView=(RelativeLayout)activity.getLayoutInflater().inflate(R.layout.my_dialog, null);
		build.setView(alertView);
		TextView text=(TextView)alertView.findViewById(R.id.content);
		text.setText(content);
		
		build.setPositiveButton(positiveText, listener);
		
		build.setNegativeButton(negativeText, cancelListener);
		
		final AlertDialog dialog= build.create();
		dialog.show();
	}
	
	/**
	 * Builds a dialog from the my_items_dialog layout and adds a title strip to it
	 * programmatically.
	 */
	public static void addAlertDialogWithItems(Activity activity,CharSequence titleContent,CharSequence[] items
			,DialogInterface.OnClickListener listener,DialogInterface.OnClickListener cancelListener){
		AlertDialog.Builder build=new  AlertDialog.Builder(activity);
		RelativeLayout alertView=(RelativeLayout)activity.getLayoutInflater().inflate(R.layout.my_items_dialog, null);
		build.setView(alertView);
		
		// The title strip spans the full width, with padding on the start, top and bottom but none
		// at the end.
		TextView title=new TextView(activity);
		title.setBackgroundResource(R.color.orangeNoTransparent);
		int padding=activity.getResources().getDimensionPixelSize(R.dimen.item_dialog_text_padding);
		title.setPadding(padding, padding, 0, padding);
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		alertView.addView(title,param);
		
		if(null!=items){
			int length=items.length;
		}
		
		
		final AlertDialog dialog= build.create();
		dialog.show();
	}
	
	/**
	 * Creates a non-cancelable, indeterminate spinner dialog. It is shown only when the activity
	 * reports a network connection, but it is returned either way, so the caller must keep the
	 * reference and dismiss it.
	 */
	public static ProgressDialog addLoadingProgressDialog(CommonActivity activity,CharSequence message){
		
		ProgressDialog p=new ProgressDialog(activity);
		p.setIndeterminate(false);
		p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		p.setCancelable(false);
		p.setMessage(message);
		
		if(activity.isNetworkConnected(activity)){
			p.show();
		}
		
		return p;
		
	}
	
	/**
	 * With parent null, the lists are shown in a new dialog sized to 80% of the width and 55% of
	 * the height of the first child of android.R.id.content. That view must already be laid out,
	 * or both sizes are 0. With parent given, the lists are inflated into parent and `width` is
	 * used instead; `height` is not read. listener must have at least one element; listener[1] is
	 * read only when secondContents is non-null.
	 */
	public static ScrollSpinner[] addSpinnerDialog(ViewGroup parent,Activity activity,String title
			,int listWidthPercent
			,String[] firstContents,String[] secondContents
			,ScrollSpinner.OnEventListener[] listener,int width,int height
			,DialogInterface.OnCancelListener onCancel){
		// The same two-level layout serves both modes. In dialog mode it becomes the window's
		// content; otherwise it is added into parent.
		View popRoot=activity.getLayoutInflater().inflate(R.layout.spinner_two_level, null);
		int popWidth;
		if(null==parent){
			AlertDialog.Builder dialogBuild=new  AlertDialog.Builder(activity);
			View root=((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
			// Sizes come from the current root view. For a 1080x1920 root the window is 864x1056.
			popWidth=(int)(root.getWidth()*0.8);
			int popHeight=(int)(root.getHeight()*0.55);
			
			if(null!=title){
				dialogBuild.setTitle(title);
			}
			
			dialogBuild.setOnCancelListener(onCancel);
			
			AlertDialog dialog= dialogBuild.create();
			dialog.show();
			// setLayout and setContentView come after show(), once the dialog window exists, so
			// the fixed size and custom content replace the builder's default layout.
			dialog.getWindow().setLayout(popWidth, popHeight);
			dialog.getWindow().setContentView(popRoot, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
					, RelativeLayout.LayoutParams.MATCH_PARENT));
		}else{
			parent.addView(popRoot, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
					, RelativeLayout.LayoutParams.MATCH_PARENT));
			popWidth=width;
		}
		
		ScrollSpinner firstScroll=(ScrollSpinner)popRoot.findViewById(R.id.spinnerScroll_0);
		// Each spinner keeps its listener and a reference to the shared root, which later appears
		// as spinners[0].popRoot for callers to store in a tag.
		firstScroll.eventListener=listener[0];
		firstScroll.popRoot=popRoot;
		LinearLayout.LayoutParams firstLa=(LinearLayout.LayoutParams)firstScroll.getLayoutParams();
		// The first column gets listWidthPercent of the width and the second gets the rest. With
		// popWidth 800 and 45 percent, they are 360 and 440 px; with 100 percent the second column
		// is 0 px wide.
		firstLa.width=listWidthPercent*popWidth/100;
		
		LinearLayout firstList=(LinearLayout)popRoot.findViewById(R.id.spinnerList_0);
		if(null!=firstContents){
			for(int i=0;i<firstContents.length;i++){
				// Every entry becomes a one-line centered TextView. getSpinnerDialogFocusItem
				// later reads the text back by child index, so child order must match the array
				// order.
				TextView text=new TextView(activity);
				text.setMaxLines(1);
				text.setGravity(Gravity.CENTER);
				text.setText(firstContents[i]);
				text.setTextSize(12);
				text.setTextColor(activity.getResources().getColor(R.color.lightGray));
				text.setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_scroll_text_padding)
						,0,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_scroll_text_padding));
				firstList.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
						, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}
		
		ScrollSpinner secondScroll=(ScrollSpinner)popRoot.findViewById(R.id.spinnerScroll_1);
		secondScroll.popRoot=popRoot;
		LinearLayout.LayoutParams secondLa=(LinearLayout.LayoutParams)secondScroll.getLayoutParams();
		// Integer arithmetic can lose a pixel. With popWidth 801 and 45 percent, 360 plus 440 is
		// one short of 801.
		secondLa.width=(100-listWidthPercent)*popWidth/100;
		LinearLayout secondList=(LinearLayout)popRoot.findViewById(R.id.spinnerList_1);
		if(null!=secondContents){
			// listener[1] is read only inside this branch, so a one-element listener array is
			// enough for single-column pickers.
			secondScroll.eventListener=listener[1];
			for(int i=0;i<secondContents.length;i++){
				TextView text=new TextView(activity);
				text.setMaxLines(1);
				text.setGravity(Gravity.CENTER);
				text.setText(secondContents[i]);
				text.setTextSize(12);
				text.setTextColor(activity.getResources().getColor(R.color.lightGray));
				text.setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_scroll_text_padding)
						,0,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_scroll_text_padding));
				secondList.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
						, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}
		return new ScrollSpinner[]{firstScroll,secondScroll};
	}
	
	/**
	 * Replaces the second column's entries, for example after the first column's selection
	 * changes. It flags the first spinner with subListInChange, clears the second list and refills
	 * it. When contents is null, the list is left empty and the second spinner's initFocus is not
	 * changed.
	 */
	public static void changeSpinnerDialogSubList(View popRoot,Activity activity,String[] contents){
		ScrollSpinner firstScroll=(ScrollSpinner)popRoot.findViewById(R.id.spinnerScroll_0);
		ScrollSpinner secondScroll=(ScrollSpinner)popRoot.findViewById(R.id.spinnerScroll_1);
		firstScroll.subListInChange=true;
		LinearLayout secondList=(LinearLayout)popRoot.findViewById(R.id.spinnerList_1);
		secondList.removeAllViews();
		
		if(null!=contents){
			for(int i=0;i<contents.length;i++){
				TextView text=new TextView(activity);
				text.setMaxLines(1);
				text.setGravity(Gravity.CENTER);
				text.setText(contents[i]);
				text.setTextSize(12);
				text.setTextColor(activity.getResources().getColor(R.color.lightGray));
				text.setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_scroll_text_padding)
						,0,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_scroll_text_padding));
				secondList.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
						, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			// The new focus is the middle entry: 5 entries give index 2, 4 give index 2, and 1
			// gives index 0.
			secondScroll.initFocus=contents.length/2;
		}
	}
	
	/**
	 * Returns the focused text of each column as {first, second}. An entry is null when its list
	 * is missing or empty, which is how callers tell that a single-column picker has no second
	 * value.
	 */
	public static String[] getSpinnerDialogFocusItem(View popRoot){
		ScrollSpinner firstScroll=(ScrollSpinner)popRoot.findViewById(R.id.spinnerScroll_0);
		ScrollSpinner secondScroll=(ScrollSpinner)popRoot.findViewById(R.id.spinnerScroll_1);
		LinearLayout firstList=(LinearLayout)popRoot.findViewById(R.id.spinnerList_0);
		LinearLayout secondList=(LinearLayout)popRoot.findViewById(R.id.spinnerList_1);
		String firstItem=null,secondItem=null;
		if(firstList!=null&&firstList.getChildCount()>0){
			// itemFocus is used directly as the child index, so it must lie in 0..childCount-1 for
			// the cast and getText to succeed.
			firstItem=((TextView)firstList.getChildAt(firstScroll.itemFocus)).getText().toString();
		}
		if(secondList!=null&&secondList.getChildCount()>0){
			secondItem=((TextView)secondList.getChildAt(secondScroll.itemFocus)).getText().toString();
		}
		return new String[]{firstItem,secondItem};
	}
	
	/**
	 * Adds a centered horizontal row holding a gray title and an orange percent value, with a
	 * bottom margin. The row carries no position rule, so it sits at the top of the
	 * RelativeLayout.
	 */
	public static void addComparedLayoutTitle(Activity activity,RelativeLayout layout,String title,String percent){
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
		LinearLayout linear=new LinearLayout(activity);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		// The row and both texts get generated ids so later rows can reference them with BELOW or
		// ALIGN rules.
		linear.setId(View.generateViewId());
		linear.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams  params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
				, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(linear, layoutParams);
		TextView text=new TextView(activity);
		TextView percentText=new TextView(activity);
		text.setId(View.generateViewId());
		percentText.setId(View.generateViewId());
		text.setText(title);
		percentText.setText(percent);
		text.setTextColor(activity.getResources().getColor(R.color.lightGray));
		percentText.setTextColor(activity.getResources().getColor(R.color.highOrange));
		linear.addView(text, params);
		linear.addView(percentText, params);
	}
	
	/**
	 * Adds an info icon at the top-right and a hidden explanatory text below it. Clicking the icon
	 * runs flipit, which swaps between the layout's other content and this text. The text depends
	 * on which fixed title string is passed; any other title leaves the text empty.
	 */
	public static void addLayoutTip(Activity activity,RelativeLayout layout,String title){
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.item_edit_icon_width)
				,activity.getResources().getDimensionPixelSize(R.dimen.item_edit_icon_height));
		
		RelativeLayout.LayoutParams textParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		ImageView image=new ImageView(activity);
		image.setId(View.generateViewId());
		image.setBackgroundResource(R.drawable.icon_information);
		
		layoutParams.setMargins(0, 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The icon is added before the text. flipit relies on this pair being the layout's last
		// two children when it leaves them out of the toggle.
		layout.addView(image, layoutParams);
		
		TextView text=new TextView(activity);
		layout.addView(text, textParams);
		// The BELOW rule is added after addView. It still applies because the layout keeps this
		// same params object and reads its rules on the next layout pass.
		textParams.addRule(RelativeLayout.BELOW, image.getId());
		text.setTextColor(activity.getResources().getColor(R.color.lightGray));
		if(title.equals("EQ")){
			text.setText("\u60c5\u5546\u53cd\u5e94\u7684\u662f\u4eba\u4eec\u5728\u5de5\u4f5c\u73af\u5883\u4e2d\u4e0e\u4eba\u505a\u51fa\u60c5\u7eea\u4e92\u52a8\u5e76\u4fdd\u6301\u826f\u597d\u5173\u7cfb\u7684\u80fd\u529b\uff0c\u5305\u62ec\u60c5\u7eea\u8bc6\u522b\u3001\u60c5\u7eea\u63a7\u5236\u3001\u540c\u7406\u5fc3\u7b49\u3002\u9ad8\u60c5\u5546\u7684\u4eba\u66f4\u9002\u5408\u4ece\u4e8b\u60c5\u7eea\u52b3\u52a8\u578b\u5de5\u4f5c\u6216\u5728\u56e2\u961f\u4e2d\u626e\u6f14\u9886\u5bfc\u7684\u89d2\u8272\u3002");
		}else if(title.equals("IQ")){
			text.setText("\u667a\u5546\u662f\u4eba\u4eec\u8ba4\u8bc6\u5ba2\u89c2\u4e8b\u7269\u5e76\u8fd0\u7528\u4e0d\u540c\u77e5\u8bc6\u89e3\u51b3\u5b9e\u9645\u95ee\u9898\u7684\u80fd\u529b\uff0c\u56e0\u6b64\u5e38\u88ab\u7528\u4e8e\u9884\u6d4b\u504f\u8111\u529b\u52b3\u52a8\u5c97\u4f4d\u7684\u5de5\u4f5c\u7ee9\u6548\u3002");
		}else if(title.equals("动机")){
			text.setText("\u52a8\u673a\u63cf\u8ff0\u4e86\u6fc0\u53d1\u5458\u5de5\u6c42\u804c\u884c\u4e3a\u548c\u9ad8\u7ee9\u6548\u8868\u73b0\u7684\u9a71\u52a8\u56e0\u5b50\u3002\u5982\u679c\u8fd9\u4e9b\u9a71\u52a8\u56e0\u5b50\u88ab\u7ec4\u7ec7\u6ee1\u8db3\u5219\u4f1a\u4fc3\u4f7f\u5458\u5de5\u957f\u671f\u5e76\u4e3b\u52a8\u5904\u4e8e\u9ad8\u7ee9\u6548\u72b6\u6001\u3002\u76f8\u53cd\u5982\u957f\u671f\u672a\u88ab\u6ee1\u8db3\u5219\u6613\u5bfc\u81f4\u4eba\u5458\u6d41\u5931\u3002");
		}else if(title.equals("思维倾向")){
			text.setText("\u601d\u7ef4\u503e\u5411\u53cd\u5e94\u4e86\u4eba\u4eec\u5728\u63a5\u6536\uff0c\u52a0\u5de5\uff0c\u63a8\u7406\u548c\u5224\u65ad\u7b49\u8fc7\u7a0b\u4e2d\u56fa\u6709\u7684\u503e\u5411\u3002\u4e0d\u540c\u7684\u601d\u7ef4\u503e\u5411\u4f1a\u5f71\u54cd\u5458\u5de5\u5904\u7406\u6bcf\u4e00\u4ef6\u4e8b\u60c5\u7684\u51b3\u5b9a\u3002");
		}else if(title.equals("价值观")){
			text.setText("\u4ef7\u503c\u89c2\u662f\u4eba\u4eec\u8ba4\u8bc6\u4e8b\u7269\u3001\u8fa9\u5b9a\u662f\u975e\u7684\u4e00\u79cd\u601d\u7ef4\u6216\u4ef7\u503c\u53d6\u5411\u3002\u5339\u914d\u7684\u4ef7\u503c\u89c2\u4f1a\u4f7f\u5458\u5de5\u66f4\u5bb9\u6613\u878d\u5165\u7ec4\u7ec7/\u56e2\u961f\uff1b\u5dee\u5f02\u8f83\u5927\u7684\u4ef7\u503c\u89c2\u5bb9\u6613\u5bfc\u81f4\u7406\u5ff5\u548c\u89c2\u70b9\u4e0a\u7684\u51b2\u7a81\uff0c\u8fdb\u800c\u5f71\u54cd\u5458\u5de5\u7a33\u5b9a\u6027\u3002");
		}else if(title.equals("行为模式")){
			text.setText("\u884c\u4e3a\u6a21\u5f0f\u662f\u4eba\u4eec\u5728\u5de5\u4f5c\u573a\u5408\u4e2d\u626e\u6f14\u7684\u89d2\u8272\u548c\u5de5\u4f5c\u65b9\u5f0f\u7684\u503e\u5411\u6027\u3002\u5b83\u4f1a\u51b3\u5b9a\u4eba\u4eec\u505a\u51fa\u51b3\u5b9a\u540e\u4ee5\u4ec0\u4e48\u6837\u7684\u65b9\u5f0f\u548c\u89d2\u8272\u6765\u6267\u884c\u3002");
		}
		
		// The tip starts hidden. The false tag is the toggle state that flipit reads to decide
		// which side to show next.
		text.setVisibility(View.INVISIBLE);
		
		text.setTag(false);
		
		image.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				flipit(activity,layout,text);
			}
			
		});
	}
	
	/**
	 * Fades the whole layout out over 300 ms. At the end of the fade it toggles visibility, then
	 * starts the fade-in. The tag on text records which side is showing, so repeated clicks
	 * alternate.
	 */
	private static void flipit(Activity activity,RelativeLayout layout ,TextView text) {
		// First create the animations
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(layout,
				"alpha", 0f, 1f);
		fadeIn.setDuration(300);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		
		// The child count is taken once, when the flip starts. Children added later are not
		// covered by the loops in the end callback.
		final int len=layout.getChildCount();
		
		fadeIn.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator anim) {
			}
		});
		
		// fade out, toggle between the tip text and the other children, then fade back in
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(layout,
				"alpha", 1f, 0f);
		fadeOut.setDuration(300);
		fadeOut.setInterpolator(new DecelerateInterpolator());
		fadeOut.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator anim) {
				// The tag is stored as a Boolean and read back through its string form. A tag of
				// false means the tip is hidden, so this branch reveals it.
				if(!Boolean.valueOf(text.getTag().toString())){
					// len-2 leaves out the last two children; as added by addLayoutTip, these are
					// the icon and the tip text. The icon therefore stays visible and clickable in
					// both states.
					for(int i=0;i<len-2;i++){
						layout.getChildAt(i).setVisibility(View.INVISIBLE);
					}
					text.setVisibility(View.VISIBLE);
					text.setTag(true);
				}else{
					text.setVisibility(View.INVISIBLE);
					for(int i=0;i<len-2;i++){
						layout.getChildAt(i).setVisibility(View.VISIBLE);
					}
					text.setTag(false);
				}
				// Fading back in only after the swap keeps the content change hidden while alpha
				// is 0.
				fadeIn.start();
			}
		});

		fadeOut.start();

	}
	
	/**
	 * Adds a centered gray title spanning the width, with a bottom margin. Like
	 * addComparedLayoutTitle, it sets no position rule and so sits at the layout's top.
	 */
	public static void addLayoutTitle(Activity activity,RelativeLayout layout,String title){
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView text=new TextView(activity);
		text.setId(View.generateViewId());
		text.setGravity(Gravity.CENTER);
		text.setText(title);
		text.setTextColor(activity.getResources().getColor(R.color.lightGray));
		layoutParams.setMargins(0, 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
		layout.addView(text, layoutParams);
	}
	
	/**
	 * Adds centered gray text below the current last child. In an empty layout it gets no rules
	 * and is placed at the top-left.
	 */
	public static void addLayoutContent(Activity activity,RelativeLayout layout,String content){
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView text=new TextView(activity);
		text.setId(View.generateViewId());
		text.setGravity(Gravity.CENTER);
		text.setText(content);
		text.setTextColor(activity.getResources().getColor(R.color.lightGray));
		// The same dimension is used for both the end and bottom margins.
		layoutParams.setMargins(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin)
				, activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
		if(0<layout.getChildCount()){
			layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount()-1).getId());
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		layout.addView(text, layoutParams);
	}
	
	/**
	 * Appends a labeled edit row and returns the EditText. The label goes below the previous last
	 * child at the left. The field is aligned to the label's top and stretches to the right
	 * margin. When addContent is non-null, a short unit text sits at the right, and the field's
	 * end margin makes room for it.
	 */
	public static EditText addEditTextLabel(RelativeLayout layout,Activity activity,String textLabel
		,String textContent,String addContent,int inputType,int minLine) throws JSONException{
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView text=new TextView(activity);
		text.setId(View.generateViewId());
		// Only this one fixed label is forced onto a single line; other labels may wrap.
		if(textLabel.equals("姓名")){
			text.setSingleLine();
		}
		text.setText(textLabel);
		text.setTextSize(15);
		text.setGravity(Gravity.CENTER);
		
		layoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_left)
				,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top), 0
				,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_bottom));
		if(0<layout.getChildCount()){
			layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount()-1).getId());
		}
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addView(text, layoutParams);
		
		EditText editText=new EditText(activity);
		RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		editText.setId(View.generateViewId());
		editText.setText(textContent);
		// The tag holds the label text, so the field can be identified by its label.
		editText.setTag(textLabel);
		editText.setGravity(Gravity.LEFT);
		editText.setBackgroundResource(R.drawable.shape_fillet_edit);
		editText.setInputType(inputType);
		editText.setSingleLine(false);
		editText.setTextSize(15);
		// minLine 0 or less leaves the default minimum line count.
		if(minLine>0){
			editText.setMinLines(minLine);
		}
		// The label was added just before, so the count is at least 1 here and the last child is
		// that label. The field therefore shares the label's top edge.
		if(0<layout.getChildCount()){
			layoutParams1.setMarginStart(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_start));
			layoutParams1.addRule(RelativeLayout.ALIGN_TOP, layout.getChildAt(layout.getChildCount()-1).getId());
			if(addContent==null){
				layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams1.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_end));
			}else{
				layoutParams1.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_end_with_addContent));
			}
		}
		layout.addView(editText, layoutParams1);
		
		if(addContent!=null){
			RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
					, RelativeLayout.LayoutParams.WRAP_CONTENT);
			TextView text1=new TextView(activity);
			text1.setId(View.generateViewId());
			text1.setText(addContent);
			text1.setGravity(Gravity.CENTER);
			if(0<layout.getChildCount()){
				layoutParams2.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top)
						,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_end),0);
				// After the label and field are added, count-3 is the last view of the previous
				// row. Example: with 2 earlier views, the label is index 2, the field index 3, and
				// count-3 is index 1. In an empty layout the count is 2, so no BELOW rule is set
				// and the unit text sits at the top.
				if(3<=layout.getChildCount()){
					layoutParams2.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount()-3).getId());
				}
				layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			layout.addView(text1, layoutParams2);
		}
		return editText;
	}
	
	/**
	 * Makes layout open a single-column spinner dialog (100 percent width, one null listener slot)
	 * on each click. Each click builds a new dialog and stores its root under
	 * R.id.spinnerDialogView on layout. onCancel reads the root back from that tag, and this works
	 * because a cancel always comes after this click handler has returned.
	 */
	public static void addSingleSpinnerLabel(final TextView textView,final View layout,final Activity activity
			,final String[] items,final DialogInterface.OnCancelListener onCancel,final int[] initFocus) throws JSONException{
		
		layout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ScrollSpinner[] spinners=CommonView.addSpinnerDialog(null, activity
						, null, 100, items
						, null, new ScrollSpinner.OnEventListener[1], 0, 0
						,onCancel);
				// The default focus is the middle item, for example 2 of 5. A non-negative
				// initFocus[0] overrides it, and callers pass -1 to keep the default.
				spinners[0].initFocus=items.length/2;
				if(initFocus[0]>=0){
					spinners[0].initFocus=initFocus[0];
				}
				layout.setTag(R.id.spinnerDialogView, spinners[0].popRoot);
			}
			
		});
		
	}

	/**
	 * Label plus a tappable value field that opens a one-column spinner dialog. The field is the
	 * caller's textView, so the caller keeps a reference for the cancel listener to update. It
	 * gets a new id, the label text as its tag, and a fixed height taken from the top-margin
	 * dimension.
	 */
	public static void addSpinnerLabel(final TextView textView,final RelativeLayout layout,final Activity activity
			,final String textLabel,String textContent,final String[] items,final DialogInterface.OnCancelListener onCancel,final int[] initFocus) throws JSONException{
		
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView text=new TextView(activity);
		text.setId(View.generateViewId());
		text.setText(textLabel);
		text.setTextSize(15);
		text.setGravity(Gravity.CENTER);
		
		layoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_left)
				,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top), 0
				,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_bottom));
		if(0<layout.getChildCount()){
			layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount()-1).getId());
		}
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addView(text, layoutParams);
		
		RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top));
		
		textView.setId(View.generateViewId());
		textView.setText(textContent);
		textView.setTag(textLabel);
		textView.setTextSize(15);
		textView.setMaxLines(1);
		textView.setBackgroundResource(R.drawable.shape_fillet_edit);
		
		textView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Each click builds a fresh dialog with no listeners, then sets its initial focus.
				// The dialog root is stored on layout, so the onCancel passed in can find the
				// focused item with getSpinnerDialogFocusItem.
				ScrollSpinner[] spinners=CommonView.addSpinnerDialog(null, activity
						, null, 100, items
						, null, new ScrollSpinner.OnEventListener[1], 0, 0
						,onCancel);
				spinners[0].initFocus=items.length/2;
				if(initFocus[0]>=0){
					spinners[0].initFocus=initFocus[0];
				}
				layout.setTag(R.id.spinnerDialogView, spinners[0].popRoot);
			}
			
		});
		
		// Here the last child is the label just added, so the value field is aligned to its top
		// and stretched to the right edge.
		if(0<layout.getChildCount()){
			layoutParams1.setMarginStart(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_start));
			layoutParams1.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_end));
			layoutParams1.addRule(RelativeLayout.ALIGN_TOP, layout.getChildAt(layout.getChildCount()-1).getId());
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		layout.addView(textView, layoutParams1);
	}
	
	/**
	 * Label plus an auto-complete field that suggests from items as soon as one character is typed
	 * (threshold 1). Returns the field so callers can change its text or enabled state later.
	 */
	public static TextView addAutoCompleteTextLabel(RelativeLayout layout,Activity activity
		,String textLabel,String textContent,String[] items) throws JSONException{
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView text=new TextView(activity);
		text.setId(View.generateViewId());
		text.setText(textLabel);
		text.setTextSize(15);
		text.setGravity(Gravity.CENTER);
		
		layoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_left)
				,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top), 0
				,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_bottom));
		if(0<layout.getChildCount()){
			layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount()-1).getId());
		}
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addView(text, layoutParams);
		
		RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top));
		AutoCompleteTextView textView=new AutoCompleteTextView(activity);
		textView.setTag(textLabel);
		textView.setTextSize(15);
		textView.setId(View.generateViewId());
		textView.setText(textContent);
		textView.setMaxLines(1);
		textView.setBackgroundResource(R.drawable.shape_fillet_edit);
		textView.setThreshold(1);
		// The adapter uses the platform's one-line dropdown row, so items are shown exactly as
		// given.
		ArrayAdapter<String> adapt=new ArrayAdapter<String>(activity
				, android.R.layout.simple_dropdown_item_1line, items);
		textView.setAdapter(adapt);
		LogUtil.info("textView.didTouchFocusSelect():"+textView.didTouchFocusSelect());
		textView.didTouchFocusSelect();
		if(0<layout.getChildCount()){
			layoutParams1.setMarginStart(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_start));
			layoutParams1.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_end));
			layoutParams1.addRule(RelativeLayout.ALIGN_TOP, layout.getChildAt(layout.getChildCount()-1).getId());
			
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		layout.addView(textView, layoutParams1);
		return textView;
	}
	
	
	/**
	 * Label plus a caller-supplied value view that carries an id under R.id.basicDataId. It
	 * registers item with CommonActivity.getPosition; the callback finds the view by viewId in the
	 * activity and writes both the chosen name and its id back to it.
	 */
	public static void addTextListLabel(final TextView item,RelativeLayout layout,final CommonActivity activity
		,String textLabel,String textContent,int id) throws JSONException{
		
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView text=new TextView(activity);
		text.setId(View.generateViewId());
		text.setText(textLabel);
		text.setTextSize(15);
		text.setGravity(Gravity.CENTER);
		
		layoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_left)
				,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top), 0
				,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_bottom));
		if(0<layout.getChildCount()){
			layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount()-1).getId());
		}
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addView(text, layoutParams);
		
		RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top));
		
		// The id must be set before getPosition is called, because the callback finds the view by
		// this id. The view must also be attached to the activity by the time the callback runs.
		item.setId(View.generateViewId());
		item.setBackgroundResource(R.drawable.shape_fillet_edit);
		item.setTag(textLabel);
		// The keyed tag holds the numeric id and the plain tag holds the label. They are separate
		// slots, so the second call does not overwrite the first.
		item.setTag(R.id.basicDataId, id);
		item.setText(textContent);
		
		CommonActivity.getPosition(activity,item,new CommonActivity.iGetPosition(){

			@Override
			public void get(int viewId,String name, int id) {
				LogUtil.info("name: "+name+", id: "+id);
				LogUtil.info("viewId: " + viewId);
				TextView text =(TextView)activity.findViewById(viewId);
				text.setText(name);
				text.setTag(R.id.basicDataId, id);
			}
			
		});
		
		if(0<layout.getChildCount()){
			layoutParams1.setMarginStart(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_start));
			layoutParams1.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_end));
			layoutParams1.addRule(RelativeLayout.ALIGN_TOP, layout.getChildAt(layout.getChildCount()-1).getId());
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		layout.addView(item, layoutParams1);
	}

	/**
	 * Click handler for a two-column picker whose first column takes 45 percent of the width.
	 * initFocusArray needs index 1 whenever secondItems is non-null. As elsewhere, a negative
	 * entry keeps the middle-item default and the dialog root is stored on layout's tag.
	 */
	public static void addTextViewSpinnerLabel(
		final View layout,final Activity activity,final String[] firstItems,final String[] secondItems
			,final ScrollSpinner.OnEventListener[] listeners,final DialogInterface.OnCancelListener onCancel,final int[] initFocusArray) throws JSONException{
		
		layout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The default is computed before the dialog is built and overridden when
				// initFocusArray[0] is 0 or more. For 7 first items, the default is index 3.
				int initFocus=firstItems.length/2;
				ScrollSpinner[] spinners=CommonView.addSpinnerDialog(null, activity
						, null, 45, firstItems
						, secondItems, listeners, 0, 0
						,onCancel);
				spinners[0].initFocus=initFocus;
				if(initFocusArray[0]>=0){
					spinners[0].initFocus=initFocusArray[0];
				}
				// The second column's focus is set only when it has items; for a single-column
				// use, initFocusArray may have length 1.
				if(secondItems!=null){
					spinners[1].initFocus=secondItems.length/2;
					if(initFocusArray[1]>=0){
						spinners[1].initFocus=initFocusArray[1];
					}
				}
				layout.setTag(R.id.spinnerDialogView, spinners[0].popRoot);
			}
			
		});
	}
	
	/**
	 * Labeled row whose value view opens the same two-column picker as addTextViewSpinnerLabel. A
	 * null view is replaced by a new TextView. The returned view is the one actually placed, which
	 * callers need when they passed null.
	 */
	public static TextView addTextViewLabel(TextView view
		,final RelativeLayout layout,final Activity activity,final String textLabel
		,String textContent,final String[] firstItems,final String[] secondItems
		,final ScrollSpinner.OnEventListener[] listeners,final DialogInterface.OnCancelListener onCancel,final int[] initFocusArray) throws JSONException{
		
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView text=new TextView(activity);
		text.setId(View.generateViewId());
		text.setText(textLabel);
		text.setTextSize(15);
		text.setGravity(Gravity.CENTER);
		
		layoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_left)
				,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top), 0
				,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_bottom));
		if(0<layout.getChildCount()){
			layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount()-1).getId());
		}
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addView(text, layoutParams);
		
		RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top));
		// A passed-in view gets a new id and tag, so any earlier id on it is replaced.
		if(null==view){
			view=new TextView(activity);
		}
		view.setId(View.generateViewId());
		view.setBackgroundResource(R.drawable.shape_fillet_edit);
		view.setTag(textLabel);
		
		view.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				int initFocus=firstItems.length/2;
				ScrollSpinner[] spinners=CommonView.addSpinnerDialog(null, activity
						, null, 45, firstItems
						, secondItems, listeners, 0, 0
						,onCancel);
				spinners[0].initFocus=initFocus;
				if(initFocusArray[0]>=0){
					spinners[0].initFocus=initFocusArray[0];
				}
				if(secondItems!=null){
					spinners[1].initFocus=secondItems.length/2;
					if(initFocusArray[1]>=0){
						spinners[1].initFocus=initFocusArray[1];
					}
				}
				layout.setTag(R.id.spinnerDialogView, spinners[0].popRoot);
			}
			
		});
		
		// The last child is the label added above, so the value aligns to the label's top and
		// fills to the right edge.
		if(0<layout.getChildCount()){
			layoutParams1.setMarginStart(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_start));
			layoutParams1.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_end));
			layoutParams1.addRule(RelativeLayout.ALIGN_TOP, layout.getChildAt(layout.getChildCount()-1).getId());
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		layout.addView(view, layoutParams1);
		
		return view;
	}

	/**
	 * Adds a labeled date field shown as year/month/day that opens a DatePickerDialog on click.
	 * With canChooseTillNow, a checkbox with a fixed label sits to its right, and checking it
	 * disables the field. isTillNow starts the row checked, with the field disabled and blank.
	 */
	public static void addDatePickerLabel(RelativeLayout layout,final Activity activity,String textLabel
			,final Date date,boolean canChooseTillNow,boolean isTillNow) throws JSONException{
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView text=new TextView(activity);
		text.setId(View.generateViewId());
		text.setText(textLabel);
		text.setTextSize(15);
		text.setGravity(Gravity.CENTER);
		// Margins and rules are applied only when the layout already has rows; the first row of an
		// empty layout sits at the top-left with default spacing.
		if(0<layout.getChildCount()){
			layoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_left)
					,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top), 0
					,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_bottom));
			layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount()-1).getId());
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		layout.addView(text, layoutParams);
		
		final TextView datePicker=new TextView(activity);
		RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		datePicker.setId(View.generateViewId());
		datePicker.setTag(textLabel);
		
		if(isTillNow){
			datePicker.setEnabled(false);
		}else{
			// Date.getYear counts from 1900 and getMonth from 0, so both are shifted for display.
			datePicker.setText((date.getYear()+1900)+"/"+(date.getMonth()+1)+"/"+date.getDate());
		}
		datePicker.setBackgroundResource(R.drawable.shape_fillet_edit);
		
		if(0<layout.getChildCount()){
			layoutParams1.setMarginStart(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_start));
			if(!canChooseTillNow){
				layoutParams1.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_end));
			}else{
				// The wider end margin leaves room for the checkbox added below at the right edge.
				layoutParams1.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_end_with_checkbox));
			}
			layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, layout.getChildAt(layout.getChildCount()-1).getId());
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		layout.addView(datePicker, layoutParams1);
		datePicker.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// pick a date and show it as year/month/day
				new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener(){
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						// DatePickerDialog reports a 0-based month, so it gets the same +1 as the
						// initial text.
						datePicker.setText(year+"/"+(month+1)+"/"+dayOfMonth);
					}
				}, date.getYear()+1900, date.getMonth(), date.getDate()).show();
			}
		});
		if(canChooseTillNow){
			CheckBox check=new CheckBox(activity);
			check.setText("至今");
			check.setTag("至今");
			check.setTextSize(15);
			layoutParams1=new RelativeLayout.LayoutParams
					(RelativeLayout.LayoutParams.WRAP_CONTENT
					, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams1.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_end));
			// At this point the last child is the date field, so the checkbox shares its text
			// baseline.
			layoutParams1.addRule(RelativeLayout.ALIGN_BASELINE, layout.getChildAt(layout.getChildCount()-1).getId());
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layout.addView(check, layoutParams1);
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						datePicker.setEnabled(false);
					}else{
						datePicker.setEnabled(true);
					}
				}
			});
			// setChecked runs after the listener is attached, so it also goes through the
			// listener, which disables the field again.
			if(isTillNow){
				check.setChecked(true);
			}
		}
	}
	
	/**
	 * Starts the picker's R.id.dateOption tag at 0 and gives layout a TillNowDateClickListener
	 * that shares datePicker and an empty StringBuffer. Only layout is made clickable here.
	 */
	public static void addDatePicker(View layout,final TextView datePicker,final Activity activity,final Date date,final boolean tillNow){
		LogUtil.info("addDatePicker");
		datePicker.setTag(R.id.dateOption,0);
		final StringBuffer text=new StringBuffer();
		layout.setOnClickListener(new TillNowDateClickListener(activity, date, tillNow, datePicker, text));
	}
	
	/**
	 * @param select default select index
	 */
	public static void addRadioGroupLabel(RelativeLayout layout,Activity activity,String textLabel
			,int select,String[] items) throws JSONException{
		// The row is a horizontal LinearLayout. It holds a label at least 4 ems wide and a
		// RadioGroup that takes the remaining width.
		LinearLayout linear=new LinearLayout(activity);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.setId(View.generateViewId());
		RelativeLayout.LayoutParams pl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(0<layout.getChildCount()){
			pl.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount()-1).getId());
		}
		pl.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_left)
				,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top)
				,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_right), 0);
		layout.addView(linear, pl);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
				, LinearLayout.LayoutParams.MATCH_PARENT);
		TextView text=new TextView(activity);
		text.setId(View.generateViewId());
		text.setText(textLabel);
		text.setTextSize(15);
		text.setMinEms(4);
		text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		linear.addView(text, layoutParams);
		RadioGroup group=new RadioGroup(activity);
		group.setId(View.generateViewId());
		group.setTag(textLabel);
		group.setGravity(Gravity.LEFT);
		// Two or fewer options sit side by side, and three or more are stacked vertically.
		if(items.length<=2){
			group.setOrientation(LinearLayout.HORIZONTAL);
		}else{
			group.setOrientation(LinearLayout.VERTICAL);
		}
		int num=items.length;
		for(int i=0;i<num;i++){
			RadioButton button=new RadioButton(activity);
			LinearLayout.LayoutParams bParams=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT
					, LinearLayout.LayoutParams.WRAP_CONTENT);
			button.setId(View.generateViewId());
			if(i<=items.length-1){
				button.setText(items[i]);
			}
			button.setTextSize(13);
			button.setMinWidth(activity.getResources().getDimensionPixelSize(R.dimen.item_radio_button_min_width));
			group.addView(button, bParams);
		}
		LinearLayout.LayoutParams groupParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
				, LinearLayout.LayoutParams.WRAP_CONTENT);
		linear.addView(group,groupParams);
		
		// select must be a valid index into items. getChildAt returns null for any other value,
		// including every value when items is empty, and getId then fails.
		group.check(group.getChildAt(select).getId());
	}
	
	/**
	 * Adds a label and a SeekBar with range 0..100. A value of 0 or more sets the progress and
	 * adds a live percent readout at the right, for example 37 shown as 37%. A negative value
	 * leaves progress at 0, adds no readout, and lets the bar reach the right margin.
	 */
	public static void addSeekbarLabel(final RelativeLayout layout,final Activity activity,final String textLabel
			,int value) throws JSONException{
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView text=new TextView(activity);
		text.setId(View.generateViewId());
		text.setText(textLabel);
		text.setGravity(Gravity.CENTER);
		if(0<layout.getChildCount()){
			layoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_left)
					,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top), 0
					,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_bottom));
			layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount()-1).getId());
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		layout.addView(text, layoutParams);
		
		RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
				, RelativeLayout.LayoutParams.WRAP_CONTENT);
		SeekBar seekbar=new SeekBar(activity);
		seekbar.setId(View.generateViewId());
		seekbar.setTag(textLabel);
		seekbar.setMax(100);
		// The label was added just before, so this branch always runs and the bar is aligned to
		// the label's top.
		if(0<layout.getChildCount()){
			layoutParams1.setMarginStart(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_start));
			layoutParams1.addRule(RelativeLayout.ALIGN_TOP, layout.getChildAt(layout.getChildCount()-1).getId());
			if(value<0){
				layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams1.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_end));
			}else{
				seekbar.setProgress(value); 
				layoutParams1.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_end_with_addContent));
			}
		}
		layout.addView(seekbar, layoutParams1);
		
		if(value>=0){
			layoutParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
					, RelativeLayout.LayoutParams.WRAP_CONTENT);
			final TextView valueText=new TextView(activity);
			valueText.setId(View.generateViewId());
			valueText.setText(value+"%");
			valueText.setGravity(Gravity.CENTER);
			if(0<layout.getChildCount()){
				layoutParams1.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top)
						,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_margin_end),0);
				// As in addEditTextLabel, count-3 is the previous row's last view once the label
				// and bar are in place; in an empty layout the readout gets no BELOW rule.
				if(3<=layout.getChildCount()){
					layoutParams1.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount()-3).getId());
				}
				layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			layout.addView(valueText, layoutParams1);
			
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// 滑动结束时候的调用
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					// 滑动开始时候的调用
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// 滑动过程中的调用
					valueText.setText(progress+"%");
				}
			});
		}
		
	}
	
	/**
	 * Adds a centered add icon below the existing content and returns it. A passed-in button is
	 * reused but gets a new id and the add drawable.
	 */
	public static View addIconAdd(Activity activity,RelativeLayout layout,ImageButton view){
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.item_edit_icon_add_width)
				,activity.getResources().getDimensionPixelSize(R.dimen.item_edit_icon_add_height));
		ImageButton image;
		if(null==view){
			image=new ImageButton(activity);
		}else{
			image=view;
		}
		image.setId(View.generateViewId());
		image.setBackgroundResource(R.drawable.icon_add);
		
		layoutParams.setMargins(0,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top)
				, 0,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_bottom));
		// The anchor depends on what is last. If the last child is a ViewGroup (such as an item
		// block), the icon goes below it. Otherwise it goes below the second-to-last child, or
		// below the only child when there is just one.
		if(1<=layout.getChildCount()&&layout.getChildAt(layout.getChildCount()-1) instanceof ViewGroup){
			layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount()-1).getId());
		}else if(2<=layout.getChildCount()){
			layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount()-2).getId());
		}else if(1<=layout.getChildCount()){
			layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount()-1).getId());
		}
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(image, layoutParams);
		return image;
	}
	
	/**
	 * LinearLayout variant: the icon is simply appended in the layout's own order, with the same
	 * size and top and bottom margins.
	 */
	public static View addIconAdd(Activity activity,LinearLayout layout,ImageButton view){
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.item_edit_icon_add_width)
				,activity.getResources().getDimensionPixelSize(R.dimen.item_edit_icon_add_height));
		ImageButton image;
		if(null==view){
			image=new ImageButton(activity);
		}else{
			image=view;
		}
		image.setId(View.generateViewId());
		image.setBackgroundResource(R.drawable.icon_add);
		
		layoutParams.setMargins(0,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top)
				, 0,activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_bottom));
		layout.addView(image, layoutParams);
		return image;
	}
	
	/**
	 * Puts a delete icon at the right of itemLayout, centred vertically. Clicking it removes
	 * itemLayout from layout and moves every later sibling below its new predecessor, so no gap is
	 * left.
	 */
	public static View addIconDelete(Activity activity,RelativeLayout layout,RelativeLayout itemLayout,ImageButton view){
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.item_edit_icon_delete_width)
				,activity.getResources().getDimensionPixelSize(R.dimen.item_edit_icon_delete_height));
		ImageButton image=null;
		if(null==view){
			image=new ImageButton(activity);
		}else{
			image=view;
		}
		image.setId(View.generateViewId());
		image.setBackgroundResource(R.drawable.icon_delete);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		itemLayout.addView(image, layoutParams);
		View.OnClickListener listener=new View.OnClickListener(){
			
			@Override
			public void onClick(View view) {
				// remove the item and re-chain the following children below their new predecessor
				int index=0;
				// itemLayout is found by comparing ids. The generated ids keep this lookup unique.
				for(int k=0;k<layout.getChildCount();k++){
					View v=layout.getChildAt(k);
					if(v.getId()==itemLayout.getId()){
						index=k;
						break;
					}
				}
				layout.removeViewAt(index);
				
				// Example: with 5 children, removing index 2 moves the old index 3 (now 2) below
				// index 1, then the old index 4 (now 3) below the new index 2. A child that ends
				// up at index 0 keeps its existing rules.
				for(int j=index;j<layout.getChildCount();j++){
					View v=layout.getChildAt(j);
					RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)v.getLayoutParams();
					if(j>0){
						params.addRule(RelativeLayout.BELOW, layout.getChildAt(j-1).getId());
						v.setLayoutParams(params);
					}
				}
				
			}
		};
		image.setOnClickListener(listener);
		return image;
	}
	
	/**
	 * Builds one work-experience block inside a new child layout. The block has, in order: company
	 * name, industry picker, position field, start date, end date with the till-now checkbox, and
	 * the delete icon. workExperience null gives an empty block whose dates are both now.
	 * Otherwise absent string fields stay null and position_id defaults to 0.
	 */
	public static void addExperienceLabel(RelativeLayout layout,CommonActivity activity
		,boolean addLabelByIcon,JSONObject workExperience) throws JSONException{
		
		final RelativeLayout itemLayout=CommonLayout.newChildItemLayout(layout,activity);
		Date startTime=null,endTime=null;
		String companyName=null;
		String industryName=null;
		String positionName=null;
		int positionId=0;
		boolean isTillNow=false;
		if(workExperience==null){
			startTime=new Date();
			endTime=new Date();
		}else{
			companyName=workExperience.isNull("company_name")
					?null:workExperience.getString("company_name");
			industryName=workExperience.isNull("industry_name")
					?null:workExperience.getString("industry_name");
			positionName=workExperience.isNull("position_name")
					?null:workExperience.getString("position_name");
			positionId=workExperience.isNull("position_id")
					?0:workExperience.getInt("position_id");
			// start_time is in seconds and Date takes milliseconds, hence the factor of 1000. The
			// key is required: getLong throws JSONException when it is absent.
			startTime=new Date(workExperience.getLong("start_time")*1000);
			if(!workExperience.isNull("end_time")){
				long endLong=workExperience.getLong("end_time")*1000;
				// An end_time of 0 marks an ongoing job. The end date then shows now and the
				// till-now box starts checked. A missing end_time also shows now, but unchecked.
				if(0==endLong){
					isTillNow=true;
					endTime=new Date();
				}else{
					endTime=new Date(endLong);
				}
			}else{
				endTime=new Date();
			}
		}
		
		EditText editCompany=CommonView.addEditTextLabel(itemLayout, activity, "公司名称"
				, companyName
				, null,InputType.TYPE_CLASS_TEXT,0);
		// The company name is capped at 30 characters.
		editCompany.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		
		String[] items=CommonData.getStringsFromBasicData("行业类型"
				, "industies", "industry_name", activity);
		final TextView textView=new TextView(activity);
		CommonView.addSpinnerLabel(textView,itemLayout,activity, "行业类型",industryName
				, items, new DialogInterface.OnCancelListener(){

					@Override
					public void onCancel(DialogInterface arg0) {
						// The industry picker's dialog root was stored on itemLayout when the
						// field was clicked. Cancelling the dialog copies the first column's
						// focused item into the field.
						String[] contents=CommonView.getSpinnerDialogFocusItem
								((View)itemLayout.getTag(R.id.spinnerDialogView));
						if(contents[0]!=null){
							textView.setText(contents[0]);
						}
					}
			
		},new int[]{items.length/2,-1});
		textView.setTag("行业类型");
		textView.setText(industryName);
		
		TextView position =new TextView(activity);
		CommonView.addTextListLabel(position,itemLayout, activity, "工作职位", positionName, positionId );
		
		addDatePickerLabel(itemLayout,activity, "开始时间", startTime,false,false);
		addDatePickerLabel(itemLayout,activity, "结束时间", endTime,true,isTillNow);
		addIconDelete(activity, layout,itemLayout, null);
		
	}
	
	/**
	 * Returns true only when education is non-null and has a non-null pref_edu_level_name. A null
	 * object or a missing or null key gives false.
	 */
	private static boolean isBusinessLevel(JSONObject education)throws JSONException{
		boolean result=false;
		String pref_education_level_name=null;
		if(null!=education){
			pref_education_level_name
			=education.isNull("pref_edu_level_name")
					?null:education.getString("pref_edu_level_name");
			if(pref_education_level_name!=null){
				result=true;
			}else{
				result=false;
			}
		}
		return result;
	}
	
	/**
	 * Builds one education block: university auto-complete, level picker, major auto-complete,
	 * start and end dates, and the delete icon. Missing times default to now, and an end_time of 0
	 * marks an ongoing course, as in the work block. Choosing a level clears the major field and
	 * enables or disables it.
	 */
	public static void addEducationLabel(RelativeLayout layout,Activity activity
		,boolean addLabelByIcon,JSONObject education) throws JSONException{
		final RelativeLayout itemLayout=CommonLayout.newChildItemLayout(layout,activity);
		Date startTime=null,endTime=null;
		String university_name=null;
		String education_level_name=null;
		String pref_education_level_name=null;
		boolean isTillNow=false;
		if(education==null){
			startTime=new Date();
			endTime=new Date();
		}else{
			university_name=education.isNull("university_name")
					?null:education.getString("university_name");
			education_level_name
			=education.isNull("education_level_name")
					?null:education.getString("education_level_name");
			pref_education_level_name
			=education.isNull("pref_edu_level_name")
					?null:education.getString("pref_edu_level_name");
			startTime=education.isNull("start_time")
					?new Date():new Date(education.getLong("start_time")*1000);
			if(!education.isNull("end_time")){
				long endLong=education.getLong("end_time")*1000;
				if(0==endLong){
					isTillNow=true;
					endTime=new Date();
				}else{
					endTime=new Date(endLong);
				}
			}else{
				endTime=new Date();
			}
		}
		String[] items=CommonData.getStringsFromBasicData(""
				, "university", "university_name", activity);
		CommonView.addAutoCompleteTextLabel(itemLayout,activity, "大学", university_name, items);
				
		// education_level_name wins when both names are present; pref_edu_level_name is only the
		// fallback.
		String educationName
			=education_level_name!=null?education_level_name:pref_education_level_name;
		String[] itemLevels=PermanentData.getEducationLevelItem();
		
		final TextView eduLevel=new TextView(activity);
		CommonView.addSpinnerLabel(eduLevel,itemLayout, activity, "学历"
				,educationName,itemLevels, new DialogInterface.OnCancelListener(){

					@Override
					public void onCancel(DialogInterface dialog) {
						String[] contents=CommonView.getSpinnerDialogFocusItem
								((View)itemLayout.getTag(R.id.spinnerDialogView));
						if(contents[0]!=null){
							eduLevel.setText(contents[0]);
							// The major field is reached through eduLevel's keyed tag, set further
							// down after the major field exists. Cancel happens only after the
							// user opens the picker, so the tag is in place by then.
							TextView majorView=(TextView)eduLevel.getTag(R.id.eduLevel);
							// Levels at index 5 or beyond, as reported by
							// getEducationLevelItemIndex, disable the major field. Both branches
							// clear the text, so a major never carries over to a new level.
							if(5<=PermanentData.getEducationLevelItemIndex(contents[0])){
								majorView.setText("");
								majorView.setEnabled(false);
							}else{
								majorView.setText("");
								majorView.setEnabled(true);
							}
						}
					}
			
		},new int[]{itemLevels.length/2});
		
		String[] majorItems=null;
		String majorName=null;
		JSONArray majors=null;
		if(education!=null
				&&!education.isNull("majors")){
			majors=education.getJSONArray("majors");
		}
		// Only the first entry in majors is shown, and only when it has a non-null major_name.
		if(null!=majors&&0<majors.length()
				&&!majors.getJSONObject(0).isNull("major_name")){
			majorName=majors.getJSONObject(0).getString("major_name");
		}
		
		majorItems=CommonData.getStringsFromBasicDataAndSubMenu("majors"
					, "major_name", "children"
					, "major_name", activity);
		final TextView major=CommonView.addAutoCompleteTextLabel(itemLayout, activity, "专业", majorName, majorItems);
		eduLevel.setTag(R.id.eduLevel, major);
		// The initial state follows isBusinessLevel: a record with pref_edu_level_name starts with
		// an empty, disabled major field.
		if(isBusinessLevel(education)){
			major.setText("");
			major.setEnabled(false);
		}else{
			major.setEnabled(true);
		}
		
		CommonView.addDatePickerLabel(itemLayout,activity, "开始时间", startTime,false,false);
		CommonView.addDatePickerLabel(itemLayout,activity, "结束时间", endTime,true,isTillNow);
		CommonView.addIconDelete(activity,layout, itemLayout, null);
	}

	/**
	 * Builds one language block with two one-column pickers (language and fluency) and the delete
	 * icon. Missing values fall back to the first entry of each basic-data list, so both lists
	 * must be non-empty.
	 */
	public static void addLanguageLabel(RelativeLayout layout,Activity activity
			,boolean addLabelByIcon,JSONObject language) throws JSONException{
		final RelativeLayout itemLayout=CommonLayout.newChildItemLayout(layout,activity);
		String[] languageItems 
			=CommonData.getStringsFromBasicData(""
					, "languages", "language_name",activity);
		String lanName=null;
		if(null!=language
				&&!language.isNull("language_name")){
			lanName=language.getString("language_name");
		}else{
			lanName=languageItems[0];
		}
		final TextView lanSpinner=new TextView(activity);
		// The field shows lanName, but the picker always opens on the middle language, because
		// index 0 of the focus array is never negative.
		CommonView.addSpinnerLabel(lanSpinner,itemLayout, activity, "语言",lanName
				, languageItems, new DialogInterface.OnCancelListener(){

					@Override
					public void onCancel(DialogInterface arg0) {
						// The two pickers in this block share itemLayout's dialog tag. Only one
						// dialog is open at a time, so each cancel reads the dialog it belongs to.
						String[] contents=CommonView
						.getSpinnerDialogFocusItem((View)itemLayout.getTag(R.id.spinnerDialogView));
						if(contents[0]!=null){
							lanSpinner.setText(contents[0]);
						}
					}
			
		},new int[]{languageItems.length/2,-1});
		lanSpinner.setTag("语言");
		
		String levelName=null;
		String[] levelItems
			=CommonData.getStringsFromBasicData(""
				, "language_levels", "language_level_name",activity);
		if(null!=language
				&&!language.isNull("language_level_name")){
			levelName=language.getString("language_level_name");
		}else{
			levelName=levelItems[0];
		}
		final TextView levelSpinner=new TextView(activity);
		CommonView.addSpinnerLabel(levelSpinner,itemLayout, activity, "流利性",levelName
				, levelItems, new DialogInterface.OnCancelListener(){

					@Override
					public void onCancel(DialogInterface arg0) {
						String[] contents=CommonView
						.getSpinnerDialogFocusItem((View)itemLayout.getTag(R.id.spinnerDialogView));
						if(contents[0]!=null){
							levelSpinner.setText(contents[0]);
						}
					}
			
		},new int[]{levelItems.length/2,-1});
		levelSpinner.setTag("流利性");
		addIconDelete(activity, layout, itemLayout, null);
	}
	
	/**
	 * Builds one certificate block with a two-column picker: parent category on the left and the
	 * certificates under it on the right. The defaults come from the record, or else from the
	 * first child of the first parent in basic data. Selecting a parent reloads the right column;
	 * cancelling writes the chosen child as the text and the parent into a keyed tag.
	 */
	public static void addCertificateLabel(
			RelativeLayout layout,final Activity activity,boolean addLabelByIcon,JSONObject certificate) throws JSONException{
		final RelativeLayout itemLayout=CommonLayout.newChildItemLayout(layout,activity);
		final String[] parentItems 
			=CommonData.getStringsFromBasicData(""
			, "certificates", "certificate_name",activity);
		String childName=null;
		int certificateParentId=0;
		if(null!=certificate
			&&!certificate.isNull("certificate_name")
			&&!certificate.isNull("certificate_parent_id")){
			childName=certificate.getString("certificate_name");
			certificateParentId=certificate.getInt("certificate_parent_id");
		}else{
			JSONArray jsons = CommonData.getJsonArrayFromBasicData("certificates",activity);
			JSONObject json=jsons.getJSONObject(0).getJSONArray("children").getJSONObject(0);
			childName=json.getString("certificate_name");
			certificateParentId=json.getInt("certificate_parent_id");
		}
		String parentName=null;
		String certificateName=null;
		// A parent id of 0 means the named certificate is itself a top-level entry, so it is its
		// own parent. Otherwise the parent name is looked up from the child name.
		if(certificateParentId==0){
			parentName=childName;
		}else{
			parentName=(String) CommonData
					.getObjectFatherValueFromBasicDataByValue("certificate_name"
				, "certificates", "children"
				, "certificate_name", childName, activity);
		}
		
		if(null!=certificate
				&&!certificate.isNull("certificate_parent_id")
				&&!certificate.isNull("certificate_name")){
			certificate.getInt("certificate_parent_id");
			certificateName=certificate.getString("certificate_name");
		}else{
			CommonData.getJsonArrayFromBasicData("certificates",activity)
					.getJSONObject(0).getJSONArray("children").getJSONObject(0).getInt("certificate_id");
			certificateName
				=CommonData.getJsonArrayFromBasicData("certificates",activity)
					.getJSONObject(0).getJSONArray("children").getJSONObject(0)
					.getString("certificate_name");
		}
		
		// The right column starts with the children of the resolved parent, and certificateName is
		// looked up in that list for the initial focus.
		String[] childItems=(String[])CommonData.getObjectsFromBasicDataExt("certificates", "certificate_name"
				, parentName, "children", "certificate_name",activity);
		// getIndex returns 0 for a name that is absent, so an unknown value opens the picker on
		// the first entry, not the middle.
		int firstCancelInitFocus=CommonView.getIndex(parentItems,parentName);
		int secondCancelInitFocus=CommonView.getIndex(childItems,certificateName);
		final TextView certificateText=new TextView(activity);
		certificateText.setTag(R.id.spinnerProvince, parentName);
		ScrollSpinner.OnEventListener[] listeners=new ScrollSpinner.OnEventListener[2];
		// reload the child list whenever another parent certificate is selected
		listeners[0]=new ScrollSpinner.OnEventListener(){
					@Override
					public void onSelectItem(View dialog,int oldItem,int newItem) {
						LogUtil.info(String.format("onSelectItem old: %d, new: %d", oldItem,newItem));
						
						String[] subItems=(String[])CommonData.getObjectsFromBasicDataExt("certificates", "certificate_name"
								, parentItems[newItem], "children", "certificate_name",activity);
						CommonView.changeSpinnerDialogSubList(dialog, activity
								, subItems);
					}
				};
		CommonView.addTextViewLabel(certificateText,itemLayout, activity,  "证书"
				,parentName,parentItems, childItems
				, listeners
		,new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface arg0) {
				String[] contents=CommonView.getSpinnerDialogFocusItem
						((View)itemLayout.getTag(R.id.spinnerDialogView));
				// The text and tag change only when the right column had items; an empty child
				// list leaves the field as it was.
				if(contents[1]!=null){
					certificateText.setText(contents[1]);
					// The parent name picked in the dialog goes under R.id.spinnercertificate. The
					// initial parent, set earlier, sits under R.id.spinnerProvince.
					certificateText.setTag(R.id.spinnercertificate, contents[0]);
				}
			}
	
		},new int[]{firstCancelInitFocus,secondCancelInitFocus});
		certificateText.setTag("证书");
		certificateText.setTextSize(17);
		certificateText.setText(certificateName);
		addIconDelete(activity, layout,itemLayout, null);
	}

	/**
	 * Linear search for the first exact match. For {"a","b","b"}, "b" gives 1, and a missing item
	 * gives 0, the same as a match at index 0. item must be non-null, because equals is called on
	 * it.
	 */
	public static int getIndex(String[] items,String item){
		for(int i=0,length=items.length;i<length;i++){
			if(item.equals(items[i])){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Builds one skill block: an auto-complete field over the skills list, prefilled when
	 * skill_name is present, followed by the delete icon.
	 */
	public static void addSkillLabel(RelativeLayout layout,Activity activity
			,boolean addLabelByIcon,JSONObject skill) throws JSONException{
		
		final RelativeLayout itemLayout=CommonLayout.newChildItemLayout(layout,activity);
		String skillName=null;
		if(null!=skill&&!skill.isNull("skill_name")){
			skillName=skill.getString("skill_name");
		}
		String[] items=CommonData
				.getStringsFromBasicData(""
				, "skills", "skill_name", activity);
		addAutoCompleteTextLabel(itemLayout,activity, "技能", skillName,items);
		
		addIconDelete(activity, layout,itemLayout, null);
	}
	
	/**
	 * The title and icon in place before the first fragment was pushed. exitFragment restores them
	 * when the last one leaves.
	 */
	private static String oldTitle=null;
	private static int oldTitleIcon=0;
	
	/**
	 * Stack of open fragment views, newest last. Each entry is a 4-element Object array read back
	 * by index in exitFragment. An entry is added only when its entry slide finishes.
	 */
	public static ArrayList<Object[]> 
	// entries: {fragment view, refresh view, ViewBuild, data}
	fragmentStack=new ArrayList<Object[]>();
	/**
	 * True while an entry or exit slide is running. Both methods check it first and do nothing
	 * while it is set, so slides never overlap.
	 */
	private static boolean fragmentAni=false;

	// slides the fragment view in from the right and pushes it once the animation ends
	public static void entryFragment(final View fView,final Activity activity,final int screenWidth
			,final View refreshView,final CommonData.ViewBuild viewBuild,final JSONObject data
			,String title,int old_icon){
		// The title and icon are saved only when the stack is empty, so nested entries keep the
		// screen's original title for the final exit.
		LogUtil.info("entryFragment");
		if(!fragmentAni){
			activity.getActionBar().setHomeButtonEnabled(true);
			if(fragmentStack.size()==0){
				oldTitle=activity.getActionBar().getTitle().toString();
				oldTitleIcon=old_icon;
			}
			activity.getActionBar().setIcon(R.drawable.icon_title_back);
			activity.getActionBar().setTitle(title);
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
					,RelativeLayout.LayoutParams.WRAP_CONTENT);
			fView.setLayoutParams(layoutParams);
			// The view moves from x = screenWidth to 0 over 250 ms. At frame 50 with a width of
			// 1080 it is at 540.
			ValueAnimator anim=ValueAnimator.ofInt(0,100);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setDuration(250);
			anim.start();
			
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
				@Override
				public void onAnimationUpdate(
						ValueAnimator animation) {
					int frameValue=(int)animation.getAnimatedValue();
					fView.setX(screenWidth-screenWidth*frameValue/100);
					if(100==frameValue){
						// The entry is pushed only when the slide ends. Until then fragmentStack
						// still has its old size, and the flag blocks an exitFragment call.
						fragmentAni=false;
						fragmentStack.add(new Object[]{fView,refreshView,viewBuild,data});
					}
				}
			});
			
			// The flag is set after start(), within the same call. The update frames that clear it
			// come later.
			fragmentAni=true;
		}
	}
	
	/**
	 * One page is created per layout id in layoutIds. Each page is inflated once and kept, so
	 * instantiateItem and destroyItem add and remove the same view objects, and pages are matched
	 * by identity.
	 */
	public static void showViewPage(final Activity activity,final PopupWindow pop,final View root
			,final int[] layoutIds){
		final ArrayList<View> viewContainer = new ArrayList<View>();
        for (int i = 0; i < layoutIds.length; i++) {
            View view = LayoutInflater.from(activity).inflate(layoutIds[i],
                    null);
            viewContainer.add(view);    
        }
        // The pager comes from root, so root must contain R.id.viewpager. Page changes go to a
        // PagerChangeListener built from the same layout ids, root and pop.
        ViewPager pager = (ViewPager)root.findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter()
        {
            
            @Override
            public int getCount()
            {
                return viewContainer.size();
            }
            
            @Override
            public void destroyItem(ViewGroup container, int position,
                    Object object)
            {

                container.removeView(viewContainer.get(position));
                
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                return view == object;
            }
            @Override
            public int getItemPosition(Object object) {
                // Logs and passes on the default result, which for PagerAdapter is
                // POSITION_UNCHANGED, so notifyDataSetChanged keeps the existing pages.
                int result = super.getItemPosition(object);
                LogUtil.info("result: " + result);
                return result;
            }
         });
        
        pager.setOnPageChangeListener(new PagerChangeListener(layoutIds, root, pop));
	}
	
	/**
	 * Hides the soft keyboard using the focused view's window token; nothing happens when no view
	 * has focus.
	 */
	private static void closeEditBox(Activity activity){
		InputMethodManager im=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(im!=null&&activity.getCurrentFocus()!=null){
			im.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken()
					, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	// slides the top fragment view out, pops it and restores the title when the last one leaves
	public static void exitFragment(final Activity activity,final int screenWidth,boolean refresh){
		// The stack must hold at least one entry, because the top is read at num-1.
		LogUtil.info("exitFragment");
		// As in entryFragment, nothing happens while a slide is still running.
		if(fragmentAni){
			return;
		}
		closeEditBox(activity);
		final int num=fragmentStack.size();
		final View fView=(View)fragmentStack.get(num-1)[0];
		View rView=(View)fragmentStack.get(num-1)[1];
		CommonData.ViewBuild viewBuild=(CommonData.ViewBuild)fragmentStack.get(num-1)[2];
		JSONObject data=(JSONObject)fragmentStack.get(num-1)[3];
		// With refresh and a ViewBuild, the view must pass ViewCheckValidate, or exit is abandoned
		// and the fragment stays on screen. After passing, ViewRefresh runs before the slide,
		// using the stored refresh view and data.
		if(refresh&&viewBuild!=null){
			if(!viewBuild.ViewCheckValidate(fView)){
				return;
			}
			viewBuild.ViewRefresh(fView, rView, data);
		}
		ValueAnimator anim=ValueAnimator.ofInt(0,100);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(250);
		anim.start();
		
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
			@Override
			public void onAnimationUpdate(
					ValueAnimator animation) {
				int frameValue=(int)animation.getAnimatedValue();
				// The slide mirrors entry: x goes from 0 to screenWidth over 250 ms, for example
				// 540 at frame 50 with a width of 1080.
				fView.setX(screenWidth*frameValue/100);
				if(100==frameValue){
					// The entry is popped only when the slide ends, using the index captured at
					// the start. No new entry can be pushed in between, because the flag blocks
					// entryFragment.
					if(1<=num&&fragmentStack.size()>0){
						fragmentStack.remove(num-1);
					}
					fragmentAni=false;
					// num is the stack size before the pop, so 1 means the last fragment has just
					// left and the saved title and icon are restored.
					if(1==num){
						activity.getActionBar().setTitle(oldTitle);
						activity.getActionBar().setIcon(oldTitleIcon);
					}
				}
			}
		});
		
		fragmentAni=true;
	}
}
