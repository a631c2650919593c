package com.mivorio.dev623844.app665432;

final class AdConfig {
    /**
     * Where a banner is shown.
     */
    enum Placement {
        INDEX, CONTENT, DASHBOARD
    }
}
