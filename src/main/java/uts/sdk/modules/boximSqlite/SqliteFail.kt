/*
 * Pairs a numeric error code with a message, both declared non-null.
 */
package uts.sdk.modules.boximSqlite

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SqliteFail(
  @JsonNotNull
  open var errCode: Number,
  @JsonNotNull
  open var errMsg: String
) : UTSObject()
