// Stand-in for Realm Java's annotation (see io/realm/Realm.kt): marks an indexed field.
package io.realm.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class Index
