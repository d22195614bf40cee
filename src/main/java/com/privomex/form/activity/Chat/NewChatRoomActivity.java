/*
 * Collects a chat-room name and introduction and checks them on the device. initData sets the
 * layout, binds the views and titles the toolbar. save only checks that the name is non-empty and
 * otherwise shows a toast, so nothing is sent from this screen.
 */
package com.privomex.form.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;

public class NewChatRoomActivity extends BaseActivity {

    private Toolbar toolbar;

    private EditText chatRoomNameEdit;

    private EditText chatRoomIntroEdit;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before findViews runs, because findViewById finds nothing until a
        // content view exists.
        setContentView(R.layout.activity_new_chat_room);
        setSlidrCanBack();
        findViews();
        setupViews();
    }

    // Binds the layout's views.
    private void findViews(){
        toolbar = findViewById(R.id.tool_bar);
        chatRoomNameEdit = findViewById(R.id.edit_chat_room_name);
        chatRoomIntroEdit = findViewById(R.id.edit_chat_room_introduction);
    }

    // Sets up the toolbar title.
    private void setupViews() {
        setupToolbar(toolbar,"创建群组");
    }


    public void back(View v){
        finish();
    }

    public void save(View v){
        String name = chatRoomNameEdit.getText().toString();
        String intro = chatRoomIntroEdit.getText().toString();
        // TextUtils.isEmpty is true for null or "" but not for spaces, so a name made only of
        // spaces passes here.
        if(TextUtils.isEmpty(name)){
            Toast.makeText(context, "请填写群名称", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, "只有服务器才能创建群", Toast.LENGTH_SHORT).show();
    }
}
