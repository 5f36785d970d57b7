/*
 * Result giving a database's name, file location and whether it opened.
 */
package uts.sdk.modules.boximSqlite

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import io.dcloud.uts.boolean
import io.dcloud.uts.string

/**
 * Opened defaults to false when not passed.
 */
open class DatabaseResult (
	// 数据库名字
	@JsonNotNull var name: string,
	// 数据库文件的存放地址
	@JsonNotNull var path: string,
	// 是否成功
	@JsonNotNull var opened: boolean = false
) : UTSObject()
