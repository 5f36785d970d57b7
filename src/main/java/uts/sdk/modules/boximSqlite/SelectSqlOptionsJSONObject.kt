/*
 * JSON-backed form of the select options; name and sql are lateinit and must be set before
 * reading, and selectSqlByJs copies them into SelectSqlOptions.
 */
package uts.sdk.modules.boximSqlite

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class SelectSqlOptionsJSONObject : UTSJSONObject() {
    
    open lateinit var name: String
    
    open lateinit var sql: String
    
    open var success: UTSCallback? = null
    
    open var fail: UTSCallback? = null
    
    open var complete: UTSCallback? = null
    
}
