package com.privomex.form.server;

/** Registers every area's endpoints. */
final class Endpoints {
    static void registerAll(StubServer s) {
        StartEndpoints.register(s);
        AccountEndpoints.register(s);
        SettingsEndpoints.register(s);
        ChatEndpoints.register(s);
        MiscEndpoints.register(s);
        UploadEndpoints.register(s);
        WalletEndpoints.register(s);
        FeedEndpoints.register(s);
        ProfileEndpoints.register(s);
    }
}
