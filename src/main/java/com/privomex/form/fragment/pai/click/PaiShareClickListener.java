/*
 * Opens a share dialog for a feed post and builds the share data from the post on each click. The
 * dialog is built once per listener, so its admin and owner flags reflect the state at the first
 * click. Each click fills a ShareEntity with id, title, text, URL and image, and a
 * LocalShareEntity with report and video data, then shows both in the dialog.
 */
package com.privomex.form.fragment.pai.click;

import android.content.Context;
import android.view.View;

import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.entity.infoflowmodule.InfoFlowPaiEntity;
import com.privomex.form.entity.webview.LocalShareEntity;
import com.privomex.form.entity.webview.ShareEntity;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.dialog.ShareDialog;

public class PaiShareClickListener implements View.OnClickListener {

	private InfoFlowPaiEntity backPaiEntity;
	private Context context;

	private ShareDialog shareDialog;

	public PaiShareClickListener(Context context, InfoFlowPaiEntity backPaiEntity) {
		this.context = context;
		this.backPaiEntity = backPaiEntity;
	}

	@Override
	public void onClick(View view) {
		if (shareDialog == null) {
			shareDialog = new ShareDialog.Builder(context, 1)
					.setAdmin(MyApplication.getInstance().getIsAdmin())
					.setOwner(UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserId() == backPaiEntity.getUser_id() : false)
					.setReportable(true)
					.build();
		}
		// Appending "" turns a null field into the text "null" instead of failing.
		String shareArticleId = backPaiEntity.getId() + "";
		String shareTitle = "来自" + backPaiEntity.getNickname() + "的" + context.getString(R.string.pai_name);
		String shareContent = backPaiEntity.getTextViewContent() + "";
		String shareUrl = backPaiEntity.getShare_url() + "";
		String shareImg = backPaiEntity.getShare_img() + "";
		ShareEntity sharePai = new ShareEntity(shareArticleId, shareTitle, shareUrl, shareContent, shareImg, 1, 0, backPaiEntity.getRedpkg(), 1, backPaiEntity.getDirect());
		LocalShareEntity localPai = new LocalShareEntity(shareArticleId, shareUrl, 1, 0, backPaiEntity.getRedpkg(), 0, null);
		localPai.setReportId(backPaiEntity.getUser_id());
		localPai.setReportBelongType(2);
		localPai.setReportType(1);
		localPai.setReportBelongId(backPaiEntity.getId());
		localPai.setVideoUrl(backPaiEntity.getVideo());
		shareDialog.show(sharePai, localPai, null);
	}

}
