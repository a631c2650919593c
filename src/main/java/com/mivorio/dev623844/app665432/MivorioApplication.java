/*
 * Application subclass that installs MultiDex while the base context is attached. On creation it
 * stores static references to the application context and resources, so code without a Context can
 * reach them, as FileAssetProvider does for its error messages. It then reads the AppSettings and
 * AppConfig2 holders and initializes the ad banner loader.
 */
package com.mivorio.dev623844.app665432;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

public class MivorioApplication extends AirBopApplication {
    private static Context appContext;
    private static Resources resources;
    private com.squareup.leakcanary.RefWatcher refWatcher;

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return MivorioApplication.appContext;
    }

    public static Resources getAppResources() {
        return MivorioApplication.resources;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.refWatcher = com.squareup.leakcanary.RefWatcher.DISABLED;
        MivorioApplication.resources = getResources();
        MivorioApplication.appContext = getApplicationContext();

        // Initialize singletons
        AppSettings settings1 = AppSettings.Holder.INSTANCE;
        AppSettings settings2 = AppSettings.Holder.INSTANCE;
        AppSettings settings3 = AppSettings.Holder.INSTANCE;
        AppSettings settings4 = AppSettings.Holder.INSTANCE;
        AdBannerLoader.initialize();
        AppConfig2 config1 = AppConfig2.Holder.INSTANCE;
        AppConfig2 config2 = AppConfig2.Holder.INSTANCE;
    }
}
