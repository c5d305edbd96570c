package com.quavaren.wallaby;

import android.view.View;

/**
 * One click listener for several views; classId picks the action and is fixed at construction.
 */
public final class MainCommonActivity$$ExternalSyntheticLambda10 implements View.OnClickListener {
    public final int classId;
    public final MainCommonActivity activity;

    public MainCommonActivity$$ExternalSyntheticLambda10(MainCommonActivity mainCommonActivity, int i) {
        this.classId = i;
        this.activity = mainCommonActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.classId;
        MainCommonActivity mainCommonActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = MainCommonActivity.initFlag;
                mainCommonActivity.toggleNowPlaying();
                return;
            case 1:
                int i3 = MainCommonActivity.initFlag;
                mainCommonActivity.toggleNowPlaying();
                return;
            case 2:
                int i4 = MainCommonActivity.initFlag;
                mainCommonActivity.showNowPlaying();
                return;
            case 3:
                int i5 = MainCommonActivity.initFlag;
                mainCommonActivity.showNowPlaying();
                return;
            case 4:
                int i6 = MainCommonActivity.initFlag;
                mainCommonActivity.onSleepTimerClick();
                return;
            case 5:
                // 8388611 is Gravity.START, so this addresses the start-side drawer, the one the
                // menu button toggles.
                mainCommonActivity.binding.getDrawerLayout().closeDrawer(8388611);
                return;
            default:
                // Unknown ids fall through to this toggle: an open drawer closes, and a closed one
                // stays shut while registration or login is active.
                if (mainCommonActivity.binding.getDrawerLayout().isDrawerOpen(8388611)) {
                    mainCommonActivity.binding.getDrawerLayout().closeDrawer(8388611);
                    return;
                } else if (mainCommonActivity._isRegistrationLoginActive) {
                    return;
                } else {
                    mainCommonActivity.binding.getDrawerLayout().openDrawer(8388611);
                    return;
                }
        }
    }
}
