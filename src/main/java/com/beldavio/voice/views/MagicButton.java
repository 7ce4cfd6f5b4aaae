/*
 * A radial pop-out menu: tapping the home button fans a set of icon buttons out along an arc above
 * it, and tapping one of them folds the arc away again. The first expand reads the laid-out size
 * of baseLayout to work out the arc. It then creates each item's dot, button and outlined label
 * once, in the parallel lists dotViews, buttons and textViews, which later calls reuse by index.
 * Expansion posts a staggered ButtonAnimationRunnable for each item, and collapse attaches a
 * CollectAnimationListener to each button's animation. Item taps and the buttonLayout listener act
 * only while state is EXPAND, and onFinishInflate must have found the child views before expand
 * runs.
 */
package com.beldavio.voice.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.MagicItemClickListener;
import com.beldavio.voice.model.IconResources;
import com.beldavio.voice.model.MagicItem;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.easing.EasingInterpolator;
import com.beldavio.voice.utils.easing.EasingType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MagicButton extends RelativeLayout implements View.OnClickListener {

	/**
	 * Set after the first expand builds the item views; it becomes true even if building threw, so
	 * a failed build is not retried.
	 */
	private boolean initialized = false;

	View homeButton;
	private AbsoluteLayout baseLayout;
	Activity activity;
	/**
	 * Total sweep of the arc in degrees; with six buttons, neighbours sit 160 / 5 = 32 degrees
	 * apart.
	 */
	private double arcAngle = 160;
	/**
	 * Horizontal distance for the home button's slide, set in expand as centerX - padding - 1.
	 */
	int slideDistance;
	private double angleStep;
	private int centerX, centerY;
	private int radius;
	private int layoutWidth;
	private int layoutHeight;
	private int padding;
	private String[] labels;
	MagicItemClickListener listener;

	/**
	 * Number of menu items; labels and IconResources must supply an entry for each index below it,
	 * and it must exceed 1 for angleStep to be finite.
	 */
	int buttonCount = 6;
	public ButtonState state = ButtonState.COLLECT;
	/**
	 * Milliseconds between successive item animations; stepDelay * buttonCount (180 ms by default)
	 * is also how long the home button spins.
	 */
	private int stepDelay = 30;
	MoveState phase = MoveState.DONE;
	private View buttonLayout;
	OnClickListener homeClickListener;
	private View maskLayout;
	/**
	 * buttons, textViews and dotViews are filled in lockstep, so index i in each refers to the
	 * same menu item.
	 */
	List buttons;
	List textViews;
	List dotViews;
	/**
	 * Cleared by expand; while set, a home tap disables the home button and posts AnimationStarter
	 * instead of expanding.
	 */
	boolean collapsing = false;
	int selectedIndex = -99;

	public MagicButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MagicButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Spins an item while moving it by the given offset, easing out the move.
	 */
	static Animation createItemAnimation(int deltaX, int deltaY) {
		TranslateAnimation move = new TranslateAnimation(0, deltaX, 0, deltaY);
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Passing false keeps separate interpolators, so only the move eases out while the spin
		// keeps its default rate.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(rotate);
		set.addAnimation(move);
		set.setDuration(150);
		// Fill-after leaves the item at its end offset once the 150 ms animation stops.
		set.setFillAfter(true);
		move.setInterpolator(new EasingInterpolator(EasingType.OUT));
		return set;
	}

	/**
	 * Builds one full turn around the view's centre, using negative degrees for counter-clockwise;
	 * without fill-after the view returns to its start pose.
	 */
	private static Animation createRotateAnimation(boolean clockwise, int duration) {
		int degrees = 360;
		if (!clockwise) {
			degrees = -360;
		}
		RotateAnimation rotate = new RotateAnimation(0, degrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(duration);
		rotate.setFillAfter(false);
		return rotate;
	}

	boolean animating = false;
	boolean busy = false;

	/**
	 * Collapses the button list, enlarging and fading the tapped button and
	 * shrinking the others
	 */
	private void collapseToButton(int tappedIndex) {
		try {
			Animation buttonAnimation;
			// The home button turns counter-clockwise while the items close; expand turns it
			// clockwise for the same time.
			homeButton.startAnimation(createRotateAnimation(false, this.stepDelay * this.buttonCount));
			// tappedIndex -1, as passed by collapse(), matches no item, so every button shrinks
			// away.
			for (int i = buttons.size() - 1; i >= 0; i--) {
				Button button = (Button) buttons.get(i);
				// A MagicItem's index is the loop position at which its button was created, so it
				// can be compared with tappedIndex, and i indexes the matching label.
				if (((MagicItem) button.getTag()).getIndex() == tappedIndex) {
					// The tapped button grows threefold from its top-left corner and fades to 30
					// percent while shifting up-left by its own width and height, which offsets
					// the growth.
					int deltaX = (0 - button.getWidth());
					int deltaY = (0 - button.getHeight());
					ScaleAnimation scale = new ScaleAnimation(1, 3, 1, 3);
					AlphaAnimation alpha = new AlphaAnimation(1, 0.3f);
					TranslateAnimation move = new TranslateAnimation(0, deltaX, 0, deltaY);
					AnimationSet set = new AnimationSet(true);
					set.addAnimation(scale);
					set.addAnimation(move);
					set.addAnimation(alpha);
					set.setDuration(200);
					buttonAnimation = set;
				} else {
					// Other buttons scale to nothing from their top-left corner while shifting by
					// half their size, so they vanish towards their midpoint.
					int deltaX = (button.getWidth() / 2);
					int deltaY = (button.getHeight() / 2);
					ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0);
					TranslateAnimation move = new TranslateAnimation(0, deltaX, 0, deltaY);
					AnimationSet set = new AnimationSet(true);
					set.addAnimation(scale);
					set.addAnimation(move);
					set.setDuration(200);
					buttonAnimation = set;
				}
				((View) this.textViews.get(i)).setVisibility(View.GONE);
				// CollectAnimationListener receives the button, its position and the tapped index
				// so it can act once that button's animation ends.
				buttonAnimation.setAnimationListener(new CollectAnimationListener(this, button, i, tappedIndex));
				button.startAnimation(buttonAnimation);
			}
			// The state changes right after the animations start, which also detaches
			// buttonLayout's click listener.
			setState(ButtonState.COLLECTING);
			if (maskEnabled) {
				maskLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init(Context context) {
		// labels must hold at least buttonCount strings, since expand reads labels[i] for each
		// item.
		this.labels = context.getResources().getStringArray(R.array.magic_button_text);
		buttons = new ArrayList();
		dotViews = new ArrayList();
		textViews = new ArrayList();
		// The context is cast to Activity, so the view must be inflated with an Activity;
		// runOnUiThread and the dp conversions use it.
		if (context != null) {
			this.activity = (Activity) context;
		}
	}

	/**
	 * Lets code outside this class change the state through setState, so the buttonLayout listener
	 * stays in step with it.
	 */
	static void applyState(MagicButton magicButton, ButtonState buttonState) {
		magicButton.setState(buttonState);
	}

	private void setState(ButtonState buttonState) {
		this.state = buttonState;
		// Only the settled EXPAND state makes buttonLayout tap-sensitive through
		// ExpandClickListener; every other state detaches it and, with the mask on, clears the
		// background expand set.
		if (this.state == ButtonState.EXPAND) {
			if (baseLayout != null) {
				buttonLayout.setClickable(true);
				buttonLayout.setOnClickListener(new ExpandClickListener(this));
			}
			return;
		}
		if (baseLayout != null) {
			buttonLayout.setOnClickListener(null);
			buttonLayout.setClickable(false);
			if (maskEnabled) {
				buttonLayout.setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * Opens the menu unless collapsing is set. When it is set, home taps are disabled before
	 * AnimationStarter is posted.
	 */
	static void onHomeClick(MagicButton magicButton) {
		if (!magicButton.collapsing) {
			magicButton.expand();
		} else {
			magicButton.homeButton.setOnClickListener(null);
			magicButton.homeButton.setClickable(false);
			magicButton.activity.runOnUiThread(new AnimationStarter(magicButton));
		}
	}

	/**
	 * Spins the home button while sliding it horizontally by the slide distance.
	 */
	static Animation createSlideAnimation(MagicButton magicButton) {
		// slideDistance is set only by the first expand, so before that the slide covers zero
		// pixels.
		TranslateAnimation move = new TranslateAnimation(0, magicButton.slideDistance, 0, 0);
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(rotate);
		set.addAnimation(move);
		set.setDuration(600);
		set.setFillAfter(true);
		return set;
	}

	private void hideAllButtons() {
		try {
			// Only buttons and dots are hidden here; labels are not touched.
			Iterator iter = buttons.iterator();
			while (iter.hasNext()) {
				((Button) iter.next()).setVisibility(View.GONE);
			}
			// Dots are created as Button instances, so this cast matches what expand adds.
			iter = dotViews.iterator();
			while (iter.hasNext()) {
				((Button) iter.next()).setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void collapse() {
		collapseToButton(-1);
	}

	public final void setListener(MagicItemClickListener itemClickListener) {
		this.listener = itemClickListener;
	}

	/**
	 * Off by default; enableMask makes expand show maskLayout and the bg_magic_mask background.
	 */
	private boolean maskEnabled = false;

	public final void expand() {
		try {
			// The state is set before any work, so item taps are ignored until the state becomes
			// EXPAND.
			setState(ButtonState.EXPANDING);
			if (!this.initialized) {
				try {
					// The geometry comes from baseLayout's laid-out size, so the first expand must
					// follow layout; before that the sizes are zero and the arc centre is
					// misplaced.
					layoutHeight = this.baseLayout.getHeight();
					layoutWidth = this.baseLayout.getWidth();
					final int shortDotWidth = CommonUtils.dpToPx(activity, 22);
					this.padding = CommonUtils.dpToPx(activity, 20);
					this.radius = CommonUtils.dpToPx(activity, 100);
					// The home-width halves cancel, leaving about layoutWidth / 2 - 22dp: a 1080
					// px width at 3x density gives 540 - 66 = 474.
					centerX = (layoutWidth / 2 - this.homeButton.getWidth() / 2 + (this.homeButton.getWidth() / 2 - shortDotWidth));
					// centerY sits padding plus the home button's height above the bottom, moved
					// down by half the home width minus 22dp.
					centerY = layoutHeight - this.padding - this.homeButton.getHeight() + (this.homeButton.getWidth() / 2 - shortDotWidth);
					angleStep = (this.arcAngle / (buttonCount - 1));
					slideDistance = (centerX - padding - 1);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				int i = 0;
				try {
					double angle;
					int dotX, dotY, buttonX, buttonY;

					MagicItem item;
					while (i < buttonCount) {
						// Angles run 160, 128, 96, 64, 32, 0 plus 10 degrees, so the arc spans 170
						// to 10 degrees; y is negated to put items above the centre. For i = 0 and
						// a 300 px radius: x = (int)(300 * cos 170°) = -295, y = -(int)(300 * sin
						// 170°) = -52.
						angle = (this.arcAngle - i * angleStep);
						dotX = (int) (this.radius * Math.cos((angle + 10) * Math.PI / 180));
						dotY = 0 - (int) (this.radius * Math.sin((angle + 10) * Math.PI / 180));
						
						buttonX = centerX + dotX;
						buttonY = centerY + dotY;
						
						String label = labels[i];
						int buttonImageId = IconResources.getMagicDotResId(activity, i);
						
						//Initialize the dots.
						Button dotView = new Button(activity);
						// Dots start hidden at the arc centre; only the button gets the computed
						// arc position.
						dotView.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, this.centerX, this.centerY));
						dotView.setBackgroundResource(buttonImageId);
						dotView.setVisibility(View.GONE);
						baseLayout.addView(dotView);
						dotViews.add(dotView);

						//Initialize the buttons, including icons, labels.
						Button button = new Button(activity);
						AbsoluteLayout.LayoutParams layoutParameters = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								buttonX, buttonY);
						button.setLayoutParams(layoutParameters);
						button.setBackgroundResource(buttonImageId);
						button.setOnClickListener(this);

						// MagicItem keeps the index, the offset from the centre and the absolute
						// position for later animation and click handling.
						item = new MagicItem(i, dotX, dotY, buttonX, buttonY);
						button.setTag(item);
						button.setVisibility(View.GONE);
						baseLayout.addView(button);
						buttons.add(button);
						
						//Initialize the label for buttons.
						Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.magic_dot_setting);
						// The label is as wide as the setting-dot bitmap, and its top sits that
						// bitmap's height minus 5 px below the button's top.
						AbsoluteLayout.LayoutParams textLayoutParams = new AbsoluteLayout.LayoutParams(bitmap.getWidth(), AbsoluteLayout.LayoutParams.WRAP_CONTENT, buttonX,
								buttonY + bitmap.getHeight() - 5);
						StrokeTextView view = new StrokeTextView(activity);
						view.setThinStroke();
						view.setLayoutParams(textLayoutParams);
						view.setText(label);
						view.setTextSize(12.0f);
						view.setGravity(Gravity.CENTER);
						view.setVisibility(View.GONE);
						baseLayout.addView(view);
						textViews.add(view);

						i++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.initialized = true;
			}
			// Later expands reuse the built views, hiding them first so every item starts hidden
			// before the staggered runnables run.
			hideAllButtons();
			collapsing = false;
			int dotX;
			int dotY;
			if (maskEnabled) {
				buttonLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_magic_mask));
				maskLayout.setVisibility(View.VISIBLE);
			}
			homeButton.startAnimation(createRotateAnimation(true, this.stepDelay * this.buttonCount));

			// Offsets use the same formula as the build loop; with the defaults the runnables
			// start 0, 30, ... 150 ms apart, on a Handler tied to the calling thread's looper.
			for (int i = 0; i < buttonCount; i++) {
				double angle = (arcAngle - i * angleStep);
				dotX = (int) (radius * Math.cos((10 + angle) * Math.PI / 180));
				dotY = 0 - (int) (radius * Math.sin((10 + angle) * Math.PI / 180));
				new Handler().postDelayed(new ButtonAnimationRunnable(this, i, dotX, dotY), this.stepDelay * i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void enableMask() {
		maskEnabled = true;
	}

	@Override
	public void onClick(View view) {
		// Item taps count only in EXPAND, so taps while the menu opens or closes are ignored.
		if (state == ButtonState.EXPAND) {
			MagicItem item = (MagicItem) view.getTag();
			collapseToButton(item.getIndex());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// Drawing exceptions are printed and swallowed instead of propagating.
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must contain views with these ids; expand and setState use them without
		// checking again.
		this.baseLayout = (AbsoluteLayout) findViewById(R.id.baseLayout);
		this.homeButton = findViewById(R.id.homeButton);
		this.buttonLayout = findViewById(R.id.buttonLayout);
		this.maskLayout = findViewById(R.id.maskLayout);
		this.homeClickListener = new MagicClickListener(this);
		this.homeButton.setOnClickListener(this.homeClickListener);
	}

}
