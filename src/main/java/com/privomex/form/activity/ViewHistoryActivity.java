/*
 * Lists the current user's viewing history from the local greenDAO store, and lets the user swipe
 * single entries away or clear the whole list. initData inflates the layout, binds the views,
 * builds the adapter and loads the rows. It then wires the list, its swipe helper and the click
 * listeners, in that order. The clear button is shown when rows exist. An empty result or a
 * confirmed clear switches the inherited loading view to its empty state.
 */
package com.privomex.form.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.greendao.ViewHistoryItemEntityDao;
import com.privomex.form.R;
import com.privomex.form.activity.adapter.ViewHistoryAdapter;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.ViewHistoryItemEntity;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.ConfirmDialog;

import java.util.List;

/**
 * 历史记录
 */
public class ViewHistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View fields are package-private because the binding class in this package assigns them
     * directly.
     */
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    ViewHistoryAdapter adapter;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_history);

        // Binding must follow setContentView, since it looks the ids up in the views just
        // inflated.
        ButterKnife.bind(this);
        setSlidrCanBack();

        // The adapter must exist before loadHistory, which fills it, and before setupRecyclerView,
        // which attaches it.
        adapter = new ViewHistoryAdapter(this);
        loadHistory();
        setupRecyclerView();
    }

    private void loadHistory(){
        try {
            // Only rows whose Uid matches the logged-in user are read, highest Id first. Any
            // exception is printed and leaves the screen without data.
            List<ViewHistoryItemEntity> viewHistoryList = DaoManager.getInstance().getViewHistoryQueryBuilder().where(ViewHistoryItemEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid())).orderDesc(ViewHistoryItemEntityDao.Properties.Id).list();
            if (viewHistoryList.size() > 0) {
                adapter.setData(viewHistoryList);
                rl_clear_msg.setVisibility(View.VISIBLE);
            } else {
                rl_clear_msg.setVisibility(View.GONE);
                loadingView.showEmpty(R.mipmap.icon_empty, "浏览的内容，以后都会藏在这里哦~",true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupRecyclerView(){
        toolbar.setContentInsetsAbsolute(0, 0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Drag flags of 0 and a left-only swipe mean rows can only be swiped away; onMove refuses
        // every move.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView,RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder,int direction) {
                // The adapter position, not the layout position, is passed so the removal matches
                // the adapter's current data.
                int position = viewHolder.getAdapterPosition();
                adapter.removeItem(position);
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);

        setListeners();
    }

    private void setListeners(){
        rl_finish.setOnClickListener(this);
        rl_clear_msg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.rl_clear_msg:
                // The dialog is final so both button listeners can dismiss it. Confirming empties
                // the adapter and shows the same empty state as a load with no rows.
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.showInfo("确定要清空吗", "清空", "取消");
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter.clearAll();
                        loadingView.showEmpty(R.mipmap.icon_empty, "浏览的内容，以后都会藏在这里哦~",true);
                        dialog.dismiss();
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
