/*
 * Keeps one DeduplicationGroup per group name and merges info arriving from other apps into it. A
 * group is created lazily, either when asked for or when info for an unknown group arrives. init
 * must run first: it stores the context weakly and registers the listener on the dispatcher, and
 * contextRef is only assigned there.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bralerix.plugin.deduplication.data.GroupInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GroupManager {

    private static GroupManager instance = new GroupManager();

    private WeakReference<Context> contextRef;
    private DeduplicationCoordinator coordinator;
    private Map<String, DeduplicationGroup> groups = new HashMap<>();
    private DeduplicationCoordinator.GroupInfoListener listener = new DeduplicationCoordinator.GroupInfoListener() {
        @Override public void onGroupInfo(GroupInfo groupInfo) {
            // Info is dropped once the context has been garbage-collected, or when the info is
            // null.
            Context context = contextRef.get();

            if (context == null || groupInfo == null) {
                return;
            }

            String groupName = groupInfo.getName();

            DeduplicationGroup group;

            if (groups.containsKey(groupName)) {
                group = groups.get(groupName);
            } else {
                group = new DeduplicationGroup(context, coordinator, appFilter, groupName);
                groups.put(groupName, group);
            }

            group.merge(groupInfo);
        }
    };

    /**
     * The listener above reads this field only when called, and by then field initialisation has
     * finished, even though the field is declared after it.
     */
    private SignatureChecker appFilter = new WallpaperWhitelist();

    public static GroupManager getInstance() {
        return instance;
    }

    private GroupManager() {
    }

    public void init(@NonNull Context context) {
        contextRef = new WeakReference<>(context);
        coordinator = DeduplicationDispatcher.getInstance();
        coordinator.setListener(listener);
    }

    public DeduplicationGroup getGroup(@GroupName String groupName) {
        Context context = contextRef.get();

        if (context == null) {
            return null;
        }

        DeduplicationGroup group = groups.get(groupName);

        if (group == null) {
            group = new DeduplicationGroup(context, coordinator, appFilter, groupName);
            groups.put(groupName, group);
        }

        return group;
    }

    public @interface GroupName {
        String GROUP_NAME = "launcher_theme";
    }
}
