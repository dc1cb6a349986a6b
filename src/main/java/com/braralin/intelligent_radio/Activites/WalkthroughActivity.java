/*
 * Shows six full-screen tutorial images in a ViewFlipper, paged by the arrow buttons or by a
 * horizontal swipe, with one indicator dot per page; the finish button returns RESULT_OK. All
 * paging goes through ShowPage, which ignores out-of-range pages and keeps the dots and arrows in
 * step with the page shown.
 */
package com.braralin.intelligent_radio.Activites;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.braralin.intelligent_radio.R;

public class WalkthroughActivity extends BaseActivity {
	/**
	 * Each entry becomes one flipper child in this order, and imgRotators needs one indicator per
	 * entry for ShowPage to light the matching dot.
	 */
	private static final int[] PAGES = { R.drawable.walkthroughscreen, R.drawable.walkthruscreen2, R.drawable.walkthruscreen3,
			R.drawable.walkthruscreen4, R.drawable.walkthruscreen5, R.drawable.walkthruscreen6 };
	private static final int SWIPE_MIN_DISTANCE = 100;

	ViewFlipper horizontalPager;
	ImageView imgDecrease, imgIncrease, imgFinish;
	ImageView[] imgRotators;
	GestureDetector gestureDetector;

	private View.OnClickListener decreaseClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShowPage(horizontalPager.getDisplayedChild() - 1);
		}
	};

	private View.OnClickListener increaseClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShowPage(horizontalPager.getDisplayedChild() + 1);
		}
	};

	private View.OnClickListener finishClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setResult(RESULT_OK);
			finish();
		}
	};

	private GestureDetector.SimpleOnGestureListener swipeListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// Claiming the down event makes the touch listener return true, which keeps the rest
			// of the gesture coming to the detector; without it onFling would never fire.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null || e2 == null)
				return false;
			float dx = e2.getX() - e1.getX();
			// A fling counts only if it moved at least SWIPE_MIN_DISTANCE pixels sideways and more
			// sideways than vertically: a move of -150 across and 40 down shows the next page,
			// while 80 across, or 150 across with 200 down, is ignored.
			if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY()))
				return false;
			// a swipe to the left shows the next page
			ShowPage(horizontalPager.getDisplayedChild() + (dx < 0 ? 1 : -1));
			return true;
		}
	};

	private View.OnTouchListener pagerTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walkthrough);
		InitializeControls();
		// Shows the first page and hides the back arrow; it must follow InitializeControls, which
		// creates the views ShowPage uses.
		ShowPage(0);
	}

	private void InitializeControls() {
		horizontalPager = (ViewFlipper) findViewById(R.id.horizontal_pager);
		for (int page : PAGES) {
			ImageView img = new ImageView(this);
			img.setImageResource(page);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			horizontalPager.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		gestureDetector = new GestureDetector(this, swipeListener);
		horizontalPager.setOnTouchListener(pagerTouch);

		imgRotators = new ImageView[] { (ImageView) findViewById(R.id.imgRotator1), (ImageView) findViewById(R.id.imgRotator2),
				(ImageView) findViewById(R.id.imgRotator3), (ImageView) findViewById(R.id.imgRotator4),
				(ImageView) findViewById(R.id.imgRotator5), (ImageView) findViewById(R.id.imgRotator6) };

		imgDecrease = (ImageView) findViewById(R.id.imgDecrease);
		imgDecrease.setOnClickListener(decreaseClick);
		imgIncrease = (ImageView) findViewById(R.id.imgIncrease);
		imgIncrease.setOnClickListener(increaseClick);
		imgFinish = (ImageView) findViewById(R.id.imgFinish);
		imgFinish.setOnClickListener(finishClick);
	}

	private void ShowPage(int page) {
		if (page < 0 || page >= PAGES.length)
			return;
		horizontalPager.setDisplayedChild(page);
		for (int i = 0; i < imgRotators.length; i++) {
			imgRotators[i].setImageResource(i == page ? R.drawable.rotator_active : R.drawable.rotator_deactive);
		}
		// INVISIBLE rather than GONE keeps the arrow's space, so the layout does not shift at
		// either end.
		imgDecrease.setVisibility(page == 0 ? View.INVISIBLE : View.VISIBLE);
		imgIncrease.setVisibility(page == PAGES.length - 1 ? View.INVISIBLE : View.VISIBLE);
	}
}
