package com.solmevia.common.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.reflect.Type;
import java.util.Set;

public final class MoshiMapAdapterFactory implements JsonAdapter.Factory {
    public final int kind;

    public MoshiMapAdapterFactory(int kind) {
        this.kind = kind;
    }

    @Override // com.squareup.moshi.JsonAdapter.Factory
    public final JsonAdapter create(Type type, Set set, Moshi moshi) {
        // Kind 0 builds the adapter through com.solmevia.common.moshi.MoshiorMapAdapter's companion;
        // any other value uses the one in the skyupdate basesdk package.
        switch (this.kind) {
            case 0:
                return ((MoshiorMapAdapter.Companion) null).createAdapter(type, set, moshi);
            default:
                return ((com.solmevia.skyupdate.basesdk.net.moshi.MoshiorMapAdapter.Companion) null).createAdapter(type, set, moshi);
        }
    }
}
