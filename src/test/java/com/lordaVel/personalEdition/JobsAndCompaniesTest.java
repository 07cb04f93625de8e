/*
 * Walks the job-search flows end to end. Each test resets static state, starts the app with a
 * saved log-in, and calls MainActivity.dataBridge with the JSON its web pages send. It then
 * follows each started screen with Host.next and checks the views built from backend answers. Some
 * tests also read or change backend records through Host.request, to confirm that a tap was saved
 * or to prepare a profile, and restore them afterwards. The helpers at the end find views by their
 * position in the layouts the screens build, so they depend on the order in which those screens
 * add children.
 */
package com.lordaVel.personalEdition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.activity.CohoActivity;
import com.lordaVel.personalEdition.activity.MainActivity;
import com.lordaVel.personalEdition.activity.OtherJohoActivity;
import com.lordaVel.personalEdition.activity.RecommendActivity;
import com.lordaVel.personalEdition.activity.SearchActivity;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.data.JohoData;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.Image;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Search, job detail, comparison, favourites, self-recommendation and company detail, each opened
 * from the main screen's bridge as its web pages do, against the stand-in backend.
 */
@RunWith(Host.Runner.class)
public class JobsAndCompaniesTest {

	/** Seed user with a partial profile, 40g rice and no favourites. */
	private static final String PARTIAL = "13700000002";

	@Test
	public void searchListsMatchesPagesOnPullUpAndOpensAJob() throws Exception {
		Host.reset();
		MainActivity main = main(Host.USER);
		main.dataBridge("{\"targetVC\":\"searchView\"}");
		SearchActivity search = (SearchActivity) Host.next(main);
		RelativeLayout content = (RelativeLayout) search.findViewById(R.id.searchContent);

		// Four seed jobs match this keyword, and every row's position title must contain it.
		search(search, "工程师");
		List<String> titles = rowTitles(content);
		assertEquals(4, titles.size());
		for (String t : titles) assertTrue(t, t.contains("工程师"));

		search(search, "潜水员");
		// A search with no matches still adds exactly one child, the row carrying the not-found
		// message.
		assertEquals(1, content.getChildCount());
		assertTrue(texts(content).contains("没有找到相关职位"));

		// The 21 jobs of the insurer: a full first page, then one more on the next.
		search(search, "保险");
		// A full page is 20 rows; the remaining job arrives only after a pull-up.
		assertEquals(20, content.getChildCount());
		ViewGroup pull = (ViewGroup) search.findViewById(R.id.scrollContainer);
		// The footer whose text reports loading results is the pull container's last child.
		TextView footer = (TextView) pull.getChildAt(pull.getChildCount() - 1);
		pull(search, -300);
		Host.waitFor("the next page", () -> content.getChildCount() == 21);
		assertEquals("加载成功", footer.getText().toString());
		// Advancing looper time between gestures lets the delayed work posted by the previous pull
		// run before the next one starts.
		pass(1000);
		pull(search, -300);
		// A third page has nothing, so the footer changes and the count stays at 21.
		assertEquals("没有更多数据了", footer.getText().toString());
		assertEquals(21, content.getChildCount());
		// pulling down runs the search again from its first page
		pass(1000);
		pull(search, 300);
		Host.waitFor("the first page again", () -> content.getChildCount() == 20);

		// an empty keyword lists every job
		search(search, "");
		assertEquals(20, content.getChildCount());

		// The trailing head-count suffix is stripped, e.g. "Title (3人)" becomes "Title", so only
		// the bare title is looked for in the detail cards.
		String first = rowTitles(content).get(0).replaceFirst(" \\(\\d+人\\)$", "");
		content.getChildAt(0).performClick();
		OtherJohoActivity detail = (OtherJohoActivity) Host.next(search);
		RelativeLayout root = (RelativeLayout) detail.findViewById(R.id.fragmentListRoot);
		// The root holds a single child until the job's cards arrive.
		Host.waitFor("the job's cards", () -> root.getChildCount() > 1);
		assertTrue(String.join("|", texts(root)).contains(first));
	}

	@Test
	public void jobDetailShowsItsCardsAndTheMenuOpensTheCompany() throws Exception {
		Host.reset();
		MainActivity main = main(Host.USER);
		OtherJohoActivity detail = openJob(main, "j1");
		RelativeLayout root = (RelativeLayout) detail.findViewById(R.id.fragmentListRoot);
		// The compare switch row, then position, education, experience, languages, skills,
		// certificates, motivation, value, IQ, thinking, behaviour and EQ.
		assertEquals(13, root.getChildCount());
		List<String> t = texts(root);
		for (String s : new String[] {"差距分析", "Java后端工程师 (3人)", "示例科技", "本科", "理想工作经验", "3+\n年", "英语"}) {
			assertTrue(s + " in " + t, t.contains(s));
		}
		// The bottom bar holding the favourite and recommend controls must be visible for a job
		// the server has.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.linear).getVisibility());

		// clickMenuItem routes through onOptionsItemSelected as a real menu tap would.
		shadowOf(detail).clickMenuItem(R.id.menu_detail);
		CohoActivity coho = (CohoActivity) Host.next(detail);
		// The company id reaches the company screen as an extra taken from the job's data.
		assertEquals("c1", coho.getIntent().getStringExtra("company_id"));
		TextView name = (TextView) coho.findViewById(R.id.companyName);
		// The company's name fills in only after its request returns.
		Host.waitFor("the company", () -> "示例科技".equals(name.getText().toString()));
	}

	@Test
	public void compareSwitchShowsTheWholeComparisonForAProfileWithAnEmptyAvatar() throws Exception {
		Host.reset();
		// An empty avatar comes without avatar_url; the comparison must still go on past it.
		String token = login(PARTIAL);
		String tahoId = Host.request("GET", "https://www.service.example/lordavel_2_0/taho", token, null)
				.getJSONObject("data").getJSONObject("basic").getString("taho_id");
		String basic = "https://www.jobs-portal.example/app_2_0/taho/taho_basic/mobile/" + tahoId;
		// The avatar becomes an empty string here and is set back to null in the finally block,
		// because another test in this class uses the same account.
		Host.request("PUT", basic, token, "{\"avatar\":\"\"}");
		try {
			MainActivity main = main(PARTIAL);
			OtherJohoActivity detail = openJob(main, "j4");
			RelativeLayout root = (RelativeLayout) detail.findViewById(R.id.fragmentListRoot);
			Button sw = compareSwitch(root);
			// The switch stays disabled until the match score has been fetched.
			Host.waitFor("the match score", sw::isEnabled);

			// Turning the switch on swaps the detail cards for the comparison, which adds one card
			// for the total.
			sw.performClick();
			// The switch row, the total and the twelve compared sections down to EQ.
			assertEquals(14, root.getChildCount());
			List<String> t = texts(root);
			// The total card shows a percentage followed by its caption on a new line.
			assertTrue(t.toString(), String.join("|", t).contains("%\n条件符合"));
			assertTrue(t.toString(), t.contains("王芳"));
			assertTrue(t.toString(), t.contains("EQ "));

			// Turning it off rebuilds the plain detail cards, back to 13.
			sw.performClick();
			assertEquals(13, root.getChildCount());
			assertTrue(texts(root).contains("理想工作经验"));
		} finally {
			Host.request("PUT", basic, token, "{\"avatar\":null}");
		}
	}

	@Test
	public void favouritesOfAJobAndACompanyFollowTheIcon() throws Exception {
		Host.reset();
		MainActivity main = main(Host.USER);
		OtherJohoActivity detail = openJob(main, "j1");
		ImageView job = (ImageView) detail.findViewById(R.id.collectImage);
		String jobUrl = "https://api.server.example/app_2_0/view/joho/j1";
		// getCreatedFromResId tells which drawable resource the background was loaded from, so the
		// icon state can be compared by resource id.
		assertEquals(R.drawable.collect_default_joho, shadowOf(job.getBackground()).getCreatedFromResId());

		// The icon and toast change at once on the tap; awaitCollected then polls the backend
		// until the change has been stored.
		job.performClick();
		assertEquals("添加收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.collect_joho, shadowOf(job.getBackground()).getCreatedFromResId());
		awaitCollected(jobUrl, 1);
		// Looper time passes before the second tap so that work posted by the first tap can run.
		pass(1000);
		job.performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.collect_default_joho, shadowOf(job.getBackground()).getCreatedFromResId());
		awaitCollected(jobUrl, 0);

		// The seed user already keeps c1.
		shadowOf(detail).clickMenuItem(R.id.menu_detail);
		CohoActivity coho = (CohoActivity) Host.next(detail);
		ImageView company = (ImageView) coho.findViewById(R.id.collect);
		String companyUrl = "https://api.service.example/app_2_0/view/coho/c1";
		Host.waitFor("the company", () -> ((TextView) coho.findViewById(R.id.companyName)).length() > 0);
		// This company starts out collected, so its first tap removes it.
		assertEquals(R.drawable.collect_coho, shadowOf(company.getBackground()).getCreatedFromResId());

		company.performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.collect_default_coho, shadowOf(company.getBackground()).getCreatedFromResId());
		awaitCollected(companyUrl, 0);
		pass(1000);
		company.performClick();
		assertEquals("添加收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.collect_coho, shadowOf(company.getBackground()).getCreatedFromResId());
		awaitCollected(companyUrl, 1);
	}

	@Test
	public void selfRecommendRefusesLessThanTenThenSpendsRiceAndDisablesTheButton() throws Exception {
		Host.reset();
		// Not the seed account, whose balance other tests read.
		MainActivity main = main(PARTIAL);
		OtherJohoActivity detail = openJob(main, "j5");
		Button button = (Button) detail.findViewById(R.id.recommendButton);
		assertTrue(button.isEnabled());
		button.performClick();
		RecommendActivity recommend = (RecommendActivity) Host.next(detail);
		// The account's balance is 40.
		assertEquals("40", ((TextView) recommend.findViewById(R.id.recommend_total)).getText().toString());
		EditText payment = (EditText) recommend.findViewById(R.id.recommend_payment);
		Button send = (Button) recommend.findViewById(R.id.recommend_buttonSend);

		// 5 is below the minimum of 10, so an alert appears and nothing is sent.
		payment.setText("5");
		send.performClick();
		assertEquals("自荐消耗米，每次最低为10g米", Host.alertText());

		// 15 is accepted and should leave 40 - 15 = 25.
		payment.setText("15");
		((EditText) recommend.findViewById(R.id.recommend_toHR)).setText("您好，我有三年财务经验。");
		send.performClick();
		Host.waitFor("the reply", () -> "发送成功".equals(Host.alertText()));
		// Three seconds of looper time let delayed work posted after the reply run before
		// returnResult waits for the screen to finish.
		pass(3000);
		Host.returnResult(detail, recommend);
		// Once the result is back, the job screen disables its button so the user cannot recommend
		// twice.
		assertFalse(button.isEnabled());

		// The backend confirms both the remaining balance and one recorded self-recommendation.
		JSONObject data = Host.request("GET", "https://www.jobmatch.example/app_2_0/taho/self_recommend/detail/j5", HttpUtil.getToken(), null)
				.getJSONObject("data");
		assertEquals(25, data.getInt("rice"));
		assertEquals(1, data.getInt("self_recommend"));
	}

	@Test
	public void companyDetailExpandsItsIntroductionAndJobsAndOpensAJob() throws Exception {
		Host.reset();
		MainActivity main = main(Host.USER);
		main.dataBridge("{\"targetVC\":\"cohoDetail\",\"company_id\":\"c2\"}");
		CohoActivity coho = (CohoActivity) Host.next(main);
		TextView name = (TextView) coho.findViewById(R.id.companyName);
		Host.waitFor("the company", () -> name.length() > 0);
		assertEquals("晶盛电脑", name.getText().toString());
		// item reads the value column of each labelled row.
		assertEquals("合资企业", item(coho, R.id.companyType));
		assertEquals("计算机软件/电子技术", item(coho, R.id.industryType));
		assertEquals("500-1000人", item(coho, R.id.companySize));
		assertEquals("021-64000000", item(coho, R.id.companyPhone));

		TextView intro = (TextView) coho.findViewById(R.id.companyDescribe);
		assertEquals("专业IT服务提供商，专业IT供应商。", intro.getText().toString());
		// The introduction starts capped at three lines; the image toggles it to unlimited and
		// back.
		assertEquals(3, intro.getMaxLines());
		coho.findViewById(R.id.image).performClick();
		assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
		// another company opened meanwhile keeps its own state: its first tap expands it
		main.dataBridge("{\"targetVC\":\"cohoDetail\",\"company_id\":\"c1\"}");
		CohoActivity other = (CohoActivity) Host.next(main);
		TextView otherName = (TextView) other.findViewById(R.id.companyName);
		Host.waitFor("the other company", () -> otherName.length() > 0);
		other.findViewById(R.id.image).performClick();
		assertEquals(Integer.MAX_VALUE, ((TextView) other.findViewById(R.id.companyDescribe)).getMaxLines());
		// The first screen's next tap collapses it, so each screen keeps its own toggle state.
		coho.findViewById(R.id.image).performClick();
		assertEquals(3, intro.getMaxLines());

		LinearLayout jobs = (LinearLayout) coho.findViewById(R.id.linear_root);
		View header = coho.findViewById(R.id.linear_joho);
		// The jobs list starts hidden; opening it fills the rows, and closing it hides it and
		// removes them.
		assertEquals(View.GONE, jobs.getVisibility());
		header.performClick();
		assertEquals(View.VISIBLE, jobs.getVisibility());
		assertEquals(Arrays.asList("高级软件工程师", "客户经理", "测试工程师"), texts(jobs));
		header.performClick();
		assertEquals(View.GONE, jobs.getVisibility());
		assertEquals(0, jobs.getChildCount());
		// A third tap opens the list again so there are rows to click.
		header.performClick();

		// The second row is job j6.
		jobs.getChildAt(1).performClick();
		OtherJohoActivity detail = (OtherJohoActivity) Host.next(coho);
		assertEquals("j6", detail.getIntent().getStringExtra("job_id"));
		RelativeLayout root = (RelativeLayout) detail.findViewById(R.id.fragmentListRoot);
		Host.waitFor("the job's cards", () -> root.getChildCount() > 1);
		assertTrue(texts(root).contains("客户经理 (5人)"));
	}

	@Test
	public void recommendButtonComesBackWhenItsRequestFails() throws Exception {
		Host.reset();
		MainActivity main = main(Host.USER);
		// A job the web page still lists but the server no longer has.
		main.dataBridge("{\"targetVC\":\"johoDetail\",\"job_id\":\"j999\"}");
		OtherJohoActivity detail = (OtherJohoActivity) Host.next(main);
		// A missing job yields no cards, so the test waits for the bottom bar instead.
		Host.waitFor("the bottom bar", () -> detail.findViewById(R.id.linear).getVisibility() == View.VISIBLE);
		Button button = (Button) detail.findViewById(R.id.recommendButton);
		button.performClick();
		// The button is disabled while its request runs and is expected to come back once the
		// request fails.
		assertFalse(button.isEnabled());
		Host.waitFor("the button again", button::isEnabled);
	}

	@Test
	public void compareSwitchShownAgainOpensWithTheCachedScore() throws Exception {
		Host.reset();
		MainActivity main = main(Host.USER);
		OtherJohoActivity detail = openJob(main, "j1");
		RelativeLayout root = (RelativeLayout) detail.findViewById(R.id.fragmentListRoot);
		// A second JohoData over the same activity rebuilds the cards from the entity the screen
		// already holds; the second round checks that the cached score still enables the switch.
		JohoData joho = new JohoData(detail, "j1");
		for (int i = 0; i < 2; i++) {
			// Each round starts from an empty root, so compareSwitch finds the new row.
			root.removeAllViews();
			joho.showData(root, detail.johoHttpEntity, false);
			Host.waitFor("the match score", compareSwitch(root)::isEnabled);
		}
	}

	@Test
	public void sharedHelpersTakeEmptyLayoutsAndBrokenPaths() throws Exception {
		Host.reset();
		MainActivity main = main(Host.USER);
		// A first step that matches nothing finds nothing.
		ArrayList<String> path = new ArrayList<>(Arrays.asList("无此职位", "软件开发"));
		// A broken path yields 0 from the id lookup and null from the children lookup.
		assertEquals(0, CommonData.getChildIdFromBasicData("positions", "position_name", path, "children", "Java开发", "position_id", main));
		assertNull(CommonData.getObjectsFromBasicDataChildren("positions", "position_name", path, "children", main));

		// Builders on a layout with no children yet.
		RelativeLayout empty = new RelativeLayout(main);
		// Each builder must also work when there is no earlier sibling to place the new view
		// under.
		CommonView.addRadioGroupLabel(empty, main, "性别", 0, new String[] {"男", "女"});
		assertEquals(1, empty.getChildCount());
		RelativeLayout icons = new RelativeLayout(main);
		CommonView.addIconAdd(main, icons, null);
		assertEquals(1, icons.getChildCount());
		// A certificate as a job lists it, without its parent id, falls back to the first one.
		RelativeLayout certs = new RelativeLayout(main);
		// The expected labels show the fallback certificate, not the name passed in.
		CommonView.addCertificateLabel(certs, main, false, new JSONObject("{\"certificate_id\":14,\"certificate_name\":\"托福\"}"));
		assertEquals(Arrays.asList("证书", "大学英语四级"), texts(certs));

		// An immutable square cropped to a square comes back as itself, still drawable.
		Bitmap square = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
		assertFalse(Image.getRectangleImageByFixRatio(square, 50, 50).isRecycled());
	}

	@Test
	public void fragmentExitsDuringASlideAreIgnored() throws Exception {
		Host.reset();
		MainActivity main = main(Host.USER);
		OtherJohoActivity detail = openJob(main, "j1");
		// An exit while the first page still slides in, then two pages and two quick exits.
		CommonView.entryFragment(new RelativeLayout(detail), detail, 1080, null, null, null, "基本信息", 0);
		CommonView.exitFragment(detail, 1080, false);
		pass(500);
		// With two pages on the stack, two back-to-back exits remove only one page, leaving one.
		CommonView.entryFragment(new RelativeLayout(detail), detail, 1080, null, null, null, "教育经历", 0);
		pass(500);
		CommonView.exitFragment(detail, 1080, false);
		CommonView.exitFragment(detail, 1080, false);
		pass(500);
		assertEquals(1, CommonView.fragmentStack.size());
		// The last exit empties the stack and restores the screen's own title.
		CommonView.exitFragment(detail, 1080, false);
		pass(500);
		assertEquals(0, CommonView.fragmentStack.size());
		assertEquals("职位详情", detail.getActionBar().getTitle().toString());
	}

	// ------------------------------------------------------------------ helpers

	/** Starts the app with user's saved log-in and returns the main screen with the profile loaded. */
	private static MainActivity main(String user) {
		// The log-in has to be stored before the app starts; a bare activity serves as the
		// context.
		Host.saveLogin(Robolectric.buildActivity(Activity.class).get(), user, Host.PASSWORD);
		MainActivity main = (MainActivity) Host.start();
		// A non-null profile entity marks the end of loading, which is meaningful only because
		// reset cleared it.
		Host.waitFor("the profile", () -> MainActivity.tahoHttpEntity != null);
		return main;
	}

	private static OtherJohoActivity openJob(MainActivity main, String jobId) {
		// jobId goes into the JSON unescaped.
		main.dataBridge("{\"targetVC\":\"johoDetail\",\"job_id\":\"" + jobId + "\"}");
		OtherJohoActivity detail = (OtherJohoActivity) Host.next(main);
		RelativeLayout root = (RelativeLayout) detail.findViewById(R.id.fragmentListRoot);
		Host.waitFor("the job's cards", () -> root.getChildCount() > 1);
		return detail;
	}

	private static Button compareSwitch(RelativeLayout root) {
		// The compare switch is the second child of the first row of the first card.
		ViewGroup row = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
		return (Button) row.getChildAt(1);
	}

	/** Types text and presses the keyboard's search key; waits for the rows. */
	private static void search(SearchActivity search, String text) {
		EditText box = (EditText) search.findViewById(R.id.searchText);
		RelativeLayout content = (RelativeLayout) search.findViewById(R.id.searchContent);
		box.setText(text);
		// Sending IME_ACTION_SEARCH to the box runs the same handler as the keyboard's search key.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Host.waitFor("results for " + text, () -> content.getChildCount() > 0);
	}

	/** Scrolls the results to the end a finger pulls from and drags it dy px over them (up when dy is negative). */
	private static void pull(SearchActivity search, int dy) {
		// Earlier pull work gets 100 ms to settle before the new gesture.
		pass(100);
		ScrollView scroll = (ScrollView) search.findViewById(R.id.searchScrollView);
		// A pull-up needs the list scrolled to its bottom and a pull-down needs it at its top.
		scroll.scrollTo(0, dy < 0 ? Integer.MAX_VALUE : 0);
		View pull = search.findViewById(R.id.scrollContainer);
		float x = pull.getWidth() / 2f, y = pull.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// The finger goes down at the centre, moves a tenth of the way, then the full way, and
		// lifts there; with dy = -300 and centre 400 the points are 400, 370, 100, 100.
		float[] path = {y, y + dy / 10, y + dy, y + dy};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < path.length; i++) {
			// Events are stamped 10 ms apart from a shared down time, as one gesture.
			MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], x, path[i], 0);
			pull.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private static List<String> rowTitles(RelativeLayout content) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < content.getChildCount(); i++) {
			// Every row must contain a TextView tagged "position".
			l.add(((TextView) content.getChildAt(i).findViewWithTag("position")).getText().toString());
		}
		return l;
	}

	private static String item(Activity a, int id) {
		return ((TextView) a.findViewById(id).findViewById(R.id.textTwo)).getText().toString();
	}

	private static List<String> texts(View v) {
		List<String> l = new ArrayList<>();
		// Depth-first order; a Button is a TextView, so button captions are included too.
		if (v instanceof TextView) l.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return l;
	}

	private static void pass(long ms) {
		// idleFor advances the looper clock and runs tasks due within ms, with no real sleeping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void awaitCollected(String url, int expected) {
		// The backend is polled until is_collect matches; checked exceptions become AssertionError
		// so they can leave the BooleanSupplier.
		Host.waitFor("is_collect " + expected + " at the stand-in", () -> {
			try {
				return Host.request("GET", url, HttpUtil.getToken(), null).getJSONObject("data").getInt("is_collect") == expected;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	private static String login(String user) throws Exception {
		// Returns the token field of the authentication answer; user goes into the JSON unescaped.
		return Host.request("POST", "https://www.appserver.example/service_2_0/personal_user/authenticate", null,
				"{\"username\":\"" + user + "\",\"password\":\"" + Host.PASSWORD + "\"}").getString("token");
	}

}
