package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Base of the online list fragments: tracks their Retrofit calls and cancels them when the view
 * goes, so no callback touches a destroyed view (cancelled calls get no callback).
 */
public abstract class BaseFragment extends Fragment {
    private final List<Call> calls = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected boolean isActive() {
        // All five checks must pass before a callback touches the view.
        return isAdded() && getActivity() != null && !isRemoving() && !isDetached() && getView() != null;
    }

    protected void postTask(Runnable runnable) {
        handler.post(runnable);
    }

    protected void addCall(Call call) {
        calls.add(call);
    }

    protected void cancelCalls() {
        for (Call call : calls) {
            // Only calls that were executed and not yet cancelled are cancelled; the list is
            // emptied in every case.
            if (call.isExecuted() && !call.isCanceled()) {
                call.cancel();
            }
        }
        calls.clear();
    }

    protected void refresh() {
    }

    @Override
    public void onDestroyView() {
        cancelCalls();
        // Drops posted tasks so that none of them runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
