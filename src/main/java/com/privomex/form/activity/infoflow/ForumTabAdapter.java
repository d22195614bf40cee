/*
 * Provides a single sticky row that holds a CommonTabLayout, with its tabs built from the forum
 * tab list given at construction. StickyLayoutHelper keeps this row pinned while the list scrolls.
 * Tab titles and the select listener are set once in the holder's constructor, not on bind, so
 * onBindViewHolder has nothing to do. Because the holder reads tabs only when it is created,
 * changes to the list after that reach the layout only when a new holder is inflated.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.R;
import com.privomex.form.entity.forum.ForumTabEntity;
import com.privomex.form.wedgit.CommonTabLayout;
import com.privomex.form.wedgit.listener.ForumScrollListener;
import com.privomex.form.wedgit.tab.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class ForumTabAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ForumScrollListener tabListener;
    private LayoutInflater inflater;
    private List<ForumTabEntity> tabs;

    public ForumTabAdapter(Context context, ForumScrollListener tabListener, List<ForumTabEntity> tabs) {
        this.context = context;
        this.tabListener = tabListener;
        this.inflater = LayoutInflater.from(this.context);
        this.tabs = tabs;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.StickyLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ForumTabHolder(inflater.inflate(R.layout.item_info_flow_forum_tab, parent, false));
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1013;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Wraps a tab title in the TabEntity interface that CommonTabLayout takes; this adapter always
     * passes 0 for both icon ids.
     */
    class ForumTabItem implements TabEntity {

        public String title;
        public int selectedIcon;
        public int unselectedIcon;

        public ForumTabItem(String title, int selectedIcon, int unselectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }
    }

    /**
     * An inner, non-static class, so the constructor can read the adapter's tabs and tabListener
     * fields.
     */
    class ForumTabHolder extends RecyclerView.ViewHolder {

        CommonTabLayout tabLayout;

        public ForumTabHolder(View itemView) {
            super(itemView);
            tabLayout = (CommonTabLayout) itemView.findViewById(R.id.tabLayout);

            // If the tab list is null, the layout gets neither tab data nor a listener.
            if (tabs != null) {
                ArrayList<TabEntity> datas = new ArrayList<>();

                for (ForumTabEntity tab : tabs) {
                    // Each ForumTabEntity becomes one tab, in list order, titled with its
                    // getTab_info value.
                    datas.add(new ForumTabItem(tab.getTab_info(), 0, 0));
                }
                tabLayout.setTabData(datas);


                // Selection events go straight to the ForumScrollListener that was given to the
                // adapter.
                tabLayout.setOnTabSelectListener(tabListener);
            }
        }
    }
}
