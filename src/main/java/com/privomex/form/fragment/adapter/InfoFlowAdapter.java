/*
 * Builds a vlayout DelegateAdapter that shows a shared block of head modules, then the feed of
 * whichever of three tabs is selected, then one extra footer row after everything. setData turns
 * server module entries into child adapters through addItem and parseEntity, filling headItems and
 * one of three per-tab feed lists. It rebuilds displayItems only when the data belongs to the
 * current tab. selectTab swaps the displayed feed and copies scroll positions into the other tabs'
 * ViewState objects; each ViewState also holds a page number and the footer state code read by
 * updateFooter. Callers page through incrementPage, getCurrentPage and setFootState, and reset
 * clears the lists and returns every tab to page 1.
 */
package com.privomex.form.fragment.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privomex.form.R;
import com.privomex.form.activity.infoflow.BannerAdapter;
import com.privomex.form.activity.infoflow.DividerAdapter;
import com.privomex.form.activity.infoflow.ForumTabAdapter;
import com.privomex.form.activity.infoflow.FriendRecommendDelegate;
import com.privomex.form.activity.infoflow.GoodsDelegate;
import com.privomex.form.activity.infoflow.IconEntranceDelegate;
import com.privomex.form.activity.infoflow.InfoFlowListAdapter;
import com.privomex.form.activity.infoflow.InfoFlowLoadingAdapter;
import com.privomex.form.activity.infoflow.InfoFlowSearchAdapter;
import com.privomex.form.activity.infoflow.InfoFlowTasksAdapter;
import com.privomex.form.activity.infoflow.InfoFlowTopicAdapter;
import com.privomex.form.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.privomex.form.activity.infoflow.ListInfoFlowAdapter;
import com.privomex.form.activity.infoflow.MasterInfoFlowAdapter;
import com.privomex.form.activity.infoflow.OneImageInfoFlowAdapter;
import com.privomex.form.activity.infoflow.PaiHotInfoFlowAdapter;
import com.privomex.form.activity.infoflow.PictureMixInfoFlowAdapter;
import com.privomex.form.activity.infoflow.PictureSlipAdapter;
import com.privomex.form.activity.infoflow.PictureSlipDelegate;
import com.privomex.form.activity.infoflow.RollNoticeDelegate;
import com.privomex.form.activity.infoflow.InfoFlowWeatherAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.privomex.form.activity.infoflow.SectionRecommendDelegate;
import com.privomex.form.activity.infoflow.SpecialFooterDelegate;
import com.privomex.form.activity.infoflow.SpecialHeaderDelegate;
import com.privomex.form.entity.forum.ForumTabEntity;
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
import com.privomex.form.entity.infoflowmodule.InfoFlowSearchEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowTasksEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.privomex.form.entity.infoflowmodule.base.ModuleDataEntity;
import com.privomex.form.entity.infoflowmodule.base.ModuleItemEntity;
import com.privomex.form.entity.pai.ViewState;
import com.privomex.form.wedgit.listener.ForumScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯流Adapter
 *
 */
public class InfoFlowAdapter extends DelegateAdapter {
    /**
     * Used to inflate the footer layout and passed into every child adapter that addItem creates.
     */
    private Context                                     context;
    private FragmentManager                             fragmentManager;
    /**
     * Index of the shown tab; every per-tab switch in this class treats 0 and 1 as themselves and
     * any other value as tab 2.
     */
    private int
                                                        currentTab           = 0;
    /**
     * Child adapters built from the head section, plus an optional ForumTabAdapter at the end;
     * they sit above the feed of every tab.
     */
    private List<DelegateAdapter.Adapter>               headItems;
    /**
     * Feed adapters for tab 0; setData appends to these per-tab lists and does not replace them,
     * and selectTab may place a loading placeholder in an empty one.
     */
    private List<DelegateAdapter.Adapter>               feedListTab0;
    private List<DelegateAdapter.Adapter>               feedListTab1;
    private List<DelegateAdapter.Adapter>               feedListTab2;
    /**
     * Concatenation of headItems and the current tab's feed, passed to setAdapters, so its order
     * sets the order of rows before the footer.
     */
    private List<DelegateAdapter.Adapter>               displayItems         = new ArrayList<>();
    /**
     * Per-tab ViewState holding the page number, the saved first visible position and offset, and
     * the footer state code.
     */
    private ViewState                                   stateTab0;
    private ViewState                                   stateTab1;
    private ViewState                                   stateTab2;
    /**
     * Pool shared with the nested delegates; addItem raises the cap for certain view types before
     * handing it over.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Tab list cached from the first ext that carried tab info and written back into later ext
     * entities.
     */
    private List<ForumTabEntity>                        tabs;
    private ForumScrollListener tabListener;
    private RetryListener                               retryListener;
    /**
     * Ext of the most recent setData call, even when that ext is null; getTabId reads its tab
     * info.
     */
    private ModuleDataEntity.DataEntity.ExtEntity       extEntity;


    /**
     * Starts with empty lists and a fresh ViewState per tab; nothing is handed to setAdapters
     * until setData or selectTab runs.
     */
    public InfoFlowAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool,
                           VirtualLayoutManager layoutManager, boolean enablePlaceHolder, FragmentManager fragmentManager) {
        super(layoutManager, enablePlaceHolder);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
        this.fragmentManager = fragmentManager;
        this.headItems = new ArrayList<>();
        this.feedListTab0 = new ArrayList<>();
        this.feedListTab1 = new ArrayList<>();
        this.feedListTab2 = new ArrayList<>();
        this.stateTab0 = new ViewState();
        this.stateTab1 = new ViewState();
        this.stateTab2 = new ViewState();
    }



    /**
     * The last position always reports type 9999, and every other position is resolved by
     * DelegateAdapter among the child adapters. With 10 child rows getItemCount returns 11, so
     * position 10 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 9999;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Type 9999 inflates item_footer into a FooterViewHolder; a child adapter that used 9999 as
     * its own view type would also receive a footer holder here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * The footer holder is filled only by updateFooter from the current tab's foot state, and the
     * payloads are not used for it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            updateFooter(footerViewHolder);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Codes 1103 to 1106 each make exactly one of the four views visible: 1103 the progress bar,
     * 1104 the load-more text, 1105 the no-more text and 1106 the retry text. 1107 hides all four,
     * and any other code leaves the visibility from the previous bind.
     */
    private void updateFooter(FooterViewHolder footerViewHolder) {
        switch (getFootState()) {
            case 1103:
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                break;
            case 1104:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                break;
            case 1105:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                break;
            case 1106:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                break;
            case 1107:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                break;
        }

        // Set again on each bind. The listener field is read at click time, so a listener set
        // after binding is still called, and a click does nothing while it is null.
        footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    /**
     * One extra row for the footer, so even with no child adapters the count is 1 and position 0
     * is the footer.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }


    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Returns true when the chosen tab had no feed and now shows only a loading placeholder, and
     * false when its existing feed adapters were put on screen.
     */
    public boolean selectTab(int tabCategory, int firstVisibleItemPosition, int firstVisibleItemOffset) {
        // Taken before currentTab changes, so the empty branch can report how many rows of the
        // previous tab's feed were removed.
        List<DelegateAdapter.Adapter> currentFeeds = getFeedListForTab(currentTab);
        currentTab = tabCategory;
        if (currentTab == 0) {
            //仅当前Position退出顶部bar时才更新其他Tab的位置信息
            if (firstVisibleItemPosition >= headItems.size()) {
                // The two other tabs receive the same position and offset while the current tab's
                // own state is not written; while the list is still inside the head area, their
                // saved states are left as they were.
                stateTab1.setPosition(firstVisibleItemPosition);
                stateTab1.setOffset(firstVisibleItemOffset);
                stateTab2.setPosition(firstVisibleItemPosition);
                stateTab2.setOffset(firstVisibleItemOffset);
            }

            // A null list skips this branch and the else branch's size call would then fail; the
            // constructor creates all three lists, so this only matters if they are replaced.
            if (feedListTab0 != null && feedListTab0.size() == 0) {
                //当前列表为空时
                displayItems.clear();
                // The placeholder goes into the tab's own list, so the list is no longer empty:
                // setItemClickListener later finds it at index 0, and the next selection of this
                // tab takes the else branch unless clearFeed empties it.
                feedListTab0.add(new InfoFlowLoadingAdapter(context));
                displayItems.addAll(headItems);
                displayItems.addAll(feedListTab0);
                setAdapters(displayItems);
                // Counts start right after the head. For example, with 3 head adapters and 6 in
                // the previous feed, positions 3 through 8 are reported removed.
                notifyItemRangeRemoved(headItems.size(), currentFeeds.size());
                return true;
            } else {
                // Sizes here count child adapters. For example, 3 head plus 5 old feed gives
                // oldSize 8; a new feed of 2 gives newSize 5, so 3 positions from 5 are removed
                // and then 2 positions from 3 are marked changed.
                int oldSize = displayItems.size();
                int newSize = headItems.size() + feedListTab0.size();
                if (oldSize > newSize) {
                    notifyItemRangeRemoved(newSize, oldSize - newSize);
                }
                displayItems.clear();
                displayItems.addAll(headItems);
                displayItems.addAll(feedListTab0);
                setAdapters(displayItems);
                notifyItemRangeChanged(headItems.size(), feedListTab0.size());
                return false;
            }
        } else if (currentTab == 1) {
            //仅当前Position退出顶部bar时才更新其他Tab的位置信息
            if (firstVisibleItemPosition >= headItems.size()) {
                stateTab0.setPosition(firstVisibleItemPosition);
                stateTab0.setOffset(firstVisibleItemOffset);
                stateTab2.setPosition(firstVisibleItemPosition);
                stateTab2.setOffset(firstVisibleItemOffset);
            }

            // Same steps as tab 0, applied to tab 1's list and saving positions into tabs 0 and 2.
            if (feedListTab1 != null && feedListTab1.size() == 0) {
                //当前列表为空时
                displayItems.clear();
                feedListTab1.add(new InfoFlowLoadingAdapter(context));
                displayItems.addAll(headItems);
                displayItems.addAll(feedListTab1);
                setAdapters(displayItems);
                notifyItemRangeRemoved(headItems.size(), currentFeeds.size());
                return true;
            } else {
                int oldSize = displayItems.size();
                int newSize = headItems.size() + feedListTab1.size();
                if (oldSize > newSize) {
                    notifyItemRangeRemoved(newSize, oldSize - newSize);
                }
                displayItems.clear();
                displayItems.addAll(headItems);
                displayItems.addAll(feedListTab1);
                setAdapters(displayItems);
                notifyItemRangeChanged(headItems.size(), feedListTab1.size());
                return false;
            }
        } else {
            //仅当前Position退出顶部bar时才更新其他Tab的位置信息
            if (firstVisibleItemPosition >= headItems.size()) {
                stateTab0.setPosition(firstVisibleItemPosition);
                stateTab0.setOffset(firstVisibleItemOffset);
                stateTab1.setPosition(firstVisibleItemPosition);
                stateTab1.setOffset(firstVisibleItemOffset);
            }
            // Same steps again for tab 2, saving positions into tabs 0 and 1.
            if (feedListTab2 != null && feedListTab2.size() == 0) {
                //当前列表为空时
                displayItems.clear();
                feedListTab2.add(new InfoFlowLoadingAdapter(context));
                displayItems.addAll(headItems);
                displayItems.addAll(feedListTab2);
                setAdapters(displayItems);
                notifyItemRangeRemoved(headItems.size(), currentFeeds.size());
                return true;
            } else {
                int oldSize = displayItems.size();
                int newSize = headItems.size() + feedListTab2.size();
                if (oldSize > newSize) {
                    notifyItemRangeRemoved(newSize, oldSize - newSize);
                }
                displayItems.clear();
                displayItems.addAll(headItems);
                displayItems.addAll(feedListTab2);
                setAdapters(displayItems);
                notifyItemRangeChanged(headItems.size(), feedListTab2.size());
                return false;
            }
        }
    }

    /**
     * Same mapping as the other per-tab switches: 0 and 1 map to themselves and any other value
     * maps to tab 2.
     */
    private List<DelegateAdapter.Adapter> getFeedListForTab(int tabCategory) {
        if (tabCategory == 0) {
            return feedListTab0;
        } else if (tabCategory == 1) {
            return feedListTab1;
        } else {
            return feedListTab2;
        }
    }

    /**
     * Acts only when the current tab's feed starts with the loading placeholder that selectTab
     * adds; otherwise the call does nothing.
     */
    public void setItemClickListener(int errorType, View.OnClickListener clickListener) {
        if (currentTab == 0) {
            if (feedListTab0.size() > 0 && feedListTab0.get(0) instanceof InfoFlowLoadingAdapter) {
                ((InfoFlowLoadingAdapter) feedListTab0.get(0)).showError(errorType, clickListener);
                // 1107 makes updateFooter hide every footer view while the placeholder shows the
                // error.
                setFootState(1107);
            }
        } else if (currentTab == 1) {
            if (feedListTab1.size() > 0 && feedListTab1.get(0) instanceof InfoFlowLoadingAdapter) {
                ((InfoFlowLoadingAdapter) feedListTab1.get(0)).showError(errorType, clickListener);
                setFootState(1107);
            }
        } else {
            if (feedListTab2.size() > 0 && feedListTab2.get(0) instanceof InfoFlowLoadingAdapter) {
                ((InfoFlowLoadingAdapter) feedListTab2.get(0)).showError(errorType, clickListener);
                setFootState(1107);
            }
        }
    }


    /**
     * True only for code 1104, the state in which updateFooter shows the load-more text.
     */
    public boolean isFooterLoadMore() {
        return getFootState() == 1104;
    }

    /**
     * Reads the current tab only, so the footer changes as soon as currentTab changes and the
     * footer is rebound.
     */
    private int getFootState() {
        return currentTab == 0 ? stateTab0.getFootState() : (currentTab == 1 ? stateTab1.getFootState() : stateTab2.getFootState());
    }

    /**
     * reset sets this to 1 and incrementPage adds one; before either runs, the value is whatever
     * ViewState starts with.
     */
    public int getCurrentPage() {
        if (currentTab == 0) {
            return stateTab0.getPage();
        } else if (currentTab == 1) {
            return stateTab1.getPage();
        } else {
            return stateTab2.getPage();
        }
    }

    /**
     * Tab index to ViewState, with values other than 0 and 1 mapping to tab 2.
     */
    private ViewState getTabState(int tabCategory) {
        if (tabCategory == 0) {
            return stateTab0;
        } else if (tabCategory == 1) {
            return stateTab1;
        } else {
            return stateTab2;
        }
    }

    /**
     * Only the current tab's page moves, and the other tabs keep their own counts.
     */
    public void incrementPage() {
        if (currentTab == 0) {
            stateTab0.setPage(stateTab0.getPage() + 1);
        } else if (currentTab == 1) {
            stateTab1.setPage(stateTab1.getPage() + 1);
        } else {
            stateTab2.setPage(stateTab2.getPage() + 1);
        }
    }

    /**
     * Empties every adapter list without calling setAdapters or sending any notification. It then
     * sets each tab to page 1, position 0 and offset 0, and keeps the foot states, currentTab, the
     * cached tabs and extEntity.
     */
    public void reset() {
        clearAll();
        stateTab0.setPage(1);
        stateTab0.setPosition(0);
        stateTab0.setOffset(0);
        stateTab1.setPage(1);
        stateTab1.setPosition(0);
        stateTab1.setOffset(0);
        stateTab2.setPage(1);
        stateTab2.setPosition(0);
        stateTab2.setOffset(0);
    }

    /**
     * Always returns the current tab's state. The check uses selectedTab's saved position, but any
     * change goes to the current tab's state.
     */
    public ViewState resolveStateAt(int selectedTab) {
        if (currentTab == 0) {
            // At or before the end of the head, the position moves to the last head index with
            // offset 0. With 4 head adapters, a saved 4 gives 0, so the position becomes 3; a
            // saved 6 leaves it unchanged. With an empty head the position becomes -1.
            if (getTabState(selectedTab).getPosition() - headItems.size() <= 0) {
                stateTab0.setPosition(headItems.size() - 1);
                stateTab0.setOffset(0);
            }
            return stateTab0;
        } else if (currentTab == 1) {
            if (getTabState(selectedTab).getPosition() - headItems.size() <= 0) {
                stateTab1.setPosition(headItems.size() - 1);
                stateTab1.setOffset(0);
            }
            return stateTab1;
        } else {
            if (getTabState(selectedTab).getPosition() - headItems.size() <= 0) {
                stateTab2.setPosition(headItems.size() - 1);
                stateTab2.setOffset(0);
            }
            return stateTab2;
        }
    }

    /**
     * Includes the ForumTabAdapter when setData added one.
     */
    public int getHeadCount() {
        return headItems.size();
    }

    /**
     * 设置Foot状态
     */
    public void setFootState(int footState) {

        // Stored for the current tab only; the other tabs keep their own codes and show them when
        // selected.
        if (currentTab == 0) {
            stateTab0.setFootState(footState);
        } else if (currentTab == 1) {
            stateTab1.setFootState(footState);
        } else {
            stateTab2.setFootState(footState);
        }
        // The last displayed child adapter is told its data changed; no notification is sent when
        // nothing is displayed.
        if (displayItems.size() > 0) {
            displayItems.get(displayItems.size() - 1).notifyDataSetChanged();
        }
    }


    /**
     * A non-empty head replaces headItems, while the feed is appended to the given tab's list, so
     * a refresh needs clearFeed first to avoid duplicates. The shown list is rebuilt only when tab
     * equals currentTab.
     */
    public void setData(ModuleDataEntity.DataEntity dataEntity, int tab) {
        // 处理头部数据
        List<ModuleItemEntity> head = dataEntity.getHead();
        List<ModuleItemEntity> feed = dataEntity.getFeed();
        // Overwritten on every call, even with null, which changes what getTabId returns.
        extEntity = dataEntity.getExt();
        // A null or empty head keeps the previous head adapters and the saved positions.
        if (head != null && head.size() > 0) {
            headItems.clear();
            for (int i = 0; i < head.size(); i++) {
                addItem(headItems, head.get(i));
            }
            // Without a tab bar the index is one past the last head adapter. With 3 head adapters
            // plus a tab bar, the size becomes 4 and the index 3 points at the bar.
            int tabIndex = headItems.size();
            // Tabs are taken once, from the first ext that carries tab info; later calls copy the
            // cached list into the new ext so getTabId keeps seeing the same tabs.
            if (tabs == null) {
                if (extEntity != null && extEntity.getTab_info() != null) {
                    tabs = extEntity.getTab_info();
                }
            } else {
                extEntity.setTab_info(tabs);
            }
            // A bar is added only for two or more tabs, as the last head adapter, and it gets the
            // listener set at this moment.
            if (tabs != null && tabs.size() > 1) {
                headItems.add(new ForumTabAdapter(context, tabListener, tabs));
                tabIndex = headItems.size() - 1;

            }
            // Every tab's saved position is reset to the bar or head end, discarding earlier
            // scroll positions.
            stateTab0.setPosition(tabIndex);
            stateTab1.setPosition(tabIndex);
            stateTab2.setPosition(tabIndex);
        }

        // 处理信息流数据
        if (feed != null) {
            // Each feed entry can add several adapters, such as a module and its divider, or a
            // header, its sub-items and a footer.
            if (tab == 0) {
                for (int j = 0; j < feed.size(); j++) {
                    addItem(feedListTab0, feed.get(j));
                }
            } else if (tab == 1) {
                for (int j = 0; j < feed.size(); j++) {
                    addItem(feedListTab1, feed.get(j));
                }
            } else {
                for (int j = 0; j < feed.size(); j++) {
                    addItem(feedListTab2, feed.get(j));
                }
            }
        }


        // Data for another tab is only stored, and it appears when selectTab chooses that tab.
        if (currentTab == tab) {
            if (tab == 0) {
                displayItems.clear();
                displayItems.addAll(headItems);
                displayItems.addAll(feedListTab0);
            } else if (tab == 1) {
                displayItems.clear();
                displayItems.addAll(headItems);
                displayItems.addAll(feedListTab1);
            } else {
                displayItems.clear();
                displayItems.addAll(headItems);
                displayItems.addAll(feedListTab2);
            }
            // A full refresh, because both the head and the feed may have changed.
            setAdapters(displayItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the latest ext's tab info; returns 0 when there is no ext, no tabs, or the index is
     * not below the list size.
     */
    public int getTabId(int tabIndex) {
        if (extEntity != null && extEntity.getTab_info() != null && extEntity.getTab_info().size() > 0 && tabIndex < extEntity.getTab_info().size()) {
            return extEntity.getTab_info().get(tabIndex).getTabid();
        } else {
            return 0;
        }
    }


    /**
     * Only empties the lists; the adapters last given to setAdapters stay on screen until setData
     * or selectTab passes new ones.
     */
    public void clearAll() {
        displayItems.clear();
        headItems.clear();
        feedListTab0.clear();
        feedListTab1.clear();
        feedListTab2.clear();
    }

    /**
     * Leaves displayItems untouched; the next selectTab to this tab finds the list empty and adds
     * a loading placeholder.
     */
    public void clearFeed(int tab) {
        if (tab == 0) {
            feedListTab0.clear();
        } else if (tab == 1) {
            feedListTab1.clear();
        } else {
            feedListTab2.clear();
        }
    }

    /**
     * 根据Type创建不同样式的DelegateAdapter
     */
    private void addItem(List<DelegateAdapter.Adapter> items, ModuleItemEntity moduleItemEntity) {
        // Each known type parses its data and adds its adapter, usually followed by a divider
        // chosen by the line value. If parsing yields null, nothing is added, not even the
        // divider, and unknown types are skipped.
        switch (moduleItemEntity.getType()) {
            case 111:
                InfoFlowListEntity listEntity = parseEntity(moduleItemEntity.getData(), InfoFlowListEntity.class);
                if (listEntity != null) {
                    items.add(new ListInfoFlowAdapter(context, listEntity));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 112:
                InfoFlowListEntity listEntity2 = parseEntity(moduleItemEntity.getData(), InfoFlowListEntity.class);
                if (listEntity2 != null) {
                    items.add(new OneImageInfoFlowAdapter(context, listEntity2));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 113:
                InfoFlowListEntity listEntity3 = parseEntity(moduleItemEntity.getData(), InfoFlowListEntity.class);
                if (listEntity3 != null) {
                    items.add(new InfoFlowListAdapter(context, listEntity3));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 114:
                InfoFlowListEntity listEntity4 = parseEntity(moduleItemEntity.getData(), InfoFlowListEntity.class);
                if (listEntity4 != null) {
                    items.add(new BannerAdapter(context, listEntity4));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 201:
                InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(moduleItemEntity.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity != null) {
                    // Caps how many views of type 1000 the shared pool keeps at 20 before passing
                    // the pool on; a later module of this type just applies the same cap again.
                    recycledViewPool.setMaxRecycledViews(1000, 20);
                    items.add(new IconEntranceDelegate(context, iconEntranceEntity, recycledViewPool));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 202:
                InfoFlowPictureSlipEntity pictureSlipEntity = parseEntity(moduleItemEntity.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureSlipEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    items.add(new PictureSlipDelegate(context, pictureSlipEntity, recycledViewPool));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 203:
                InfoFlowPictureMixEntity pictureMixEntity = parseEntity(moduleItemEntity.getData(), InfoFlowPictureMixEntity.class);
                // Types 203 and 205 also need an items list with at least 3 entries; with fewer,
                // the whole module is dropped.
                if (pictureMixEntity != null && pictureMixEntity.getItems() != null && pictureMixEntity.getItems().size() >= 3) {
                    items.add(new PictureMixInfoFlowAdapter(context, pictureMixEntity));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 204:
                InfoFlowCardEntity infoFlowCardEntity = parseEntity(moduleItemEntity.getData(), InfoFlowCardEntity.class);
                if (infoFlowCardEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    items.add(new PictureSlipAdapter(context, infoFlowCardEntity, recycledViewPool));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 205:
                InfoFlowTxtEntranceEntity txtEntranceEntity = parseEntity(moduleItemEntity.getData(), InfoFlowTxtEntranceEntity.class);
                if (txtEntranceEntity != null && txtEntranceEntity.getItems() != null && txtEntranceEntity.getItems().size() >= 3) {
                    items.add(new InfoFlowTxtEntranceAdapter(context, txtEntranceEntity));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 206:
                InfoFlowRollNoticeEntity rollNoticeEntity = parseEntity(moduleItemEntity.getData(), InfoFlowRollNoticeEntity.class);
                if (rollNoticeEntity != null) {
                    items.add(new RollNoticeDelegate(context, rollNoticeEntity));
                    // A roll notice always gets a type 1 divider, plus any divider from its line
                    // value.
                    items.add(new DividerAdapter(context, 1));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 207:
                InfoFlowWeatherEntity weatherEntity = parseEntity(moduleItemEntity.getData(), InfoFlowWeatherEntity.class);
                if (weatherEntity != null) {
                    items.add(new InfoFlowWeatherAdapter(context, weatherEntity));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 211:
                InfoFlowMasterEntity infoFlowMasterEntity = parseEntity(moduleItemEntity.getData(), InfoFlowMasterEntity.class);
                if (infoFlowMasterEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    items.add(new MasterInfoFlowAdapter(context, infoFlowMasterEntity, recycledViewPool));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity friendRecommendEntity = parseEntity(moduleItemEntity.getData(), InfoFlowFriendRecommendEntity.class);
                if (friendRecommendEntity != null) {
                    items.add(new FriendRecommendDelegate(context, friendRecommendEntity));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 131:
                InfoFlowSearchEntity searchEntity = parseEntity(moduleItemEntity.getData(), InfoFlowSearchEntity.class);
                if (searchEntity != null) {
                    items.add(new InfoFlowSearchAdapter(context, searchEntity));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 212:
                InfoFlowTopicRecommendEntity topicRecommendEntity = parseEntity(moduleItemEntity.getData(), InfoFlowTopicRecommendEntity.class);
                if (topicRecommendEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1004, 5);
                    items.add(new InfoFlowTopicAdapter(context, topicRecommendEntity, recycledViewPool));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity paiHotEntity = parseEntity(moduleItemEntity.getData(), InfoFlowPaiHotEntity.class);
                if (paiHotEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    items.add(new PaiHotInfoFlowAdapter(context, paiHotEntity, recycledViewPool));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 214:
                InfoFlowSectionRecommendEntity sectionRecommendEntity = parseEntity(moduleItemEntity.getData(), InfoFlowSectionRecommendEntity.class);
                if (sectionRecommendEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1005, 7);
                    items.add(new SectionRecommendDelegate(context, sectionRecommendEntity, recycledViewPool));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 215:
                InfoFlowGoodsEntity goodsEntity = parseEntity(moduleItemEntity.getData(), InfoFlowGoodsEntity.class);
                if (goodsEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    items.add(new GoodsDelegate(context, goodsEntity, recycledViewPool));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            case 216:
                InfoFlowTasksEntity infoFlowTasksEntity = parseEntity(moduleItemEntity.getData(), InfoFlowTasksEntity.class);
                if (infoFlowTasksEntity != null) {
                    items.add(new InfoFlowTasksAdapter(context, infoFlowTasksEntity));
                    addDivider(items, moduleItemEntity.getLine());
                }
                break;
            // Special blocks add a header and a divider, then each sub-item recursively into the
            // same list, then a footer and a type 3 divider. The line value is not used, and a
            // nested special block recurses again.
            case 115:
                InfoFlowSpecialEntity specialEntity = parseEntity(moduleItemEntity.getData(), InfoFlowSpecialEntity.class);
                if (specialEntity != null) {
                    items.add(new SpecialHeaderDelegate(context, specialEntity));
                    items.add(new DividerAdapter(context, 1));
                    List<ModuleItemEntity> listItems = specialEntity.getItems();
                    if (listItems != null) {
                        for (ModuleItemEntity subItem : listItems) {
                            addItem(items, subItem);
                        }
                    }
                    items.add(new SpecialFooterDelegate(context, specialEntity));
                    items.add(new DividerAdapter(context, 3));
                }
                break;
        }
    }

    /**
     * 将模块数据解析为指定Entity，数据不是JSONObject时返回null
     */
    private <T> T parseEntity(Object object, Class<T> clazz) {
        // Null data gives null. Otherwise the data must be a fastjson JSONObject; it is written
        // back to a JSON string and parsed into clazz, and any other type fails the cast and also
        // gives null.
        if (object == null) {
            return null;
        }
        try {
            return JSON.parseObject(((JSONObject) object).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * 构建分割线
     */
    private void addDivider(List<DelegateAdapter.Adapter> items, int line) {
        // Values 1, 2 and 3 each add one divider of that kind, and any other value, including 0,
        // adds none.
        switch (line) {
            case 1:
                items.add(new DividerAdapter(context, 1));
                break;
            case 2:
                items.add(new DividerAdapter(context, 2));
                break;
            case 3:
                items.add(new DividerAdapter(context, 3));
                break;
        }
    }


    /**
     * Looks up the footer views once by id in item_footer, so updateFooter only toggles their
     * visibility.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        TextView loadMoreText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = itemView.findViewById(R.id.tv_footer_nomore);
            retryText = itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = itemView.findViewById(R.id.pro_footer);
            footerLayout = itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * The listener is passed to ForumTabAdapter when setData builds the tab bar, so it must be set
     * before that call; setting it later does not reach an existing bar.
     */
    public void setTabListener(ForumScrollListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Can be set or replaced at any time, because the footer's click handler reads the field when
     * clicked.
     */
    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Called when the footer's retry text is clicked; updateFooter shows that text only for code
     * 1106.
     */
    public interface RetryListener {
        void onRetry();
    }

}
