// Stand-in for Realm Java's query (see Realm.kt): filters the stored rows of one class.
package io.realm

class RealmQuery<E : RealmObject> internal constructor(private val clazz: Class<E>, private var rows: List<E>) {

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> {
        val field = clazz.getDeclaredField(fieldName).apply { isAccessible = true }
        rows = rows.filter { field.get(it) == value }
        return this
    }

    fun findFirst(): E? = rows.firstOrNull()
}
