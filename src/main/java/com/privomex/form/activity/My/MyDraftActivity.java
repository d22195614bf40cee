/*
 * Lists drafts that failed to send or were rejected, one text row each, and resends a draft when
 * its row is tapped. showDrafts merges the two CityRepository lists and looks up each draft's text
 * in the forum or pai publish table. Drafts whose publish record is gone are skipped. resend hands
 * the publish id to UpLoadService, removes the draft from CityRepository, and then rebuilds the
 * list so the resent row disappears.
 */
package com.privomex.form.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.forum.Forum_PublishEntity;
import com.privomex.form.entity.my.MyDraftEntity;
import com.privomex.form.entity.pai.Pai_PublishEntity;
import com.privomex.form.service.CityRepository;
import com.privomex.form.service.UpLoadService;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱：发送失败、审核未通过的帖子和拍拍；点一条重新发送
 */
public class MyDraftActivity extends BaseActivity {
    /**
     * Cleared and refilled by showDrafts; its child count decides whether emptyView is shown.
     */
    private LinearLayout draftList;
    private TextView emptyView;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is set here because initLayout is empty, so every findViewById below must
        // come after this call.
        setContentView(R.layout.activity_my_draft);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.draft_title));
        draftList = (LinearLayout) findViewById(R.id.ll_drafts);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        showDrafts();
    }

    private void showDrafts() {
        // showDrafts also runs after each resend, so old rows must be removed first or they would
        // be duplicated.
        draftList.removeAllViews();
        // Copied so that addAll writes to a local list and not to the one CityRepository returned;
        // failed drafts come first, then rejected ones.
        List<MyDraftEntity> drafts = new ArrayList<>(CityRepository.getPublishedDrafts());
        drafts.addAll(CityRepository.getRefusedDrafts());
        for (final MyDraftEntity draft : drafts) {
            String content = content(draft);
            // A draft whose publish record was deleted yields null and gets no row, yet it stays
            // in CityRepository.
            if (content == null) {
                continue;
            }
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_my_draft, draftList, false);
            // Type 0 means a forum thread and anything else a pai; state DRAFT_REJECTED picks the
            // rejected wording and every other state the failed wording, and the format string
            // receives the kind and the text.
            row.setText(getString(draft.getState() == CityRepository.DRAFT_REJECTED ? R.string.draft_rejected : R.string.draft_failed,
                    getString(draft.getType() == 0 ? R.string.draft_thread : R.string.pai_name), content));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resend(draft);
                }
            });
            draftList.addView(row);
        }
        // Counts the rows actually added, so if every draft was skipped for a missing record the
        // empty view still shows.
        emptyView.setVisibility(draftList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** @return 草稿的文字，发布表里已没有这一条时为 null */
    private String content(MyDraftEntity draft) {
        if (draft.getType() == 0) {
            Forum_PublishEntity forum = DaoManager.getForumPublishDao().load(draft.getPublishId());
            return forum == null ? null : forum.getForumTitle();
        }
        Pai_PublishEntity pai = DaoManager.getPaiPublishDao().load(draft.getPublishId());
        return pai == null ? null : pai.getContent();
    }

    private void resend(MyDraftEntity draft) {
        Intent intent = new Intent(this, UpLoadService.class);
        // Draft type 0 maps to upload type 2 and any other type to 3.
        intent.putExtra("type", draft.getType() == 0 ? 2 : 3);
        intent.putExtra("upload_entity_id", draft.getPublishId().longValue());
        // Only pai drafts pass a video path and have their stored state set to 3 and saved before
        // the upload starts.
        if (draft.getType() == 1) {
            Pai_PublishEntity pai = DaoManager.getPaiPublishDao().load(draft.getPublishId());
            if (pai.getPublishVideoEntity() != null) {
                intent.putExtra("upload_video_path", pai.getPublishVideoEntity().getUrl());
            }
            pai.setState(3);
            DaoManager.getPaiPublishDao().update(pai);
        }
        // Removing the id before showDrafts below makes the resent draft drop out of the rebuilt
        // list.
        CityRepository.removePublishId(draft.getType(), draft.getPublishId());
        startService(intent);
        Toast.makeText(this, R.string.publish_sending, Toast.LENGTH_SHORT).show();
        showDrafts();
    }
}
