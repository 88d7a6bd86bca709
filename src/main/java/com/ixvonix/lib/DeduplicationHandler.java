/*
 * Receives messages sent by DeduplicationDispatcher, turns the bundled JSON back into a GroupInfo
 * and passes it to the dispatcher's listener. Other message codes fall back to the default Handler
 * behaviour.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bralerix.plugin.deduplication.data.GroupInfo;

public class DeduplicationHandler extends Handler {


    @Override

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DeduplicationDispatcher.MSG_DEDUPLICATION: {
                Bundle data = msg.getData();
                if (data != null) {
                    String jsonStr = data.getString(DeduplicationDispatcher.KEY_DEDUPLICATION);
                    GroupInfo groupInfo = GroupInfo.fromJson(jsonStr);
                    DeduplicationDispatcher.getInstance().deliver(groupInfo);
                }
                break;
            }
            default: {
                super.handleMessage(msg);
            }
        }
    }

}
