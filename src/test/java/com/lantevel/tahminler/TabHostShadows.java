package com.lantevel.tahminler;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Shadows, named in robolectric.properties, that let Home's tab host run under Robolectric, the
 * host of these tests. Robolectric's own ShadowTabHost keeps tabs in a list of its own and starts
 * no tab content, and the real LocalActivityManager needs parts of ActivityThread that Robolectric
 * leaves unset: these put the first aside, start each tab's activity as Robolectric starts any, and
 * move the tabs through the resume, pause and destroy that their host dispatches.
 */
public class TabHostShadows {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
        private boolean resumed;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            if (!started.containsKey(id)) {
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> tab = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
                started.put(id, resumed ? tab.resume() : tab);
            }
            return started.get(id).get().getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            return started.get(id).get();
        }

        @Implementation
        protected void dispatchResume() {
            resumed = true;
            started.values().forEach(ActivityController::resume);
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            resumed = false;
            started.values().forEach(ActivityController::pause);
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            started.values().forEach(tab -> tab.stop().destroy());
        }
    }
}
