/*
 * Validates résumé-style form input held in Android view trees, finding fields by view tag instead
 * of by id. When a rule fails, it shows that rule's message through CommonView.addAlertDialog and
 * returns false. Each check method returns true only when all of its rules pass, so callers can
 * run them in sequence and stop at the first false. The older variants search for a RelativeLayout
 * container by tag and skip children that are not RelativeLayout. The "New" variants take a
 * LinearLayout directly and treat every child as an entry, and all duplicate detection goes
 * through hasSameString.
 */
package com.lordaVel.personalEdition.data;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.view.CommonView;

import java.util.ArrayList;
import java.util.Date;

public class TahoDataExtra
{
	/**
	 * Checks the name only when a view tagged 姓名 exists, and expects an EditText there. The view
	 * tagged 生日 is read with no null check, so fView must contain it. An empty birthday passes; a
	 * non-empty one is converted by CommonData.getLongDateFromString and compared with the current
	 * time in milliseconds.
	 */
	public static boolean BasicViewCheckValidate(com.lordaVel.personalEdition.activity.CommonActivity activity,View fView)
	{
		LogUtil.info("ViewCheckValidate");
		if (fView.findViewWithTag("姓名")!=null)
		{
			String name=((EditText)fView.findViewWithTag("姓名")).getText().toString();
			if (name.length()==0)
			{
				LogUtil.info("姓名不能为空");
				CommonView.addAlertDialog(activity, "姓名不能为空");
				return false;
			}
		}

		String birth=((TextView)fView.findViewWithTag("生日")).getText().toString();
		if (birth!=null&&birth.length()>0)
		{
			// 比较生日,不能晚于现在
			long cT=new Date().getTime();
			long sT=CommonData.getLongDateFromString(birth);
			// A birthday equal to the current instant passes; only a strictly later value fails.
			if (sT>cT)
			{
				CommonView.addAlertDialog(activity, "生日不能晚于当前时间");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Applies the same rules as BasicViewCheckValidate, but casts the name view to TextView, so a
	 * non-editable field under that tag also works.
	 */
	public static boolean BasicViewCheckValidateNew(com.lordaVel.personalEdition.activity.CommonActivity activity,View fView)
	{
		LogUtil.info("ViewCheckValidate");
		if (fView.findViewWithTag("姓名")!=null)
		{
			String name=((TextView)fView.findViewWithTag("姓名")).getText().toString();
			if (name.length()==0)
			{
				LogUtil.info("姓名不能为空");
				CommonView.addAlertDialog(activity, "姓名不能为空");
				return false;
			}
		}

		String birth=((TextView)fView.findViewWithTag("生日")).getText().toString();
		if (birth!=null&&birth.length()>0)
		{
			// 比较生日,不能晚于现在
			long cT=new Date().getTime();
			long sT=CommonData.getLongDateFromString(birth);
			if (sT>cT)
			{
				CommonView.addAlertDialog(activity, "生日不能晚于当前时间");
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks each work entry under the view tagged work_experiences, then each education entry
	 * under educations; either container may be missing. It returns at the first failing field, so
	 * later entries and the education block are not checked once a work entry fails.
	 */
	public static boolean WorkAndEducationViewCheckValidate(com.lordaVel.personalEdition.activity.CommonActivity activity,View fView)
	{
		LogUtil.info("ViewCheckValidate");
		
		RelativeLayout rWorks=(RelativeLayout)fView.findViewWithTag("work_experiences");
		RelativeLayout item;
		if (rWorks!=null)
		{
			int k;
			String company_name;
			String industry_name;
			String position_name;
			String startTime;
			String endTime;
			for (k=0;k<rWorks.getChildCount();k++)
			{
				View v=rWorks.getChildAt(k);
				// Only RelativeLayout children count as entries; any other child type in the
				// container is skipped.
				if (v instanceof RelativeLayout)
				{
					item=(RelativeLayout)v;
					company_name=((EditText)item.findViewWithTag("公司名称")).getText().toString();
					if (company_name.length()==0)
					{
						CommonView.addAlertDialog(activity, "公司名称不能为空");
						return false;
					}
					industry_name=((TextView)item.findViewWithTag("行业类型")).getText().toString();
					if (industry_name.length()==0)
					{
						CommonView.addAlertDialog(activity, "行业类型不能为空");
						return false;
					}
					position_name=((TextView)item.findViewWithTag("工作职位")).getText().toString();
					if (position_name.length()==0)
					{
						CommonView.addAlertDialog(activity, "工作职位不能为空");
						return false;
					}
					startTime=((TextView)item.findViewWithTag("开始时间")).getText().toString();
					endTime=((TextView)item.findViewWithTag("结束时间")).getText().toString();
					// The start time is converted without an emptiness check, and its value is
					// only compared when the 至今 box is unchecked.
					long sT=CommonData.getLongDateFromString(startTime);
					CheckBox bCheckBox=(CheckBox)item.findViewWithTag("至今");
					// A checked 至今 box marks an ongoing entry, so every end-time rule is skipped
					// for it.
					if (!bCheckBox.isChecked())
					{
						if (endTime.length()==0)
						{
							CommonView.addAlertDialog(activity, "工作经验结束时间不能为空");
							return false;
						}
						long eT=CommonData.getLongDateFromString(endTime);
						// For example, if sT is 200 and eT is 100 the entry fails; equal start and
						// end values pass.
						if (sT>eT)
						{
							CommonView.addAlertDialog(activity, "工作经验结束时间不能早于开始时间");
							return false;
						}
						// The current time is taken per entry, just before the comparison.
						long cT=new Date().getTime();
						if (eT>cT)
						{
							CommonView.addAlertDialog(activity, "工作经验结束时间不能晚于当前时间");
							return false;
						}
					}
				}
			}
		}
		RelativeLayout edus=(RelativeLayout)fView.findViewWithTag("educations");
		if (edus!=null)
		{
			int k;
			String u_name;
			String l_name;
			String m_name;
			String startTime;
			String endTime;
			for (k=0;k<edus.getChildCount();k++)
			{
				View v=edus.getChildAt(k);
				if (v instanceof RelativeLayout)
				{
					item=(RelativeLayout)v;
					u_name=((EditText)item.findViewWithTag("大学")).getText().toString();
					if (u_name.length()==0)
					{
						CommonView.addAlertDialog(activity, "大学不能为空");
						return false;
					}
					l_name=((TextView)item.findViewWithTag("学历")).getText().toString();
					if (l_name.length()==0)
					{
						CommonView.addAlertDialog(activity, "学历不能为空");
						return false;
					}
					if (l_name.length()!=0)
					{
						// A major is required only when PermanentData.getEducationLevelItemIndex
						// gives the level an index below 5; levels at index 5 or above may leave
						// 专业 empty.
						if (PermanentData.getEducationLevelItemIndex(l_name)<5)
						{
							m_name=((TextView)item.findViewWithTag("专业")).getText().toString();
							if (m_name.length()==0)
							{
								CommonView.addAlertDialog(activity, "专业不能为空");
								return false;
							}
						}
					}
					startTime=((TextView)item.findViewWithTag("开始时间")).getText().toString();
					endTime=((TextView)item.findViewWithTag("结束时间")).getText().toString();
					long sT=CommonData.getLongDateFromString(startTime);
					CheckBox bCheckBox=(CheckBox)item.findViewWithTag("至今");
					// Applies the same ongoing, ordering and not-in-the-future rules as work
					// entries, with education-specific messages.
					if (!bCheckBox.isChecked())
					{
						if (endTime.length()==0)
						{
							CommonView.addAlertDialog(activity, "教育经历结束时间不能为空");
							return false;
						}
						long eT=CommonData.getLongDateFromString(endTime);
						if (sT>eT)
						{
							CommonView.addAlertDialog(activity, "教育经历结束时间不能早于开始时间");
							return false;
						}
						long cT=new Date().getTime();
						if (eT>cT)
						{
							CommonView.addAlertDialog(activity, "教育经历结束时间不能晚于当前时间");
							return false;
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * 语言不能重复填写
	 */
	public static boolean LanguageViewCheckValidate(Activity activity,View fView)
	{
		// Collects the 语言 text of each RelativeLayout child, including empty strings, and fails
		// only on duplicates. Two empty entries therefore fail as a duplicate.
		RelativeLayout language=(RelativeLayout)fView.findViewWithTag("languages");
		if (language!=null)
		{
			int num=language.getChildCount();
			ArrayList<String> all_string=new ArrayList<String>();
			for (int i=0;i<num;i++)
			{
				View v=language.getChildAt(i);
				if (v instanceof RelativeLayout)
				{
					all_string.add(((TextView)((RelativeLayout)v).findViewWithTag("语言")).getText().toString());
				}
			}
			if (!TahoDataExtra.hasSameString(all_string.toArray()))
			{
				CommonView.addAlertDialog(activity, "语言不能重复填写");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Unlike the older variant, every child of the layout is an entry. Each entry must have a
	 * non-empty 语言 and 流利性 before duplicates are checked.
	 */
	public static boolean LanguageViewCheckValidateNew(Activity activity,LinearLayout layout)
	{
		int num=layout.getChildCount();
		ArrayList<String> all_string=new ArrayList<String>();
		for (int i=0;i<num;i++)
		{
			String v=((TextView)layout.getChildAt(i).findViewWithTag("语言")).getText().toString();
			if (v.length()==0)
			{
				CommonView.addAlertDialog(activity, "语言不能为空");
				return false;
			}
			all_string.add(v);
			String l=((TextView)layout.getChildAt(i).findViewWithTag("流利性")).getText().toString();
			if (l.length()==0)
			{
				CommonView.addAlertDialog(activity, "熟练程度不能为空");
				return false;
			}
		}
		// hasSameString returns false when a duplicate exists, hence the negation.
		if (!TahoDataExtra.hasSameString(all_string.toArray()))
		{
			CommonView.addAlertDialog(activity, "语言不能重复填写");
			return false;
		}
		return true;
	}

	/**
	 * 遍历检查一个字符串数组中是否有相同的字符串，有相同的返回false
	 */
	private static boolean hasSameString(Object[] strings)
	{
		// Compares every pair with i < j using equals, and returns false at the first equal pair.
		// Arrays of length 0 or 1 return true without any comparison. For example, ["A","B","A"]
		// returns false at i 0, j 2.
		int i, j;
		for (i=0;i<strings.length-1;i++)
		{
			for (j=i+1;j<strings.length;j++)
			{
				LogUtil.info("i "+i+", j "+j);
				if (strings[i].equals(strings[j]))
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 技能不能为空，不能重复填写
	 */
	public static boolean SkillViewCheckValidate(Activity activity,View fView)
	{
		// Each skill text is added before its emptiness check, so the logged size includes the
		// empty entry that caused the failure.
		RelativeLayout skills=(RelativeLayout)fView.findViewWithTag("skills");
		if (skills!=null)
		{
			int num=skills.getChildCount();
			ArrayList<String> all_string=new ArrayList<String>();
			for (int i = 0; i < num; i++)
			{
				View v=skills.getChildAt(i);
				if (v instanceof RelativeLayout)
				{
					String content=((EditText)((RelativeLayout)v).findViewWithTag("技能")).getText().toString();
					all_string.add(content);
					if (content.length()==0)
					{
						LogUtil.info("all_string.size():"+all_string.size());
						CommonView.addAlertDialog(activity, "技能不能为空");
						return false;
					}
				}
			}
			if (!TahoDataExtra.hasSameString(all_string.toArray()))
			{
				CommonView.addAlertDialog(activity, "技能不能重复填写");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same rules as SkillViewCheckValidate, applied to every child of a LinearLayout, with the 技能
	 * view read as a TextView.
	 */
	public static boolean SkillViewCheckValidateNew(Activity activity,LinearLayout layout)
	{
		int num=layout.getChildCount();
		ArrayList<String> all_string=new ArrayList<String>();
		for (int i = 0; i < num; i++)
		{
			String content=((TextView)layout.getChildAt(i).findViewWithTag("技能")).getText().toString();
			all_string.add(content);
			if (content.length()==0)
			{
				LogUtil.info("all_string.size():"+all_string.size());
				CommonView.addAlertDialog(activity, "技能不能为空");
				return false;
			}
		}
		if (!TahoDataExtra.hasSameString(all_string.toArray()))
		{
			CommonView.addAlertDialog(activity, "技能不能重复填写");
			return false;
		}
		return true;
	}

	/**
	 * 证书不能重复填写
	 */
	public static boolean CertificateViewCheckValidate(Activity activity,View fView)
	{
		// Empty certificate names pass here; only duplicates fail, unlike
		// CertificateViewCheckValidateNew.
		RelativeLayout certificates=(RelativeLayout)fView.findViewWithTag("certificates");
		if (certificates!=null)
		{
			int num=certificates.getChildCount();
			ArrayList<String> all_string=new ArrayList<String>();
			for (int i=0;i<num;i++)
			{
				View v=certificates.getChildAt(i);
				if (v instanceof RelativeLayout)
				{
					all_string.add(((TextView)((RelativeLayout)v).findViewWithTag("证书")).getText().toString());
				}
			}
			if (!TahoDataExtra.hasSameString(all_string.toArray()))
			{
				CommonView.addAlertDialog(activity, "证书不能重复填写");
				return false;
			}
		}
		return true;
	}
	
	public static boolean CertificateViewCheckValidateNew(Activity activity,LinearLayout layout)
	{
		// Every 证书 text must be non-empty, and duplicates are only checked after all entries pass
		// that test.
		int num=layout.getChildCount();
		ArrayList<String> all_string=new ArrayList<String>();
		for (int i=0;i<num;i++)
		{
			String content=((TextView)layout.getChildAt(i).findViewWithTag("证书")).getText().toString();
			all_string.add(content);
			if (content.length()==0)
			{
				CommonView.addAlertDialog(activity, "证书不能为空");
				return false;
			}
		}
		if (!TahoDataExtra.hasSameString(all_string.toArray()))
		{
			CommonView.addAlertDialog(activity, "证书不能重复填写");
			return false;
		}
		return true;
	}
	
	/**
	 * 在布局最后添加一个保存按钮
	 */
	public static Button saveButton(Activity activity,RelativeLayout parent)
	{
		// Builds the button, adds it to parent and returns it so the caller can attach its own
		// click handling.
		Button save=new Button(activity);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// With existing children, the button is placed below the last child by that child's id,
		// using margins from dimension resources. With an empty parent, no rule or margins are
		// set.
		if (parent.getChildCount()>0)
		{
			layoutParams.addRule(RelativeLayout.BELOW,parent.getChildAt(parent.getChildCount()-1).getId());
			layoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_left),
					activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_top),
					activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_right),
					activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_margin_bottom));
		}
		save.setText("保存");
		save.setTextColor(activity.getResources().getColor(R.color.white));
		save.setBackgroundResource(R.drawable.shape_button_orange_setting);
		parent.addView(save, layoutParams);
		return save;
	}
}
