// Stand-in for Play Core's AppUpdateInfo: updateAvailability() (1 = none, 2 = available, 3 = in progress).
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int availability;

    AppUpdateInfo(int availability) {
        this.availability = availability;
    }

    public int updateAvailability() {
        return availability;
    }
}
