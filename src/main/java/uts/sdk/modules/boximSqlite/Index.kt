/*
 * Keeps named SQLite handles in a module-wide registry and runs open, close, statement, batch and
 * query requests in a success/fail/complete callback style. Each asynchronous request captures a
 * Handler for the caller's looper, does its database work on one shared background thread, then
 * posts its callbacks back through that Handler. Success is followed by complete with the same
 * result; fail is followed by complete with a fallback result. isOpenDatabase is the exception and
 * answers synchronously on the calling thread. A database must first be opened under a name before
 * executeSql, executeBatch or selectSql can find it.
 */
package uts.sdk.modules.boximSqlite

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.compareTo
import io.dcloud.uts.inc
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

// ── 错误码常量 ──────────────────────────────────────────────────────────────
val ERR_INVALID: Number = 9040002
val ERR_OPEN: Number = 9040006
val ERR_CLOSE: Number = 9040007
val ERR_EXEC: Number = 9040008
val ERR_QUERY: Number = 9040009
val ERR_TX: Number = 9040010

fun failOf(code: Number, message: String): SqliteFail {
  return SqliteFail(code, message)
}

/**
 * Only a UTSError with a non-empty message keeps its text, and null gives "unknown error"; any
 * other throwable, such as an SQLiteException thrown by execSQL or rawQuery, is reported as
 * "native sqlite error".
 */
fun errorText(err: Any?): String {
  if (err == null) return "unknown error"
  if (err is UTSError) {
    return err.message.let {
      if (it != null && it.length > 0) it
      else "native sqlite error"
    }
  }
  return "native sqlite error"
}

// ── 内部结果 ───────────────────────────────────────────────────────────────

fun dbResult(name: String, path: String, opened: Boolean): DatabaseResult {
  return DatabaseResult(name, path, opened)
}

fun executeResult(name: String): ExecuteSqlSuccess {
  return ExecuteSqlSuccess(name)
}

fun emptySelectResult(): SelectSqlSuccess {
  return SelectSqlSuccess(UTSArray<UTSJSONObject>())
}

// ── 数据库注册表（按名称） ──────────────────────────────────────────────────
val stores = Map<String, SQLiteDatabase>()

// 单线程后台执行器，所有数据库操作串行执行
val executor: ExecutorService = Executors.newSingleThreadExecutor()

// 捕获调用方线程的 Handler，所有回调都用它投递
fun jsHandler(): Handler {
  // myLooper is null on a thread without a looper, such as the executor thread, so the main looper
  // is used instead.
  val myLooper = Looper.myLooper()

  if (myLooper != null) {
    return Handler(myLooper)
  }

  return Handler(Looper.getMainLooper())
}

fun onCallback(handler: Handler, task: (() -> Unit)) {
  handler.post { task() }
}

/**
 * With a single worker thread, tasks run one at a time in submission order, so an open submitted
 * before a query has finished by the time the query runs.
 */
fun runSerial(task: () -> Unit) {
  executor.execute { task() }
}

// ── 参数校验 ───────────────────────────────────────────────────────────────

fun requireName(name: String?): String {
  // The UTSError thrown here ends up in the fail result, because errorText keeps UTSError
  // messages.
  if (name == null || name.length == 0) {
    throw UTSError("name is required")
  }
  return name
}


// ── 数据库操作 ─────────────────────────────────────────────────────────────

fun openStore(name: String, path: String): String {
  // If an open handle is already registered under this name, no second open happens and the given
  // path is simply returned.
  val existing = stores.get(name)
  if (existing != null && existing.isOpen()) {
    return path
  }

  // 拒绝空路径和以 "_doc/" 开头的相对路径
  if (path.length == 0 || path.indexOf("_doc/") == 0) {
    throw UTSError("absolute path required")
  }

  // Missing parent directories are created so that CREATE_IF_NECESSARY can create the file;
  // getParentFile is null for a bare file name, and then nothing is created.
  val parentDir = File(path).getParentFile()
  if (parentDir != null && !parentDir.exists()) {
    parentDir.mkdirs()
  }

  val db = SQLiteDatabase.openDatabase(
    path,
    null,
    SQLiteDatabase.CREATE_IF_NECESSARY or SQLiteDatabase.NO_LOCALIZED_COLLATORS,
  )
  try {
    db.rawQuery("PRAGMA busy_timeout=3000", null).use { it.moveToFirst() }
  } catch (e: Throwable) {
    db.close()
    throw e
  }
  stores.set(name, db)

  return path
}

fun requireStore(name: String): SQLiteDatabase {
  val db = stores.get(name)

  if (db == null || !db.isOpen()) {
    throw UTSError("database not open")
  }

  return db
}

/**
 * An unknown name does nothing here, so closeDatabase still reports success for it.
 */
fun closeStore(name: String) {
  val db = stores.get(name)

  if (db != null) {
    db.close()
    stores.delete(name)
  }
}

// ── SQL 执行 ───────────────────────────────────────────────────────────────

fun execOne(db: SQLiteDatabase, sql: String) {
  // An empty statement is skipped without error, so executeSql with "" reports success.
  if (sql.length == 0) {
    return
  }
  db.execSQL(sql)
}

/**
 * The batch is all or nothing: endTransaction commits only when setTransactionSuccessful was
 * reached, otherwise it rolls back every statement already run. An empty array commits an empty
 * transaction.
 */
fun execBatch(db: SQLiteDatabase, sqls: UTSArray<String>) {
  db.beginTransaction()
  try {
    var i: Number = 0
    while (i < sqls.length) {
      execOne(db, sqls[i])
      i++
    }
    db.setTransactionSuccessful()
  } catch (e: Throwable) {
    // The rethrown UTSError carries errorText's message, so an SQLiteException here becomes
    // "native sqlite error".
    throw UTSError(errorText(e))
  } finally {
    db.endTransaction()
  }
}

// ── Cursor → UTSJSONObject 数组 ────────────────────────────────────────────

fun cursorValue(cursor: Cursor, index: Int): Any? {
  // NULL is checked first; INTEGER maps to Long, REAL to Double and TEXT to String, and a BLOB
  // matches no branch and comes back as null.
  if (cursor.isNull(index)) {
    return null
  }

  val type = cursor.getType(index)

  if (type == Cursor.FIELD_TYPE_INTEGER) {
    return cursor.getLong(index)
  }
  if (type == Cursor.FIELD_TYPE_FLOAT) {
    return cursor.getDouble(index)
  }
  if (type == Cursor.FIELD_TYPE_STRING) {
    return cursor.getString(index)
  }

  return null
}

fun rowsFromCursor(cursor: Cursor): UTSArray<UTSJSONObject> {
  val rows = UTSArray<UTSJSONObject>()
  // Column names are taken in index order, so columns.get(i) names the same column that
  // cursorValue reads at i.
  val columns = UTSArray.fromNative(cursor.getColumnNames())
  val columnCount = cursor.getColumnCount()

  // A fresh cursor sits before the first row, so moveToNext visits each row once; a query with no
  // rows yields an empty array.
  while (cursor.moveToNext()) {
    val row = UTSJSONObject()
    for (i in 0 until columnCount) {
      row.set(columns.get(i), cursorValue(cursor, i))
    }
    rows.push(row)
  }

  return rows
}

// ── 数据库 API ─────────────────────────────────────────────────────────────

fun isOpenDatabase(options: DatabaseOptions): Boolean {
  // Runs on the calling thread, and the callbacks fire before the return. Only name validation can
  // throw, and the path is echoed rather than checked against the open handle.
  try {
    val name = requireName(options.name)
    val db = stores.get(name)
    val open = db != null && db.isOpen()

    val result = dbResult(name, options.path ?: "", open)
    options.success?.invoke(result)
    options.complete?.invoke(result)

    return open
  } catch (e: Throwable) {
    options.fail?.invoke(failOf(ERR_INVALID, errorText(e)))
    options.complete?.invoke(dbResult(options.name, options.path ?: "", false))

    return false
  }
}

fun openDatabase(options: DatabaseOptions) {
  // The Handler is taken here, on the caller's thread, because inside runSerial the executor
  // thread has no looper and jsHandler would fall back to the main looper.
  val h = jsHandler()
  runSerial {
    try {
      val name = requireName(options.name)
      val path = openStore(name, options.path ?: "")
      val result = dbResult(name, path, true)
      onCallback(h) {
        options.success?.invoke(result)
        options.complete?.invoke(result)
      }
    } catch (e: Throwable) {
      val fail = failOf(ERR_OPEN, errorText(e))
      onCallback(h) {
        options.fail?.invoke(fail)
        // complete after a failure gets opened=false and the raw name and path from the options.
        options.complete?.invoke(dbResult(options.name, options.path ?: "", false))
      }
    }
  }
}

fun closeDatabase(options: DatabaseOptions) {
  val h = jsHandler()
  runSerial {
    try {
      val name = requireName(options.name)
      closeStore(name)
      val result = dbResult(name, options.path ?: "", false)
      onCallback(h) {
        options.success?.invoke(result)
        options.complete?.invoke(result)
      }
    } catch (e: Throwable) {
      val fail = failOf(ERR_CLOSE, errorText(e))
      onCallback(h) {
        options.fail?.invoke(fail)
        options.complete?.invoke(dbResult(options.name, options.path ?: "", false))
      }
    }
  }
}

// ── SQL API ────────────────────────────────────────────────────────────────

fun executeSql(options: SqlOperationOptions) {
  val h = jsHandler()
  runSerial {
    try {
      val name = requireName(options.name)
      val db = requireStore(name)
      execOne(db, options.sql)
      val success = executeResult(name)
      onCallback(h) {
        options.success?.invoke(success)
        options.complete?.invoke(success)
      }
    } catch (e: Throwable) {
      val fail = failOf(ERR_EXEC, errorText(e))
      onCallback(h) {
        options.fail?.invoke(fail)
        // complete receives an ExecuteSqlSuccess even after a failure, carrying the raw name.
        options.complete?.invoke(executeResult(options.name))
      }
    }
  }
}

fun executeBatch(options: BatchSqlOptions) {
  val h = jsHandler()
  runSerial {
    try {
      val name = requireName(options.name)
      val db = requireStore(name)
      execBatch(db, options.sqls)
      val success = executeResult(name)
      onCallback(h) {
        options.success?.invoke(success)
        options.complete?.invoke(success)
      }
    } catch (e: Throwable) {
      // Any error from a batch, including a missing name or a closed database, is reported as
      // ERR_TX.
      val fail = failOf(ERR_TX, errorText(e))
      onCallback(h) {
        options.fail?.invoke(fail)
        options.complete?.invoke(executeResult(options.name))
      }
    }
  }
}

fun selectSql(options: SelectSqlOptions) {
  val h = jsHandler()
  runSerial {
    // The cursor is declared outside try so that finally closes it whether row conversion
    // succeeded or threw. The rows are copied out first, so the posted callbacks never touch the
    // closed cursor.
    var cursor: Cursor? = null
    try {
      val name = requireName(options.name)
      val db = requireStore(name)
      // No bind arguments are passed, so the SQL text runs exactly as given.
      cursor = db.rawQuery(options.sql, null)
      val result = rowsFromCursor(cursor!!)
      val success = SelectSqlSuccess(result)
      onCallback(h) {
        options.success?.invoke(success)
        options.complete?.invoke(success)
      }
    } catch (e: Throwable) {
      val fail = failOf(ERR_QUERY, errorText(e))
      onCallback(h) {
        options.fail?.invoke(fail)
        // On failure, complete gets a result with an empty rows array.
        options.complete?.invoke(emptySelectResult())
      }
    } finally {
      cursor?.close()
    }
  }
}


/// JS 入口函数 ///
/**
 * 当前平台是否可用 SQLite
 */
fun isAvailableByJs(): Boolean {
  return isAvailable()
}

fun isOpenDatabaseByJs(options: DatabaseOptionsJSONObject): Boolean {
  // Each wrapper forwards to the JSON object's UTSCallback only when that callback is set, so the
  // typed options always hold non-null callbacks.
  return isOpenDatabase(DatabaseOptions(options.name, options.path, fun(result: DatabaseResult) {
    options.success?.invoke(result);
  }, fun(fail: SqliteFail) {
    options.fail?.invoke(fail);
  }, fun(result: DatabaseResult) {
    options.complete?.invoke(result);
  }))
}

fun openDatabaseByJs(options: DatabaseOptionsJSONObject) {
  return openDatabase(DatabaseOptions(options.name, options.path, fun(result: DatabaseResult) {
    options.success?.invoke(result);
  }, fun(fail: SqliteFail) {
    options.fail?.invoke(fail);
  }, fun(result: DatabaseResult) {
    options.complete?.invoke(result);
  }));
}

fun closeDatabaseByJs(options: DatabaseOptionsJSONObject) {
  return closeDatabase(DatabaseOptions(options.name, options.path, fun(result: DatabaseResult) {
    options.success?.invoke(result);
  }, fun(fail: SqliteFail) {
    options.fail?.invoke(fail);
  }, fun(result: DatabaseResult) {
    options.complete?.invoke(result);
  }));
}

fun executeSqlByJs(options: SqlOperationOptionsJSONObject) {
  return executeSql(SqlOperationOptions(options.name, options.sql, fun(success: ExecuteSqlSuccess) {
    options.success?.invoke(success);
  }, fun(fail: SqliteFail) {
    options.fail?.invoke(fail);
  }, fun(success: ExecuteSqlSuccess) {
    options.complete?.invoke(success);
  }));
}

fun executeBatchByJs(options: BatchSqlOptionsJSONObject) {
  return executeBatch(BatchSqlOptions(options.name, options.sqls, fun(success: ExecuteSqlSuccess) {
    options.success?.invoke(success);
  }, fun(fail: SqliteFail) {
    options.fail?.invoke(fail);
  }, fun(success: ExecuteSqlSuccess) {
    options.complete?.invoke(success);
  }));
}

fun selectSqlByJs(options: SelectSqlOptionsJSONObject) {
  return selectSql(SelectSqlOptions(options.name, options.sql, fun(success: SelectSqlSuccess) {
    options.success?.invoke(success);
  }, fun(fail: SqliteFail) {
    options.fail?.invoke(fail);
  }, fun(success: SelectSqlSuccess) {
    options.complete?.invoke(success);
  }));
}

/**
 * Android 始终可用
 */
fun isAvailable(): Boolean {
  return true
}
