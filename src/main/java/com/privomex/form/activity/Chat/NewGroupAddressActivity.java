/*
 * Lets the user choose an address on a group screen. The group id is read from the launching
 * intent. Tapping the address text opens PickAddressActivity, and its result is matched by request
 * code 100. A successful result with a non-empty "name" extra replaces the text shown.
 */
package com.privomex.form.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;

public class NewGroupAddressActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private TextView addressText;

    private Button nextButton;

    private String groupId;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_group_address);
        setSlidrCanBack();
        findViews();
        if(getIntent()!=null){
            // The intent is checked for null first; if the extra is missing, groupId stays null.
            groupId = getIntent().getStringExtra("groupId");
        }
        setupViews();
        afterSetupViews();
    }

    // Binds the layout's views.
    private void findViews(){
        toolbar = findViewById(R.id.tool_bar);
        addressText = findViewById(R.id.tv_address);
        nextButton = findViewById(R.id.btn_next);
    }

    // Sets up the toolbar and the click listeners.
    private void setupViews() {
        setupToolbar(toolbar,"");
        addressText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void afterSetupViews(){

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:

                break;
            case R.id.tv_address:
                openAddressPicker();
                break;
        }
    }

    private void openAddressPicker() {

        Intent intent = new Intent(this,PickAddressActivity.class);
        // The picker's answer comes back to onActivityResult as request 100.
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 100:
                // Both RESULT_OK and non-null data are needed. An empty or missing name leaves the
                // earlier text in place.
                if(resultCode==RESULT_OK){
                    if(data!=null){
                        String name = data.getStringExtra("name");
                        String latitude = data.getStringExtra("latitude");
                        String longitude = data.getStringExtra("longitude");
                        if (!TextUtils.isEmpty(name)) {
                            addressText.setText(name);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass method.
        finish();
    }
}
