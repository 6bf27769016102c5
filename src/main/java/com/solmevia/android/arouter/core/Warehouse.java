/*
 * Process-wide static registries for the router core, holding groups, routes, providers and
 * interceptors; the maps are plain unsynchronized collections.
 */
package com.solmevia.android.arouter.core;

import com.solmevia.android.arouter.base.UniqueKeyTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

class Warehouse {
    public static final HashMap groupsIndex = new HashMap();
    public static final HashMap routeTable = new HashMap();
    public static final HashMap providersIndex = new HashMap();
    public static final HashMap providers = new HashMap();
    /**
     * Keyed by priority, so registering two interceptors with equal priority throws a
     * RuntimeException.
     */
    public static final UniqueKeyTreeMap interceptorsByPriority = new UniqueKeyTreeMap("More than one interceptors use same priority [%s]");
    public static final ArrayList interceptors = new ArrayList();

    public Warehouse() {
    }
}
