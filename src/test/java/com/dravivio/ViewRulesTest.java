/*
 * Robolectric tests that fix the behaviour of the app's custom views and of the customer sort
 * adapter. Each test builds its view on a freshly set-up activity, gives it a definite size with
 * layout, and then drives it with synthetic touch events or direct calls. Listeners record what
 * they are told into local lists or counters, and the test compares those with the expected
 * sequence.
 */
package com.dravivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivio.adapter.ArrayWheelAdapter;
import com.dravivio.adapter.CustomerSortAdapter;
import com.dravivio.bean.PersonBean;
import com.dravivio.myview.CropImageView;
import com.dravivio.myview.OnWheelChangedListener;
import com.dravivio.myview.SecurityPasswordEditText;
import com.dravivio.myview.SideBar;
import com.dravivio.myview.WheelView;
import com.dravivio.myview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the custom views that the lists, pickers, password box and cropping rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

	/**
	 * setup() takes the activity through create, start and resume, so it can host the views under
	 * test.
	 */
	private static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * EXACTLY specs followed by a layout at the origin give the view fixed width and height, which
	 * the scroll, touch and position logic works against.
	 */
	private static void layout(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}

	/**
	 * Down time and event time are both 0 for every event, and meta state is 0.
	 */
	private static MotionEvent ev(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void xListViewAsksForMoreAtTheEndOnceAndRefreshesOnPull() {
		Activity a = activity();
		XListView x = new XListView(a);
		// One-element arrays let the anonymous listener count calls, since captured locals must be
		// effectively final.
		final int[] more = {0};
		final int[] refresh = {0};
		x.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				refresh[0]++;
			}

			public void onLoadMore() {
				more[0]++;
			}
		});
		x.setPullLoadEnable(true);
		x.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		a.setContentView(x);
		// At 2000 pixels the three rows fit with room to spare, so the last row is already in
		// view.
		layout(x, 400, 2000);
		x.onScrollStateChanged(x, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// A second idle state while the first load is still open must not ask again; only after
		// stopLoadMore does the next idle state ask a second time.
		x.onScrollStateChanged(x, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, more[0]);
		x.stopLoadMore();
		x.onScrollStateChanged(x, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, more[0]);
		x.stopLoadMore();

		// not at the end of a long list: nothing asked
		List<String> many = new ArrayList<String>();
		for (int i = 0; i < 50; i++) {
			many.add("i" + i);
		}
		x.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, many));
		// Fifty rows in 300 pixels keep the last row off screen, so the idle state does not reach
		// the end.
		layout(x, 400, 300);
		x.onScrollStateChanged(x, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, more[0]);

		// Twenty moves of 20 pixels drag 400 pixels down from y=10 before lifting, which must give
		// exactly one refresh.
		x.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 10));
		for (int i = 1; i <= 20; i++) {
			x.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 10 + i * 20));
		}
		x.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 100, 410));
		assertEquals(1, refresh[0]);

		// loading switched off: the end asks for nothing
		x.stopRefresh();
		x.setPullLoadEnable(false);
		x.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, Arrays.asList("a")));
		layout(x, 400, 2000);
		x.onScrollStateChanged(x, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, more[0]);
	}

	@Test
	public void passwordBoxReportsTheWholePasswordOnceComplete() {
		SecurityPasswordEditText s = new SecurityPasswordEditText(activity(), null);
		final List<String> got = new ArrayList<String>();
		s.setChangedPassListener(new SecurityPasswordEditText.ChangedPassListener() {
			public void OnChangedPassListener(String p) {
				got.add(p);
			}
		});
		// The field sits two levels down: the first child of the first child.
		EditText e = (EditText) ((ViewGroup) s.getChildAt(0)).getChildAt(0);
		e.setText("12345");
		assertTrue(got.isEmpty());
		// The sixth digit completes the password and reports it once; the seventh is not taken, so
		// there is still one report and the value stays 123456.
		e.append("6");
		e.append("7");
		assertEquals(Arrays.asList("123456"), got);
		assertEquals("123456", s.getTextValue());
	}

	@Test
	public void wheelClampsTellsChangesAndFollowsADrag() {
		Activity a = activity();
		WheelView w = new WheelView(a, null);
		String[] items = new String[12];
		for (int i = 0; i < 12; i++) {
			items[i] = String.valueOf(i + 1);
		}
		w.setViewAdapter(new ArrayWheelAdapter<String>(a, items));
		w.setVisibleItems(5);
		final List<String> changes = new ArrayList<String>();
		w.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int o, int n) {
				changes.add(o + ">" + n);
			}
		});
		// From index 0 this reports 0>3, the repeat reports nothing since nothing changed, and 99
		// is clamped to the last index 11, reported as 3>11.
		w.setCurrentItem(3);
		w.setCurrentItem(3);
		w.setCurrentItem(99);
		assertEquals(Arrays.asList("0>3", "3>11"), changes);
		// AT_MOST width and UNSPECIFIED height let the wheel choose its own height; with five
		// visible items one item is counted as h/5.
		w.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int h = w.getMeasuredHeight();
		layout(w, 300, h);
		int item = h / 5;
		w.setCurrentItem(5);
		// Ten steps move the finger up by two item heights; for h=250, item is 50 and the last
		// move is at y=200, taking the wheel from 5 to 7.
		w.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 300));
		for (int i = 1; i <= 10; i++) {
			w.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 300 - i * item * 2 / 10));
		}
		assertEquals(7, w.getCurrentItem());
	}

	@Test
	public void letterIndexFindsTheFirstCustomerOfALetter() {
		Activity a = activity();
		SideBar s = new SideBar(a, null);
		TextView tv = new TextView(a);
		s.setTextView(tv);
		final List<String> got = new ArrayList<String>();
		s.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String l) {
				got.add(l);
			}
		});
		// The expected letters fit 10-pixel slots in 270 pixels: y=5 and y=6 are in slot 0 (A),
		// y=25 in slot 2 (C), y=265 in slot 26, the last (#).
		layout(s, 40, 270);
		s.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 5));
		s.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 10, 6));
		s.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 10, 25));
		s.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 10, 265));
		assertEquals(Arrays.asList("A", "C", "#"), got);
		s.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 10, 265));
		// Lifting the finger hides the TextView that showed the touched letter.
		assertEquals(View.INVISIBLE, tv.getVisibility());

		List<PersonBean> people = new ArrayList<PersonBean>();
		for (String letter : new String[] {"A", "A", "C", "Z"}) {
			PersonBean p = new PersonBean();
			p.setFirstPinYin(letter);
			p.setName("n" + letter);
			p.setImg("");
			people.add(p);
		}
		CustomerSortAdapter c = new CustomerSortAdapter(a, people);
		// The first C follows the two A rows, so it is at position 2; a letter that no row has
		// gives -1.
		assertEquals(2, c.getPositionForSelection('C'));
		assertEquals(-1, c.getPositionForSelection('B'));
	}

	@Test
	public void cropFrameKeepsTheAspectRatio() {
		CropImageView c = new CropImageView(activity(), null);
		c.setImageBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		c.setAspectX(8f);
		c.setAspectY(3f);
		// A 400x300 image at 8:3 is limited by its width: 400*3/8 = 150 rows, which fits within
		// 300.
		c.setCropMode(CropImageView.CropMode.RATIO_AUTO);
		Bitmap b = c.getCroppedBitmap();
		assertEquals(400, b.getWidth());
		assertEquals(150, b.getHeight());
		// At 1:1 the height limits instead, so the largest square is 300x300.
		c.setAspectX(1f);
		c.setAspectY(1f);
		b = c.getCroppedBitmap();
		assertEquals(300, b.getWidth());
		assertEquals(300, b.getHeight());
	}
}
