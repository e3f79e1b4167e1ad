// Stand-in for Realm Java's exception (see io/realm/Realm.kt).
package io.realm.exceptions

class RealmException(detailMessage: String) : RuntimeException(detailMessage)
