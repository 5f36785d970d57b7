/*
 * Loosely typed JSON-object form of the SQL call options, with callbacks held as generic
 * UTSCallback values.
 */
package uts.sdk.modules.boximSqlite

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class SqlOperationOptionsJSONObject : UTSJSONObject() {
  /**
   * Name and sql are lateinit, so reading either before it is set throws.
   */
  lateinit var name: String;
  lateinit var sql: String;
  open var success: UTSCallback? = null;
  open var fail: UTSCallback? = null;
  open var complete: UTSCallback? = null;
}
