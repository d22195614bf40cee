/*
 * Static helpers over greenDAO tables for saved weather cities, post drafts with their paragraphs
 * and images, pending video records and the draft box. Draft-box rows are keyed by type and
 * publish id and carry a state, either failed or rejected. The list for each state is read lazily
 * through an in-memory map, and every write to the draft box drops both cached lists so the next
 * read queries again. Callers receive the cached list object itself, so the same instance is
 * shared until it is invalidated.
 */
package com.privomex.form.service;

import com.greendao.CityInfoEntityDao;
import com.privomex.form.dao.manager.DaoManager;
import com.greendao.AddImgTextEntityDao;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.ForumQiNiuKeyEntityDao;
import com.greendao.MyDraftEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.privomex.form.entity.forum.AddImgTextEntity;
import com.privomex.form.entity.forum.ForumQiNiuKeyEntity;
import com.privomex.form.entity.forum.Forum_PublishEntity;
import com.privomex.form.entity.my.MyDraftEntity;
import com.privomex.form.entity.weather.CityInfoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据仓库：保存的城市、发帖草稿（图文段落）、草稿箱记录。草稿箱记录的 type：0 帖子，1 拍拍
 */
public class CityRepository {
    /**
     * Holds at most the two draft lists, under KEY_PUBLISHED and KEY_REFUSED; it is plain static
     * state with no locking.
     */
    private static final Map<String, Object> CACHE = new HashMap<>();
    private static final String KEY_PUBLISHED = "drafts_published";
    private static final String KEY_REFUSED = "drafts_refused";
    public static final int DRAFT_FAILED = 1;
    public static final int DRAFT_REJECTED = 2;

    /**
     * 退出登录时清空缓存
     */
    public static void clearCache() {
        // Forces both draft lists to be reloaded from the database on their next access.
        CACHE.clear();
    }

    // ---- 天气：保存的城市 ----

    public static List<CityInfoEntity> getSavedCities() {
        // Sorted by local primary key, which for keys assigned on insert follows the order the
        // cities were saved.
        return DaoManager.getInstance().cityQueryBuilder().orderAsc(CityInfoEntityDao.Properties.Id).list();
    }

    /** 同一个 city_id 只保存一次 */
    public static void saveCity(CityInfoEntity city) {
        if (DaoManager.getInstance().cityQueryBuilder().where(CityInfoEntityDao.Properties.City_id.eq(city.getCity_id())).count() == 0) {
            // Clearing the id lets the insert assign its own key instead of reusing whatever key
            // the passed entity carried.
            city.setId(null);
            DaoManager.getCityDao().insert(city);
        }
    }

    /** 发送失败、等待重发的内容 */
    @SuppressWarnings("unchecked")
    public static List<MyDraftEntity> getPublishedDrafts() {
        // The failed-state list is queried only on the first access after invalidation; later
        // calls return the same list until a draft write or clearCache.
        if (!CACHE.containsKey(KEY_PUBLISHED)) {
            CACHE.put(KEY_PUBLISHED, draftsInState(DRAFT_FAILED));
        }
        return (List<MyDraftEntity>) CACHE.get(KEY_PUBLISHED);
    }

    /** 审核未通过的内容 */
    @SuppressWarnings("unchecked")
    public static List<MyDraftEntity> getRefusedDrafts() {
        if (!CACHE.containsKey(KEY_REFUSED)) {
            CACHE.put(KEY_REFUSED, draftsInState(DRAFT_REJECTED));
        }
        return (List<MyDraftEntity>) CACHE.get(KEY_REFUSED);
    }

    public static void addFailedId(int type, long id) {
        // Boxes the primitive id and goes through the same upsert as the Long overload.
        saveDraft(type, id, DRAFT_FAILED);
    }

    public static void addFailedId(int type, Long id) {
        saveDraft(type, id, DRAFT_FAILED);
    }

    public static void addRejectedId(int type, Long id) {
        saveDraft(type, id, DRAFT_REJECTED);
    }

    /** 发布成功后删掉草稿箱记录 */
    public static void removePublishId(int type, long id) {
        // The bulk delete bypasses the DAO's identity scope, so detachAll afterward keeps later
        // loads from returning cached copies of rows that are gone.
        DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Type.eq(type), MyDraftEntityDao.Properties.PublishId.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        DaoManager.getMyDraftDao().detachAll();
        // A deleted row could sit in either state list, so both cached lists are dropped.
        CACHE.remove(KEY_PUBLISHED);
        CACHE.remove(KEY_REFUSED);
    }

    public static void removeDraftRecord(String fid, String postId) {
        // Handles the post id as a type 0 draft record; a postId that is not numeric makes
        // Long.parseLong throw NumberFormatException.
        removePublishId(0, Long.parseLong(postId));
    }

    public static void deleteForumDraft(Long cid) {
        removePublishId(0, cid);
    }

    /** 删除待发布的帖子和它的图片 */
    public static void deleteForumPublish(Long postId) {
        // Image rows are deleted first, then the post row itself by its key.
        DaoManager.getForumImagePathDao().queryBuilder().where(ForumImagePathEntityDao.Properties.ForumPublishId.eq(postId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        DaoManager.getForumPublishDao().deleteByKey(postId);
    }

    /** 帖子草稿的段落（按位置） */
    public static List<AddImgTextEntity> getImgTextList(Long forumPublishId) {
        Forum_PublishEntity publish = DaoManager.getForumPublishDao().load(forumPublishId);
        // When the post row is missing or has no cid, the lookup falls back to cid 0 and returns
        // whatever paragraphs are stored under that value.
        return getImgTextListByCid(publish == null || publish.getCid() == null ? 0L : Long.valueOf(publish.getCid()));
    }

    public static List<AddImgTextEntity> getImgTextListByCid(Long cid) {
        // Ascending Position returns the paragraphs in their stored order.
        return DaoManager.getAddImgTextDao().queryBuilder().where(AddImgTextEntityDao.Properties.Cid.eq(cid))
                .orderAsc(AddImgTextEntityDao.Properties.Position).list();
    }

    public static void deleteImgTextList(Long cid) {
        DaoManager.getAddImgTextDao().queryBuilder().where(AddImgTextEntityDao.Properties.Cid.eq(cid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** 一个段落的图片（按顺序） */
    public static List<ForumQiNiuKeyEntity> getImagePaths(Long imgTextId) {
        return DaoManager.getForumQiNiuKeyDao().queryBuilder().where(ForumQiNiuKeyEntityDao.Properties.ImgTextId.eq(imgTextId))
                .orderAsc(ForumQiNiuKeyEntityDao.Properties.UrlIndex).list();
    }

    public static void deleteImagePaths(Long imgTextId) {
        DaoManager.getForumQiNiuKeyDao().queryBuilder().where(ForumQiNiuKeyEntityDao.Properties.ImgTextId.eq(imgTextId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** 删除本地视频在发布表中的记录 */
    public static void deleteVideoRecord(String videoPath) {
        DaoManager.getPublishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Url.eq(videoPath))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private static List<MyDraftEntity> draftsInState(int state) {
        // Highest id first, so the most recently inserted draft record heads the list.
        return DaoManager.getMyDraftDao().queryBuilder().where(MyDraftEntityDao.Properties.State.eq(state))
                .orderDesc(MyDraftEntityDao.Properties.Id).list();
    }

    private static void saveDraft(int type, Long id, int state) {
        // A null id writes nothing, so the cached lists stay valid.
        if (id == null) {
            return;
        }
        // unique() returns null when no row matches; the upsert below updates an existing row
        // rather than adding another, keeping at most one row per type and publish id.
        MyDraftEntity draft = DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Type.eq(type), MyDraftEntityDao.Properties.PublishId.eq(id)).unique();
        if (draft == null) {
            draft = new MyDraftEntity();
            draft.setType(type);
            draft.setPublishId(id);
        }
        // An existing record only changes state, so a failed draft that is later rejected moves
        // from one list to the other.
        draft.setState(state);
        // save inserts when the entity has no key yet and updates the row otherwise.
        DaoManager.getMyDraftDao().save(draft);
        // Either list may have gained or lost this record, so both are invalidated.
        CACHE.remove(KEY_PUBLISHED);
        CACHE.remove(KEY_REFUSED);
    }
}
