/*
 * Contract for sending a group's info to other apps, and for receiving group info back through one
 * registered listener.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.bralerix.plugin.deduplication.data.GroupInfo;

public interface DeduplicationCoordinator {
    void distribute(Context context, GroupInfo groupInfo);

    void setListener(GroupInfoListener listener);

    interface GroupInfoListener {
        void onGroupInfo(GroupInfo groupInfo);
    }
}
