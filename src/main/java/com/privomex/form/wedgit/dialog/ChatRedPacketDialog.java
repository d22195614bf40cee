/*
 * Shows a red packet as a full-width bottom dialog: the sender's name and the packet's message,
 * falling back to its text when the message is empty. Open dismisses the dialog and starts the red
 * packet details screen with the packet's pid; close only dismisses. showRedPacket keeps the
 * entity both in a field and in the arguments Bundle. initView reads the Bundle copy only when the
 * field is empty, as it is after the dialog is recreated.
 */
package com.privomex.form.wedgit.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.activity.redpacket.RedPacketDetailsActivity;
import com.privomex.form.entity.chat.ChatRedPacketEntity;
import com.privomex.form.wedgit.dialog.RedPacketDialog.FullWidthBottomDialog;

/**
 * 分享成功后弹出的分享红包：发红包的人和祝福语，“开”查看红包详情
 */
public class ChatRedPacketDialog extends FullWidthBottomDialog {
    private ChatRedPacketEntity entity;

    /**
     * Does nothing when there is no FragmentManager or the dialog is already added, although the
     * field is still replaced. The dialog's tag is the class's simple name.
     */
    public void showRedPacket(FragmentManager fragmentManager, ChatRedPacketEntity entity) {
        this.entity = entity;
        if (fragmentManager != null && !isAdded()) {
            Bundle args = new Bundle();
            args.putSerializable("entity", entity);
            setArguments(args);
            show(fragmentManager, getClass().getSimpleName());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chat_red_packet;
    }

    @Override
    protected void initView() {
        // A recreated dialog loses this field but keeps its arguments, so the entity comes back
        // from the Bundle. Example: an empty msg with text 恭喜发财 shows 恭喜发财, while any non-empty
        // msg is shown instead of the text.
        if (entity == null) {
            entity = (ChatRedPacketEntity) getArguments().getSerializable("entity");
        }
        ((TextView) getView().findViewById(R.id.tv_red_packet_user)).setText(entity.getUsername());
        ((TextView) getView().findViewById(R.id.tv_red_packet_msg)).setText(TextUtils.isEmpty(entity.getMsg()) ? entity.getText() : entity.getMsg());
    }

    @Override
    protected void initListener() {
        getView().findViewById(R.id.tv_red_packet_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(getActivity(), RedPacketDetailsActivity.class);
                intent.putExtra("pid", entity.getPid());
                startActivity(intent);
            }
        });
        getView().findViewById(R.id.tv_red_packet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
