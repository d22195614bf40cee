/*
 * Bottom-anchored dialog that loads a list of gifts from a reward API into a paged view, lets the
 * user choose a quantity with add and reduce controls (tap for one step, hold to repeat) and
 * submits a reward request for the selected gift. The selected gift and the count live in the
 * GiftManager singleton: this dialog registers listeners on it in initListener, reads from it when
 * giving, and clears it on dismiss. It must be opened through showDialog or showDialogWithSource
 * so that giftSource is set before the give button is pressed. After a successful paid send, or a
 * DescriptorInfo with rank 9000, it shows the gift through GiftDisplayManager, posts a GiftRecord
 * on the application bus and removes itself. Closing without a send posts a record with gift id 0
 * when a source page is known.
 */
package com.privomex.form.wedgit.dialog.gift;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.My.wallet.MyWalletDetailActivity;
import com.privomex.form.activity.My.wallet.PayActivity;
import com.privomex.form.activity.WebviewActivity;
import com.privomex.form.api.RewardApi;
import com.privomex.form.base.BaseDialogFragment;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.gift.GiftDialogApiEntity;
import com.privomex.form.entity.gift.GiftDialogEntity;
import com.privomex.form.entity.gift.GiftDisplayEntity;
import com.privomex.form.entity.gift.GiftSendApiEntity;
import com.privomex.form.entity.gift.GiftSourceEntity;
import com.privomex.form.gift.GiftRecord;
import com.privomex.form.profile.DescriptorInfo;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.CircleIndicator;
import com.privomex.form.wedgit.ConfirmDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GiftDialog extends BaseDialogFragment {
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.tv_rest)
    TextView tvRest;
    @BindView(R.id.rl_reduce)
    RelativeLayout rlReduce;
    @BindView(R.id.imv_reduce)
    ImageView imvReduce;
    @BindView(R.id.tv_gift_num)
    TextView tvGiftNum;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.imv_add)
    ImageView imvAdd;
    @BindView(R.id.btn_give)
    Button btnGive;

    //加减礼物长按处理
    private Handler pressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the view id of the pressed container, so R.id.rl_add steps the
            // count up and R.id.rl_reduce steps it down; any other id is ignored. Because the
            // Handler is built without a Looper argument, it runs on the thread that creates this
            // fragment, even though the repeat executor sends messages from its own thread.
            switch (msg.what) {
                case R.id.rl_add:
                    GiftManager.getInstance().addCount();
                    break;
                case R.id.rl_reduce:
                    GiftManager.getInstance().reduceCount();
                    break;
            }
        }
    };

    private Context context;
    /**
     * Set only by showDialog; the give click reads its type, target id, receiver uid and fid, so a
     * click before showDialog would fail on null.
     */
    private GiftSourceEntity giftSource;
    /**
     * Created once in initView and reused by every retry of loadGifts.
     */
    private RewardApi<GiftDialogApiEntity> giftDialogRequest;
    private RewardApi<GiftSendApiEntity> giftSendRequest;
    private ProgressDialog sendingDialog;
    //来源模块
    private String sourceModule;
    //来源页面
    private String sourcePage;
    //是否发送了礼物
    private boolean giftSent = false;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_gift_dialog;
    }

    @Override
    protected void initView() {
        context = getContext();
        MyApplication.getBus().register(this);
        // Keeps every gift page alive once created, so pages are not rebuilt when the user swipes
        // back and forth.
        viewpager.setOffscreenPageLimit(Integer.MAX_VALUE);
        sendingDialog = new ProgressDialog(context);
        sendingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        sendingDialog.setMessage("赠送中...");
        // Created lazily so that a second initView on the same instance keeps the existing request
        // object.
        if (giftDialogRequest == null) {
            giftDialogRequest = new RewardApi<>();
        }
        //根据容器的大小，设置load view的高度
        llRoot.post(new Runnable() {
            @Override
            public void run() {
                // Runs after llRoot has been laid out, so getHeight() returns the real height; the
                // loading view is stretched to that height and the first loadGifts starts only
                // then. The cast requires the loading view's parent to be a FrameLayout.
                ViewGroup.LayoutParams params = getLoadingView().getLayoutParams();
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) params);
                layoutParams.height = llRoot.getHeight();
                // 7 dp is converted to pixels for the current screen density before being used as
                // the top margin.
                layoutParams.topMargin = AppUtils.dp2px(context, 7);
                getLoadingView().setLayoutParams(((FrameLayout.LayoutParams) params));
                loadGifts();
            }
        });

        // Both the failed state and the empty state retry by running the same loadGifts request
        // again.
        getLoadingView().setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGifts();
            }
        });
        getLoadingView().setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGifts();
            }
        });

    }

    /**
     * Shows the loading state and then requests the gift list; the outcomes are: ret 0 with gifts
     * fills the pager; ret 0 with an empty list shows the empty message; any other ret goes to
     * showFailed(ret); a transport error goes to showFailed(errorCode).
     */
    private void loadGifts() {
        getLoadingView().showLoading(false);
        giftDialogRequest.loadRewards(new ResponseCallback<GiftDialogApiEntity>() {
            @Override
            public void onSuccess(final GiftDialogApiEntity entity) {
                super.onSuccess(entity);
                // A null view means the dialog was destroyed before the response arrived, so no
                // bound view may be touched.
                if (getView() == null) {
                    return;
                }
                if (entity.getRet() == 0) {
                    if (entity.getData().getGifts().size() > 0) {
                        //给礼物pager adapter设置数据
                        GiftPagerAdapter adapter = new GiftPagerAdapter(context, entity.getData().getGifts());
                        viewpager.setAdapter(adapter);
                        circleIndicator.setViewPager(viewpager);
                        // With one page or fewer the indicator turns INVISIBLE and keeps its
                        // space; e.g. adapter count 1 hides it, count 3 shows it.
                        if (adapter.getCount() <= 1) {
                            circleIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            circleIndicator.setVisibility(View.VISIBLE);
                        }
                        // Selecting the first gift is posted so it runs after the pager has taken
                        // the new adapter; the selection is stored in GiftManager, which is the
                        // same object the give button reads from.
                        viewpager.post(new Runnable() {
                            @Override
                            public void run() {
                                if (entity.getData().getGifts().size() > 0) {
                                    GiftManager.getInstance().selectGift(entity.getData().getGifts().get(0));
                                }
                            }
                        });
                        // The balance text is shown exactly as the server returns it in getGold().
                        tvRest.setText(entity.getData().getGold());
                        getLoadingView().dismissLoadingView();
                    } else {
                        getLoadingView().showEmpty(false, "没有可选择的礼物哦");
                    }

                } else {
                    getLoadingView().showFailed(entity.getRet());
                }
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
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                getLoadingView().showFailed(errorCode);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        //添加长按效果
        rlReduce.setOnTouchListener(new RepeatTouchListener());
        // Each container gets its own RepeatTouchListener, so their press times are kept apart,
        // but both share the single repeatExecutor field.
        rlAdd.setOnTouchListener(new RepeatTouchListener());
        //注册数目改变监听
        GiftManager.getInstance().setOnCountChangeListener(new GiftManager.OnCountChangeListener() {
            @Override
            public void onCountChanged(int rest) {
                // rest is the current count. At 1 or below the reduce icon turns grey and
                // disabled, and above 1 it returns to normal; e.g. rest 2 enables it, and rest 1
                // disables it.
                if (rest <= 1) {
                    imvReduce.setEnabled(false);
                    imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
                } else {
                    imvReduce.setEnabled(true);
                    imvReduce.setImageResource(R.mipmap.icon_gift_reduce);
                }
                // Concatenating with "" turns the int into a String; setText(int) would treat the
                // number as a string resource id.
                tvGiftNum.setText("" + rest);
            }

            @Override
            public void onReachMin() {
                imvReduce.setEnabled(false);
            }
        });
        //注册数目limit监听
        GiftManager.getInstance().setOnGiftSelectListener(0, new GiftManager.OnGiftSelectListener() {
            @Override
            public void onGiftSelected(GiftDialogEntity gift) {
                // A new selection resets the controls: reduce is grey and disabled, while add and
                // give are enabled. When nothing is selected, all three are greyed and disabled.
                imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
                imvAdd.setImageResource(R.mipmap.icon_gift_add);
                btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift);
                imvReduce.setEnabled(false);
                imvAdd.setEnabled(true);
                btnGive.setEnabled(true);
            }

            @Override
            public void onNoGiftSelected() {
                imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
                imvAdd.setImageResource(R.mipmap.icon_gift_add_grey);
                btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift_grey);
                imvReduce.setEnabled(false);
                imvAdd.setEnabled(false);
                btnGive.setEnabled(false);
            }
        });
        btnGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftSendRequest == null) {
                    giftSendRequest = new RewardApi<>();
                }
                // The selection and the count are read from the singleton at click time, so the
                // values sent are those current when the button is pressed.
                final GiftManager giftManager = GiftManager.getInstance();
                final GiftDialogEntity gift = giftManager.getSelectedGift();
                // Arguments are gift id, count, and then the source's type, target id, receiver
                // uid and fid, in that order.
                giftSendRequest.submitReward(
                        gift.getGid(),
                        giftManager.getCount(),
                        giftSource.getType(),
                        giftSource.getTargetId(),
                        giftSource.getToUid(),
                        giftSource.getFid(),
                        new ResponseCallback<GiftSendApiEntity>() {
                            @Override
                            public void onSuccess(final GiftSendApiEntity entity) {
                                super.onSuccess(entity);
                                // With ret 0, is_pay 1 counts as sent and shows the gift, and any
                                // other is_pay value opens PayActivity with the order id. When ret
                                // is 815 the insufficient-gold dialog is shown. Every other ret
                                // produces no UI here.
                                if (entity.getRet() == 0) {
                                    if (entity.getData().getIs_pay() == 1) {
                                        //创建出礼物展示页面的实体类
                                        GiftDisplayEntity display = new GiftDisplayEntity();
                                        display.setAvatar(UserManager.getInstance().getAvatar());
                                        display.setGiftName(gift.getName());
                                        display.setUserName(UserManager.getInstance().getUserName());
                                        display.setGiftCover(gift.getCover());
                                        display.setGiftCount(giftManager.getCount());
                                        GiftDisplayManager.getInstance().showGift(display, getFragmentManager());
                                        // giftSent is set before dismiss(), so onDismiss, whenever
                                        // it runs, skips the not-sent record.
                                        giftSent = true;
                                        dismiss();
                                        GiftRecord record = new GiftRecord();
                                        record.setSourceModule(sourceModule);
                                        // Gift id 1 marks a record for a completed send; onDismiss
                                        // posts gift id 0 for a dialog closed without sending.
                                        record.setGiftId(1);
                                        record.setOrderId(entity.getData().getOrder_id());
                                        record.setDisplay(display);
                                        record.setSource(giftSource);
                                        record.setMessage(sourcePage);
                                        MyApplication.getBus().post(record);
                                        //赠送完毕
                                    } else {
                                        //跳转到支付页面
                                        Intent intent = new Intent(context, PayActivity.class);
                                        // The order id is passed under the key "pay_info", so
                                        // PayActivity reads it with that key.
                                        intent.putExtra("pay_info", entity.getData().getOrder_id());
                                        startActivity(intent);
                                    }

                                } else if (entity.getRet() == 815) {
                                    refusalShown();
                                    showInsufficientGoldDialog();
                                }
                            }

                            @Override
                            public void onBefore(Request request) {
                                // The button is disabled and relabelled before the request goes
                                // out, which blocks repeat submits while it is in flight; onAfter
                                // enables it again whatever the outcome.
                                btnGive.setEnabled(false);
                                btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift_grey);
                                btnGive.setText("赠送中");
                                super.onBefore(request);
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                btnGive.setEnabled(true);
                                btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift);
                                btnGive.setText("赠送");
                            }

                            @Override
                            public void onError(Request request, Exception e, int errorCode) {
                                super.onError(request, e, errorCode);
                            }
                        });
            }
        });
    }

    @Override
    protected void initDialog(Dialog dialog) {
        // The window takes the full screen width, wraps its content height and sits at the bottom.
        // Clearing the dim and blur flags leaves the content behind it visible.
        dialog.getWindow().setLayout(AppUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setWindowAnimations(R.style.anim_bottom_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * The fragment is added under its simple class name only when it is not already added, so
     * calling this again just replaces giftSource. commitAllowingStateLoss does not throw after
     * the host has saved its state, but such an add is not restored with that state.
     */
    public void showDialog(FragmentManager fragmentManager, GiftSourceEntity source) {
        giftSource = source;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!isAdded()) {
            transaction.add(this, this.getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
    }

    //含有模块来源的展示
    public void showDialogWithSource(FragmentManager fragmentManager, GiftSourceEntity source, String page, String module) {
        // The page and module are assigned after the transaction has been committed; commit is
        // asynchronous, so they are set before the fragment's lifecycle callbacks read them.
        showDialog(fragmentManager, source);
        sourcePage = page;
        sourceModule = module;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //如果没有发送礼物，发出未打赏的事件
        if (!giftSent && !StringUtils.isEmpty(sourcePage)) {
            GiftRecord record = new GiftRecord();
            record.setGiftId(0);
            record.setMessage(sourcePage);
            record.setSourceModule(sourceModule);
            MyApplication.getBus().post(record);
        }
        GiftManager.getInstance().clear();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When open_buy_gold is 1 there are three buttons (earn, buy, cancel), where the second opens
     * the wallet and the third closes. Otherwise there are two (earn, cancel), where the second
     * closes. The first button always opens gold_url in WebviewActivity.
     */
    public void showInsufficientGoldDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        //如果可以购买
        if (SettingManager.getInstance().getSetting().getOpen_buy_gold() == 1) {
            confirmDialog.showInfo("", "您的" + SettingManager.getInstance().getGoldName() + "不足，可以通过以下方式获取哦~", "赚" + SettingManager.getInstance().getGoldName(), "去购买", "算了");
            //去购买
            confirmDialog.setSecondButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, MyWalletDetailActivity.class));
                    confirmDialog.dismiss();
                }
            });

            //取消
            confirmDialog.setThirdButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        } else {
            confirmDialog.showInfo("", "您的" + SettingManager.getInstance().getGoldName() + "不足，可以通过以下方式获取哦~", "赚" + SettingManager.getInstance().getGoldName(), "算了");
            //取消
            confirmDialog.setSecondButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        }

        //赚取金币
        confirmDialog.setFirstButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mUrl = SettingManager.getInstance().getSetting().getGold_url();
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", mUrl);
                startActivity(intent);
                confirmDialog.dismiss();
            }
        });
    }


    /**
     * Creates a single-thread scheduler if none exists. It first fires after 1000 ms and then
     * again 100 ms after each run ends, each time sending viewId to pressHandler. E.g. a 1.5 s
     * hold fires at about 1000, 1100, 1200, 1300, 1400 and 1500 ms, which is roughly six steps.
     */
    private void startRepeat(final int viewId) {
        if (repeatExecutor == null) {
            //创建延时线程
            repeatExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        //延时1S，开始每隔0.1s执行一次。
        repeatExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = viewId;
                pressHandler.sendMessage(msg);
            }
        }, 1000, 100, TimeUnit.MILLISECONDS);

    }

    /**
     * shutdownNow cancels the pending repeat task. The field is nulled because a shut-down
     * executor accepts no new tasks, so the next press must create a fresh one.
     */
    private void stopRepeat() {
        if (repeatExecutor != null) {
            repeatExecutor.shutdownNow();
            repeatExecutor = null;
        }
    }

    private ScheduledExecutorService repeatExecutor;

    /**
     * 设置长按触摸的 touchlistener 监听
     */
    private class RepeatTouchListener implements View.OnTouchListener {
        /**
         * Time of the last ACTION_DOWN in milliseconds; the release compares against it to tell a
         * tap from a hold.
         */
        private long pressTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    startRepeat(v.getId());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    long lTime = System.currentTimeMillis() - pressTime;
                    // A release within 1000 ms means the repeat has not fired yet, so one message
                    // is sent by hand to give a single step. After a longer hold the repeats have
                    // already changed the count, and stopping them is enough.
                    if (lTime <= 1000) {
                        stopRepeat();
                        Message msg = new Message();
                        msg.what = v.getId();
                        pressHandler.sendMessage(msg);
                    } else {
                        stopRepeat();
                    }
                    pressTime = 0;
                    break;
            }
            // Returning true consumes every event, so the view keeps receiving the UP or CANCEL
            // that stops the repeat.
            return true;
        }
    }

    @Override
    public void dismiss() {
        // Removes the fragment with its own transaction instead of the base dismiss. It does
        // nothing when there is no fragment manager or the fragment is not added.
        if (getFragmentManager() != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (isAdded()) {
                transaction.remove(this);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    //收到结果码为 9000 的通知时，展示礼物并关闭对话框
    public void onEvent(DescriptorInfo chatMsg) {
        // A DescriptorInfo with rank 9000 is handled like a paid send. It builds the same display
        // from the current selection and count, takes the order id from getVersion(), posts the
        // record first, then shows the gift and removes the dialog. giftSent keeps onDismiss from
        // posting a second, not-sent record.
        if (chatMsg.getRank() == 9000) {

            //创建出礼物展示页面的实体类
            final GiftManager giftManager = GiftManager.getInstance();
            final GiftDialogEntity gift = giftManager.getSelectedGift();

            final GiftDisplayEntity display = new GiftDisplayEntity();
            display.setAvatar(UserManager.getInstance().getAvatar());
            display.setGiftName(gift.getName());
            display.setUserName(UserManager.getInstance().getUserName());
            display.setGiftCover(gift.getCover());
            display.setGiftCount(giftManager.getCount());

            final GiftRecord record = new GiftRecord();
            record.setGiftId(1);
            record.setOrderId(chatMsg.getVersion());
            record.setDisplay(display);
            record.setMessage(sourcePage);
            record.setSource(giftSource);
            record.setSourceModule(sourceModule);
            MyApplication.getBus().post(record);
            giftSent = true;
            GiftDisplayManager.getInstance().showGift(display, getFragmentManager());
            dismiss();


        }
    }


}
