/*
 * Shows the user's addresses and, when opened to pick an address for a web page, turns a tap into
 * a selection. The tapped address is posted on the application bus as an AddressUpdatedEvent and
 * the activity finishes; otherwise a tap does nothing. bindAddress is shared with AddressAdapter
 * so both lists format a row the same way.
 */
package com.privomex.form.activity.My.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.My.wallet.MyShippingAddressActivity;
import com.privomex.form.entity.wallet.MyShippingAddressEntity;
import com.privomex.form.event.AddressUpdatedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址列表（编辑、删除在侧滑菜单里）；网页来选地址时，点一项即选中并返回
 */
public class ShippingAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<MyShippingAddressEntity.MyShippingAddressData> data = new ArrayList<>();
    /**
     * Set through setJsCallback; while it is false, row taps are ignored.
     */
    private boolean fromJs;

    public ShippingAddressAdapter(MyShippingAddressActivity activity) {
        this.activity = activity;
    }

    public void setJsCallback(boolean fromJs, String tag, String functionName) {
        this.fromJs = fromJs;
    }

    public void setData(List<MyShippingAddressEntity.MyShippingAddressData> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public MyShippingAddressEntity.MyShippingAddressData getItem(int position) {
        // Returns null for any position out of range, including -1, instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * The position must be valid, because List.remove throws otherwise; notifyItemRemoved redraws
     * only that row.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_shipping_address, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyShippingAddressEntity.MyShippingAddressData item = data.get(position);
        bindAddress(holder.itemView, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromJs) {
                    AddressUpdatedEvent event = new AddressUpdatedEvent();
                    event.setAddressData(item);
                    // The event is posted before finish, so the subscriber receives the address as
                    // this screen closes.
                    MyApplication.getBus().post(event);
                    activity.finish();
                }
            }
        });
    }

    static void bindAddress(View view, MyShippingAddressEntity.MyShippingAddressData item) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_mobile)).setText(item.getMobile());
        ((TextView) view.findViewById(R.id.tv_address)).setText(item.getProvince() + " " + item.getCity() + " " + item.getArea() + " " + item.getDetail());
        // INVISIBLE keeps the badge's space, so rows line up whether or not the address is the
        // default (is_default 1).
        view.findViewById(R.id.tv_default).setVisibility(item.getIs_default() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
