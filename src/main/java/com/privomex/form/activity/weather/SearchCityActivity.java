/*
 * Shows a city search screen with two lists. One list holds the saved cities read from the local
 * database plus the device's located city. The other holds server results for the text typed into
 * the search box. Location results come in through a callback and are passed as messages to the
 * handler, which updates the saved-city adapter. Location starts at load time if permission is
 * already held, or later from the permission result. Each text change sends a search request.
 * Tapping a saved city opens the detail screen, may store the choice and posts a change event.
 * Cancel and back first close the result list, and they finish the screen only when that list is
 * already hidden.
 */
package com.privomex.form.activity.weather;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.greendao.CityInfoEntityDao;
import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.MiscApi;
import com.privomex.form.activity.adapter.SavedCityAdapter;
import com.privomex.form.activity.adapter.SearchResultAdapter2;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.event.CityChangedEvent;
import com.privomex.form.entity.BaiduEntity;
import com.privomex.form.entity.weather.CityInfoEntity;
import com.privomex.form.entity.weather.WeatherCityEntity;
import com.privomex.form.service.CityRepository;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.LocationHelper;
import com.privomex.form.util.Logger;
import com.privomex.form.util.PermissionUtils;
import com.privomex.form.util.StringUtils;
import com.privomex.form.wedgit.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchCityActivity extends BaseActivity implements SavedCityAdapter.CityItemListener {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.et_input_city)
    EditText et_input_city;

    private SavedCityAdapter savedCityAdapter;

    @BindView(R.id.rv_city)
    RecyclerView rv_city;
    private SearchResultAdapter2 searchResultAdapter;
    private MiscApi<WeatherCityEntity> cityRequest;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    private LocationClient locationClient;
    private LocationHelper locationHelper;

    /**
     * The same list is handed to savedCityAdapter. Clicks and deletes index into it by adapter
     * position, so its order must match what the adapter shows.
     */
    private List<CityInfoEntity> cityList;   //城市列表
    /**
     * onItemClick finishes the screen only when this equals -1.
     */
    private int finishOnSelect;
    /**
     * Stays empty until a location succeeds. Until then, every city the user picks is stored as
     * the selected city.
     */
    private String locatedCity = "";

    /**
     * These are the handler message codes that the location callbacks send.
     */
    public static final int BAIDU_LBS_FAIL = 1;
    public static final int BAIDU_LBS_SUCCESS = 2;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up views in it.
        setContentView(R.layout.activity_search_city);
        ButterKnife.bind(this);

        setSlidrCanBack();

        // Must run before loadLocalCities, which uses the adapter, locationHelper and
        // locationClient created here.
        setupViews();

        //---获取本地城市---
        loadLocalCities();

        setupSearchInput();
    }

    private void setupViews() {
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);

        cityList = new ArrayList<>();
        if (cityRequest == null) {
            cityRequest = new MiscApi<>();
        }
        savedCityAdapter = new SavedCityAdapter(SearchCityActivity.this);
        // The handler sets -1 on a failed location and 1 on a successful one, so the list starts
        // in the failed state.
        savedCityAdapter.setLocationStatus(-1);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(savedCityAdapter);

        searchResultAdapter = new SearchResultAdapter2(SearchCityActivity.this);
        rv_city.setLayoutManager(new LinearLayoutManager(this));
        rv_city.setAdapter(searchResultAdapter);
        searchResultAdapter.setStatus(0);
    }

    private void loadLocalCities() {
        //----显示已保存的地址---
        //如果数据库有保存的地址 更新列表
        cityList = CityRepository.getSavedCities();
        // A null or empty result leaves the adapter untouched.
        if (cityList != null && cityList.size() > 0) {
            savedCityAdapter.setCityList(cityList);
        }
        //----显示当前定位城市---
        if (PermissionUtils.checkLocationPermission(this)) {
            locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity baiduEntity) {
                    // Only error codes 61 and 161 count as success. Any other code reports failure
                    // to the handler and opens a dialog pointing to settings.
                    if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {//成功
                        Logger.log("定位城市：" + baiduEntity.getCity());
                        // The city travels in a Bundle under LOCATION_CITY, and the handler reads
                        // it back from there.
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("LOCATION_CITY", baiduEntity.getCity());
                        msg.setData(b);
                        msg.what = BAIDU_LBS_SUCCESS;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(BAIDU_LBS_FAIL);
                        showLocationDialog().showMessage("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                    }
                }
            });
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // super runs first so that any callback on the message still fires; then the switch
            // applies the adapter update.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case BAIDU_LBS_FAIL:
                    savedCityAdapter.setLocationStatus(-1);
                    savedCityAdapter.notifyDataSetChanged();
                    break;
                case BAIDU_LBS_SUCCESS:
                    Bundle bundle = msg.getData();
                    String city_name = bundle.getString("LOCATION_CITY");
                    locatedCity = city_name;
                    // After a fix, the client is stopped and replaced with a new one. Any later
                    // startLocation call is therefore given a fresh client.
                    locationClient.stop();
                    locationClient = new LocationClient(SearchCityActivity.this);
                    savedCityAdapter.setLocationCity(city_name);
                    savedCityAdapter.setLocationStatus(1);
                    savedCityAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void setupSearchInput() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                // This drops only an insertion that is exactly one space or one newline. A longer
                // insertion that contains spaces passes through, and returning null keeps the
                // input as typed.
                if (source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        };
        et_input_city.setFilters(new InputFilter[]{filter});

        et_input_city.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input made only of whitespace clears the results instead
                // of searching.
                String word = s.toString().trim();
                if (!StringUtils.isEmpty(word)) {
                    // Each change sends its own request. Every successful response calls setData,
                    // so whichever response arrives last decides the list.
                    searchResultAdapter.resetStatus(1);
                    searchCities(word);
                }else {
                    searchResultAdapter.clear();
                }
            }
        });

        et_input_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the result list; only cancel or back hide it again.
                if (hasFocus) {
                    rv_city.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same steps as onBackPressed: it hides the list, hides the keyboard,
                // clears focus and text, and empties the results.
                if (rv_city.getVisibility() == View.VISIBLE) {
                    rv_city.setVisibility(View.GONE);
                    hideKeyboard5();
                    et_input_city.clearFocus();
                    et_input_city.setText("");
                    searchResultAdapter.clear();
                } else {
                    finish();
                }
            }
        });
    }

    private void searchCities(String word) {
        cityRequest.getCategoryByName(word, new ResponseCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                loadingView.showError(true, id);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry reads the box again, so it searches for whatever is typed at
                        // retry time, not the original word.
                        String textWord = "" + et_input_city.getText().toString();
                        searchCities(textWord);
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((WeatherCityEntity) o);
            }

            public void handleResult(WeatherCityEntity cityEntity) {
                super.onSuccess(cityEntity);
                // Only ret 0 changes the list: it gets status 0 with data, or status 2 when the
                // data is null or empty. Any other ret leaves the status from resetStatus(1) in
                // place.
                if (cityEntity.getRet() == 0) {
                    if (cityEntity.getData() != null && cityEntity.getData().size() > 0) {
                        searchResultAdapter.setData(cityEntity.getData());
                        searchResultAdapter.setStatus(0);
                    } else {
                        searchResultAdapter.setStatus(2);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (rv_city.getVisibility() == View.VISIBLE) {
            rv_city.setVisibility(View.GONE);
            hideKeyboard5();
            searchResultAdapter.clear();
            et_input_city.clearFocus();
            et_input_city.setText("");
        } else {
            finish();
        }
    }

    private void hideKeyboard5() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(et_input_city.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Position -1 is ignored.
        if (position != -1) {
            try {
                Intent intent = new Intent(SearchCityActivity.this, WeatherDetailActivity.class);
                // The name is read from cityList at the clicked position, so the list must hold
                // the same items as the adapter.
                intent.putExtra("city_name", cityList.get(position).getCity_name());
                intent.putExtra("change_city", true);
                startActivity(intent);
                // For example, if the located city is A, tapping A stores nothing and tapping B
                // stores B.
                if (!locatedCity.equals(cityList.get(position).getCity_name())) {
                    //选择的城市与定位城市不同时保存所选城市
                    AppConfig.getInstance().setSelectedCity(cityList.get(position).getCity_name());
                }
                if (finishOnSelect == -1)
                    finish();

                // This event is posted after startActivity and after the possible finish, and it
                // carries the tapped city's name.
                MyApplication.getBus().post(new CityChangedEvent("refresh_data", cityList.get(position).getCity_name()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeleteBtnCilck(View v, int position) {
        try {
            // Deletes the database rows whose City_id matches the clicked entry, then removes the
            // adapter item. If the delete throws, the item stays in the list.
            DaoManager.getInstance().cityQueryBuilder()
                    .where(CityInfoEntityDao.Properties.City_id.eq(cityList.get(position).getCity_id()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            savedCityAdapter.removeItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a new dialog on each call and leaves showing it to the caller. Cancel only dismisses
     * the dialog. Confirm dismisses it and opens the system settings screen.
     */
    private ConfirmDialog showLocationDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);
            }
        });
        return dialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 124 is handled here; other codes go to the base class. An empty or
        // denied result reports failure without showing the dialog.
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // This uses the same callback as loadLocalCities, so a grant leads to the same
                // success and failure handling.
                locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity baiduEntity) {
                        if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {//成功
                            Logger.log("定位城市：" + baiduEntity.getCity());
                            Message msg = new Message();
                            Bundle b = new Bundle();
                            b.putString("LOCATION_CITY", baiduEntity.getCity());
                            msg.setData(b);
                            msg.what = BAIDU_LBS_SUCCESS;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(BAIDU_LBS_FAIL);
                            showLocationDialog().showMessage("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                        }
                    }
                });
            } else {
                handler.sendEmptyMessage(BAIDU_LBS_FAIL);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
