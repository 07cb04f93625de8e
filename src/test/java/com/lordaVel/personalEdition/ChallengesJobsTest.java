/*
 * Plays the questionnaires, the four games and the video interview through their screens. Frames
 * are paused, so a game's clock moves only when the test lets time pass. Each test starts from
 * main() or fresh(), opens a screen with the bridge JSON a tab page sends, and then alternates
 * clicks with idle(ms) for timed steps and await for backend answers. Results are checked three
 * ways: the screens' text, the profile read back through taho() and rice(), and request bodies
 * found in target/backend.log by posts(). A fresh account starts with 30 g of rice, so a 20 g
 * reward shows as 50.
 */
package com.lordaVel.personalEdition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.activity.EntryActivity;
import com.lordaVel.personalEdition.activity.GameListActivity;
import com.lordaVel.personalEdition.activity.GamePlayActivity;
import com.lordaVel.personalEdition.activity.MainActivity;
import com.lordaVel.personalEdition.activity.QuestionActivity;
import com.lordaVel.personalEdition.activity.QuestionListActivity;
import com.lordaVel.personalEdition.activity.QuestionMotivitionActivity;
import com.lordaVel.personalEdition.activity.QuestionResultActivity;
import com.lordaVel.personalEdition.activity.VideoInterviewActivity;
import com.lordaVel.personalEdition.activity.game.Game94Activity;
import com.lordaVel.personalEdition.activity.game.Game94FinishActivity;
import com.lordaVel.personalEdition.activity.game.GameEmotionRecognitionActivity;
import com.lordaVel.personalEdition.activity.game.GameEmotionRecognitionFinishActivity;
import com.lordaVel.personalEdition.activity.game.GameNumberRememberActivity;
import com.lordaVel.personalEdition.activity.game.GameNumberRememberFinishActivity;
import com.lordaVel.personalEdition.activity.game.GamePauseFragmentActivity;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.http.HttpUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The challenges reached from the games tab (questionnaires, the four games and their pause menu)
 * and the video interview, each played through against the stand-in backend.
 */
@RunWith(Host.Runner.class)
public class ChallengesJobsTest {

	@Test
	public void reasoningQuestionnaireAsksOneAtATimeAndShowsItsResult() throws Exception {
		// A fresh account, so the rice starts at 30 and the reward can be checked as 50.
		MainActivity main = fresh();
		Activity list = open(main, "{\"targetVC\":\"questionList\"}");
		assertEquals(QuestionListActivity.class, list.getClass());
		// Tile 0 of the question list is the five-question reasoning questionnaire.
		tile(list, 0).performClick();
		Activity q = settle(next(list));
		TextView count = q.findViewById(R.id.questionId);
		await("the questions", () -> "1/5".equals(count.getText().toString()));
		ViewGroup page = q.findViewById(R.id.fragmentList);
		// Submitting with no choice made is refused with an alert, and the count stays at 1/5.
		last(page, Button.class).performClick();
		assertEquals("请选择答案", Host.alertText());
		// The answer to each of the five questions, chosen by the radio button's text.
		String[] right = { "32", "咪咪会爬树", "图形B", "13", "丙" };
		for (int i = 0; i < right.length; i++) {
			assertEquals((i + 1) + "/5", count.getText().toString());
			// The last button reads as a next button for questions 1 to 4 and as a submit button
			// on the fifth.
			assertEquals(i < 4 ? "下一步" : "提交", last(page, Button.class).getText().toString());
			text(page, RadioButton.class, right[i]).performClick();
			last(page, Button.class).performClick();
		}
		Activity result = next(q);
		assertEquals(QuestionResultActivity.class, result.getClass());
		ViewGroup shown = result.findViewById(R.id.fragmentList);
		// The result page's button appears only once the answers have been processed.
		await("the result", () -> !find(shown, Button.class).isEmpty());
		assertEquals("恭喜您获得20g米", Host.alertText());
		JSONObject iq = taho().getJSONObject("iq");
		assertEquals(120, iq.getInt("iq_value"));
		// The first visible text view shows the IQ value and the level taken from the stored
		// profile.
		assertEquals("你的IQ为120（" + iq.get("iq_level") + "）", find(shown, TextView.class).get(0).getText().toString());
		assertEquals(50, rice());
		idle(2500);
		text(shown, Button.class, "完成").performClick();
		assertTrue(result.isFinishing());
		// The result screen reports RESULT_QUESTION_FINISH to the list that started it.
		assertEquals(CommonActivity.RESULT_QUESTION_FINISH, shadowOf(result).getResultCode());
		list.findViewById(R.id.fragmentGameSettingExit).performClick();
		Host.returnResult(main, list);
		assertFalse(main.isFinishing());
	}

	@Test
	public void selfReportGoesOnToThreePagesOfMotivesBeforeItsResult() throws Exception {
		MainActivity main = fresh();
		Activity list = open(main, "{\"targetVC\":\"questionList\"}");
		// Tile 3 is the self-report questionnaire of 13 statements, followed by the motives pages.
		tile(list, 3).performClick();
		Activity q = settle(next(list));
		TextView count = q.findViewById(R.id.questionId);
		await("the self-report questions", () -> "1/13".equals(count.getText().toString()));
		ViewGroup page = q.findViewById(R.id.fragmentList);
		for (int i = 0; i < 13; i++) {
			// The same answer is given to all 13 statements.
			text(page, RadioButton.class, "符合").performClick();
			last(page, Button.class).performClick();
		}
		Activity mot = settle(next(q));
		assertEquals(QuestionMotivitionActivity.class, mot.getClass());
		TextView pageNo = mot.findViewById(R.id.questionId);
		Button next = mot.findViewById(R.id.button);
		// Only two boxes are checked: the page needs three, so the next button is refused and the
		// page stays 1/3.
		check(mot, "满足期望的薪酬", "稳定的工作");
		next.performClick();
		assertEquals("请选择3个选项", Host.alertText());
		assertEquals("1/3", pageNo.getText().toString());
		// The third box completes page 1.
		check(mot, "工作成就感");
		next.performClick();
		assertEquals("2/3", pageNo.getText().toString());
		check(mot, "期望的工作职权", "完善的学习/培训体制", "对完美的极致追求");
		next.performClick();
		assertEquals("3/3", pageNo.getText().toString());
		check(mot, "稳定的工作", "满足期望的薪酬", "对完美的极致追求");
		next.performClick();
		Activity result = next(mot);
		assertEquals(QuestionResultActivity.class, result.getClass());
		ViewGroup shown = result.findViewById(R.id.fragmentList);
		await("the result", () -> !find(shown, Button.class).isEmpty());
		assertEquals("恭喜您获得20g米", Host.alertText());
		JSONObject taho = taho();
		// These answers and picks lead to motivation id 2 in the stored profile.
		assertEquals(2, taho.getJSONObject("motivation").getInt("motivation_id"));
		String text = find(shown, TextView.class).get(0).getText().toString();
		// The result text starts with the value name and ends with the motivation name, both as
		// stored in the profile.
		assertTrue(text, text.startsWith("你的价值观：" + taho.getJSONObject("value").getString("value_name")));
		assertTrue(text, text.endsWith("职业动机：" + taho.getJSONObject("motivation").getString("motivation_name")));
	}

	@Test
	public void aQuestionWithoutOptionsAfterOneWithOptionsShowsNoChoices() throws Exception {
		// Uses the seed account; only what the screen shows is checked, not the profile.
		Activity list = open(main(), "{\"targetVC\":\"questionList\"}");
		tile(list, 0).performClick();
		QuestionActivity q = (QuestionActivity) settle(next(list));
		LinearLayout page = q.findViewById(R.id.fragmentList);
		JSONObject two = new JSONObject("{\"data\":[{\"question_reasoning_id\":\"1\",\"difficulty_level\":1,\"options\":[{\"option_item\":\"甲\"},"
				+ "{\"option_item\":\"乙\"}]},{\"question_reasoning_id\":\"2\",\"difficulty_level\":1,\"question_content\":\"请说出理由\"}]}");
		// showData gets two questions by hand, the first with two options and the second with
		// none, shown one after the other on the same page.
		q.showData(two, 0, page);
		q.showData(two, 1, page);
		assertEquals("2/2", ((TextView) q.findViewById(R.id.questionId)).getText().toString());
		// No radio button from the first question may remain on the page.
		assertTrue(find(page, RadioButton.class).isEmpty());
	}

	@Test
	public void gameListOpensTheFourGamesAndLeavingItKeepsTheMainScreen() throws Exception {
		MainActivity main = fresh();
		Activity list = open(main, "{\"targetVC\":\"nativeGameList\"}");
		assertEquals(GameListActivity.class, list.getClass());
		// List tiles 0 to 3, in order, start these game screens.
		Class<?>[] games = { GamePlayActivity.class, GameNumberRememberActivity.class, GameEmotionRecognitionActivity.class, Game94Activity.class };
		for (int i = 0; i < games.length; i++) {
			tile(list, i).performClick();
			// Each click only records an intent; getNextStartedActivity removes it, so the next
			// tile's intent is read on its own.
			await("a game", () -> shadowOf(list).peekNextStartedActivity() != null);
			assertEquals(games[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		}
		// Tile 1 once more, this time opened, to test the quit entry of the pause menu.
		tile(list, 1).performClick();
		Activity game = play(list);
		game.findViewById(R.id.game_pause).performClick();
		// Gives the pause menu 300 ms to show.
		idle(300);
		game.findViewById(R.id.fragmentGamePlayQuit).performClick();
		// The game's quit result goes back to the list, which must stay open.
		Host.returnResult(list, game);
		assertFalse(list.isFinishing());
		// The list's own exit answers RESULT_GAME_QUIT, which stops at the screen that started the list.
		list.findViewById(R.id.fragmentGameSettingExit).performClick();
		Host.returnResult(main, list);
		assertEquals(CommonActivity.RESULT_GAME_QUIT, shadowOf(list).getResultCode());
		assertFalse(main.isFinishing());
	}

	@Test
	public void puzzlePostsTheMeanStepDistanceOnTheFourWideGrid() throws Exception {
		Activity list = open(fresh(), "{\"targetVC\":\"nativeGameList\"}");
		tile(list, 0).performClick();
		// Tile 0 is the puzzle, which runs as a web page inside the game screen.
		GamePlayActivity game = (GamePlayActivity) settle(next(list));
		game.findViewById(R.id.playGame).performClick();
		WebView web = game.findViewById(R.id.webViewRoot);
		assertEquals("https://www.gamesite.example/webgame/PuzzlePingTu/index.html", shadowOf(web).getLastLoadedUrl());
		// The page reaches the game screen through the bridge object named androidActivity.
		assertEquals(game, shadowOf(web).getJavascriptInterface("androidActivity"));
		// The number of puzzle posts already logged, so the new one is found by its index.
		int seen = posts("puzzle/test").size();
		// What the page's "完成拼图并提交" sends: the cells 15,14,10,11,15,14 are each one step apart.
		game.post("{\"steps\":[15,14,10,11,15,14],\"c\":5,\"complete\":1,\"p\":4}");
		await("the puzzle result", () -> posts("puzzle/test").size() > seen);
		JSONObject sent = body(posts("puzzle/test").get(seen));
		assertEquals(1.0, sent.getDouble("sd_stdev"), 1e-9);
		assertEquals(5, sent.getInt("c"));
		await("the reward", () -> "恭喜您获得20g米".equals(Host.alertText()));
		assertEquals(50, rice());
	}

	@Test
	public void puzzlePageOpensOtherSitesInTheBrowserNotBesideItsBridge() {
		// Built without a log-in; only the web view's handling of other sites is checked.
		GamePlayActivity game = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
		game.onWindowFocusChanged(true);
		game.findViewById(R.id.playGame).performClick();
		WebView web = game.findViewById(R.id.webViewRoot);
		String own = shadowOf(web).getLastLoadedUrl(), other = "http://www.example.org/";
		// A link to another site must not load in the web view beside the bridge; it leaves the
		// current page loaded and starts an intent carrying that URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
		assertEquals(own, shadowOf(web).getLastLoadedUrl());
		assertEquals(other, shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void numberMemoryPlaysRoundsUntilTimeRunsOutAndPostsTheScore() throws Exception {
		Activity list = open(fresh(), "{\"targetVC\":\"nativeGameList\"}");
		tile(list, 1).performClick();
		Activity game = play(list);
		ViewGroup board = game.findViewById(R.id.game_number_remember_content);
		// The first round shows three numbers.
		assertEquals(3, board.getChildCount());
		board.performClick();
		// A second tap on a number already shown right is no miss.
		byNumber(board).firstEntry().getValue().performClick();
		// Taps every number in ascending order, a right round, after which the next round shows
		// four.
		for (Button b : byNumber(board).values()) b.performClick();
		idle(900);
		assertEquals(4, board.getChildCount());
		board.performClick();
		// Tapping the largest of four first is a miss, and the next round goes back to three.
		byNumber(board).lastEntry().getValue().performClick();
		idle(900);
		assertEquals(3, board.getChildCount());
		// About 57 s in, the game is still running; the next 6 s take it past its time limit.
		idle(55000);
		assertFalse(game.isFinishing());
		idle(6000);
		Activity finish = next(game);
		assertEquals(GameNumberRememberFinishActivity.class, finish.getClass());
		// Two rounds, a best of three, one of two right, and the game's 60 s spread over two
		// rounds as 30.00 s each.
		assertEquals("[答题总数: 2, 最高得分: 3, 正确率: 50%, 平均答题时间: 30.00(s)]", lines(finish).toString());
		await("the reward", () -> "恭喜您获得20g米".equals(Host.alertText()));
		assertEquals(50, rice());
		idle(2500);
		finish.findViewById(R.id.game_finish).performClick();
		assertTrue(finish.isFinishing());
	}

	@Test
	public void emotionGameWaitsHalfASecondAfterAWrongEighthButtonToo() throws Exception {
		Activity list = open(fresh(), "{\"targetVC\":\"nativeGameList\"}");
		tile(list, 2).performClick();
		Activity game = play(list);
		// The answers for the first four questions, by button text, each followed by 900 ms for
		// the next question to show.
		String[][] answers = { { "高兴" }, { "悲伤" }, { "惊讶", "恐惧" }, { "愤怒" } };
		for (String[] question : answers) {
			for (String a : question) text(game.getWindow().getDecorView(), Button.class, a).performClick();
			idle(900);
		}
		Button eighth = game.findViewById(R.id.emotionButtonEight);
		assertEquals("平静", eighth.getText().toString());
		eighth.performClick();
		// A wrong answer on the last question still waits half a second before ending: the game is
		// open at 600 ms and finished at 1000 ms.
		idle(600);
		assertFalse(game.isFinishing());
		idle(400);
		assertTrue(game.isFinishing());
		Activity finish = next(game);
		assertEquals(GameEmotionRecognitionFinishActivity.class, finish.getClass());
		// Five questions answered, four of them right, which is 80%.
		assertEquals("答题总数: 5", lines(finish).get(0));
		assertEquals("正确率: 80%", lines(finish).get(2));
		await("the reward", () -> "恭喜您获得20g米".equals(Host.alertText()));
		assertEquals(50, rice());
	}

	@Test
	public void wordGameTakesTypedGuessesRoundByRoundAndPostsThem() throws Exception {
		Activity list = open(fresh(), "{\"targetVC\":\"nativeGameList\"}");
		tile(list, 3).performClick();
		Activity game = play(list);
		TextView round = game.findViewById(R.id.game_94_content_number);
		// Tile 3 is the word game, which counts three rounds.
		assertEquals("1/3", round.getText().toString());
		guess(game, "鲜花");
		guess(game, "汽车");
		// Leaving a round by its next button keeps the words already typed for it.
		game.findViewById(R.id.game_94_next).performClick();
		assertEquals("2/3", round.getText().toString());
		guess(game, "医生");
		// Back in round 1, its first card keeps the word that matched it there.
		game.findViewById(R.id.game_94_pre).performClick();
		ViewGroup card = (ViewGroup) ((ViewGroup) game.findViewById(R.id.game_94_content_1_items)).getChildAt(0);
		assertEquals("鲜花", ((TextView) card.getChildAt(1)).getText().toString());
		int seen = posts("semantic/test").size();
		// The game's three minutes run out here, which ends it and posts the guesses.
		idle(180000);
		Activity finish = next(game);
		assertEquals(Game94FinishActivity.class, finish.getClass());
		assertEquals("单题最高得分: 16%", lines(finish).get(1));
		await("the word game result", () -> posts("semantic/test").size() > seen);
		JSONObject sent = body(posts("semantic/test").get(seen));
		assertEquals(1 / 6.0, sent.getDouble("em_1"), 1e-6);
		// The words go out grouped per round by game_semantic_id, in the order they were typed.
		assertEquals("[{\"game_semantic_id\":1,\"content\":[\"鲜花\",\"汽车\"]},{\"game_semantic_id\":2,\"content\":[\"医生\"]}]",
				sent.getJSONArray("em_content").toString());
		// The reward is awaited through the profile, since this test does not read the alert.
		await("the reward", () -> rice() == 50);
	}

	@Test
	public void gameResultScreensCanBeLeftWhenTheResultCannotBeSent() throws Exception {
		CommonActivity list = (CommonActivity) open(main(), "{\"targetVC\":\"nativeGameList\"}");
		// The phone is offline as the games end: no result is sent and no reward comes back.
		shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Starts the three finish screens one after another from the list with result arrays given
		// by hand; next returns them in the same order.
		CommonActivity.startGameEmotionRecognitionFinish(list, new double[] { 5, 1, 4, 30000 }, new JSONObject("{\"fe\":4,\"cr\":0.8,\"fet\":6}"));
		CommonActivity.startGameNumberRememberFinish(list, new double[] { 2, 3, 1, 60000 });
		ArrayList<ArrayList<String>> words = new ArrayList<>();
		for (int i = 0; i < 3; i++) words.add(new ArrayList<>(List.of("鲜花")));
		CommonActivity.startGame94Finish(list, new double[] { 1, 0, 0, 0, 0, 180000 }, words, new int[] { 1, 0, 0, 0, 0 });
		for (int i = 0; i < 3; i++) {
			Activity finish = next(list);
			finish.findViewById(R.id.game_finish).performClick();
			assertTrue(finish.getClass().getSimpleName(), finish.isFinishing());
		}
	}

	@Test
	public void touchOutsideThePauseMenuClosesItAndTheCountdownGoesOn() throws Exception {
		Activity list = open(fresh(), "{\"targetVC\":\"nativeGameList\"}");
		tile(list, 3).performClick();
		// Tile 3 opens a game whose screen is a GamePauseFragmentActivity with a countdown clock.
		GamePauseFragmentActivity game = (GamePauseFragmentActivity) play(list);
		TextView clock = game.findViewById(R.id.game_countdown_text);
		game.findViewById(R.id.game_pause).performClick();
		idle(300);
		assertTrue(game.pauseFragment.isShow);
		// The clock's text at the moment of pausing; 3 s later it must be unchanged.
		String paused = clock.getText().toString();
		idle(3000);
		assertEquals(paused, clock.getText().toString());
		View menu = game.pauseFragment.getView();
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the menu view closes the menu; no up event is needed.
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(3000);
		assertFalse(game.pauseFragment.isShow);
		// Once the menu is closed, the countdown moves again over the next 3 s.
		assertNotEquals(paused, clock.getText().toString());
	}

	@Test
	public void videoInterviewRecordsWithTheFrontCameraAndUploadsTheTimeMarks() throws Exception {
		MainActivity main = main();
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Camera 0 is registered as front-facing, so the interview finds a front camera.
		ShadowCamera.addCameraInfo(0, front);
		// External storage is reported as mounted for the recording.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity video = open(main, "{\"targetVC\":\"videoInterview\",\"message_id\":\"m1\"}");
		assertEquals(VideoInterviewActivity.class, video.getClass());
		video.findViewById(R.id.continueButton).performClick();
		video.findViewById(R.id.startButton).performClick();
		Button next = video.findViewById(R.id.nextOne);
		await("the questions", () -> next.getVisibility() == View.VISIBLE);
		// The host's recorder writes the file it was given and the host's retriever finds a frame in it.
		Field f = VideoInterviewActivity.class.getDeclaredField("record");
		f.setAccessible(true);
		String path = shadowOf((MediaRecorder) f.get(video)).getOutputPath();
		new File(path).getParentFile().mkdirs();
		Files.write(new File(path).toPath(), "video".getBytes(StandardCharsets.UTF_8));
		// A frame at time 1, so reading the written file yields an image.
		ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		TextView question = video.findViewById(R.id.questionContent);
		// 10.5, 20.5 and 15.5 s pass before each press; the uploaded time marks asserted below are
		// 10, 30 and 45.
		idle(10500);
		assertEquals("问题1:\n请做一个简短的自我介绍。", question.getText().toString());
		next.performClick();
		idle(20500);
		assertTrue(question.getText().toString(), question.getText().toString().startsWith("问题2:"));
		next.performClick();
		idle(15500);
		assertEquals("完成", next.getText().toString());
		next.performClick();
		idle(100);
		// The screen finishes only after the upload is answered.
		await("the upload", () -> video.isFinishing());
		assertEquals("视频上传成功！", ShadowToast.getTextOfLatestToast());
		JSONObject m1 = null;
		// Message m1 is looked up in the list read back from the backend, and must show status 2
		// after the upload.
		JSONArray messages = get("lordavel_2_0/taho/message").getJSONArray("data");
		for (int i = 0; i < messages.length(); i++)
			if ("m1".equals(messages.getJSONObject(i).getString("message_id"))) m1 = messages.getJSONObject(i);
		assertNotNull(m1);
		assertEquals(2, m1.getInt("status"));
		assertEquals("[10, 30, 45]", m1.getJSONObject("video").getString("time_point"));
		// The uploaded file is fetched by its URL and must hold exactly the bytes written above.
		try (InputStream in = new URL(m1.getJSONObject("video").getString("video_url")).openStream()) {
			assertEquals("video", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void savedVideoRecordsOutlastARestartAndStayDeleted() throws Exception {
		Host.reset();
		// An activity that is built but not started is enough as a Context for PermanentData.
		Activity a = Robolectric.buildActivity(EntryActivity.class).get();
		PermanentData.setVideoData("i1", "/sdcard", "[60]", a);
		PermanentData.setVideoDataNew(new JSONObject("{\"taho_joho_interview_id\":\"i1\",\"state\":false}"), a);
		Host.reset(); // the app restarts
		PermanentData.setVideoData("i2", "/sdcard", "[30]", a);
		PermanentData.setVideoDataNew(new JSONObject("{\"taho_joho_interview_id\":\"i2\",\"state\":false}"), a);
		// Records saved before a restart remain, so both lists hold two entries.
		assertEquals(2, new JSONArray(PermanentData.getVideoData(a)).length());
		assertEquals(2, new JSONArray(PermanentData.getVideoDataNew(a)).length());
		// Deleting empties the list, so a later save starts a new one with just i3.
		PermanentData.DeleteVideoData(a);
		PermanentData.setVideoData("i3", "/sdcard", "[45]", a);
		assertEquals(1, new JSONArray(PermanentData.getVideoData(a)).length());
		Host.reset();
		PermanentData.setVideoDataNew(null, a);
		assertEquals("[{\"taho_joho_interview_id\":\"i1\",\"state\":false}]", PermanentData.getVideoDataNew(a));
	}

	// ------------------------------------------------------------------ helpers

	/** Starts the app with the seed account's saved log-in and returns the main screen. */
	private static MainActivity main() throws Exception {
		return main(Host.USER, Host.PASSWORD);
	}

	/** Registers a new account at the stand-in (30g rice, no results yet), names it and starts the app with it. */
	private static MainActivity fresh() throws Exception {
		// 136 followed by eight random digits, an 11-digit number.
		String mobile = String.format("136%08d", new Random().nextInt(100000000));
		http("POST", "lordavel_2_0/personal_user/mobile_register_verify", "{\"mobile\":\"" + mobile + "\"}", null);
		JSONObject r = http("POST", "lordavel_2_0/personal_user/register_by_mobile",
				"{\"mobile\":\"" + mobile + "\",\"pwd\":\"123456\",\"code\":\"" + Host.smsCode(mobile) + "\"}", null);
		// Names the account, so the start goes straight to main.
		http("PUT", "lordavel_2_0/taho/taho_basic/name/" + r.getJSONObject("data").getString("taho_id"), "{\"name\":\"张三\"}", r.getString("token"));
		return main(mobile, "123456");
	}

	private static MainActivity main(String user, String password) throws Exception {
		Host.reset();
		// A device that has been up a while: animators take a start time below 0 for "not started".
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		// The EntryActivity only supplies the Context for saving the log-in.
		Host.saveLogin(Robolectric.buildActivity(EntryActivity.class).get(), user, password);
		Activity a = Host.start();
		assertEquals(MainActivity.class, a.getClass());
		// Frames (and so the game clocks) then run only as the test lets time pass.
		ShadowChoreographer.setPaused(true);
		return (MainActivity) a;
	}

	/** Calls the bridge as a tab page would and returns the screen it opens, settled. */
	private static Activity open(CommonActivity from, String json) {
		// The bridge call returns before the screen starts, so next waits for it.
		from.dataBridge(json);
		return settle(next(from));
	}

	/**
	 * Host.waitFor for paused frames: lets one frame of time pass per round, so that pending
	 * layout passes run and the game clocks move only by that much while the stand-in answers.
	 */
	private static void await(String what, BooleanSupplier done) {
		// At most 1000 rounds: 16 s of looper time and 20 s of real sleep, after which the final
		// check fails with the message.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			idle(16);
			try {
				// Real time for answers that the looper alone does not bring.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out waiting for " + what, done.getAsBoolean());
	}

	private static Activity next(Activity from) {
		// Waits first, because a screen started after a backend answer appears only once that
		// answer arrives.
		await("a screen started by " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return Host.next(from);
	}

	private static Activity settle(Activity a) {
		// 20 ms of frames let the new screen's first layout passes run.
		idle(20);
		return a;
	}

	/** Opens the game the list started and skips its intro video with the play button. */
	private static Activity play(Activity list) {
		Activity game = settle(next(list));
		game.findViewById(R.id.playGame).performClick();
		idle(0);
		return game;
	}

	/** Lets ms pass frame by frame (paused frames come only as the clock moves). */
	private static void idle(long ms) {
		// Steps in 16 ms slices with a shorter last one: idle(40) runs 16, 16 and 8 ms, and
		// idle(0) runs none.
		for (long t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
	}

	private static View tile(Activity list, int k) {
		// Tile k is the k-th child of the list's fragmentListRoot.
		return ((ViewGroup) list.findViewById(R.id.fragmentListRoot)).getChildAt(k);
	}

	private static void check(Activity a, String... texts) {
		// Each box is found by its text anywhere in the window; a missing one fails the test.
		for (String t : texts) text(a.getWindow().getDecorView(), CheckBox.class, t).performClick();
	}

	private static void guess(Activity game, String word) {
		EditText input = game.findViewById(R.id.game_94_input);
		input.setText(word);
		// The GO action sends the word; 3 s then pass before the next guess.
		input.onEditorAction(EditorInfo.IME_ACTION_GO);
		idle(3000);
	}

	/** The number buttons of a round, by the number each stands for. */
	private static TreeMap<Integer, Button> byNumber(ViewGroup board) {
		TreeMap<Integer, Button> m = new TreeMap<>();
		// Each button's tag holds its number as text. The sorted map lets tests tap in ascending
		// order or pick the largest.
		for (Button b : find(board, Button.class)) m.put(Integer.valueOf(b.getTag().toString()), b);
		return m;
	}

	private static List<String> lines(Activity finish) {
		List<String> l = new ArrayList<>();
		for (TextView v : find(finish.findViewById(R.id.gameScore), TextView.class)) l.add(v.getText().toString());
		return l;
	}

	private static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> l = new ArrayList<>();
		// Only a view's own visibility counts here, so visible children inside a hidden group are
		// still collected, in layout order, depth first.
		if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) l.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) l.addAll(find(((ViewGroup) root).getChildAt(i), type));
		return l;
	}

	private static <T extends View> T last(View root, Class<T> type) {
		List<T> l = find(root, type);
		// An empty list makes get(-1) throw.
		return l.get(l.size() - 1);
	}

	private static <T extends TextView> T text(View root, Class<T> type, String text) {
		// The first visible match in layout order is returned.
		for (T v : find(root, type)) if (text.equals(v.getText().toString())) return v;
		throw new AssertionError("no " + type.getSimpleName() + " " + text);
	}

	/** A plain request to the stand-in; returns its JSON answer. */
	private static JSONObject http(String method, String path, String body, String token) throws Exception {
		return Host.request(method, "https://www.service.example/" + path, token, body);
	}

	private static JSONObject get(String path) throws Exception {
		return http("GET", path, null, HttpUtil.getToken());
	}

	private static JSONObject taho() throws Exception {
		return get("lordavel_2_0/taho").getJSONObject("data");
	}

	private static int rice() {
		try {
			return taho().getJSONObject("basic").getInt("rice");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The stand-in's log lines of the posts whose path ends in path. */
	private static List<String> posts(String path) {
		List<String> l = new ArrayList<>();
		try {
			// One logged request per line: a post is matched by " POST " and by its path followed
			// by the body's opening brace.
			for (String line : Files.readAllLines(new File("target/backend.log").toPath(), StandardCharsets.UTF_8))
				if (line.contains(" POST ") && line.contains(path + " {")) l.add(line);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return l;
	}

	private static JSONObject body(String logLine) throws Exception {
		// The body is the text from the first '{' to the last '}' on the line.
		return new JSONObject(logLine.substring(logLine.indexOf('{'), logLine.lastIndexOf('}') + 1));
	}
}
