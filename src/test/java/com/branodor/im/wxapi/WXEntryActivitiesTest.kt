/*
 * Checks that each WeChat callback activity can be reached by an explicit intent naming the app's
 * package, is exported, and finishes once started. deliverAsWeChat is shared with HostExample: it
 * resolves the intent through the package manager, which reads the merged manifest, and then
 * drives the activity through its lifecycle.
 */
package com.branodor.im.wxapi

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Sends the explicit intent WeChat sends; returns what it resolved to and the started activity. */
fun <T : Activity> deliverAsWeChat(activity: Class<T>): Pair<ActivityInfo, T> {
  val intent = Intent().setComponent(ComponentName("com.branodor.im", activity.name))
  // The !! turns a missing manifest entry into an immediate NullPointerException rather than a
  // null result.
  val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
  // setup() runs create, start and resume, so an activity that calls finish() during those steps
  // reports isFinishing as true.
  return info to Robolectric.buildActivity(activity, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class WXEntryActivitiesTest {
  /** Checks that the exported activity starts and closes. */
  private fun <T : Activity> deliver(activity: Class<T>) {
    val (info, started) = deliverAsWeChat(activity)
    // Android delivers an intent from another app only to an exported activity.
    assertTrue(info.exported)
    assertTrue(started.isFinishing)
  }

  @Test
  fun loginResultReachesWXEntryActivity() = deliver(WXEntryActivity::class.java)

  @Test
  fun paymentResultReachesWXPayEntryActivity() = deliver(WXPayEntryActivity::class.java)
}
