/*
 * A private constructor and a lazily loaded holder give one shared instance.
 */
package com.mivorio.dev623844.app665432;

final class AppConfig2 {
    private AppConfig2() {
    }

    static final class Holder {
        static final AppConfig2 INSTANCE = new AppConfig2();
    }
}
