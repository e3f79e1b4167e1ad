// Stand-in for Realm Java's annotation (see io/realm/Realm.kt): the field that identifies a row.
package io.realm.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
