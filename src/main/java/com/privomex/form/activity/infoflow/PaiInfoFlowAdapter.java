/*
 * Shows one post as a single row and leaves all view filling to PaiViewHolder.bindPaiData, which
 * receives the fragment manager, the feed callback and a per-adapter expandedStates map. The
 * adapter also supplies the listener that the post's operation dialog calls to remove content.
 * Removal works on the adapter lists the callback exposes: the main list is always scanned, and
 * the positive and negative lists only when they are non-null. Each matching PaiInfoFlowAdapter is
 * dropped together with the entry before it, and the callback is asked to refresh once at the end.
 * A removed user is matched by user id and a removed post by post id, both read through
 * getPaiEntity.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.R;
import com.privomex.form.activity.infoflow.callback.InfoFlowCallback;
import com.privomex.form.activity.infoflow.holder.PaiViewHolder;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowPaiEntity;
import com.privomex.form.wedgit.dialog.PaiOperationDialog;

import java.util.List;

public class PaiInfoFlowAdapter extends BaseAdapter {
    private Context context;
    private InfoFlowPaiEntity entity;
    private LayoutInflater inflater;
    private FragmentManager fragmentManager;
    private InfoFlowCallback callback;
    /**
     * Created once per adapter and passed to every bind, so whatever expansion state the holder
     * stores there survives rebinding and holder reuse.
     */
    private SparseBooleanArray expandedStates;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int totalCount) {
        bindViewHolder((PaiViewHolder) holder, position, totalCount);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PaiInfoFlowAdapter(Context context, InfoFlowPaiEntity entity, FragmentManager fragmentManager, InfoFlowCallback callback) {
        this.context = context;
        this.entity = entity;
        this.fragmentManager = fragmentManager;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
        expandedStates = new SparseBooleanArray();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public PaiViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_info_flow_pai, parent, false);
        return new PaiViewHolder(itemView);
    }

    public InfoFlowPaiEntity getEntity() {
        return entity;
    }

    public void bindViewHolder(PaiViewHolder holder, final int position, int totalCount) {
        // The listener is rebuilt on each bind but only reads the callback's lists and the ids it
        // is given, so it carries no per-holder state.
        holder.bindPaiData(context, entity, totalCount, fragmentManager, callback, new PaiOperationDialog.OnPaiActionListener() {
            @Override
            public void onRemoveUser(int userId) {
                // The main list is used without a null check, so the callback must supply one; the
                // positive and negative lists may be null.
                List<BaseAdapter> adapterList = callback.getAdapterList();
                List<BaseAdapter> positiveList = callback.getPositiveAdapterList();
                List<BaseAdapter> negativeList = callback.getNegativeAdapterList();
                // each matching item is removed together with the entry right before it
                for (int i = adapterList.size() - 1; i >= 0; i--) {
                    // Scanning from the end means each removal only shifts entries that have
                    // already been checked.
                    if (adapterList.get(i) instanceof PaiInfoFlowAdapter) {
                        if (((PaiInfoFlowAdapter) adapterList.get(i)).getPaiEntity().getUser_id() == userId) {
                            adapterList.remove(i);
                            // Removing index i first keeps i-1 pointing at the entry before the
                            // match; this relies on each matched adapter having an entry before
                            // it.
                            adapterList.remove(i - 1);
                            // Example: in [A0, P1, A2, P3] with P3 matching at i=3, the two
                            // removals leave [A0, P1]; this decrement plus the loop's own makes
                            // the next check i=1, the entry that preceded the removed pair.
                            i--;
                        }
                    }
                }
                // The positive list is handled the same way, but only if the callback provides
                // one.
                if (positiveList != null) {
                    for (int i = positiveList.size() - 1; i >= 0; i--) {
                        if (positiveList.get(i) instanceof PaiInfoFlowAdapter) {
                            if (((PaiInfoFlowAdapter) positiveList.get(i)).getPaiEntity().getUser_id() == userId) {
                                positiveList.remove(i);
                                positiveList.remove(i - 1);
                                i--;
                            }
                        }
                    }
                }
                if (negativeList != null) {
                    for (int i = negativeList.size() - 1; i >= 0; i--) {
                        if (negativeList.get(i) instanceof PaiInfoFlowAdapter) {
                            if (((PaiInfoFlowAdapter) negativeList.get(i)).getPaiEntity().getUser_id() == userId) {
                                negativeList.remove(i);
                                negativeList.remove(i - 1);
                                i--;
                            }
                        }
                    }
                }
                // A single refresh after all three lists are edited, rather than one per removal.
                callback.notifyAdaptersChanged();
            }

            @Override
            public void onRemovePost(int id) {
                List<BaseAdapter> adapterList = callback.getAdapterList();
                List<BaseAdapter> positiveList = callback.getPositiveAdapterList();
                List<BaseAdapter> negativeList = callback.getNegativeAdapterList();
                // each matching item is removed together with the entry right before it
                for (int i = 0; i < adapterList.size(); i++) {
                    if (adapterList.get(i) instanceof PaiInfoFlowAdapter) {
                        // Matching is on the post id, so only the row for that post goes, not
                        // every post by the same user.
                        if (((PaiInfoFlowAdapter) adapterList.get(i)).getPaiEntity().getId() == id) {
                            // Same order as for user removal: removing index i before i-1 keeps
                            // i-1 pointing at the entry before the match.
                            adapterList.remove(i);
                            adapterList.remove(i - 1);
                        }
                    }
                }
                if (positiveList != null) {
                    for (int i = 0; i < positiveList.size(); i++) {
                        if (positiveList.get(i) instanceof PaiInfoFlowAdapter) {
                            if (((PaiInfoFlowAdapter) positiveList.get(i)).getPaiEntity().getId() == id) {
                                positiveList.remove(i);
                                positiveList.remove(i - 1);
                            }
                        }
                    }
                }
                if (negativeList != null) {
                    for (int i = 0; i < negativeList.size(); i++) {
                        if (negativeList.get(i) instanceof PaiInfoFlowAdapter) {
                            if (((PaiInfoFlowAdapter) negativeList.get(i)).getPaiEntity().getId() == id) {
                                negativeList.remove(i);
                                negativeList.remove(i - 1);
                            }
                        }
                    }
                }
                // As with user removal, the feed is refreshed once after every list has been
                // edited.
                callback.notifyAdaptersChanged();
            }
        }, expandedStates);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Returns the same entity as getEntity with its concrete type; the removal listeners call it
     * on other PaiInfoFlowAdapter instances to compare ids.
     */
    public InfoFlowPaiEntity getPaiEntity() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        return 121;
    }
}
