/*
 * Typed arguments for running an array of SQL statements on a named database, with optional
 * callbacks.
 */
package uts.sdk.modules.boximSqlite

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject
import io.dcloud.uts.string

/**
 * Name and sqls must be supplied; each callback defaults to null.
 */
open class BatchSqlOptions (
	// 数据库名字
	@JsonNotNull var name: string,
	// 要执行的SQL语句数组
	@JsonNotNull var sqls: UTSArray<string>,
	// 接口调用成功的回调函数
	var success: ((res: ExecuteSqlSuccess) -> Unit)? = null,
	// 接口调用失败的回调函数
	var fail: ((err: SqliteFail) -> Unit)? = null,
	// 接口调用结束的回调函数（调用成功、失败都会执行）
	var complete: ((res: ExecuteSqlSuccess) -> Unit)? = null
) : UTSObject()
