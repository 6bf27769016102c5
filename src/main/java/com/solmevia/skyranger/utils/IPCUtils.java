/*
 * Resolves a component to its provider's authority, process and optional state-service class,
 * caching each result, and maps an authority, with or without a user-id prefix, back to a
 * component. Authorities the app adds sit in one map that is consulted before the package manager;
 * adding or removing one drops that component's cached info so the next query rebuilds it. The
 * current process name is found once and kept. getProviderInfo and queryProcessNameFromService
 * turn any failure into null.
 */
package com.solmevia.skyranger.utils;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.solmevia.skyranger.SkyRanger;
import com.solmevia.skyranger.exception.IPCException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where a remote component lives: its provider's authority and process, from the package manager
 * or from an authority the app added for a component it knows (SkyRanger.addComponentAuthority).
 */
public final class IPCUtils {
    /** Provider meta-data naming the service that SkyRangerProvider.connect binds instead of ProcessStateService. */
    public static final String META_STATE_SERVICE = "skyranger.stateService";

    /**
     * Added authorities by component; values are bare authorities, compared after any user-id
     * prefix of the query is stripped.
     */
    private static final Map<ComponentName, String> sProviderAuthorityMap = new ConcurrentHashMap<>();
    /**
     * An entry lives until addProviderAuthority or removeProviderAuthority drops it; later
     * package-manager changes for a cached component are not seen.
     */
    private static final Map<ComponentName, ComponentInternalInfo> sInfoMap = new ConcurrentHashMap<>();
    /**
     * Set on first use and never cleared; volatile so other threads see it once set.
     */
    private static volatile String sCurrentProcessName;

    private IPCUtils() {
    }

    public static class ComponentInternalInfo {
        private final String processName;
        private final Uri authority;
        private final String stateServiceClassName;

        ComponentInternalInfo(String processName, Uri authority, String stateServiceClassName) {
            this.processName = processName;
            this.authority = authority;
            this.stateServiceClassName = stateServiceClassName;
        }

        public String getProcessName() {
            return processName;
        }

        public Uri getAuthority() {
            return authority;
        }

        public String getStateServiceClassName() {
            return stateServiceClassName;
        }
    }

    public static void addProviderAuthority(ComponentName componentName, String authority) {
        sProviderAuthorityMap.put(componentName, authority);
        // Drops the cached info so the next query is built from the new authority rather than an
        // older one.
        sInfoMap.remove(componentName);
    }

    public static void removeProviderAuthority(ComponentName componentName) {
        sProviderAuthorityMap.remove(componentName);
        sInfoMap.remove(componentName);
    }

    public static String getCurrentProcessName() {
        if (sCurrentProcessName == null) {
            String name = null;
            try {
                // Any Throwable is caught, so a failing hidden framework call falls through to the
                // ActivityManager scan.
                name = ActivityThread.currentProcessName();
            } catch (Throwable ignore) {
                // not in an app process
            }
            if (TextUtils.isEmpty(name)) {
                ActivityManager am = (ActivityManager) SkyRanger.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
                // Matches this process by pid; with no ActivityManager or no match the name stays
                // empty.
                for (int i = 0; processes != null && i < processes.size(); i++) {
                    if (processes.get(i).pid == Process.myPid()) name = processes.get(i).processName;
                }
            }
            // The package name is the default process name of an app's components.
            sCurrentProcessName = TextUtils.isEmpty(name) ? SkyRanger.getContext().getPackageName() : name;
        }
        return sCurrentProcessName;
    }

    private static ProviderInfo getProviderInfo(ComponentName componentName) {
        try {
            // GET_META_DATA fills metaData for the state-service lookup; MATCH_DISABLED_COMPONENTS
            // finds a disabled provider too. Any exception, such as for an uninstalled component,
            // becomes null.
            return SkyRanger.getContext().getPackageManager().getProviderInfo(componentName,
                    PackageManager.GET_META_DATA | PackageManager.MATCH_DISABLED_COMPONENTS);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Throws IPCException 19 for a component that is neither installed nor given an authority.
     * An added authority wins; a component not installed then runs in its package's process.
     */
    public static ComponentInternalInfo queryComponentInternalInfoFromProvider(ComponentName componentName) {
        ComponentInternalInfo info = sInfoMap.get(componentName);
        if (info != null) {
            return info;
        }
        ProviderInfo providerInfo = getProviderInfo(componentName);
        String authority = sProviderAuthorityMap.get(componentName);
        if (authority == null && providerInfo != null && providerInfo.authority != null) {
            // A provider may declare several authorities joined by ';'; only the first is used, so
            // "a.b;a.c" gives "a.b".
            authority = providerInfo.authority.split(";")[0];
        }
        if (authority == null) {
            throw new IPCException(19, "can't find the provider " + componentName.flattenToShortString());
        }
        String processName = providerInfo != null && providerInfo.processName != null
                ? providerInfo.processName : componentName.getPackageName();
        // Read only from an installed provider's meta-data; an added authority alone never carries
        // a state service.
        String stateService = providerInfo != null && providerInfo.metaData != null
                ? providerInfo.metaData.getString(META_STATE_SERVICE) : null;
        info = new ComponentInternalInfo(processName, Uri.parse("content://" + authority), stateService);
        sInfoMap.put(componentName, info);
        return info;
    }

    /** The component whose provider has the authority of this uri (content://authority/...), or null. */
    public static ComponentName queryComponentNameFromAuthority(String uri) {
        String authority = uri.contains("://") ? Uri.parse(uri).getAuthority() : uri;
        if (authority == null) {
            return null;
        }
        authority = getAuthorityWithoutUserId(authority);
        // Added authorities are checked first, by exact match.
        for (Map.Entry<ComponentName, String> entry : sProviderAuthorityMap.entrySet()) {
            if (authority.equals(entry.getValue())) return entry.getKey();
        }
        // Null when no provider has the authority.
        ProviderInfo info = SkyRanger.getContext().getPackageManager().resolveContentProvider(authority, 0);
        return info == null ? null : new ComponentName(info.packageName, info.name);
    }

    /** "10@authority" names a provider of user 10; the authority alone is the part after '@'. */
    public static String getAuthorityWithoutUserId(String authority) {
        if (authority == null) {
            return null;
        }
        int end = authority.lastIndexOf('@');
        return end < 0 ? authority : authority.substring(end + 1);
    }

    public static int getUserIdFromAuthority(String authority, int defaultUserId) {
        if (authority == null) {
            return defaultUserId;
        }
        int end = authority.lastIndexOf('@');
        if (end < 0) {
            return defaultUserId;
        }
        try {
            return Integer.parseInt(authority.substring(0, end));
        } catch (NumberFormatException e) {
            return defaultUserId;
        }
    }

    /** The process that the service runs in, or null when it isn't installed. */
    public static String queryProcessNameFromService(ComponentName componentName) {
        try {
            return SkyRanger.getContext().getPackageManager()
                    .getServiceInfo(componentName, PackageManager.MATCH_DISABLED_COMPONENTS).processName;
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the process of the component's provider is running. */
    public static boolean isProcessAlive(ComponentName componentName) {
        // An unknown component throws IPCException here instead of returning false.
        String processName = queryComponentInternalInfoFromProvider(componentName).getProcessName();
        ActivityManager am = (ActivityManager) SkyRanger.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only processes that getRunningAppProcesses reports to this app are seen; a null list or
        // no name match gives false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        for (int i = 0; processes != null && i < processes.size(); i++) {
            if (processName.equals(processes.get(i).processName)) return true;
        }
        return false;
    }
}
