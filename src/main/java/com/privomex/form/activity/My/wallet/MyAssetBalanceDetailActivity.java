/*
 * Shows the detail of one balance record, whose id is read from the "asset_detail_id" intent
 * extra. The record is fetched through request while a loading view is shown. A non-zero ret or a
 * network error shows a failed view, and tapping it retries the fetch. On success the text views
 * are filled, and the rows for the transaction number, the payment number and the balance are
 * hidden when their values are empty.
 */
package com.privomex.form.activity.My.wallet;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.api.ShopRequests;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.wallet.MyAssetBalanceDetailEntity;

/**
 * 账户余额详情
 */

public class MyAssetBalanceDetailActivity extends BaseActivity {

    private Toolbar toolbar;
    private LinearLayout payNumberLayout;
    private LinearLayout balanceLayout;
    private LinearLayout transactionNumberLayout;
    private TextView amountTitleView;
    private TextView amountView;
    private TextView typeView;
    private TextView createTimeView;
    private TextView transactionNumberView;
    private TextView payNumberTitleView;
    private TextView payNumberView;
    private TextView balanceView;
    private TextView notesView;

    private ShopRequests<MyAssetBalanceDetailEntity> request;
    /**
     * Set from the intent extra; 0 means the extra was missing or held no usable id.
     */
    private int assetDetailId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_asset_balance_detail);
        setSlidrCanBack();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        if (getIntent() != null) {
            // getIntExtra returns 0 when the extra is absent, which the next check treats as an
            // invalid id.
            assetDetailId = getIntent().getIntExtra("asset_detail_id", 0);
        }
        if (assetDetailId == 0) {
            // The toast reports a bad bill id and the screen is closed.
            Toast.makeText(context, "账单id错误", Toast.LENGTH_SHORT).show();
            finish();
        }
        loadBalanceDetail();
    }

    @Override
    protected void initLayout() {

    }

    private void findViews() {

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        amountTitleView = (TextView) findViewById(R.id.tv_amount_title);
        amountView = (TextView) findViewById(R.id.tv_amount);
        typeView = (TextView) findViewById(R.id.tv_type);
        createTimeView = (TextView) findViewById(R.id.tv_create_time);
        transactionNumberView = (TextView) findViewById(R.id.tv_transaction_number);
        payNumberTitleView = (TextView) findViewById(R.id.tv_pay_number_title);
        payNumberView = (TextView) findViewById(R.id.tv_pay_number);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        notesView = (TextView) findViewById(R.id.tv_notes);
        payNumberLayout = (LinearLayout) findViewById(R.id.ll_pay_number);
        balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
        transactionNumberLayout = (LinearLayout) findViewById(R.id.ll_transaction_number);
    }

    private void loadBalanceDetail() {
        // Each call, including a retry from the failed view, shows the loading view again, and one
        // request object is reused across calls.
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (request == null) {
            request = new ShopRequests<MyAssetBalanceDetailEntity>();
        }
        request.fetchDetail(assetDetailId, new ResponseCallback<MyAssetBalanceDetailEntity>() {

            @Override
            public void onSuccess(MyAssetBalanceDetailEntity response) {
                super.onSuccess(response);
                // A non-zero ret is a server-side failure, and its code is handed to the failed
                // view.
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailedView(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBalanceDetail();
                            }
                        });
                    }
                } else {

                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }

                    if (response.getData() != null) {
                        // The record's type is used as the title above the amount, and type2 fills
                        // the separate type field.
                        amountTitleView.setText(response.getData().getType());
                        amountView.setText(response.getData().getAmount());
                        typeView.setText(response.getData().getType2());
                        createTimeView.setText(response.getData().getDate());
                        // An empty out_trade_no hides its whole row instead of showing a blank
                        // value.
                        if (TextUtils.isEmpty(response.getData().getOut_trade_no())) {
                            transactionNumberLayout.setVisibility(View.GONE);
                        } else {
                            transactionNumberView.setText(response.getData().getOut_trade_no());
                        }
                        // The payment row needs both the pay type, which is used as its title, and
                        // the trade number; if either is empty the row is hidden.
                        if (TextUtils.isEmpty(response.getData().getPay_type()) || TextUtils.isEmpty(response.getData().getTrade_no())) {
                            payNumberLayout.setVisibility(View.GONE);
                        } else {
                            payNumberTitleView.setText(response.getData().getPay_type());
                            payNumberView.setText(response.getData().getTrade_no());
                        }
                        // An empty account balance hides the balance row in the same way.
                        if (TextUtils.isEmpty(response.getData().getAccount_balance())) {
                            balanceLayout.setVisibility(View.GONE);
                        } else {
                            balanceView.setText(response.getData().getAccount_balance());
                        }
                        notesView.setText(response.getData().getNote());
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (loadingView != null) {
                    // Network errors use showFailed with the error code, while ret failures above
                    // use showFailedView(false, ret); both attach the same retry listener.
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadBalanceDetail();
                        }
                    });
                }

            }
        });
    }

    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
