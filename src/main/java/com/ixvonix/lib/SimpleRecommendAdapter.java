/*
 * Adapter for a list of recommendation cards shown as ThemePromotionHolder rows, plus the
 * load-more footer of its base class. addItems replaces the whole list under a lock and refreshes
 * every row. Each bind attaches a click listener that reports the item and its position.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.kika.model.Recommend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SimpleRecommendAdapter extends LoadMoreRecyclerView.LoadMoreAdapter {
    public interface OnRecommendClickListener {
        void onItemClick(View view, Recommend recommend, int position);
    }

    /**
     * Guards items in addItems; binding reads items without it.
     */
    private final Object lock = new Object();

    private List<Recommend> items;
    private OnRecommendClickListener itemClickListener;
    private boolean disableAdTag = false;

    protected int cardWidth = 0;
    protected int cardHeight = 0;
    protected int cardRadius = 0;

    /**
     * context and rows aren't stored, and card width, height and radius stay 0.
     */
    public SimpleRecommendAdapter(Context context,
                                  int rows,
                                  boolean disableAdTag) {
        this.disableAdTag = disableAdTag;
        items = new ArrayList<>();
    }

    public SimpleRecommendAdapter(Context context,
                                  int rows,
                                  boolean disableAdTag,
                                  int cardWidth,
                                  int cardHeight,
                                  int cardRadius) {
        this.disableAdTag = disableAdTag;

        items = new ArrayList<>();

        // The card size and radius are passed to every holder made by createDataViewHolder.
        this.cardHeight = cardHeight;
        this.cardWidth = cardWidth;
        this.cardRadius = cardRadius;
    }

    /**
     * Null is ignored, and an empty collection clears the list.
     */
    public void addItems(Collection<Recommend> items) {
        if (items != null) {
            synchronized (lock) {
                // Replaces the shown items, so a repeated update shows no duplicate cards.
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }
    }

    public void setOnItemClickListener(OnRecommendClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return ThemePromotionHolder.create(inflater, parent, disableAdTag, cardWidth, cardHeight, cardRadius);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Recommend recommend = items.get(position);
        ThemePromotionHolder themeHolder = (ThemePromotionHolder)holder;
        themeHolder.bind(recommend);
        // Each bind replaces the click listener, so the position it reports is the one from that
        // row's most recent bind.
        themeHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, recommend, position);
                }
            }
        });
    }

    @Override
    public int getDataCount() {
        // The count excludes the footer, which the base adapter adds.
        return items == null ? 0 : items.size();
    }
}
