package com.privomex.form.activity.Setting;

import com.privomex.form.EaseManager;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.util.AppConfig;

import java.lang.reflect.Field;

/** A user of the stand-in server, logged in on the device. */
final class SettingsUser {
    private SettingsUser() {
    }

    /** Drops the app's preference singletons kept from an earlier test's Application (one Application per test here). */
    static void freshSingletons() {
        try {
            for (Class<?> c : new Class<?>[]{AppConfig.class, EaseManager.class}) {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static State.User login(StubServer server, String name, String password, String phone) {
        State.User u = server.state.addUser(name, password);
        u.phone = phone;
        UserDataEntity d = new UserDataEntity();
        d.setUid(u.uid);
        d.setUsername(name);
        d.setPhone(phone);
        d.setToken(server.state.login(u));
        DaoManager.getInstance().saveUser(d);
        return u;
    }
}
