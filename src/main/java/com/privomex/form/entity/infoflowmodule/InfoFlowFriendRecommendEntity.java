package com.privomex.form.entity.infoflowmodule;

public class InfoFlowFriendRecommendEntity {
}
