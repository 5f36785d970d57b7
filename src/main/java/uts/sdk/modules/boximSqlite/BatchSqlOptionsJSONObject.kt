/*
 * Untyped JSON-object form of the batch SQL arguments, where callbacks are generic UTSCallback
 * values instead of typed functions.
 */
package uts.sdk.modules.boximSqlite

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.string

/**
 * Reading name or sqls before assignment throws, as both are lateinit.
 */
open class BatchSqlOptionsJSONObject : UTSJSONObject() {
        // 数据库名字
    open lateinit var name: string
        // 要执行的SQL语句数组
    open lateinit var sqls: UTSArray<string>
        // 接口调用成功的回调函数
    open var success: UTSCallback? = null
        // 接口调用失败的回调函数
    open var fail: UTSCallback? = null
        // 接口调用结束的回调函数（调用成功、失败都会执行）
    open var complete: UTSCallback? = null
}
