/*
 * Screen where the user types a recharge amount in yuan, checks it against a minimum from
 * SettingManager, and asks the server for an order. The text watcher only switches the next button
 * on or off. The click handler parses and checks the amount, then calls requestRecharge, which
 * opens PayActivity with the value the server returns. The activity registers on the application
 * bus at start and unregisters in onDestroy, and a DescriptorInfo event with rank 9000 closes it.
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
import com.privomex.form.util.SettingManager;

/**
 * 钱包界面
 */

public class MyWalletRechargeActivity extends BaseActivity {

    private static final String TAG = "MyWalletRechargeActivity";

    private Button nextButton;
    private TextView minChargeText;
    /**
     * Read once in initData. It is 0 when there is no base setting, and then any positive amount
     * passes the check.
     */
    private float minCharge;

    private ProgressDialog progressDialog;
    private Toolbar toolBar;
    private ShopRequests<BaseIntEntity> apiClient;

    private EditText amountInput;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_recharge);
        super.setSlidrCanBack();
        //注册
        MyApplication.getBus().register(this);
        //View
        findViews();
        toolBar.setContentInsetsAbsolute(0, 0);
        //事件
        setupListeners();

        // getMinCharge is only called when a base setting exists; otherwise the minimum is 0.
        if (SettingManager.getInstance().getBaseSetting() != null) {
            minCharge = SettingManager.getInstance().getMinCharge();
        } else {
            minCharge = 0;
        }

        // Shows the minimum with two decimals, for example 10 as 10.00.
        minChargeText.setText(String.format("提示：单次充值不得低于%.2f元",minCharge));

    }

    private void findViews() {
        this.toolBar = (Toolbar) findViewById(R.id.tool_bar);
        this.amountInput = (EditText) findViewById(R.id.et_recharge);
        this.nextButton = (Button) findViewById(R.id.btn_next);
        this.minChargeText = (TextView) findViewById(R.id.tv_pay_charge_min);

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
                // Only emptiness is checked here. Parsing and range checks happen in the click
                // handler.
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_gray));
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_orange));
                    nextButton.setEnabled(true);
                }
            }
        });

        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    Toast.makeText(context, "请输入充值金额", Toast.LENGTH_SHORT).show();
                } else {
                    float amount = 0;
                    try {
                        // Accepts decimal amounts such as 12.5. Text that is not a number shows
                        // the toast and stops.
                        amount = Float.parseFloat(amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The positive check comes before the minimum check. Example with minCharge
                    // 10: 0 gets the first toast, 5 gets the second, and 10 goes to
                    // requestRecharge.
                    if (amount <= 0) {
                        Toast.makeText(context, "提示：单次充值不得低于0元", Toast.LENGTH_SHORT).show();
                    } else {
                        if (amount < minCharge) {
                            // Joining the float into the string prints it in Java's default form,
                            // for example 10.0, unlike the two-decimal hint.
                            Toast.makeText(context, "提示：单次充值不得低于" + minCharge + "元", Toast.LENGTH_SHORT).show();

                        } else {
                            requestRecharge(amount);
                        }
                    }
                }
            }
        });
    }

    /**
     * The client and the progress dialog are created on the first call and reused later. The
     * dialog is dismissed on both the error path and the success path.
     */
    private void requestRecharge(float amount) {
        if (apiClient == null) {
            apiClient = new ShopRequests<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        apiClient.recharge(amount, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseIntEntity) response);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                progressDialog.dismiss();
            }

            // super.onSuccess runs ResponseCallback's base method. Only ret 0 with a positive data
            // value opens PayActivity, passing that value as "pay_info". Any other ret only
            // dismisses the dialog.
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
        // Rank 9000 closes the screen. Any other rank is only logged.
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
     * Takes a View so it can be used as a click handler, and only closes the screen.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
