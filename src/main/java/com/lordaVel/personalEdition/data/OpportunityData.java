/*
 * Renders job-opportunity lists from server JSON into RelativeLayout containers, one inflated row
 * per job. Tapping any row opens that job's page by its job_id. showMatchData reads two arrays:
 * potentialJoHos rows get a highlight background and a visible recommend marker, while matchJoHos
 * rows hide the marker. showRecommendData checks the response status and reads
 * data.recommendJOHOs. Rows are filled by showJohoMatch, which finds views by tag, and
 * showRecommendList, which finds views by id.
 */
package com.lordaVel.personalEdition.data;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.widget.CommonLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpportunityData {
	private CommonActivity activity = null;

	public OpportunityData(CommonActivity act) {
		activity = act;
	}
	
	/**
	 * Reads the two arrays directly from entity with no status check; either array may be absent.
	 * potentialJoHos rows are added before matchJoHos rows.
	 */
	public void showMatchData(final RelativeLayout listRootView, final JSONObject entity) throws JSONException {
		LogUtil.info("entity:" + entity);
		// 推荐的
		if (!entity.isNull("potentialJoHos")) {
			JSONArray array = entity.getJSONArray("potentialJoHos");
			for (int k = 0; k < array.length(); k++) {
				RelativeLayout item = CommonLayout.newInflaterLayout(
						listRootView, activity, R.layout.item_opportunity);
				item.setBackgroundResource(R.color.recommend);
				item.findViewById(R.id.opportunityIsRecommend).setVisibility(
						View.VISIBLE);
				JSONObject data = array.getJSONObject(k);
				// job_id is required: a missing key throws JSONException, and the remaining rows
				// are not added.
				final String jobId = data.getString("job_id");
				showJohoMatch(item, data, activity);
				item.setOnClickListener(new OnClickListener() {
					// 点击岗位详情
					@Override
					public void onClick(View v) {
						CommonActivity.startOtherJoho(activity, jobId);
					}
				});

			}
		}

		// 不推荐的
		if (!entity.isNull("matchJoHos")) {
			JSONArray array = entity.getJSONArray("matchJoHos");
			for (int k = 0; k < array.length(); k++) {
				RelativeLayout item = CommonLayout.newInflaterLayout(
						listRootView, activity, R.layout.item_opportunity);
				item.findViewById(R.id.opportunityIsRecommend).setVisibility(
						View.INVISIBLE);
				JSONObject data = array.getJSONObject(k);
				final String jobId = data.getString("job_id");
				showJohoMatch(item, data, activity);
				item.setOnClickListener(new OnClickListener() {
					// 点击岗位详情
					@Override
					public void onClick(View v) {
						CommonActivity.startOtherJoho(activity, jobId);
					}
				});
			}
		}
	}

	public void showRecommendData(final RelativeLayout listRootView,
			final JSONObject entity) throws JSONException {
		LogUtil.info("entity:" + entity);
		// Returns without adding rows unless the status is OK and both "data" and
		// data.recommendJOHOs are present.
		if (!(HttpUtil.RESPONSE_ENTITY_STATUS.OK == HttpUtil
				.checkResponseEntity(entity)) || entity.isNull("data")
				|| entity.getJSONObject("data").isNull("recommendJOHOs")) {
			return;
		}
		JSONArray array = entity.getJSONObject("data").getJSONArray(
				"recommendJOHOs");
		for (int k = 0; k < array.length(); k++) {
			RelativeLayout item = CommonLayout.newInflaterLayout(listRootView,
					activity, R.layout.item_recommend);
			JSONObject data = array.getJSONObject(k);
			final String jobId = data.getString("job_id");
			showRecommendList(item, data, activity);
			item.setOnClickListener(new OnClickListener() {
				// 点击岗位详情
				@Override
				public void onClick(View v) {
					CommonActivity.startOtherJoho(activity, jobId);

				}
			});

		}
	}

	public interface loadEventListener {
		public abstract void afterLoad();
	}

	/**
	 * Fills an item_recommend row by view id. The default company icon shows while the logo loads
	 * and is also used when loading fails.
	 */
	public static void showRecommendList(final RelativeLayout layout,
			final JSONObject data, final CommonActivity activity)
			throws JSONException {
		NetworkImageView imageview = (NetworkImageView) layout
				.findViewById(R.id.recommendCompanyLogo);
		imageview.setDefaultImageResId(R.drawable.icon_default_company);
		if (!data.isNull("company_logo")) {
			String url = data.getString("company_logo");
			imageview.setErrorImageResId(R.drawable.icon_default_company);
			HttpTaho.imageGet(url, imageview, activity);
		} else {
			// With no company_logo the default icon is set as the background instead of being
			// loaded.
			imageview.setBackgroundResource(R.drawable.icon_default_company);
		}
		if (!data.isNull("joho_name")) {
			TextView view = (TextView) layout.findViewById(R.id.position);
			view.setText(data.getString("joho_name"));
		}
		if (!data.isNull("limit_salary")) {
			TextView view = (TextView) layout.findViewById(R.id.salary);
			if (data.getString("limit_salary") == null) {
				view.setText("年薪 ——");
			} else {

				view.setText("年薪 " + data.getString("limit_salary"));
			}
		}
		if (!data.isNull("location_name")) {
			TextView view = (TextView) layout.findViewById(R.id.location);
			view.setText(data.getString("location_name"));
		}
		if (!data.isNull("company_name")) {
			TextView view = (TextView) layout.findViewById(R.id.company);
			view.setText(data.getString("company_name"));
		}
		if (!data.isNull("totalScore")) {
			TextView view = (TextView) layout.findViewById(R.id.match);
			// totalScore is a fraction converted to a truncated percentage; for example 0.856 is
			// shown as "85%".
			view.setText((int) (data.getDouble("totalScore") * 100) + "%");
		}
		if (!data.isNull("recommend_time")) {
			TextView view = (TextView) layout.findViewById(R.id.time);
			// Milliseconds since the epoch, shown as yyyy-MM-dd in the device time zone.
			long time = data.getLong("recommend_time");
			Date date = new Date(time);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			view.setText(formatter.format(date));
		}
	}

	/**
	 * Fills an item_opportunity row. Text views are found by tag, and only the logo is found by
	 * id.
	 */
	public static void showJohoMatch(final RelativeLayout layout,
			final JSONObject data, final CommonActivity activity)
			throws JSONException {
		NetworkImageView imageview = (NetworkImageView) layout
				.findViewById(R.id.opportunityCompanyLogo);
		if (!data.isNull("company_logo")) {
			String url = data.getString("company_logo");
			HttpTaho.imageGet(url, imageview, activity);
		} else {
			imageview.setBackgroundResource(R.drawable.icon_default_company);
		}
		if (!data.isNull("joho_name")) {
			TextView view = (TextView) layout.findViewWithTag("position");
			String jnAndHps = data.getString("joho_name");
			// The headcount is appended only when it is above 1; for example "Engineer" with 3
			// persons becomes "Engineer (3人)".
			if (!data.isNull("hire_persons")
					&& data.getInt("hire_persons") > 1) {
				jnAndHps += " (" + data.getInt("hire_persons") + "人)";
			}
			view.setText(jnAndHps);
		}
		if (!data.isNull("salary")) {
			TextView view = (TextView) layout.findViewWithTag("salary");
			// A salary of 0 shows a dash placeholder. Otherwise the integer is shown in units of
			// 万; for example 25 gives "年薪 25 万".
			if (data.getInt("salary") == 0) {
				view.setText("年薪 ——");
			} else {

				view.setText("年薪 " + String.valueOf(data.getInt("salary")) + " 万");
			}
		}
		if (!data.isNull("location_name")) {
			TextView view = (TextView) layout.findViewWithTag("location");
			view.setText(data.getString("location_name"));
		}
		if (!data.isNull("company_name")) {
			TextView view = (TextView) layout.findViewWithTag("company");
			view.setText(data.getString("company_name"));
		}
		if (!data.isNull("totalScore")) {
			TextView view = (TextView) layout.findViewWithTag("match");
			view.setText((int) (data.getDouble("totalScore") * 100) + "%");
		}

	}
}
