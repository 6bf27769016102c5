// Stand-in for the car's data-tracking SDK, whose events go to the maker's analytics server. Every
// group counts as enabled; each event is logged and kept in memory (the last 500), not sent.
package com.solmevia.datatrack;

import android.util.Log;
import java.util.ArrayDeque;
import java.util.HashMap;

public class DataTrack {
    private static final int MAX_EVENTS = 500;
    private static final DataTrack INSTANCE = new DataTrack();
    private final ArrayDeque<String> events = new ArrayDeque<>();

    public static DataTrack get() {
        return INSTANCE;
    }

    public boolean isTrackEnabled(int groupId) {
        return true;
    }

    public synchronized void trackEvent(int groupId, String eventCode, HashMap<String, String> params) {
        String event = groupId + " " + eventCode + " " + params;
        Log.i("DataTrack", event);
        if (events.size() == MAX_EVENTS) events.removeFirst();
        events.addLast(event);
    }
}
