/*
 * ListView whose header at position 0 is a pull-to-refresh panel; at rest the list sits at
 * position 1, so the header is scrolled out of view. Touch events and scroll callbacks move it
 * through state 1 (tap label), 2 (pull label), 3 (release label) and 4 (refreshing). Releasing in
 * state 3, or tapping the header, calls startRefresh, which notifies the RefreshCallback; the
 * caller must reply with onRefreshComplete to reset the header and hide it again. The view
 * registers itself as its own scroll listener and forwards every callback to any listener the app
 * sets.
 */
package com.beldavio.voice.list;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldavio.voice.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    protected int pageSize = 10;
    private Context context;
    /**
     * Latest value from onScrollStateChanged; onScroll reads it to tell a finger drag from a
     * fling.
     */
    private int scrollState;
    private int touchDownY;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    private LayoutInflater inflater;
    private OnScrollListener scrollListener;
    private RefreshCallback refreshListener;

    private LinearLayout headerView;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView updatedAtText;

    /**
     * Measured in init before any layout; it is the threshold for the pull and release checks and
     * is subtracted in the drag padding formula.
     */
    private int headerHeight;
    /**
     * The layout's own top padding, restored by resetHeaderPadding after a drag has stretched the
     * header.
     */
    private int headerPaddingTop;

    /**
     * Values set here are 1, 2, 3 and 4; RefreshMoreListView adds 0 and 6.
     */
    protected int state;

    public RefreshListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Pivots relative to the arrow itself make it turn about its centre.
        // fillAfter keeps it flipped after the animation ends.
        this.flipUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,	Animation.RELATIVE_TO_SELF, 0.5f);
        this.flipUpAnimation.setInterpolator(new LinearInterpolator());
        this.flipUpAnimation.setDuration(250);
        this.flipUpAnimation.setFillAfter(true);
        this.flipDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.flipDownAnimation.setInterpolator(new LinearInterpolator());
        this.flipDownAnimation.setDuration(250);
        this.flipDownAnimation.setFillAfter(true);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.headerView = (LinearLayout)this.inflater.inflate(R.layout.listview_header_refresh, null);
        this.statusText = ((TextView)this.headerView.findViewById(R.id.pull_to_refresh_text));
        this.arrowImage = ((ImageView)this.headerView.findViewById(R.id.pull_to_refresh_image));
        this.progressBar = ((ProgressBar)this.headerView.findViewById(R.id.pull_to_refresh_progress));
        this.updatedAtText = ((TextView)this.headerView.findViewById(R.id.pull_to_refresh_updated_at));
        this.arrowImage.setMinimumHeight(50);
        this.headerView.setOnClickListener(new RefreshHeaderClickListener(this));

        headerPaddingTop = headerView.getPaddingTop();
        state = 1;
        addHeaderView(headerView);
        super.setOnScrollListener(this);
        // The header has not been laid out yet, so it is measured explicitly to get a usable
        // height.
        measureView(headerView);
        headerHeight = this.headerView.getMeasuredHeight();
    }

    /**
     * A parent spec of 0 is UNSPECIFIED, so a fixed width is measured exactly and MATCH_PARENT or
     * WRAP_CONTENT unbounded; the height is exact only when positive, otherwise unbounded, so the
     * header reports its natural content height.
     */
    private void measureView(View view)
    {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams==null)
        {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int wSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int hSpec;
        int h = layoutParams.height;
        if(h>0)
        {
            hSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        }
        else
        {
            hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(wSpec,hSpec);
    }

    private void resetHeaderPadding(){
        headerView.setPadding(headerView.getPaddingLeft(),headerPaddingTop,headerView.getPaddingRight(),headerView.getPaddingBottom());
    }

    /**
     * Does nothing when already in state 1, so repeated calls from onScroll do not redo the reset.
     */
    private void resetHeader() {
        if(state != 1) {
            state = 1;
            int version = Integer.parseInt(Build.VERSION.SDK);

            // On FROYO or later, smoothScrollBy(1, 10) nudges the list by 1 pixel over 10 ms; the
            // method is called by reflection, and any failure is only printed before the reset
            // continues.
            if (version >= Build.VERSION_CODES.FROYO) {
                try {
                    Method method = getClass().getMethod("smoothScrollBy", new Class[]{Integer.TYPE, Integer.TYPE});
                    method.invoke(this, new Object[]{Integer.valueOf(1), Integer.valueOf(10)});
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            resetHeaderPadding();
            statusText.setText(R.string.pull_to_refresh_tap_label);
            arrowImage.setImageResource(R.drawable.listview_header_refresh_arrow);
            arrowImage.clearAnimation();
            // In the idle header only the tap label is shown; the arrow and progress bar are
            // hidden.
            arrowImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void startRefresh() {
        Log.d("RefreshListView", "onRefresh");
        resetHeaderPadding();

        arrowImage.setVisibility(View.GONE);
        arrowImage.setImageDrawable(null);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(R.string.pull_to_refresh_refreshing_label);
        // State 4 is set before the callback, so a synchronous onRefreshComplete from the callback
        // still resets the header; while in state 4, onScroll and ACTION_UP ignore pulls.
        state = 4;
        invalidateViews();
        // Scrolls to the top so the header with its progress bar is visible.
        setSelection(0);

        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }
    }

    public final void setRefreshListener(RefreshCallback listener) {
        this.refreshListener = listener;
    }

    /**
     * Ends a refresh: the header goes back to idle (1) and the list rests at position 1 again.
     */
    public final void onRefreshComplete() {
        // Even when resetHeader skips because the state is already 1, setSelection(1) still hides
        // the header.
        resetHeader();
        setSelection(1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The list starts with the header scrolled out of view.
        this.setSelection(1);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisiblePosition, int visibleItemCount, int totalItemCount) {
        // The pull logic runs only while a finger drags the list and no refresh is running.
        if(scrollState==OnScrollListener.SCROLL_STATE_TOUCH_SCROLL&&state!=4) {
            if(firstVisiblePosition == 0) {
                arrowImage.setVisibility(View.VISIBLE);
                // Example with headerHeight 60: bottom 70 and top -10 gives state 2; from a state
                // other than 3, a bottom past 80 or a top at 0 gives state 3; once in state 3,
                // only a bottom below 80 returns to state 2.
                if((headerView.getBottom() <= headerHeight+20 && headerView.getTop() < 0) || state == 3) {
                    if(headerView.getBottom() < headerHeight+20 && state != 2) {
                        statusText.setText(R.string.pull_to_refresh_pull_label);
                        // The arrow flips back down only when returning from state 3, not when
                        // leaving idle state 1.
                        if(state != 1) {
                            arrowImage.clearAnimation();
                            arrowImage.startAnimation(flipDownAnimation);
                        }
                        state = 2;
                    }
                } else {
                    statusText.setText(R.string.pull_to_refresh_release_label);
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipUpAnimation);
                    state = 3;
                }
            } else {
                // Once the header scrolls off, the pull is abandoned and the header goes back to
                // idle.
                arrowImage.setVisibility(View.GONE);
                resetHeader();
            }
        } else if(scrollState == OnScrollListener.SCROLL_STATE_FLING && firstVisiblePosition == 0 && state != 4) {
            // A fling that reaches the top snaps back to position 1, so a fling never leaves the
            // header showing.
            setSelection(1);
        }
        if (scrollListener != null) {
            scrollListener.onScroll(absListView, firstVisiblePosition,	visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(absListView, scrollState);
        }
    }

    /**
     * DOWN records the start of the drag that MOVE measures against.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        int touchY = (int)event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = touchY;
                break;
            case MotionEvent.ACTION_UP:
                // Brings back the scroll bar that ACTION_MOVE may have hidden during the stretch.
                if (!isVerticalScrollBarEnabled()) {
                    setVerticalScrollBarEnabled(true);
                }
                if ((getFirstVisiblePosition() != 0) || (state == 4) || state== 6) {
                    break;
                }
                // A refresh starts only if the pull reached state 3 and the header is still fully
                // pulled; otherwise a partly shown header is reset and hidden.
                if (((headerView.getBottom() > this.headerHeight) ||
                        (headerView.getTop() >= 0)) && (state == 3) && state!=6)
                {
                    startRefresh();
                }
                else if ((headerView.getBottom() < headerHeight) ||
                        (headerView.getTop() < 0))
                {
                    resetHeader();
                    setSelection(1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int historySize = event.getHistorySize();
                // Stays 1 if getPointerCount cannot be found by reflection.
                int pointerCount = 1;
                try {
                    Method getPointerCount = MotionEvent.class.getMethod("getPointerCount");
                    pointerCount = ((Integer)getPointerCount.invoke(event, new Object[0])).intValue();
                } catch (NoSuchMethodException e) {
                } catch (IllegalArgumentException e) {
                    throw e;
                } catch (IllegalAccessException e) {
                    System.err.println("unexpected " + e);
                } catch (InvocationTargetException e) {
                    System.err.println("unexpected " + e);
                }
                for (int k = 0; k < historySize; k++) {
                    for (int m = 0; m < pointerCount; m++) {
                        int paddingTop;
                        // The header is stretched only once the pull has reached state 3; samples
                        // taken before that change nothing.
                        if (state != 3) {
                            continue;
                        }

                        // Hides the scroll bar while the header is stretched, but only when the
                        // vertical fading edge is on; ACTION_UP turns it back on.
                        if (isVerticalFadingEdgeEnabled()) {
                            setVerticalScrollBarEnabled(false);
                        }
                        int historicalY = 0;
                        try {
                            // Uses the per-pointer getHistoricalY by reflection and falls back to
                            // the single-pointer form if it is missing; if the call fails, the
                            // sample stays at 0.
                            Method method = MotionEvent.class.getMethod("getHistoricalY", new Class[] { Integer.TYPE, Integer.TYPE });
                            historicalY = ((Float)method.invoke(event, new Object[] { Integer.valueOf(m), Integer.valueOf(k) })).intValue();
                        } catch (NoSuchMethodException e) {
                            historicalY = (int)event.getHistoricalY(k);
                        } catch (IllegalArgumentException e) {
                            throw e;
                        } catch (IllegalAccessException e) {
                            System.err.println("unexpected " + e);
                        } catch (InvocationTargetException e) {
                            System.err.println("unexpected " + e);
                        }

                        // the header follows the drag at a damped rate
                        paddingTop = (int)((historicalY - touchDownY - headerHeight)/1.7);
                        // Example: headerHeight 60, touchDownY 100 and a sample at 270 give (270 -
                        // 100 - 60) / 1.7 = 64 px top padding; the last sample processed wins.
                        headerView.setPadding(headerView.getPaddingLeft(), paddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom());
                    }
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so ordinary list scrolling keeps working alongside the
        // pull handling.
        return super.onTouchEvent(event);
    }

    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter starts with the header hidden at position 1.
        setSelection(1);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        // The view stays registered as its own scroll listener; the app's listener only receives
        // the forwarded calls.
        scrollListener = listener;
    }
}
