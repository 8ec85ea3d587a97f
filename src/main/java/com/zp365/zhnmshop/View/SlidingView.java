package com.zp365.zhnmshop.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zp365.zhnmshop.listener.ListLoadMoreAndFreshListener;

/**
 * ListView for the seller's lists. Position 0 is a pull-to-refresh header (no height unless it is
 * pulled) and the last row is a footer that shows the load-more state. When the list, longer than
 * the screen, comes to rest at its end, onLoadMore is called if load-more is enabled and there
 * is more; pulling the header past its full height calls onRefresh if pull refresh is enabled.
 * loadMoreComplete ends the load or refresh in progress.
 * Rows may slide to show buttons: a row whose root is a ViewGroup with two or more children, the
 * last (the content) drawn over the first (its buttons, at the right edge), slides; rows whose
 * children do not overlap keep their buttons in sight and do not slide. Swiping the content left
 * moves it by up to the first child's width; it stays open until a tap beside its buttons, a
 * scroll or noTificationDimmision closes it. isCanClick is false for a tap that swiped, pulled or
 * closed a row.
 */
public class SlidingView extends ListView implements AbsListView.OnScrollListener {
    private ListLoadMoreAndFreshListener mListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;
    private boolean mNoMore = false;
    private TextView mHeaderText;
    private TextView mFooterText;
    private int mBarHeight;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private View mTouchedContent;
    private View mOpenContent;
    private boolean mSwiping = false;
    private boolean mPulling = false;
    private boolean mCanClick = true;

    public SlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderText = addBar(true);
        mFooterText = addBar(false);
        setOnScrollListener(this);
    }

    private TextView addBar(boolean header) {
        FrameLayout bar = new FrameLayout(getContext());
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        bar.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        if (header) {
            addHeaderView(bar, null, false);
        } else {
            addFooterView(bar, null, false);
        }
        return text;
    }

    private void setBarHeight(TextView text, int height) {
        text.getLayoutParams().height = height;
        text.requestLayout();
    }

    public void setOnLoadMoreAndRefreshListener(ListLoadMoreAndFreshListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        showFooter();
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoadingMore = false;
        showFooter();
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
        mRefreshing = false;
        setBarHeight(mHeaderText, 0);
        showFooter();
    }

    public boolean isCanClick() {
        return mCanClick;
    }

    /** Closes the row that is slid open, at once. */
    public void noTificationDimmision() {
        if (mOpenContent != null) {
            mOpenContent.setTranslationX(0);
            mOpenContent = null;
        }
    }

    private void showFooter() {
        boolean shown = mLoadingMoreEnabled && (mLoadingMore || mNoMore);
        mFooterText.setText(mNoMore ? "没有更多了" : "正在加载...");
        setBarHeight(mFooterText, shown ? mBarHeight : 0);
    }

    /** The sliding content of the row at this list position, or null if it has none. */
    private View slidingContent(int position) {
        if (position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
            return null;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
            return null;
        }
        ViewGroup group = (ViewGroup) row;
        View buttons = group.getChildAt(0);
        View content = group.getChildAt(group.getChildCount() - 1);
        boolean covers = buttons.getLeft() < content.getRight() && content.getLeft() < buttons.getRight()
                && buttons.getTop() < content.getBottom() && content.getTop() < buttons.getBottom();
        return covers ? content : null;
    }

    private int buttonsWidth(View content) {
        return ((ViewGroup) content.getParent()).getChildAt(0).getWidth();
    }

    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mSwiping = false;
                mPulling = false;
                mCanClick = true;
                mTouchedContent = slidingContent(pointToPosition((int) x, (int) y));
                if (mOpenContent != null) {
                    View row = (View) mOpenContent.getParent();
                    boolean onButtons = mTouchedContent == mOpenContent
                            && x > row.getLeft() + mOpenContent.getRight() + mOpenContent.getTranslationX();
                    if (!onButtons) {
                        noTificationDimmision();
                        mCanClick = false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mDownX;
                float dy = y - mDownY;
                if (!mSwiping && !mPulling && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                        && mTouchedContent != null && buttonsWidth(mTouchedContent) > 0) {
                    mSwiping = true;
                    mCanClick = false;
                    cancelListTouch(ev);
                } else if (!mSwiping && !mPulling && dy > mTouchSlop && dy > Math.abs(dx) && mPullRefreshEnabled
                        && !mRefreshing && getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0) {
                    mPulling = true;
                    mCanClick = false;
                    cancelListTouch(ev);
                }
                if (mSwiping) {
                    float start = mTouchedContent == mOpenContent ? -buttonsWidth(mTouchedContent) : 0;
                    mTouchedContent.setTranslationX(Math.max(-buttonsWidth(mTouchedContent), Math.min(0, start + dx)));
                    return true;
                }
                if (mPulling) {
                    int height = Math.max(0, (int) (dy - mTouchSlop) / 2);
                    mHeaderText.setText(height >= mBarHeight ? "释放立即刷新" : "下拉刷新");
                    setBarHeight(mHeaderText, height);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    int width = buttonsWidth(mTouchedContent);
                    if (mTouchedContent.getTranslationX() < -width / 2f) {
                        noTificationDimmision();
                        mTouchedContent.setTranslationX(-width);
                        mOpenContent = mTouchedContent;
                    } else {
                        mTouchedContent.setTranslationX(0);
                        if (mOpenContent == mTouchedContent) {
                            mOpenContent = null;
                        }
                    }
                    return true;
                }
                if (mPulling) {
                    mPulling = false;
                    if (mHeaderText.getLayoutParams().height >= mBarHeight) {
                        mRefreshing = true;
                        mHeaderText.setText("正在刷新...");
                        setBarHeight(mHeaderText, mBarHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setBarHeight(mHeaderText, 0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            noTificationDimmision();
            return;
        }
        if (mListener != null && mLoadingMoreEnabled && !mLoadingMore && !mNoMore && !mRefreshing
                && getLastVisiblePosition() >= getCount() - 2 && getChildCount() < getCount()) {
            // The footer has no height until it shows, so the end is reached with the last row.
            mLoadingMore = true;
            showFooter();
            mListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
