/*
 * Shows the integer passed under the POSITION argument in its one bound text view, hiding the
 * inherited search bar first; with no arguments the text is left as laid out.
 */
package com.privomex.form.fragment.forum;

import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.privomex.form.R;
import com.privomex.form.base.BaseFragment;

public class FilterTypeFragment extends BaseFragment {
    @BindView(R.id.tv_text)
    TextView tv_text;

    @Override
    protected void initData() {
        searchBar.hide();
        if (getArguments() != null) {
            // getInt returns 0 when a non-null bundle has no POSITION key.
            int position = getArguments().getInt("POSITION");
            Log.e("LUYS", "当前:" + position);
            tv_text.setText(position + "");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_filter_type;
    }


}
