/*
 * Picks one of two timestamp checks in CallbackCache for a map entry: selector 0 runs the removal
 * match against value, and every other selector runs the plain timestamp match.
 */
package com.solmevia.skyranger.cache;

import java.util.Map;
import java.util.function.Predicate;

public final class LongEntryPredicate implements Predicate {
    public final long value;
    public final int selector;

    public LongEntryPredicate(long value, int selector) {
      this.selector = selector;
        this.value = value;
    }

    @Override
    public final boolean test(Object entry) {
      switch(this.selector) {
        case 0 : return CallbackCache.matchesTimeStampForRemoval(this.value, (Map.Entry) entry);
        default: return CallbackCache.matchesTimeStamp(this.value, (Map.Entry) entry);
      }
    }
}
