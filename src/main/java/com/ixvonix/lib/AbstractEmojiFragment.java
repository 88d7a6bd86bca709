/*
 * Shows one emoji category as a four-column grid. onCreateView inflates the layout, then
 * onViewCreated wires a RecyclerView to an EmojiListAdapter, fills it from EmojiHistoryManager for
 * the category the subclass names, and forwards taps to the subclass's click listener. The adapter
 * turns each item into an EmojiViewHolder, which loads the item's URI with Glide as a GIF or as a
 * cropped bitmap. A single non-cancelable spinner dialog can be shown while work runs, and
 * onDestroy dismisses it. Views looked up by id are cached until onDestroyView clears the cache.
 */
package com.ixvonix.lib;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractEmojiFragment extends Fragment {
    /**
     * Grid column count of the emoji list.
     */
    public static final int spanCount = 4;
    /**
     * Static holder that exposes the log tag; its private constructor makes this the only
     * instance.
     */
    public static final Companion companion = new Companion();
    private static final String logTag = AbstractEmojiFragment.class.getSimpleName();
    protected EmojiListAdapter emojiListAdapter;
    private RecyclerView emojiListRecyclerView;
    private GridLayoutManager emojiListLayoutManager;
    /**
     * Non-null only while a loading dialog is held; showLoading and hideLoading use it to keep at
     * most one dialog at a time.
     */
    private ProgressDialog loadingDialog;
    /**
     * Maps view ids to views found under the fragment's root view; it is emptied in onDestroyView
     * so views from a destroyed hierarchy are not returned.
     */
    private HashMap viewCache;

    public static final String getLogTag() {
        return logTag;
    }

    protected final EmojiListAdapter getEmojiListAdapter() {
        return emojiListAdapter;
    }

    protected final void setEmojiListAdapter(EmojiListAdapter adapter) {
        emojiListAdapter = adapter;
    }

    /**
     * Does nothing when no activity is attached or a dialog is already held, so repeated calls
     * show one spinner. The user cannot cancel it, and it stays until hideLoading runs.
     */
    protected final void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(activity);
                ProgressDialog dialog = loadingDialog;
                if (dialog != null) {
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setMessage(getString(R.string.emoji_sending_loading));
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Resetting the field lets the next showLoading build a fresh dialog; with no dialog held,
     * this only clears the field.
     */
    protected final void hideLoading() {
        ProgressDialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_emoji_sending, group, false);
    }

    /**
     * Skipped entirely when no activity is attached, which leaves the list empty. The click
     * listener is read once here from the subclass, so getEmojiIconClickListener must be ready by
     * the time the view is created.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            emojiListRecyclerView = view.findViewById(R.id.emoji_list_recycler_view);
            emojiListAdapter = new EmojiListAdapter(activity);
            emojiListAdapter.setEmojiIconClickListener(getEmojiIconClickListener());
            emojiListRecyclerView.setAdapter(emojiListAdapter);
            emojiListLayoutManager = new GridLayoutManager(activity, spanCount);
            emojiListRecyclerView.setLayoutManager(emojiListLayoutManager);
            // Gives every item a top gap taken from a dimension resource; the other edges of the
            // offset rect are left as received.
            emojiListRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (rect != null) {
                        rect.top = AbstractEmojiFragment.this.getResources().getDimensionPixelSize(R.dimen.emoji_sending_emoji_item_padding_top);
                    }
                }
            });
            // A null category, or a null list from the manager, leaves the adapter empty.
            String category = getEmojiCategory();
            if (category != null) {
                List<EmojiCategory.EmojiItem> list = EmojiHistoryManager.INSTANCE.getEmojiList(category);
                if (list != null) {
                    emojiListAdapter.setEmojiList(list);
                }
            }
        }
    }

    /**
     * Dismisses any spinner still showing so the dialog does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    /**
     * Checks the cache first, then searches under the root view. With no root view it returns null
     * and caches nothing. A failed lookup stores null, which the next call treats as a miss, so it
     * searches again.
     */
    public View getViewById(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(resId);
        if (view == null) {
            View root = getView();
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(resId);
                viewCache.put(resId, view);
            }
        }
        return view;
    }

    public abstract String getEmojiCategory();

    public abstract EmojiListAdapter.EmojiIconClickListener getEmojiIconClickListener();

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Keeps its own copy of the emoji list and builds one EmojiViewHolder per item; a tap goes to
     * whichever listener is set at the moment of the tap.
     */
    public static final class EmojiListAdapter extends RecyclerView.Adapter {
        private EmojiIconClickListener listener;
        private final Context context;
        private final LayoutInflater layoutInflater;
        private final List<EmojiCategory.EmojiItem> emojiList = new ArrayList<>();

        public EmojiListAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(this.context);
        }

        public final Context getContext() {
            return context;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEmojiViewHolder((EmojiViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            return createEmojiViewHolder(group, viewType);
        }

        public final EmojiIconClickListener getListener() {
            return listener;
        }

        /**
         * Writes the same field as setEmojiIconClickListener.
         */
        public final void setListener(EmojiIconClickListener listener) {
            this.listener = listener;
        }

        /**
         * Copies the given items, so later changes to the caller's list do not appear until this
         * is called again; every row is then rebound.
         */
        public final void setEmojiList(List<? extends EmojiCategory.EmojiItem> emojiList) {
            this.emojiList.clear();
            this.emojiList.addAll(emojiList);
            notifyDataSetChanged();
        }

        public final void setEmojiIconClickListener(EmojiIconClickListener listener) {
            this.listener = listener;
        }

        public EmojiViewHolder createEmojiViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.layout_emoji_sending_item, parent, false);
            return new EmojiViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return emojiList.size();
        }

        /**
         * Returns null for an index outside the list, such as -1 or size(), instead of throwing.
         */
        public final EmojiCategory.EmojiItem getItem(int position) {
            return position >= 0 && position < emojiList.size() ? emojiList.get(position) : null;
        }

        /**
         * An EmojiIcon is loaded with its URI as it is, while a history entry is loaded only when
         * its URI is non-null. Any other item type gets no image but still gets the click handler,
         * which captures the item at this position.
         */
        public void bindEmojiViewHolder(EmojiViewHolder holder, int position) {
            final EmojiCategory.EmojiItem emojiItem = getItem(position);
            if (emojiItem != null) {
                if (emojiItem instanceof EmojiIconCategory.EmojiIcon) {
                    holder.setEmoji(((EmojiIconCategory.EmojiIcon) emojiItem).getEmojiType(), ((EmojiIconCategory.EmojiIcon) emojiItem).getEmojiUri());
                } else if (emojiItem instanceof EmojiHistory.EmojiIconHistory) {
                    Uri emojiUri = emojiItem.getEmojiUri();
                    if (emojiUri != null) {
                        holder.setEmoji(((EmojiHistory.EmojiIconHistory) emojiItem).getEmojiType(), emojiUri);
                    }
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        EmojiIconClickListener clickListener = EmojiListAdapter.this.getListener();
                        if (clickListener != null) {
                            clickListener.onEmojiIconClicked(emojiItem);
                        }
                    }
                });
            }
        }

        public static final class EmojiViewHolder extends RecyclerView.ViewHolder {
            private final ImageView emojiImageView;

            public EmojiViewHolder(View itemView) {
                super(itemView);
                emojiImageView = itemView.findViewById(R.id.iv_emoji);
            }

            /**
             * GIFs load animated, and images load as bitmaps cropped to fill the view. Both show a
             * placeholder drawable while loading and keep the source data in the disk cache. Any
             * other type leaves the view unchanged.
             */
            public final void setEmoji(EmojiResType type, Uri emojiUri) {
                switch (type) {
                    case GIF:
                        Glide.with(itemView.getContext()).load(emojiUri).asGif().placeholder(R.drawable.emoji_sending_item_bg_clicked).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(emojiImageView);
                        return;
                    case IMAGE:
                        Glide.with(itemView.getContext()).load(emojiUri).asBitmap().centerCrop().placeholder(R.drawable.emoji_sending_item_bg_clicked).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(emojiImageView);
                        return;
                    default:
                        return;
                }
            }
        }

        public interface EmojiIconClickListener {
            void onEmojiIconClicked(EmojiCategory.EmojiItem emojiItem);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getLogTag() {
            return AbstractEmojiFragment.getLogTag();
        }
    }
}
