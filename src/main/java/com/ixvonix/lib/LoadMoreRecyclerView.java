/*
 * Adds infinite-scroll loading to a RecyclerView. A scroll listener asks a listener for more data
 * once the last visible item comes within a threshold of the end, and a nested base adapter
 * appends a progress footer row. The view and its adapter share the loading state: the view's
 * loading flag blocks repeat requests until the adapter reports any data change, and that same
 * change notice decides whether the footer spinner shows. Callers set a load-more listener and a
 * LoadMoreAdapter, then call attachScrollListener; detachScrollListener stops loading and resets
 * the footer.
 */
package com.ixvonix.lib;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.List;

public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * This is the default distance from the end, in items, at which more data is requested. For
     * staggered grids it is multiplied by the span count.
     */
    private static final int DEFAULT_THRESHOLD = 3;

    private OnLoadMoreListener loadMoreListener;
    private int threshold = DEFAULT_THRESHOLD;
    /**
     * Set when a load is requested and cleared by refreshLoadMoreState on any adapter change, so
     * only one request runs per data change.
     */
    private boolean loading = false;
    private OnScrollListener scrollListener;

    private LoadMoreAdapter loadMoreAdapter;
    private AdapterDataObserver dataObserver;

    public interface ViewType {
        /**
         * These view types are kept apart from data types. getDataItemViewType must not return
         * TYPE_FOOTER, or a data row would be built as a footer.
         */
        int TYPE_ITEM = 0x1100_0000;
        int TYPE_FOOTER = 0x1100_0001;
    }

    public static class FooterViewHolder extends ViewHolder {
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar_bottom);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(LoadMoreRecyclerView recyclerView, int totalItemCount);
    }

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The threshold is compared with the gap between the item count and the last visible position.
     * A larger value starts loading earlier.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener, int threshold) {
        this.loadMoreListener = loadMoreListener;
        this.threshold = threshold;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        setLoadMoreListener(loadMoreListener, DEFAULT_THRESHOLD);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Replaces any earlier scroll listener, so only one is registered at a time. A load-more
     * listener must be set before the list scrolls near its end.
     */
    public void attachScrollListener() {
        if (scrollListener != null) {
            removeOnScrollListener(scrollListener);
        }
        scrollListener = new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!loading) {
                    // The count comes from the layout manager, so it includes the footer row when
                    // the adapter has the footer enabled.
                    int totalCount = LoadMoreRecyclerView.this.getLayoutManager().getItemCount();
                    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        // Only the first span's last visible position is used. With 2 spans and
                        // threshold 3, loading starts once that position is within 6 of the count.
                        int lastPosition = totalCount - ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPositions(null)[0];
                        if (lastPosition <= ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).getSpanCount() * threshold) {
                            // The footer's change notice ends any load, so the guard is set after it.
                            if (loadMoreAdapter != null) {
                                loadMoreAdapter.showLoading();
                            }
                            loading = true;
                            // Passes the last adapter position, for example 19 for a count of 20.
                            loadMoreListener.onLoadMore(LoadMoreRecyclerView.this, totalCount - 1);
                        }
                    } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        int lastPosition = totalCount - ((GridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        if (lastPosition <= threshold) {
                            // The footer's change notice ends any load, so the guard is set after it.
                            if (loadMoreAdapter != null) {
                                loadMoreAdapter.showLoading();
                            }
                            loading = true;
                            loadMoreListener.onLoadMore(LoadMoreRecyclerView.this, totalCount - 1);
                        }
                    } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        // Example: with count 20 and last visible position 17, the gap is 3, which
                        // is within threshold 3, so a load starts. At last visible position 16 the
                        // gap is 4, and no load starts.
                        int lastPosition = totalCount - ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        if (lastPosition <= threshold) {
                            // The footer's change notice ends any load, so the guard is set after it.
                            if (loadMoreAdapter != null) {
                                loadMoreAdapter.showLoading();
                            }
                            loading = true;
                            loadMoreListener.onLoadMore(LoadMoreRecyclerView.this, totalCount - 1);
                        }
                    }
                }
            }
        };
        addOnScrollListener(scrollListener);
    }

    /**
     * Besides removing the listener, this disables the adapter's footer, clears its spinner flag
     * and refreshes the whole list. Later data changes leave the footer alone because
     * scrollListener is null.
     */
    public void detachScrollListener() {
        if (scrollListener != null) {
            removeOnScrollListener(scrollListener);
        }
        scrollListener = null;
        if (loadMoreAdapter != null) {
            loadMoreAdapter.resetLoadMore();
        }
    }

    @Override
    public LoadMoreAdapter getAdapter() {
        return loadMoreAdapter;
    }

    /**
     * This overloads the superclass setter rather than overriding it. The observer sends every
     * kind of data change to refreshLoadMoreState. When adapter is null, only the superclass
     * adapter is cleared.
     */
    public void setAdapter(LoadMoreAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            // The observer of the adapter set before is taken off it.
            if (loadMoreAdapter != null && dataObserver != null) {
                loadMoreAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            this.loadMoreAdapter = adapter;
            adapter.registerAdapterDataObserver(dataObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    refreshLoadMoreState();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    refreshLoadMoreState();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    refreshLoadMoreState();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    refreshLoadMoreState();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    refreshLoadMoreState();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    refreshLoadMoreState();
                }
            });
        }
    }

    /**
     * Any data change ends the pending load. While the scroll listener is attached, the spinner
     * shows if the data holds at least threshold items and hides otherwise; 2 items with threshold
     * 3 hide it. showLoading and hideLoading send their own change notice, which calls this method
     * again, but the adapter's loading flag makes that second call do nothing.
     */
    private void refreshLoadMoreState() {
        if (loadMoreAdapter != null) {
            if (loading) {
                loading = false;
            }
            if (scrollListener != null) {
                if (loadMoreAdapter.getDataCount() >= threshold) {
                    loadMoreAdapter.showLoading();
                } else {
                    loadMoreAdapter.hideLoading();
                }
            }

        }
    }

    /**
     * Base adapter that places an optional footer row after the data rows; subclasses supply the
     * data holders, binding and count. Its loading flag controls the footer's spinner, and
     * footerEnabled controls whether the footer row exists at all.
     */
    public static abstract class LoadMoreAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<ViewHolder> {
        private boolean footerEnabled = false;
        private boolean loading = false;
        private View footerView;
        private FooterViewHolder footerHolder;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder dataViewHolder;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == ViewType.TYPE_FOOTER) {
                // Keeps the latest footer view and holder; each new footer creation overwrites
                // them.
                footerView = inflater.inflate(R.layout.bottom_progress_bar, parent, false);
                footerHolder = new FooterViewHolder(footerView);
                dataViewHolder = footerHolder;
            } else {
                dataViewHolder = createDataViewHolder(inflater, parent, viewType);
            }
            return dataViewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof FooterViewHolder) {
                if (loading) {
                    ((FooterViewHolder)holder).progressBar.setVisibility(VISIBLE);
                } else {
                    ((FooterViewHolder)holder).progressBar.setVisibility(GONE);
                }
            } else {
                // Unchecked cast: every non-footer holder comes from createDataViewHolder, so it
                // is treated as a VH.
                bindDataViewHolder((VH)holder, position);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            // Payloads are ignored, so a partial update rebinds the whole row.
            onBindViewHolder(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            // With the footer on, the last position is the footer. For example, 5 data items give
            // a count of 6, and position 5 is the footer.
            if (footerEnabled && position == getItemCount() - 1) {
                return ViewType.TYPE_FOOTER;
            }
            return getDataItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return (footerEnabled ? 1 : 0) + getDataCount();
        }

        public boolean isDataEmpty() {
            return getDataCount() == 0;
        }

        public int getDataItemViewType(int position) {
            return ViewType.TYPE_ITEM;
        }

        /**
         * Notifies the last adapter position, which is the footer only while the footer is
         * enabled. The guard stops repeated calls from sending extra notices.
         */
        public void showLoading() {
            if (!loading) {
                loading = true;
                notifyItemChanged(getItemCount() - 1);
            }
        }

        public void hideLoading() {
            if (loading) {
                loading = false;
                notifyItemChanged(getItemCount() - 1);
            }
        }

        /**
         * Clears both flags and refreshes the whole list, which removes the footer row.
         */
        public void resetLoadMore() {
            loading = false;
            footerEnabled = false;
            notifyDataSetChanged();
        }

        /**
         * Sends no change notice, so the footer row appears at the list's next refresh.
         */
        public void enableFooter() {
            footerEnabled = true;
        }

        public abstract VH createDataViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

        public abstract void bindDataViewHolder(VH holder, int position);

        /**
         * Counts data rows only, without the footer. The view also compares this count with its
         * threshold to decide whether the spinner shows.
         */
        public abstract int getDataCount();
    }
}
