/*
 * Carries the rows returned by a select, each row as a JSON object.
 */
package uts.sdk.modules.boximSqlite

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

open class SelectSqlSuccess(
  @JsonNotNull
  open var rows: UTSArray<UTSJSONObject>
) : UTSObject()
