/*
 * A bottom dialog for writing a reply with text and emoji. show stores the target ids and nickname
 * before displaying it. onCreateView builds a pager with one page per twenty emoji of each of
 * three types and registers for bus events, and onDestroyView unregisters. Emoji pages post
 * ForumPostForm events whose chosen item is inserted; the delete key removes the last bracketed
 * emoji or character. send posts the trimmed text through ForumRequest; on a zero ret it clears
 * the input, hands the parsed reply to the callback and dismisses.
 */
package com.privomex.form.wedgit;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ForumRequest;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.emoji.entity.EmojiItem;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.entity.pai.newpai.PaiReplyCallBackEntity;
import com.privomex.form.forum.ForumPostForm;
import com.privomex.form.fragment.forum.EmojiPageFragmentNoScroll;
import com.qianfan.DisplayRules;

/**
 * 评论动态的底部输入框：文字加表情键盘（每页 20 个加删除键），发送后把新评论交给 ReplyCallback
 */
public class PaiNewReplyView extends DialogFragment {
    /**
     * Emoji types 0 to 2 are read through DisplayRules.getAllByType.
     */
    private static final int EMOJI_TYPES = 3;
    private int sideId;
    private int replyId;
    private String replyNickname;
    private int type;
    private ReplyCallback callback;
    private EditText input;

    public interface ReplyCallback {
        void onReplied(PaiReplyCallBackEntity callBackEntity);
    }

    public void show(FragmentManager fragmentManager, int sideId, int type) {
        // Uses replyId 0 and no nickname, so the input keeps the layout's own hint.
        show(fragmentManager, sideId, 0, null, type);
    }

    public void show(FragmentManager fragmentManager, int sideId, int replyId, String replyNickname, int type) {
        this.sideId = sideId;
        this.replyId = replyId;
        this.replyNickname = replyNickname;
        this.type = type;
        show(fragmentManager, "PaiNewReplyView");
    }

    public void setCallback(ReplyCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pai_new_reply, container, false);
        input = (EditText) view.findViewById(R.id.et_reply);
        if (!TextUtils.isEmpty(replyNickname)) {
            input.setHint(getString(R.string.pai_reply_to_hint, replyNickname));
        }
        final ViewPager emojiPager = (ViewPager) view.findViewById(R.id.vp_emoji);
        emojiPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                int[] page = page(position);
                // page holds {type, page within type}, and they are passed here in the order page,
                // type.
                return new EmojiPageFragmentNoScroll(page[1], page[0]);
            }

            @Override
            public int getCount() {
                int count = 0;
                for (int t = 0; t < EMOJI_TYPES; t++) {
                    // The total is the sum of every type's page count.
                    count += pages(t);
                }
                return count;
            }
        });
        view.findViewById(R.id.tv_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoji button toggles the pager between shown and gone.
                emojiPager.setVisibility(emojiPager.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(v);
            }
        });
        // Registered here and released in onDestroyView, so emoji events only arrive while the
        // input exists.
        MyApplication.getBus().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        MyApplication.getBus().unregister(this);
        super.onDestroyView();
    }

    private static int pages(int emojiType) {
        // Ceiling of size/20: 45 emoji give (45+19)/20 = 3 pages, 40 give 2, and 0 give none.
        return (DisplayRules.getAllByType(emojiType).size() + 19) / 20;
    }

    /**
     * @return {表情类型, 该类型里的页码}
     */
    private static int[] page(int position) {
        int t = 0;
        // Walks the types, subtracting each one's page count; e.g. with 3 and 2 pages, position 4
        // maps to type 1, page 1.
        while (position >= pages(t)) {
            position -= pages(t);
            t++;
        }
        return new int[]{t, position};
    }

    public void onEventMainThread(ForumPostForm form) {
        // Other form events, and events after the view is gone, are ignored.
        if (!"type_emoji".equals(form.getDescription()) || input == null) {
            return;
        }
        // getPageCount is used as the index of the tapped item in getItems.
        EmojiItem item = form.getItems().get(form.getPageCount());
        Editable text = input.getText();
        if ("delete:".equals(item.getText())) {
            int end = text.length();
            if (end == 0) {
                return;
            }
            // If the text ends in ']', everything from the last '[' is removed, e.g. "hi[smile]"
            // becomes "hi"; otherwise only one character goes.
            int start = text.charAt(end - 1) == ']' && text.toString().lastIndexOf('[') >= 0 ? text.toString().lastIndexOf('[') : end - 1;
            text.delete(start, end);
        } else {
            // With no cursor (a negative selection) the emoji is appended at the end.
            text.insert(input.getSelectionStart() < 0 ? text.length() : input.getSelectionStart(), item.getText());
        }
    }

    private void send(final View button) {
        String content = input.getText().toString().trim();
        // Text of only whitespace counts as empty.
        if (content.isEmpty()) {
            Toast.makeText(getContext(), R.string.pai_reply_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled during the request to block duplicate sends; onAfter re-enables it.
        button.setEnabled(false);
        new ForumRequest<SimpleReplyEntity>().postReply(sideId, replyId, content, type, "", "", "", Build.MODEL, Build.VERSION.RELEASE, "341", new int[0],
                new ResponseCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity response) {
                        if (response.getRet() == 0) {
                            input.setText("");
                            if (callback != null) {
                                // data arrives as a fastjson JSONObject and is converted to the
                                // reply entity.
                                callback.onReplied(((JSONObject) response.getData()).toJavaObject(PaiReplyCallBackEntity.class));
                            }
                            // State loss is allowed because the response can arrive after the host
                            // has saved its state.
                            dismissAllowingStateLoss();
                        } else if (getContext() != null) {
                            Toast.makeText(getContext(), response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAfter() {
                        button.setEnabled(true);
                    }
                });
    }
}
