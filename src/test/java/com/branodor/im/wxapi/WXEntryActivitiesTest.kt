package com.branodor.im.wxapi

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WXEntryActivitiesTest {
  /** Sends the explicit intent WeChat sends and checks the exported activity starts and closes. */
  private fun <T : Activity> deliver(activity: Class<T>) {
    val intent = Intent().setComponent(ComponentName("com.branodor.im", activity.name))
    val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
    assertTrue(info.exported)
    assertTrue(Robolectric.buildActivity(activity, intent).setup().get().isFinishing)
  }

  @Test
  fun loginResultReachesWXEntryActivity() = deliver(WXEntryActivity::class.java)

  @Test
  fun paymentResultReachesWXPayEntryActivity() = deliver(WXPayEntryActivity::class.java)
}
