/*
 * Shows recommended themes in a grid, leaves out packages that are already installed, and opens a
 * launcher detail screen on a tap. onCreateView builds the layout manager and adapter through
 * overridable factories. It then either shows RecommendManager's current list or fetches one
 * through RecommendService. Every list ends in showRecommendations, which filters the items, sorts
 * them through a hook and hands them to the adapter. reportVisibleItems then chooses which fully
 * visible items the adapter marks as selected. It runs after each new list, when scrolling stops
 * and after each click. firstVisiblePosition and lastVisiblePosition remember the last range
 * handled, so an unchanged range is skipped unless they are reset to -1.
 */
package com.ixvonix.lib;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.kika.widget.UltimateRecyclerView;
import com.obtetix.lib.ui.LauncherDetailActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import com.bralerix.plugin.manager.App;

public class ThemeFragment extends BaseOnlineFragment implements RecommendManager.RecommendListener, RecommendSelectAdapter.OnSelectableItemClickListener {

    /**
     * Argument keys that Builder.build writes and that getUtmSource and getCampaignRef read back.
     * themeCenterTag is sent to the detail screen as its medium.
     */
    protected static final String utmSourceKey = "KEY_UTM_SOURCE";
    protected static final String campaignRefKey = "KEY_CAMPAIGN_REF";
    protected static final String themeCenterTag = "ThemeCenter";

    /**
     * Without an arguments bundle, getUtmSource and getCampaignRef return null.
     */
    public static ThemeFragment newInstance() {
        return new ThemeFragment();
    }

    public static ThemeFragment newInstance(@ColorInt int bgColor) {
        return newInstance(bgColor, false, DEFAULT_AD_TAG_POS);
    }

    public static ThemeFragment newInstance(@ColorInt int bgColor, boolean disableAdTag,
                                            @NonNull AdTag.AdTagPosition adTagPos) {
        return newInstance(bgColor, disableAdTag, adTagPos, null);
    }

    public static ThemeFragment newInstance(@ColorInt int bgColor, boolean disableAdTag,
                                            @NonNull AdTag.AdTagPosition adTagPos, String utmSource) {
        // Goes through Builder, so preview gif count, campaign reference and card size keep their
        // Builder defaults of 0, null and 0.
        return new Builder()
                .setBgColor(bgColor)
                .setDisableAdTag(disableAdTag)
                .setAdTagPos(adTagPos)
                .setUtmSource(utmSource)
                .build();
    }

    private RecommendSelectAdapter themeAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Filtered and sorted list last given to the adapter; reportVisibleItems reads it by layout
     * position.
     */
    private List<Recommend> recommendations = new LinkedList<>();

    @NonNull
    private final List<RecommendSelectAdapter.OnSelectableItemClickListener> itemClickListeners = new CopyOnWriteArrayList<>();

    public void addItemClickListener(@NonNull RecommendSelectAdapter.OnSelectableItemClickListener itemClickListener) {
        synchronized (itemClickListeners) {
            itemClickListeners.add(itemClickListener);
        }
    }

    protected void notifyItemClick(View view, Recommend recommend, int position) {
        synchronized (itemClickListeners) {
            for (RecommendSelectAdapter.OnSelectableItemClickListener itemClickListener : itemClickListeners) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, recommend, position);
                }
            }
        }
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_keyboard_theme;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.recycler_view);

        // Both factories run before anything is attached. A layout manager that is not a
        // LinearLayoutManager makes reportVisibleItems do nothing.
        layoutManager = createLayoutManager();
        themeAdapter = createAdapter();
        themeAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(themeAdapter);
        // Reaching the idle scroll state triggers reportVisibleItems, so the selection follows
        // what is fully on screen.
        recyclerView.addScrollListener(createScrollListener());
        recyclerView.showLoadingView();

        loadRecommendations();
        RecommendManager.getInstance().addListener(this);

        return rootView;
    }

    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        // GridLayoutManager extends LinearLayoutManager, so the default manager supports the range
        // checks in reportVisibleItems.
        final int spanCount = getResources().getInteger(R.integer.recycler_view_grid_layout_manager_locker_span_count);
        return new GridLayoutManager(getActivity(), spanCount);
    }

    @NonNull
    protected RecommendSelectAdapter createAdapter() {
        final int spanCount = getResources().getInteger(R.integer.recycler_view_grid_layout_manager_locker_span_count);
        RecommendSelectAdapter adapter = new RecommendSelectAdapter(spanCount, disableAdTag, adTagPos, cardWidth, cardHeight, cardRadius);
        // Counts how often each key is bound to a view. Items with a null or empty key are not
        // counted.
        adapter.setOnItemBoundListener(new RecommendSelectAdapter.OnItemBoundListener() {
            @Override
            public void onItemBound(Recommend recommend) {
                if (recommend != null) {
                    String recommendKey = recommend.key;
                    if (!TextUtils.isEmpty(recommendKey)) {
                        int count = 0;
                        // A key seen for the first time starts at 0, so after three binds of key
                        // "a" the map holds "a" -> 3.
                        if (bindCounts.containsKey(recommendKey)) {
                            count = bindCounts.get(recommendKey);
                        }
                        bindCounts.put(recommendKey, count + 1);
                    }
                }
            }
        });
        return adapter;
    }

    /**
     * Created with the fragment, before onCreateView attaches the bound listener. Counts are never
     * reset, so they keep growing across rebinds and new lists.
     */
    private Map<String, Integer> bindCounts = new HashMap<>();

    /**
     * Returns the live map, not a copy, so callers see later counts and can change them.
     */
    public Map<String, Integer> getBindCounts() {
        return bindCounts;
    }

    /**
     * -1 forces the next report, unless the layout manager also finds no fully visible item, which
     * it reports as -1 too.
     */
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;
    private RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems();
                }
            }
        };
    }

    private void loadRecommendations() {
        // When RecommendManager already has calls running, its current list is shown now instead
        // of sending another request.
        if (RecommendManager.getInstance().hasActiveCalls()) {
            onRecommendUpdated();
        } else {
            requestRecommendations(getDefaultRequestKey());
        }
    }

    @NonNull
    protected String getDefaultRequestKey() {
        return "mA1cfrwpx1";
    }

    private void requestRecommendations(@Nullable final String key) {
        // The last argument is ten minutes in milliseconds, 600000.
        RecommendService.getInstance().fetchRecommend(key, new RequestManager.ApiCallback<ResultData<RecommendList>>() {

            @Override
            public void onSuccess(Response<ResultData<RecommendList>> response, ResultData<RecommendList> recommendList) {
                // Each callback stops when isActive is false, so late results do not touch the
                // fragment's resources or views.
                if (!isActive()) {
                    return;
                }
                if (recommendList != null && recommendList.data != null && recommendList.data.recommendList != null && recommendList.data.recommendList.size() != 0) {
                    showRecommendations(recommendList.data.recommendList);
                } else {
                    // A success with no items shows the empty-data message without a retry button.
                    ThemeFragment.this.showError(getResources().getString(R.string.empty_data));
                }
            }

            @Override
            public void onClientError(Response<ResultData<RecommendList>> response, RequestManager.Error error, String errorMessage) {
                // The base callback's handling still runs when the fragment is inactive; only the
                // view update is skipped.
                super.onClientError(response, error, errorMessage);
                if (!isActive()) {
                    return;
                }
                showErrorWithRetry(errorMessage);
            }

            @Override
            public void onServerError(Response<ResultData<RecommendList>> response, String errorMessage) {
                super.onServerError(response, errorMessage);
                if (!isActive()) {
                    return;
                }
                showErrorWithRetry(errorMessage);
            }

            @Override
            public void onIoFailure(IOException e) {
                super.onIoFailure(e);
                if (!isActive()) {
                    return;
                }
                String errorMessage = getString(R.string.connection_error_network);
                showErrorWithRetry(errorMessage);
            }

            private void showErrorWithRetry(String message) {
                recyclerView.showErrorView(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry sends the request again with the original key.
                        requestRecommendations(key);
                    }
                });
            }
        }, TimeUnit.MINUTES.toMillis(10));
    }

    /**
     * Synchronized because both request callbacks and RecommendManager updates call it, and each
     * call clears and reassigns recommendations.
     */
    protected synchronized void showRecommendations(List<Recommend> recommendList) {
        if (recommendList == null || recommendList.size() == 0) {
            if (getContext() != null) {
                showError(getString(R.string.empty_data));
            }
            return;
        }
        recommendations.clear();
        // Without an adapter, as before onCreateView has run, the list is cleared but nothing is
        // shown.
        if (themeAdapter != null) {
            for (Recommend recommend : recommendList) {
                // Installed packages are dropped; for example, 6 items with 2 installed leave 4.
                // An empty pkgName never counts as installed.
                if (!PackageUtils.isPackageInstalled(App.getAppContext(), recommend.pkgName)) {
                    recommendations.add(recommend);
                }
            }
            if (recommendations.size() == 0) {
                String noMoreData = getString(R.string.no_more_data);
                showError(noMoreData);
            } else {
                // The sorted result replaces the field, so reportVisibleItems reads positions from
                // the same list the adapter received.
                recommendations = sortRecommendations(recommendations);
                themeAdapter.addItems(recommendations);
                // The new list is reported even where the visible range stays the same.
                firstVisiblePosition = -1;
                lastVisiblePosition = -1;
                // Posted rather than run directly, so the visible range is read after this call
                // has returned.
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        reportVisibleItems();
                    }
                });
            }
        }
    }

    @NonNull
    protected List<Recommend> sortRecommendations(List<Recommend> recommendations) {
        return recommendations;
    }

    @Override
    public void onDestroyView() {
        // Removed before super so that manager updates stop reaching a view that is being torn
        // down.
        RecommendManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onRecommendUpdated() {
        showRecommendations(RecommendManager.getInstance().getRecommendList());
    }

    @Override
    public void onItemClick(View view, Recommend recommend, int position) {
        notifyItemClick(view, recommend, position);
        Intent intent = new LauncherDetailActivity.Builder()
                .setLauncher(LauncherConverter.toLauncher(recommend))
                .setSource(getUtmSource())
                .setMedium(themeCenterTag)
                .setCampaignRef(getCampaignRef())
                .build(getContext());
        // Only when dataKey is non-empty and dataParcel is set: the parcel goes into the intent
        // under that key, and the key is also listed under extra_by_pass_data_key_list.
        if (!TextUtils.isEmpty(dataKey) && dataParcel != null) {
            ArrayList<String> bypassKeys = new ArrayList<>();
            bypassKeys.add(dataKey);
            intent.putStringArrayListExtra("extra_by_pass_data_key_list", bypassKeys);
            intent.putExtra(dataKey, dataParcel);
        }
        getContext().startActivity(intent);
        // Runs after startActivity, so the click is recorded once the detail screen has been
        // requested.
        onRecommendClicked(recommend);
    }

    protected void onRecommendClicked(Recommend recommend) {
        if (recommend != null) {
            // Stores the click time, so isClickExpired is false for this key for the next day and
            // reportVisibleItems skips it.
            ClickRecordStore.recordClick(recommend.key);
            themeAdapter.deselectItem(recommend);
            // The range is reset so that the report below runs even though nothing scrolled,
            // letting another item take the freed slot.
            firstVisiblePosition = -1;
            lastVisiblePosition = -1;
            reportVisibleItems();
        }
    }

    protected String getUtmSource() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(utmSourceKey)) {
            // Builder always writes this key, possibly with a null value, so the result can be
            // null even when the key is present.
            return bundle.getString(utmSourceKey);
        }
        return null;
    }

    protected String getCampaignRef() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(campaignRefKey)) {
            return bundle.getString(campaignRefKey);
        }
        return null;
    }

    @Override
    protected void refresh() {
        super.refresh();
    }

    // Selects the fully visible items with a preview gif that were not clicked within the last day.
    protected void reportVisibleItems() {
        // A previewGifCount of 0 or less, a missing layout manager or adapter, or a layout manager
        // that is not a LinearLayoutManager leaves the current selection as it is.
        if (previewGifCount > 0 && layoutManager != null && themeAdapter != null && recommendations != null && (layoutManager instanceof LinearLayoutManager)) {
            final int firstCompletelyVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            final int lastCompletelyVisiblePosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            // The same fully visible range as last time means the selection already matches it.
            if (firstVisiblePosition == firstCompletelyVisiblePosition && lastVisiblePosition == lastCompletelyVisiblePosition) {
                return;
            }
            Set<Recommend> ableToPlayRecs = new HashSet<>();
            for (int i = firstCompletelyVisiblePosition; i <= lastCompletelyVisiblePosition; i++) {
                // Positions are -1 when no item is fully visible; negative positions are skipped,
                // and a position past the end of the list stops the loop.
                if (i < 0) {
                    continue;
                }
                if (i >= recommendations.size()) {
                    break;
                }
                Recommend rec = recommendations.get(i);
                if (rec != null && !TextUtils.isEmpty(rec.imgPreviewGif) && ClickRecordStore.isClickExpired(rec.key)) {
                    ableToPlayRecs.add(rec);
                }
                // The selection is capped at previewGifCount and filled from the top of the range.
                // With range 2..7, a count of 2 and expired gif items at 3, 5 and 6, items 3 and 5
                // are selected.
                if (ableToPlayRecs.size() >= previewGifCount) {
                    break;
                }
            }
            // The set is passed even when it is empty, so the previous selection is always
            // replaced.
            themeAdapter.setSelectedItems(ableToPlayRecs);
            // Recorded only after a report is made, so an early return leaves the old range in
            // place.
            firstVisiblePosition = firstCompletelyVisiblePosition;
            lastVisiblePosition = lastCompletelyVisiblePosition;
        }
    }

    /**
     * Collects fragment options and writes all of them into the arguments bundle in build; each
     * setter returns the builder for chaining.
     */
    public static class Builder {

        /**
         * Has no initializer, so it stays 0 unless setBgColor is called.
         */
        private int bgColor;
        private boolean disableAdTag = false;
        private AdTag.AdTagPosition adTagPos = DEFAULT_AD_TAG_POS;
        private String utmSource = null;
        private int previewGifCount = 0;
        private String campaignRef = null;
        private int cardRadius = 0;
        private int cardWidth = 0;
        private int cardHeight = 0;

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setDisableAdTag(boolean disableAdTag) {
            this.disableAdTag = disableAdTag;
            return this;
        }

        public Builder setAdTagPos(AdTag.AdTagPosition adTagPos) {
            this.adTagPos = adTagPos;
            return this;
        }

        public Builder setUtmSource(String utmSource) {
            this.utmSource = utmSource;
            return this;
        }

        public Builder setPreviewGifCount(int previewGifCount) {
            this.previewGifCount = previewGifCount;
            return this;
        }

        public Builder setCampaignRef(String campaignRef) {
            this.campaignRef = campaignRef;
            return this;
        }

        public Builder setCardSize(int width, int height, int radius) {
            this.cardWidth = width;
            this.cardHeight = height;
            this.cardRadius = radius;
            return this;
        }

        public ThemeFragment build() {
            ThemeFragment fragment = new ThemeFragment();
            Bundle args = ThemeFragment.createArguments(bgColor, disableAdTag);
            // Stored by enum name, so a null adTagPos makes build throw a NullPointerException.
            args.putString("KEY_AD_TAG_POS", adTagPos.name());
            args.putString(utmSourceKey, utmSource);
            // Written under literal keys; whatever reads them must use the same strings.
            args.putInt("KEY_PREVIEW_GIF_COUNT", previewGifCount);
            args.putString(campaignRefKey, campaignRef);
            args.putInt("KEY_CARD_HEIGHT", cardHeight);
            args.putInt("KEY_CARD_WIDTH", cardWidth);
            args.putInt("KEY_CARD_RADIUS", cardRadius);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
