// Stand-in for Realm Java's configuration (see Realm.kt): names the Realm file in the files dir
// of the context given to Realm.init.
package io.realm

import java.io.File

class RealmConfiguration private constructor(internal val path: String) {

    class Builder {
        private var name = "default.realm"

        fun name(name: String) = apply { this.name = name }

        /** An in-memory store has no schema to migrate, so the version is not kept. */
        fun schemaVersion(@Suppress("UNUSED_PARAMETER") schemaVersion: Long) = this

        fun build() = RealmConfiguration(File(Realm.filesDir(), name).path)
    }
}
