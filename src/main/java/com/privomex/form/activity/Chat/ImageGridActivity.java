/*
 * Hosts ImageGridFragment as the whole content view, adding it only when no fragment tagged
 * "ImageGridActivity" exists, so recreation does not stack a second copy; back simply finishes.
 */
package com.privomex.form.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class ImageGridActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ( getSupportFragmentManager().findFragmentByTag( "ImageGridActivity" ) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add( android.R.id.content, new ImageGridFragment(), "ImageGridActivity" );
            ft.commit();
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
