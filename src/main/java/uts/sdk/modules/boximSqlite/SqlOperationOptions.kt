/*
 * Holds the options for one SQL call: the name, the SQL text and three optional callbacks that
 * default to null.
 */
package uts.sdk.modules.boximSqlite

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SqlOperationOptions(
  @JsonNotNull
  open var name: String,
  @JsonNotNull
  open var sql: String,
  open var success: ((res: ExecuteSqlSuccess) -> Unit)? = null,
  open var fail: ((error: SqliteFail) -> Unit)? = null,
  open var complete: ((res: ExecuteSqlSuccess) -> Unit)? = null
) : UTSObject()
