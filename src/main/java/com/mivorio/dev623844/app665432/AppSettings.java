/*
 * A private constructor and a lazily loaded holder give one shared instance.
 */
package com.mivorio.dev623844.app665432;

final class AppSettings {
    private AppSettings() {
    }

    static final class Holder {
        static final AppSettings INSTANCE = new AppSettings();
    }
}
