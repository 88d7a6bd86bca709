/*
 * Adapter for the load-more list that shows Recommend items as LockerCardHolder cards and reports
 * taps to a single listener. addItems swaps the whole list under a lock and notifies the view.
 * createDataViewHolder builds holders with the stored ad-tag and card options. bindDataViewHolder
 * binds each item by position and attaches a click handler that captures that item and position.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvonix.lib.LoadMoreRecyclerView.LoadMoreAdapter;
import com.obtetix.lib.kika.model.Recommend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecommendAdapter extends LoadMoreAdapter {

    private List<Recommend> items = new ArrayList<>();
    /**
     * Guards the clear-and-add in addItems.
     */
    private final Object    lock           = new Object();
    private boolean         disableAdTag           = false;

    /**
     * They stay 0 with the three-argument constructor, and LockerCardHolder then keeps the
     * layout's size and radius because it applies only positive values.
     */
    protected int cardWidth;
    protected int cardHeight;
    protected int cardRadius;

    public RecommendAdapter(Context context, int previewGifCount, boolean disableAdTag) {
        this.disableAdTag = disableAdTag;
    }

    public RecommendAdapter(Context context, int previewGifCount, boolean disableAdTag,
                            int cardWidth, int cardHeight, int cardRadius) {
        this.disableAdTag = disableAdTag;

        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.cardRadius = cardRadius;
    }

    /**
     * A null collection is ignored; otherwise the items replace the shown ones, so a repeated
     * update of the same list shows no duplicate cards.
     */
    public void addItems(Collection<Recommend> l) {
        if (l != null) {
            synchronized (lock) {
                items.clear();
                items.addAll(l);
                // notifyDataSetChanged rebinds the visible holders, so each click handler gets its
                // new item and position.
                notifyDataSetChanged();
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Recommend item, int index);
    }

    /**
     * Holds one listener; setting another replaces it, and null stops click reports.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(LayoutInflater inflater, ViewGroup parent,
            int viewType) {
        // Every data row gets a LockerCardHolder, whatever the viewType.
        return LockerCardHolder.create(inflater, parent, disableAdTag, cardWidth, cardHeight, cardRadius);
    }

    @Override public void bindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Recommend recommend = items.get(position);
        final LockerCardHolder lockerHolder = (LockerCardHolder)holder;
        lockerHolder.bind(recommend);
        // The click handler is set again on every bind, so a recycled holder reports its current
        // item and the position it had at bind time.
        lockerHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, recommend, position);
                }
            }
        });
    }

    @Override public int getDataCount() {
        return items == null ? 0 : items.size();
    }

}
