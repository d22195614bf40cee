/*
 * Shows a paged list of group notifications in a reversed vertical RecyclerView and routes each
 * tap by the notification's type. initData builds the views and requests page 1. Scrolling to the
 * highest adapter position while idle raises the shared page counter and requests the next page.
 * handleInformList replaces the adapter data for page 1 and appends it for later pages. A type 1
 * tap opens a review screen under request code 1001, and onActivityResult writes that screen's
 * reply back into the matching row; type 2 asks the server whether the group can be joined, and
 * type 3 opens the group chat.
 */
package com.privomex.form.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.activity.Chat.adapter.GroupInformAdapter;
import com.privomex.form.api.ServiceApi;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.chat.CanAddGroupEntity;
import com.privomex.form.entity.chat.GroupInformData;
import com.privomex.form.entity.chat.GroupInformEntity;

import java.util.List;

public class GroupInformActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;

    /**
     * Built once in setupViews and shared by the scroll listener, the click listener, the list
     * handler and onActivityResult.
     */
    private GroupInformAdapter adapter;
    private ServiceApi<GroupInformEntity> informRequest;
    private ServiceApi<CanAddGroupEntity> canAddRequest;
    private LinearLayoutManager layoutManager;
    /**
     * Page number sent with every list request. It starts at 1 and is only ever incremented, and
     * handleInformList checks it to choose between replacing the rows (page 1) and appending them
     * (any later page).
     */
    private int page = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, because binding looks up the three
        // annotated views inside that layout.
        setContentView(R.layout.activity_group_inform);
        setSlidrCanBack();
        ButterKnife.bind(this);

        toolbar.setContentInsetsAbsolute(0, 0);
        setupViews();
        // loadingView comes from BaseActivity and is null-checked here before the first request.
        if (loadingView != null) {
            loadingView.showLoading();
        }
        loadGroupInforms();
    }


    private void setupViews() {
        adapter = new GroupInformAdapter(this);
        // The third argument reverses the layout, so adapter position 0 is drawn at the bottom and
        // higher positions stack upward. The last visible position read by the scroll listener is
        // therefore the row nearest the top.
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,true);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        informRequest = new ServiceApi<>();
        canAddRequest = new ServiceApi<>();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

//加载更多
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set on every onScrolled callback and read when scrolling stops. It stays 0 until the
            // first scroll event.
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int itemCount = adapter.getItemCount();
                // More rows load only after motion stops with the highest adapter position on
                // screen. For example, with 10 items, lastVisiblePosition 9 gives 9 + 1 == 10, so
                // page goes from 1 to 2. The page is raised before the call so that
                // loadGroupInforms sends the new value.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == itemCount) {
                        page = page + 1;

                        loadGroupInforms();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        adapter.setOnItemClickListener(new GroupInformAdapter.OnInformItemClickListener() {
            @Override
            public void onItemClick(GroupInformData data) {
                // Any type other than 1, 2 or 3 falls through the switch, and the tap is ignored.
                switch (data.getType()) {
                    case 1:
                        //入群申请审核
                        Intent add = new Intent(context, AddGroupCheckActivity.class);
                        add.putExtra("APPLY_ID",data.getApply_id());
                        // Request code 1001 is the one onActivityResult matches; the review screen
                        // is expected to return APPLY_ID and STATUS extras.
                        startActivityForResult(add,1001);
                        break;
                    case 2:
                        //检查能否加入该群
                        checkCanAddGroup(data.getGid());
                        break;
                    case 3:
                        //进入群聊天页面
                        try {
                            Intent it = new Intent(context, ChatActivity.class);
                            it.putExtra("chatType", 2);
                            it.putExtra("uid", data.getGroup().getEid());
                            it.putExtra("nickname", data.getGroup().getName());
                            it.putExtra("headimagename", data.getGroup().getCover());
                            startActivity(it);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });


    }


    /**
     * Sends the group id through dismissGroup. When ret is 0, it either shows a toast because
     * data.in is 1, or opens ApplyAddGroupActivity with the server's tip text and the group id. A
     * non-zero ret shows the server's text and calls refusalShown.
     */
    private void checkCanAddGroup(final int group_id) {

        canAddRequest.dismissGroup(group_id, new ResponseCallback<CanAddGroupEntity>() {
            @Override
            public void onSuccess(CanAddGroupEntity returnResult) {
                handleCanAdd(returnResult);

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
            }

            // Reached from the overridden onSuccess; it runs the base onSuccess first. A ret of 0
            // with null data does nothing, and any exception is only printed.
            public void handleCanAdd(CanAddGroupEntity returnResult) {
                super.onSuccess(returnResult);
               try{
                   if (returnResult.getRet() == 0) {
                       if(returnResult.getData() != null){
                           if(returnResult.getData().getIn() == 1){
                               Toast.makeText(context,"您已经在此群中",Toast.LENGTH_LONG).show();
                           }else{
                               Intent intent = new Intent(context, ApplyAddGroupActivity.class);
                               intent.putExtra("add_tips",returnResult.getData().getText());
                               intent.putExtra("add_gid",group_id);
                               startActivity(intent);
                           }
                       }

                   } else {

                       Toast.makeText(context, returnResult.getText(), Toast.LENGTH_LONG).show();
                       refusalShown();
                   }

               }catch (Exception ex){
                   ex.printStackTrace();
               }
            }
        });
    }

    /**
     * Requests the current page of pending notifications. On a network error, the failed view
     * offers a retry that shows loading again and re-requests the same page, because page is not
     * changed on this path.
     */
    private void loadGroupInforms() {

        informRequest.listPendingPage(page, new ResponseCallback<GroupInformEntity>() {
            @Override
            public void onSuccess(GroupInformEntity returnResult) {
                handleInformList(returnResult);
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
                if (loadingView != null) {
                    loadingView.showFailed(error_code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(loadingView != null){
                                loadingView.showLoading();
                            }
                            loadGroupInforms();
                        }
                    });
                }
            }

            // On ret 0, loading is dismissed and the rows are set or appended. A non-zero ret
            // shows the failed view with that ret as the code and a retry that reloads the current
            // page.
            public void handleInformList(GroupInformEntity returnResult) {
                super.onSuccess(returnResult);
                try {
                    if (returnResult.getRet() == 0) {

                        if (loadingView != null) {
                            loadingView.dismissLoading();
                        }
                        // A null data object or a null list shows the empty state; an empty list
                        // instead only marks the adapter as having no more rows.
                        if (returnResult.getData() != null && returnResult.getData().getList()  != null) {
                            int count = returnResult.getData().getList().size();
                            if (count > 0) {
                                if (page == 1) {
                                    adapter.setData(returnResult.getData().getList() );
                                } else {
                                    adapter.addData(returnResult.getData().getList() );
                                }

                                // Ten rows are treated as a full page. For example, a second page
                                // with 4 rows is appended and hasMore becomes false.
                                if (count < 10) {
                                    adapter.setHasMore(false);
                                }
                            } else {
                                adapter.setHasMore(false);
                            }
                        } else {
                            loadingView.showEmpty();
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.showFailed(returnResult.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadGroupInforms();
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only RESULT_OK, request code 1001 and a non-null Intent lead to any update. Other results
     * leave the list untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if (requestCode == 1001){
                if(data != null){
                    int apply_id = data.getIntExtra("APPLY_ID",0);
                    int status = data.getIntExtra("STATUS",0);
                    List<GroupInformData> list = adapter.getData();
                    // position stays 0 when no row carries the returned apply id, so
                    // notifyItemChanged then refreshes row 0.
                    int position = 0;
                    if(list != null){
                        for(int i=0;i<list.size();i++){
                            GroupInformData informData = list.get(i);
                            if(informData.getApply_id() == apply_id){
                                position = i;
                                // Status 1 and status 2 set different bottom labels. Any other
                                // status keeps the old label and only recolors it.
                                if(status == 1){
                                    informData.setBottom("已通过");
                                }else if(status == 2){
                                    informData.setBottom("已拒绝");
                                }
                                // The color is applied to the matched row whatever the status, and
                                // the loop stops at the first match.
                                informData.setBottom_color("#222222");
                                break;
                            }
                        }
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }


    @Override
    protected void initLayout() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Closes the screen directly through finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
