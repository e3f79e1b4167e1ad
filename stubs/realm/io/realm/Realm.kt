// Stand-in for Realm Java, whose engine is Android native code that no JVM package runs: only the
// members the SDK calls. Rows live in memory for the life of the process, one store per Realm file.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.io.File

class Realm private constructor(private val tables: MutableMap<Class<*>, MutableMap<Any?, RealmObject>>) {

    /** Runs the transaction here, then onSuccess, or onError with what the transaction threw. */
    fun executeTransactionAsync(transaction: (Realm) -> Unit, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        try {
            synchronized(tables) { transaction(this) }
        } catch (error: Throwable) {
            return onError(error)
        }
        onSuccess()
    }

    /** A row replaces the stored row of its class with the same @PrimaryKey value. */
    fun insertOrUpdate(objects: Collection<RealmObject>) {
        objects.forEach { row ->
            val key = row.javaClass.declaredFields.firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
            table(row.javaClass)[key?.run { isAccessible = true; get(row) } ?: row] = row
        }
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> =
        RealmQuery(clazz, synchronized(tables) { table(clazz).values.filterIsInstance(clazz) })

    fun close() {}

    private fun table(clazz: Class<*>) = tables.getOrPut(clazz) { LinkedHashMap() }

    companion object {
        private var context: Context? = null
        private var defaultConfiguration: RealmConfiguration? = null
        private val files = HashMap<String, MutableMap<Class<*>, MutableMap<Any?, RealmObject>>>()

        fun init(context: Context) {
            this.context = context.applicationContext ?: context
        }

        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        fun getDefaultInstance(): Realm {
            val path = defaultConfiguration?.path ?: throw IllegalStateException("No default RealmConfiguration was set.")
            return Realm(synchronized(files) { files.getOrPut(path) { HashMap() } })
        }

        internal fun filesDir(): File =
            (context ?: throw IllegalStateException("Call Realm.init(Context) first.")).filesDir
    }
}
