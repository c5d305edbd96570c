package com.quavaren.wallaby;

import java.util.ArrayList;

/**
 * The splash ad's posted tasks: 0 and 1 go on with the launch, once, after the ad was closed or its
 * image clicked; 2 closes the ad when its time is up.
 */
public final class SplashAdTask implements Runnable {
    public final SplashAdManager manager;
    public final int action;

    public SplashAdTask(SplashAdManager manager, int action) {
        this.manager = manager;
        this.action = action;
    }

    @Override // java.lang.Runnable
    public final void run() {
        final SplashAdManager splashAdManager = this.manager;
        switch (this.action) {
            case 0:
            case 1:
                // Marked inactive before the callbacks run, so they already see the ad as
                // finished.
                splashAdManager.active = false;
                // Copy, then clear: each callback runs only once, and callbacks added while these
                // run go into the emptied list instead of the loop.
                final ArrayList<Runnable> runnables = new ArrayList<>(splashAdManager.onCompleteRunnables);
                splashAdManager.onCompleteRunnables.clear();
                for (Runnable runnable : runnables) {
                    runnable.run();
                }
                return;
            default:
                // With no fragment there is nothing to close; state loss is allowed in case the
                // state was already saved.
                if (splashAdManager.prerollDialogFragment != null) {
                    splashAdManager.prerollDialogFragment.dismissAllowingStateLoss();
                }
        }
    }
}
