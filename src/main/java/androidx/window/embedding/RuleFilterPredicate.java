/*
 * Binds one stored object to a Predicate so that elements can be tested against it. Kind 0 treats
 * that object as a SplitRule and checks it against WindowMetrics; any other kind treats it as a
 * String and checks it against a map entry.
 */
package androidx.window.embedding;

import android.view.WindowMetrics;

import com.solmevia.skyranger.cache.CallbackCache;

import java.util.Map;
import java.util.function.Predicate;

// Tests an element with one of two filters, picked by kind.
public final class RuleFilterPredicate implements Predicate {

    public final int kind;
    public final Object rule;

    public RuleFilterPredicate(Object rule, int kind) {
        this.kind = kind;
        this.rule = rule;
    }

    @Override
    public final boolean test(Object obj) {
        int selectedKind = this.kind;
        Object ruleObject = rule;
        // The default branch covers every kind except 0.
        switch (selectedKind) {
            case 0:
                return EmbeddingAdapter.b((SplitRule) ruleObject, (WindowMetrics) obj);
            default:
                return CallbackCache.matchesProcessName((String) ruleObject, (Map.Entry) obj);
        }
    }
}
