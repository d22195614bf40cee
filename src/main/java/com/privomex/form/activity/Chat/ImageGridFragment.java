/*
 * Lists the names of the files in the app's saved-image directory as a three-column grid, or shows
 * an empty-state text when there are none.
 */
package com.privomex.form.activity.Chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.common.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天图片：已保存到本地的图片（如群二维码名片）
 */
public class ImageGridFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> names = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, so a missing folder
        // shows the empty text instead of failing.
        File[] files = new File(AppConstants.SAVE_IMAGE_PATH).listFiles();
        if (files != null) {
            for (File f : files) {
                names.add(f.getName());
            }
        }
        if (names.isEmpty()) {
            TextView empty = new TextView(getActivity());
            empty.setText(R.string.chat_images_empty);
            return empty;
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        // Only file names are shown, and the folder is read once per view creation, so newly saved
        // files appear only when the view is rebuilt.
        grid.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        return grid;
    }
}
