/*
 * Shows one page of emojis in a seven-column NoScrollGridView and reports each tap over the
 * application bus. The list comes from the two-argument constructor, or is rebuilt in onCreateView
 * from the stored "page" and "type" arguments after the empty constructor. When
 * MainTabActivity.EMOJI_TAB_CONTENT is above 1, the page lists the whole type. Otherwise it lists
 * a 20-item slice plus a trailing delete entry. A tap posts a ForumPostForm so that a subscriber
 * elsewhere can act on the chosen cell.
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

import com.qianfan.DisplayRules;
import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.emoji.adapter.EmojiAdapter;
import com.privomex.form.emoji.entity.EmojiItem;
import com.privomex.form.forum.ForumPostForm;
import com.privomex.form.wedgit.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class EmojiPageFragmentNoScroll extends Fragment {

    private NoScrollGridView gridView;
    private EmojiAdapter adapter;
    /**
     * Stays null until loadEmojis fills it, which is how onCreateView knows it must rebuild from
     * the arguments.
     */
    private List<EmojiItem> emojiList;

    public EmojiPageFragmentNoScroll() {
    }

    @SuppressLint("ValidFragment")
    public EmojiPageFragmentNoScroll(final int currentPage, final int type) {
        loadEmojis(currentPage, type);
        Bundle args = new Bundle();
        args.putInt("page", currentPage);
        args.putInt("type", type);
        setArguments(args);
    }

    /**
     * Slices indices currentPage*20 up to min((currentPage+1)*20, size). For page 0 of 12 items,
     * end is min(20, 12) = 12, so indices 0 to 11 plus delete make 13 cells. If the start is past
     * the end, only the delete entry is added.
     */
    private void loadEmojis(int currentPage, int type) {
        emojiList = new ArrayList<>();
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            // In this branch the page index is ignored and no delete entry is appended.
            emojiList = DisplayRules.getAllByType(type);
        } else {
            List<EmojiItem> itemList = DisplayRules.getAllByType(type);
            int endCount = Math.min(((currentPage + 1) * 20), itemList.size());
            for (int i = (currentPage * 20); i < endCount; i++) {
                emojiList.add(itemList.get(i));
            }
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

        gridView = new NoScrollGridView(getActivity());
        gridView.setNumColumns(7);
        adapter = new EmojiAdapter(getActivity(), emojiList, getScreenWidth());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The receiver gets the description "type_emoji", the tapped grid, this page's full
            // list in items and the tapped position in pageCount. That is enough to look up the
            // cell, including the trailing delete entry as the last position.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ForumPostForm item = new ForumPostForm();
                item.setDescription("type_emoji");
                item.setView(parent);
                item.setItems(emojiList);
                item.setPageCount(position);
                MyApplication.getBus().post(item);
            }
        });
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));//不显示GV的默认点击选中状态
        return gridView;
    }



    /**
     * Needs an attached activity; it returns the width in pixels of the default display.
     */
    public int getScreenWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
