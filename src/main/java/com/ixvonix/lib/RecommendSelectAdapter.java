/*
 * Adapter for a selectable grid of recommendation cards shown as LockerPromotionHolder rows, plus
 * the load-more footer from its base class. addItems replaces the whole list. setSelectedItems and
 * deselectItem change the selection and notify only the rows whose state changed. Binding marks a
 * card as selected when the selection contains its item, and optional listeners report clicks and
 * binds.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.kika.model.Recommend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecommendSelectAdapter extends LoadMoreRecyclerView.LoadMoreAdapter {
    public interface OnSelectableItemClickListener {
        void onItemClick(View v, Recommend recommend, int position);
    }

    private List<Recommend> selectedItems;
    protected boolean disableAdTag = false;
    /**
     * Guards items and selectedItems inside the update methods; binding reads them without it.
     */
    protected final Object lock = new Object();
    protected List<Recommend> items;
    protected final AdTag.AdTagPosition adTagPosition;
    protected OnSelectableItemClickListener clickListener;
    protected int cardWidth = 0;
    protected int cardHeight = 0;
    protected int cardRadius = 0;

    /**
     * rows isn't stored.
     */
    public RecommendSelectAdapter(int rows, boolean disableAdTag,
                                             @NonNull AdTag.AdTagPosition adTagPosition, int cardWidth, int cardHeight,
                                             int cardRadius) {
        this.disableAdTag = disableAdTag;
        items = new ArrayList<>();
        this.adTagPosition = adTagPosition;
        selectedItems = new ArrayList<>();

        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.cardRadius = cardRadius;
    }


    /**
     * Leaves the card size and radius at 0; context and rows are not used.
     */
    public RecommendSelectAdapter(Context context, int rows, boolean disableAdTag,
                                             @NonNull AdTag.AdTagPosition adTagPosition) {
        this.disableAdTag = disableAdTag;
        items = new ArrayList<>();
        this.adTagPosition = adTagPosition;
        selectedItems = new ArrayList<>();
    }

    public RecommendSelectAdapter(Context context, int rows, boolean disableAdTag) {
        this(context, rows, disableAdTag, AdTag.AdTagPosition.BOTTOM_RIGHT);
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

    /**
     * Notifies each row whose selection flipped, passing the item as payload. The base adapter
     * ignores payloads, so each such row is fully rebound. Example: with items [A, B, C],
     * selection {A, B} and new selection {B, C}, A leaves and C joins, so positions 0 and 2 are
     * notified. Items missing from the list get index -1 and are skipped.
     */
    public void setSelectedItems(@NonNull Collection<Recommend> newSelectedItems) {
        synchronized (lock) {
            List<Integer> updatedPositions = new ArrayList<>();
            for (Recommend recommend : selectedItems) {
                if (!newSelectedItems.contains(recommend)) {
                    updatedPositions.add(items.indexOf(recommend));
                }
            }
            for (Recommend recommend : newSelectedItems) {
                if (!selectedItems.contains(recommend)) {
                    updatedPositions.add(items.indexOf(recommend));
                }
            }

            // Copies the new selection into this adapter's own list, so later changes to the
            // caller's collection don't affect it.
            selectedItems.clear();
            selectedItems.addAll(newSelectedItems);

            for (int position : updatedPositions) {
                if (position >= 0) {
                    notifyItemChanged(position, items.get(position));
                }
            }
        }
    }

    public void deselectItem(Recommend recommend) {
        if (recommend != null) {
            synchronized (lock) {
                selectedItems.remove(recommend);
                // The row is refreshed only if the item is still in the list.
                int position = items.indexOf(recommend);
                if (position >= 0) {
                    notifyItemChanged(position);
                }
            }
        }
    }

    public void setOnItemClickListener(OnSelectableItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return LockerPromotionHolder.create(inflater, parent, disableAdTag, adTagPosition, cardWidth, cardHeight, cardRadius);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is a data index; footer rows are bound by the base adapter and never reach this
        // method.
        final Recommend recommend = items.get(position);
        boolean selected = selectedItems.contains(recommend);
        LockerPromotionHolder promotionHolder = (LockerPromotionHolder)holder;
        promotionHolder.bind(recommend, selected);
        // Each bind sets a new click listener, which captures the item and position from that
        // bind.
        promotionHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, recommend, position);
                }
            }
        });
        // Fires on every bind, including rebinds after a selection change, so the same item may be
        // reported many times.
        if (itemBoundListener != null) {
            itemBoundListener.onItemBound(recommend);
        }
    }

    @Override
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemBoundListener {
        void onItemBound(Recommend recommend);
    }

    public void setOnItemBoundListener(OnItemBoundListener listener) {
        this.itemBoundListener = listener;
    }

    private OnItemBoundListener itemBoundListener;
}
