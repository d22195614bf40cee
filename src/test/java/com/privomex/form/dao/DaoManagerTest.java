/*
 * Checks the local greenDAO tables through DaoManager, UserDbManager and CityRepository. Each test
 * writes rows, reads them back after detaching cached entities, changes or deletes them and counts
 * what remains. Detaching before a read makes the query load from the database instead of
 * returning the object just written, so a passing read shows the value was stored. Parent rows are
 * inserted before their children so the generated ids can be set on the child rows.
 */
package com.privomex.form.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alibaba.fastjson.JSON;
import com.greendao.CityInfoEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.greendao.UserLoginEntityDao;
import com.greendao.ViewHistoryItemEntityDao;
import com.privomex.form.dao.helper.UserDbManager;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.ViewHistoryItemEntity;
import com.privomex.form.entity.forum.AddImgTextEntity;
import com.privomex.form.entity.forum.ForumImagePathEntity;
import com.privomex.form.entity.forum.ForumQiNiuKeyEntity;
import com.privomex.form.entity.forum.Forum_PublishEntity;
import com.privomex.form.entity.login.UserLoginEntity;
import com.privomex.form.entity.pai.ImagePathEntity;
import com.privomex.form.entity.pai.Pai_PublishEntity;
import com.privomex.form.entity.pai.PublishVideoEntity;
import com.privomex.form.entity.weather.CityInfoEntity;
import com.privomex.form.service.CityRepository;

import org.greenrobot.greendao.AbstractDaoSession;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** D1: each table the jobs use writes, reads and deletes its rows through DaoManager, the way the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    @Before
    public void open() {
        // DaoManager is set up with the test application before each test, ahead of any DAO call.
        DaoManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void currentUserAndSavedLogins() {
        // The user is parsed from JSON, saved, changed and updated; the reads after detachAll show
        // that the sign change was stored and the token kept.
        UserDataEntity user = JSON.parseObject("{\"uid\":7,\"username\":\"alice\",\"phone\":\"138\",\"token\":\"tk\"}", UserDataEntity.class);
        DaoManager.getInstance().saveUser(user);
        user.setSign("hello");
        DaoManager.getInstance().updateUserData(user);
        DaoManager.getUserDao().detachAll();
        assertEquals("hello", DaoManager.getUserDao().loadAll().get(0).getSign());
        assertEquals("tk", DaoManager.getUserDao().loadAll().get(0).getToken());
        // deleteAll on userData clears the same table that getUserDao reads.
        DaoManager.userData().deleteAll();
        assertEquals(0, DaoManager.getUserDao().loadAll().size());

        UserLoginEntity login = new UserLoginEntity();
        login.setUid(7);
        login.setUserName("alice");
        login.setPhone("138");
        login.setUserPassword("secret");
        login.setLoginType(1);
        DaoManager.userLogin().save(login);
        DaoManager.userLogin().detachAll();
        // After detaching, this unique() loads the row; the later queries on Uid, userId and phone
        // return the same instance from the identity scope, so each of them matches this row.
        UserLoginEntity saved = DaoManager.getInstance().getUserLoginQueryBuilder().where(UserLoginEntityDao.Properties.UserId.eq(7)).unique();
        // The password set in plain text reads back unchanged through getDecodeUserPassword.
        assertEquals("secret", saved.getDecodeUserPassword());
        assertSame(saved, DaoManager.userLogin().queryBuilder().where(UserLoginEntityDao.Properties.Uid.eq(7)).unique());
        assertSame(saved, DaoManager.getInstance().getUserLoginQueryBuilder().where(UserLoginEntityDao.Properties.userId.eq(7)).unique());
        assertSame(saved, DaoManager.getInstance().getUserLoginQueryBuilder().where(UserLoginEntityDao.Properties.phone.eq("138")).unique());
        saved.setUserPassword("changed");
        DaoManager.getInstance().updateUserLoginEntity(saved);
        DaoManager.userLogin().detachAll();
        saved = DaoManager.userLogin().queryBuilder().where(UserLoginEntityDao.Properties.Phone.eq("138")).unique();
        // After the update and another detach, the changed password is what is stored.
        assertEquals("changed", saved.getDecodeUserPassword());
        // The login written through DaoManager is the one row UserDbManager's account DAO sees,
        // and deleteAccount removes it.
        assertEquals(1, UserDbManager.getAccountDao().loadAll().size());
        UserDbManager.getInstance().deleteAccount(saved);
        assertEquals(0, UserDbManager.getAccountDao().loadAll().size());
    }

    @Test
    public void publishQueues() {
        PublishVideoEntity video = new PublishVideoEntity();
        video.setUrl("/sdcard/v.mp4");
        // Insert sets the generated key on the entity, so the video and then the pai post are
        // inserted before their ids are handed to the rows that point at them.
        DaoManager.getPublishVideoDao().insert(video);
        Pai_PublishEntity pai = new Pai_PublishEntity();
        pai.setUid(7);
        pai.setState(1);
        pai.setVideo(video.getId());
        pai.setAtUserIds("3,5");
        DaoManager.getPaiPublishDao().insert(pai);
        ImagePathEntity image = new ImagePathEntity();
        image.setPaiId(pai.getId());
        image.setPath("/sdcard/a.jpg");
        DaoManager.getImagePathDao().insert(image);

        DaoManager.getPaiPublishDao().detachAll();
        // Ordered by descending id, so get(0) is the most recent post of uid 7.
        List<Pai_PublishEntity> mine = DaoManager.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Uid.eq(7))
                .orderDesc(Pai_PublishEntityDao.Properties.Id).list();
        Pai_PublishEntity read = mine.get(0);
        assertEquals("/sdcard/a.jpg", read.getImagePath().get(0).getPath());
        assertEquals("/sdcard/v.mp4", read.getPublishVideoEntity().getUrl());
        // The comma-separated "3,5" reads back as the array {3, 5}.
        assertArrayEquals(new int[]{3, 5}, read.getAtUserIdsArray());
        read.setState(4);
        DaoManager.getPaiPublishDao().update(read);
        // The image rows and the video row are removed by query before the post itself, and the
        // summed count of all three tables is zero afterwards.
        DaoManager.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiId.eq(read.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        DaoManager.getPublishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Id.eq(read.getVideo())).buildDelete().executeDeleteWithoutDetachingEntities();
        DaoManager.getPaiPublishDao().delete(read);
        assertEquals(0, DaoManager.getPaiPublishDao().count() + DaoManager.getImagePathDao().count() + DaoManager.getPublishVideoDao().count());

        Forum_PublishEntity thread = new Forum_PublishEntity();
        thread.setFid(2);
        thread.setForumTitle("title");
        DaoManager.getForumPublishDao().insert(thread);
        ForumImagePathEntity path = new ForumImagePathEntity();
        path.setForumPublishId(thread.getId());
        path.setLocalImagePath("/sdcard/b.jpg");
        DaoManager.getForumImagePathDao().insert(path);
        DaoManager.getForumPublishDao().detachAll();
        Forum_PublishEntity queued = DaoManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(thread.getId())).unique();
        List<ForumImagePathEntity> paths = queued.getImagePathList();
        // Sets an aid on the loaded image path and writes the list back in one transaction; after
        // a detach the stored row carries "90".
        paths.get(0).setAid("90");
        DaoManager.getForumImagePathDao().updateInTx(paths);
        DaoManager.getForumImagePathDao().detachAll();
        assertEquals("90", DaoManager.getForumImagePathDao().loadAll().get(0).getAid());
        // The thread is deleted by an id query, and only the forum publish table is counted
        // afterwards.
        DaoManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(thread.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        assertEquals(0, DaoManager.getForumPublishDao().count());
    }

    @Test
    public void citiesAndViewHistory() {
        // The user DAO's session inserts entities of any type it knows, here a city and then
        // history items.
        AbstractDaoSession session = DaoManager.getUserDao().getSession();
        CityInfoEntity city = new CityInfoEntity();
        city.setCity_id("101010100");
        city.setCity_name("北京");
        session.insert(city);
        assertEquals("北京", DaoManager.getInstance().cityQueryBuilder().list().get(0).getCity_name());
        DaoManager.getInstance().cityQueryBuilder().where(CityInfoEntityDao.Properties.City_id.eq("101010100")).buildDelete().executeDeleteWithoutDetachingEntities();
        assertEquals(0, DaoManager.getInstance().cityQueryBuilder().count());

        // The three inserts are expected to get ids 1, 2 and 3; uid 7 owns 1 and 2, so the
        // descending query returns 2 first, and deleting uid 7 leaves only the uid 8 row.
        for (int uid : new int[]{7, 7, 8}) {
            ViewHistoryItemEntity item = new ViewHistoryItemEntity();
            item.setUid(uid);
            session.insert(item);
        }
        List<ViewHistoryItemEntity> history = DaoManager.getInstance().getViewHistoryQueryBuilder().where(ViewHistoryItemEntityDao.Properties.Uid.eq(7))
                .orderDesc(ViewHistoryItemEntityDao.Properties.Id).list();
        assertEquals(2, history.size());
        assertEquals(Long.valueOf(2), history.get(0).getId());
        DaoManager.getInstance().getViewHistoryQueryBuilder().where(ViewHistoryItemEntityDao.Properties.Uid.eq(7)).buildDelete().executeDeleteWithoutDetachingEntities();
        assertEquals(1, DaoManager.getInstance().getViewHistoryQueryBuilder().count());
    }

    @Test
    public void forumDraftParagraphsTheirImagesAndTheDraftBox() {
        Forum_PublishEntity forum = new Forum_PublishEntity();
        forum.setCid("42");
        long postId = DaoManager.getForumPublishDao().insert(forum);
        // Position 1 is inserted before position 0, so getting p0 first shows the list comes back
        // in position order, not insertion order.
        for (int i = 1; i >= 0; i--) {
            AddImgTextEntity paragraph = new AddImgTextEntity();
            // The paragraphs carry cid 42, the draft's cid, while the lookup below goes by the
            // draft's row id.
            paragraph.setCid(42L);
            paragraph.setPosition(i);
            paragraph.setInputContent("p" + i);
            DaoManager.getAddImgTextDao().insert(paragraph);
            ForumQiNiuKeyEntity image = new ForumQiNiuKeyEntity();
            image.setImgTextId(paragraph.getId());
            image.setUrl("k" + i);
            DaoManager.getForumQiNiuKeyDao().insert(image);
        }
        List<AddImgTextEntity> paragraphs = CityRepository.getImgTextList(postId);
        assertEquals("p0", paragraphs.get(0).getInputContent());
        assertEquals("k0", CityRepository.getImagePaths(paragraphs.get(0).getId()).get(0).getUrl());
        // Only p0's image keys are deleted, so once the paragraphs for cid 42 are gone the one key
        // left is k1's.
        CityRepository.deleteImagePaths(paragraphs.get(0).getId());
        CityRepository.deleteImgTextList(42L);
        assertEquals(0, CityRepository.getImgTextListByCid(42L).size());
        assertEquals(1, DaoManager.getForumQiNiuKeyDao().count());

        // Records the draft as failed and another id as rejected; the published-draft list then
        // holds postId, and the refused list holds one entry.
        CityRepository.addFailedId(0, postId);
        CityRepository.addRejectedId(1, 7L);
        assertEquals(Long.valueOf(postId), CityRepository.getPublishedDrafts().get(0).getPublishId());
        assertEquals(1, CityRepository.getRefusedDrafts().size());
        CityRepository.removeDraftRecord("1", String.valueOf(postId));
        // After the draft record and the draft row are removed, no published draft and no forum
        // publish row remain.
        CityRepository.deleteForumPublish(postId);
        assertEquals(0, CityRepository.getPublishedDrafts().size());
        assertEquals(0, DaoManager.getForumPublishDao().count());
    }
}
