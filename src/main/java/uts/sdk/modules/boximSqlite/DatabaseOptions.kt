/*
 * Typed arguments for opening a named database, optionally under a relative path, with callbacks
 * receiving DatabaseResult or SqliteFail.
 */
package uts.sdk.modules.boximSqlite

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.string

/**
 * Only name is required; path and callbacks default to null.
 */
open class DatabaseOptions (
	// 数据库名字
	@JsonNotNull var name: string,
	// 数据库存放的相对路径
	var path: string? = null,
	// 接口调用成功的回调函数
	var success: ((res: DatabaseResult) -> Unit)? = null,
	// 接口调用失败的回调函数
	var fail: ((err: SqliteFail) -> Unit)? = null,
	// 接口调用结束的回调函数（调用成功、失败都会执行）
	var complete: ((res: DatabaseResult) -> Unit)? = null
) : UTSObject()
