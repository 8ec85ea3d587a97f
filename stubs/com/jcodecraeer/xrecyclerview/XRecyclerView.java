/*
 * Wraps the caller's adapter so that touch handling and the scroll callback can drive a refresh
 * header and a load-more footer, each shown or hidden only by its height. A downward drag at the
 * top grows the header by half the finger's travel. Releasing at or past 50 dp sets refreshing,
 * which blocks further drags and load-more until refreshComplete. Data changes from the caller's
 * adapter are forwarded shifted by one plus the number of added headers, and in a grid every row
 * that is not an item spans all columns.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview), which no registry here
 * serves: a small working replacement over the support RecyclerView, with only the members the app
 * calls. The wrapped adapter shows a refresh header at position 0 (even with pull refresh off),
 * then the views given to addHeaderView, then the caller's items, then a load-more footer.
 * Pulling the list down past the header's height fires onRefresh; coming to rest at the end of a
 * list longer than the screen fires onLoadMore.
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = 100000;
    private static final int TYPE_FOOTER = 100001;
    private static final int TYPE_HEADER = 100002;

    public interface LoadingListener {
        void onRefresh();
        void onLoadMore();
    }

    private final ArrayList<View> headerViews = new ArrayList<View>();
    private final LinearLayout refreshHeader;
    private final ImageView arrow;
    private final ProgressBar refreshProgress;
    private final TextView refreshText;
    private final TextView footer;
    private final int refreshHeight;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        refreshProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        refreshProgress.setVisibility(GONE);
        refreshText = new TextView(context);
        refreshText.setTextColor(Color.DKGRAY);
        refreshText.setText("下拉刷新");
        refreshHeader.addView(arrow);
        refreshHeader.addView(refreshProgress);
        refreshHeader.addView(refreshText);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.DKGRAY);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
            showFooter();
        }
    }

    /** The spinners here are the platform's ProgressBar, so the style number has no effect. */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * The load-more footer here is a plain TextView with no spinner, so this style number is
     * ignored as well; in the library this call sets the style of the footer's loading indicator.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        arrow.setImageResource(resId);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        showFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        showFooter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - lastY;
            lastY = e.getRawY();
            int height = refreshHeader.getLayoutParams().height;
            if (pullRefreshEnabled && !refreshing && isOnTop() && (dy > 0 || height > 0)) {
                setHeaderHeight(Math.max(0, height + (int) (dy / 2)));
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastY = -1;
            if (!refreshing && refreshHeader.getLayoutParams().height > 0) {
                if (pullRefreshEnabled && refreshHeader.getLayoutParams().height >= refreshHeight) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    if (loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                } else {
                    setHeaderHeight(0);
                }
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            lastY = e.getRawY();
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layout = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingMore
                || noMore || refreshing || !(layout instanceof LinearLayoutManager)) {
            return;
        }
        // The footer has no height until it shows, so the end is reached with the last item.
        int last = ((LinearLayoutManager) layout).findLastVisibleItemPosition();
        if (last >= layout.getItemCount() - 2 && layout.getItemCount() > layout.getChildCount()) {
            loadingMore = true;
            showFooter();
            loadingListener.onLoadMore();
        }
    }

    private boolean isOnTop() {
        return refreshHeader.getParent() != null && refreshHeader.getTop() >= 0;
    }

    private void setHeaderHeight(int height) {
        refreshHeader.getLayoutParams().height = height;
        refreshHeader.requestLayout();
        arrow.setVisibility(refreshing ? GONE : VISIBLE);
        arrow.setRotation(height >= refreshHeight ? 180 : 0);
        refreshProgress.setVisibility(refreshing ? VISIBLE : GONE);
        refreshText.setText(refreshing ? "正在刷新..." : height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
    }

    private void showFooter() {
        boolean shown = loadingMoreEnabled && (loadingMore || noMore);
        footer.setText(noMore ? "没有更多了" : "正在加载...");
        footer.getLayoutParams().height = shown ? refreshHeight : 0;
        footer.requestLayout();
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View view) {
            super(view);
        }
    }

    /** Puts the refresh header, the added headers and the footer around the caller's adapter. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + offset(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + offset(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + offset(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + offset(), to + offset());
                }
            });
        }

        private int offset() {
            return 1 + headerViews.size();
        }

        private boolean isItem(int position) {
            return position >= offset() && position < offset() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return offset() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                return TYPE_HEADER + position - 1;
            }
            return isItem(position) ? adapter.getItemViewType(position - offset()) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new FixedHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedHolder(footer);
            }
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                return new FixedHolder(headerViews.get(viewType - TYPE_HEADER));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isItem(position)) {
                adapter.onBindViewHolder(holder, position - offset());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager layout = recyclerView.getLayoutManager();
            if (layout instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) layout;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isItem(position) ? 1 : grid.getSpanCount();
                    }
                });
            }
        }
    }
}
