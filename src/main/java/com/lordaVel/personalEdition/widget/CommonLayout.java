/*
 * Static helpers that build Android views in code and attach them to a parent, mostly by stacking
 * RelativeLayout children into a vertical column. Each RelativeLayout-based builder places the new
 * child BELOW the root's current last child, using that child's id, and gives the new child a
 * generated id, so successive calls must be made in top-to-bottom order. Margins and sizes are
 * read from dimension resources. The flexible item wraps its RelativeLayout in an AbsoluteLayout
 * and adds a button that animates the item's height between a collapsed size and its saved height,
 * keeping that state in the button's tag. The grid and icon-with-title helpers build smaller
 * pieces, and the icon helper hands its ImageView to HttpTaho.avatorGet when a URL is given.
 */
package com.lordaVel.personalEdition.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.http.HttpTaho;

import org.json.JSONException;

public class CommonLayout {

    /**
     * Create new RelativeLayout and its RelativeLayout.LayoutParams
     * @param root
     * It will dock to this root while do "root.addView".
     * @param activity
     * The context.
     * @return
     * The new layout
     */

    public static RelativeLayout newChildLayout(RelativeLayout root, Activity activity) {
        // Delegates with resId 0, which selects the default rounded background drawable
        // shape_fillet.
        return newChildLayout(root, activity, 0);
    }

    /**
     * resId selects the background: 0 applies shape_fillet, -1 leaves the layout without a
     * background, and any other value is applied as a drawable resource id.
     */
    public static RelativeLayout newChildLayout(RelativeLayout root, Activity activity, int resId) {
        RelativeLayout item = new RelativeLayout(activity);
        RelativeLayout.LayoutParams itemLayout =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The BELOW rule is added only when root already has children, so the first child sits at
        // the top of root.
        if (root.getChildCount() > 0) {
            itemLayout.addRule(RelativeLayout.BELOW, root.getChildAt(root.getChildCount() - 1).getId());
        }

        int layoutVerMargin = activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        int layoutHorMargin = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // setMargins takes (left, top, right, bottom), so the vertical-margin dimension goes to
        // left and right and the horizontal-margin dimension goes to top and bottom.
        itemLayout.setMargins(layoutVerMargin, layoutHorMargin, layoutVerMargin, layoutHorMargin);

        // The generated id lets the next builder call anchor its child BELOW this one; without an
        // id, the next child would have no usable anchor.
        item.setId(View.generateViewId());
        if (0 == resId) {
            item.setBackgroundResource(R.drawable.shape_fillet);
        } else if (-1 != resId) {
            item.setBackgroundResource(resId);
        }

        root.addView(item, itemLayout);

        return item;
    }

    /**
     * Create new RelativeLayout placed below the last child of root, without margins or background.
     * @param root
     * It will dock to this root while do "root.addView".
     * @param activity
     * The context.
     * @return
     * The new layout
     */
    public static RelativeLayout newChildLinearLayout(RelativeLayout root, Activity activity) {
        RelativeLayout item = new RelativeLayout(activity);
        RelativeLayout.LayoutParams itemLayout =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (root.getChildCount() > 0) {
            itemLayout.addRule(RelativeLayout.BELOW, root.getChildAt(root.getChildCount() - 1).getId());
        }

        // Same stacking as newChildLayout, but with no margins and no background set.
        item.setId(View.generateViewId());
        root.addView(item, itemLayout);

        return item;
    }

    /**
     * Create new RelativeLayout and its RelativeLayout.LayoutParams.
     * @param root
     * It will dock to this root while do "root.addView".
     * @param activity
     * The context
     * @param layoutId
     * The layout resource id use to inflate the new layout
     * @return
     * The new layout
     */
    public static RelativeLayout newInflaterLayout(RelativeLayout root, Activity activity, int layoutId) {
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied, so the params built below decide size and margins. The cast throws if the
        // layout's root element is not a RelativeLayout.
        RelativeLayout item = (RelativeLayout) LayoutInflater.from(activity).inflate(layoutId, null);

        RelativeLayout.LayoutParams itemLayout =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (root.getChildCount() > 0) {
            itemLayout.addRule(RelativeLayout.BELOW, root.getChildAt(root.getChildCount() - 1).getId());
        }

        int layoutVerMargin = activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        int layoutHorMargin = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        itemLayout.setMargins(layoutVerMargin, layoutHorMargin, layoutVerMargin, layoutHorMargin);

        item.setId(View.generateViewId());
        root.addView(item, itemLayout);

        return item;
    }

    /**
     * No BELOW rule or id is needed because a LinearLayout orders children by insertion. The
     * RelativeLayout MATCH_PARENT and WRAP_CONTENT constants are inherited from
     * ViewGroup.LayoutParams, so they are valid here.
     */
    public static RelativeLayout newInflaterLinearLayout(LinearLayout root, Activity activity, int layoutId) {
        RelativeLayout item = (RelativeLayout) LayoutInflater.from(activity).inflate(layoutId, null);

        LinearLayout.LayoutParams itemLayout =
                new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        int layoutVerMargin = activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        int layoutHorMargin = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        itemLayout.setMargins(layoutVerMargin, layoutHorMargin, layoutVerMargin, layoutHorMargin);

        root.addView(item, itemLayout);

        return item;
    }

    /**
     * Create new RelativeLayout and its RelativeLayout.LayoutParams
     * @param root
     * It will dock to this root while do "root.addView".
     * @param activity
     * The context.
     * @return
     * The new layout
     */
    public static RelativeLayout newChildItemLayout(RelativeLayout root, Activity activity) {
        RelativeLayout item = new RelativeLayout(activity);
        RelativeLayout.LayoutParams itemLayout =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (root.getChildCount() > 0) {
            itemLayout.addRule(RelativeLayout.BELOW, root.getChildAt(root.getChildCount() - 1).getId());
        }

        // Uses the item-specific margin dimensions and the item_layout_background drawable instead
        // of the margins and shape_fillet used by newChildLayout.
        int layoutVerMargin = activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_item_margin);
        int layoutHorMargin = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_item_margin);
        itemLayout.setMargins(layoutVerMargin, layoutHorMargin, layoutVerMargin, layoutHorMargin);

        item.setId(View.generateViewId());
        item.setBackgroundResource(R.drawable.item_layout_background);

        root.addView(item, itemLayout);

        return item;
    }

    /**
     * Create new flexible RelativeLayout and its RelativeLayout.LayoutParams
     * @param root
     * It will dock to this root while do "root.addView".
     * @param activity
     * The context.
     * @return
     * The new layout
     */
    public static RelativeLayout newFlexibleItemLayout(RelativeLayout root, Activity activity) {
        // The AbsoluteLayout container is what gets added to root and receives the id used by
        // later BELOW rules. The returned item lives inside it, so its height can later be set
        // explicitly through AbsoluteLayout.LayoutParams.
        AbsoluteLayout container = new AbsoluteLayout(activity);
        final RelativeLayout item = new RelativeLayout(activity);
        container.setId(View.generateViewId());
        container.addView(item, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams itemLayout =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Adds the BELOW rule and the margins to itemLayout before the container is added with it.
        newFlexibleItemLayoutConfig(root, activity, itemLayout);

        item.setId(View.generateViewId());
        item.setBackgroundResource(R.drawable.shape_fillet);

        root.addView(container, itemLayout);

        final Button image = new Button(activity);
        image.setId(View.generateViewId());
        // The tag is a shared two-slot state array: slot 0 holds "open" or "close", and slot 1
        // holds the item height saved just before collapsing.
        image.setTag(new Object[] {"open", null});
        final RelativeLayout.LayoutParams itemLayout1 =
                new RelativeLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.item_edit_icon_width),
                        activity.getResources().getDimensionPixelSize(R.dimen.item_edit_icon_height));
        // Pins the toggle button to the item's top-right corner at the item_edit_icon size.
        itemLayout1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        itemLayout1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        image.setBackgroundResource(R.drawable.icon_flexible);
        item.addView(image, itemLayout1);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LogUtil.info("v.getHeight(): " + v.getHeight());
                final Object[] tagData = (Object[]) v.getTag();
                // In the "open" state the current height is saved in the tag and the item animates
                // down to a collapsed height.
                if ("open".equals(tagData[0])) {
                    tagData[0] = "close";
                    tagData[1] = item.getHeight();

                    final int width = item.getWidth();
                    final int height_start = item.getHeight();
                    // The collapsed height is the button height plus three horizontal margins; for
                    // example, a 48px button with a 16px margin gives 48 + 48 = 96px.
                    final int height_end =
                            v.getHeight() + activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 3;
                    // The animator runs 0..100 as a percentage over 250 ms, and each frame sets an
                    // explicit height on item.
                    final ValueAnimator anim = ValueAnimator.ofInt(0, 100);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setDuration(250);
                    anim.start();
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int frameValue = ((Integer) animation.getAnimatedValue()).intValue();
                            // Multiplying before dividing keeps integer precision. For example,
                            // with start 400 and end 96 at frame 50, the height is 400 -
                            // 304*50/100 = 248, and at frame 100 it reaches 96.
                            int height = height_start - (height_start - height_end) * frameValue / 100;
                            // The AbsoluteLayout params fix item at x=0, y=0 of the container with
                            // an explicit width and height.
                            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, 0, 0);
                            item.setLayoutParams(params);
                        }
                    });
                    v.setTag(tagData);
                } else if ("close".equals(tagData[0])) {
                    tagData[0] = "open";

                    // In the "close" state the saved height from slot 1 is applied at once.
                    // getHeight on the following lines still reports the last laid-out height,
                    // because setLayoutParams only requests a new layout pass.
                    AbsoluteLayout.LayoutParams params =
                            new AbsoluteLayout.LayoutParams(item.getWidth(), Integer.valueOf(String.valueOf(tagData[1])), 0, 0);
                    item.setLayoutParams(params);

                    final int width = item.getWidth();
                    final int height_start = item.getHeight();
                    final int height_end = Integer.valueOf(String.valueOf(tagData[1]));
                    final ValueAnimator anim = ValueAnimator.ofInt(0, 100);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setDuration(250);
                    anim.start();
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int frameValue = ((Integer) animation.getAnimatedValue()).intValue();
                            // The height grows from the current height to the saved one; for
                            // example, with start 96 and end 400 at frame 25, the height is 96 +
                            // 304*25/100 = 172.
                            int height = height_start + (height_end - height_start) * frameValue / 100;
                            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, 0, 0);
                            item.setLayoutParams(params);
                        }
                    });
                    v.setTag(tagData);
                }
            }
        });

        return item;
    }

    /**
     * Modifies the passed params in place, adding the BELOW rule for the root's last child and the
     * standard margins in the same order as newChildLayout.
     */
    private static void newFlexibleItemLayoutConfig(RelativeLayout root, Activity activity,
                                                    RelativeLayout.LayoutParams layout) {
        if (root.getChildCount() > 0) {
            layout.addRule(RelativeLayout.BELOW, root.getChildAt(root.getChildCount() - 1).getId());
        }

        int layoutVerMargin = activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        int layoutHorMargin = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        layout.setMargins(layoutVerMargin, layoutHorMargin, layoutVerMargin, layoutHorMargin);
    }

    /**
     * The caller supplies the params, so no BELOW rule, margins or id are added here.
     */
    public static GridLayout newGridLayout(RelativeLayout root, Activity activity,
                                           RelativeLayout.LayoutParams params, int row, int column) {
        GridLayout layout = new GridLayout(activity);
        layout.setRowCount(row);
        layout.setColumnCount(column);
        root.addView(layout, params);

        return layout;
    }

    public static TextView addGridLayoutText(GridLayout layout, Activity activity, String content,
                                             GridLayout.LayoutParams param) {
        TextView view = new TextView(activity);
        view.setText(content);
        layout.addView(view, param);

        return view;
    }

    /**
     * The passed param object is modified in place: width and height are overwritten, the cell is
     * centered, and left and top margins come from resources while right and bottom are 0.
     */
    public static ImageView addGridLayoutImage(GridLayout layout, Activity activity, int id,
                                               GridLayout.LayoutParams param, int width, int height) {
        ImageView view = new ImageView(activity);
        view.setBackgroundResource(id);
        param.width = width;
        param.height = height;
        param.setGravity(Gravity.CENTER);
        param.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_icon_margin_left),
                activity.getResources().getDimensionPixelSize(R.dimen.item_icon_margin_top), 0, 0);
        layout.addView(view, param);

        return view;
    }

    /**
     * Builds a vertical, centered column with an icon above a title and returns it unattached, so
     * the caller must add it to a parent.
     */
    public static LinearLayout newIconWithTitleLayout(Activity activity, String content, String imageUrl,
                                                      int defaultRes) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setId(View.generateViewId());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);


        ImageView image = new ImageView(activity);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.item_icon_width),
                        activity.getResources().getDimensionPixelSize(R.dimen.item_icon_height));
        image.setId(View.generateViewId());
        // The default drawable is set first. When imageUrl is non-null, the image view is passed
        // to HttpTaho.avatorGet, and any JSONException from that call is logged instead of
        // rethrown.
        image.setBackgroundResource(defaultRes);
        if (null != imageUrl) {
            try {
                HttpTaho.avatorGet(null, imageUrl, image, null);
            } catch (JSONException e) {
                LogUtil.error(Log.getStackTraceString(e));
            }
        }
        layout.addView(image, layoutParams);

        TextView name = new TextView(activity);
        // A null title hides the TextView with GONE, so only the icon takes space.
        if (null == content) {
            name.setVisibility(View.GONE);
        }

        name.setId(View.generateViewId());
        name.setText(content);
        name.setTextColor(activity.getResources().getColor(R.color.black));
        // Fixing both min and max lines at 2 gives every title the same height whatever its
        // length.
        name.setMinLines(2);
        name.setMaxLines(2);
        name.setGravity(Gravity.CENTER);
        layout.addView(name, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        return layout;
    }
}
