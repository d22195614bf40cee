/*
 * Shows a feed of modules in a RecyclerView laid out by vlayout's VirtualLayoutManager. On data
 * setup it inflates the layout and wires the layout manager and a DiscoveryAdapter to the list. It
 * then asks the forum API for one typed feed page and hands the returned module list to the
 * adapter.
 */
package com.privomex.form.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.api.ForumRequest;
import com.privomex.form.activity.infoflow.adapter.DiscoveryAdapter;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.infoflowmodule.base.ModuleDataEntity;

public class VLayoutDisplayActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private DiscoveryAdapter adapter;

    @Override
    protected void initLayout() {

    }

    /**
     * Created with the activity and used for the single request made in initData.
     */
    private ForumRequest<ModuleDataEntity> forumRequest=new ForumRequest<>();
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vlayout_display);
        recyclerView= (RecyclerView)findViewById(R.id.recyclerView);

        layoutManager=new VirtualLayoutManager(this);

        // The adapter gets the list's shared view pool and the layout manager. It is built before
        // the request so the callback can reach it.
        adapter=new DiscoveryAdapter(this,recyclerView.getRecycledViewPool(),layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // On success the callback routes through handleEntity, which runs the base success
        // handling and then replaces the adapter's data with the entity's module list. The other
        // overrides only defer to the base callback.
        forumRequest.loadTypedFeed(1,1,0,new ResponseCallback<ModuleDataEntity>(){
            @Override
            public void onSuccess(ModuleDataEntity result) {
                handleEntity(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request,e,code);
            }

            public void handleEntity(ModuleDataEntity moduleDataEntity){
                super.onSuccess(moduleDataEntity);
                adapter.setData(moduleDataEntity.getData());
            }

        });
    }
}
