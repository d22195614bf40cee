/*
 * Shows the user's asset details as balance and gold fragments in one container, switched by two
 * tab buttons. The "asset_type" extra (0 balance, otherwise gold) picks the starting tab. When the
 * setting data says open_pay is 0, only the gold fragment is added and the tab bar and its divider
 * are hidden. Null setting data is treated as pay being open. Tab switches show one fragment and
 * hide the other, so neither fragment is rebuilt.
 */
package com.privomex.form.activity.My.wallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.fragment.my.BalanceFragment;
import com.privomex.form.fragment.my.GoldFragment;
import com.privomex.form.util.SettingManager;

/**
 * 我的资产明细
 */

public class MyAssetDetailActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Button balanceButton;
    private Button goldButton;
    private LinearLayout topLayout;
    private View lineView;

    /**
     * 0 means the balance tab is selected and 1 means the gold tab; onClick toggles it between
     * these two values.
     */
    private int assetType;
    private BalanceFragment balanceFragment;
    private GoldFragment goldFragment;
    private BaseSettingDataEntity settingData;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // No loading view is used here, since this screen only hosts fragments.
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_my_asset_detail);
        setSlidrCanBack();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        if (getIntent() != null) {
            assetType = getIntent().getIntExtra("asset_type", 0);
        }
        setupListeners();
        setupViews();
    }

    @Override
    protected void initLayout() {

    }

    private void setupViews() {
        // Only type 1 restyles the buttons to select gold; any other value keeps the layout's own
        // button styling.
        if (assetType == 1) {
            balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
            goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);
            balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
            goldButton.setTextColor(getResources().getColor(R.color.white));
        }
        settingData = SettingManager.getInstance().getSettingData();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // For example, null setting data or open_pay 1 adds both fragments; open_pay 0 takes the
        // else branch, which adds only gold.
        if (settingData == null || settingData.getOpen_pay() != 0) {
            balanceFragment = new BalanceFragment();
            goldFragment = new GoldFragment();
            transaction.add(R.id.fl_content, balanceFragment, "balanceFragment");
            transaction.add(R.id.fl_content, goldFragment, "goldFragment");
            // Both fragments are added, and the one not selected is hidden; any type other than 0
            // shows gold.
            if (assetType == 0) {
                transaction.hide(goldFragment);
            } else {
                transaction.hide(balanceFragment);
            }
        } else {
            topLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            goldFragment = new GoldFragment();
            transaction.add(R.id.fl_content, goldFragment, "goldFragment");
        }
        transaction.commit();
        // The gold button's label is the configured gold unit followed by "明细", in both branches.
        goldButton.setText(SettingManager.getInstance().getGoldUnit().concat("明细"));
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        balanceButton = (Button) findViewById(R.id.btn_balance);
        goldButton = (Button) findViewById(R.id.btn_gold);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        lineView = findViewById(R.id.line);
    }

    private void setupListeners() {
        balanceButton.setOnClickListener(this);
        goldButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A transaction is always started and committed, even when the tapped tab is already
        // selected and nothing changes.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.btn_balance:
                // The branch runs only when switching away from gold; if assetType came in as a
                // value other than 0 or 1, neither button switches tabs.
                if (assetType == 1) {
                    assetType = 0;
                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_orange);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_white);
                    balanceButton.setTextColor(getResources().getColor(R.color.white));
                    goldButton.setTextColor(getResources().getColor(R.color.color_666666));
                    transaction.show(balanceFragment).hide(goldFragment);
                }
                break;
            case R.id.btn_gold:
                // This mirrors the balance case: switching to gold restyles both buttons, then
                // shows gold and hides balance.
                if (assetType == 0) {
                    assetType = 1;
                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);
                    balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
                    goldButton.setTextColor(getResources().getColor(R.color.white));
                    transaction.show(goldFragment).hide(balanceFragment);
                }
                break;
        }
        transaction.commit();
    }

    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
