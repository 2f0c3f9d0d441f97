/*
 * Adds pull-to-refresh and load-more to a ListView. A text header and a text footer are hidden by
 * negative top padding equal to their measured height. A downward drag at the top reveals the
 * header in proportion to the drag. Releasing past the threshold starts a refresh. Coming to rest
 * on the last item shows the footer and asks for more data. The two flags stop repeat requests
 * until onRefreshComplete resets whichever one is active.
 */
package cn.renvebex.salesman.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView(头布局占第0个位置)
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private TextView mHeaderView;
    private TextView mFooterView;
    /**
     * These heights are measured once in the constructor and used as the hide offsets.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    /**
     * -1 marks that no touch is in progress; it is reset on ACTION_UP.
     */
    private int startY = -1;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private OnRefreshListener mListener;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = createLabel(context, "下拉刷新");
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        // A negative top padding equal to the header's own height keeps the header out of view
        // while it still counts as position 0.
        mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
        // Header and footer are added as not selectable, so they do not act as data rows.
        addHeaderView(mHeaderView, null, false);

        mFooterView = createLabel(context, "正在加载...");
        mFooterHeight = mFooterView.getMeasuredHeight();
        mFooterView.setPadding(0, -mFooterHeight, 0, 0);
        addFooterView(mFooterView, null, false);

        setOnScrollListener(this);
    }

    private TextView createLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        label.measure(0, 0);
        return label;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If ACTION_DOWN was not seen, for example because a child took it, the first move
                // becomes the start point.
                if (startY == -1) {
                    startY = (int) ev.getRawY();
                }
                int dy = (int) ev.getRawY() - startY;
                if (!isRefreshing && dy > 0 && getFirstVisiblePosition() == 0) {
                    // Half the drag distance is applied: a 200 px drag with a 40 px header gives
                    // padding 60, which is above 0, so the text reads "松开刷新".
                    int padding = dy / 2 - mHeaderHeight;
                    mHeaderView.setPadding(0, padding, 0, 0);
                    mHeaderView.setText(padding > 0 ? "松开刷新" : "下拉刷新");
                    // While pulling, the move is consumed so the list itself does not scroll.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                startY = -1;
                if (!isRefreshing) {
                    // Only a release with the header fully shown, padding above 0, starts a
                    // refresh; otherwise the header snaps back hidden.
                    if (mHeaderView.getPaddingTop() > 0) {
                        isRefreshing = true;
                        mHeaderView.setPadding(0, 0, 0, 0);
                        mHeaderView.setText("正在刷新...");
                        // The UP event still reaches ListView, so its own touch handling ends
                        // before the listener runs.
                        super.onTouchEvent(ev);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                        return true;
                    } else {
                        mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more starts only when scrolling stops with the footer as the last visible position
        // and no load is running.
        if (scrollState == SCROLL_STATE_IDLE && !isLoadingMore && getLastVisiblePosition() == getCount() - 1) {
            isLoadingMore = true;
            mFooterView.setPadding(0, 0, 0, 0);
            // Selecting the footer scrolls it into view, so the "正在加载..." text is visible.
            setSelection(getCount() - 1);
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 结束刷新或加载更多, noMore 为 true 时已无更多数据
     */
    public void onRefreshComplete(boolean noMore) {
        // A running load-more is ended before a refresh; if both flags were set, a second call
        // would be needed to end the refresh.
        if (isLoadingMore) {
            isLoadingMore = false;
            mFooterView.setPadding(0, -mFooterHeight, 0, 0);
        } else {
            isRefreshing = false;
            mHeaderView.setText("下拉刷新");
            mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
