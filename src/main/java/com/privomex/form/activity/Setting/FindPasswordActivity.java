/*
 * Resets a forgotten password in three stages. On start it asks the server whether a picture
 * captcha is needed, and either loads the captcha image or hides its row. The code button requests
 * an SMS code, sending the typed captcha when one is required, and starts a 90-second countdown
 * when the request succeeds. The next button checks the inputs, submits the reset, logs the local
 * user out and sends them to the main tab to sign in again. The SMS and reset calls share the
 * lazily created resetPasswordRequest and progressDialog, and countDownTimer being non-null keeps
 * the code button locked.
 */
package com.privomex.form.activity.Setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;
import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.UserApi2;
import com.privomex.form.api.ShopRequests;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.http.url.UrlBuilder;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.base.ImageLoadUtil;
import com.privomex.form.dao.helper.UserDbManager;
import com.privomex.form.event.LoginStateEvent;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.login.VerifyCodeEntiry;
import com.privomex.form.js.system.SystemCookieUtil;
import com.privomex.form.util.InputCheckUtil;
import com.privomex.form.util.UserDataManager;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.AccountTypeUtil;
import com.privomex.form.wedgit.ConfirmDialog2;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

	private Toolbar toolbar;
	private LinearLayout picCodeLayout;
	private LinearLayout changePicLayout;
	private EditText picCodeEdit;
	private EditText verifyCodeEdit;
	private EditText newPasswordEdit;
	private EditText passwordAgainEdit;
	private ImageView picCodeImage;
	private Button codeButton;
	private Button nextButton;

	/**
	 * Non-null only while a countdown runs. setCodeButtonState returns early while it is set, and
	 * onFinish clears it before re-enabling the button.
	 */
	private CountDownTimer countDownTimer;
	private UserApi2<VerifyCodeEntiry> verifyCodeRequest;
	private ShopRequests<BaseResultEntity> resetPasswordRequest;
	private ProgressDialog progressDialog;
	/**
	 * Stays 0 until the settings response sets it, so a tap on the code button before then
	 * requests an SMS with an empty captcha.
	 */
	private int picCodeOpen = 0;  //1 打开


	@Override
	protected void initLayout() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_password);
		setSlidrCanBack();
		// Views must be found before listeners are attached and before loadVerifyCode, whose
		// callback writes to picCodeLayout and picCodeImage.
		findViews();
		// Removes the toolbar's default content insets so the custom layout inside it reaches both
		// edges.
		toolbar.setContentInsetsAbsolute(0, 0);
		setupListeners();
		loadVerifyCode();
	}

	private void findViews(){
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		picCodeLayout = (LinearLayout) findViewById(R.id.ll_pic_code);
		changePicLayout = (LinearLayout) findViewById(R.id.ll_change_pic);
		picCodeEdit = (EditText) findViewById(R.id.et_pic_code);
		verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
		newPasswordEdit = (EditText) findViewById(R.id.et_password_new);
		passwordAgainEdit = (EditText) findViewById(R.id.et_password_again);
		picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
		nextButton = (Button) findViewById(R.id.btn_next);
		codeButton = (Button) findViewById(R.id.btn_code);
	}

	private void setupListeners(){
		nextButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		changePicLayout.setOnClickListener(this);
		// All four fields share one watcher, so every edit re-runs updateNextButtonState. The
		// captcha text does not affect the outcome, because that method ignores it.
		picCodeEdit.addTextChangedListener(inputWatcher);
		verifyCodeEdit.addTextChangedListener(inputWatcher);
		newPasswordEdit.addTextChangedListener(inputWatcher);
		passwordAgainEdit.addTextChangedListener(inputWatcher);
		// Touching the toolbar hides the soft keyboard, and the touch still passes on to the
		// toolbar.
		toolbar.setOnTouchListener(hideKeyboardListener);
	}

	/**
	 * Fetches the captcha setting behind the loading view. Both failure paths set a retry click
	 * listener that calls this method again, and the request object is created once and reused
	 * across retries.
	 */
	private void loadVerifyCode(){
		if(loadingView != null) {
			loadingView.showLoading();
		}
		if(verifyCodeRequest == null){
			verifyCodeRequest = new UserApi2<>();
		}
		verifyCodeRequest.getSettings(new ResponseCallback() {
			@Override
			public void onSuccess(Object responseValue) {
				handleVerifyResult((VerifyCodeEntiry) responseValue);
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
			public void onError(Request request, Exception e, int errCode) {
				// Failures inside the loading view are caught and printed so that an error
				// callback cannot crash the screen.
				try {
					if (loadingView != null) {
						loadingView.showError(errCode);
						loadingView.setOnFailedClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadVerifyCode();
							}
						});
					}
				}catch (Exception e1){
					e1.printStackTrace();
				}
			}

			public void handleVerifyResult(VerifyCodeEntiry data) {
				super.onSuccess(data);
				// A non-zero ret shows the failed page with a retry action. Only ret 0 dismisses
				// the loading view and reads the open flag.
				if(data.getRet() != 0){
					if(loadingView != null){
						loadingView.showFailed(false,data.getRet());
						loadingView.setOnFailedClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadVerifyCode();
							}
						});
					}
				}else{
					if(loadingView != null) {
						loadingView.dismissLoading();
					}
					// When the response carries no data, picCodeOpen keeps its previous value and
					// the captcha row is left unchanged.
					if(data.getData() != null){
						picCodeOpen = data.getData().getOpen();
						if(picCodeOpen == 1){
							loadPicCode();
						}else{
							picCodeLayout.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	private void loadPicCode(){
		// Loads the image from the same fixed captcha URL each time. It runs on first load, on a
		// change-picture tap and after each successful SMS request.
		ImageLoadUtil.getInstance().loadImage(picCodeImage, UrlBuilder.buildUrl(ApiUrls2.PIC_VERIFY_CODE));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The checks run in order: SMS code present, both passwords present, passwords equal,
			// then InputCheckUtil's rule. The first check that fails shows its toast and stops.
			// The captcha is passed along unchecked and may be empty.
			case R.id.btn_next: {
				String picCode = picCodeEdit.getText().toString();
				String verifyCode = verifyCodeEdit.getText().toString();
				if(TextUtils.isEmpty(verifyCode)){
					Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				String newPassword = newPasswordEdit.getText().toString();
				if(TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(passwordAgainEdit.getText().toString())){
					Toast.makeText(context, "请填写密码", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!newPassword.equals(passwordAgainEdit.getText().toString())){
					Toast.makeText(context, "输入密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!InputCheckUtil.isPasswordValid(newPassword)){
					Toast.makeText(context, "密码输入在6位到16位之间", Toast.LENGTH_SHORT).show();
					return;
				}
				submitNewPassword(picCode,verifyCode,newPassword);
			}

			break;
			case R.id.btn_code:
				// Only the value 0 skips the captcha. Any other value requires captcha text before
				// the SMS request is sent.
				if(picCodeOpen == 0){
					requestVerifyCode("");
				}else{
					String picCode = picCodeEdit.getText().toString();
					if(TextUtils.isEmpty(picCode)){
						Toast.makeText(context,"请先填写图形验证码",Toast.LENGTH_SHORT).show();
						return;
					}
					requestVerifyCode(picCode);
				}
				break;
			case R.id.ll_change_pic:
				loadPicCode();
				// The typed captcha is cleared because it belonged to the previous image.
				picCodeEdit.setText("");
				break;
		}
	}

	/**
	 * Reuses the shared request and dialog. A network error only dismisses the dialog, and a
	 * non-zero ret also ends with just the dismissal.
	 */
	private void submitNewPassword(String picCode,String verifyCode,String newPassword){
		if (resetPasswordRequest == null) {
			resetPasswordRequest = new ShopRequests<>();
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage("正在提交中。。。");
		progressDialog.show();
		resetPasswordRequest.resetPassword(picCode, verifyCode, newPassword,new ResponseCallback() {
			@Override
			public void onSuccess(Object responseValue) {
				handleSendResult((BaseResultEntity)responseValue);
			}

			@Override
			public void onError(Request request, Exception e, int errCode) {
				progressDialog.dismiss();
			}

			public void handleSendResult(BaseResultEntity data) {
				super.onSuccess(data);
				progressDialog.dismiss();
				if (data.getRet() == 0) {
					// The local session is cleared before the dialog appears, so the old login is
					// already gone whatever the user does next.
					logout();
					ConfirmDialog2 dialog = new ConfirmDialog2(context);
					// The dialog cannot be cancelled, so its confirm button is the only way out.
					// It opens MainTabActivity with should_login set to true.
					dialog.setCancelable(false);
					dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(FindPasswordActivity.this,MainTabActivity.class);
							intent.putExtra("should_login", true);
							startActivity(intent);
						}
					});
					dialog.showMessage("修改登录密码成功之后,需要重新登录哟~", "确定");
				}
			}
		});
	}

	/**
	 * Runs only when the account table holds at least one row. The push alias is removed using the
	 * uid before clearUser runs, because clearUser would erase that uid. Alias failures are
	 * logged, and exceptions from the push agent are ignored so the rest of the cleanup still
	 * runs.
	 */
	private void logout() {
		if (UserDbManager.getAccountDao().loadAll().size() > 0) {
			SystemCookieUtil.removeCookie(context);
			try {
				MyApplication.getInstance().getmPushAgent().deleteAlias(UserDataManager.getInstance().getUid()
						+ "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
					@Override
					public void onMessage(boolean isSuccess, String s) {
						if (!isSuccess && s != null) {
							Log.e(TAG, "removeAlias--->" + s);
						}
					}
				});
			} catch (Exception e) {
			}
			UserDataManager.getInstance().clearUser();
			SettingManager.getInstance().clearLoginData();
			MyApplication.getInstance().getParentForumsList().clear();
			MyApplication.getBus().post(new LoginStateEvent());
			MyApplication.mTags.clear();
		}
	}

	/**
	 * 请求短信验证码
	 */
	private void requestVerifyCode(String picCode) {
		if (resetPasswordRequest == null) {
			resetPasswordRequest = new ShopRequests<>();
		}
		if (progressDialog == null) {
			// Whichever of the two request methods runs first creates the dialog, and the other
			// one reuses it.
			progressDialog = new ProgressDialog(context,0);
		}
		progressDialog.setMessage(getString(R.string.sending));
		progressDialog.show();
		// Account type 0 calls sendVerifyCode, and any other type calls checkVerifyCode. Both
		// receive the same arguments and behave the same way on the result.
		if (AccountTypeUtil.getType() == 0) {
			resetPasswordRequest.sendVerifyCode(3, picCode, new ResponseCallback() {
				@Override
				public void onSuccess(Object responseValue) {
					handleSendResult((BaseResultEntity)responseValue);
				}

				@Override
				public void onError(Request request, Exception e, int errCode) {
					Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
				}

				// onAfter dismisses the dialog after both success and failure, so onError only
				// needs to show the toast.
				@Override
				public void onAfter() {
					super.onAfter();
					progressDialog.dismiss();
				}

				public void handleSendResult(BaseResultEntity data) {
					super.onSuccess(data);
					// On ret 0 the old SMS code is cleared, the button enters state 3 and a fresh
					// captcha is loaded. A non-zero ret shows nothing.
					if (data.getRet() == 0) {
						verifyCodeEdit.setText("");
						setCodeButtonState(3);
                        loadPicCode();
					}
				}
			});
		} else {
			resetPasswordRequest.checkVerifyCode(3, picCode, new ResponseCallback() {
				@Override
				public void onSuccess(Object responseValue) {
					handleSendResult((BaseResultEntity) responseValue);
				}

				@Override
				public void onError(Request request, Exception e, int errCode) {
					Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onAfter() {
					super.onAfter();
					progressDialog.dismiss();
				}

				public void handleSendResult(BaseResultEntity data) {
					super.onSuccess(data);
					if (data.getRet() == 0) {
						verifyCodeEdit.setText("");
						setCodeButtonState(3);
                        loadPicCode();
					}
				}
			});
		}
	}

	/**
	 * Counts down 90 seconds in one-second ticks. The label shows whole seconds left by integer
	 * division, so 45,300 ms remaining displays as 45.
	 */
	private void startCountDown() {
		countDownTimer = new CountDownTimer(90 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				codeButton.setText(String.format("%dS后重新获取", millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// The field is cleared before calling setCodeButtonState(2), because a non-null
				// timer would make that call return early.
				countDownTimer = null;
				setCodeButtonState(2);
			}
		};

		countDownTimer.start();
	}

	/**
	 * State 1 is a disabled grey button and state 2 an enabled orange one. State 3 is disabled,
	 * shows 90 seconds and starts the countdown. Calling state 3 again during a countdown does
	 * nothing, so a second timer is never started.
	 */
	private void setCodeButtonState(int state) {
		if (countDownTimer != null) {
			//如果在倒计时中，则不设置
			return;
		}
		switch (state) {
			case 1:
				codeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
				codeButton.setTextColor(getResources().getColor(R.color.color_999999));
				codeButton.setClickable(false);
				codeButton.setText(R.string.get_sms_code);
				break;
			case 2:
				codeButton.setBackgroundResource(R.drawable.corner_orange_hollow);
				codeButton.setTextColor(getResources().getColor(R.color.color_ff6633));
				codeButton.setClickable(true);
				codeButton.setText(R.string.get_sms_code);
				break;
			case 3:
				codeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
				codeButton.setTextColor(getResources().getColor(R.color.color_999999));
				codeButton.setClickable(false);
				codeButton.setText(String.format("%dS后重新获取", 90));
				startCountDown();
				break;
		}
	}

	private TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			updateNextButtonState();
		}
	};

	/**
	 * Enables next only when the SMS code and both password fields are non-empty. Content rules
	 * are checked later in onClick.
	 */
	private void updateNextButtonState(){
		if (TextUtils.isEmpty(verifyCodeEdit.getText()) || TextUtils.isEmpty(newPasswordEdit.getText())
				|| TextUtils.isEmpty(passwordAgainEdit.getText())) {
			nextButton.setBackgroundResource(R.drawable.corner_gray);
			nextButton.setEnabled(false);
		} else {
			nextButton.setBackgroundResource(R.drawable.corner_orange);
			nextButton.setEnabled(true);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void backClick(View v) {
		onBackPressed();
	}

	View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acts only on ACTION_DOWN and only when a focused view with a window token exists.
			// Returning false lets the toolbar still handle the touch.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (FindPasswordActivity.this.getCurrentFocus() != null && FindPasswordActivity.this.getCurrentFocus().getWindowToken() != null) {
					if (inputMethodManager == null) {
						inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					}
					inputMethodManager.hideSoftInputFromWindow(FindPasswordActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			return false;
		}
	};

	private InputMethodManager inputMethodManager;

	/**
	 * Cancelling stops the remaining ticks from updating codeButton after the activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	private static final String TAG = "FindPasswordActivity";

}
