/*
 * Holds a static list of activities, filled by addToActivityStack and emptied by
 * removeFromActivityStack, so that exitApplication can finish all of them in one call and then
 * empty the list.
 */
package com.talrotro.mall;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the open activities, so that exiting can finish them all.
 */
public class CoreJob {

    private static final List<Activity> activityStack = new ArrayList<>();

    public static void addToActivityStack(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeFromActivityStack(Activity activity) {
        activityStack.remove(activity);
    }

    public static void exitApplication() {
        // A copy is iterated so that removals from the list during the loop, such as an activity
        // removing itself as it finishes, cannot break the iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
