// Stand-in for Realm Java's model base class (see Realm.kt).
package io.realm

abstract class RealmObject
