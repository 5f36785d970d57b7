/*
 * Tests the script-facing functions through the same callback objects the script layer passes in.
 * Each test uses its own database name and a file under a fresh temporary folder. Asynchronous
 * calls go through run, which settles before the assertions read what arrived. Failures are
 * matched on both error code and message, and complete is checked on failure as well as on
 * success.
 */
package uts.sdk.modules.boximSqlite

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BoximSqliteTest {
  @get:Rule val folder = TemporaryFolder()

  private fun open(name: String): String {
    val path = File(folder.root, "$name/sub/$name.db").path
    val received = run(Received()) { openDatabaseByJs(it.database(name, path)) }
    // Exactly success and then complete, with no fail callback in between.
    assertEquals(listOf("success", "complete"), received.calls.map { it.first })
    return path
  }

  private fun run(received: Received, call: (Received) -> Unit): Received {
    call(received)
    settle()
    return received
  }

  private fun rows(name: String, sql: String): UTSArray<UTSJSONObject> =
    run(Received()) { selectSqlByJs(it.query(name, sql)) }.only<SelectSqlSuccess>("success").rows

  private fun assertFail(received: Received, code: Number, message: String) {
    val fail = received.only<SqliteFail>("fail")
    assertEquals(code, fail.errCode)
    assertEquals(message, fail.errMsg)
  }

  @Test
  fun sqliteIsAvailable() {
    assertTrue(isAvailableByJs())
  }

  @Test
  fun openCreatesTheFileAndIsOpenReportsIt() {
    val path = open("open")
    assertTrue(File(path).isFile)

    val received = Received()
    // This call has no run or settle, so both the Boolean and the callbacks are available as soon
    // as isOpenDatabaseByJs returns.
    assertTrue(isOpenDatabaseByJs(received.database("open", path)))
    val result = received.only<DatabaseResult>("success")
    assertEquals(listOf("open", path, true), listOf(result.name, result.path, result.opened))
    assertEquals(result, received.only<DatabaseResult>("complete"))
  }

  @Test
  fun openRejectsAPathUnderDoc() {
    // A path beginning with _doc is refused with 9040006; only absolute paths are accepted.
    val received = run(Received()) { openDatabaseByJs(it.database("doc", "_doc/doc.db")) }
    assertFail(received, 9040006, "absolute path required")
    assertFalse(received.only<DatabaseResult>("complete").opened)
  }

  @Test
  fun isOpenWithoutANameFails() {
    val received = Received()
    assertFalse(isOpenDatabaseByJs(received.database("")))
    assertFail(received, 9040002, "name is required")
    assertFalse(received.only<DatabaseResult>("complete").opened)
  }

  @Test
  fun closeForgetsTheDatabase() {
    val path = open("close")
    val received = run(Received()) { closeDatabaseByJs(it.database("close", path)) }
    assertFalse(received.only<DatabaseResult>("success").opened)
    // Only the name is given, with a null path, and that is enough to look the database up.
    assertFalse(isOpenDatabaseByJs(Received().database("close")))

    val late = run(Received()) { executeSqlByJs(it.statement("close", "CREATE TABLE t (id INTEGER)")) }
    assertFail(late, 9040008, "database not open")
    // Even on failure, complete receives an ExecuteSqlSuccess carrying the name.
    assertEquals("close", late.only<ExecuteSqlSuccess>("complete").name)
  }

  @Test
  fun executeSqlAppliesTheStatement() {
    open("exec")
    val received = run(Received()) { executeSqlByJs(it.statement("exec", "CREATE TABLE t (id INTEGER)")) }
    assertEquals("exec", received.only<ExecuteSqlSuccess>("success").name)
    assertEquals(0, rows("exec", "SELECT * FROM t").size)
  }

  @Test
  fun batchAppliesAllOrNone() {
    open("batch")
    val good = run(Received()) {
      executeBatchByJs(it.batch("batch", "CREATE TABLE t (id INTEGER)", "INSERT INTO t VALUES (1)", "INSERT INTO t VALUES (2)"))
    }
    assertEquals("batch", good.only<ExecuteSqlSuccess>("success").name)
    assertEquals(2, rows("batch", "SELECT id FROM t").size)

    // The first insert is valid on its own, but the second names a missing table. The count
    // staying at 2 shows the whole batch was undone.
    val bad = run(Received()) {
      executeBatchByJs(it.batch("batch", "INSERT INTO t VALUES (3)", "INSERT INTO missing VALUES (4)"))
    }
    // A failed batch reports 9040010, while a failed select reports 9040009.
    assertFail(bad, 9040010, "native sqlite error")
    assertEquals(2, rows("batch", "SELECT id FROM t").size)
  }

  @Test
  fun selectKeysEachRowByColumnWithItsType() {
    open("select")
    run(Received()) {
      executeBatchByJs(it.batch("select", "CREATE TABLE t (i INTEGER, r REAL, s TEXT, n TEXT, b BLOB)",
        "INSERT INTO t VALUES (7, 1.5, 'seven', NULL, x'01')"))
    }
    val row = rows("select", "SELECT * FROM t").single()
    // An INTEGER column comes back as Long (7L, not 7), REAL as Double, and both NULL and BLOB
    // values as null.
    assertEquals(7L, row["i"])
    assertEquals(1.5, row["r"])
    assertEquals("seven", row["s"])
    assertNull(row["n"])
    assertNull(row["b"])
  }

  @Test
  fun selectWithBadSqlFailsWithNoRows() {
    open("bad")
    val received = run(Received()) { selectSqlByJs(it.query("bad", "SELECT FROM")) }
    assertFail(received, 9040009, "native sqlite error")
    // complete still receives a SelectSqlSuccess, with an empty rows array.
    assertEquals(0, received.only<SelectSqlSuccess>("complete").rows.size)
  }
}
