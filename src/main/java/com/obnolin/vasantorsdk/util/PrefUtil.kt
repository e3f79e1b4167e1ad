package com.obnolin.vasantorsdk.util

import android.content.Context
import android.content.SharedPreferences

object PrefUtil {
    private const val PREF_NAME = "vasantor_pref"

    const val KEY_VERSION_ID = "TRANSLATION_VERSION_ID"
    const val KEY_TRANSLATION_FILE_PATH = "TRANSLATION_FILE_PATH"
    const val KEY_TRANSLATION_LANGUAGES = "TRANSLATION_LANGUAGES"
    const val KEY_NOTIFICATION_TOPIC = "NOTIFICATION_TOPIC"

    /**
     * Every key lives in one app-private file, so key names from all callers share a single
     * namespace.
     */
    private fun  getPref(context: Context): SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Save a String into the SharedPreference
     * @param context
     * @param key
     * @param data
     */
    fun setString(
        context: Context,
        key: String?,
        data: String?
    ): Boolean {
        with(getPref(context).edit()) {
            putString(key, data)
            // commit() writes synchronously, blocking the calling thread, and returns false if the
            // write to disk fails.
            return commit()
        }
    }

    /**
     * Save an Int into the SharedPreference
     * @param context
     * @param key
     * @param data
     */
    fun setInt(
        context: Context,
        key: String?,
        data: Int?
    ): Boolean {
        with(getPref(context).edit()) {
            // A null Int is stored as 0, which getInt cannot tell apart from a key that was never
            // written.
            putInt(key, data ?: 0)
            return commit()
        }
    }

    /**
     * Save a Float into the SharedPreference
     * @param context
     * @param key
     * @param data
     */
    fun setFloat(
        context: Context,
        key: String?,
        data: Float?
    ): Boolean {
        with(getPref(context).edit()) {
            // As with ints, a null here is stored as zero, the same value the getter returns for a
            // missing key.
            putFloat(key, data ?: 0f)
            return commit()
        }
    }

    /**
     * Save a Long into the SharedPreference
     * @param context
     * @param key
     * @param data
     */
    fun setLong(
        context: Context,
        key: String?,
        data: Long?
    ): Boolean {
        with(getPref(context).edit()) {
            putLong(key, data ?: 0)
            return commit()
        }
    }

    /**
     * Save a Boolean into the SharedPreference
     * @param context
     * @param key
     * @param data
     */
    fun setBool(
        context: Context,
        key: String?,
        data: Boolean?
    ): Boolean {
        with(getPref(context).edit()) {
            // A null is stored as false, the same value getBool returns for a missing key.
            putBoolean(key, data ?: false)
            return commit()
        }
    }

    /**
     * Save an String ArrayList into the SharedPreference. Using [HashSet] here
     * @param context
     * @param key
     * @param list
     */
    fun setStringList(context: Context, key: String?, list: ArrayList<String>): Boolean {
        // Duplicates and order are lost: ["b", "a", "b"] is read back as two entries in no fixed
        // order.
        val dataSet = HashSet<String>()
        for (value in list) {
            dataSet.add(value)
        }
        with(getPref(context).edit()) {
            putStringSet(key, dataSet)
            return commit()
        }
    }

    /**
     * Retrieves a saved String from SharedPreference
     */
    fun getString(
        context: Context,
        key: String?
    ): String? {
        val settings = getPref(context)
        // Returns null when the key was never written or has been removed.
        return settings.getString(key, null)
    }

    /**
     * Retrieves a saved Int from SharedPreference
     */
    fun getInt(
        context: Context,
        key: String?
    ): Int {
        val settings = getPref(context)
        return settings.getInt(key, 0)
    }

    /**
     * Retrieves a saved Float from SharedPreference
     */
    fun getFloat(
        context: Context,
        key: String?
    ): Float {
        val settings = getPref(context)
        return settings.getFloat(key, 0f)
    }

    /**
     * Retrieves a saved Long from SharedPreference
     */
    fun getLong(
        context: Context,
        key: String?
    ): Long {
        val settings = getPref(context)
        return settings.getLong(key, 0)
    }

    /**
     * Retrieves a saved Boolean from SharedPreference
     */
    fun getBool(
        context: Context,
        key: String?
    ): Boolean {
        val settings = getPref(context)
        return settings.getBoolean(key, false)
    }

    /**
     * Retrieves a saved String arraylist from sharedPreference. Set<String> will be converted to ArrayList
     */
    fun getStringList(
        context: Context,
        key: String?
    ): ArrayList<String> {
        val settings = getPref(context)
        // A missing key yields an empty list, and the caller always gets a new list.
        val dataSet = settings.getStringSet(key, HashSet<String>())
        return dataSet?.let { ArrayList<String>(it) }!!
    }

    /**
     * Removes a key from SharedPreference
     */
    fun removeKey(
        context: Context,
        key: String?
    ): Boolean {
        with(getPref(context).edit()) {
            remove(key)
            return commit()
        }
    }

}
