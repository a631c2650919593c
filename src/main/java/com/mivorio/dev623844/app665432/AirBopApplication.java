// Stand-in for the push service's base Application class, which is not rebuilt here.
package com.mivorio.dev623844.app665432;

import android.app.Application;

public class AirBopApplication extends Application {
}
