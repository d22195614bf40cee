/*
 * Shows a fast-scrolling list of countries, lets the user pick one or search by name, and posts
 * the chosen CountryDetailEntity on the application bus before closing. On start it reads a cached
 * SelectCountryEntity under one fixed key, and only calls UserApi2 when the cache holds no
 * non-empty data; a successful non-empty response is then cached. Search works on a snapshot of
 * the country adapter's rows, taken when the search entry is tapped. That snapshot is filtered on
 * each text change into a second list shown in a RecyclerView overlay. The shared loadingView
 * shows progress, errors with a retry that reruns the request, and an empty-search state.
 */
package com.privomex.form.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.adapter.CountryAdapter;
import com.privomex.form.activity.adapter.SearchResultAdapter;
import com.privomex.form.api.UserApi2;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.login.AllCountryEntity;
import com.privomex.form.entity.login.CountryDetailEntity;
import com.privomex.form.entity.login.SelectCountryEntity;
import com.privomex.form.util.DataCache;
import com.privomex.form.util.StringUtils;
import com.privomex.form.wedgit.IndexableListView;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * 标题栏
     */
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;

    /**
     * Snapshot of the country adapter's rows, refilled each time search is opened; filterCountries
     * reads only this list, so search sees the data loaded at that moment.
     */
    private List<AllCountryEntity> allCountries = new ArrayList<>();


    /**
     * 请求国家api
     */
    private UserApi2<SelectCountryEntity> countryRequest;

    private CountryAdapter countryAdapter;

    /**
     * Obtained in setupViews, which must run before initData reads the cache.
     */
    private DataCache cache;
    /**
     * Same key for reading the cached list at start and for storing each non-empty network result,
     * so a later visit can skip the request.
     */
    private final String cacheKey = "select_country";
    @BindView(R.id.ilv_content)
    IndexableListView ilv_content;
    private SearchResultAdapter searchAdapter;

    @BindView(R.id.ll_search_country)
    LinearLayout ll_search_country;

    @BindView(R.id.rl_search)
    RelativeLayout rl_search;

    @BindView(R.id.edit_country_name)
    EditText edit_country_name;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.cancel)
    TextView cancel;

    /**
     * Reused result list: cleared and refilled by filterCountries on every non-empty edit, and
     * this same list instance is what gets passed to searchAdapter.
     */
    private List<CountryDetailEntity> searchResults = new ArrayList<>();

    /**
     * Left empty; the layout is set in initData instead.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_country);
        setSlidrCanBack();
        // Views must be bound before setupViews touches toolbar, ilv_content and recyclerView.
        ButterKnife.bind(this);
        // 初始化界面
        setupViews();
        // setupViews has to run first, because it creates countryAdapter, searchAdapter and cache,
        // which the listeners and the cache lookup below use.
        setupListeners();
        //获取数据,判读有没有缓存,有缓存直接显示
        SelectCountryEntity selectCountryEntity = (SelectCountryEntity) cache.get(cacheKey);
        // Counts as a cache hit only when the entity, its data list and at least one row exist; a
        // cached entity with an empty list still triggers the network request.
        if (null != selectCountryEntity && null != selectCountryEntity.getData() && selectCountryEntity.getData().size() > 0) {
            countryAdapter.setData(selectCountryEntity.getData());
        } else {
            // 没有缓存，先显示加载框，然后从网络获取数据
            loadCountries();
        }
    }

    /**
     * 初始化UI
     */
    private void setupViews() {
        setSupportActionBar(toolbar);
        // Hides the default action bar title and removes the toolbar's content insets, so the
        // toolbar's own views start at its edges.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        // 请求, 用来启动接口
        countryRequest = new UserApi2<>();
        //选择国家
        countryAdapter = new CountryAdapter(this);
        //快速滑动
        ilv_content.setFastScrollEnabled(true);
        ilv_content.setAdapter(countryAdapter);
        cache = DataCache.getInstance(this);

        searchAdapter = new SearchResultAdapter(this);
        recyclerView.setAdapter(searchAdapter);
        // Vertical, non-reversed layout for the search results.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


    }

    /**
     * 处理控件对应点击事件
     */
    private void setupListeners() {
        // Tapping a country row posts it on the bus and closes the screen; a null entity is
        // ignored and the screen stays open.
        countryAdapter.setOnCountrySelectedListener(new CountryAdapter.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(CountryDetailEntity entity) {
                if (entity != null) {
                    MyApplication.getBus().post(entity);
                    finish();
                }
            }
        });
        countryAdapter.setOnSearchClickListener(new CountryAdapter.OnSearchClickListener() {
            @Override
            public void OnClick() {
                try {
                    // Cleared first so opening search repeatedly does not duplicate rows in the
                    // snapshot.
                    allCountries.clear();

                    if (countryAdapter.getData() != null && countryAdapter.getData().size() >= 0) {
                        allCountries.addAll(countryAdapter.getData());
                    }
                    // Reveal the search overlay, then show the keyboard and focus the name field.
                    ll_search_country.setVisibility(View.VISIBLE);


                    showKeyboard();
                    edit_country_name.requestFocus();


                } catch (Exception e) {
                    // Any failure while opening search is only printed.
                    e.printStackTrace();
                }
            }
        });
        edit_country_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    String country_name = s.toString();

                    // Empty text clears and hides the result list instead of matching every
                    // country.
                    if (StringUtils.isEmpty(country_name)) {

                        searchAdapter.clear();
                        recyclerView.setVisibility(View.GONE);

                    } else {
                        filterCountries(country_name);

                        // With matches, the result list is shown and any empty-state view is
                        // hidden; with none, loadingView shows an empty image and message sized to
                        // the search area's current height.
                        if (searchResults.size() > 0) {

                            searchAdapter.setData(searchResults);
                            recyclerView.setVisibility(View.VISIBLE);
                            loadingView.hideLoading();

                        } else {

                            loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", rl_search.getHeight());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Picking a search result has the same outcome as picking from the main list.
        searchAdapter.setOnResultSelectedListener(new SearchResultAdapter.OnResultSelectedListener() {
            @Override
            public void onResultSelected(CountryDetailEntity country_name) {
                if (country_name != null) {
                    MyApplication.getBus().post(country_name);
                    finish();
                }
            }
        });
    }

    private void loadCountries() {
        // Loading is shown before the request; each branch below hides it again.
        loadingView.showLoading(true);
        countryRequest.fetchCountries(new ResponseCallback<SelectCountryEntity>() {
                                  @Override
                                  public void onSuccess(SelectCountryEntity entity) {
                                      handleCountries(entity);

                                  }

                                  @Override
                                  public void onBefore(Request request) {
                                      super.onBefore(request);
                                  }

                                  @Override
                                  public void onAfter() {
                                      super.onAfter();
                                  }

                                  // On request failure the error for the callback's code is shown,
                                  // and its retry click reruns loadCountries, which shows loading
                                  // again.
                                  @Override
                                  public void onError(Request request, Exception e, int errorCode) {
                                      if (loadingView != null) {
                                          loadingView.hideLoading();
                                          loadingView.showError(errorCode);
                                          loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // 再试一次
                                                  loadCountries();
                                              }
                                          });
                                      }
                                  }

                                  public void handleCountries(SelectCountryEntity entity) {
                                      // The base onSuccess is called here, because onSuccess above
                                      // delegates to this method without calling super.
                                      super.onSuccess(entity);

                                      try {
                                          if (entity != null) {
                                              // A non-empty list fills the adapter and replaces
                                              // the cached copy; a non-null entity with null or
                                              // empty data only hides the loading view, leaving
                                              // the list unchanged and caching nothing.
                                              if (entity.getData() != null && entity.getData().size() > 0) {
                                                  countryAdapter.setData(entity.getData());

                                                  cache.put(cacheKey, entity);

                                              }

                                              loadingView.hideLoading();
                                          } else {
                                              // A null entity is shown as an error with code 0,
                                              // with the same retry.
                                              if (loadingView != null) {
                                                  loadingView.hideLoading();
                                                  loadingView.showError(0);
                                                  loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          // 再试一次
                                                          loadCountries();
                                                      }
                                                  });
                                              }
                                          }

                                      } catch (Exception e) {
                                          // If filling the list or caching throws, the error shown
                                          // uses the response's ret value.
                                          if (loadingView != null) {
                                              loadingView.hideLoading();
                                              loadingView.showError(entity.getRet());
                                              loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // 再试一次
                                                      loadCountries();
                                                  }
                                              });
                                          }
                                      }
                                  }
                              }

        );
    }

    /**
     * Case-sensitive substring match on the country name, e.g. "Chi" keeps "China" while "chi"
     * does not; only snapshot entries whose letter is empty are checked, so entries carrying a
     * letter never appear in results.
     */
    private void filterCountries(String country_name) {
        searchResults.clear();
        for (AllCountryEntity allCountryEntity : allCountries) {
            if (StringUtils.isEmpty(allCountryEntity.getLetter()) && allCountryEntity.getCountryEntity().getCountry().contains(country_name)) {
                searchResults.add(allCountryEntity.getCountryEntity());
            }
        }
    }

    @OnClick({R.id.btn_back, R.id.ll_search_country, R.id.cancel})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel://取消按钮
                // Cancel also hides loadingView so an empty-search message does not remain after
                // the overlay closes.
                loadingView.hideLoading();
                ll_search_country.setVisibility(View.GONE);

                hideKeyboard4();

                break;
            case R.id.btn_back: //返回键
                // The back button closes the screen without posting a selection.
                finish();
                break;
            case R.id.ll_search_country: //搜索条件
                // Tapping the overlay itself closes it like cancel, but leaves the loading view as
                // it is.
                hideKeyboard4();
                ll_search_country.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Hides the keyboard through the focused view's window token; nothing happens when the
     * window's soft input mode is the hidden state or no view has focus.
     */
    private void hideKeyboard4() {

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示虚拟键盘
     */
    private void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly, even while the search overlay is visible.
        finish();//结束
    }
}
