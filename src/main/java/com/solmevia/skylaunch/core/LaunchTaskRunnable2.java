/*
 * Wraps a LaunchTask and a string argument as a Runnable whose run method passes the argument to
 * the task's excuteRun.
 */
package com.solmevia.skylaunch.core;

public final class LaunchTaskRunnable2 implements Runnable {
    public final int action;
    public final String argument;
    public final LaunchTask task;

    public LaunchTaskRunnable2(LaunchTask launchTask, String str, int i) {
        this.action = i;
        this.task = launchTask;
        this.argument = str;
    }

    @Override
    public final void run() {
        int i = this.action;
        String str = this.argument;
        LaunchTask launchTask = this.task;
        // Both branches make the same call, so the action code never changes what runs: action 0
        // and action 7 both call excuteRun(argument).
        switch (i) {
            case 0:
                launchTask.excuteRun(str);
                return;
            default:
                launchTask.excuteRun(str);
                return;
        }
    }
}
