/*
 * Wraps a LaunchCoreManager and a string argument as a Runnable so one of two static manager tasks
 * can be handed off and run later. The action code picks the task: 0 calls runRunStateTask, and
 * any other value calls runCreateAndRunStateTask.
 */
package com.solmevia.skylaunch.core;

public final class LaunchCoreRunnable implements Runnable {
    public final int action;
    public final String argument;
    public final LaunchCoreManager manager;

    public LaunchCoreRunnable(LaunchCoreManager launchCoreManagerVar, String str, int i) {
        this.action = i;
        this.manager = launchCoreManagerVar;
        this.argument = str;
    }

    @Override
    public final void run() {
        int i = this.action;
        String str = this.argument;
        LaunchCoreManager launchCoreManagerVar = this.manager;
        // Only 0 is matched, so every other code falls to default: action 1, 5 or -1 all reach
        // runCreateAndRunStateTask.
        switch (i) {
            case 0:
                LaunchCoreManager.runRunStateTask(launchCoreManagerVar, str);
                return;
            default:
                LaunchCoreManager.runCreateAndRunStateTask(launchCoreManagerVar, str);
                return;
        }
    }
}
