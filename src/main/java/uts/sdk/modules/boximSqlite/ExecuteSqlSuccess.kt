/*
 * Result object carrying only the database name, handed to SQL-execution callbacks.
 */
package uts.sdk.modules.boximSqlite

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ExecuteSqlSuccess(
  @JsonNotNull
  open var name: String
) : UTSObject()
