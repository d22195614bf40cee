/*
 * Shows the signed-in user's wallet: balance and gold figures, an account tip, and buttons and
 * links to recharge, withdraw, buy gold and view detail pages. initData binds the views, registers
 * on the app event bus and sets a settings listener. Wallet data loads once the base settings are
 * there, either from onResume or from onBaseSettingSucceed. loadWalletData then fetches the
 * summary and lays out the screen from the response's flags. It also stores the balance, record
 * URL and purchase strings that onClick reads later. Swipe refresh, bus payment events and a
 * result code of 109 all call loadWalletData again, and the bus registration is undone in
 * onDestroy.
 */
package com.privomex.form.activity.My.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ShopRequests;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.My.BindPhoneActivity;
import com.privomex.form.activity.My.RedPacketListActivity;
import com.privomex.form.activity.Setting.SetPayPasswordActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.profile.DescriptorInfo;
import com.privomex.form.profile.ProfileStubG;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.entity.wallet.MyWalletDetailEntity;
import com.privomex.form.util.CameraLauncher;
import com.privomex.form.util.Logger;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.AccountTypeUtil;

/**
 * 我的钱包
 */
public class MyWalletDetailActivity extends BaseActivity implements View.OnClickListener, SettingManager.OnSettingLoadedListener {

    private static final String TAG = MyWalletDetailActivity.class.getSimpleName();

    /**
     * Set to true only when the screen was opened from a VIEW intent as the root of its task;
     * onBackPressed then goes to the main screen instead of just finishing, so the user does not
     * leave the app.
     */
    private boolean isRootLaunch = false;

    Toolbar toolbar;

    SwipeRefreshLayout swipeRefreshLayout;

    Button withdrawalButton;
    Button rechargeButton;
    Button purchaseButton;

    LinearLayout goldCenterLayout;
    LinearLayout goldMallLayout;
    LinearLayout tipsLayout;

    RelativeLayout balanceLayout;
    RelativeLayout goldLayout;
    RelativeLayout walletLayout;

    TextView assetDetailText;
    TextView consumptionDetailText;
    TextView rewardDetailText;
    TextView giftDetailText;

    TextView goldCenterText;
    TextView goldMallText;

    TextView balanceText;
    TextView goldText;

    TextView balance1Text;
    TextView gold1Text;

    TextView tipsText;
    TextView goldTitleText;
    TextView goldTitle1Text;

    ConstraintLayout redPacketRecordLayout;

    ShopRequests<MyWalletDetailEntity> walletRequest;

    /**
     * Created on the first showTips call and reused on every later response.
     */
    ForegroundColorSpan blueSpan;

    private int tipsType;
    /**
     * Balance string from the last response that showed a balance, handed unchanged to the
     * withdrawal screen; it stays null while only gold is shown.
     */
    private String balance;
    /**
     * Record URL from the last response, opened by the consumption detail link; an empty value
     * makes openWebPage show a toast instead.
     */
    private String recordUrl;

    /**
     * Purchase amount as a string; it is parsed to a double only when the purchase button is
     * clicked.
     */
    private String buyGoldCash;
    private String buyGoldStr;

    /**
     * Read once in initData; it decides which wording showTips uses and which phrase it
     * highlights.
     */
    private int accountType;//账户类型

    @Override
    protected void initLayout() {
    }

    /**
     * Assigned only in onBaseSettingSucceed; the gold mall and gold center clicks do nothing while
     * it is null.
     */
    private BaseSettingDataEntity settingData;//缓存的基础配置数据

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before findViews, or every findViewById below returns null.
        setContentView(R.layout.activity_my_wallet_detail);
        setSlidrCanBack();
        // Registration lets the two onEvent methods receive payment events; onDestroy undoes it.
        MyApplication.getBus().register(this);
        accountType = AccountTypeUtil.getAccountType();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        setupViews();
        setupListeners();
        // The login check runs only when a loading view exists; a signed-out user is sent to
        // login, and the return skips the settings listener so no wallet request is made.
        if (loadingView != null) {
            loadingView.showLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                return;
            }
        }

        // A VIEW action means an outside link opened this screen; isTaskRoot tells whether any
        // activity of the app lies beneath it to return to.
        if (getIntent() != null) {
            // 通过外部链接打开且为任务根时，返回需回到主页面
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if (isTaskRoot()) {
                    isRootLaunch = true;
                } else {
                    isRootLaunch = false;
                }
            }
        }
        // Once settings load, onBaseSettingSucceed fires and starts the wallet request.
        SettingManager.getInstance().setOnSettingLoadedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload here depends on the loading view still being shown and the user being signed
        // in; onSuccess dismisses the loading view.
        if (loadingView != null && loadingView.isShowing() && UserManager.getInstance().isLogin()) {
            loadingView.showLoading(false);
            // With settings present, the gold names are refreshed and data loads at once; without
            // them, the listener is cleared and set again so that the settings callback still
            // reaches this screen.
            if (SettingManager.getInstance().getBaseSettingData() != null) {
                goldMallText.setText(SettingManager.getInstance().getGoldName().concat("商城"));
                goldCenterText.setText(SettingManager.getInstance().getGoldName().concat("中心"));
                loadWalletData();
            } else {
                SettingManager.getInstance().setOnSettingLoadedListener((SettingManager.OnSettingLoadedListener) null);
                SettingManager.getInstance().setOnSettingLoadedListener(this);
            }
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean status) {
        Logger.d("onBaseSettingSucceed", "收到onBaseSettingSucceed ==" + status);
        // On success the listener is cleared first, so that later settings loads do not start more
        // wallet requests; the settings are kept for the mall and center links.
        if (status) {
            SettingManager.getInstance().setOnSettingLoadedListener((SettingManager.OnSettingLoadedListener) null);
            settingData = SettingManager.getInstance().getBaseSettingData();
            if (UserManager.getInstance().isLogin()) {
                loadWalletData();
            }
        } else {
            if (loadingView != null) {
                // A settings failure shows the failed view with code 9998; its retry click asks
                // SettingManager for the settings again.
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SettingManager.getInstance().getBaseSettingData();
                    }
                });
            }
        }
    }

    /**
     * 绑定控件
     */
    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        withdrawalButton = (Button) findViewById(R.id.btn_withdrawal);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        purchaseButton = (Button) findViewById(R.id.btn_purchase);
        goldCenterLayout = (LinearLayout) findViewById(R.id.ll_gold_center);
        goldMallLayout = (LinearLayout) findViewById(R.id.ll_gold_mall);
        tipsLayout = (LinearLayout) findViewById(R.id.ll_tips);
        balanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);
        goldLayout = (RelativeLayout) findViewById(R.id.rl_gold);
        walletLayout = (RelativeLayout) findViewById(R.id.rl_wallet);
        consumptionDetailText = (TextView) findViewById(R.id.tv_consumption_detail);
        rewardDetailText = (TextView) findViewById(R.id.tv_reward_detail);
        giftDetailText = (TextView) findViewById(R.id.tv_gift_detail);
        assetDetailText = (TextView) findViewById(R.id.tv_asset_detail);
        goldCenterText = (TextView) findViewById(R.id.tv_gold_center);
        goldMallText = (TextView) findViewById(R.id.tv_gold_mall);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        goldText = (TextView) findViewById(R.id.tv_gold);
        balance1Text = (TextView) findViewById(R.id.tv_balance1);
        gold1Text = (TextView) findViewById(R.id.tv_gold1);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        goldTitleText = (TextView) findViewById(R.id.tv_gold_title);
        goldTitle1Text = (TextView) findViewById(R.id.tv_gold_title1);
        redPacketRecordLayout = (ConstraintLayout) findViewById(R.id.cl_red_packet_record);
    }

    private void setupViews() {
        // A pull on the list reloads the wallet; onAfter stops the spinner when the request ends.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadWalletData();
            }
        });
        // Sets the names from the gold name in settings; a non-empty store name in the response
        // later replaces the mall label.
        goldMallText.setText(SettingManager.getInstance().getGoldName().concat("商城"));
        goldCenterText.setText(SettingManager.getInstance().getGoldName().concat("中心"));
        // Fixes the compact balance column at screen width / 2.7; for example, a 1080 px screen
        // gives (int) 400.0 = 400 px.
        balance1Text.setWidth((int) (AppUtils.getScreenWidth(context) / 2.7f));
    }

    private void setupListeners() {
        withdrawalButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        goldCenterLayout.setOnClickListener(this);
        goldMallLayout.setOnClickListener(this);
        assetDetailText.setOnClickListener(this);
        consumptionDetailText.setOnClickListener(this);
        rewardDetailText.setOnClickListener(this);
        giftDetailText.setOnClickListener(this);
        redPacketRecordLayout.setOnClickListener(this);
    }

    /**
     * Creates the request object on the first call and reuses it afterwards; every caller, such as
     * refresh, retry, events and results, funnels through here.
     */
    private void loadWalletData() {
        if (walletRequest == null) {
            walletRequest = new ShopRequests<>();
        }
        walletRequest.fetchSummary(new ResponseCallback<MyWalletDetailEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter runs after both success and error, so the refresh indicator is always
                // cleared.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int status) {
                // A network error shows the failed view with the request status; its retry click
                // runs this same load again.
                if (loadingView != null) {
                    loadingView.showFailed(status);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadWalletData();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(MyWalletDetailEntity entity) {
                super.onSuccess(entity);
                // A ret of 0 means the server accepted the request; any other value is shown
                // through the failed view, with a retry.
                if (entity.getRet() == 0) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }

                    if (entity.getData() != null) {
                        final MyWalletDetailEntity.MyWalletDetailData data = entity.getData();

                        //账户提示
                        if (TextUtils.isEmpty(data.getTips())) {
                            tipsLayout.setVisibility(View.GONE);
                        } else {
                            showTips(data);
                        }

                        //金币商城名称
                        if (!TextUtils.isEmpty(data.getGold_store_name())) {
                            goldMallText.setText(data.getGold_store_name());
                        }

                        // A pay value of 0 gives a gold-only layout: the balance block is hidden,
                        // and purchase is hidden when buy_gold is 0.
                        if (data.getPay() == 0) {//显示金币
                            balanceLayout.setVisibility(View.GONE);

                            if (data.getBuy_gold() == 0) {
                                purchaseButton.setVisibility(View.GONE);
                            }

                            goldTitleText.setText(data.getGold_name());
                            goldText.setText(data.getGold());
                            goldText.setOnClickListener(MyWalletDetailActivity.this);

                        } else {//显示余额
                            // When cash, buy_gold and charge are all 0, no action button applies,
                            // so the compact row with balance1 and gold1 replaces the two full
                            // blocks.
                            if (data.getCash() == 0 && data.getBuy_gold() == 0 && data.getCharge() == 0) {
                                walletLayout.setVisibility(View.VISIBLE);
                                balanceLayout.setVisibility(View.GONE);
                                goldLayout.setVisibility(View.GONE);

                                goldTitle1Text.setText(data.getGold_name());
                                balance1Text.setText(data.getBalance());
                                gold1Text.setText(data.getGold());
                                balance = data.getBalance();

                                balance1Text.setOnClickListener(MyWalletDetailActivity.this);
                                gold1Text.setOnClickListener(MyWalletDetailActivity.this);
                            } else {//显示余额
                                // Otherwise the full balance and gold blocks are shown, and each
                                // button whose flag is 0 is hidden, e.g. cash=0 hides withdraw.
                                walletLayout.setVisibility(View.GONE);
                                balanceLayout.setVisibility(View.VISIBLE);
                                goldLayout.setVisibility(View.VISIBLE);

                                goldTitleText.setText(data.getGold_name());
                                balanceText.setText(data.getBalance());
                                goldText.setText(data.getGold());
                                balance = data.getBalance();

                                if (data.getBuy_gold() == 0) {
                                    purchaseButton.setVisibility(View.GONE);
                                }
                                if (data.getCash() == 0) {
                                    withdrawalButton.setVisibility(View.GONE);
                                }
                                if (data.getCharge() == 0) {
                                    rechargeButton.setVisibility(View.GONE);
                                }

                                balanceText.setOnClickListener(MyWalletDetailActivity.this);
                                goldText.setOnClickListener(MyWalletDetailActivity.this);
                            }
                        }

                        // Stored for onClick: the record URL for consumption detail, and the
                        // purchase strings for the purchase screen.
                        recordUrl = data.getRecord();
                        buyGoldStr = data.getBuy_gold_str();
                        buyGoldCash = data.getBuy_gold_cash();

                        //礼物详情按钮显示
                        if (data.getGift() == 0) {
                            giftDetailText.setVisibility(View.GONE);
                        }

                    }
                } else {//请求失败
                    if (loadingView != null) {
                        loadingView.showFailed(entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadWalletData();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 提示设置
     *
     * @param data
     */
    private void showTips(final MyWalletDetailEntity.MyWalletDetailData data) {
        if (blueSpan == null) {
            blueSpan = new ForegroundColorSpan(Color.parseColor("#3d8ec1"));
        }
        tipsType = data.getTips_type();

        String tipString;
        // For a non-phone account, the phone wording in the server tip is replaced with the mail
        // wording before the text is styled.
        if (accountType == 0) {//账户类型 0，手机号 1，邮箱
            tipString = data.getTips();
        } else {//邮箱提示显示
            tipString = data.getTips().replace(getString(R.string.verify_phone), getString(R.string.verify_mail));
        }

        SpannableString tips = new SpannableString(tipString);

        // Only the action phrase is colored blue: for type 1, five characters from the last
        // "绑定手机号" on a phone account, or four from the last "绑定"+mail string; for type 2, the
        // three characters of the last "去设置"; for type 3, nothing.
        switch (data.getTips_type()) {
            case 1://绑定提示
                //设置手机样式
                if (accountType == 0) {//账户类型 0，手机号 1，邮箱
                    tips.setSpan(blueSpan, tipString.lastIndexOf("绑定手机号"), tipString.lastIndexOf("绑定手机号") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {//邮箱
                    tips.setSpan(blueSpan, tipString.lastIndexOf("绑定" + getString(R.string.verify_mail)), tipString.lastIndexOf("绑定" + getString(R.string.verify_mail)) + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 2://设置提示
                // Here the index comes from the server tip itself, not from the replaced
                // tipString.
                tips.setSpan(blueSpan, data.getTips().lastIndexOf("去设置"), data.getTips().lastIndexOf("去设置") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 3:
                break;
            default:
                // An unknown type still shows the text without styling, after a toast with the
                // type number.
                Toast.makeText(context, "提示语类型错误" + data.getTips_type(), Toast.LENGTH_SHORT).show();
                break;
        }
        tipsText.setText(tips);

        // The click reads the type from the captured data, so it follows the latest response
        // passed to showTips; screens start with request code 100, and their result codes are
        // handled in onActivityResult.
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (data.getTips_type()) {
                    case 1://绑定手机
                        startActivityForResult(new Intent(context, BindPhoneActivity.class), 100);
                        break;
                    case 2://设置支付密码
                        startActivityForResult(new Intent(context, SetPayPasswordActivity.class), 100);
                        break;
                    case 3:
                        break;
                    default:
                        Toast.makeText(context, "提示语类型错误" + data.getTips_type(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_gold_mall://金币商城
                // Each paid or external action first drops rapid repeat taps, so only one screen
                // or page opens.
                if (AppUtils.isFastDoubleClick()) {
                    break;
                }
                if (settingData != null) {
                    // The mall URL comes from the cached settings, not from the wallet response.
                    openWebPage(settingData.getMall_url() + "");
                }
                break;
            case R.id.ll_gold_center://金币中心
                if (AppUtils.isFastDoubleClick()) {
                    break;
                }
                if (settingData != null) {
                    openWebPage(settingData.getGold_url() + "");
                }
                break;
            case R.id.btn_withdrawal://提现
                if (AppUtils.isFastDoubleClick()) {
                    break;
                }
                Intent intent = new Intent(this, MyWalletWithdrawalActivity.class);
                // The balance is passed as the string shown, e.g. "12.50", under the key
                // withdrawal_number.
                intent.putExtra("withdrawal_number", balance);
                startActivity(intent);
                break;
            case R.id.btn_recharge://充值
                if (AppUtils.isFastDoubleClick()) {
                    break;
                }
                startActivity(new Intent(this, MyWalletRechargeActivity.class));
                break;
            case R.id.btn_purchase://购买
                if (AppUtils.isFastDoubleClick()) {
                    break;
                }
                // Without a purchase amount the click does nothing; a value such as "6.00" is
                // parsed to 6.0 and sent as a double extra with its label.
                if (TextUtils.isEmpty(buyGoldCash)) {
                    break;
                }
                double cash = Double.parseDouble(buyGoldCash);
                Intent intent1 = new Intent(this, MyWalletPurchaseActivity.class);
                intent1.putExtra("buy_gold_str", buyGoldStr);
                intent1.putExtra("buy_gold_cash", cash);
                startActivity(intent1);
                break;
            case R.id.tv_consumption_detail://消费明细
                // The record URL from the last response; before any response it is null and
                // openWebPage shows the error toast.
                openWebPage(recordUrl);
                break;
            case R.id.tv_reward_detail://奖励明细
                startActivity(new Intent(this, MyRewardDetailActivity.class));
                break;
            case R.id.tv_gift_detail://礼物详情
                startActivity(new Intent(this, MyGiftDetailActivity.class));
                break;
            // Balance taps and the asset link open asset detail without an asset_type extra; gold
            // taps below pass asset_type 1.
            case R.id.tv_asset_detail://资产明细
            case R.id.tv_balance1:
            case R.id.tv_balance://余额点击
                startActivity(new Intent(this, MyAssetDetailActivity.class));
                break;
            case R.id.tv_gold://金币点击
            case R.id.tv_gold1://金币点击
                Intent intent2 = new Intent(this, MyAssetDetailActivity.class);
                intent2.putExtra("asset_type", 1);
                startActivity(intent2);
                break;
            case R.id.cl_red_packet_record:
                // Opens the red packet list with type 1.
                startActivity(new Intent(context, RedPacketListActivity.class).putExtra("type", 1));
                break;
        }
    }

    /**
     * 支付结果刷新通知
     *
     * @param stubEvent
     */
    public void onEvent(ProfileStubG stubEvent) {
        // Delivered by the event bus registered in initData; a payment refresh reloads the
        // balances.
        Logger.d(TAG, "onEvent---PayResultRefreshEvent");
        loadWalletData();
    }

    /**
     * 支付结果通知
     *
     * @param aliPayResult
     */
    public void onEvent(DescriptorInfo aliPayResult) {
        // A payment result also reloads, so a completed purchase or recharge shows up without a
        // manual refresh.
        Logger.d(TAG, "onEvent---PayResultEvent");
        loadWalletData();
    }

    /**
     * 打开链接
     */
    private void openWebPage(String url) {
        // Empty URLs, such as a record link that has not loaded yet, produce a network error toast
        // instead of opening a page.
        if (!StringUtils.isEmpty(url)) {
            CameraLauncher.openUrl(context, url, null);
        } else {
            Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch uses resultCode, not requestCode: 108 hides the tip bar, and 109 reloads the
        // wallet. Other codes, including a plain cancel, change nothing.
        switch (resultCode) {
            case 108:
                tipsLayout.setVisibility(View.GONE);
                break;
            case 109:
                loadWalletData();
                break;
        }
    }

    public void finish(View view) {
        // Goes through onBackPressed, so the root-launch rule applies here too.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A root launch has no screen beneath it, so finishToMain is used instead of a plain
        // finish.
        if (isRootLaunch) {
            finishToMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from calling loadWalletData on a destroyed activity.
        MyApplication.getBus().unregister(this);
    }
}
