// Stand-in for the host's UTS runtime (io.dcloud.uts), which no registry serves. It holds only the
// members this project calls, each doing the real work.
package io.dcloud.uts

typealias string = String
typealias boolean = Boolean

annotation class JsonNotNull

open class UTSObject

open class UTSError(message: String?) : Exception(message)

abstract class UTSCallback {
  abstract fun invoke(vararg args: Any?): Any?
}

open class UTSJSONObject {
  private val values = LinkedHashMap<String, Any?>()

  fun set(key: String, value: Any?) {
    values[key] = value
  }

  operator fun get(key: String): Any? = values[key]
}

open class Map<K, V> {
  private val entries = LinkedHashMap<K, V>()

  fun get(key: K): V? = entries[key]

  fun set(key: K, value: V): Map<K, V> {
    entries[key] = value
    return this
  }

  fun delete(key: K): Boolean = entries.remove(key) != null
}

open class UTSArray<E> : ArrayList<E>() {
  val length: Number
    get() = size

  fun push(vararg items: E): Number {
    addAll(items)
    return size
  }

  operator fun get(index: Number): E = get(index.toInt())

  companion object {
    fun <E> fromNative(items: Array<E>): UTSArray<E> {
      val array = UTSArray<E>()
      array.addAll(items)
      return array
    }
  }
}

operator fun Number.compareTo(other: Number): Int = toDouble().compareTo(other.toDouble())

operator fun Number.inc(): Number = if (this is Double || this is Float) toDouble() + 1 else toLong() + 1
