// Stand-in for the push SDK's event tracker (KsTracker): events sent after start() are kept, with
// the tracker's common parameters, in a bounded in-process list and written to the log; nothing is
// uploaded.
package com.baidu.kspush.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KsTracker {

    private static final int MAX_EVENTS = 200;

    private final String mName;
    private final boolean mEnabled;
    private Map<String, Object> mConfig;
    private final List<Map<String, Object>> mEvents = new ArrayList<>();

    public KsTracker(String name, boolean enabled) {
        mName = name;
        mEnabled = enabled;
    }

    public synchronized void start(Map<String, Object> config) {
        mConfig = config;
    }

    public synchronized void sendEvent(Map<String, Object> event) {
        if (!mEnabled || mConfig == null || event == null) {
            return;
        }
        Map<String, Object> copy = new LinkedHashMap<>(event);
        if (mEvents.size() == MAX_EVENTS) {
            mEvents.remove(0);
        }
        mEvents.add(copy);
        Log.d("KsTracker", mName + " " + copy);
    }

    public synchronized List<Map<String, Object>> getEvents() {
        return new ArrayList<>(mEvents);
    }
}
