/*
 * Sets up the sticker screen. One category list from the history manager drives both the pager
 * pages and the tab bar, so tab i always opens page i. Icon categories become category pages with
 * image tabs. Every other category becomes the history page with a text tab. The manager is
 * released when the screen is destroyed.
 */
package com.bralerix.plugin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvonix.lib.EmojiCategoryFragment;
import com.ixvonix.lib.EmojiHistoryFragment;
import com.ixvonix.lib.EmojiHistoryManager;
import com.ixvonix.lib.EmojiIconCategory;
import com.ixvonix.lib.EmojiCategory;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import java.util.List;

/**
 * The sticker screen: a tab per category, history first, each page a grid of stickers to share.
 */
@BaseActivity.PageName("EmojiSendingActivity")
public class EmojiSendingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_sending);
        // The list is read once and shared by the adapter and the tab loop; both index into it, so
        // their counts and order always agree.
        final List<EmojiCategory> categories = EmojiHistoryManager.INSTANCE.getCategoryList(this).getAllCategoryItems();
        final ViewPager viewPager = (ViewPager) findViewById(R.id.emoji_view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                EmojiCategory category = categories.get(position);
                // Any category that is not an icon category is treated as history, here and again
                // in the tab loop below; the two type checks must stay the same or a tab would
                // open the wrong kind of page.
                if (!(category instanceof EmojiIconCategory)) {
                    return new EmojiHistoryFragment();
                }
                Fragment fragment = new EmojiCategoryFragment();
                Bundle args = new Bundle();
                // The category page gets only the category id, under the fragment's own
                // EXTRA_EMOJI_CATEGORY key.
                args.putString(EmojiCategoryFragment.EXTRA_EMOJI_CATEGORY, category.getCategoryId());
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return categories.size();
            }
        });
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.emoji_tab_bar);
        for (int i = 0; i < categories.size(); i++) {
            EmojiCategory category = categories.get(i);
            View tab;
            if (category instanceof EmojiIconCategory) {
                ImageView icon = new ImageView(this);
                Glide.with(this).load(((EmojiIconCategory) category).getCategoryIconUri()).into(icon);
                tab = icon;
            } else {
                TextView text = new TextView(this);
                text.setGravity(Gravity.CENTER);
                text.setText(R.string.emoji_sending_history);
                tab = text;
            }
            // Copied into a final local so the anonymous listener can capture it; the loop
            // variable itself changes and cannot be captured.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the bar evenly: with five categories each tab takes a
            // fifth of the width.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is a shared singleton that onCreate asked for the category list, so it is
        // released here and asked again on the next onCreate.
        EmojiHistoryManager.INSTANCE.release();
    }
}
