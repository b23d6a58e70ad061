// Stand-in for XListView (pull to refresh / load more list): a plain one-column ListView with a
// header row whose tap stands for the pull-down (refresh) and a footer row that loads more.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class XListView extends PLA_AbsListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnXScrollListener extends PLA_AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    private static final String HEADER_NORMAL = "下拉刷新";
    private static final String HEADER_REFRESHING = "刷新中...";
    private static final String FOOTER_NORMAL = "查看更多";
    private static final String FOOTER_LOADING = "加载中...";

    private final TextView mHeader;
    private final TextView mFooter;
    private IXListViewListener mListener;
    private boolean mPullLoadEnable;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setPadding(pad, pad, pad, pad);
        mHeader.setText(HEADER_NORMAL);
        mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        addHeaderView(mHeader);

        // the footer row stays in the list; its content is hidden while pull-load is off
        LinearLayout footerRow = new LinearLayout(context);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setText(FOOTER_NORMAL);
        mFooter.setVisibility(View.GONE);
        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerRow.addView(mFooter, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footerRow);

        // own scroll handling until the app sets its listener (which then calls onScroll* itself)
        setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
                XListView.this.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(PLA_AbsListView view, int first, int visible, int total) {
                XListView.this.onScroll(view, first, visible, total);
            }
        });
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooter.setText(FOOTER_NORMAL);
        mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void stopRefresh() {
        mHeader.setText(HEADER_NORMAL);
    }

    public void stopLoadMore() {
        mFooter.setText(FOOTER_NORMAL);
    }

    /** When the scroll comes to rest with the last row shown, loads more. */
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    /** Nothing to follow while scrolling: the rows have no pull gesture. */
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startRefresh() {
        mHeader.setText(HEADER_REFRESHING);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mPullLoadEnable) {
            return;
        }
        mFooter.setText(FOOTER_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }
}
