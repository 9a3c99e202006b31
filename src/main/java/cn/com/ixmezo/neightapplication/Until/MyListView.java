/*
 * A ListView that asks a listener to refresh when a downward drag from the top is released, and to
 * load more when scrolling settles with the last row on screen. Each request sets a busy flag that
 * blocks repeats until the caller clears it with onRefreshComplete or loadMoreComplete.
 */
package cn.com.ixmezo.neightapplication.Until;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载的ListView：在顶部下拉时刷新，滑到最后一行时加载更多
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

    private OnRefreshListener onRefreshListener;
    private boolean isScrollToBottom;
    private boolean isLoadingMore;
    private boolean isRefreshing;
    private float downY;
    private final int pullDistance;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pull must exceed three times the system touch slop; a slop of 8px needs a drag of
        // more than 24px.
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                boolean atTop = getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
                if (atTop && ev.getY() - downY > pullDistance && !isRefreshing && onRefreshListener != null) {
                    isRefreshing = true;
                    onRefreshListener.onDownPullRefresh();
                }
                break;
        }
        // The event is still passed on so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once when scrolling settles at the bottom; isScrollToBottom comes from the latest
        // onScroll call.
        if (scrollState == SCROLL_STATE_IDLE && isScrollToBottom && !isLoadingMore && onRefreshListener != null) {
            isLoadingMore = true;
            onRefreshListener.onLoadingMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True only when the last adapter row is on screen; an empty list never counts as at the
        // bottom.
        isScrollToBottom = totalItemCount > 0 && getLastVisiblePosition() == totalItemCount - 1;
    }

    //加载更多完成
    public void loadMoreComplete() {
        isLoadingMore = false;
    }

    //下拉刷新完成
    public void onRefreshComplete() {
        isRefreshing = false;
    }

    public interface OnRefreshListener {
        void onDownPullRefresh();

        void onLoadingMore();
    }
}
