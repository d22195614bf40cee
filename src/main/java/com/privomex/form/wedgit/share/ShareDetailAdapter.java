/*
 * Builds the rows of a share dialog: each integer in the action list picks one row, whose icon,
 * title, text colour and badge are set in onBindViewHolder. Tapping a row's icon either posts a
 * message code to the owner's Handler or does the work here: copying a link, opening a page,
 * confirming a delete, toggling a favourite, or starting a red-packet, remark or report screen.
 * Binding and clicks all read one shared LocalShareEntity, so the owner passes the Handler and
 * action list to the constructor and must call setShareEntity before any row binds. Delete and
 * favourite requests go through private helpers. Their callbacks show a toast, may update the
 * entity and rebind the row, and post a result code back to the Handler.
 */
package com.privomex.form.wedgit.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ThreadApi;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.My.SetBakNameActivity;
import com.privomex.form.activity.ReportActivity;
import com.privomex.form.activity.redpacket.RedPacketDetailsActivity;
import com.privomex.form.activity.redpacket.SendRedPacketActivity;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.http.url.UrlBuilder;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.api.ForumRequest;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.entity.packet.SendPacketEntity;
import com.privomex.form.entity.webview.LocalShareEntity;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.LogUtils;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.wedgit.ConfirmDialog;
import com.privomex.form.wedgit.ConfirmDialog2;
import com.privomex.form.wedgit.dialog.DownVideoDialog;

import java.util.List;

/**
 * 分享dialog的适配器
 */

public class ShareDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, resources, toasts and starting every activity opened from this adapter.
     */
    private Context context;
    /**
     * The owner's Handler. Clicks talk to it only through message codes in what (1, 4, 7, 10, 11,
     * 12, 13, 14 and 999). arg1 carries a flag for 7, 12 and 13.
     */
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Action codes in display order: position n shows the action actions.get(n). A code with no
     * matching case leaves the holder as it was.
     */
    private List<Integer> actions;
    /**
     * Shared by every row and listener. Codes 5, 7, 10, 12 and 13 read it while binding, most
     * other codes read it on click. The 12 and 13 toggles and a successful post favourite change
     * it in place.
     */
    private LocalShareEntity shareEntity;
    /**
     * Created on the first save click that has a video URL, then reused for later clicks.
     */
    private DownVideoDialog videoDialog;

    /**
     * Stores the list reference itself, so later changes to that list need a notify call before
     * the row count and contents follow.
     */
    public ShareDetailAdapter(Context cxt, Handler mHandler, List<Integer> actions) {
        context = cxt;
        handler = mHandler;
        this.actions = actions;
        inflater = LayoutInflater.from(cxt);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever its action code, so holders are interchangeable
        // when recycled. That is why each case below sets the icon, title colour and badge
        // visibility again.
        return new ShareItemHolder(inflater.inflate(R.layout.item_share_dialog_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int pos) {
        // The cast holds because onCreateViewHolder only ever creates ShareItemHolder.
        ShareItemHolder holder = (ShareItemHolder) viewHolder;
        // Captured for listeners that later call notifyItemChanged on this row. It keeps the value
        // from this bind.
        final int position = pos;

        // Listeners go on the icon view only, not on the whole row.
        switch (actions.get(position)) {
            case 1:
                ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_refresh);
                holder.title.setText(context.getString(R.string.forum_refresh));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.badge.setVisibility(View.GONE);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refresh is left entirely to the owner through code 1.
                        handler.sendEmptyMessage(1);
                    }
                });
                break;

            case 2:
                ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_copy_url);
                holder.title.setText(context.getString(R.string.forum_copy_url));
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                holder.badge.setVisibility(View.GONE);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String shareLink = shareEntity.getLink();
                        String link;
                        // The thread-link fallback applies only to source 0 with an empty link.
                        // For example, from 0, an empty link and tid 123 give the built
                        // THREAD_LINK URL followed by 123. Any other source copies its link as it
                        // is.
                        if (shareEntity.getFrom() == 0 &&
                                StringUtils.isEmpty(shareLink)) {
                            link = UrlBuilder.build(ApiUrls2.THREAD_LINK) + shareEntity.getTid();
                        } else {
                            link = shareLink;
                        }

                        // A non-empty share word wins over the link, so the clipboard gets the
                        // share word when there is one and the link otherwise.
                        LogUtils.copyToClipboard("QFCommand", "" +
                                (!TextUtils.isEmpty(shareEntity.getShareWord()) ?
                                        shareEntity.getShareWord() : link));
                        // Like most click paths here, this also sends 999 to the owner, which
                        // decides what that code does.
                        handler.sendEmptyMessage(999);

                        Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            case 3:
                ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_manager);
                holder.title.setText(context.getString(R.string.forum_manager));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.badge.setVisibility(View.GONE);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String manageUrl;
                        // Source 0 builds the thread manage URL with tid and uid query parameters.
                        // Every other source uses the pai manage URL with only id. For example,
                        // tid 55 gives the PAI_MANAGE URL followed by ?id=55.
                        if (shareEntity.getFrom() == 0) {   //帖子
                            manageUrl = UrlBuilder.build(ApiUrls2.THREAD_MANAGE) + "?tid=" +
                                    shareEntity.getTid() + "&uid=" + shareEntity.getAuthorId();
                        } else {                              //派
                            manageUrl = UrlBuilder.build(ApiUrls2.PAI_MANAGE) + "?id=" +
                                    shareEntity.getTid();
                        }
                        AppUtils.openUrl(context, manageUrl, true);
                        // 999 is sent after the page has been asked to open.
                        handler.sendEmptyMessage(999);
                    }
                });
                break;

            case 4: //删除
                ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_btn_delete_normal);
                holder.title.setText(context.getString(R.string.forum_delete));
                holder.title.setTextColor(context.getResources().getColor(R.color.red_error));
                holder.badge.setVisibility(View.GONE);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 999 goes out before any confirmation dialog appears, so the owner
                        // receives it even if the user then cancels.
                        handler.sendEmptyMessage(999);

                        // Status 1 shows the two-line dialog that warns about the share red packet
                        // and the refund. Any other status gets the plain one-line confirmation.
                        if (shareEntity.getRedPacketStatus() == 1) {
                            final ConfirmDialog2 redPacketDialog = new ConfirmDialog2(context);
                            redPacketDialog.showInfo("您在内容中设置了“分享红包”，确定要删除此内容吗？", "删除后，" +
                                    "余额将在24小时内原路返回至您的账户中", "确定删除", "我再想想");

                            redPacketDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirm checks the source again. Source 0 deletes through
                                    // deleteForumPost and anything else through deletePaiPost. The
                                    // dialog closes as soon as the request starts, not when it
                                    // returns.
                                    if (shareEntity.getFrom() == 0) {   //帖子
                                        deleteForumPost();
                                    } else {                            //派
                                        deletePaiPost();
                                    }
                                    redPacketDialog.dismiss();
                                }
                            });

                            redPacketDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    redPacketDialog.dismiss();
                                }
                            });
                            // The button colours are set after the listeners, and only this dialog
                            // gets the blue text.
                            redPacketDialog.getConfirmButton().setTextColor(Color.parseColor("#0072FF"));
                            redPacketDialog.getCancelButton().setTextColor(Color.parseColor("#0072FF"));
                        } else {
                            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
                            confirmDialog.showInfo("确定要删除此内容吗", "确定删除", "我再想想");
                            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (shareEntity.getFrom() == 0) {   //帖子
                                        deleteForumPost();
                                    } else {                            //派
                                        deletePaiPost();
                                    }
                                    confirmDialog.dismiss();
                                }
                            });

                            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });
                        }

                    }
                });
                break;


            case 5:
                ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_add_red_packet);
                holder.title.setText(context.getResources().getString(R.string.add_share_red_packet));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(999);
                        // targetId stays 0 if tid is not numeric, and the parse error is only
                        // printed.
                        int targetId = 0;
                        SendPacketEntity packetEntity = null;
                        try {
                            targetId = Integer.parseInt(shareEntity.getTid());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                      // A packet entity is made only when AppUtils.canSendRedPacket allows kind 1
                      // (source 0) or kind 2 (any other source) and the red-packet switch setting
                      // is 1. If any check fails, packetEntity stays null and no screen opens.
                      if(shareEntity.getFrom() == 0){
                          if(AppUtils.canSendRedPacket(context,1)){
                              if (SettingManager.getInstance().getRedPacketSwitch() == 1) {
                                  packetEntity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST,targetId);
                                  // The first successful tap marks the post badge as read and
                                  // rebinds this row, so the bind code below hides the badge.
                                  if (!AppConfig.getInstance().isPostRedPacketRead()){
                                      AppConfig.getInstance().setPostRedPacketRead(true);
                                      notifyItemChanged(position);
                                  }
                              }
                          }
                      }else {
                          if(AppUtils.canSendRedPacket(context,2)){
                              if (SettingManager.getInstance().getRedPacketSwitch() == 1) {
                                  packetEntity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI,targetId);
                                  // The same as the post branch, but with the separate pai read
                                  // flag.
                                  if (!AppConfig.getInstance().isPaiRedPacketRead()){
                                      AppConfig.getInstance().setPaiRedPacketRead(true);
                                      notifyItemChanged(position);
                                  }
                              }
                          }
                      }
                        // The entity is passed as the red_packet_entity extra, so it must travel
                        // inside an Intent.
                        if (packetEntity != null){
                            Intent i = new Intent(context, SendRedPacketActivity.class);
                            i.putExtra("red_packet_entity", packetEntity);
                            context.startActivity(i);
                        }


                    }
                });
                // The badge shows until the matching read flag is set. Post and pai flags are
                // tracked separately, so marking one does not hide the badge for the other.
                if (shareEntity.getFrom() == 0){ //帖子显示红点
                    if (AppConfig.getInstance().isPostRedPacketRead()){
                        holder.badge.setVisibility(View.GONE);
                    }else{
                        holder.badge.setVisibility(View.VISIBLE);
                    }
                }else{  //派 显示红点
                    if (AppConfig.getInstance().isPaiRedPacketRead()){
                        holder.badge.setVisibility(View.GONE);
                    }else{
                        holder.badge.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case 6:
                ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_red_packet_record);
                holder.title.setText(context.getResources().getString(R.string.red_packet_record));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.badge.setVisibility(View.GONE);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                        // The record screen is keyed by pid, not tid.
                        intent.putExtra("pid", shareEntity.getPid());
                        context.startActivity(intent);
                        handler.sendEmptyMessage(999);
                    }
                });
                break;
            case 7:
                // Only values 1 and 0 set the icon and title. 1 shows the collected state with the
                // uncollect label.
                int collect = shareEntity.getIsCollect();
                if (collect == 1) {
                    ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_collected);
                    holder.title.setText(context.getString(R.string.forum_uncollect));
                } else if (collect == 0) {
                    ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_collect_normal);
                    holder.title.setText(context.getString(R.string.forum_collect));
                }
                holder.badge.setVisibility(View.GONE);
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 999 is sent before the login check, so a logged-out user still triggers
                        // it and is then sent to login.
                        handler.sendEmptyMessage(999);

                        if (UserManager.getInstance().isLogin()) {       //已经登录
                            try {
                                int collect = shareEntity.getIsCollect();
                                // Toggles the flag: 1 becomes 0, and 0 or any other value becomes
                                // 1. The result is always 0 or 1.
                                collect = collect == 1 ? 0 : 1;

                                if (shareEntity.getFrom() == 0) {
                                    // Only the post path parses tid, so a non-numeric tid ends in
                                    // the catch below with the failure toast. The pai path never
                                    // parses it.
                                    int tid = Integer.valueOf(shareEntity.getTid());
                                    collectPost(tid, collect, position);
                                } else {
                                    collectPai(collect);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            goToLogin();
                        }

                    }
                });
                break;

            case 8: //备注
                ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_bakname);
                holder.badge.setVisibility(View.GONE);
                holder.title.setText(context.getResources().getString(R.string.set_bak_name));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserManager.getInstance().isLogin()) {
                            goToLogin();
                        } else {
                            String userName;
                            boolean isFirst;
                            // An existing remark name is passed with first_enter false. Otherwise
                            // the other user's name is passed with first_enter true.
                            if (!TextUtils.isEmpty(shareEntity.getRemarkName())) {
                                userName = shareEntity.getRemarkName();
                                isFirst = false;
                            } else {
                                userName = shareEntity.getOtherName();
                                isFirst = true;
                            }
                            Intent intent = new Intent(context, SetBakNameActivity.class);
                            intent.putExtra("user_name", userName);
                            // The entity's tid field is parsed and sent as user_id.
                            intent.putExtra("user_id", Integer.parseInt(shareEntity.getTid()));
                            intent.putExtra("first_enter", isFirst);
                            context.startActivity(intent);
                            handler.sendEmptyMessage(999);
                        }
                    }
                });
                break;

            case 9:
                ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_report);
                holder.title.setText(context.getString(R.string.forum_report));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.badge.setVisibility(View.GONE);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(999);
                        if (!UserManager.getInstance().isLogin()) {
                            goToLogin();
                        } else {
                            // Source 0 reports a post (belong_type 1, type 1, belong_id from tid)
                            // and needs both a nonzero author id and a tid, or only a toast
                            // appears. Source 2 reports a user whose id is the tid, with
                            // belong_type 0. Every other source takes all four extras from the
                            // entity's report fields.
                            switch (shareEntity.getFrom()) {
                                case 0:
                                    if (shareEntity.getAuthorId() == 0 || TextUtils.isEmpty(shareEntity.getTid())) {
                                        Toast.makeText(context, "举报举报帖子失败，请重新刷新该贴子...", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Intent intent = new Intent(context, ReportActivity.class);
                                        intent.putExtra("user_id", shareEntity.getAuthorId());
                                        intent.putExtra("belong_type", 1);
                                        intent.putExtra("type", 1);
                                        intent.putExtra("belong_id", Integer.valueOf(shareEntity.getTid()));
                                        context.startActivity(intent);
                                    }
                                    break;
                                case 2:
                                    if (TextUtils.isEmpty(shareEntity.getTid())) {
                                        // Returns without opening anything; 999 was already sent
                                        // above.
                                        return;
                                    }
                                    Intent intent = new Intent(context, ReportActivity.class);
                                    intent.putExtra("user_id", Integer.valueOf(shareEntity.getTid()));
                                    intent.putExtra("belong_type", 0);
                                    context.startActivity(intent);
                                    break;
                                default:
                                    // This assigns the intent variable declared under case 2,
                                    // which is legal because all cases of one switch share a
                                    // single scope.
                                    intent = new Intent(context, ReportActivity.class);
                                    intent.putExtra("user_id", shareEntity.getReportId());
                                    intent.putExtra("belong_type", shareEntity.getReportBelongType());
                                    intent.putExtra("type", shareEntity.getReportType());
                                    intent.putExtra("belong_id", shareEntity.getReportBelongId());
                                    context.startActivity(intent);
                                    break;
                            }
                        }
                    }
                });
                break;

            case 10:
                // The icon and title show the action that would reverse the current blacklist
                // state.
                if (shareEntity.isIntoBlackList()) {
                    ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_pull_out_blacklist);
                    holder.title.setText(context.getResources().getString(R.string.person_pull_out_blacklist));
                } else {
                    ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_pull_into_blacklist);
                    holder.title.setText(context.getResources().getString(R.string.person_pull_into_blacklist));
                }
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.badge.setVisibility(View.GONE);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a code is sent: 11 when already blacklisted, 10 otherwise. The
                        // entity flag is not changed here, so the label changes only if the owner
                        // updates the entity and the row rebinds.
                        if (shareEntity.isIntoBlackList()) {
                            handler.sendEmptyMessage(11);
                        } else {
                            handler.sendEmptyMessage(10);
                        }
                    }
                });
                break;

            case 12:
                if (shareEntity.isViewMaster()) {
                    ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_view_all);
                    holder.title.setText(context.getString(R.string.forum_view_all));
                } else {
                    ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_view_author);
                    holder.title.setText(context.getString(R.string.forum_view_author));
                }
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.badge.setVisibility(View.GONE);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The flag is flipped before the rebind so the icon and title show the new
                        // mode. arg1 carries the new value of the flag: true gives 1, false gives
                        // 0.
                        Message message = new Message();
                        if (shareEntity.isViewMaster()) {
                            message.arg1 = 0;
                            shareEntity.setViewMaster(false);
                        } else {
                            shareEntity.setViewMaster(true);
                            message.arg1 = 1;
                        }
                        notifyItemChanged(position);
                        message.what = 12;
                        handler.sendMessage(message);
                    }
                });
                break;

            case 13:
                if (shareEntity.isOrderDesc()) {
                    ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_sort_desc);
                    holder.title.setText(context.getString(R.string.forum_sort_desc));
                } else {
                    ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_sort_asc);
                    holder.title.setText(context.getString(R.string.forum_sort_asc));
                }
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.badge.setVisibility(View.GONE);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike case 12, arg1 here carries the old order. If the order was
                        // descending, arg1 is 1 and the flag becomes false. If it was ascending,
                        // arg1 is 0 and the flag becomes true.
                        Message message = new Message();

                        message.what = 13;
                        if (shareEntity.isOrderDesc()) {
                            message.arg1 = 1;
                            shareEntity.setOrderDesc(false);
                        } else {
                            message.arg1 = 0;
                            shareEntity.setOrderDesc(true);
                        }
                        // The row is rebound before the message goes out, so the icon has already
                        // switched when the owner reloads.
                        notifyItemChanged(position);
                        handler.sendMessage(message);
                    }
                });
                break;

            case 14:
                ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_to_page);
                holder.title.setText(context.getString(R.string.forum_to_page));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.badge.setVisibility(View.GONE);
                //跳页
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Page jumps are left entirely to the owner through code 14.
                        handler.sendEmptyMessage(14);
                    }
                });
                break;

            case 15: // 编辑
                ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_share_edit);
                holder.title.setText(context.getResources().getString(R.string.edit));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.badge.setVisibility(View.GONE);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the entity's edit URL in the same way the manage action opens its
                        // URL, then sends 999.
                        AppUtils.openUrl(context, shareEntity.getAllowEditUrl(), true);
                        handler.sendEmptyMessage(999);
                    }
                });
                break;

            case 16: // 保存到相册
                ImageLoader2.loadResImage(context, holder.icon, R.mipmap.icon_share_save);
                holder.title.setText(context.getResources().getString(R.string.save_to_photo));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.badge.setVisibility(View.GONE);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.sendEmptyMessage(999);
                        // Without a video URL only a toast appears. With one, the single dialog
                        // instance is shown through the activity that MyApplication reports as
                        // current, with the video URL as the second argument to show.
                        if (!TextUtils.isEmpty(shareEntity.getVideoUrl())) {
                            //如果url有效 弹dialog下载视频
                            if (videoDialog == null)
                                videoDialog = new DownVideoDialog();
                            videoDialog.show(MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager(), shareEntity.getVideoUrl());
                        } else {
                            Toast.makeText(context, "视频地址获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                break;

            default:
                break;
        }


    }

    /**
     * Opens the login screen from the adapter's context. The favourite, remark and report actions
     * use it when no user is logged in.
     */
    private void goToLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // One row per action code, duplicates included.
        return actions.size();
    }

    /**
     * Deletes a post by passing tid and the forum id, as text, to ThreadApi.loadThreadInForum, and
     * casts the response to SimpleReplyEntity. A nonzero ret shows the server's text and calls
     * refusalShown. Ret 0 shows a success toast and posts code 4 to the owner.
     */
    private void deleteForumPost() {
        ThreadApi api = new ThreadApi();
        api.loadThreadInForum(shareEntity.getTid(), shareEntity.getFid() + "", new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleDeleteResult((SimpleReplyEntity) response);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // Errors go only to the base handler; nothing here shows a toast or sends a
                // message.
                super.onError(request, e, id);
            }

            // An extra method on the anonymous callback, not an override. It calls the base
            // onSuccess itself because the overriding onSuccess above does not.
            public void handleDeleteResult(SimpleReplyEntity replyResult) {
                super.onSuccess(replyResult);
                if (replyResult.getRet() != 0) {
                    Toast.makeText(context, "" + replyResult.getText(), Toast.LENGTH_SHORT).show();
                    refusalShown();
                } else {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * Deletes for any non-post source. tid is parsed to an int, or left at 0 if it is not numeric,
     * then sent through ForumRequest.loadSideById. The result is handled exactly as in
     * deleteForumPost, including code 4 on success.
     */
    private void deletePaiPost() {
        ForumRequest forumRequest = new ForumRequest();
        int id = 0;
        try {
            id = Integer.parseInt(shareEntity.getTid());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        forumRequest.loadSideById(id, new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }


            @Override
            public void onSuccess(Object response) {
                handleDeleteResult((SimpleReplyEntity) response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleDeleteResult(SimpleReplyEntity replyResult) {
                super.onSuccess(replyResult);
                if (replyResult.getRet() != 0) {
                    Toast.makeText(context, "" + replyResult.getText(), Toast.LENGTH_SHORT).show();
                    refusalShown();
                } else {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }


    /**
     * Sends the new favourite flag for post topicId. onBefore posts 999 as the request starts.
     * Only ret 0 is acted on; any other ret changes nothing and shows nothing.
     */
    private void collectPost(int topicId, final int collect, final int position) {
        ThreadApi api = new ThreadApi();
        api.setThreadCollect(topicId, collect, new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                handler.sendEmptyMessage(999);
            }


            @Override
            public void onSuccess(Object response) {
                handleCollectResult((SimpleReplyEntity) response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleCollectResult(SimpleReplyEntity replyResult) {
                super.onSuccess(replyResult);
                if (replyResult.getRet() == 0) {
                    // The entity takes the new flag before the rebind, so case 7 draws the updated
                    // icon and title for this position.
                    shareEntity.setIsCollect(collect);
                    notifyItemChanged(position);

                    String result = "";
                    // collect always arrives as 0 or 1 from the click handler, so one of the two
                    // toast texts is always chosen.
                    if (collect == 1) {
                        result = "收藏成功";
                    } else if (collect == 0) {
                        result = "取消收藏成功";
                    }
                    // Tells the owner the new state: what 7 with arg1 equal to the new flag.
                    Message message = new Message();
                    message.arg1 = collect;
                    message.what = 7;
                    handler.sendMessage(message);
                    Toast.makeText(context, "" + result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Favourite for non-post sources, sent through ForumRequest.loadSide with tid as text. On ret
     * 0 it shows a toast and posts what 7 with arg1 = collect. Unlike collectPost it neither
     * updates the entity nor rebinds the row, so the label changes only if the owner does that.
     */
    private void collectPai(final int collect) {
        ForumRequest paiRequest = new ForumRequest();
        paiRequest.loadSide(shareEntity.getTid() + "", new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }


            @Override
            public void onSuccess(Object response) {
                handleCollectResult((SimpleReplyEntity) response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleCollectResult(SimpleReplyEntity replyResult) {
                super.onSuccess(replyResult);
                // Any exception while handling the result is printed and dropped, so no toast or
                // message follows.
                try {
                    if (replyResult.getRet() == 0) {
                        if (collect == 0) {
                            Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        } else if (collect == 1) {
                            Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                        }

                        Message message = new Message();
                        message.arg1 = collect;
                        message.what = 7;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Must be called before the first bind, because binding dereferences the entity for several
     * codes. The adapter does not rebind by itself, so replacing the entity later needs a notify
     * call from the owner.
     */
    public void setShareEntity(LocalShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    /**
     * Holds the views of item_share_dialog_detail. icon is the click target for every action,
     * title shows the label, and only case 5 ever makes badge visible.
     */
    class ShareItemHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        SimpleDraweeView icon;
        TextView title;
        ImageView badge;

        public ShareItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_share);
            title = itemView.findViewById(R.id.text_title);
            layout = itemView.findViewById(R.id.ll_item);
            badge = itemView.findViewById(R.id.imv_new);
        }
    }
}
