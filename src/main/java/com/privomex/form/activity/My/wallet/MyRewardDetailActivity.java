/*
 * Hosts two fragments in one container, a balance view and a gold view, and switches between them
 * with a pair of segmented buttons. setupFragments adds both fragments once and hides the gold
 * one, matching the initial currentTab of 0. onClick then shows one fragment, hides the other, and
 * swaps the button backgrounds and text colors to mark the selection.
 */
package com.privomex.form.activity.My.wallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.fragment.my.BalanceFragment2;
import com.privomex.form.fragment.my.GoldFragment2;

public class MyRewardDetailActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private Button btnBalance, btnGold;
    private BalanceFragment2 balanceFragment;
    private GoldFragment2 goldFragment;
    /**
     * 0 while the balance fragment is shown and 1 while the gold fragment is shown; defaults to 0.
     */
    private int currentTab;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The inherited loading view is turned off before the layout is set, since this screen
        // issues no request of its own.
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_my_reward_detail);
        setSlidrCanBack();
        findViews();
        toolbar.setContentInsetsAbsolute(0,0);
        setupListeners();
        setupFragments();
    }

    private void setupFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        balanceFragment = new BalanceFragment2();
        goldFragment = new GoldFragment2();
        transaction.add(R.id.fl_content,balanceFragment,"balanceFragment");
        transaction.add(R.id.fl_content,goldFragment,"goldFragment");
        // Both fragments stay attached, and hiding rather than removing keeps each fragment
        // instance and its views across tab switches.
        transaction.hide(goldFragment);
        transaction.commit();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        btnBalance = (Button) findViewById(R.id.btn_balance);
        btnGold = (Button) findViewById(R.id.btn_gold);
    }

    private void setupListeners() {
        btnBalance.setOnClickListener(this);
        btnGold.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int i = view.getId();
        // Each branch acts only on a real change. Tapping balance while balance is already shown
        // matches neither branch, so an empty transaction is committed and nothing changes.
        if (i == R.id.btn_balance && currentTab == 1) {
            currentTab = 0;
            btnBalance.setBackgroundResource(R.drawable.corner_half_left_orange);
            btnGold.setBackgroundResource(R.drawable.corner_half_right_white);
            btnBalance.setTextColor(getResources().getColor(R.color.white));
            btnGold.setTextColor(getResources().getColor(R.color.color_666666));
            transaction.show(balanceFragment).hide(goldFragment);
        } else if (i == R.id.btn_gold && currentTab == 0) {
            currentTab = 1;
            btnBalance.setBackgroundResource(R.drawable.corner_half_left_white);
            btnGold.setBackgroundResource(R.drawable.corner_half_right_orange);
            btnBalance.setTextColor(getResources().getColor(R.color.color_666666));
            btnGold.setTextColor(getResources().getColor(R.color.white));
            transaction.show(goldFragment).hide(balanceFragment);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Takes a View so it can serve as a click handler; it routes through onBackPressed, which only
     * finishes.
     */
    public void finish(View view) {
        onBackPressed();
    }
}
