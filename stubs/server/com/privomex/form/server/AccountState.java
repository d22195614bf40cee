package com.privomex.form.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The accounts area's part of the stand-in server's state: the codes it sent by SMS or e-mail, the text of the
 * last captcha image it handed out, and the third-party identities bound to accounts.
 */
public final class AccountState {
    /** how long a sent code stays valid */
    public static final long CODE_TTL_MILLIS = 10 * 60 * 1000L;

    /** A code sent to a phone number or e-mail address. */
    public static final class Code {
        public final String value;
        /** what it was sent for: 0 register, 2 SMS login, 3 reset while logged in, 4 bind, 5 find password */
        public final int type;
        public long expiresAt = System.currentTimeMillis() + CODE_TTL_MILLIS;
        /** passed code/check, so a registration or password reset may follow */
        public boolean checked;

        public Code(String value, int type) {
            this.value = value;
            this.type = type;
        }

        public boolean expired() {
            return System.currentTimeMillis() > expiresAt;
        }
    }

    /** the last code sent to each phone number or e-mail address */
    public final Map<String, Code> codes = new ConcurrentHashMap<>();
    /** "weiboType:openId" of a third-party identity -> uid of its account */
    public final Map<String, Integer> bindings = new ConcurrentHashMap<>();
    /** text of the last captcha image, null once used */
    public volatile String captcha;

    public static AccountState of(State state) {
        return state.part(AccountState.class, AccountState::new);
    }
}
