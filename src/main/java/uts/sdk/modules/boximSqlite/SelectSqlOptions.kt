/*
 * Typed options for selectSql: the database name and SQL text are required, while the success,
 * fail and complete callbacks are optional and default to null.
 */
package uts.sdk.modules.boximSqlite

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SelectSqlOptions(
    @JsonNotNull
      var name: String,
    @JsonNotNull
      var sql: String,
      var success: ((success: SelectSqlSuccess) -> Unit)? = null,
      var fail: ((fail: SqliteFail) -> Unit)? = null,
      var complete: ((complete: SelectSqlSuccess) -> Unit)? = null
    ) : UTSObject()
