/*
 * Fetches the recommend list from the remote API and tells registered listeners when it changes.
 * fetchRecommend queues a request and keeps its Call; on a non-empty result it replaces
 * recommendList in place and notifies. Listeners are held through weak references, so a listener
 * that is no longer referenced elsewhere can be collected without being removed. removeListener
 * cancels and forgets every stored call before removing the listener, which stops any fetch still
 * in flight.
 */
package com.ixvonix.lib;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendManager {

    private List<WeakReference<RecommendListener>> listeners;
    /**
     * Only ever changed in place, so a caller holding the list from getRecommendList sees each
     * update.
     */
    private List<Recommend> recommendList;
    /**
     * Every call that fetchRecommend has made, kept until removeListener clears the list.
     */
    private List<Call> calls;

    /**
     * Holder class: the instance is created on the first getInstance call, and the JVM's class
     * initialization runs that creation once, even with concurrent callers.
     */
    static class InstanceHolder {
        private static final RecommendManager instance = new RecommendManager();

        private InstanceHolder() {
        }
    }

    public static RecommendManager getInstance() {
        return InstanceHolder.instance;
    }

    public List<Recommend> getRecommendList() {
        return recommendList;
    }

    public RecommendManager() {
        listeners = new ArrayList<>();
        recommendList = new LinkedList<>();
        calls = new ArrayList<>();
    }

    public void fetchRecommend() {
        Call<ResultData<RecommendList>> call = RequestManager.getInstance().getKikaApi().fetchRecommend(AppConstants.opaqueValueY);
        call.enqueue(new RequestManager.ApiCallback<ResultData<RecommendList>>() {
            @Override
            public void onSuccess(Response<ResultData<RecommendList>> response, ResultData<RecommendList> result) {
                // For an empty or missing result, the request's cached reply is removed through
                // RequestManager.removeCache, and the current list and listeners stay as they
                // were.
                if (result == null || result.data == null || result.data.recommendList == null || result.data.recommendList.size() == 0) {
                    RequestManager.removeCache(RequestManager.getInstance().getHttpClient(), response.raw().request());
                } else {
                    if (recommendList != null) {
                        recommendList.clear();
                        recommendList.addAll(result.data.recommendList);
                        notifyListeners();
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
        addCall(call);
    }

    /**
     * isExecuted stays true once a call is enqueued, so a call that has finished still counts
     * until removeListener clears the list.
     */
    public boolean hasActiveCalls() {
        for (Call c : calls) {
            if (c != null && c.isExecuted() && !c.isCanceled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only when the given list is non-empty, then cancels each executed, uncanceled call in
     * the manager's own calls list.
     */
    private void cancelCalls(List<Call> calls) {
        if (calls != null && calls.size() > 0) {
            for (Call c : RecommendManager.this.calls) {
                if (c != null && c.isExecuted() && !c.isCanceled()) {
                    c.cancel();
                }
            }
        }
    }

    private void addCall(Call call) {
        this.calls.add(call);
    }

    public interface RecommendListener {
        void onRecommendUpdated();
    }

    private void notifyListeners() {
        // A copy, so a listener may add or remove listeners while it is told.
        for (WeakReference<RecommendListener> ref : new ArrayList<>(listeners)) {
            RecommendListener l = ref.get();
            if (l != null) {
                l.onRecommendUpdated();
            }
        }
    }

    /**
     * Null and a listener that is already present are ignored, so each listener is told once per
     * update.
     */
    public void addListener(RecommendListener l) {
        if (l != null && !containsListener(l)) {
            listeners.add(new WeakReference<>(l));
        }
    }

    // the list holds weak references, so compare against their referents
    private boolean containsListener(RecommendListener l) {
        for (WeakReference<RecommendListener> ref : listeners) {
            if (ref.get() == l) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels and clears all calls even when other listeners remain, then removes l along with any
     * references whose listener has been collected.
     */
    public void removeListener(RecommendListener l) {
        if (calls != null) {
            cancelCalls(calls);
            calls.clear();
        }

        Iterator<WeakReference<RecommendListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<RecommendListener> ref = iterator.next();
            RecommendListener listener = ref.get();
            if (listener == null || l == listener) {
                iterator.remove();
            }
        }
    }
}
