package com.privomex.form.util;

import android.webkit.WebSettings;

import com.privomex.form.R;
import com.privomex.form.common.AppConstants;

public class UserAgentUtil {
	// pages of the own site get only the app tag, all others keep the WebView agent with the tag appended
	public synchronized static String buildUserAgent(String url,WebSettings settings){
		if (AppUtils.getBoolean(R.string.is_pw)) {
			if (UrlUtil.getHost(url).contains(AppUtils.getString(R.string.site_domain)+"")) {
				return ""+ AppConstants.USER_AGENT_SUFFIX;
			} else {
				return settings.getUserAgentString() + "; " + AppConstants.USER_AGENT_SUFFIX;
			}
		} else {
			return settings.getUserAgentString() + "; " + AppConstants.USER_AGENT_SUFFIX;
		}
	}
}
