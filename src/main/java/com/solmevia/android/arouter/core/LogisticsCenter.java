package com.solmevia.android.arouter.core;

import android.content.Context;

import com.solmevia.android.arouter.facade.Postcard;
import com.solmevia.android.arouter.facade.annotation.Route;
import com.solmevia.android.arouter.facade.template.IProvider;

/**
 * Keeps the route table and completes postcards from it. No annotation processor runs in this
 * build, so the table is kept here by hand: each path with the class that carries its @Route. A
 * class that is not in the build is left out of the table.
 */
public class LogisticsCenter {
    private static final String[][] ROUTES = {
            {"/frame/main", "com.solmevia.mainframe.ui.MainActivity"},
            {"/multidevice/registerPushJob", "com.solmevia.multidevice.CmdPushListener"},
            {"/debug/crash", "com.solmevia.debug.ui.CrashActivity"},
            {"/debug/page", "com.solmevia.debug.ui.DebugPageActivity"},
            {"/search/main", "com.solmevia.search.SearchActivity"},
            {"/mine/main", "com.solmevia.mine.activity.MineActivity"},
            {"/appmanager/installManagerPage", "com.solmevia.appmanager.ui.InstallManagerActivity"},
            {"/market/appDetail", "com.solmevia.market.ui.detail.AppDetailActivity"},
            {"/market/commentList", "com.solmevia.market.ui.detail.CommentListActivity"},
            {"/market/appInfo", "com.solmevia.market.ui.detail.AppInfoActivity"},
            {"/market/appPermission", "com.solmevia.market.ui.detail.PermissonsActivity"},
            {"/market/allClassify", "com.solmevia.market.ui.AllClassifyActivity"},
            {"/market/specialTopic", "com.solmevia.market.ui.SpecialTopicActivity"},
            {"/market/moreTopic", "com.solmevia.market.ui.MoreTopicActivity"},
            {"/market/thirdClassify", "com.solmevia.market.ui.ThirdClassifyActivity"},
            {"/other/h5", "com.solmevia.other.ui.H5Activity"},
            {"/other/imgPreview", "com.solmevia.other.ui.ImagePreviewActivity"},
    };

    private static Context context;

    @SuppressWarnings("unchecked")
    public static synchronized void init(Context appContext) {
        context = appContext;
        for (String[] route : ROUTES) {
            try {
                Class<?> target = Class.forName(route[1]);
                Route annotation = target.getAnnotation(Route.class);
                if (annotation != null && annotation.path().equals(route[0])) {
                    Warehouse.routeTable.put(route[0], target);
                }
            } catch (ClassNotFoundException ignored) {
                // not in this build
            }
        }
    }

    /**
     * Fills in the destination of the postcard, and for a provider route its one instance,
     * created and initialised on first use.
     *
     * @throws IllegalStateException when no route has the postcard's path
     */
    @SuppressWarnings("unchecked")
    public static synchronized void completion(Postcard postcard) {
        Class<?> destination = (Class<?>) Warehouse.routeTable.get(postcard.getPath());
        if (destination == null) {
            throw new IllegalStateException("There is no route match the path [" + postcard.getPath() + "]");
        }
        postcard.setDestination(destination);
        if (IProvider.class.isAssignableFrom(destination)) {
            IProvider provider = (IProvider) Warehouse.providers.get(destination);
            if (provider == null) {
                try {
                    provider = (IProvider) destination.getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Init provider failed! " + e.getMessage(), e);
                }
                provider.init(context);
                Warehouse.providers.put(destination, provider);
            }
            postcard.setProvider(provider);
        }
    }
}
