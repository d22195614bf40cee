/*
 * Base for the wallet record lists: subclasses supply only recordType, and this class handles the
 * layout, paging and item clicks. load fetches the current page for that type, replaces the
 * adapter data on page 1, appends after that, then advances page. It runs from initData, from
 * scrolling to the end while hasMore holds, and from handler message 1103; the handler is passed
 * to the adapter. The MSG_ITEM_CLICK message opens the asset detail screen with the clicked JSON
 * item's id.
 */
package com.privomex.form.fragment.my;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.activity.My.adapter.GiftDetailAdapter;
import com.privomex.form.activity.My.wallet.MyAssetBalanceDetailActivity;
import com.privomex.form.api.ShopRequests;
import com.privomex.form.base.BaseFragment;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.wallet.MyGiftDetailEntity;

/**
 * 钱包记录列表（分页）：余额、金币、奖励、礼物、红包各是一种记录；点一条看账单详情
 */
public abstract class WalletRecordFragment extends BaseFragment {
    /**
     * A page with fewer rows than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 10;

    private View emptyView;
    private GiftDetailAdapter adapter;
    private ShopRequests<MyGiftDetailEntity> request;
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    /**
     * Bound to the main looper, so loads and activity starts run on the UI thread whichever thread
     * posts the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1103) {
                load();
            } else if (msg.what == GiftDetailAdapter.MSG_ITEM_CLICK && getActivity() != null) {
                Intent intent = new Intent(getActivity(), MyAssetBalanceDetailActivity.class);
                intent.putExtra("asset_detail_id", ((JSONObject) msg.obj).getIntValue("id"));
                startActivity(intent);
            }
        }
    };

    /** 记录类型：0 余额，1 金币，2 余额奖励，3 金币奖励，4 收到的礼物，5 送出的礼物，6 活动红包，7 现金红包 */
    protected abstract int recordType();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallet_record;
    }

    @Override
    protected void initViews() {
        emptyView = getView().findViewById(R.id.tv_empty);
        final RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new GiftDetailAdapter(getContext(), handler);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Scroll loads need hasMore and the final adapter row in view; the loading flag in
                // load drops duplicates.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    load();
                }
            }
        });
    }

    @Override
    protected void initData() {
        load();
    }

    private void load() {
        // Overlapping loads are dropped until onAfter clears the flag.
        if (loading) {
            return;
        }
        loading = true;
        if (request == null) {
            request = new ShopRequests<>();
        }
        adapter.setFooterState(1103);
        request.listPagesByType(page, recordType(), new ResponseCallback<MyGiftDetailEntity>() {
            @Override
            public void onSuccess(MyGiftDetailEntity response) {
                // A failure leaves page unchanged, so the next attempt requests the same page.
                if (response.getRet() != 0 || response.getData() == null) {
                    adapter.setFooterState(1106);
                    return;
                }
                // page still holds the requested number here, because it is incremented only at
                // the end of this handler.
                if (page == 1) {
                    adapter.setData(response.getData());
                } else {
                    adapter.addData(response.getData());
                }
                // For example, 10 rows keep hasMore true, while 4 rows make it false and stop
                // further scroll-triggered loads.
                hasMore = response.getData().size() >= PAGE_SIZE;
                adapter.setFooterState(hasMore ? 1104 : 1105);
                // The empty view shows only for an empty first page, and any later page hides it.
                emptyView.setVisibility(page == 1 && response.getData().isEmpty() ? View.VISIBLE : View.GONE);
                // Advances even after an empty page; with hasMore false, no scroll load follows.
                page++;
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Errors keep page and hasMore, so a retry requests the same page.
                adapter.setFooterState(1106);
            }

            @Override
            public void onAfter() {
                loading = false;
            }
        });
    }
}
