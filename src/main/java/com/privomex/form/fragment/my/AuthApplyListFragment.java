/*
 * Shows a list loaded with getAuthList(1, ...) in a RecyclerView, with an instructions text handed
 * to the same adapter. initView sets up the adapter and client, shows the loading view and starts
 * the request. onReload and every failed-view retry button start that same request again. The
 * response decides which view is visible: the list rows, the RecyclerView with instructions only,
 * or the empty layout. A transport error and a nonzero ret both put the loading view into its
 * failed state with a retry click.
 */
package com.privomex.form.fragment.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.activity.adapter.AuthApplyAdapter;
import com.privomex.form.api.ApiClient;
import com.privomex.form.base.BaseFragment3;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.my.AuthEntity;
import com.privomex.form.entity.my.AuthListEntity;

import java.util.List;

public class AuthApplyListFragment extends BaseFragment3 {

    /**
     * Receives both the instructions and the rows; it is created in initView before the first
     * request, so the response callback can always use it.
     */
    private AuthApplyAdapter listAdapter;

    private ApiClient<AuthEntity> authRequest;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_apply_list;
    }

    @Override
    public void initView() {
        // Order matters: the adapter and authRequest must exist before loadAuthList runs, because
        // its callback writes to the adapter.
        listAdapter = new AuthApplyAdapter(context);
        rv_content.setLayoutManager(new LinearLayoutManager(context));
        rv_content.setAdapter(listAdapter);
        rv_content.setHasFixedSize(true);
        authRequest = new ApiClient<>();
        if(loadingView != null)
            loadingView.showLoading(false);
        // The empty layout stays hidden until a response with ret 0 decides between list and
        // empty.
        ll_empty.setVisibility(View.GONE);
        loadAuthList();
    }

    @Override
    public void onReload() {
        super.onReload();
        loadAuthList();
    }

    /**
     * Nothing is deferred here; the list loads in initView.
     */
    @Override
    protected void onLazyLoad() {

    }

    private void loadAuthList() {
        authRequest.getAuthList(1, new ResponseCallback<AuthEntity>() {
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

            // Handles every success reply. With ret 0 and data, a nonempty list shows the rows. An
            // empty or null list with empty instructions shows the empty layout. An empty list
            // with instructions keeps the RecyclerView visible. Any other ret goes to the failed
            // state.
            public void handleAuthResult(AuthEntity result) {
                // Base success handling runs before any view changes.
                super.onSuccess(result);
                // Dismisses the loading view only while it is on screen, so a reload that never
                // showed it is left alone.
                if(loadingView != null && loadingView.isShown()) loadingView.dismissLoading();
                if(result.getRet() == 0) {
                    // A null data block shows the empty layout and leaves the RecyclerView's
                    // visibility as it was.
                    if(result.getData() != null) {
                        String instructions = result.getData().getInstructions();
                        List<AuthListEntity> list = result.getData().getList();
                        // Set before the branch, so the instructions reach the adapter even when
                        // the list is empty.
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
                    }
                    else ll_empty.setVisibility(View.VISIBLE);
                } else {
                    if(loadingView != null) {
                        // The reply's ret takes the place of the transport error code, so both
                        // failure paths share the same failed view and retry action.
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
}
