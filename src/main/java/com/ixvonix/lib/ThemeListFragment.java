/*
 * Shows a grid of recommendations without the items whose package is already installed. A tap
 * opens ThemeDetailActivity with the item converted to a Theme. onCreateView attaches a
 * SimpleRecommendAdapter to the recycler view and shows the loading view. It then uses
 * RecommendManager's current list if the manager has active calls, or sends a request of its own
 * for a fixed tag. Network results and manager updates meet in showRecommendations, which filters
 * and fills the adapter or shows an error. Extra tap listeners are called after the detail screen
 * starts.
 */
package com.ixvonix.lib;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.model.Theme;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.kika.widget.UltimateRecyclerView;
import com.obtetix.lib.ui.ThemeDetailActivity;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Response;
import com.bralerix.plugin.manager.App;

public class ThemeListFragment extends BaseOnlineFragment
        implements RecommendManager.RecommendListener, SimpleRecommendAdapter.OnRecommendClickListener{
    private SimpleRecommendAdapter adapter;
    /**
     * Reused across updates and cleared before each filtering pass.
     */
    private List<Recommend> filteredList = new LinkedList<>();

    @NonNull
    private final List<SimpleRecommendAdapter.OnRecommendClickListener> listeners = new CopyOnWriteArrayList<>();

    public static ThemeListFragment newInstance() {
        return new ThemeListFragment();
    }

    public static ThemeListFragment newInstanceWithColor(@ColorInt int bgColor) {
        // Leaves the ad tag enabled.
        return newInstanceWithAdTag(bgColor, false);
    }

    public static ThemeListFragment newInstanceWithAdTag(@ColorInt int bgColor, boolean disableAdTag) {
        ThemeListFragment fragment = new ThemeListFragment();
        Bundle args = createArguments(bgColor, disableAdTag);
        fragment.setArguments(args);
        return fragment;
    }

    public void addOnCardClickListener(@NonNull SimpleRecommendAdapter.OnRecommendClickListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    private void notifyItemClick(View v, Recommend item, int index) {
        synchronized (listeners) {
            for (SimpleRecommendAdapter.OnRecommendClickListener l : listeners) {
                // Null listeners are skipped.
                if (l != null) l.onItemClick(v, item, index);
            }
        }
    }

    @Override protected
    @LayoutRes
    int getLayoutId() {
        return R.layout.fragment_keyboard_theme;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Assigned only after the base onCreateView, which has already applied the background
        // color to the root view.
        recyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.recycler_view);

        int spanCount = getResources().getInteger(R.integer.recycler_view_grid_layout_manager_span_count);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        // Uses the three-argument adapter constructor, so only the ad-tag switch reaches the
        // adapter, not the card fields.
        adapter = new SimpleRecommendAdapter(getActivity(), spanCount, disableAdTag);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The loading view goes up before loadData, so an immediate result or error from the
        // manager's list replaces it.
        recyclerView.showLoadingView();
        loadData();
        // The listener stays registered until onDestroyView.
        RecommendManager.getInstance().addListener(this);

        return rootView;
    }

    private void loadData() {
        // When the manager has active calls, its present list is shown and later results come
        // through onRecommendUpdated, with no request of its own.
        if (RecommendManager.getInstance().hasActiveCalls()) {
            onRecommendUpdated();
        } else {
            // Otherwise the fragment fetches with its own fixed tag.
            fetchRecommendations("o48o-bnc");
        }
    }

    private void fetchRecommendations(final String tag) {
        // A fresh call is built for every attempt, including retries from the error view.
        Call<ResultData<RecommendList>> call = RequestManager.getInstance().getKikaApi().fetchRecommend(tag);
        call.enqueue(new RequestManager.ApiCallback<ResultData<RecommendList>>() {
            @Override
            public void onSuccess(Response<ResultData<RecommendList>> response, ResultData<RecommendList> modelData) {
                // A missing or empty list counts as empty. Its cached response is dropped so a
                // repeat request goes to the network. The fragment-level showError shows the
                // message, and its retry goes to onRetry.
                if (modelData == null || modelData.data == null || modelData.data.recommendList == null || modelData.data.recommendList.size() == 0) {
                    RequestManager.removeCache(RequestManager.getInstance().getHttpClient(), response
                            .raw().request());
                    ThemeListFragment.this.showError(getResources().getString(R.string.empty_data));
                } else {
                    showRecommendations(modelData.data.recommendList);
                }
            }

            @Override
            public void onClientError(Response<ResultData<RecommendList>> response, RequestManager.Error error, String message) {
                super.onClientError(response, error, message);
                // The message from the base handling is shown in the error view.
                showError(message);
            }

            @Override
            public void onServerError(Response<ResultData<RecommendList>> response,
                                         String message) {
                super.onServerError(response, message);
                showError(message);
            }

            @Override
            public void onIoFailure(IOException e) {
                super.onIoFailure(e);
                // A network failure shows a fixed message instead of the exception detail.
                showError(getString(R.string.connection_error_network));
            }

            // Shared by the failure callbacks; tapping retry calls fetchRecommendations again with
            // the same tag.
            private void showError(String error) {
                recyclerView.showErrorView(error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchRecommendations(tag);
                    }
                });
            }
        });
        addCall(call);
    }


    /**
     * Synchronized because both the listener and the network callback call it; each update
     * replaces the shown items.
     */
    private synchronized void showRecommendations(List<Recommend> recommends) {
        // Empty input shows the empty message only while the fragment has a context for getString.
        if (recommends == null || recommends.size() == 0) {
            if (getContext() != null) {
                showError(getString(R.string.empty_data));
            }
            return;
        }
        filteredList.clear();
        // Before onCreateView has created the adapter, nothing is shown; the list is only cleared.
        if (adapter != null) {
            for (Recommend recommend : recommends) {
                // For example, 4 items with 1 installed give 3 cards; 4 of 4 installed give the
                // no-more-data message.
                if (!PackageUtils.isPackageInstalled(App.getAppContext(), recommend.pkgName)) {
                    filteredList.add(recommend);
                }
            }
            if (filteredList.size() != 0) {
                adapter.addItems(filteredList);
            } else {
                showError(getString(R.string.no_more_data));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered first, so no manager update reaches this fragment once its view is gone.
        RecommendManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onRecommendUpdated() {
        // Reads the manager's full current list each time it is notified.
        showRecommendations(RecommendManager.getInstance().getRecommendList());
    }

    @Override
    public void onItemClick(View v, Recommend item, int index) {
        // Starts the detail activity with the converted theme and null as the last argument, then
        // notifies the extra listeners.
        getContext().startActivity(ThemeDetailActivity.newIntent(getContext(),toTheme(item),null));
        notifyItemClick(v, item, index);
    }
    private Theme toTheme(Recommend recommend) {
        // Copies six fields; the recommendation's image becomes the theme's icon.
        Theme theme = new Theme();
        theme.key = recommend.key;
        theme.name = recommend.name;
        theme.description = recommend.description;
        theme.icon = recommend.image;
        theme.url = recommend.url;
        theme.pkgName = recommend.pkgName;
        return theme;
    }

    @Override
    protected void cancelCalls() {
        super.cancelCalls();
    }

}
