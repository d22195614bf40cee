/*
 * Shows one page of emojis in a seven-column GridView whose taps do nothing. The list is built in
 * the two-argument constructor, or rebuilt in onCreateView from the "page" and "type" arguments
 * when the empty constructor was used. When MainTabActivity.EMOJI_TAB_CONTENT is above 1, the page
 * holds every emoji of the type. Otherwise it holds a 20-item slice followed by a delete entry.
 * The screen width in pixels goes to EmojiAdapter together with the list.
 */
package com.privomex.form.fragment.forum;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.qianfan.DisplayRules;
import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.emoji.adapter.EmojiAdapter;
import com.privomex.form.emoji.entity.EmojiItem;

import java.util.ArrayList;
import java.util.List;

public class EmojiPageFragment extends Fragment {
    /**
     * Stays null until loadEmojis runs, and onCreateView relies on that null to tell whether it
     * must rebuild from the arguments.
     */
    private List<EmojiItem> emojiList;

    private EmojiAdapter adapter;
    private GridView gridView;

    public EmojiPageFragment() {}

    @SuppressLint("ValidFragment")
    public EmojiPageFragment(final int currentPage, final int type) {
        loadEmojis(currentPage, type);
        Bundle args = new Bundle();
        args.putInt("page", currentPage);
        args.putInt("type", type);
        setArguments(args);
    }

    /**
     * Page p takes indices p*20 up to min((p+1)*20, size), exclusive. With 45 items, page 2 takes
     * indices 40 to 44, which is 5 emojis plus the delete entry. If p*20 is at or past the size,
     * the loop is skipped and only the delete entry remains.
     */
    private void loadEmojis(int currentPage, int type) {
        emojiList = new ArrayList<>();
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            // This replaces the new list with the whole type, ignores the page index and adds no
            // delete entry.
            emojiList = DisplayRules.getAllByType(type);
        } else {
            List<EmojiItem> itemList = DisplayRules.getAllByType(type);
            int endCount = Math.min(((currentPage + 1) * 20), itemList.size());
            for (int i = (currentPage * 20); i < endCount; i++) {
                emojiList.add(itemList.get(i));
            }
            // On a full page this makes 20 emojis plus delete, which is 21 cells, exactly three
            // rows of seven.
            emojiList.add(new EmojiItem(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (emojiList == null) {
            loadEmojis(getArguments().getInt("page"), getArguments().getInt("type"));
        }

        gridView = new GridView(getActivity());
        gridView.setNumColumns(7);
        adapter = new EmojiAdapter(getActivity(), emojiList, getScreenWidth());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    /**
     * Needs the fragment to be attached, since it goes through getActivity's WindowManager to read
     * the default display's width in pixels.
     */
    public int getScreenWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
