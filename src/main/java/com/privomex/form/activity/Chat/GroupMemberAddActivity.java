/*
 * Lets the user choose contacts to add to the group named by the groupId extra, which is 0 when
 * absent. initData loads the selectable contacts with getGroupSummary into ContactSelectAdapter,
 * and every selection change calls onUserAdd to update the confirm button. Pressing the button
 * sends the selected uids through addGroupMembers. On full success, a ContactsPage carrying the
 * group id and the chosen contacts is posted on the application bus and the screen closes.
 * Otherwise, the server's text is shown in a dialog and the uids the server cancelled are
 * unselected.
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
import com.privomex.form.activity.Chat.adapter.ContactSelectAdapter;
import com.privomex.form.api.ServiceApi;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.chat.ContactsPage;
import com.privomex.form.entity.chat.GroupMemberAddEntity;
import com.privomex.form.entity.chat.GroupSelectContactsEntity;
import com.privomex.form.wedgit.ConfirmDialog;
import com.privomex.form.wedgit.IndexableListView;

import java.util.List;

public class GroupMemberAddActivity extends BaseActivity implements View.OnClickListener, ContactSelectAdapter.OnContactSelectListener {

    private ProgressDialog progressDialog;
    private ContactSelectAdapter adapter;
    private IndexableListView listView;
    private ServiceApi<GroupSelectContactsEntity> contactsRequest;
    private ServiceApi<GroupMemberAddEntity> addRequest;
    private ConfirmDialog dialog;
    private TextView confirmButton;
    /**
     * Read once in initData; the contact request and the add request both send it.
     */
    private int groupId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_member_add);
        setSlidrCanBack();

        ((Toolbar) findViewById(R.id.tool_bar)).setContentInsetsAbsolute(0, 0);

        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
        }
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
        adapter = new ContactSelectAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        adapter.setOnContactSelectListener(this);
    }

    private void loadContacts() {
        // The loading state starts before the request object exists, so a retry also shows loading
        // again.
        loadingView.startLoading(true);
        // Created on the first load and reused for retries.
        if (contactsRequest == null) {
            contactsRequest = new ServiceApi<>();
        }
        contactsRequest.getGroupSummary(groupId, new ResponseCallback<GroupSelectContactsEntity>() {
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

            // Does not call the base onError. Instead it shows the failed view with the error code
            // and a retry that reruns loadContacts.
            @Override
            public void onError(Request request, Exception e, int error_code) {
                try {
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

            // Called from the overridden onSuccess after the base onSuccess runs. A null or empty
            // data list leaves the adapter as it was, and loading is still dismissed. A null
            // result shows the failed view with code 0. An exception in this path also ends in the
            // failed view, using the ret code when a result exists, and offers a retry.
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
                        loadingView.showFailed(returnResult != null ? returnResult.getRet() : 0);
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
     * One ProgressDialog is created and then reused for every add. Only onAfter dismisses it.
     */
    public void addGroupMembers() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        progressDialog.setMessage("正在加入。。");
        progressDialog.show();

        if (addRequest == null) {
            addRequest = new ServiceApi<>();
        }
        addRequest.addGroupMembers(groupId, adapter.getSelectedUids(), new ResponseCallback<GroupMemberAddEntity>() {
            @Override
            public void onSuccess(GroupMemberAddEntity returnResult) {
                handleAddResult(returnResult);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int error_code) {
                super.onError(request, e, error_code);
            }

            public void handleAddResult(GroupMemberAddEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    if (entity.getData() != null) {
                        GroupMemberAddEntity.DataEntity dataEntity = entity.getData();
                        // Only result 1 posts the change and closes the screen. Any other value
                        // keeps the screen open, explains the outcome and trims the selection.
                        if (dataEntity.getResult() == 1) {

                            ContactsPage page = new ContactsPage();
                            // The group id travels in the count field of the posted page, together
                            // with the selected contact objects.
                            page.setCount(groupId);
                            page.setContacts(adapter.getSelectedContacts());
                            MyApplication.getBus().post(page);
                            finish();
                        } else {
                            if (dialog == null) {
                                dialog = new ConfirmDialog(context);
                            }

                            // Concatenating with an empty string turns a null text into the word
                            // null instead of throwing.
                            String show_text = dataEntity.getText() + "";
                            dialog.showInfo(show_text, "知道了");
                            // The dialog is created once, and its positive button listener is set
                            // again on each failed add.
                            dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });


                            // Uids listed in cancel_uids are unselected, and the label is rebuilt
                            // from what remains. For example, 5 selected with 2 cancelled reads
                            // 3/10. The button's enabled state and alpha are not changed here.
                            adapter.unselectUids(dataEntity.getCancel_uids());
                            confirmButton.setText("确定(" + adapter.getSelectedUids().size() + "/" + 10 + ")");


                        }
                    }
                }

            }
        });


    }

    /**
     * Closes the screen; it takes a View so it can be used as a click handler.
     */
    public void back(View view) {

        finish();
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Receives the adapter's current selected uids. An empty list disables the button and dims it
     * to half alpha, while any selection enables it at full alpha. The 10 in the label is a fixed
     * figure that this method does not enforce.
     */
    @Override
    public void onUserAdd(List<Integer> list) {
        if (list.size() <= 0) {
            confirmButton.setEnabled(false);
            confirmButton.setText("确定(0/" + 10 + ")");
            confirmButton.setAlpha(0.5f);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setText("确定(" + list.size() + "/" + 10 + ")");
            confirmButton.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // setupViews registers this listener only on the confirm button.
            case R.id.tv_add:
                addGroupMembers();

                break;
        }
    }
}
