/*
 * Untyped JSON-object form of the database-opening arguments, holding callbacks as generic
 * UTSCallback values.
 */
package uts.sdk.modules.boximSqlite

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.string

/**
 * Name is lateinit, so reading it before assignment throws; the other fields start as null.
 */
open class DatabaseOptionsJSONObject : UTSJSONObject() {
        // 数据库名字
    open lateinit var name: string
        // 数据库存放的相对路径
    open var path: string? = null
        // 接口调用成功的回调函数
    open var success: UTSCallback? = null
        // 接口调用失败的回调函数
    open var fail: UTSCallback? = null
        // 接口调用结束的回调函数（调用成功、失败都会执行）
    open var complete: UTSCallback? = null
}
