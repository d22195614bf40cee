/*
 * Lists shipping addresses in a swipe-menu RecyclerView, where swiping a row reveals edit and
 * delete actions. loadAddresses fetches the list and either fills the adapter or clears it and
 * inflates an empty-state view with its own add button. Adding and editing both open another
 * activity with request code 100, and a returned result code of 101 or 102 reloads the list.
 * Deleting asks for confirmation, sends the address id, and removes the row on success. Leaving by
 * either exit posts an AddressCancelEvent on the application bus that carries the caller's tag,
 * function name and whether the list is empty.
 */
package com.privomex.form.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.My.adapter.ShippingAddressAdapter;
import com.privomex.form.api.ShopRequests;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.reward.AddressCancelEvent;
import com.privomex.form.entity.wallet.MyShippingAddressEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.wedgit.ConfirmDialog;

public class MyShippingAddressActivity extends BaseActivity {

    private RelativeLayout addLayout;
    private SwipeMenuRecyclerView recyclerView;
    private ShippingAddressAdapter adapter;
    private Toolbar toolbar;
    private ShopRequests<MyShippingAddressEntity> addressLoader;
    private ShopRequests<BaseResultEntity> deleteLoader;
    private ProgressDialog progressDialog;
    /**
     * Null until the empty view is first needed; once set, it marks that the stub has already been
     * inflated.
     */
    private ViewStub emptyStub;
    private Button addButton;
    private LinearLayout emptyLayout;
    private ConfirmDialog confirmDialog;
    /**
     * Read from the launching intent and passed to the adapter; tag and functionName are also sent
     * back in the AddressCancelEvent on exit.
     */
    private boolean fromJs = false;
    private String tag;
    private String functionName;
    private boolean finished = false;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_shipping_address);
        setSlidrCanBack();
        findViews();

        toolbar.setContentInsetsAbsolute(0, 0);

        adapter = new ShippingAddressAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        // If reading the extras throws, fromJs falls back to false, while tag and functionName
        // keep whatever was read before the failure.
        try {
            fromJs = getIntent().getBooleanExtra("from_js",false);
            tag = getIntent().getStringExtra("tag");
            functionName = getIntent().getStringExtra("functionName");
        } catch (Exception e) {
            fromJs = false;
            e.printStackTrace();
        }
        adapter.setJsCallback(fromJs,tag,functionName);
        loadAddresses();
        setupListeners();
    }

    private void setupListeners() {
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ManageShippingAddressActivity.class);
                // Request code 100 is shared with openEditor; onActivityResult looks only at the
                // result code.
                startActivityForResult(intent, 100);
            }
        });
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        addLayout = (RelativeLayout) findViewById(R.id.rl_manage);
    }

    private void loadAddresses() {

        // Every load first shows the loading view, including retries and reloads after the editor
        // returns.
        if (loadingView != null)
            loadingView.showLoading(false);

        if (addressLoader == null)
            addressLoader = new ShopRequests<>();

        addressLoader.fetchCategories(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleSuccess((MyShippingAddressEntity) object);
            }

            @Override
            public void onBefore(Request call) {
                super.onBefore(call);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                // Failures are reported only through the loading view; without one, an error
                // leaves the current list unchanged.
                if (loadingView != null) {
                    loadingView.showFailed(false, id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadAddresses();
                        }
                    });
                }
            }

            public void handleSuccess(MyShippingAddressEntity object) {
                super.onSuccess(object);
                // A non-zero ret is treated like a request failure, with a retry that calls
                // loadAddresses again.
                if (object.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, object.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadAddresses();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // A non-empty list hides any empty view left by an earlier load. An empty or
                    // null list clears the old rows, so a reload after the last address is gone
                    // shows the empty state.
                    if (object.getData() != null && object.getData().size() > 0) {
                        if (emptyLayout != null) {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        adapter.setData(object.getData());
                    } else if (object.getData() == null || object.getData().size() == 0) {
                        adapter.clear();
                        showEmptyView();
                    }
                }
            }
        });
    }

    private void showEmptyView() {
        // The stub is inflated only on first use; later calls just make it visible again.
        if (emptyStub == null) {
            emptyStub = (ViewStub) findViewById(R.id.vs_empty_address);
            emptyStub.inflate();
        } else {
            emptyStub.setVisibility(View.VISIBLE);
        }

        // The add button and the empty layout live in the inflated stub, so they are looked up
        // once after the first inflate. The add button opens the editor without an existing
        // address.
        if (addButton == null) {
            addButton = (Button) findViewById(R.id.btn_add);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openEditor(false, 0);
                }
            });
        }

        if (emptyLayout == null) {
            emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_address);
        }

    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Both actions share a width of 65dp converted to pixels and fill the row height. They
            // are added in this order, matching the listener's menu positions 0 for edit and 1 for
            // delete.
            int width = AppUtils.dp2px(context, 65.0F);
            SwipeMenuItem editItem = new SwipeMenuItem(context)
                    .setBackground(new ColorDrawable(Color.parseColor("#ff8e33")))
                    .setText("编辑")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(editItem);
            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setBackground(new ColorDrawable(Color.parseColor("#ff3b30")))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener itemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge closeable) {
            // Closes the swipe menu first, then branches on which menu item was tapped.
            closeable.closeMenu();
            final int adapterPosition = closeable.getAdapterPosition(); int menuPosition = closeable.getPosition();
            if (menuPosition == 0) {
                openEditor(true, adapterPosition);
            } else if (menuPosition == 1) {

                // One dialog is created and reused. Its button listeners are replaced on every
                // delete request, so the positive button always deletes the most recently chosen
                // position.
                if (confirmDialog == null)
                    confirmDialog = new ConfirmDialog(context);

                confirmDialog.showInfo(getString(R.string.address_delete_notes),
                        "确定",
                        "取消");

                confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        deleteAddress(adapterPosition);
                    }
                });

                confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
            }
        }
    };

    private void deleteAddress(final int position) {
        // An id of 0 means there is nothing to delete, either because the item at position is null
        // or because it has aid 0; in that case no request is sent.
        int id = 0;
        if (null != adapter.getItem(position)) {
            id = adapter.getItem(position).getAid();
        }

        if (id == 0) {
            return;
        }
        if (deleteLoader == null)
            deleteLoader = new ShopRequests<>();

        // The progress dialog is created once and shown for every delete; both the success and
        // error paths dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }

        progressDialog.show();
        // Sends the address id through fetchAddressDetail on deleteLoader, which is kept separate
        // from the list loader.
        deleteLoader.fetchAddressDetail(id, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleSuccess((BaseResultEntity) object);
            }

            @Override
            public void onBefore(Request call) {
                super.onBefore(call);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }

            public void handleSuccess(BaseResultEntity object) {
                super.onSuccess(object);
                progressDialog.dismiss();
                // Only ret 0 removes the row, and if that was the last row the empty view appears.
                // A non-zero ret just closes the progress dialog with no message.
                if (object.getRet() == 0) {
                    adapter.removeItem(position);
                    if (adapter.getItemCount() == 0) {
                        showEmptyView();
                    }
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. A result of 101 or 102 from the editor reloads
        // the whole list, while any other result, such as a cancel, leaves it unchanged.
        switch (resultCode) {
            case 101:
                loadAddresses();
                break;
            case 102:
                loadAddresses();
                break;
        }
    }

    private void openEditor(boolean isEdit, int index) {
        Intent intent = new Intent(context, AddShippingAddressActivity.class);
        // Editing passes the flag and the adapter item at index; adding sends neither extra.
        if (isEdit) {
            intent.putExtra("type_address_edit", true);
            intent.putExtra("data_address_edit",
                    adapter.getItem(index));
        }
        startActivityForResult(intent, 100);
    }

    public void finish(View view) {
        // Tells bus listeners how the screen was left: the original tag and function name, with
        // noneAddress true when the adapter holds no items.
        AddressCancelEvent event = new AddressCancelEvent(tag,functionName);
        if (adapter.getItemCount() == 0) {
            event.setNoneAddress(true);
        } else {
            event.setNoneAddress(false);
        }
        MyApplication.getBus().post(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Posts the same event as finish(View), so both exits report identically.
        AddressCancelEvent event = new AddressCancelEvent(tag,functionName);
        if (adapter.getItemCount() == 0) {
            event.setNoneAddress(true);
        } else {
            event.setNoneAddress(false);
        }
        MyApplication.getBus().post(event);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The adapter is detached before the base class runs its teardown.
        recyclerView.setAdapter(null);
        super.onDestroy();
    }
}
