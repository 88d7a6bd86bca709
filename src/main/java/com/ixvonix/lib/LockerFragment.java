/*
 * Shows a grid of locker recommendations whose packages are not installed, and opens a locker
 * detail screen when one is tapped. onCreateView sets up the grid and adapter. It then either
 * shows the list held by RecommendManager, when that manager has calls running, or starts its own
 * request. It also registers as a RecommendManager listener, which onDestroyView removes again.
 * Network results and manager updates both end in showRecommendations, which filters the items and
 * hands them to the adapter. A tap first opens the detail screen and then reaches any listeners
 * added through addItemClickListener.
 */
package com.ixvonix.lib;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.kika.model.Locker;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.kika.widget.UltimateRecyclerView;
import com.obtetix.lib.ui.LockerDetailActivity;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Response;
import com.bralerix.plugin.manager.App;

public class LockerFragment extends BaseOnlineFragment implements RecommendManager.RecommendListener, RecommendAdapter.OnItemClickListener {

    public static LockerFragment newInstance() {
        return new LockerFragment();
    }

    public static LockerFragment newInstance(@ColorInt int bgColor) {
        return newInstance(bgColor, false);
    }

    /**
     * Stores bgColor and disableAdTag in the arguments bundle through createArguments, so they are
     * kept when the fragment is re-created.
     */
    public static LockerFragment newInstance(@ColorInt int bgColor, boolean disableAdTag) {
        LockerFragment fragment = new LockerFragment();
        Bundle args = createArguments(bgColor, disableAdTag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument form, but it also stores card width, height and corner radius in
     * the arguments.
     */
    public static LockerFragment newInstance(@ColorInt int bgColor, boolean disableAdTag,
                                             int cardWidth, int cardHeight,
                                             int cardRadius) {
        LockerFragment fragment = new LockerFragment();
        Bundle args = createArguments(bgColor, disableAdTag, cardWidth, cardHeight, cardRadius);
        fragment.setArguments(args);
        return fragment;
    }

    private RecommendAdapter lockerAdapter;
    /**
     * Reused buffer for the filtered list. Each showRecommendations call clears it, refills it and
     * then passes it to the adapter.
     */
    private List<Recommend> lockerItems = new LinkedList<>();

    @NonNull
    private final List<RecommendAdapter.OnItemClickListener> itemClickListeners = new CopyOnWriteArrayList<>();

    public void addItemClickListener(@NonNull RecommendAdapter.OnItemClickListener itemClickListener) {
        synchronized (itemClickListeners) {
            itemClickListeners.add(itemClickListener);
        }
    }

    private void notifyItemClick(View view, Recommend recommend, int position) {
        synchronized (itemClickListeners) {
            for (RecommendAdapter.OnItemClickListener itemClickListener : itemClickListeners) {
                // Null entries are skipped.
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

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Assigned before loadLockers, because the request callbacks and the retry button show
        // their views through it.
        recyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.recycler_view);

        // The span count comes from an integer resource, so it can differ per screen
        // configuration; the same value is also given to the adapter.
        final int spanCount = getResources().getInteger(R.integer.recycler_view_grid_layout_manager_locker_span_count);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        lockerAdapter = new RecommendAdapter(getActivity(), spanCount, disableAdTag, cardWidth, cardHeight, cardRadius);
        lockerAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(lockerAdapter);
        recyclerView.showLoadingView();

        loadLockers();
        // Registered after the first load so that later manager updates refresh the grid;
        // onDestroyView removes it again.
        RecommendManager.getInstance().addListener(this);

        return rootView;
    }

    private void loadLockers() {
        // When RecommendManager already has calls running, its current list is shown right away
        // instead of sending a second request.
        if (RecommendManager.getInstance().hasActiveCalls()) {
            onRecommendUpdated();
        } else {
            final String key = "7c9x1tr_4t";
            // The key is non-empty, so requestRecommendations takes the fetchRecommend branch and
            // not fetchLockerAppList.
            requestRecommendations(key);
        }
    }

    private void requestRecommendations(@Nullable final String key) {
        Call<ResultData<RecommendList>> call;
        // A null or empty key asks for the locker app list; any other key asks for the
        // recommendations under that key.
        if (TextUtils.isEmpty(key)) {
            call = RequestManager.getInstance().getKikaApi().fetchLockerAppList();
        } else {
            call = RequestManager.getInstance().getKikaApi().fetchRecommend(key);
        }
        call.enqueue(new RequestManager.ApiCallback<ResultData<RecommendList>>() {
            @Override
            public void onSuccess(Response<ResultData<RecommendList>> response, ResultData<RecommendList> recommendList) {
                // A successful response with no items is treated as an error.
                if (recommendList != null && recommendList.data != null && recommendList.data.recommendList != null && recommendList.data.recommendList.size() != 0) {
                    showRecommendations(recommendList.data.recommendList);
                } else {
                    // The empty response is removed from the HTTP client's cache for this request,
                    // so a later attempt goes back to the network instead of reusing it.
                    RequestManager.removeCache(RequestManager.getInstance().getHttpClient(), response.raw().request());
                    LockerFragment.this.showError(getResources().getString(R.string.empty_data));
                }
            }

            @Override
            public void onClientError(Response<ResultData<RecommendList>> response, RequestManager.Error error, String errorMessage) {
                // Each failure path keeps the base callback's handling and then shows an error
                // view with a retry button.
                super.onClientError(response, error, errorMessage);
                showErrorWithRetry(errorMessage);
            }

            @Override
            public void onServerError(Response<ResultData<RecommendList>> response, String errorMessage) {
                super.onServerError(response, errorMessage);
                showErrorWithRetry(errorMessage);
            }

            @Override
            public void onIoFailure(IOException e) {
                super.onIoFailure(e);
                String errorMessage = getString(R.string.connection_error_network);
                showErrorWithRetry(errorMessage);
            }

            private void showErrorWithRetry(String message) {
                recyclerView.showErrorView(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry repeats the request with the same key and builds a new Call,
                        // because a Retrofit Call can be enqueued only once.
                        requestRecommendations(key);
                    }
                });
            }
        });
        addCall(call);
    }

    /**
     * Synchronized because both request callbacks and RecommendManager updates reach it, and each
     * call clears and refills the shared lockerItems list.
     */
    private synchronized void showRecommendations(List<Recommend> recommendList) {
        if (recommendList == null || recommendList.size() == 0) {
            // getString needs an attached context, so the empty-data error is shown only while
            // there is one.
            if (getContext() != null) {
                showError(getString(R.string.empty_data));
            }
            return;
        }
        lockerItems.clear();
        // Without an adapter, as before onCreateView has run, the list is cleared but nothing is
        // filtered or shown.
        if (lockerAdapter != null) {
            for (Recommend locker : recommendList) {
                // Drops recommendations whose package is already on the device; for example, 5
                // items with 2 installed leave 3. Items with an empty pkgName always stay, because
                // isPackageInstalled returns false for them.
                if (!PackageUtils.isPackageInstalled(App.getAppContext(), locker.pkgName)) {
                    lockerItems.add(locker);
                }
            }
            // When every package is installed, the input was non-empty but nothing is left, so the
            // no-more-data message is shown instead of the empty-data one.
            if (lockerItems.size() == 0) {
                String noMoreData = getString(R.string.no_more_data);
                showError(noMoreData);
            } else {
                lockerAdapter.addItems(lockerItems);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before super so that RecommendManager stops calling showRecommendations for a
        // view that is being torn down.
        RecommendManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onRecommendUpdated() {
        // Pulls the manager's current list itself, since the callback carries no data.
        showRecommendations(RecommendManager.getInstance().getRecommendList());
    }

    @Override
    public void onItemClick(View view, Recommend recommend, int position) {
        getContext().startActivity(LockerDetailActivity.newIntent(getContext(), toLocker(recommend), null));
        notifyItemClick(view, recommend, position);
    }

    /**
     * Copies six fields and maps image to icon. subScript and imgGif, which LauncherConverter does
     * copy for a Launcher, are not carried over.
     */
    private Locker toLocker(Recommend recommend) {
        Locker locker = new Locker();
        locker.key = recommend.key;
        locker.name = recommend.name;
        locker.description = recommend.description;
        locker.icon = recommend.image;
        locker.url = recommend.url;
        locker.pkgName = recommend.pkgName;
        return locker;
    }

    @Override
    protected void refresh() {
        super.refresh();
    }
}
