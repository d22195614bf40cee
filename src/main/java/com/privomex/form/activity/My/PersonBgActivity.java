/*
 * Shows the selectable backgrounds from BgSelectAdapter in a three-column grid and hands the
 * tapped position to PersonBgChangeActivity for preview. The views come from ButterKnife binding
 * in initData. The close row and the back key both finish the screen.
 */
package com.privomex.form.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privomex.form.R;
import com.privomex.form.activity.adapter.BgSelectAdapter;
import com.privomex.form.base.BaseActivity;

public class PersonBgActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    BgSelectAdapter bgAdapter;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg);
        ButterKnife.bind(this);

        setSlidrCanBack();
        // The toolbar becomes the action bar here so that initRecyclerView can hide its title.
        setSupportActionBar(toolbar);

        initRecyclerView();
    }

    private void initRecyclerView() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        bgAdapter = new BgSelectAdapter(this);
        recyclerView.setAdapter(bgAdapter);

        // Three columns, stacked vertically.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        bgAdapter.setOnBgClickListener(new BgSelectAdapter.OnBgClickListener() {
            @Override
            public void onBgClick(int position) {
                Intent intent = new Intent(context, PersonBgChangeActivity.class);
                // The tapped adapter position is passed unchanged as the preview's starting page.
                intent.putExtra(PersonBgChangeActivity.SELECT_BG_INDEX, position);
                // Finishing removes the grid from the back stack, so leaving the preview does not
                // return here.
                finish();
                context.startActivity(intent);
            }
        });
    }

    @OnClick({ R.id.rl_finish })
    public void onClick(View view) {
        // Only the close row is routed to this handler.
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
