/*
 * Tracks every live activity of the app in creation order and offers start, lookup and finish
 * helpers over that list. After init registers the nested lifecycle callback, onActivityCreated
 * appends each activity and onActivityDestroyed drops it, so the last element is the newest
 * still-alive activity. Each lifecycle event is also posted on its own LiveEventBus channel, keyed
 * by the string constants. Every other member reads the shared list or the stored Application, so
 * init must run first.
 */
package com.eldalin.base.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.finder.ActivityFinder
import java.io.Serializable
import java.util.Collections

object ActivityStackManager {
    /**
     * Wrapped with Collections.synchronizedList because the lifecycle callback and the helper
     * methods both change it; element order is creation order, oldest first.
     */
    private val activities: MutableList<Activity> by lazy { Collections.synchronizedList(mutableListOf()) }
    const val APPLICATION_INIT = "application_init"
    const val ACTIVITY_CREATE = "activity_create_default"
    const val ACTIVITY_DESTROY = "activity_destroy_default"
    const val ACTIVITY_PAUSE = "activity_pause_default"
    const val ACTIVITY_RESUME = "activity_resume_default"
    const val ACTIVITY_START = "activity_start_default"
    const val ACTIVITY_STOP = "activity_stop_default"
    /**
     * Accessing this before init throws UninitializedPropertyAccessException, which affects
     * getApplication, getApplicationContext, registerActivityLifecycleCallback and every
     * startActivity overload that takes a class.
     */
    private lateinit var app: Application
    private var hasInit = false

    @JvmStatic
    fun init(app: Application) {
        // A second call returns early, so the callback is registered and APPLICATION_INIT is
        // posted once; a different Application passed later is ignored.
        if (hasInit) {
            return
        }
        hasInit = true
        this.app = app
        app.registerActivityLifecycleCallbacks(ActivityLifecycleCallback)
        LiveEventBus.get().with(APPLICATION_INIT, Application::class.java).post(app)
    }

    @JvmStatic
    fun getApplication(): Application = app

    fun registerActivityLifecycleCallback(callback: Application.ActivityLifecycleCallbacks) {
        app.registerActivityLifecycleCallbacks(callback)
    }

    @JvmStatic
    fun getApplicationContext(): Context = app

    @JvmStatic
    fun finishActivity(clazz: Class<out Activity>) {
        val iterator = activities.iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            // Matches the class or any subclass and stops at the first hit, so only the oldest
            // matching activity is finished.
            if (clazz.isAssignableFrom(activity::class.java)) {
                activity.finish()
                // Removed here instead of waiting for onActivityDestroyed; that later remove finds
                // nothing and does nothing.
                iterator.remove()
                break
            }
        }
    }

    @JvmStatic
    inline fun <reified T : Activity> finishActivity() {
        finishActivity(T::class.java)
    }

    @JvmStatic
    inline fun <reified T : Activity> startActivity(vararg params: Pair<String, Any?>) {
        startActivity(T::class.java, *params)
    }

    @JvmStatic
    fun <T : Activity> startActivity(clazz: Class<T>, vararg params: Pair<String, Any?>) {
        val intent = Intent()
        intent.fillIntent(*params)
        startActivity(clazz, intent)
    }

    @JvmStatic
    fun <T : Activity> startActivity(clazz: Class<T>, intent: Intent) {
        // The application context is only used to resolve the target component; the launch itself
        // happens in startActivity(intent).
        intent.setClass(getApplicationContext(), clazz)
        startActivity(intent)
    }

    @JvmStatic
    fun startActivity(intent: Intent) {
        // Launches from the newest tracked activity, so the new screen joins that activity's task;
        // with an empty list nothing is started and no error is raised.
        val activity = getTopActivity()
        activity?.let { ActivityCompat.startActivity(it, intent, null) }
    }

    @JvmStatic
    fun Intent.fillIntent(vararg params: Pair<String, Any?>) {
        params.forEach {
            // Branch order matters: String is tested before CharSequence, and Bundle before
            // Parcelable because a Bundle is Parcelable. A null value or any other type matches no
            // branch and is silently left out of the intent.
            when (val value = it.second) {
                is String -> putExtra(it.first, value)
                is CharSequence -> putExtra(it.first, value)
                is Boolean -> putExtra(it.first, value)
                is Char -> putExtra(it.first, value)
                is Long -> putExtra(it.first, value)
                is Int -> putExtra(it.first, value)
                is Byte -> putExtra(it.first, value)
                is Short -> putExtra(it.first, value)
                is Float -> putExtra(it.first, value)
                is Double -> putExtra(it.first, value)
                is Bundle -> putExtra(it.first, value)
                is Parcelable -> putExtra(it.first, value)
                is Serializable -> putExtra(it.first, value)
            }
        }
    }

    @JvmStatic
    fun finishAllIgnore(clazz: Class<out Activity>, vararg activitys: Activity) {
        val iterator = activities.iterator()
        while (iterator.hasNext()) {
            val value = iterator.next()
            // Finishes every instance of clazz or its subclasses except the ones passed in.
            // Example: with the list [Main, DetailA, DetailB], a Detail class and DetailB passed,
            // only DetailA is finished and Main stays.
            if (clazz.isAssignableFrom(value::class.java) && (!activitys.contains(value) || activitys.isEmpty())) {
                value.finish()
                iterator.remove()
            }
        }
    }

    @JvmStatic
    inline fun <reified T : Activity> finishAllIgnore(vararg activitys: T) {
        finishAllIgnore(T::class.java, *activitys)
    }

    @JvmStatic
    fun exit() {
        val iterator = activities.iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            // Each activity is removed before finish is called, so the list is empty when the loop
            // ends.
            iterator.remove()
            activity.finish()
        }
    }

    @JvmStatic
    fun getTopActivity(): Activity? {
        return activities.lastOrNull()
    }

    @JvmStatic
    fun getFirstActivity(): Activity? {
        return activities.firstOrNull()
    }

    @JvmStatic
    fun <T : Activity> getActivity(clazz: Class<out T>): T? {
        for (activity in activities) {
            // Needs an exact class match, so subclasses are skipped; getInstanceActivity below
            // accepts them. Both return the oldest match.
            if (activity::class.java == clazz) {
                return activity as T
            }
        }
        return null
    }

    @JvmStatic
    fun <T : Activity> getInstanceActivity(clazz: Class<out T>): T? {
        for (activity in activities) {
            if (clazz.isInstance(activity)) {
                return activity as T
            }
        }
        return null
    }

    @JvmStatic
    inline fun <reified T : Activity> getActivity(): T? {
        return getActivity(T::class.java)
    }

    @JvmStatic
    inline fun <reified T : Activity> getInstanceActivity(): T? {
        return getInstanceActivity(T::class.java)
    }

    @JvmStatic
    fun isActivityRunning(clazz: Class<out Activity>): Boolean {
        // Uses the exact-class lookup, so a running subclass of clazz returns false.
        return getActivity(clazz) != null
    }

    @JvmStatic
    inline fun <reified T : Activity> isActivityRunning(): Boolean {
        return isActivityRunning(T::class.java)
    }

    @JvmStatic
    fun isActivityRunning(activity: Activity): Boolean {
        // Compares this exact instance, so a recreated activity of the same class counts only once
        // it is in the list.
        return activities.contains(activity)
    }

    @JvmStatic
    fun getActivityContext(context: Context?): Activity? {
        return ActivityFinder.find(context)
    }

    @JvmStatic
    fun getAppCompatActivityContext(context: Context?): AppCompatActivity? {
        // Resolution is handed to ActivityFinder; a null result ends the call with null.
        val activity = getActivityContext(context) ?: return null
        // A plain Activity that is not an AppCompatActivity also yields null.
        if (activity is AppCompatActivity) {
            return activity
        }
        return null
    }

    object ActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // The event is posted before the activity is appended to the list.
            LiveEventBus.get().with(ACTIVITY_CREATE, Activity::class.java)
                .post(activity)
            activities.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            LiveEventBus.get().with(ACTIVITY_START, Activity::class.java)
                .post(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            LiveEventBus.get().with(ACTIVITY_RESUME, Activity::class.java)
                .post(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            LiveEventBus.get().with(ACTIVITY_PAUSE, Activity::class.java)
                .post(activity)
        }

        override fun onActivityStopped(activity: Activity) {
            LiveEventBus.get().with(ACTIVITY_STOP, Activity::class.java)
                .post(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            // The event is posted first, then the activity leaves the list, so after this callback
            // getTopActivity no longer returns it.
            LiveEventBus.get().with(ACTIVITY_DESTROY, Activity::class.java)
                .post(activity)
            activities.remove(activity)
        }
    }
}
