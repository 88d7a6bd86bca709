/*
 * Tracks one named group of apps, loaded from storage by name, and decides which app leads it: the
 * leader is the package stored as the group's current key. join makes this app the leader, adds
 * members from the allowed-app filter at most once an hour, then distributes the group and saves
 * it. merge folds in info received from another app after dropping packages the filter rejects.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bralerix.plugin.deduplication.data.GroupInfo;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeduplicationGroup {

    private static final long REFRESH_INTERVAL = TimeUnit.HOURS.toMillis(1);

    private final Context context;
    private final DeduplicationCoordinator coordinator;
    private final SignatureChecker appFilter;
    private final GroupInfo groupInfo;

    /**
     * This is kept only in memory and starts at 0, so the first join on each new instance always
     * refreshes.
     */
    private long lastRefreshTime;

    DeduplicationGroup(@NonNull Context context,
                       @NonNull DeduplicationCoordinator coordinator,
                       @NonNull SignatureChecker appFilter,
                       @NonNull String groupName) {

        this.context = context;
        this.coordinator = coordinator;
        this.groupInfo = GroupInfo.load(context, groupName);
        this.appFilter = appFilter;
    }

    public boolean isLeader() {
        final String key = groupInfo.getCurrentKey();
        return !TextUtils.isEmpty(key) && key.equals(context.getPackageName());
    }

    public void onPackageRemoved(@NonNull String packageName) {

        if (packageName.equals(groupInfo.getCurrentKey())) {
            // the leader is being removed
            List<String> history = groupInfo.getHistory();
            int idx = history.indexOf(context.getPackageName());

            // Takes over only if this app is first in history, or second behind the removed
            // leader. For example, with history [A, B, C] and leader A removed, B joins while C
            // waits.
            if (idx == 0 || (idx == 1 && packageName.equals(history.get(0)))) {
                join();
            }
        } else {
            // A removed non-leader is dropped from the in-memory history only; nothing is saved
            // here.
            groupInfo.getHistory().remove(packageName);
        }
    }

    public void join() {

        if (context.getPackageName().equals(groupInfo.getCurrentKey())) {
            // we are already the group leader
            return;
        }

        groupInfo.setCurrentKey(context.getPackageName());

        if (isRefreshDue()) {
            List<ApplicationInfo> applications = appFilter.getAllowedApplications();
            lastRefreshTime = System.currentTimeMillis();

            List<String> history = groupInfo.getHistory();

            for (ApplicationInfo info : applications) {
                if (info != null) {
                    String packageName = info.packageName;
                    // Appends only new, non-empty names and keeps the existing history order, so
                    // earlier members stay ahead in leader succession.
                    if (!TextUtils.isEmpty(packageName) && !history.contains(packageName)) {
                        history.add(packageName);
                    }
                }
            }
        }

        coordinator.distribute(context, groupInfo);
        GroupInfo.save(context, groupInfo);
    }

    void merge(GroupInfo another) {
        // Filtering the incoming history first keeps rejected packages out of the merged result.
        removeUnavailable(another.getHistory());
        groupInfo.merge(another);
        GroupInfo.save(context, groupInfo);
    }

    private void removeUnavailable(List<String> packages) {
        for (Iterator<String> it = packages.iterator(); it.hasNext(); ) {
            if (!appFilter.isAllowedPackage(it.next())) {
                it.remove();
            }
        }
    }

    private boolean isRefreshDue() {
        return (System.currentTimeMillis() - lastRefreshTime) > REFRESH_INTERVAL;
    }

}
