/*
 * Walks the user through a three-level choice of province, city and area, fetching each level from
 * the server and showing it in one RecyclerView whose list is replaced at each step. Which level a
 * tap belongs to is decided by which of provinceName and cityName are still empty, and the id of
 * the chosen item feeds the next fetch. Picking an area puts the three names into the launching
 * intent and returns result code 103. Back steps up one level, reusing the cached province or city
 * list where one is present, and isLoading blocks taps while a fetch is running.
 */
package com.privomex.form.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.api.ShopRequests;
import com.privomex.form.activity.My.adapter.AddressAreaAdapter;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.wallet.AddressAreaEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressProvinceActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private AddressAreaAdapter adapter;

    private ShopRequests<AddressAreaEntity> provinceRequest;
    private ShopRequests<AddressAreaEntity> cityRequest;
    private ShopRequests<AddressAreaEntity> areaRequest;

    /**
     * Cached after the first non-empty fetch and reused when the user comes back to the province
     * level.
     */
    private List<AddressAreaEntity.AddressAreaData> provinces;
    /**
     * Cities of the current province; cleared when backing out to provinces so that a different
     * province's cities get fetched.
     */
    private List<AddressAreaEntity.AddressAreaData> cities;

    /**
     * Server ids of the chosen province and city, passed to fetchCities and fetchAreas.
     */
    private int provinceId;
    private int cityId;

    /**
     * An empty or null name marks a level not yet chosen; onAreaSelected and onBackPressed read
     * these to know the current level.
     */
    private String provinceName;
    private String cityName;
    private String areaName;

    /**
     * True while a level is loading: taps are ignored, and back is ignored past the province
     * level, until a callback clears it.
     */
    private boolean isLoading;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_province);
        setSlidrCanBack();

        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        setupViews();

        loadProvinces();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void setupViews() {
        adapter = new AddressAreaAdapter(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnAreaSelectedListener(new AddressAreaAdapter.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(AddressAreaEntity.AddressAreaData data) {
                // Ignoring taps during a fetch keeps a tap on the old list from being taken as a
                // choice at the next level.
                if (isLoading) return;
                // With nothing chosen, the first tap sets provinceName and loads cities, the
                // second sets cityName and loads areas, and the third returns the result.
                if (TextUtils.isEmpty(provinceName)) {
                    provinceId = data.getId();
                    provinceName = data.getName();
                    loadCities();
                } else if (TextUtils.isEmpty(cityName)) {
                    cityId = data.getId();
                    cityName = data.getName();
                    loadAreas();
                } else {
                    areaName = data.getName();
                    // The launching intent itself carries the result, with the three name extras
                    // that AddShippingAddressActivity reads.
                    Intent intent = getIntent();
                    intent.putExtra("address_province_name", provinceName);
                    intent.putExtra("address_city_name", cityName);
                    intent.putExtra("address_area_name", areaName);
                    setResult(103, intent);
                    finish();
                }
            }
        });
    }

    private void loadProvinces() {
        isLoading = true;
        // A cached non-empty list is shown without a request, and the flag is cleared right away.
        if (provinces != null && provinces.size() > 0) {
            adapter.setData(provinces);
            isLoading = false;
            return;
        }

        // loadingView comes from the base class and may be null, hence the checks on every use.
        if (loadingView != null) loadingView.setLoading(true);
        if (provinceRequest == null) {
            provinceRequest = new ShopRequests<>();
        }
        provinceRequest.fetchProvinces(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((AddressAreaEntity) result);
            }

            @Override
            public void onError(Request request, Exception exception, int errorCode) {
                if (loadingView != null) {
                    loadingView.setFailed(false, errorCode);
                    // Tapping the failure view retries this same level.
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadProvinces();
                        }
                    });
                }
                isLoading = false;
            }

            public void handleSuccess(AddressAreaEntity entity) {
                super.onSuccess(entity);
                // A nonzero ret is shown as a failure using ret as the code, with the same retry.
                if (entity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.setFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadProvinces();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.showContent();
                    }
                    // An empty or null list caches nothing and leaves the adapter showing its
                    // previous list.
                    if (entity.getData() != null && entity.getData().size() > 0) {
                        provinces = entity.getData();
                        adapter.setData(entity.getData());
                    }
                }
                // Cleared on every path, so taps work again after both success and failure.
                isLoading = false;
            }
        });
    }

    private void loadCities() {
        isLoading = true;
        // Cached cities are valid only for the current province, because onBackPressed clears them
        // when the province is dropped.
        if (cities != null && cities.size() > 0) {
            adapter.setData(cities);
            isLoading = false;
            return;
        }

        if (loadingView != null) loadingView.setLoading(true);
        if (cityRequest == null) {
            cityRequest = new ShopRequests<>();
        }
        cityRequest.fetchCities(provinceId, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((AddressAreaEntity) result);
            }

            @Override
            public void onError(Request request, Exception exception, int errorCode) {
                if (loadingView != null) {
                    loadingView.setFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCities();
                        }
                    });
                }
                isLoading = false;
            }

            public void handleSuccess(AddressAreaEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.setFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCities();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.showContent();
                    }
                    if (entity.getData() != null && entity.getData().size() > 0) {
                        cities = entity.getData();
                        adapter.setData(entity.getData());
                    }
                }
                isLoading = false;
            }
        });
    }

    private void loadAreas() {
        isLoading = true;
        // Areas are never cached, so each city choice fetches them again.
        if (loadingView != null) loadingView.setLoading(true);
        if (areaRequest == null) {
            areaRequest = new ShopRequests<>();
        }
        areaRequest.fetchAreas(cityId, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((AddressAreaEntity) result);
            }

            @Override
            public void onError(Request request, Exception exception, int errorCode) {
                if (loadingView != null) {
                    loadingView.setFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAreas();
                        }
                    });
                }
                isLoading = false;
            }

            public void handleSuccess(AddressAreaEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.setFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadAreas();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.showContent();
                    }
                    if (entity.getData() != null && entity.getData().size() > 0) {
                        adapter.setData(entity.getData());
                    } else {
                        // An empty result still replaces the list, so the city items are not left
                        // on screen at the area level.
                        adapter.setData(new ArrayList<AddressAreaEntity.AddressAreaData>());
                    }
                }
                isLoading = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back during a fetch is ignored once a province is chosen; at the province level it still
        // finishes.
        if (isLoading && !TextUtils.isEmpty(provinceName)) return;
        // From the area level this drops only the city and shows the cached cities again: with
        // province P and city C chosen, back clears C and lists P's cities.
        if (!TextUtils.isEmpty(cityName)) {
            cityName = "";
            cityId = 0;
            loadCities();
        } else if (!TextUtils.isEmpty(provinceName)) {
            provinceName = "";
            provinceId = 0;
            // Emptying the cached list makes loadCities fetch again for the next province chosen.
            if (cities != null) {
                cities.clear();
            }
            loadProvinces();
        } else {
            finish();
        }
    }

    /**
     * Gives a view click the same level-by-level back behaviour as the system back key.
     */
    public void backClick(View view) {
        onBackPressed();
    }
}
