/*
 * Stacks three children in a FrameLayout and keeps one of them visible through show: the list, a
 * centred progress bar, or a full-size error text. Callers switch to loading or error explicitly.
 * The switch back to the list comes from an observer on the adapter once it reports data. The
 * layout manager, the adapter and scroll listeners are passed on to the inner list.
 */
package com.obtetix.lib.kika.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvonix.lib.LoadMoreRecyclerView;

/**
 * A LoadMoreRecyclerView with a loading view and an error view (message; a tap runs the retry
 * listener) on top. It shows the list by itself as soon as the adapter has data.
 */
public class UltimateRecyclerView extends FrameLayout {
    private final LoadMoreRecyclerView recyclerView;
    private final ProgressBar loadingView;
    private final TextView errorView;

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All three children are built in code, so no layout XML supplies them.
        recyclerView = new LoadMoreRecyclerView(context);
        loadingView = new ProgressBar(context);
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added last and sized to match the parent, the error text is drawn over the list area.
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The list is visible at first, before any loading or error call.
        show(recyclerView);
    }

    private void show(View view) {
        // GONE rather than INVISIBLE, so hidden children take no space and get no touches.
        recyclerView.setVisibility(view == recyclerView ? VISIBLE : GONE);
        loadingView.setVisibility(view == loadingView ? VISIBLE : GONE);
        errorView.setVisibility(view == errorView ? VISIBLE : GONE);
    }

    public void showLoadingView() {
        show(loadingView);
    }

    public void showErrorView(String message, OnClickListener retryListener) {
        errorView.setText(message);
        // Each call replaces the previous retry listener, and setting a listener also makes the
        // text clickable.
        errorView.setOnClickListener(retryListener);
        show(errorView);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(final LoadMoreRecyclerView.LoadMoreAdapter adapter) {
        recyclerView.setAdapter(adapter);
        // The observer reacts only to onChanged, that is a full data-set change, and not to
        // item-range notifications.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // When a change leaves the adapter with no data, the loading or error view stays
                // visible.
                if (adapter.getDataCount() > 0) {
                    show(recyclerView);
                }
            }
        });
    }

    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }
}
