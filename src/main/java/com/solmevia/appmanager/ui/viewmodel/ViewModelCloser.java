/*
 * Closeable that detaches a view model's listener when it is closed, chosen by kind. Kind 0
 * removes InstalledVM's package observer from PackageUtil. Any other kind removes InstallingVM's
 * install callback from AppStoreClient.
 */
package com.solmevia.appmanager.ui.viewmodel;

import com.solmevia.appstoreapi.AppStoreClient;
import com.solmevia.common.base.BaseVM;
import com.solmevia.common.util.PackageUtil;

import java.io.Closeable;

public final class ViewModelCloser implements Closeable {
    public final int kind;
    public final BaseVM viewModel;

    public ViewModelCloser(BaseVM baseVM, int i) {
        this.kind = i;
        this.viewModel = baseVM;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        int i = this.kind;
        BaseVM baseVM = this.viewModel;
        // The getter is read at close time, so whatever the view model returns then is what gets
        // removed.
        switch (i) {
            case 0:
                PackageUtil.INSTANCE.removePackageChangeObserver(((InstalledVM) baseVM).getPackageObserver());
                return;
            default:
                AppStoreClient.INSTANCE.removeInstallCallback(((InstallingVM) baseVM).getInstallCallback());
                return;
        }
    }
}
