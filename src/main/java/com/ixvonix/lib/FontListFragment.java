/*
 * Shows a grid of recommendations and leaves out items whose package is already installed. A tap
 * opens FontDetailActivity with the item converted to a FlipFont. onCreateView wires a
 * SimpleRecommendAdapter into the base class's recycler view, shows the loading view, then loads
 * data. If RecommendManager reports active calls, its current list is used; otherwise the fragment
 * sends its own request for a fixed tag. Both sources pass through the synchronized
 * showRecommendations, which filters the list and fills the adapter or shows an error. The
 * fragment listens to RecommendManager from onCreateView until onDestroyView.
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

import com.obtetix.lib.kika.model.FlipFont;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.ui.FontDetailActivity;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Response;
import com.bralerix.plugin.manager.App;

public class FontListFragment extends BaseOnlineFragment implements RecommendManager.RecommendListener,SimpleRecommendAdapter.OnRecommendClickListener {
    private SimpleRecommendAdapter adapter;
    /**
     * Reused on every update and cleared before filtering, so it holds only the last accepted
     * items.
     */
    private List<Recommend> filteredList = new LinkedList<>();

    @NonNull
    private final List<SimpleRecommendAdapter.OnRecommendClickListener> listeners = new CopyOnWriteArrayList<>();

    public static FontListFragment newInstance() {
        return new FontListFragment();
    }

    public static FontListFragment newInstanceWithColor(@ColorInt int bgColor) {
        // Keeps the ad tag enabled.
        return newInstanceWithAdTag(bgColor, false);
    }

    public static FontListFragment newInstanceWithAdTag(@ColorInt int bgColor, boolean disableAdTag) {
        FontListFragment fragment = new FontListFragment();
        Bundle args = createArguments(bgColor, disableAdTag);
        fragment.setArguments(args);
        return fragment;
    }

    public static FontListFragment newInstanceWithCard(@ColorInt int bgColor,
                                                       boolean disableAdTag,
                                                       int cardWidth,
                                                       int cardHeight,
                                                       int cardRadius) {
        FontListFragment fragment = new FontListFragment();
        // Card values go through createArguments, and onCreateView applies them only if they are
        // positive.
        Bundle args = createArguments(bgColor, disableAdTag, cardWidth, cardHeight, cardRadius);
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
                // Null entries are skipped; listeners are told only after the detail activity has
                // been started.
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
        // The base class applied bgColor before this assignment, so the color reaches the root
        // view but not this list view.
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // The column count is read from resources, and the same count goes to both the
        // GridLayoutManager and the adapter.
        int spanCount = getResources().getInteger(R.integer.recycler_view_grid_layout_manager_span_count);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        adapter = new SimpleRecommendAdapter(getActivity(), spanCount, disableAdTag, cardWidth, cardHeight, cardRadius);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The loading view is shown before loadData, so an error or list produced right away by
        // onRecommendUpdated replaces it.
        recyclerView.showLoadingView();
        loadData();
        // Registered after the first load; later RecommendManager updates refresh the list until
        // onDestroyView removes the listener.
        RecommendManager.getInstance().addListener(this);

        return rootView;
    }
    private void loadData() {
        // With active calls in the manager, its current list is shown now, and a later result is
        // expected through the listener registered in onCreateView. No request of its own is sent.
        if (RecommendManager.getInstance().hasActiveCalls()) {
            onRecommendUpdated();
        } else {
            // Otherwise the fragment requests recommendations itself for its fixed tag.
            fetchRecommendations("wON3QDI9Ke");
        }
    }

    private void fetchRecommendations(final String tag) {
        // A new call is built for each attempt, so a retry from the error view never reuses a
        // finished call.
        Call<ResultData<RecommendList>> call = RequestManager.getInstance().getKikaApi().fetchRecommend(tag);
        call.enqueue(new RequestManager.ApiCallback<ResultData<RecommendList>>() {
            @Override
            public void onSuccess(Response<ResultData<RecommendList>> response, ResultData<RecommendList> modelData) {
                // Null data or an empty list counts as empty. The cached response for this request
                // is removed so a later request does not read it back. The fragment-level
                // showError is used here, so its retry calls onRetry instead of fetching again.
                if (modelData == null || modelData.data == null || modelData.data.recommendList == null || modelData.data.recommendList.size() == 0) {
                    RequestManager.removeCache(RequestManager.getInstance().getHttpClient(), response
                            .raw().request());
                    FontListFragment.this.showError(getResources().getString(R.string.empty_data));
                } else {
                    // Non-empty results go through the same filtering as manager updates.
                    showRecommendations(modelData.data.recommendList);
                }
            }

            @Override
            public void onClientError(Response<ResultData<RecommendList>> response, RequestManager.Error error, String message) {
                // The base ApiCallback handling runs first, then the error view shows the given
                // message.
                super.onClientError(response, error, message);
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
                // IO failures show a fixed network message instead of the exception text.
                showError(getString(R.string.connection_error_network));
            }

            // This inner showError is used by the three failure callbacks. Its retry sends a new
            // request with the same tag.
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
     * Each update replaces the shown items with its filtered entries.
     */
    private synchronized void showRecommendations(List<Recommend> recommends) {
        // Null or empty input shows the empty message, but only while a context exists, because
        // getString needs one.
        if (recommends == null || recommends.size() == 0) {
            if (getContext() != null) {
                showError(getString(R.string.empty_data));
            }
            return;
        }
        filteredList.clear();
        // Without an adapter, for example before onCreateView, the method only clears
        // filteredList.
        if (adapter != null) {
            for (Recommend recommend : recommends) {
                // Installed packages are dropped. For example, 5 items with 2 installed give 3
                // cards; if all 5 are installed, the no-more-data message is shown instead.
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
        // Removed before the view goes away, so RecommendManager stops calling onRecommendUpdated
        // for a fragment without a view.
        RecommendManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onRecommendUpdated() {
        // Takes the manager's whole current list on each update; the adapter replaces its items
        // with the filtered result.
        showRecommendations(RecommendManager.getInstance().getRecommendList());
    }

    @Override
    public void onItemClick(View v, Recommend item, int index) {
        // Starts the detail screen first, passing null as the third argument, then notifies the
        // listeners added through addOnCardClickListener.
        getContext().startActivity(FontDetailActivity.createIntent(getContext(), toFlipFont(item), null));
        notifyItemClick(v, item, index);
    }
    private FlipFont toFlipFont(Recommend recommend) {
        // Copies six fields into a new FlipFont; the recommendation's image becomes the font's
        // icon.
        FlipFont font = new FlipFont();
        font.key = recommend.key;
        font.name = recommend.name;
        font.description = recommend.description;
        font.icon = recommend.image;
        font.url = recommend.url;
        font.pkgName = recommend.pkgName;
        return font;
    }

    @Override
    protected void cancelCalls() {
        super.cancelCalls();
    }

}
