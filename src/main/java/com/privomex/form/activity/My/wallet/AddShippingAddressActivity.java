/*
 * Lets the user fill in a shipping address and then either create it or update an existing one on
 * the server. The mode comes from the launching intent. In edit mode the fields are prefilled from
 * a serialized address passed in the intent, and a delete row is shown; in add mode a blank
 * address starts with is_default 0. The area row opens AddressProvinceActivity, and its result
 * fills province, city and area, while the text fields are copied into the shared address object
 * only when save is tapped. A successful add or edit returns result 101 and a successful delete
 * returns 106; any change to the watched fields marks the form edited, so leaving asks for
 * confirmation.
 */
package com.privomex.form.activity.My.wallet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ShopRequests;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.event.AddressUpdatedEvent;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.wallet.MyShippingAddressEntity;
import com.privomex.form.wedgit.ConfirmDialog;

public class AddShippingAddressActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView titleText;
    private Button saveButton;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private TextView areaText;

    private LinearLayout nameLayout;
    private LinearLayout phoneLayout;
    private LinearLayout areaLayout;
    private LinearLayout defaultLayout;
    private LinearLayout deleteLayout;

    /** 是否默认 */
    private ImageView defaultIcon;

    /**
     * One ConfirmDialog instance serves both the delete prompt and the unsaved-changes prompt, so
     * each path rebinds both buttons before use; otherwise the confirm button would keep the other
     * path's action.
     */
    private ConfirmDialog deleteDialog;
    /**
     * Created on the first request and shared by add, edit and delete; each callback dismisses it,
     * and the error paths check it for null first.
     */
    private ProgressDialog loadingDialog;

    /**
     * Set by updateSaveButton on any change to the four watched fields after the listeners are
     * attached; decides whether leaving finishes at once or goes through showExitDialog.
     */
    private boolean edited;
    boolean editMode;
    /**
     * The address being built or edited: name, mobile and detail are copied in on save, province,
     * city and area on the picker result, and is_default on each toggle; in edit mode its aid
     * names the record for update and delete.
     */
    private MyShippingAddressEntity.MyShippingAddressData addressData;

    /**
     * Each request object is created on first use and reused for later taps.
     */
    private ShopRequests<BaseResultEntity> addRequest;
    private ShopRequests<BaseResultEntity> editRequest;
    private ShopRequests<BaseResultEntity> deleteRequest;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_shipping_address);
        setSlidrCanBack();

        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        if (getIntent() != null) {
            // A missing intent or extra leaves editMode false, so the screen acts as an add form.
            editMode = getIntent().getBooleanExtra("type_address_edit", false);
        }
        if (editMode) {
            titleText.setText("收货地址");
            saveButton.setBackgroundResource(R.drawable.corner_orange);
            addressData = (MyShippingAddressEntity.MyShippingAddressData) getIntent().getSerializableExtra("data_address_edit");
            // The fields are prefilled and the delete row is shown only when an address was
            // actually passed.
            if (addressData != null) {
                nameEdit.setText(addressData.getName());
                phoneEdit.setText(addressData.getMobile());
                // Joins the three parts with single spaces, so province P, city C and area A show
                // as "P C A"; each part must be non-null, since String.concat throws on a null
                // argument.
                areaText.setText(addressData.getProvince()
                        .concat(" ")
                        .concat(addressData.getCity())
                        .concat(" ")
                        .concat(addressData.getArea()));
                detailEdit.setText(addressData.getDetail());
                if (addressData.getIs_default() == 1) {
                    defaultIcon.setImageResource(R.mipmap.icon_address_choose);
                }
                deleteLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // In add mode save starts gray and disabled until updateSaveButton sees all four
            // fields filled, whereas edit mode leaves it enabled with the orange background.
            saveButton.setBackgroundResource(R.drawable.corner_gray);
            saveButton.setEnabled(false);
            addressData = new MyShippingAddressEntity.MyShippingAddressData();
            addressData.setIs_default(0);
        }

        // Listeners are attached only after prefilling, so the setText calls above don't fire the
        // watcher and the form starts not edited; an area chosen later through onActivityResult
        // does fire it.
        setupListeners();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        titleText = (TextView) findViewById(R.id.tv_title);
        saveButton = (Button) findViewById(R.id.btn_save);

        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        detailEdit = (EditText) findViewById(R.id.et_detail);
        areaText = (TextView) findViewById(R.id.tv_area);

        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        areaLayout = (LinearLayout) findViewById(R.id.ll_area);
        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);

        defaultIcon = (ImageView) findViewById(R.id.iv_default);
    }

    private void setupListeners() {
        areaLayout.setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        nameEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        detailEdit.addTextChangedListener(textWatcher);
        areaText.addTextChangedListener(textWatcher);

        // These views, like the activity's own onTouchEvent, hide the soft keyboard on touch-down.
        toolbar.setOnTouchListener(touchListener);
        nameLayout.setOnTouchListener(touchListener);
        phoneLayout.setOnTouchListener(touchListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area:
                Intent intent = new Intent(context, AddressProvinceActivity.class);
                // Request code 100 is not checked on return; onActivityResult keys on result code
                // 103 alone.
                startActivityForResult(intent, 100);
                break;

            case R.id.ll_default:
                // Flips the flag between 0 and 1 and swaps the icon; nothing is sent now, and the
                // value goes out with the next save.
                if (addressData.getIs_default() == 0) {
                    addressData.setIs_default(1);
                    defaultIcon.setImageResource(R.mipmap.icon_address_choose);
                } else {
                    addressData.setIs_default(0);
                    defaultIcon.setImageResource(R.mipmap.icon_address_unchoose);
                }
                break;

            case R.id.ll_delete:
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog(context);
                }
                // Content and both listeners are set on every tap because showExitDialog may have
                // rebound the same dialog instance.
                deleteDialog.setContent(getString(R.string.address_delete_notes), "确定", "取消");
                deleteDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        // Confirming closes the prompt and starts deleteAddress; cancel only
                        // closes it.
                        deleteAddress();
                    }
                });
                deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                break;

            case R.id.btn_save:
                // Only the text fields are copied here, because province, city, area and
                // is_default are already in addressData from the picker and the toggle.
                addressData.setName(nameEdit.getText().toString());
                addressData.setMobile(phoneEdit.getText().toString());
                addressData.setDetail(detailEdit.getText().toString());
                if (editMode) {
                    submitEdit();
                } else {
                    submitNewAddress();
                }
                break;
        }
    }

    private void submitNewAddress() {
        if (addRequest == null) {
            addRequest = new ShopRequests<>();
        }

        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("正在加载中");
        }
        // The progress dialog stays up until one of the callbacks below dismisses it.
        loadingDialog.show();
        addRequest.saveAddress(addressData.getName(),
                addressData.getMobile(),
                addressData.getProvince(),
                addressData.getIs_default(),
                addressData.getCity(),
                addressData.getArea(),
                addressData.getDetail(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The untyped result is cast to BaseResultEntity here, so a result of
                        // another type would throw ClassCastException.
                        handleSuccess((BaseResultEntity) result);
                    }

                    @Override
                    public void onError(Request request, Exception exception, int errorCode) {
                        // A failed request only hides the progress dialog, with no message; the
                        // form stays open with its values, so save can be tapped again.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    public void handleSuccess(BaseResultEntity entity) {
                        super.onSuccess(entity);
                        loadingDialog.dismiss();
                        // A ret of 0 counts as success; any other ret closes the dialog and leaves
                        // the form open with no message.
                        if (entity.getRet() == 0) {
                            Toast.makeText(context, "新增成功", Toast.LENGTH_SHORT).show();
                            // Result code 101 goes back to the launching activity on both add and
                            // edit success.
                            setResult(101);
                            finish();
                        }
                    }
                });
    }

    private void submitEdit() {
        if (editRequest == null) {
            editRequest = new ShopRequests<>();
        }

        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("正在加载中");
        }
        loadingDialog.show();
        editRequest.updateAddress(addressData.getAid(),
                addressData.getName(),
                addressData.getMobile(),
                addressData.getProvince(),
                addressData.getIs_default(),
                addressData.getCity(),
                addressData.getArea(),
                addressData.getDetail(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleSuccess((BaseResultEntity) result);
                    }

                    @Override
                    public void onError(Request request, Exception exception, int errorCode) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    public void handleSuccess(BaseResultEntity entity) {
                        super.onSuccess(entity);
                        loadingDialog.dismiss();
                        if (entity.getRet() == 0) {
                            // An edit also posts an AddressUpdatedEvent carrying the updated
                            // addressData on the application bus, so subscribers get the new
                            // values besides the 101 result.
                            AddressUpdatedEvent event = new AddressUpdatedEvent();
                            event.setAddressData(addressData);
                            MyApplication.getBus().post(event);
                            Toast.makeText(context, "编辑成功", Toast.LENGTH_SHORT).show();
                            setResult(101);
                            finish();
                        }
                    }
                });
    }

    private void deleteAddress() {
        // An aid of 0 means there is no server record to target, so the method returns before any
        // progress dialog or request.
        int id = addressData.getAid();
        if (id == 0) {
            return;
        }

        if (deleteRequest == null) {
            deleteRequest = new ShopRequests<>();
        }

        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("正在加载中");
        }
        loadingDialog.show();
        // The request carries only the address id; a response with ret 0 returns result 106 and
        // closes the screen.
        deleteRequest.fetchAddressDetail(id, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((BaseResultEntity) result);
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
            public void onError(Request request, Exception exception, int errorCode) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Unlike add and edit, a failure here also shows a network error toast.
                Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            public void handleSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                loadingDialog.dismiss();
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    setResult(106);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 103 && data != null) {
            addressData.setProvince(data.getStringExtra("address_province_name"));
            addressData.setCity(data.getStringExtra("address_city_name"));
            addressData.setArea(data.getStringExtra("address_area_name"));
            areaText.setText(addressData.getProvince()
                    .concat(" ")
                    .concat(addressData.getCity())
                    .concat(" ")
                    .concat(addressData.getArea()));
        }
    }

    /**
     * Shared by all four fields, and only afterTextChanged does work: it recomputes the save
     * button after every change.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveButton();
        }
    };

    /**
     * Save is enabled only when name, phone, detail and area are all non-empty; clearing phone,
     * for example, turns it gray and disabled. Each call sets edited, even when the change empties
     * a field.
     */
    private void updateSaveButton() {
        if (TextUtils.isEmpty(nameEdit.getText())
                || TextUtils.isEmpty(phoneEdit.getText())
                || TextUtils.isEmpty(detailEdit.getText())
                || TextUtils.isEmpty(areaText.getText())) {
            saveButton.setBackgroundResource(R.drawable.corner_gray);
            saveButton.setEnabled(false);
        } else {
            saveButton.setBackgroundResource(R.drawable.corner_orange);
            saveButton.setEnabled(true);
        }
        edited = true;
    }

    /**
     * Same rule as onBackPressed for a view click: leave at once when nothing changed, otherwise
     * ask first.
     */
    public void finish(View view) {
        if (!edited) {
            finish();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onBackPressed() {
        if (!edited) {
            finish();
        } else {
            showExitDialog();
        }
    }

    /**
     * Rebinds both buttons for the exit question: confirm finishes the activity and cancel only
     * closes the dialog.
     */
    private void showExitDialog() {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(context);
        }
        deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setContent("内容已经修改，是否继续退出？", "确定", "取消");
    }

    /**
     * Hides the keyboard from the focused view on touch-down and returns false, so the touched
     * view still handles the event normally.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

    /**
     * Fetched on first use by either touch handler and kept for later touches.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Handles touches that no child consumed, with the same keyboard hiding as touchListener, then
     * passes the event to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                if (inputMethodManager == null) {
                    inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                }
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
