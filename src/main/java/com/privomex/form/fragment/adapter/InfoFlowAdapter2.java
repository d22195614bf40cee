/*
 * Builds the vlayout DelegateAdapter list for a feed made of modules. updateModules turns each
 * head ModuleItemEntity into one or more child adapters through addModule, adds the divider rows
 * that each module's line value asks for, then installs the list with setAdapters. Each module's
 * data is a fastjson JSONObject that parseEntity converts into the entity class for its type code;
 * a module whose data fails to parse, or has too few items, adds no rows. While building, it
 * records the flat position of the 209 icon module and the page and slot of its subscript-10 icon,
 * so refreshMsgTip can later find that icon's MsgView on screen and show draft counts.
 * updateUserModule only has an effect after updateModules, because it feeds new data to the header
 * and asset adapters that the last build created.
 */
package com.privomex.form.fragment.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privomex.form.R;
import com.privomex.form.activity.infoflow.BannerAdapter;
import com.privomex.form.activity.infoflow.DividerAdapter;
import com.privomex.form.activity.infoflow.FriendRecommendDelegate;
import com.privomex.form.activity.infoflow.FriendRecommendHeaderDelegate;
import com.privomex.form.activity.infoflow.GoodsDelegate;
import com.privomex.form.activity.infoflow.IconEntranceAdapter;
import com.privomex.form.activity.infoflow.IconEntranceListAdapter;
import com.privomex.form.activity.infoflow.PictureSlipAdapter;
import com.privomex.form.activity.infoflow.InfoFlowListItemAdapter;
import com.privomex.form.activity.infoflow.InfoFlowTasksAdapter;
import com.privomex.form.activity.infoflow.InfoFlowTopicAdapter;
import com.privomex.form.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.privomex.form.activity.infoflow.InfoFlowViewPagerAdAdapter;
import com.privomex.form.activity.infoflow.ListInfoFlowAdapter;
import com.privomex.form.activity.infoflow.MasterInfoFlowAdapter;
import com.privomex.form.activity.infoflow.OneImageInfoFlowAdapter;
import com.privomex.form.activity.infoflow.PaiHotInfoFlowAdapter;
import com.privomex.form.activity.infoflow.PictureMixInfoFlowAdapter;
import com.privomex.form.activity.infoflow.PictureSlipDelegate;
import com.privomex.form.activity.infoflow.RollNoticeDelegate;
import com.privomex.form.activity.infoflow.SectionRecommendDelegate;
import com.privomex.form.activity.infoflow.SpecialFooterDelegate;
import com.privomex.form.activity.infoflow.SpecialHeaderDelegate;
import com.privomex.form.activity.infoflow.UserAssetAdapter;
import com.privomex.form.activity.infoflow.UserEntranceAdapter;
import com.privomex.form.activity.infoflow.UserHeaderAdapter;
import com.privomex.form.activity.infoflow.ViewPagerAdAdapter;
import com.privomex.form.common.AppConstants;
import com.privomex.form.entity.infoflowmodule.InfoFlowCardEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowListEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowMasterEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowTasksEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowUserAssetEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowUserHeaderEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.privomex.form.entity.infoflowmodule.base.ModuleDataEntity;
import com.privomex.form.entity.infoflowmodule.base.ModuleItemEntity;
import com.privomex.form.entity.my.MyDraftEntity;
import com.privomex.form.service.CityRepository;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.MsgView;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowAdapter2 extends DelegateAdapter {
    /**
     * Child adapters in display order, cleared and refilled by each updateModules call and then
     * passed to setAdapters; summing item counts along this list gives flat row positions.
     */
    private List<DelegateAdapter.Adapter> delegateAdapters = new ArrayList<>();
    /**
     * Whether the friend-recommend header is already in the current build; updateModules resets it
     * so each build shows that header once, just before the first 122 module.
     */
    private boolean isFriendRecommendAdd;
    private Context context = null;
    /**
     * Pool shared with the nested lists of several modules; addModule raises its per-view-type
     * limits, so it must be non-null whenever a module of type 201, 202, 204, 209, 211, 212, 213
     * or 214 arrives.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = null;

    /**
     * Flat adapter position of the 209 module whose icons include the subscript-10 item; it stays
     * -1 until such an item is found, and refreshMsgTip does nothing while it is -1.
     */
    private int msgEntraceHeadPosition = -1;
    /**
     * Page index inside that module's ViewPager: the icon's index divided by row_num ×
     * item_per_row.
     */
    private int msgEntraceRow = -1;
    /**
     * Position of the icon inside that page's RecyclerView: the remainder of the same division.
     */
    private int msgEntraceColumn = -1;

    /**
     * layoutManager and hasConsistItemType go straight to DelegateAdapter; context is kept to
     * build every child adapter and to read colors in refreshMsgTip.
     */
    public InfoFlowAdapter2(Context context, RecyclerView.RecycledViewPool recycledViewPool,
                            VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(layoutManager, hasConsistItemType);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
    }

    /**
     * Rebuilds the whole feed from data.getHead(); a null or empty head still installs an empty
     * list and refreshes. Only top-level items are checked for the message icon, so a 209 module
     * nested inside a 115 special module is never recorded.
     */
    public void updateModules(ModuleDataEntity.DataEntity data) {
        delegateAdapters.clear();
        isFriendRecommendAdd = false;

        List<ModuleItemEntity> head = data.getHead();
        if (head != null && head.size() > 0) {
            for (int i = 0; i < head.size(); i++) {
                ModuleItemEntity itemEntity = head.get(i);
                // The summed item count of the adapters already added is the flat position of this
                // module's first row, so it must be computed before addModule appends to the list.
                // Example: earlier adapters holding 1 and 3 items give position 4.
                int itemPosition = 0;
                for (DelegateAdapter.Adapter adapter : delegateAdapters) {
                    itemPosition += adapter.getItemCount();
                }
                addModule(itemEntity);
                try {
                    // 找到显示消息的图标
                    if (itemEntity.getType() == 209) {
                        InfoFlowIconEntranceEntity iconEntrance =
                                (InfoFlowIconEntranceEntity) parseEntity(itemEntity.getData(), InfoFlowIconEntranceEntity.class);
                        if (iconEntrance != null && iconEntrance.getItems() != null && iconEntrance.getItems().size() > 0) {
                            for (int j = 0; j < iconEntrance.getItems().size(); j++) {
                                InfoFlowIconEntranceEntity.Item item = iconEntrance.getItems().get(j);
                                if (item.getSubscript() == 10) {
                                    msgEntraceHeadPosition = itemPosition;
                                    if (iconEntrance.getRow_num() != 0) {
                                        // Example: row_num 2 and item_per_row 4 give 8 icons per
                                        // page, so j = 11 is page 1, slot 3. An item_per_row of 0
                                        // with a nonzero row_num throws ArithmeticException, which
                                        // the catch below prints and skips.
                                        msgEntraceRow = j / (iconEntrance.getRow_num() * iconEntrance.getItem_per_row());
                                        msgEntraceColumn = j % (iconEntrance.getRow_num() * iconEntrance.getItem_per_row());
                                    } else {
                                        // With row_num 0, all icons are treated as one page, so
                                        // the slot is j itself.
                                        msgEntraceRow = 0;
                                        msgEntraceColumn = j;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        }

        // setAdapters installs the new list; notifyDataSetChanged then has the RecyclerView rebind
        // every position.
        setAdapters(delegateAdapters);
        notifyDataSetChanged();
    }

    // 更新消息提示
    public void refreshMsgTip(VirtualLayoutManager layoutManager) {
        // For a logged-out user the method returns at once, so the tip keeps whatever state it
        // already had.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        // 发表内容数量,被拒绝内容数量
        int number = 0, failNum = 0;
        // The counts are the sizes of CityRepository's stored published and refused drafts; a null
        // or empty list adds 0.
        List<MyDraftEntity> publishedTopics = CityRepository.getPublishedDrafts();
        if (publishedTopics != null && publishedTopics.size() != 0) {
            number += publishedTopics.size();
        }
        List<MyDraftEntity> refusedTopics = CityRepository.getRefusedDrafts();
        if (refusedTopics != null && refusedTopics.size() != 0) {
            failNum += refusedTopics.size();
        }

        // Each lookup below returns early when a view is missing, as when no icon module was
        // recorded or its row is not currently laid out; a view of the wrong class throws on its
        // cast and is caught at the end.
        try {
            if (msgEntraceHeadPosition <= -1) {
                return;
            }
            View head = layoutManager.findViewByPosition(msgEntraceHeadPosition);
            if (head == null) {
                return;
            }
            // The module's row must hold a view with id viewpager; the saved page index only means
            // something inside it.
            ViewPager viewPager = (ViewPager) head.findViewById(R.id.viewpager);
            if (viewPager == null) {
                return;
            }
            if (msgEntraceRow <= -1) {
                return;
            }
            // Takes the ViewPager child at the saved page index and treats it as that page's
            // RecyclerView.
            RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(msgEntraceRow);
            if (recyclerView == null || recyclerView.getLayoutManager() == null) {
                return;
            }
            // The saved slot is used as the adapter position within that page's list.
            View iconEntrance = recyclerView.getLayoutManager().findViewByPosition(msgEntraceColumn);
            if (iconEntrance == null) {
                return;
            }

            // 显示
            MsgView msgView = (MsgView) iconEntrance.findViewById(R.id.msg_tip);
            // Published drafts win. With 2 published and 1 refused, the tip shows 2 on
            // color_ff0000. With 0 published and 1 refused, it shows 1 on color_999999. With
            // neither, it becomes INVISIBLE, which keeps its layout space.
            if (msgView != null) {
                if (number > 0) {
                    msgView.setVisibility(View.VISIBLE);
                    msgView.setBackgroundColor(context.getResources().getColor(R.color.color_ff0000));
                    msgView.setMsgNum(number);
                } else if (failNum > 0) {
                    msgView.setVisibility(View.VISIBLE);
                    msgView.setBackgroundColor(context.getResources().getColor(R.color.color_999999));
                    msgView.setMsgNum(failNum);
                } else {
                    msgView.setVisibility(View.INVISIBLE);
                }
            }

        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Point to the header and asset adapters made by the latest addModule calls for types 132 and
     * 133, so updateUserModule can update them in place.
     */
    private UserHeaderAdapter userHeaderDelegate;
    private UserAssetAdapter userAssetDelegate;

    /**
     * Pushes fresh data into the existing header or asset adapter without rebuilding the list. It
     * does nothing for other types or when no such module was built, and a parse failure passes
     * null to the setter.
     */
    public void updateUserModule(ModuleItemEntity itemEntity) {
        switch (itemEntity.getType()) {
            case 132:
                if (userHeaderDelegate != null) {
                    InfoFlowUserHeaderEntity header =
                            (InfoFlowUserHeaderEntity) parseEntity(itemEntity.getData(), InfoFlowUserHeaderEntity.class);
                    userHeaderDelegate.setHeaderEntity(header);
                }
                break;
            case 133:
                if (userAssetDelegate != null) {
                    InfoFlowUserAssetEntity assetEntity =
                            (InfoFlowUserAssetEntity) parseEntity(itemEntity.getData(), InfoFlowUserAssetEntity.class);
                    userAssetDelegate.setAssetEntity(assetEntity);
                }
                break;
        }
    }

    /**
     * Maps one module to its adapters by type code and appends them to delegateAdapters. A null
     * item, an unknown code or data that parses to null adds nothing, not even a divider. Most
     * cases append one adapter, then the divider chosen by the module's line value.
     */
    private void addModule(ModuleItemEntity itemEntity) {
        if (itemEntity == null) return;

        switch (itemEntity.getType()) {
            case 101:            // viewPager广告
                InfoFlowViewPagerAdEntity adEntity =
                        (InfoFlowViewPagerAdEntity) parseEntity(itemEntity.getData(),InfoFlowViewPagerAdEntity.class);
                if (adEntity != null && adEntity.getItems().size() > 0){
                    // Only ad types 1, 2 and 3 produce rows: type 1 uses ViewPagerAdAdapter, types
                    // 2 and 3 the same InfoFlowViewPagerAdAdapter call, and any other type adds
                    // neither an ad nor a divider.
                    if(adEntity.getType()==1){
                        delegateAdapters.add(new ViewPagerAdAdapter(context, adEntity));//banner ad
                        addDivider(itemEntity.getLine());
                    }else if (adEntity.getType()==2){
                        // The size argument is SCREEN_WIDTH / 3.3023 truncated to int; for
                        // example, 1080 gives 327.
                        delegateAdapters.add(new InfoFlowViewPagerAdAdapter(context, adEntity,(int)(AppConstants.SCREEN_WIDTH/3.3023)));//banner ad
                        addDivider(itemEntity.getLine());
                    }else if (adEntity.getType()==3){
                        delegateAdapters.add(new InfoFlowViewPagerAdAdapter(context, adEntity,(int)(AppConstants.SCREEN_WIDTH/3.3023)));//banner ad
                        addDivider(itemEntity.getLine());
                    }
                }

                break;
            case 122:        // 好友推荐
                InfoFlowFriendRecommendEntity recommend =
                        (InfoFlowFriendRecommendEntity) parseEntity(itemEntity.getData(), InfoFlowFriendRecommendEntity.class);
                if (recommend != null) {
                    // The header goes in once per build; later 122 modules add only their own
                    // delegate and divider.
                    if (!isFriendRecommendAdd) {
                        isFriendRecommendAdd = true;
                        delegateAdapters.add(new FriendRecommendHeaderDelegate(context));
                    }
                    delegateAdapters.add(new FriendRecommendDelegate(context, recommend));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 111:           // 信息流
                InfoFlowListEntity infoFlowList =
                        (InfoFlowListEntity) parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (infoFlowList != null) {
                    delegateAdapters.add(new ListInfoFlowAdapter(context, infoFlowList));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 113:           // 列表信息流
                InfoFlowListEntity listItems =
                        (InfoFlowListEntity) parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (listItems != null) {
                    delegateAdapters.add(new InfoFlowListItemAdapter(context, listItems));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 114:         // banner信息流
                InfoFlowListEntity banner =
                        (InfoFlowListEntity) parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (banner != null) {
                    delegateAdapters.add(new BannerAdapter(context, banner));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 206:     // 滚动信息流
                InfoFlowRollNoticeEntity roll =
                        (InfoFlowRollNoticeEntity) parseEntity(itemEntity.getData(), InfoFlowRollNoticeEntity.class);
                if (roll != null) {
                    delegateAdapters.add(new RollNoticeDelegate(context, roll));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 115:        // 专题: 头部、子模块、尾部
                InfoFlowSpecialEntity special =
                        (InfoFlowSpecialEntity) parseEntity(itemEntity.getData(), InfoFlowSpecialEntity.class);
                if (special != null) {
                    // A special module is framed as header, divider 1, each sub-item passed back
                    // through addModule (so each adds its own dividers), footer, divider 3; the
                    // special's own line value is not used.
                    delegateAdapters.add(new SpecialHeaderDelegate(context, special));
                    delegateAdapters.add(new DividerAdapter(context, 1));
                    for (ModuleItemEntity item : special.getItems()) {
                        addModule(item);
                    }
                    delegateAdapters.add(new SpecialFooterDelegate(context, special));
                    delegateAdapters.add(new DividerAdapter(context, 3));
                }
                break;

            case 203:     // 深度信息列表
                InfoFlowPictureMixEntity mixEntity =
                        (InfoFlowPictureMixEntity) parseEntity(itemEntity.getData(), InfoFlowPictureMixEntity.class);
                // With fewer than 3 items the module is dropped entirely; types 205 and 214 use
                // the same threshold.
                if (mixEntity != null && mixEntity.getItems() != null && mixEntity.getItems().size() >= 3) {
                    delegateAdapters.add(new PictureMixInfoFlowAdapter(context, mixEntity));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 201:           // 图标入口
                InfoFlowIconEntranceEntity iconList =
                        (InfoFlowIconEntranceEntity) parseEntity(itemEntity.getData(), InfoFlowIconEntranceEntity.class);
                if (iconList != null) {
                    // Raises the shared pool's cap for view type 1000 to 30 held views; type 209
                    // sets the same key and value.
                    recycledViewPool.setMaxRecycledViews(1000, 30);
                    delegateAdapters.add(new IconEntranceListAdapter(context, iconList, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 209:           // 图标大入口
                InfoFlowIconEntranceEntity iconEntrance =
                        (InfoFlowIconEntranceEntity) parseEntity(itemEntity.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntrance != null) {
                    recycledViewPool.setMaxRecycledViews(1000, 30);
                    delegateAdapters.add(new IconEntranceAdapter(context, iconEntrance, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 208:           // 用户入口模块
                InfoFlowUserSettingEntity userSetting =
                        (InfoFlowUserSettingEntity) parseEntity(itemEntity.getData(), InfoFlowUserSettingEntity.class);
                if (userSetting != null) {
                    // Receives the shared pool but sets no cap on it.
                    delegateAdapters.add(new UserEntranceAdapter(context, userSetting, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 205:            // 文字入口
                InfoFlowTxtEntranceEntity txtEntrance =
                        (InfoFlowTxtEntranceEntity) parseEntity(itemEntity.getData(), InfoFlowTxtEntranceEntity.class);
                if (txtEntrance != null && txtEntrance.getItems() != null && txtEntrance.getItems().size() >= 3) {
                    delegateAdapters.add(new InfoFlowTxtEntranceAdapter(context, txtEntrance));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 132:             // 用户头部
                InfoFlowUserHeaderEntity header =
                        (InfoFlowUserHeaderEntity) parseEntity(itemEntity.getData(), InfoFlowUserHeaderEntity.class);
                if (header != null) {
                    // Kept in a field as well as in the list so updateUserModule can update it
                    // later; a second 132 module replaces the reference, and 133 below works the
                    // same way.
                    userHeaderDelegate = new UserHeaderAdapter(context, header);
                    delegateAdapters.add(userHeaderDelegate);
                    addDivider(itemEntity.getLine());
                }
                break;
            case 133:              // 用户资产
                InfoFlowUserAssetEntity asset =
                        (InfoFlowUserAssetEntity) parseEntity(itemEntity.getData(), InfoFlowUserAssetEntity.class);
                if (asset != null) {
                    userAssetDelegate = new UserAssetAdapter(context, asset);
                    delegateAdapters.add(userAssetDelegate);
                    addDivider(itemEntity.getLine());
                }
                break;
            case 211:                 // 达人列表
                InfoFlowMasterEntity master = (InfoFlowMasterEntity) parseEntity(itemEntity.getData(), InfoFlowMasterEntity.class);
                if (master != null) {
                    // Each nested-list module sets its own view-type key and cap in the shared
                    // pool before its adapter gets the pool; the cap holds for the rest of the
                    // pool's life.
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    delegateAdapters.add(new MasterInfoFlowAdapter(context, master, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 212:                  // 热门话题
                InfoFlowTopicRecommendEntity hotTopic =
                        (InfoFlowTopicRecommendEntity) parseEntity(itemEntity.getData(), InfoFlowTopicRecommendEntity.class);
                if (hotTopic != null) {
                    recycledViewPool.setMaxRecycledViews(1004, 5);
                    delegateAdapters.add(new InfoFlowTopicAdapter(context, hotTopic, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 112:          // 一列一个图片信息流
                InfoFlowListEntity image =
                        (InfoFlowListEntity) parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (image != null) {
                    delegateAdapters.add(new OneImageInfoFlowAdapter(context, image));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 213:            // 达人-好友话题
                InfoFlowPaiHotEntity paiHot =
                        (InfoFlowPaiHotEntity) parseEntity(itemEntity.getData(), InfoFlowPaiHotEntity.class);
                if (paiHot != null) {
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    delegateAdapters.add(new PaiHotInfoFlowAdapter(context, paiHot, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 202:            // 图片推荐流
                InfoFlowPictureSlipEntity cards =
                        (InfoFlowPictureSlipEntity) parseEntity(itemEntity.getData(), InfoFlowPictureSlipEntity.class);
                if (cards != null) {
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    delegateAdapters.add(new PictureSlipDelegate(context, cards, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 204:            // 卡片
                InfoFlowCardEntity card =
                        (InfoFlowCardEntity) parseEntity(itemEntity.getData(), InfoFlowCardEntity.class);
                if (card != null) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    // Type 204 gets PictureSlipAdapter while type 202 gets PictureSlipDelegate;
                    // they are separate classes with separate pool keys, 1002 and 1001.
                    delegateAdapters.add(new PictureSlipAdapter(context, card, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 214:       // 宫格推荐
                InfoFlowSectionRecommendEntity section =
                        (InfoFlowSectionRecommendEntity) parseEntity(itemEntity.getData(), InfoFlowSectionRecommendEntity.class);
                if (section != null && section.getItems() != null && section.getItems().size() >= 3) {
                    recycledViewPool.setMaxRecycledViews(1005, 7);
                    delegateAdapters.add(new SectionRecommendDelegate(context, section, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 215:                  // 商品推荐
                InfoFlowGoodsEntity goods = (InfoFlowGoodsEntity) parseEntity(itemEntity.getData(), InfoFlowGoodsEntity.class);
                if (goods != null) {
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    delegateAdapters.add(new GoodsDelegate(context, goods, recycledViewPool));
                    addDivider(itemEntity.getLine());
                }
                break;
            case 216:                   // 任务模块列表
                InfoFlowTasksEntity taskList = (InfoFlowTasksEntity) parseEntity(itemEntity.getData(), InfoFlowTasksEntity.class);
                if (taskList != null) {
                    delegateAdapters.add(new InfoFlowTasksAdapter(context, taskList));
                    addDivider(itemEntity.getLine());
                }
                break;
            // Type codes with no case fall through and add nothing.
            default:

        }
    }

    // 分隔线
    private void addDivider(int line) {
        // A line value of 1, 2 or 3 becomes a DividerAdapter with that same value; 0, negatives
        // and any other value add no divider row.
        switch (line) {
            case 1:
                delegateAdapters.add(new DividerAdapter(context, 1));
                break;
            case 2:
                delegateAdapters.add(new DividerAdapter(context, 2));
                break;
            case 3:
                delegateAdapters.add(new DividerAdapter(context, 3));
                break;
            default:


        }
    }

    /**
     * Converts the module data through a JSON string into tClass. Data that is not a fastjson
     * JSONObject throws ClassCastException and yields null, so every caller null-checks the
     * result.
     */
    private <T> T parseEntity(Object object, Class<T> tClass) {
        try {
            return JSON.parseObject(((JSONObject) object).toJSONString(), tClass);
        } catch (ClassCastException c) {
            return null;
        }
    }
}
