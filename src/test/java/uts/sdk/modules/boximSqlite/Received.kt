/*
 * Records every callback invocation as a pair of its slot name and its first argument, so tests
 * can check both order and content. The four builders fill an options object with a name plus a
 * path, SQL or SQL list, and point success, fail and complete at recorders. For asynchronous work,
 * settle must run before calls is read.
 */
package uts.sdk.modules.boximSqlite

import android.os.Looper
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import org.robolectric.Shadows.shadowOf

/** What the host's callbacks receive, in order, as (callback, value) pairs. */
class Received {
  val calls = mutableListOf<Pair<String, Any?>>()

  fun callback(kind: String) = object : UTSCallback() {
    override fun invoke(vararg args: Any?): Any? {
      // Only args[0] is kept. An invocation with no arguments would throw
      // ArrayIndexOutOfBoundsException.
      calls.add(kind to args[0])
      return null
    }
  }

  @Suppress("UNCHECKED_CAST")
  fun <T> only(kind: String): T = calls.single { it.first == kind }.second as T

  fun database(name: String, path: String? = null) = DatabaseOptionsJSONObject().also {
    it.name = name; it.path = path
    it.success = callback("success"); it.fail = callback("fail"); it.complete = callback("complete")
  }

  fun statement(name: String, sql: String) = SqlOperationOptionsJSONObject().also {
    it.name = name; it.sql = sql
    it.success = callback("success"); it.fail = callback("fail"); it.complete = callback("complete")
  }

  fun batch(name: String, vararg sqls: String) = BatchSqlOptionsJSONObject().also {
    it.name = name; it.sqls = UTSArray.fromNative(arrayOf(*sqls))
    it.success = callback("success"); it.fail = callback("fail"); it.complete = callback("complete")
  }

  fun query(name: String, sql: String) = SelectSqlOptionsJSONObject().also {
    it.name = name; it.sql = sql
    it.success = callback("success"); it.fail = callback("fail"); it.complete = callback("complete")
  }
}

/** Waits for the worker thread, then runs the callbacks it posted to the caller's looper. */
fun settle() {
  // get() blocks until the empty task has run on executor. Idling the main looper then runs the
  // callbacks that were posted there.
  executor.submit {}.get()
  shadowOf(Looper.getMainLooper()).idle()
}
