/*
 * Hosts a single ad banner row in a vlayout linear section. The holder exposes a FrameLayout
 * container. The first bind hands that container, the module list and the title to
 * AdBannerUtil.show, using the application's current activity as host. needsLoad then stays false,
 * so later binds of the same adapter leave the container untouched and do not load again.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.entity.infoflowmodule.base.ModuleItemEntity;
import com.privomex.form.util.AdBannerUtil;

import java.util.List;

public class GdtBannerAdapter extends BaseAdapter {
    private Context context;
    private LayoutHelper layoutHelper;
    private List<ModuleItemEntity> modules;
    private String title;
    /**
     * Set to true by the constructor and cleared by the first bindBanner; nothing in this class
     * sets it back to true.
     */
    private boolean needsLoad;
    private LayoutInflater inflater;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // The cast relies on onCreateViewHolder, which always builds a GdtBannerHolder.
        bindBanner((GdtBannerHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getItem() {
        return getModules();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GdtBannerAdapter(Context context, List<ModuleItemEntity> gdtBanner, String title) {
        this.context = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.modules = gdtBanner;
        this.title = title;
        this.needsLoad = true;
        this.inflater = LayoutInflater.from(this.context);
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public GdtBannerHolder createHolder(ViewGroup viewGroup, int i) {
        return new GdtBannerHolder(inflater.inflate(R.layout.item_gdt_banner,viewGroup,false));
    }

    public List<ModuleItemEntity> getModules() {
        return modules;
    }

    // the banner is loaded into the container only once
    public void bindBanner(GdtBannerHolder gdtBannerHolder, int position, int i1) {
        if(needsLoad){
            needsLoad = false;
            // The host passed to the ad call is the application's current activity, not the
            // adapter's own context.
            AdBannerUtil.show(MyApplication.getInstance().getCurrentActivity(),modules, gdtBannerHolder.container,title);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 5021;
    }

    /**
     * A static nested holder, so it keeps no reference to the adapter; it only looks up the ad
     * container view.
     */
    static class GdtBannerHolder extends RecyclerView.ViewHolder{
        FrameLayout container;
        public GdtBannerHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.fl_container);
        }

        @Override
        protected void finalize() throws Throwable {

            super.finalize();
        }
    }
}
