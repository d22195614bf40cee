package com.privomex.form.wedgit.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.activity.redpacket.RedPacketDetailsActivity;
import com.privomex.form.entity.chat.ChatRedPacketEntity;

/**
 * 分享成功后弹出的分享红包：发红包的人和祝福语，“开”查看红包详情
 */
public class ChatRedPacketDialog extends DialogFragment {
    private ChatRedPacketEntity entity;

    public void showRedPacket(FragmentManager fragmentManager, ChatRedPacketEntity entity) {
        this.entity = entity;
        if (fragmentManager != null && !isAdded()) {
            show(fragmentManager, getClass().getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_chat_red_packet, container, false);
        ((TextView) view.findViewById(R.id.tv_red_packet_user)).setText(entity.getUsername());
        ((TextView) view.findViewById(R.id.tv_red_packet_msg)).setText(TextUtils.isEmpty(entity.getMsg()) ? entity.getText() : entity.getMsg());
        view.findViewById(R.id.tv_red_packet_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(getActivity(), RedPacketDetailsActivity.class);
                intent.putExtra("pid", entity.getPid());
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_red_packet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
