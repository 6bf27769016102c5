/*
 * Wraps a filter call as a java.util.function.Predicate so it can be passed to APIs that take one,
 * such as removeIf. test() casts the stored owner, the stored argument and the tested element to
 * its branch's types, and returns that helper's answer unchanged.
 */
package androidx.window.embedding;

import android.util.Pair;

import com.solmevia.skyranger.cache.ServiceCache;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

// Tests an element with one of several filters, picked by kind.
public final class EmbeddingPredicate implements Predicate {

    public final int kind;
    public final Object owner;
    public final Object arg;

    public EmbeddingPredicate(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final boolean test(Object obj) {
        int selectedKind = this.kind;
        Object argObject = arg;
        Object ownerObject = owner;
        // Kinds 0 and 1 both expect Pair elements; any other kind expects Map.Entry elements
        // instead.
        switch (selectedKind) {
            case 0:
                return EmbeddingAdapter.c((EmbeddingAdapter) ownerObject, (Set) argObject, (Pair) obj);
            case 1:
                return EmbeddingAdapter.d((EmbeddingAdapter) ownerObject, (Set) argObject, (Pair) obj);
            default:
                return ServiceCache.matchesServiceForRemoval((ServiceCache) ownerObject, argObject, (Map.Entry) obj);
        }
    }
}
