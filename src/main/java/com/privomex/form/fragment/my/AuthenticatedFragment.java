/*
 * Runs the same list flow as the apply list, but requests getAuthList(2, ...) into an
 * AuthenticatedAdapter and lets a tapped row toggle a show flag on the server. After each
 * successful load it installs an item click listener. That listener sends switchAuthShow for the
 * row's group id through a second client. A ret 0 reply writes the returned value into the
 * adapter's copy of that row and redraws. loadAuthList runs from initView, onReload and the
 * failed-view retry listeners.
 */
package com.privomex.form.fragment.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.activity.adapter.AuthenticatedAdapter;
import com.privomex.form.api.ApiClient;
import com.privomex.form.base.BaseFragment3;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.BaseIntEntity;
import com.privomex.form.entity.my.AuthEntity;
import com.privomex.form.entity.my.AuthListEntity;

import java.util.List;

public class AuthenticatedFragment extends BaseFragment3 {

    private AuthenticatedAdapter listAdapter;

    private ApiClient<AuthEntity> authRequest;

    /**
     * Client used only for switchAuthShow; list loading goes through authRequest.
     */
    private ApiClient<BaseIntEntity> infoRequest;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    /**
     * Lives inside the empty layout; initView replaces its text with this screen's empty message.
     */
    @BindView(R.id.text_loadingview_empty)
    TextView text_loadingview_empty;

    @Override
    public int getLayoutId() {
        // Shares the apply-list layout, which must therefore also contain text_loadingview_empty,
        // or the required-view lookup in the binding fails.
        return R.layout.fragment_auth_apply_list;
    }

    @Override
    public void initView() {
        listAdapter = new AuthenticatedAdapter(context);
        rv_content.setLayoutManager(new LinearLayoutManager(context));
        rv_content.setAdapter(listAdapter);
        rv_content.setHasFixedSize(true);
        authRequest = new ApiClient<>();
        infoRequest = new ApiClient<>();
        if(loadingView != null)
            loadingView.showLoading(false);
        ll_empty.setVisibility(View.GONE);
        text_loadingview_empty.setText("空空如也");
        loadAuthList();
    }

    @Override
    public void onReload() {
        super.onReload();
        loadAuthList();
    }

    @Override
    protected void onLazyLoad() {

    }

    private void loadAuthList() {
        authRequest.getAuthList(2, new ResponseCallback<AuthEntity>() {
            @Override
            public void onSuccess(AuthEntity result) {
                handleAuthResult(result);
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
            public void onError(Request request, Exception e, int error_code) {
                super.onError(request, e, error_code);
                if(loadingView != null) {
                    loadingView.showFailed(false,error_code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAuthList();
                        }
                    });
                }
            }

            // Branches the same way as the apply list: nonempty list shows rows, an empty list
            // with empty instructions shows the empty layout, otherwise the RecyclerView stays
            // visible. A nonzero ret shows the failed view with retry.
            public void handleAuthResult(AuthEntity result) {
                super.onSuccess(result);
                if(loadingView != null && loadingView.isShown()) loadingView.dismissLoading();
                if(result.getRet() == 0) {
                    if(result.getData() != null) {
                        // Final so the click listener below can capture it; clicked positions are
                        // looked up in this list.
                        final List<AuthListEntity> list = result.getData().getList();
                        String instructions = result.getData().getInstructions();
                        listAdapter.setInstructions(instructions);
                        if(list != null && list.size() > 0) {
                            rv_content.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                            listAdapter.setData(list);
                        } else if(TextUtils.isEmpty(instructions)) {
                            ll_empty.setVisibility(View.VISIBLE);
                            rv_content.setVisibility(View.GONE);
                        } else {
                            ll_empty.setVisibility(View.GONE);
                            rv_content.setVisibility(View.VISIBLE);
                        }

                        // Installed on every ret 0 reply with data, even when the list is empty;
                        // each load replaces the previous listener, so clicks always index the
                        // latest list.
                        listAdapter.setOnAuthItemClickListener(new AuthenticatedAdapter.OnAuthItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The row is read from the captured list, while the reply is
                                // written through listAdapter.getData() at the same position.
                                AuthListEntity item = list.get(position);
                                updateShowStatus(item, position);
                            }
                        });
                    }
                    else ll_empty.setVisibility(View.VISIBLE);
                } else {
                    if(loadingView != null) {
                        loadingView.showFailed(false, result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadAuthList();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the toggle for one row and, on ret 0, stores the server's returned int as that row's
     * is_show. For example, tapping row 2 sends row 2's group id, and a reply with ret 0 and data
     * 1 sets row 2's is_show to 1 before redrawing. position is final because the callback reads
     * it later.
     */
    private void updateShowStatus(AuthListEntity item, final int position) {
        infoRequest.switchAuthShow(item.getGroup_id(), new ResponseCallback<BaseIntEntity>() {
            @Override
            public void onSuccess(BaseIntEntity result) {
                handleShowResult(result);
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
            public void onError(Request request, Exception e, int error_code) {
                // Errors get only base handling: no failed view is shown and the row keeps its old
                // is_show.
                super.onError(request, e, error_code);
            }

            public void handleShowResult(BaseIntEntity result) {
                super.onSuccess(result);
                if(result.getRet() == 0 && listAdapter != null) {
                    listAdapter.getData().get(position).setIs_show(result.getData());
                    // Redraws every row, not only the changed one.
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
