/*
 * Lists viewed posts by their tid and opens PostActivity for a tapped row. Removing one row also
 * deletes the database record with that id through DaoManager's view-history query builder.
 * clearAll deletes every record whose uid is the current user's and then empties the list. The
 * in-memory list is a copy filled by setData.
 */
package com.privomex.form.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.greendao.ViewHistoryItemEntityDao;
import com.privomex.form.R;
import com.privomex.form.activity.Forum.PostActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.ViewHistoryItemEntity;
import com.privomex.form.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史列表；点一行打开那个帖子，删除一行或清空时同时删掉数据库里的记录
 */
public class ViewHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ViewHistoryItemEntity> data = new ArrayList<>();

    public ViewHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ViewHistoryItemEntity> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Positions out of range are ignored instead of throwing.
        if (position < 0 || position >= data.size()) {
            return;
        }
        // The item is taken from the list first so its id is at hand for the delete query.
        ViewHistoryItemEntity item = data.remove(position);
        // Runs a bulk delete by id; entities already cached by the DAO session stay attached.
        DaoManager.getInstance().getViewHistoryQueryBuilder()
                .where(ViewHistoryItemEntityDao.Properties.Id.eq(item.getId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // Animates just this row, and later rows shift up by one.
        notifyItemRemoved(position);
    }

    public void clearAll() {
        // Only records with the current uid are deleted, while the in-memory list is emptied
        // completely.
        DaoManager.getInstance().getViewHistoryQueryBuilder()
                .where(ViewHistoryItemEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_history, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root view is cast to TextView on the next line, so item_view_history must have a
        // TextView as its root.
        final String tid = data.get(position).getTid();
        ((TextView) holder.itemView).setText(context.getString(R.string.view_history_item, tid));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PostActivity.class).putExtra("tid", tid));
            }
        });
    }
}
