/*
 * Lets the user pick a position from a three-level position tree in the basic data and returns the
 * choice to the caller. onCreate flattens the tree: each second-level node becomes an expandable
 * group, and its third-level nodes become that group's children, each holding a name and an id.
 * The children are kept in childData so that onChildClick can map a tapped row back to its name
 * and id. It then returns them with the caller's viewId and closes the screen.
 */
package com.lordaVel.personalEdition.activity;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.CommonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubListChooseActivity extends ExpandableListActivity {

	private static final String NAME = "NAME";
	private static final String ID = "ID";

	private ExpandableListAdapter mAdapter;
	private int viewID = 0;

	/**
	 * One child list per group, in group order; onChildClick indexes it with the adapter's group
	 * and child positions.
	 */
	private List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
	   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent needs an extras bundle, and a missing viewId key reads as 0. The
		// value is sent back in the result so the caller can tell which field asked.
		viewID = getIntent().getExtras().getInt("viewId");
		LogUtil.info("viewID:" + viewID);
		getActionBar().setTitle("选择职位");
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.icon_title_back);

		List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
		// Set up our adapter
		JSONArray position_1 = CommonData.getJsonArrayFromBasicData("positions",
				this);

		int level_1_number = position_1.length();
		// First-level nodes are not shown; only their children become groups. For example, a top
		// node whose children hold {position_name A, children [{position_name A1, position_id 5}]}
		// yields group A with child A1 and id 5.
		for (int i = 0; i < level_1_number;  i++) { // 第一层
			try {
				JSONArray position_2 = position_1.getJSONObject(i).getJSONArray(
						"children");
				int level_2_number = position_2.length();
				for (int k = 0; k < level_2_number; k++) { // 第二层
					JSONObject position_2_object = position_2.getJSONObject(k);
					Map<String, String> curGroupMap = new HashMap<String, String>();
					curGroupMap.put(NAME,
							position_2_object.getString("position_name"));

					List<Map<String, String>> children = new ArrayList<Map<String, String>>();
					if ( !position_2_object.isNull("children")) { // 第三层, 适用于可能没有第三层的情况
						JSONArray position_3 = position_2_object.getJSONArray("children");
						int level_3_number = position_3.length();
						for (int j = 0; j < level_3_number; j++) {
							JSONObject position_3_object = position_3
									.getJSONObject(j);
							Map<String, String> curChildMap = new HashMap<String, String>();
							children.add(curChildMap);
							curChildMap.put(NAME,
									position_3_object.getString("position_name"));
							curChildMap.put(ID, position_3_object.getString("position_id"));
						}
					}
					// Added even when empty, so groups without a third level keep the two lists
					// aligned. The group is added with its children only once both were read.
					groupData.add(curGroupMap);
					childData.add(children);

				}
			} catch (JSONException e) {
				LogUtil.error(Log.getStackTraceString(e));
				// A malformed entry stops the scan and is left out. Groups built before it stay in
				// the list.
				break;
			}

		}
		// Groups and children use the same row layout and bind only NAME to text1; ID is kept for
		// the click result.
		mAdapter = new SimpleExpandableListAdapter(this, groupData,
				R.layout.sublist_choose_view,
				new String[] { NAME }, new int[] { android.R.id.text1 },
				childData, R.layout.sublist_choose_view,
				new String[] { NAME }, new int[] { android.R.id.text1 });

		setListAdapter(mAdapter);		
	}

	// 子项点击
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
			long id) {
		LogUtil.info("onChildClick groupPosition: " + groupPosition + ", childPosition: " + childPosition + ", id: " + id + ", view: " + v);
		String name = childData.get(groupPosition).get(childPosition).get(NAME);
		String pId = childData.get(groupPosition).get(childPosition).get(ID);
		LogUtil.info("name: " + name + ", id: " + pId);
		
		Intent intent = new Intent();
		intent.putExtra("name",  name);
		// The id is stored as a string and parsed here, so a non-numeric position_id throws
		// NumberFormatException.
		intent.putExtra("id",  Integer.valueOf(pId));
		LogUtil.info("viewID: " + viewID);
		intent.putExtra("viewId",  viewID);

        // The result is set before finish so the caller receives it with the RESULT_GET_POSITION
        // code.
        setResult( CommonActivity.RESULT_GET_POSITION, intent);  
		finish(); 
		return false;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item.getItemId());
			switch(item.getItemId()){
			case android.R.id.home:
				finish();
				break;
			default:
			}
		return super.onOptionsItemSelected(item);
	}
}
