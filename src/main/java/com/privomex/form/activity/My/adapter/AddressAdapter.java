/*
 * Adapter for the address management screen. Each row shows an address through
 * ShippingAddressAdapter.bindAddress and offers edit and delete. Edit starts
 * AddShippingAddressActivity for request code 100 with the item. Delete asks for confirmation and
 * sends a request under a progress dialog; on ret 0 it removes the row and tells the listener
 * whether the list became empty. setItems, updateItems and clear each replace the whole list and
 * redraw every row.
 */
package com.privomex.form.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.activity.My.wallet.AddShippingAddressActivity;
import com.privomex.form.activity.My.wallet.ManageShippingAddressActivity;
import com.privomex.form.api.ShopRequests;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.wallet.MyShippingAddressEntity;
import com.privomex.form.wedgit.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理收货地址：每项可编辑、删除。
 * 新数据整表换上（页面另用 DiffUtil 算出的增量通知在整表刷新前丢弃）。
 */
public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called after a successful delete: onDataEmpty when the last address was removed,
     * onDataUpdated otherwise.
     */
    public interface OnDataChangedListener {
        void onDataEmpty();

        void onDataUpdated();
    }

    private final ManageShippingAddressActivity activity;
    private List<MyShippingAddressEntity.MyShippingAddressData> items = new ArrayList<>();
    private OnDataChangedListener listener;
    /**
     * Created on the first delete and reused for later ones.
     */
    private ShopRequests<BaseResultEntity> deleteRequest;

    public AddressAdapter(ManageShippingAddressActivity activity) {
        this.activity = activity;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy; changes a caller makes to it are not reported to the
     * RecyclerView.
     */
    public List<MyShippingAddressEntity.MyShippingAddressData> getItems() {
        return items;
    }

    public void setItems(List<MyShippingAddressEntity.MyShippingAddressData> list) {
        // Copying keeps later changes to the caller's list from reaching the adapter.
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void updateItems(List<MyShippingAddressEntity.MyShippingAddressData> list) {
        setItems(list);
    }

    public void clear() {
        setItems(new ArrayList<MyShippingAddressEntity.MyShippingAddressData>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_shipping_address, parent, false);
        // Edit and delete are made visible here, once per inflated row; ShippingAddressAdapter
        // uses the same layout and does not touch these two views.
        view.findViewById(R.id.tv_edit).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // item is captured by the listeners below, so a tap acts on the address bound at that
        // moment.
        final MyShippingAddressEntity.MyShippingAddressData item = items.get(position);
        ShippingAddressAdapter.bindAddress(holder.itemView, item);
        holder.itemView.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddShippingAddressActivity.class);
                intent.putExtra("type_address_edit", true);
                intent.putExtra("data_address_edit", item);
                // The result arrives in the activity's onActivityResult with request code 100.
                activity.startActivityForResult(intent, 100);
            }
        });
        holder.itemView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.showInfo(activity.getString(R.string.address_delete_notes), "确定", "取消");
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        delete(item);
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void delete(final MyShippingAddressEntity.MyShippingAddressData item) {
        if (deleteRequest == null) {
            deleteRequest = new ShopRequests<>();
        }
        // The progress dialog stays up while the request runs and is closed in onAfter.
        final ProgressDialog progress = ProgressDialog.show(activity, null, "正在加载中");
        deleteRequest.fetchAddressDetail(item.getAid(), new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                // A non-zero ret leaves the list unchanged and shows no message.
                if (response.getRet() != 0) {
                    return;
                }
                // The row is found with indexOf instead of the bound position because earlier
                // deletes may have shifted the rows. If the item is not found, nothing is removed,
                // but the toast and the listener still run.
                int position = items.indexOf(item);
                if (position >= 0) {
                    items.remove(position);
                    // notifyItemRemoved redraws only the removed row instead of the whole list.
                    notifyItemRemoved(position);
                }
                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    if (items.isEmpty()) {
                        listener.onDataEmpty();
                    } else {
                        listener.onDataUpdated();
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                Toast.makeText(activity, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter() {
                // Dismissal lives here and not in onSuccess, whose early return on a non-zero ret
                // would otherwise skip it.
                progress.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
