/*
 * Exercises the shipping-address screens under Robolectric against the stub server, with a user
 * already signed in. setUp registers a user on the server and saves its token in the local store
 * so the app opens as that user. The test reaches the address list through the drawer and the
 * profile, then opens the manage screen. fillAndSave drives the add form and the three-level
 * region picker through clickRow, and Ui.deliver hands each closed screen's result back to the
 * screen below. row finds list rows by their text so the test can check the default marker and
 * deletion.
 */
package com.privomex.form.activity.My.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.activity.My.PersonDetailActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Drawer;
import com.privomex.form.support.Ui;
import com.privomex.form.wedgit.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** W6: shipping addresses through the region picker: add, edit, make default, delete; an incomplete form is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private StubServer server;

    @Before
    public void setUp() {
        // The stub server is obtained through ensureStarted rather than built per test, and the
        // user is added to its state.
        server = StubServer.ensureStarted();
        com.privomex.form.server.State.User u = server.state.addUser("ann", "secret1");
        UserDataEntity d = new UserDataEntity();
        d.setUid(u.uid);
        d.setUsername("ann");
        // The saved user carries a token issued by the stub server's login, so the app's requests
        // are made as this user.
        d.setToken(server.state.login(u));
        DaoManager.getInstance().saveUser(d);
    }

    /** The row view (a direct child of a list) that shows the text. */
    private static View row(View root, String text) {
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                // The row is tested before recursing into it, so an outer matching row is returned
                // ahead of anything nested in it.
                if (g instanceof android.support.v7.widget.RecyclerView && Ui.texts(child).contains(text)) {
                    return child;
                }
                View found = row(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row and waits for the next level of the list (or the picker closing): a city may share its province's name. */
    private static void clickRow(Activity a, String text) {
        Ui.until(() -> row(a.getWindow().getDecorView(), text) != null);
        // The row is looked up again because the wait above keeps only a true or false result.
        View row = row(a.getWindow().getDecorView(), text);
        View list = (View) row.getParent();
        // The wait compares the whole list's texts with this snapshot instead of waiting for the
        // tapped text to disappear. Picking 北京市 as the province shows a city list that also
        // contains 北京市, so that text never goes away.
        java.util.List<String> before = Ui.texts(list);
        Ui.tap(row);
        // After the last level the picker finishes, and isFinishing ends the wait because the list
        // may not change.
        Ui.until(() -> a.isFinishing() || !Ui.texts(list).equals(before));
    }

    /**
     * The caller passes whichever add button the manage screen shows at that moment, because the
     * first address uses btn_add and the second uses btn_add_address.
     */
    private void fillAndSave(ActivityController<ManageShippingAddressActivity> manage, int addButton, String name, String province, String city, String area) {
        Ui.tap(manage.get().findViewById(addButton));
        try (ActivityController<AddShippingAddressActivity> c = Ui.follow(manage.get(), AddShippingAddressActivity.class)) {
            Activity add = c.get();
            ((EditText) add.findViewById(R.id.et_name)).setText(name);
            ((EditText) add.findViewById(R.id.et_phone)).setText("13800000000");
            ((EditText) add.findViewById(R.id.et_detail)).setText("文一西路 1 号");
            // no region yet: the form is incomplete and cannot be saved
            assertFalse(add.findViewById(R.id.btn_save).isEnabled());

            Ui.tap(add.findViewById(R.id.ll_area));
            try (ActivityController<AddressProvinceActivity> p = Ui.follow(add, AddressProvinceActivity.class)) {
                clickRow(p.get(), province);
                clickRow(p.get(), city);
                clickRow(p.get(), area);
                // The picker's result goes back to the add form. tv_area must then read the three
                // names joined by single spaces, for example "浙江省 杭州市 西湖区".
                Ui.deliver(add, p.get());
            }
            assertEquals(province + " " + city + " " + area, ((TextView) add.findViewById(R.id.tv_area)).getText().toString());
            assertTrue(add.findViewById(R.id.btn_save).isEnabled());
            Ui.tap(add.findViewById(R.id.btn_save));
            // The form finishes itself after saving. Its result is then delivered so the manage
            // screen sees the new address.
            Ui.until(add::isFinishing);
            Ui.deliver(manage.get(), add);
        }
    }

    /** The drawer's 我的资料, once filled in, and a tap on its address row. */
    private static ActivityController<PersonDetailActivity> fromDrawer(MainTabActivity main) {
        Drawer.open(main, "ann");
        ActivityController<PersonDetailActivity> profile = Drawer.entry(main, "我的资料", PersonDetailActivity.class);
        // A non-empty username shows the profile has loaded. The short idle lets it settle before
        // the address row is tapped.
        Ui.until(() -> ((TextView) profile.get().findViewById(R.id.tv_username)).getText().length() > 0);
        Ui.idleFor(100);
        Ui.tap(profile.get().findViewById(R.id.rl_address));
        return profile;
    }

    @Test
    public void addTwoEditOneMakeItDefaultDeleteTheOther() {
        // The controllers close in reverse order: the address list first, then the profile, then
        // the main screen.
        try (ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
             ActivityController<PersonDetailActivity> profile = fromDrawer(main.get());
             ActivityController<MyShippingAddressActivity> my = Ui.follow(profile.get(), MyShippingAddressActivity.class)) {
            Ui.until(() -> my.get().findViewById(R.id.ll_empty_address) != null);
            Ui.tap(my.get().findViewById(R.id.rl_manage));
            try (ActivityController<ManageShippingAddressActivity> manage = Ui.follow(my.get(), ManageShippingAddressActivity.class)) {
                Activity m = manage.get();
                Ui.until(() -> m.findViewById(R.id.btn_add) != null);
                // With no addresses yet, btn_add_address is GONE, so the first address is added
                // through btn_add.
                assertEquals(View.GONE, m.findViewById(R.id.btn_add_address).getVisibility());

                fillAndSave(manage, R.id.btn_add, "张三", "浙江省", "杭州市", "西湖区");
                Ui.until(() -> row(m.getWindow().getDecorView(), "张三") != null);
                fillAndSave(manage, R.id.btn_add_address, "李四", "北京市", "北京市", "海淀区");
                Ui.until(() -> row(m.getWindow().getDecorView(), "李四") != null);
                // A row shows province, city, area and the street detail joined by single spaces.
                assertTrue(Ui.texts(row(m.getWindow().getDecorView(), "李四")).contains("北京市 北京市 海淀区 文一西路 1 号"));

                // edit 张三: new name, made the default; an emptied field blocks saving
                Ui.tap(row(m.getWindow().getDecorView(), "张三").findViewById(R.id.tv_edit));
                // Edit opens the same form, prefilled with the stored region.
                try (ActivityController<AddShippingAddressActivity> c = Ui.follow(m, AddShippingAddressActivity.class)) {
                    Activity edit = c.get();
                    assertEquals("浙江省 杭州市 西湖区", ((TextView) edit.findViewById(R.id.tv_area)).getText().toString());
                    ((EditText) edit.findViewById(R.id.et_name)).setText("");
                    assertFalse(edit.findViewById(R.id.btn_save).isEnabled());
                    ((EditText) edit.findViewById(R.id.et_name)).setText("张三丰");
                    Ui.tap(edit.findViewById(R.id.ll_default));
                    Ui.tap(edit.findViewById(R.id.btn_save));
                    Ui.until(edit::isFinishing);
                    Ui.deliver(m, edit);
                }
                Ui.until(() -> row(m.getWindow().getDecorView(), "张三丰") != null);
                // Only the new default shows tv_default. The other row's marker is INVISIBLE
                // rather than GONE.
                assertEquals(View.VISIBLE, row(m.getWindow().getDecorView(), "张三丰").findViewById(R.id.tv_default).getVisibility());
                assertEquals(View.INVISIBLE, row(m.getWindow().getDecorView(), "李四").findViewById(R.id.tv_default).getVisibility());

                Ui.tap(row(m.getWindow().getDecorView(), "李四").findViewById(R.id.tv_delete));
                // The delete tap opens a ConfirmDialog. Its confirm button is reached through the
                // latest dialog Robolectric recorded.
                Ui.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton());
                Ui.until(() -> row(m.getWindow().getDecorView(), "李四") == null);
                assertTrue(row(m.getWindow().getDecorView(), "张三丰") != null);

                // back on the list the profile opens, which reloads
                m.onBackPressed();
                // Closing the manage screen and delivering its result makes the address list
                // reload. The list must then show the edited address and hide the empty-state
                // view.
                Ui.deliver(my.get(), m);
                Ui.until(() -> row(my.get().getWindow().getDecorView(), "张三丰") != null);
                assertEquals(View.GONE, my.get().findViewById(R.id.ll_empty_address).getVisibility());
            }
        }
    }
}
