/*
 * Builds the discovery page from module data as a vlayout DelegateAdapter. setData turns each head
 * item into a sub-adapter followed by a divider, and each feed item into a divider followed by its
 * sub-adapter, keeping only feed adapters that are BaseAdapter. notifyAdaptersChanged joins head
 * and then feed and hands the result to setAdapters, raising the updating flag so that the
 * overridden clear() doesn't wipe the two lists during that call. create() maps a module type
 * number to its adapter by parsing the item's JSON into the matching entity.
 */
package com.privomex.form.activity.infoflow.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSONObject;
import com.privomex.form.activity.infoflow.BannerAdapter;
import com.privomex.form.activity.infoflow.DividerAdapter;
import com.privomex.form.activity.infoflow.FriendRecommendDelegate;
import com.privomex.form.activity.infoflow.GoodsDelegate;
import com.privomex.form.activity.infoflow.IconEntranceAdapter;
import com.privomex.form.activity.infoflow.IconEntranceDelegate;
import com.privomex.form.activity.infoflow.InfoFlowListAdapter;
import com.privomex.form.activity.infoflow.InfoFlowSearchAdapter;
import com.privomex.form.activity.infoflow.InfoFlowStickTopAdapter;
import com.privomex.form.activity.infoflow.InfoFlowTasksAdapter;
import com.privomex.form.activity.infoflow.InfoFlowTopicAdapter;
import com.privomex.form.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.privomex.form.activity.infoflow.ListInfoFlowAdapter;
import com.privomex.form.activity.infoflow.MasterInfoFlowAdapter;
import com.privomex.form.activity.infoflow.OneImageInfoFlowAdapter;
import com.privomex.form.activity.infoflow.PaiHotInfoFlowAdapter;
import com.privomex.form.activity.infoflow.PaiInfoFlowAdapter;
import com.privomex.form.activity.infoflow.PictureMixInfoFlowAdapter;
import com.privomex.form.activity.infoflow.PictureSlipAdapter;
import com.privomex.form.activity.infoflow.PictureSlipDelegate;
import com.privomex.form.activity.infoflow.RollNoticeDelegate;
import com.privomex.form.activity.infoflow.SectionRecommendDelegate;
import com.privomex.form.activity.infoflow.callback.InfoFlowCallback;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowCardEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowListEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowMasterEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowPaiEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowSearchEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowTasksEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.privomex.form.entity.infoflowmodule.base.ModuleDataEntity;
import com.privomex.form.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的模块列表：head 里的模块在上，feed（帖子、动态，每条前一条分割线）在下
 */
public class DiscoveryAdapter extends DelegateAdapter implements InfoFlowCallback {
    private final Context context;
    private final RecyclerView.RecycledViewPool pool;
    /**
     * Head modules with their dividers, in display order.
     */
    private final List<DelegateAdapter.Adapter> headItems = new ArrayList<>();
    /**
     * Feed entries with their dividers; also returned by getAdapterList for InfoFlowCallback.
     */
    private final List<BaseAdapter> feedItems = new ArrayList<>();
    // DelegateAdapter.setAdapters() 内部会调 clear()
    private boolean updating;

    public DiscoveryAdapter(Context context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager) {
        super(layoutManager, true);
        this.context = context;
        this.pool = pool;
    }

    public void setData(ModuleDataEntity.DataEntity data) {
        // Null data leaves everything as it is, without a refresh.
        if (data == null) {
            return;
        }
        // head and feed may each be null independently of the other.
        if (data.getHead() != null) {
            for (ModuleItemEntity item : data.getHead()) {
                DelegateAdapter.Adapter adapter = create(item);
                // A null adapter means an unknown type or non-JSON data, and such items get no
                // divider either.
                if (adapter != null) {
                    headItems.add(adapter);
                    headItems.add(new DividerAdapter(context, item.getLine() == 0 ? 3 : item.getLine()));
                }
            }
        }
        if (data.getFeed() != null) {
            for (ModuleItemEntity item : data.getFeed()) {
                DelegateAdapter.Adapter adapter = create(item);
                // instanceof is also false for null, so unknown types and adapters that aren't
                // BaseAdapter are dropped without a divider.
                if (adapter instanceof BaseAdapter) {
                    // Each feed entry is preceded by a divider with value 1, so n kept items add
                    // 2n entries.
                    feedItems.add(new DividerAdapter(context, 1));
                    feedItems.add((BaseAdapter) adapter);
                }
            }
        }
        // Items are appended to whatever earlier calls added; call clear() first to replace the
        // page.
        notifyAdaptersChanged();
    }

    @Override
    public void clear() {
        // super.clear() removes the sub-adapters from the DelegateAdapter itself.
        super.clear();
        // Outside notifyAdaptersChanged this also empties the source lists, so a direct clear()
        // resets the page.
        if (!updating) {
            headItems.clear();
            feedItems.clear();
        }
    }

    @Override
    public List<BaseAdapter> getAdapterList() {
        // Returns the live feed list, divider adapters included.
        return feedItems;
    }

    @Override
    public List<BaseAdapter> getPositiveAdapterList() {
        return null;
    }

    @Override
    public List<BaseAdapter> getNegativeAdapterList() {
        return null;
    }

    @Override
    public void notifyAdaptersChanged() {
        // Head comes before feed, so head modules stay on top whatever order setData calls came
        // in.
        List<DelegateAdapter.Adapter> all = new ArrayList<>(headItems);
        all.addAll(feedItems);
        // The flag is true only for the setAdapters call, so that its internal clear() keeps
        // headItems and feedItems.
        updating = true;
        setAdapters(all);
        updating = false;
        // A full refresh after the sub-adapters have been replaced.
        notifyDataSetChanged();
    }

    private DelegateAdapter.Adapter create(ModuleItemEntity item) {
        // Data that is null or not a JSON object yields null, and setData skips it.
        if (!(item.getData() instanceof JSONObject)) {
            return null;
        }
        JSONObject data = (JSONObject) item.getData();
        // Each case parses the JSON into the entity for its type; types missing from the switch,
        // such as 115, give null.
        switch (item.getType()) {
            case 111:
                return new ListInfoFlowAdapter(context, data.toJavaObject(InfoFlowListEntity.class));
            case 112:
                return new OneImageInfoFlowAdapter(context, data.toJavaObject(InfoFlowListEntity.class));
            case 113:
                return new InfoFlowListAdapter(context, data.toJavaObject(InfoFlowListEntity.class));
            case 114:
                return new BannerAdapter(context, data.toJavaObject(InfoFlowListEntity.class));
            case 116:
                return new InfoFlowStickTopAdapter(context, data.toJavaObject(InfoFlowStickTopEntity.class), pool, 3, 0);
            case 121:
                // Casts context to FragmentActivity, so this type needs an activity context, and
                // passes this adapter as the InfoFlowCallback.
                return new PaiInfoFlowAdapter(context, data.toJavaObject(InfoFlowPaiEntity.class), ((FragmentActivity) context).getSupportFragmentManager(), this);
            case 122:
                return new FriendRecommendDelegate(context, data.toJavaObject(InfoFlowFriendRecommendEntity.class));
            case 131:
                return new InfoFlowSearchAdapter(context, data.toJavaObject(InfoFlowSearchEntity.class));
            case 201:
                return new IconEntranceDelegate(context, data.toJavaObject(InfoFlowIconEntranceEntity.class), pool);
            case 202:
                return new PictureSlipDelegate(context, data.toJavaObject(InfoFlowPictureSlipEntity.class), pool);
            case 203:
                return new PictureMixInfoFlowAdapter(context, data.toJavaObject(InfoFlowPictureMixEntity.class));
            case 204:
                return new PictureSlipAdapter(context, data.toJavaObject(InfoFlowCardEntity.class), pool);
            case 205:
                return new InfoFlowTxtEntranceAdapter(context, data.toJavaObject(InfoFlowTxtEntranceEntity.class));
            case 206:
                return new RollNoticeDelegate(context, data.toJavaObject(InfoFlowRollNoticeEntity.class));
            case 209:
                // 209 parses the same entity class as 201 but uses IconEntranceAdapter instead of
                // IconEntranceDelegate.
                return new IconEntranceAdapter(context, data.toJavaObject(InfoFlowIconEntranceEntity.class), pool);
            case 211:
                return new MasterInfoFlowAdapter(context, data.toJavaObject(InfoFlowMasterEntity.class), pool);
            case 212:
                return new InfoFlowTopicAdapter(context, data.toJavaObject(InfoFlowTopicRecommendEntity.class), pool);
            case 213:
                return new PaiHotInfoFlowAdapter(context, data.toJavaObject(InfoFlowPaiHotEntity.class), pool);
            case 214:
                return new SectionRecommendDelegate(context, data.toJavaObject(InfoFlowSectionRecommendEntity.class), pool);
            case 215:
                return new GoodsDelegate(context, data.toJavaObject(InfoFlowGoodsEntity.class), pool);
            case 216:
                return new InfoFlowTasksAdapter(context, data.toJavaObject(InfoFlowTasksEntity.class));
            default:
                // Unknown types are left off the page by setData.
                return null;
        }
    }
}
