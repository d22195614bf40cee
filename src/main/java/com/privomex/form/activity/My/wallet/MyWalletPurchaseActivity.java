/*
 * Screen where the user types a whole number of coins to buy, sees its cash price, and asks the
 * server for an order. initData reads two intent extras: the text to show and the cash price of
 * one coin. If either is missing, it shows a toast and closes. The text watcher turns the typed
 * count into a price using exchangeRate and switches the next button on or off. The click handler
 * checks the count and calls requestPurchase, which opens PayActivity with the value the server
 * returns. The activity registers on the application bus at start and unregisters in onDestroy,
 * and a DescriptorInfo event with rank 9000 closes it.
 */
package com.privomex.form.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ShopRequests;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.profile.DescriptorInfo;
import com.privomex.form.entity.BaseIntEntity;
import com.privomex.form.util.Logger;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.SettingManager;

/**
 * 钱包界面
 */

public class MyWalletPurchaseActivity extends BaseActivity {

    private static final String TAG = "MyWalletPurchaseActivity";

    private Button nextButton;
    private TextView titleText;

    private ProgressDialog progressDialog;
    private Toolbar toolBar;

    ShopRequests<BaseIntEntity> apiClient;

    private EditText amountInput;
    private TextView moneyText;
    private TextView goldText;
    /**
     * Coins per one yuan, so price = count / exchangeRate. The 10.00 default is replaced in
     * initData by 1 / buy_gold_cash.
     */
    double exchangeRate = 10.00;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_purchase);
        super.setSlidrCanBack();
        //注册
        MyApplication.getBus().register(this);
        //View
        findViews();
        toolBar.setContentInsetsAbsolute(0, 0);
        //事件
        setupListeners();

        String exchangeGoldStr = "";
        double exchangeRateGold = 0;
        // If reading the extras throws, both values fall back to empty and 0, which leads to the
        // error toast and finish below.
        try {
            if (getIntent() != null) {
                exchangeGoldStr = getIntent().getStringExtra("buy_gold_str");
                exchangeRateGold = getIntent().getDoubleExtra("buy_gold_cash", 0);
            }
        } catch ( Exception e) {
            exchangeGoldStr = "";
            exchangeRateGold = 0;
        }

        String gold = "金币";
        if (!TextUtils.isEmpty(SettingManager.getInstance().getGoldName())) {
            gold = SettingManager.getInstance().getGoldName();
        }

        this.titleText.setText("购买" + gold);

        // Both extras are needed. A zero cash price would make the division below produce
        // infinity.
        if (!StringUtils.isEmpty(exchangeGoldStr) && exchangeRateGold!= 0)
        {
            // Example: buy_gold_cash 0.1 gives exchangeRate 10, so typing 25 shows 25 / 10 =
            // 2.50元.
            this.exchangeRate = 1 / exchangeRateGold ;
            this.goldText.setText( exchangeGoldStr );

        }else{
            Toast.makeText(context, gold + "兑换比例错误，请稍后再试", Toast.LENGTH_SHORT).show();

            // This runs inside initData after the listeners are attached, so the screen closes
            // before the user can type.
            finish();
        }

    }

    private void findViews() {
        this.toolBar = (Toolbar) findViewById(R.id.tool_bar);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.nextButton = (Button) findViewById(R.id.btn_next);
        this.amountInput = (EditText) findViewById(R.id.et_num);
        this.moneyText = (TextView) findViewById(R.id.tv_money);
        this.goldText = (TextView) findViewById(R.id.tv_gold);

    }

    private void setupListeners() {
        this.amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A count too large for int makes parseInt throw. The button has already been
                // enabled at that point, but the click handler parses again and rejects the value.
                try {
                    if (TextUtils.isEmpty(amountInput.getText().toString())) {
                        moneyText.setText("0.00元");
                        nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_gray));
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_orange));
                        nextButton.setEnabled(true);
                        // The count is a whole number, so a decimal point cannot be parsed here.
                        int num = Integer.parseInt(amountInput.getText().toString());
                        double money = num / exchangeRate;
                        moneyText.setText(String.format("%.2f元", money));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "输入格式不正确", Toast.LENGTH_SHORT).show();
                }


            }
        });


        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored while AppUtils.isFastClick() returns true.
                if (AppUtils.isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    Toast.makeText(context, "请输入购买数量", Toast.LENGTH_SHORT).show();
                } else {

                    int amount = 0;
                    try {
                        amount = Integer.parseInt(amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "请输入正确的数量", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Zero is rejected here as well as negative counts, so only counts of 1 or
                    // more reach the server.
                    if (amount <= 0) {
                        Toast.makeText(context, "请输入正确的数量", Toast.LENGTH_SHORT).show();
                    } else {
                        requestPurchase(amount);
                    }
                }
            }
        });


    }

    /**
     * The client and the progress dialog are created on the first call and reused on later taps.
     * The dialog is dismissed on both the error path and the success path.
     */
    private void requestPurchase(int amount) {
        if (apiClient == null) {
            apiClient = new ShopRequests<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        apiClient.exchangeGold(amount, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseIntEntity) response);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                progressDialog.dismiss();
            }

            // super.onSuccess runs ResponseCallback's own onSuccess, not the override above. Only
            // ret 0 with a positive data value opens PayActivity, passing that value as
            // "pay_info". Any other ret only dismisses the dialog and shows no message.
            public void handleResponse(BaseIntEntity entity) {
                super.onSuccess(entity);
                progressDialog.dismiss();
                if (entity.getRet() == 0) {
                    if (entity.getData() > 0) {
                        Intent toPay = new Intent(context, PayActivity.class);
                        toPay.putExtra("pay_info", entity.getData());
                        startActivity(toPay);
                    } else {
                        Toast.makeText(context, "订单号不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * 接受 支付结果
     */
    public void onEvent(DescriptorInfo event) {
        Logger.d(TAG, "onEvent---PayResultEvent");
        // Only rank 9000 closes the screen. Any other rank is logged and ignored.
        if (event.getRank() == 9000) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册
        MyApplication.getBus().unregister(this);
    }


    /**
     * Takes a View so it can be used as a click handler, and simply closes the screen.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
