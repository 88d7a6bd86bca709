/*
 * Pages a ViewPager automatically on the main thread, moving one page per interval and turning
 * back at either end. start posts a delayed message, and each handled message scrolls once and
 * posts the next one. stop removes pending messages, which ends the loop.
 */
package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

public class ViewPagerAutoScroller {

    public @interface ScrollMode {
        int AUTO = 0;
    }

    /**
     * Runs on the main looper, which is the UI thread that setCurrentItem needs.
     */
    class ScrollHandler extends Handler {

        ScrollHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL:
                    scrollToNext();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private static final int MSG_SCROLL = 1;

    private static final long DEFAULT_DELAY_MILLIS = 1500L;

    private final ViewPager viewPager;

    private final Handler handler;

    private final long intervalMillis;

    @ScrollMode
    private final int mode;

    /**
     * Direction of travel, reversed when the next step would leave the range of pages.
     */
    private boolean forward = true;

    public ViewPagerAutoScroller(@NonNull ViewPager viewPager) {
        this(viewPager, DEFAULT_DELAY_MILLIS);
    }

    public ViewPagerAutoScroller(@NonNull ViewPager viewPager,
                                 long intervalMillis) {
        this(viewPager, intervalMillis, ScrollMode.AUTO);
    }

    public ViewPagerAutoScroller(@NonNull ViewPager viewPager,
                                 long intervalMillis,
                                 @ScrollMode int mode) {
        this.viewPager = viewPager;
        this.intervalMillis = intervalMillis;
        this.mode = mode;
        this.handler = new ScrollHandler(Looper.getMainLooper());
    }

    /**
     * Each call begins its own chain of messages. stop removes all of them.
     */
    public void start() {
        handler.sendEmptyMessageDelayed(MSG_SCROLL, intervalMillis);
    }

    public void stop() {
        handler.removeMessages(MSG_SCROLL);
    }

    /**
     * Example with three pages: moving forward from page 2 there is no page 3, so it goes to page
     * 1 and turns back. Moving back from page 0 it goes to page 1 and turns forward, giving
     * 0,1,2,1,0,1. With a single page it returns without posting again, which ends the loop until
     * start is called. A missing adapter also ends the loop.
     */
    private void scrollToNext() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            if (mode == ScrollMode.AUTO) {
                int itemCount = viewPager.getAdapter().getCount();
                if (itemCount == 1) {
                    return;
                }

                int position;
                if (forward) {
                    position = viewPager.getCurrentItem() + 1;
                    if (position >= itemCount) {
                        position = itemCount - 2;
                        forward = false;
                    }
                } else {
                    position = viewPager.getCurrentItem() - 1;
                    if (position < 0) {
                        position = 1;
                        forward = true;
                    }
                }

                viewPager.setCurrentItem(position, true);
            }

            handler.sendEmptyMessageDelayed(MSG_SCROLL, intervalMillis);
        }
    }
}
