/*
 * Lists the user's shipping addresses and keeps the list in step with the server. Each load
 * fetches the addresses through request. A non-empty result is diffed against a copy of the
 * adapter's current items on a background thread, and the DiffResult is posted to ActivityHandler,
 * which applies it on the main thread. An empty result, or an adapter that reports it has emptied,
 * swaps in a lazily inflated empty view that has its own add button. The add screen is opened for
 * a result, and certain result codes trigger a reload. dataChanged records any edit, so that going
 * back can report result 101 to the caller.
 */
package com.privomex.form.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.api.ShopRequests;
import com.privomex.form.activity.My.adapter.AddressAdapter;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.wallet.MyShippingAddressEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理收获地址
 */

public class ManageShippingAddressActivity extends BaseActivity {

    private Toolbar toolbar;
    private Button addAddressButton;
    private RecyclerView recyclerView;
    private ViewStub emptyViewStub;
    private Button emptyAddButton;
    private LinearLayout emptyAddressLayout;

    private AddressAdapter adapter;
    private ShopRequests<MyShippingAddressEntity> request;
    /**
     * Set by the adapter's listener and by qualifying results from the add screen; when true,
     * onBackPressed sets result 101 before finishing.
     */
    private boolean dataChanged;
    /**
     * Latest non-empty list from the server; the handler gives it to the adapter once its diff is
     * ready, and it stays null until the first such response.
     */
    private List<MyShippingAddressEntity.MyShippingAddressData> addresses;
    /**
     * Background diff threads read this field, and onDestroy sets it to null so that a diff
     * finishing later posts nothing.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order matters: findViews must run before the toolbar is touched, and setupViews
        // creates the adapter that setupListeners registers on, so swapping those two calls would
        // dereference a null adapter.
        setContentView(R.layout.activity_manage_shipping_address);
        setSlidrCanBack();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        setupViews();
        setupListeners();
        loadAddresses();
    }

    @Override
    protected void initLayout() {

    }

    private void setupViews() {

        adapter = new AddressAdapter(ManageShippingAddressActivity.this);
        // The list's size does not depend on item content, so a data change does not force the
        // RecyclerView to re-measure itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // 使用默认的LinearLayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        addAddressButton = (Button) findViewById(R.id.btn_add_address);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void setupListeners() {
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddAddress();
            }
        });
        adapter.setOnDataChangedListener(new AddressAdapter.OnDataChangedListener() {
            @Override
            public void onDataEmpty() {

                // The adapter's count is checked again here, and the empty view appears only when
                // it really holds zero items; the change flag is set either way.
                if (adapter.getItemCount() == 0) {
                    showEmptyView();
                }
                dataChanged = true;
            }

            @Override
            public void onDataUpdated() {
                dataChanged = true;
            }
        });
    }

    /**
     * Shows the loading view, reuses one request object, and on failure (a non-zero ret or a
     * network error) shows a failed view whose click calls this method again. Non-null data with
     * items starts a diff; an empty list clears the adapter and shows the empty view; null data
     * only dismisses loading.
     */
    private void loadAddresses() {
        if (loadingView != null) {
            loadingView.showLoadingView(false);
        }

        if (request == null) {
            request = new ShopRequests<MyShippingAddressEntity>();
        }

        request.fetchCategories(new ResponseCallback<MyShippingAddressEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(MyShippingAddressEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailedView(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadAddresses();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (response.getData() != null) {
                        if (response.getData().size() > 0) {
                            // The empty layout exists only after showEmptyView has run once, so it
                            // is hidden here only if it was created earlier.
                            if (emptyAddressLayout != null) {
                                emptyAddressLayout.setVisibility(View.GONE);
                            }
                            if (addAddressButton.getVisibility() != View.VISIBLE) {
                                addAddressButton.setVisibility(View.VISIBLE);
                            }
                            addresses = response.getData();
                            // The diff needs a fixed snapshot of the old items while the main
                            // thread keeps running, so they are copied; a null item list becomes a
                            // null old list, which the callback treats as size zero.
                            final List<MyShippingAddressEntity.MyShippingAddressData> oldItems = adapter.getItems() != null
                                    ? new ArrayList<MyShippingAddressEntity.MyShippingAddressData>(adapter.getItems()) : null;
                            final List<MyShippingAddressEntity.MyShippingAddressData> newItems = addresses;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The true argument asks DiffUtil to detect moved items as
                                    // well as inserts, removals and changes.
                                    DiffUtil.DiffResult result = DiffUtil.calculateDiff(new AddressDiffCallback(oldItems, newItems), true);
                                    // the handler is cleared in onDestroy
                                    ActivityHandler currentHandler = handler;
                                    if (currentHandler == null) {
                                        return;
                                    }
                                    // Code 1 is the only message code that handleMessage acts on.
                                    Message message = currentHandler.obtainMessage(1);
                                    message.obj = result;
                                    message.sendToTarget();
                                }
                            }).start();
                        } else {
                            // The server returned an empty list, so the old rows are dropped and
                            // the empty view with its own add button replaces the list.
                            adapter.clear();
                            showEmptyView();
                        }
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (loadingView != null) {
                    loadingView.showFailedView(false, code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAddresses();
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * 没有任何收获地址显示
     */
    private void showEmptyView() {
        // The first call inflates the stub into the layout; later calls only set the stub's
        // visibility, so the layout is inflated once.
        if (emptyViewStub == null) {
            emptyViewStub = (ViewStub) findViewById(R.id.vs_empty_address);
            emptyViewStub.inflate();
        } else {
            emptyViewStub.setVisibility(View.VISIBLE);
        }
        // These views come from the inflated empty layout, so they are looked up after inflation
        // and the click listener is attached only once.
        if (emptyAddButton == null) {
            emptyAddButton = (Button) findViewById(R.id.btn_add);

            emptyAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddAddress();
                }
            });
        }
        if (emptyAddressLayout == null) {
            emptyAddressLayout = (LinearLayout) findViewById(R.id.ll_empty_address);
        }
        // While the empty view is shown, its own add button is used and the top one is hidden; a
        // later non-empty load shows the top button again.
        addAddressButton.setVisibility(View.GONE);

    }

    /**
     * Request code 100 is sent, but onActivityResult checks only the result code.
     */
    private void openAddAddress() {
        Intent intent = new Intent(context, AddShippingAddressActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 101, 102 and 106 reload the list and mark the data as changed; any
        // other result is ignored.
        if (resultCode == 101 || resultCode == 102 || resultCode == 106) {
            loadAddresses();
            dataChanged = true;
        }
    }

    public void finish(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The caller gets 101 only if something changed during this visit; otherwise the default
        // result is left unchanged.
        if (dataChanged) {
            setResult(101);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is detached and the handler reference is dropped, so a diff thread still
        // running returns without posting; a message already queued is then dropped by the
        // handler's finishing check.
        recyclerView.setAdapter(null);
        handler = null;
    }

    /**
     * Compares the adapter snapshot with the fresh server list for DiffUtil. A null list counts as
     * size zero. Rows are the same item when their aid values match with ==, and they have the
     * same contents when name, mobile, province, city, area, detail and is_default all match. For
     * example, if only the mobile differs, areItemsTheSame is true and areContentsTheSame is
     * false, and the payload holds just "mobile".
     */
    class AddressDiffCallback extends DiffUtil.Callback {

        private List<MyShippingAddressEntity.MyShippingAddressData> oldList;
        private List<MyShippingAddressEntity.MyShippingAddressData> newList;

        public AddressDiffCallback(List<MyShippingAddressEntity.MyShippingAddressData> oldList, List<MyShippingAddressEntity.MyShippingAddressData> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).getAid() == newList.get(newItemPosition).getAid();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            MyShippingAddressEntity.MyShippingAddressData oldLogisticsData = oldList.get(oldItemPosition);
            MyShippingAddressEntity.MyShippingAddressData newLogisticsData = newList.get(newItemPosition);
            if (!oldLogisticsData.getName().equals(newLogisticsData.getName())) {
                return false;
            }
            if (!oldLogisticsData.getMobile().equals(newLogisticsData.getMobile())) {
                return false;
            }
            if (!oldLogisticsData.getProvince().equals(newLogisticsData.getProvince())) {
                return false;
            }
            if (!oldLogisticsData.getCity().equals(newLogisticsData.getCity())) {
                return false;
            }
            if (!oldLogisticsData.getArea().equals(newLogisticsData.getArea())) {
                return false;
            }
            if (!oldLogisticsData.getDetail().equals(newLogisticsData.getDetail())) {
                return false;
            }
            int oldIsDefault = oldLogisticsData.getIs_default();
            int newIsDefault = newLogisticsData.getIs_default();
            return oldIsDefault == newIsDefault;
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            MyShippingAddressEntity.MyShippingAddressData oldLogisticsData = oldList.get(oldItemPosition);
            MyShippingAddressEntity.MyShippingAddressData newLogisticsData = newList.get(newItemPosition);
            Bundle diffBundle = new Bundle();
            if (!oldLogisticsData.getName().equals(newLogisticsData.getName())) {
                diffBundle.putString("name", newLogisticsData.getName());
            }
            if (!oldLogisticsData.getMobile().equals(newLogisticsData.getMobile())) {
                diffBundle.putString("mobile", newLogisticsData.getMobile());
            }
            if (!oldLogisticsData.getProvince().equals(newLogisticsData.getProvince())) {
                diffBundle.putString("province", newLogisticsData.getProvince());
            }
            if (!oldLogisticsData.getCity().equals(newLogisticsData.getCity())) {
                diffBundle.putString("city", newLogisticsData.getCity());
            }
            if (!oldLogisticsData.getArea().equals(newLogisticsData.getArea())) {
                diffBundle.putString("area", newLogisticsData.getArea());
            }
            if (!oldLogisticsData.getDetail().equals(newLogisticsData.getDetail())) {
                diffBundle.putString("detail", newLogisticsData.getDetail());
            }
            int oldIsDefault = oldLogisticsData.getIs_default();
            int newIsDefault = newLogisticsData.getIs_default();
            if (oldIsDefault != newIsDefault) {
                diffBundle.putInt("is_default", newLogisticsData.getIs_default());
            }
            // If no field differs, the method returns null instead of an empty Bundle, and
            // DiffUtil then treats the change as a full rebind.
            if (diffBundle.size() == 0) {
                return null;
            }
            return diffBundle;
        }
    }

    /**
     * Holds the activity through a weak reference and applies a diff only while the activity
     * exists and is not finishing; otherwise it removes every pending callback and message.
     */
    private class ActivityHandler extends Handler {
        private WeakReference<ManageShippingAddressActivity> activityRef;

        ActivityHandler(ManageShippingAddressActivity activity) {
            activityRef = new WeakReference<ManageShippingAddressActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ManageShippingAddressActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (msg.what == 1) {
                    // No list has arrived yet, so there is nothing to apply the diff to.
                    if (addresses == null) {
                        return;
                    }
                    ((DiffUtil.DiffResult) msg.obj).dispatchUpdatesTo(adapter);
                    adapter.updateItems(addresses);
                }
            } else {
                removeCallbacksAndMessages(null);
            }
        }
    }
}
