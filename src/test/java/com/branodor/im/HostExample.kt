/*
 * Runs the module's script-facing functions in order against one temporary database, printing what
 * happens instead of asserting it. Each step goes through call, which gives the function a fresh
 * Received, waits with settle, and then prints the return value and every callback in the order it
 * arrived. The order matters: the table has to exist before the batch inserts into it, and the
 * close has to come before the last statement so that statement fails.
 */
package com.branodor.im

import com.branodor.im.wxapi.WXEntryActivity
import com.branodor.im.wxapi.WXPayEntryActivity
import com.branodor.im.wxapi.deliverAsWeChat
import java.io.File
import java.nio.file.Files
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.boximSqlite.*

/**
 * Plays the host: calls each ...ByJs function as the app's script layer does and prints what each
 * callback receives, then sends WeChat's intents to the two wxapi activities.
 * Run with: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
  // Formats each result type the callbacks can receive. Any other value, including a plain return
  // value, falls back to toString.
  private fun describe(value: Any?): String = when (value) {
    is DatabaseResult -> "DatabaseResult(name=${value.name}, path=${value.path}, opened=${value.opened})"
    is ExecuteSqlSuccess -> "ExecuteSqlSuccess(name=${value.name})"
    is SelectSqlSuccess -> "rows=" + value.rows.map { "{id=${it["id"]}, title=${it["title"]}, price=${it["price"]}}" }
    is SqliteFail -> "SqliteFail(errCode=${value.errCode}, errMsg=${value.errMsg})"
    else -> value.toString()
  }

  private fun call(job: String, start: (Received) -> Any?) {
    val received = Received()
    // The lambda's value is whatever the called function returns.
    val returned = start(received)
    // Callbacks from the worker thread are only recorded once settle has run, so reading
    // received.calls before this would miss them.
    settle()
    // A function with no result returns Unit, so only value-returning calls such as
    // isOpenDatabaseByJs print a "returned" line.
    if (returned != Unit) println("$job returned $returned")
    received.calls.forEach { (kind, value) -> println("$job $kind: ${describe(value)}") }
  }

  @Test
  fun run() {
    // The data folder under the fresh temporary directory is never created here, so opening the
    // database must produce it.
    val path = File(Files.createTempDirectory("boxim").toFile(), "data/example.db").path
    println("isAvailableByJs returned ${isAvailableByJs()}")
    call("openDatabaseByJs") { openDatabaseByJs(it.database("example", path)) }
    call("executeSqlByJs") { executeSqlByJs(it.statement("example", "CREATE TABLE book (id INTEGER, title TEXT, price REAL)")) }
    call("executeBatchByJs") {
      executeBatchByJs(it.batch("example", "INSERT INTO book VALUES (1, 'Dune', 9.5)", "INSERT INTO book VALUES (2, 'Emma', NULL)"))
    }
    call("selectSqlByJs") { selectSqlByJs(it.query("example", "SELECT * FROM book ORDER BY id")) }
    call("isOpenDatabaseByJs") { isOpenDatabaseByJs(it.database("example", path)) }
    call("closeDatabaseByJs") { closeDatabaseByJs(it.database("example", path)) }
    // After closeDatabaseByJs the name no longer resolves, so the expected output is fail with
    // 9040008 "database not open", followed by complete.
    call("executeSqlByJs after close (fails on purpose)") { executeSqlByJs(it.statement("example", "DELETE FROM book")) }

    for (activity in listOf(WXEntryActivity::class.java, WXPayEntryActivity::class.java)) {
      // Resolving comes first, so an activity missing from the manifest stops the run before
      // anything prints.
      val (info, started) = deliverAsWeChat(activity)
      println("${info.name}: resolved, exported=${info.exported}, started, closed=${started.isFinishing}")
    }
  }
}
