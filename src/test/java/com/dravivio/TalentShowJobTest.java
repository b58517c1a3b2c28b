/*
 * Drives the talent-show screens against seed data in server.store: contest 2 is running, and
 * entrants 3 and 4 appear in its ranking. Screens are started directly with string extras built by
 * intent, or followed from the activity a click started via next. Results are polled with waitFor
 * because requests complete asynchronously. later advances the main looper 600 ms before any
 * repeated click so the app's double-click guard lets it through. Tests that change shared rows
 * either restore them, as with votes, or assert the server's refusal, as with a second entry, so
 * the seeded counts stay usable.
 */
package com.dravivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dravivio.activity.DrxActDetailsActivity;
import com.dravivio.activity.DrxActJoinActivity;
import com.dravivio.activity.DrxIndexActivity;
import com.dravivio.activity.DrxRuleActivity;
import com.dravivio.activity.DrxUserDetailActivity;
import com.dravivio.activity.DrxUserImgActivity;
import com.dravivio.activity.LoginActivity;
import com.dravivio.activity.MyCollocationActivity;
import com.dravivio.activity.PastEventsActivity;
import com.dravivio.activity.SelectImagesActivity;
import com.dravivio.dushimayi.R;
import com.dravivio.stubserver.Store;
import com.dravivio.tools.HttpTools;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The talent show's contests, ranking, search, rules, joining, votes, likes, follows and comments. */
public class TalentShowJobTest extends AppTestBase {

	/** The running contest (seed data: contest 2) and two of its entrants. */
	private static final String TAID = "2";
	/**
	 * puid values of the two seeded entrants; the seeded ranking lists 思思 first and 晓晓 second.
	 */
	private static final String SISI = "3";
	private static final String XIAOXIAO = "4";

	/**
	 * Null until some toast has been shown, which is why the wait conditions put the expected text
	 * on the left of equals.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The latest dialog the shadow tracks, which may be an older one if a click opened none.
	 */
	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Lets the clock pass the app's guard against double clicks. */
	private static void later() {
		// Advances the paused main looper's clock by 600 ms, running anything that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** A guest's API token, as the start screen gets it. */
	private void apiToken() {
		// Fetches a guest token directly, without starting MainActivity, then polls until the app
		// holds a non-empty one.
		new HttpTools(RuntimeEnvironment.getApplication()).GetToken("app", "secret", new Handler(), 0);
		waitFor(() -> app.getApitoken() != null && !app.getApitoken().isEmpty());
	}

	/**
	 * extras are read as key, value pairs: intent(X, "taid", "2", "puid", "3") gives two extras,
	 * and an odd count throws ArrayIndexOutOfBoundsException on the last key.
	 */
	private static Intent intent(Class<?> cls, String... extras) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			it.putExtra(extras[i], extras[i + 1]);
		}
		return it;
	}

	/**
	 * Pops the next started intent, checks its target class and starts it; if nothing was started,
	 * the null intent fails with a NullPointerException.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return start(cls, it);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of every row its adapter draws. */
	private static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, (ViewGroup) list)));
		}
		return sb.toString();
	}

	private static String ranking(Activity a) {
		return texts(a.findViewById(R.id.layout_darenxiu_participants));
	}

	/** An entrant's picture page, once loaded. */
	private static DrxUserImgActivity entrant(String puid, String statc) {
		// statc is passed through as given; in these tests "1" is used for the running contest and
		// "2" for the ended one. The wait ends once the title text is non-empty.
		DrxUserImgActivity a = start(DrxUserImgActivity.class, intent(DrxUserImgActivity.class, "taid", TAID, "puid", puid, "statc", statc));
		waitFor(() -> text(a, R.id.id_drxactdetail_title).length() > 0);
		return a;
	}

	@Test
	public void contestShowsRankingSearchAndItsRules() {
		DrxIndexActivity index = start(DrxIndexActivity.class);
		waitFor(() -> ranking(index).length() > 0);
		settle(500);
		assertTrue(ranking(index), ranking(index).startsWith("1. 思思\n2. 晓晓\n"));

		// an empty box reloads the banner without repeating its pictures
		ViewGroup banner = (ViewGroup) index.findViewById(R.id.layout_darenxiu_viewFlipper);
		// Counted before the empty search; the same count afterwards shows the reload replaced the
		// pictures instead of appending them.
		int pictures = banner.getChildCount();
		index.findViewById(R.id.layout_darenxiu_ss).performClick();
		settle(500);
		assertEquals(pictures, banner.getChildCount());
		later();

		// by phone number, then by name
		((EditText) index.findViewById(R.id.layout_darenxiu_edit)).setText("13800000003");
		index.findViewById(R.id.layout_darenxiu_ss).performClick();
		waitFor(() -> "1. 思思\n".equals(ranking(index)));
		later();
		((EditText) index.findViewById(R.id.layout_darenxiu_edit)).setText("晓晓");
		index.findViewById(R.id.layout_darenxiu_ss).performClick();
		// Waits until 思思 is gone, then checks the exact text so no stale row remains.
		waitFor(() -> !ranking(index).contains("思思"));
		assertEquals("2. 晓晓\n", ranking(index));
		later();
		((EditText) index.findViewById(R.id.layout_darenxiu_edit)).setText("无此人");
		index.findViewById(R.id.layout_darenxiu_ss).performClick();
		// An unknown name only toasts; the ranking keeps the previous search's single row.
		waitFor(() -> "请输入正确的会员号或手机号".equals(toast()));
		assertEquals("2. 晓晓\n", ranking(index));

		// a ranked entrant opens their pictures
		((ViewGroup) ((ViewGroup) index.findViewById(R.id.layout_darenxiu_participants)).getChildAt(0)).getChildAt(0).performClick();
		// After the 晓晓 search the first row is 晓晓, so its first child opens pictures with puid 4.
		Intent pics = shadowOf(index).getNextStartedActivity();
		assertEquals(DrxUserImgActivity.class.getName(), pics.getComponent().getClassName());
		assertEquals(XIAOXIAO, pics.getStringExtra("puid"));

		index.findViewById(R.id.layout_darenxiu_context).performClick();
		DrxRuleActivity content = next(index, DrxRuleActivity.class);
		waitFor(() -> texts(content.findViewById(R.id.id_drxrule_linearlayout)).contains("第二期活动"));
		assertEquals("活动内容", text(content, R.id.id_drxrule_title));
		// type "1" switches the same screen from contest content to the rules text.
		DrxRuleActivity rules = start(DrxRuleActivity.class, intent(DrxRuleActivity.class, "type", "1"));
		waitFor(() -> texts(rules.findViewById(R.id.id_drxrule_linearlayout)).contains("每位会员每期只能参赛一次"));

		// a guest who wants to join is asked to log in
		index.findViewById(R.id.layout_darenxiu_participate).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pastContestsOfferJoiningOnlyWhileRunning() {
		apiToken();
		PastEventsActivity past = start(PastEventsActivity.class);
		AdapterView<?> list = past.findViewById(R.id.id_pastevents_list);
		waitFor(() -> list.getAdapter() != null);
		// each contest's row: its number, its dates, a join button only while it runs
		int running = -1;
		int ended = -1;
		// Scans every row by text prefix; the last match wins and -1 remains if none matches,
		// which the assertion below rejects. ended > running means the running contest is listed
		// above the ended one.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String row = texts(list.getAdapter().getView(i, null, (ViewGroup) list));
			running = row.startsWith("第2期\n") ? i : running;
			ended = row.startsWith("第1期\n2025-01-01/2025-01-31\n") ? i : ended;
		}
		assertTrue(running >= 0 && ended > running);
		assertTrue(texts(list.getAdapter().getView(running, null, (ViewGroup) list)).endsWith("点击参赛\n"));
		assertFalse(texts(list.getAdapter().getView(ended, null, (ViewGroup) list)).contains("点击参赛"));

		// the ended contest opens without a join button, with its own ranking
		list.getAdapter().getView(ended, null, (ViewGroup) list).findViewById(R.id.id_pastitem_img).performClick();
		DrxActDetailsActivity detail = next(past, DrxActDetailsActivity.class);
		waitFor(() -> ranking(detail).length() > 0);
		assertTrue(ranking(detail), ranking(detail).startsWith("1. 思思\n2. 晓晓\n"));
		// The ended contest's detail hides the join button entirely (GONE), not just disables it.
		assertEquals(View.GONE, detail.findViewById(R.id.layout_darenxiu_participate).getVisibility());
	}

	@Test
	public void voteRaisesTheCountOnceADay() {
		login();
		DrxUserImgActivity pics = entrant(SISI, "1");
		assertEquals("思思", text(pics, R.id.id_drxactdetail_title));
		String before = text(pics, R.id.id_drxactdetail_votetxt);
		// Strips every non-digit, so a label like "投票\n(7)" gives 7.
		int votes = Integer.parseInt(before.replaceAll("\\D", ""));

		pics.findViewById(R.id.id_drxactdetail_vote).performClick();
		Dialog vote = dialog();
		assertEquals("您将支持思思一票,是否确定?", ((TextView) vote.findViewById(R.id.id_drxvote_txt)).getText().toString());
		vote.findViewById(R.id.id_drxvote_yes).performClick();
		waitFor(() -> "投票成功".equals(toast()));
		assertEquals("投票\n(" + (votes + 1) + ")", text(pics, R.id.id_drxactdetail_votetxt));
		// Reopening the entrant reads the count back from the server, not only from this screen's
		// label.
		assertEquals("投票\n(" + (votes + 1) + ")", text(entrant(SISI, "1"), R.id.id_drxactdetail_votetxt));
		pics.findViewById(R.id.id_drxactdetail_detail).performClick();
		assertEquals(String.valueOf(votes + 1), shadowOf(pics).getNextStartedActivity().getStringExtra("vcount"));

		// a second vote the same day is refused
		later();
		pics.findViewById(R.id.id_drxactdetail_vote).performClick();
		dialog().findViewById(R.id.id_drxvote_yes).performClick();
		waitFor(() -> "每人每天只能投一次，明天再来哦！".equals(toast()));
		assertFalse(vote.isShowing());
		assertEquals("投票\n(" + (votes + 1) + ")", text(entrant(SISI, "1"), R.id.id_drxactdetail_votetxt));
	}

	@Test
	public void votingNeedsARunningContestAndALogin() {
		apiToken();
		// The null check covers the case where no dialog was ever shown; with statc "2" the vote
		// button only toasts.
		DrxUserImgActivity ended = entrant(XIAOXIAO, "2");
		ended.findViewById(R.id.id_drxactdetail_vote).performClick();
		assertEquals("活动已结束", toast());
		assertFalse(dialog() != null && dialog().isShowing());

		// The same entrant in the running contest sends a guest to LoginActivity instead.
		DrxUserImgActivity guest = entrant(XIAOXIAO, "1");
		guest.findViewById(R.id.id_drxactdetail_vote).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void contestantDetailTakesCommentsFollowsAndLikes() {
		login();
		DrxUserImgActivity pics = entrant(XIAOXIAO, "1");
		pics.findViewById(R.id.id_drxactdetail_detail).performClick();
		DrxUserDetailActivity detail = next(pics, DrxUserDetailActivity.class);
		AdapterView<?> comments = detail.findViewById(R.id.id_drxactdetails_evaluatelist);
		waitFor(() -> comments.getAdapter() != null);
		assertEquals("晓晓", text(detail, R.id.id_drxactdetails_username));
		// Comment count parsed the same way, to expect one more after posting.
		int count = Integer.parseInt(text(detail, R.id.id_drxactdetails_evaluatetxt).replaceAll("\\D", ""));

		// a vote here is still counted when the comments reload (the member's earlier votes are
		// set aside meanwhile)
		int votes = Integer.parseInt(text(detail, R.id.id_drxactdetails_votetxt).replaceAll("\\D", ""));
		// The snapshot of all vote rows and the removal of member 1's rows are made while holding
		// server.store's monitor; removal lets today's vote through the once-a-day rule.
		List<JsonObject> seeded;
		synchronized (server.store) {
			seeded = new ArrayList<>(server.store.table("talent_vote"));
			server.store.table("talent_vote").removeIf(v -> Store.s(v, "member_id").equals("1"));
		}
		detail.findViewById(R.id.id_drxactdetails_vote).performClick();
		dialog().findViewById(R.id.id_drxvote_yes).performClick();
		waitFor(() -> "投票成功".equals(toast()));
		// Restores exactly the snapshot, so the vote just cast is no longer in the table while the
		// screen is still expected to show votes + 1.
		synchronized (server.store) {
			server.store.table("talent_vote").clear();
			server.store.table("talent_vote").addAll(seeded);
		}
		later();

		// The nanoTime remainder (0 to 9999) gives the text a suffix so its row can be found among
		// seeded comments.
		String mine = "白T也能穿出彩" + System.nanoTime() % 10000;
		detail.findViewById(R.id.id_drxactdetails_evaluate).performClick();
		((EditText) dialog().findViewById(R.id.id_drxevaluate_edit)).setText(mine);
		dialog().findViewById(R.id.id_drxevaluate_btn).performClick();
		waitFor(() -> "评论成功".equals(toast()));
		waitFor(() -> rows(comments).contains(mine));
		assertEquals("评论\n(" + (count + 1) + ")", text(detail, R.id.id_drxactdetails_evaluatetxt));
		assertEquals("投票\n(" + (votes + 1) + ")", text(detail, R.id.id_drxactdetails_votetxt));

		// a long press on one's own comment offers to delete it
		int pos = 0;
		// Finds the row holding the posted comment; the earlier wait guarantees it exists,
		// otherwise the loop would run past the adapter's end.
		while (!texts(comments.getAdapter().getView(pos, null, (ViewGroup) comments)).contains(mine)) {
			pos++;
		}
		// Calls the listener directly with a null view; the position also serves as the id.
		comments.getOnItemLongClickListener().onItemLongClick(comments, null, pos, pos);
		// In this dialog select_sex_nv is the button that confirms deletion.
		dialog().findViewById(R.id.select_sex_nv).performClick();
		waitFor(() -> "删除成功".equals(toast()));
		waitFor(() -> !rows(comments).contains(mine));

		later();
		detail.findViewById(R.id.id_drxactdetails_follow).performClick();
		// Following toggles, so the first toast depends on the seeded state; the second click must
		// produce the opposite message.
		waitFor(() -> toast().startsWith("关注"));
		String first = toast();
		later();
		detail.findViewById(R.id.id_drxactdetails_follow).performClick();
		waitFor(() -> !first.equals(toast()));
		assertEquals("关注成功".equals(first) ? "关注取消" : "关注成功", toast());

		String likes = text(detail, R.id.id_drxactdetails_praisetxt);
		int n = Integer.parseInt(likes.replaceAll("\\D", ""));
		later();
		detail.findViewById(R.id.id_drxactdetails_praise).performClick();
		waitFor(() -> toast().startsWith("点赞"));
		// Likes toggle too: the expected count is n + 1 after a like or n - 1 after an unlike.
		int after = "点赞成功".equals(toast()) ? n + 1 : n - 1;
		assertEquals("点赞\n(" + after + ")", text(detail, R.id.id_drxactdetails_praisetxt));
	}

	private static ActivityController<DrxActJoinActivity> joinForm() {
		// setup runs the form through create, start and resume; the controller is returned so
		// callers can cycle its lifecycle after the picker returns.
		return Robolectric.buildActivity(DrxActJoinActivity.class, intent(DrxActJoinActivity.class, "taid", TAID)).setup();
	}

	/** One life photo picked through the picker. */
	private static void addPhoto(ActivityController<DrxActJoinActivity> c) throws Exception {
		// Opens the picker from the first life-photo slot and checks it allows up to 6 pictures.
		// After FittingRoomJobTest.pickPhoto, a pause-to-resume cycle lets the form take up the
		// choice, leaving two children in the photo row.
		DrxActJoinActivity join = c.get();
		later();
		((ViewGroup) join.findViewById(R.id.id_drxactjoin_liveimgs)).getChildAt(0).performClick();
		Intent pick = shadowOf(join).getNextStartedActivity();
		assertEquals(SelectImagesActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(6, pick.getIntExtra("maxsize", 0));
		FittingRoomJobTest.pickPhoto(pick);
		c.pause().stop().restart().start().resume();
		assertEquals(2, ((ViewGroup) join.findViewById(R.id.id_drxactjoin_liveimgs)).getChildCount());
	}

	/**
	 * Accepts the rules, enters the words, waits past the click guard, then submits.
	 */
	private static void submit(DrxActJoinActivity join, String words) {
		((android.widget.CheckBox) join.findViewById(R.id.id_drxjoin_checkbox)).setChecked(true);
		((EditText) join.findViewById(R.id.id_drxactjoin_edit)).setText(words);
		later();
		join.findViewById(R.id.id_drxjoin_next).performClick();
	}

	@Test
	public void joiningWithPicturesCreatesAnEntryOncePerContest() throws Exception {
		login();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		ActivityController<DrxActJoinActivity> c = joinForm();
		DrxActJoinActivity join = c.get();
		EditText words = join.findViewById(R.id.id_drxactjoin_edit);
		View submit = join.findViewById(R.id.id_drxjoin_next);
		// the form's own checks: rules accepted, enough words, a photo
		ShadowToast.reset();
		// With the rules box unchecked a submit shows no toast at all.
		submit.performClick();
		assertEquals(0, ShadowToast.shownToastCount());
		((android.widget.CheckBox) join.findViewById(R.id.id_drxjoin_checkbox)).setChecked(true);
		// Each pair is the words entered and the toast expected; the checks are hit in this order:
		// empty text, too short, no photo.
		String[][] cases = { { "", "请输入文本内容" }, { "夏天", "文本内容过少" }, { "清爽夏日穿搭", "请选择参赛照片" } };
		for (String[] k : cases) {
			later();
			words.setText(k[0]);
			submit.performClick();
			assertEquals(k[1], toast());
		}

		addPhoto(c);
		// one of my outfits, picked from my outfits
		later();
		((ViewGroup) join.findViewById(R.id.id_drxactjoin_collimgs)).getChildAt(0).performClick();
		MyCollocationActivity outfits = next(join, MyCollocationActivity.class);
		AdapterView<?> grid = outfits.findViewById(R.id.mycollocation_gridview);
		waitFor(() -> grid.getAdapter() != null);
		later();
		// A null view is enough for the grid's item listener; picking an outfit finishes
		// MyCollocationActivity.
		grid.performItemClick(null, 0, 0);
		assertTrue(outfits.isFinishing());
		// The lifecycle cycle lets the form show the picked outfit, giving two children in the
		// outfit row.
		c.pause().stop().restart().start().resume();
		assertEquals(2, ((ViewGroup) join.findViewById(R.id.id_drxactjoin_collimgs)).getChildCount());

		submit(join, "清爽夏日穿搭，白T配牛仔");
		waitFor(join::isFinishing);
		assertEquals("成功参赛", toast());
		// The logged-in member's new entry opens under puid 1 with two pictures in its flipper.
		DrxUserImgActivity entry = entrant("1", "1");
		assertEquals("小雨", text(entry, R.id.id_drxactdetail_title));
		assertEquals(2, ((ViewFlipper) entry.findViewById(R.id.id_drxactdetail_img)).getChildCount());

		// a second entry in the same contest is refused
		ActivityController<DrxActJoinActivity> c2 = joinForm();
		addPhoto(c2);
		DrxActJoinActivity again = c2.get();
		submit(again, "再来一次参赛看看");
		waitFor(() -> "用户已经参加过比赛了".equals(toast()));
		assertFalse(again.isFinishing());
		assertFalse(dialog().isShowing());
	}
}
