/*
 * Lets the user pick members of one group and remove them from it. On start it reads the group id
 * from the intent and loads that group's member list into a ContactDeleteAdapter, with a loading
 * view that offers a retry on failure. The adapter reports each change in the selection to
 * onUserAdd, which updates the confirm button. Tapping that button opens a confirm dialog that
 * names the chosen members. Confirming sends the removal request, and only when the server returns
 * ret 0 does the activity post a ContactsSection on the application bus and close.
 */
package com.privomex.form.activity.Chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.Chat.adapter.ContactDeleteAdapter;
import com.privomex.form.api.ServiceApi;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.chat.ContactsSection;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.chat.ContactsDetailEntity;
import com.privomex.form.entity.chat.GroupSelectContactsEntity;
import com.privomex.form.wedgit.ConfirmDialog;
import com.privomex.form.wedgit.IndexableListView;

import java.util.List;

public class GroupMemberDeleteActivity extends BaseActivity implements View.OnClickListener, ContactDeleteAdapter.OnContactDeleteListener {

    private ProgressDialog progressDialog;
    private ContactDeleteAdapter adapter;
    private IndexableListView listView;
    /**
     * Created on first use and reused for every later load, including retries.
     */
    private ServiceApi<GroupSelectContactsEntity> contactsRequest;
    private ServiceApi<BaseResultEntity> deleteRequest;
    private ConfirmDialog dialog;
    private TextView confirmButton;
    /**
     * Stays 0 when the intent carries no "groupId" extra, and that 0 is then sent in both
     * requests.
     */
    private int groupId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_member_delete);
        setSlidrCanBack();

        ((Toolbar) findViewById(R.id.tool_bar)).setContentInsetsAbsolute(0, 0);

        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
        }
        // setupViews must run before loadContacts, because the load callback writes into the
        // adapter it creates.
        setupViews();
        loadContacts();
    }

    @Override
    protected void initLayout() {

    }

    private void setupViews() {
        listView = (IndexableListView) findViewById(R.id.listview);
        confirmButton = (TextView) findViewById(R.id.tv_add);
        confirmButton.setOnClickListener(this);
        listView.setFastScrollEnabled(true);
        adapter = new ContactDeleteAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        adapter.setOnContactDeleteListener(this);
    }

    private void loadContacts() {
        loadingView.startLoading(true);
        // Only one ServiceApi is ever built for the member load, so each retry reuses it.
        if (contactsRequest == null) {
            contactsRequest = new ServiceApi<>();
        }
        contactsRequest.getGroupDetail(groupId, new ResponseCallback<GroupSelectContactsEntity>() {
            @Override
            public void onSuccess(final GroupSelectContactsEntity returnResult) {
                handleContacts(returnResult);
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
                try {
                    // Shows the failure state with the server's error code, and tapping it repeats
                    // the whole load.
                    loadingView.showFailed(error_code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            // On a non-null result it fills the adapter only when the data list is non-empty, but
            // it dismisses the loading view either way. An empty group therefore shows an empty
            // list rather than a failure. A null result shows a failure with code 0 and a retry.
            public void handleContacts(GroupSelectContactsEntity returnResult) {
                super.onSuccess(returnResult);
                try {

                    if (returnResult != null) {
                        if (returnResult.getData() != null && returnResult.getData().size() > 0) {
                            adapter.setData(returnResult.getData());
                        }
                        loadingView.dismissLoading();
                    } else {
                        if (loadingView != null) {
                            loadingView.dismissLoading();
                            loadingView.showFailed(0);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadContacts();
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    if (loadingView != null) {
                        loadingView.dismissLoading();
                        loadingView.showFailed(returnResult.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadContacts();
                            }
                        });
                    }
                }

            }
        });
    }


    /**
     * Sends the removal request for whatever uids the adapter has selected at the moment the user
     * confirms. The progress dialog is created once and shown again on every call.
     */
    public void addGroupMembers() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        progressDialog.setMessage("正在删除。。");
        progressDialog.show();

        if (deleteRequest == null) {
            deleteRequest = new ServiceApi<>();
        }
        deleteRequest.removeGroupMembers(groupId, adapter.getSelectedUids(), new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity returnResult) {
                handleDeleteResult(returnResult);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Dismissing here rather than in onSuccess closes the progress dialog after both
                // success and error.
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int error_code) {
                super.onError(request, e, error_code);
            }

            public void handleDeleteResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                // Any ret other than 0 leaves the activity open with the selection kept, so the
                // user can try again. On success the event carries the group id in its count field
                // and the selected contacts.
                if (entity.getRet() == 0) {
                    ContactsSection page = new ContactsSection();
                    page.setCount(groupId);
                    page.setContacts(adapter.getSelectedContacts());
                    MyApplication.getBus().post(page);
                    finish();
                }

            }
        });


    }

    /**
     * Closes the screen with no result or event, just as onBackPressed does.
     */
    public void back(View view) {

        finish();
    }


    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the superclass, so the back key ignores any other back
        // handling.
        finish();
    }

    @Override
    public void onUserAdd(List<Integer> list) {
        // With nothing selected the button is disabled and dimmed to half alpha. Otherwise its
        // label shows the number selected, for example 4 for four contacts, against the fixed 10.
        if (list.size() <= 0) {
            confirmButton.setEnabled(false);
            confirmButton.setText("删除(0/" + 10 + ")");
            confirmButton.setAlpha(0.5f);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setText("删除(" + list.size() + "/" + 10 + ")");
            confirmButton.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_add:
                // Taps with an empty selection do nothing, which backs up the disabled button
                // state.
                if (adapter.getSelectedUids().size() > 0) {
                    if (dialog == null) {
                        dialog = new ConfirmDialog(context);
                    }

                    String hint = "确定要删除群成员？";

                    List<ContactsDetailEntity> list = adapter.getSelectedContacts();
                    // The member names are listed only when the selected contact list has at least
                    // as many entries as the selected uids. Otherwise the dialog keeps the generic
                    // prompt without names.
                    if (adapter.getSelectedUids().size() <= list.size()) {
                        // 最多列出前三位成员的昵称
                        StringBuilder builder = new StringBuilder();
                        builder.append("确定要删除群成员");
                        // Appends at most the first three nicknames. The loop breaks once i
                        // reaches 3.
                        for (int i=0;i<list.size() ;i++) {
                            if(i > 2){
                                break;
                            }
                            builder.append(list.get(i).getNickname());
                            // A separator follows only the first and second names, and only when
                            // another name comes after them. For two contacts A and B this gives
                            // "A、B", and for five it gives "A、B、C".
                            if (i < (list.size() - 1) && i < 2) {
                                builder.append("、");
                            }
                        }
                        // When more than three members are selected, the text ends with the total
                        // count. For five selections the full prompt reads "…A、B、C等5位群成员？".
                        // Otherwise it ends with a question mark.
                        if (adapter.getSelectedUids().size() > 3) {
                            builder.append("等");
                            builder.append(adapter.getSelectedUids().size());
                            builder.append("位群成员？");
                        } else {
                            builder.append("？");
                        }
                        hint = builder.toString();

                    }

                    dialog.showConfirm(hint, "确定", "取消");
                    // The dialog is reused across taps, so both button listeners are set again
                    // each time. Positive dismisses the dialog, then starts the removal.
                    dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            addGroupMembers();
                        }
                    });
                    dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });


                }
                break;
        }
    }
}
