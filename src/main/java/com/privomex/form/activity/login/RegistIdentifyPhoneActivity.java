/*
 * Runs the registration step where the user enters a phone number or email address, plus an
 * optional image code, and asks the server to send a verification code. initData binds the views
 * and reads the base settings to choose between the national layout (country picker and national
 * field) and the domestic one. It then wires text watchers that switch the next button's
 * clickability, sets labels for the verify type, and loads the image-check setting from the
 * server. A tap on next runs submitPhone, which validates the input and calls sendVerifyCode; that
 * sends the phone or email request and, on success, opens RegistFillCodeActivity. Country choices
 * and clear-input requests arrive as bus events handled by the two onEvent methods, which update
 * countryCode, the length filters and the image-code input.
 */
package com.privomex.form.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.api.UserApi2;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.http.url.UrlBuilder;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.event.ClearInputEvent;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.entity.login.CountryDetailEntity;
import com.privomex.form.entity.login.VerifyCodeEntiry;
import com.privomex.form.util.AccountTypeUtil;
import com.privomex.form.util.BusHelper;
import com.privomex.form.util.CameraLauncher;
import com.privomex.form.util.PhoneUtil;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.StringUtils;
import com.privomex.form.wedgit.Button.VariableStateButton;
import com.privomex.form.wedgit.ConfirmDialog3;
import com.privomex.form.wedgit.WarningView;

public class RegistIdentifyPhoneActivity extends BaseActivity {
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_UNIONID = "unionid";
    public static final String KEY_TYPE = "type";
    /**
     * Starts unclickable; the three text watchers switch its clickability, and taps reach onClick
     * and then submitPhone.
     */
    @BindView(R.id.next)
    VariableStateButton next;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.tv_country)
    TextView tv_country;
    /**
     * National-mode number field, read by submitPhone when openNational is 1; etPhone is read
     * otherwise.
     */
    @BindView(R.id.et_national_phone)
    EditText mPhoneEditText;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.rl_select_country)
    RelativeLayout rl_select_country;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.rl_cn_phone)
    RelativeLayout rl_cn_phone;
    @BindView(R.id.rl_national_phone)
    RelativeLayout rl_national_phone;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.v_national_divider)
    View v_national_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;
    @BindView(R.id.tv_country_code)
    TextView tv_country_code;
    /**
     * Shows the validation messages from submitPhone.
     */
    @BindView(R.id.warningview)
    WarningView mWarningView;
    /**
     * Country code without a leading '+', used as the default until a settings prefix or a country
     * event replaces countryCode.
     */
    public static final String CN_CODE = "86";
    /**
     * Copied from the base setting; 1 selects the national layout and input field, and it stays 0
     * when no base setting exists.
     */
    private int openNational;
    //0:手机，其他:邮箱
    private int verifyType = 0;
    //0:关闭，1:开启
    private int openImageCheck = 0;
    /**
     * user 相关
     */
    private UserApi2<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Two separate API objects: verifyCodeRequest loads the image-check config and sendCodeRequest
     * posts the code requests.
     */
    private UserApi2<SimpleReplyEntity> sendCodeRequest;
    /**
     * Trimmed input captured by submitPhone before validation.
     */
    private String phoneNumber;
    /**
     * Digits of the chosen prefix with '+' removed, passed to PhoneUtil.isValid; a prefix of
     * "+852" is stored as "852".
     */
    private String countryCode = CN_CODE;
    /**
     * Built once in setupViews and reused for every "already registered" reply.
     */
    private ConfirmDialog3 warningDialog;
    /**
     * Created on the first sendVerifyCode call and reused after that.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.activity_regist);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // The activity is added to both BusHelper and the application bus; onDestroy removes it
        // from both.
        BusHelper.getInstance().add(this);
        // The guard stops the application bus from registering the same activity twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // Must be read before setupVerifyTypeLabels, which branches on it.
        verifyType=AccountTypeUtil.getVerifyType();
        setupViews();
        setupListeners();
        // The call returns before the server replies, so openImageCheck stays 0 until then and the
        // watchers treat the image check as off.
        loadVerifyConfig();
        setupVerifyTypeLabels();
    }

    private void setupViews() {
        // Next stays unclickable until a watcher sees enough input.
        next.setClickable(false);
        verifyCodeRequest = new UserApi2<>();
        sendCodeRequest = new UserApi2<>();
        warningDialog=new ConfirmDialog3(context);
        // If the entity is null, neither branch runs: visibilities and length filters keep their
        // layout defaults and openNational stays 0.
        BaseSettingDataEntity entity=SettingManager.getInstance().getBaseSetting();
        if(entity!=null){
            openNational=entity.getOpen_national();
            if(openNational==1){
                rl_cn_phone.setVisibility(View.GONE);
                rl_select_country.setVisibility(View.VISIBLE);
                rl_national_phone.setVisibility(View.VISIBLE);
                tv_country.setText(entity.getDefault_national_country());
                tv_country_code.setText(entity.getDefault_national_prefix());
                if(!StringUtils.isEmpty(entity.getDefault_national_prefix())){
                    // Strips the plus sign; a default prefix of "+1" leaves countryCode as "1".
                    countryCode=entity.getDefault_national_prefix().replace("+","");
                }
                // Both phone fields get the same maximum length, which PhoneUtil derives from the
                // prefix.
                InputFilter[] filters={new InputFilter.LengthFilter(PhoneUtil.getMaxLength(entity.getDefault_national_prefix()))};
                etPhone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            }else{
                rl_cn_phone.setVisibility(View.VISIBLE);
                rl_select_country.setVisibility(View.GONE);
                rl_national_phone.setVisibility(View.GONE);
                // Domestic mode limits length using PhoneUtil's default prefix.
                InputFilter[] filters={new InputFilter.LengthFilter(PhoneUtil.getMaxLength(PhoneUtil.DEFAULT_PREFIX))};
                etPhone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            }
        }

    }

    private void setupListeners() {
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next becomes clickable when the trimmed number is non-empty and either the image
                // check is off or an image code has been typed.
                if (s.toString().trim().length() > 0) {
                    if (openImageCheck == 1) {
                        if (et_check.getText().toString().length() > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }

            }
        });
        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The image-code watcher accepts a non-empty code with either phone field filled;
                // with the image check off it makes next clickable even when both phone fields are
                // empty, and submitPhone still rejects an empty number.
                int length1 = s.toString().trim().length();
                int length2=mPhoneEditText.getText().toString().length();
                int length3=etPhone.getText().toString().length();
                if ((length1 > 0&&length2>0)||(length1>0&&length3>0)||openImageCheck==0)
                    next.setClickable(true);
                else
                    next.setClickable(false);
            }
        });
        // Focus only recolors the divider under the field: selected color on focus, unselected
        // when focus leaves.
        mPhoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    v_national_divider.setBackgroundColor(getResources()
                            .getColor(R.color.color_divider_selected));
                else
                    v_national_divider.setBackgroundColor(getResources()
                            .getColor(R.color.color_divider_unselected));
            }
        });
        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    v_check_divider.setBackgroundColor(getResources()
                            .getColor(R.color.color_divider_selected));
                else
                    v_check_divider.setBackgroundColor(getResources()
                            .getColor(R.color.color_divider_unselected));
            }
        });
        // Same rule as the national field's watcher, applied to the domestic field.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    if (openImageCheck == 1) {
                        if (et_check.getText().toString().length() > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }

            }
        });

    }


    /**
     * verifyType 0 gives phone labels and a phone keypad; any other value gives mail labels and an
     * email keyboard.
     */
    private void setupVerifyTypeLabels() {
        if (verifyType == 0) {
            tvTitle.setText(String.format("请输入你的%s", getString(R.string.verify_phone)));
            tvPhone.setText(getString(R.string.verify_phone));
            etPhone.setHint(String.format("请输入%s",getString(R.string.verify_phone)));
            next.setText(String.format("获取%s验证码", getString(R.string.sms)));
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tvTitle.setText(String.format("请输入你的%s", getString(R.string.verify_mail)));
            tvPhone.setText(getString(R.string.verify_mail));
            etPhone.setHint(String.format("请输入%s",getString(R.string.verify_mail)));
            next.setText(String.format("获取%s验证码", getString(R.string.verify_mail)));
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /**
     * Shows the loading view and fetches the image-check setting. On success, a value of 1 shows
     * the image-code row and loads its first image. On error the failed view offers a retry that
     * calls this method again.
     */
    private void loadVerifyConfig() {
        loadingView.showLoading(false);
        verifyCodeRequest.getSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                super.onSuccess(response);
                try {
                    // A null data object throws here and lands in the catch, which leaves
                    // openImageCheck unchanged and the row hidden or shown as before.
                    openImageCheck = response.getData().getOpen();
                    if (openImageCheck == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the image loads a new one.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageCode();
                            }
                        });
                        refreshImageCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.dismissLoadingView();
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
            public void onError(Request request, Exception e, int moduleId) {
                try {
                    // The null check lets a late error reply return without touching the loading
                    // view.
                    if (loadingView != null) {
                        loadingView.showFailed(moduleId);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyConfig();
                            }
                        });
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the image from the fixed image-code URL into imv_check; each call asks the loader
     * again.
     */
    private void refreshImageCode() {
        ImageLoader.getInstance().display(imv_check, UrlBuilder.build(ApiUrls2.URL_IMAGE_CODE));
    }

    private void goToLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        // Passes check_login as false to the login screen.
        intent.putExtra("check_login", false);
        startActivity(intent);
    }

    /**
     * phone already includes any country prefix, as built by submitPhone. The image code is read
     * when the request is built, and the progress dialog shows in onBefore and closes in onAfter.
     */
    private void sendVerifyCode(final String phone) {
        String imageCode = et_check.getText().toString();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.sending));
        }
        // verifyType picks the phone or email endpoint; both callbacks handle the reply in the
        // same way.
        if (verifyType == 0)
            sendCodeRequest.sendPhoneCode(0, phone, imageCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    try {
                        final int ret = response.getRet();
                        // ret 0 opens the code-entry screen, passing the value sent as
                        // regist_phone, for example "+44 7700900000".
                        if (ret == 0) {

                            Intent intent = new Intent(RegistIdentifyPhoneActivity.this, RegistFillCodeActivity.class);
                            intent.putExtra("regist_phone", phone);
                            startActivity(intent);
                        } else {
                            String msg = "" + response.getText();
                            // ret 705 opens a dialog. Cancel loads a new image code, clears the
                            // national field and the image code, and dismisses. Confirm opens
                            // login and finishes this screen. A blank server text is replaced by a
                            // built-in message.
                            if (ret == 705) {
                                if (StringUtils.isEmpty(msg)) {
                                    msg = "该手机已被注册";
                                }
                                warningDialog.showInfo(msg, "前去登录", "取消");
                                refusalShown();
                                warningDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refreshImageCode();
                                        mPhoneEditText.setText("");
                                        et_check.setText("");
                                        warningDialog.dismiss();
                                    }
                                });
                                warningDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goToLogin();
                                        finish();
                                        warningDialog.dismiss();
                                    }
                                });
                            } else {
                                refreshImageCode();
                                et_check.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
        else
            sendCodeRequest.sendEmailCode(0, phone, imageCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    try {
                        final int ret = response.getRet();
                        if (ret == 0) {

                            Intent intent = new Intent(RegistIdentifyPhoneActivity.this, RegistFillCodeActivity.class);
                            intent.putExtra("regist_phone", phone);
                            startActivity(intent);
                        } else {
                            String msg = "" + response.getText();
                            if (ret == 705) {
                                if (StringUtils.isEmpty(msg)) {
                                    msg = "该手机已被注册";
                                }
                                warningDialog.showInfo(msg, "前去登录", "取消");
                                refusalShown();
                                warningDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refreshImageCode();
                                        mPhoneEditText.setText("");
                                        et_check.setText("");
                                        warningDialog.dismiss();
                                    }
                                });
                                warningDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goToLogin();
                                        finish();
                                        warningDialog.dismiss();
                                    }
                                });
                            } else {
                                refreshImageCode();
                                et_check.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
    }

    /**
     * openNational picks which field to read. The checks run in order (empty, then invalid, then
     * missing image code), and each shows a warning and returns before any request is sent.
     */
    private void submitPhone() {
        if (openNational == 1) {
            phoneNumber = mPhoneEditText.getText().toString().trim();
        } else {
            phoneNumber = etPhone.getText().toString().trim();
        }
        if (StringUtils.isEmpty(phoneNumber)) {
            mWarningView.showWarning(getResources().getString(R.string.input_phone));
            return;
        }
        // This check runs for both verify types against countryCode; only the warning text depends
        // on verifyType.
        if (!PhoneUtil.isValid(countryCode,phoneNumber)) {
            if(verifyType==0) {
                mWarningView.showWarning(getString(R.string.mobile_num_no_full));
            }else{
                mWarningView.showWarning(getString(R.string.mail_num_no_full));
            }
            return;
        }
        if (openImageCheck == 1) {
            if (StringUtils.isEmpty(et_check.getText().toString())) {
                mWarningView.showWarning(getResources().getString(R.string.input_image_code));
                return;
            }
        }
        // With a country code label such as "+44" and number "7700900000", this sends "+44
        // 7700900000"; an empty label sends the bare number.
        sendVerifyCode(StringUtils.isEmpty(tv_country_code.getText().toString()) ?
                phoneNumber : tv_country_code.getText().toString() + " " + phoneNumber);
    }

    @Override
    protected void initLayout() {

    }


    /**
     * Handles the five views the binding wires to this method.
     */
    @OnClick({R.id.rl_finish, R.id.next, R.id.rl_select_country, R.id.tv_service, R.id.tv_privacy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.next:
                submitPhone();
                break;
            case R.id.rl_select_country:
                // The chosen country comes back as a CountryDetailEntity bus event, not as an
                // activity result.
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.tv_privacy:
                CameraLauncher.openPrivacy(context);
                break;
            case R.id.tv_service:
                CameraLauncher.openService(context);
                break;
        }
    }

    /**
     * Updates the country label, prefix text and length filters. countryCode changes only for a
     * non-empty prefix, so an empty one keeps the previous code for validation.
     */
    public void onEvent(CountryDetailEntity countryDetailEntity) {
        if (countryDetailEntity != null) {
            tv_country.setText(countryDetailEntity.getCountry());
            String code = countryDetailEntity.getMobile_prefix();
            tv_country_code.setText(code);
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtil.getMaxLength(code))};
            etPhone.setFilters(filters);
            mPhoneEditText.setFilters(filters);
            if (!StringUtils.isEmpty(code)) {
                countryCode = code.replace("+", "");
            }
        }
    }

    /**
     * Leaves both buses so no events are delivered after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHelper.getInstance().remove(this);
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adds the activity to BusHelper on every resume, as well as once in initData.
        BusHelper.getInstance().add(this);
    }

    /**
     * Loads a new image code and clears the typed code; the phone fields are left as they are.
     */
    public void onEvent(ClearInputEvent clearInputEvent) {

        refreshImageCode();
        et_check.setText("");
    }
}
