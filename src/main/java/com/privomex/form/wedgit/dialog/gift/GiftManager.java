/*
 * Holds, in one shared instance, the gift picked in the gift dialog and how many of it to send,
 * from 1 up to 999. Views register OnGiftSelectListeners under integer keys, one listener per key,
 * plus a single OnCountChangeListener. selectGift resets the count to 1, tells each select
 * listener in the order its key was first added, then reports the count. clear() drops the
 * selection and every listener.
 */
package com.privomex.form.wedgit.dialog.gift;

import com.privomex.form.entity.gift.GiftDialogEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 礼物对话框里选中的礼物和数量
 */
public class GiftManager {
    private static final int MAX_COUNT = 999;
    private static GiftManager instance;

    public interface OnCountChangeListener {
        void onCountChanged(int count);

        void onReachMin();
    }

    public interface OnGiftSelectListener {
        void onGiftSelected(GiftDialogEntity gift);

        void onNoGiftSelected();
    }

    private GiftDialogEntity selectedGift;
    private int count = 1;
    private OnCountChangeListener countListener;
    private final Map<Integer, OnGiftSelectListener> selectListeners = new LinkedHashMap<>();

    public static synchronized GiftManager getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    public GiftDialogEntity getSelectedGift() {
        return selectedGift;
    }

    public int getCount() {
        return count;
    }

    /** 选中礼物（null 为不选），数量回到 1 */
    public void selectGift(GiftDialogEntity gift) {
        selectedGift = gift;
        count = 1;
        // Iterating over an array copy means a listener that registers or clears listeners during
        // its callback cannot cause a ConcurrentModificationException here.
        for (OnGiftSelectListener l : selectListeners.values().toArray(new OnGiftSelectListener[0])) {
            if (selectedGift == null) {
                l.onNoGiftSelected();
            } else {
                l.onGiftSelected(selectedGift);
            }
        }
        notifyCount();
    }

    public void addCount() {
        if (selectedGift != null && count < MAX_COUNT) {
            count++;
            notifyCount();
        }
    }

    public void reduceCount() {
        // At 1 the count stays as it is and the listener gets onReachMin rather than
        // onCountChanged; this branch does not look at whether a gift is selected.
        if (count > 1) {
            count--;
            notifyCount();
        } else if (countListener != null) {
            countListener.onReachMin();
        }
    }

    private void notifyCount() {
        if (countListener != null) {
            countListener.onCountChanged(count);
        }
    }

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        countListener = listener;
    }

    /** @param key 0 为对话框，其余为礼物页 */
    public void setOnGiftSelectListener(int key, OnGiftSelectListener listener) {
        selectListeners.put(key, listener);
    }

    public void clear() {
        selectedGift = null;
        count = 1;
        countListener = null;
        selectListeners.clear();
    }
}
