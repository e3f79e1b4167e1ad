/*
 * Stores and reads typed values by key in one private SharedPreferences file. Each setter opens a
 * new editor, writes a single key and commits at once, returning whether the write succeeded. Each
 * getter reads the same file and falls back to a fixed default. Values written through one method
 * should be read back with the matching type.
 */
package com.brabero.vasantorsdk.util

import android.content.Context
import android.content.SharedPreferences

object PrefUtil {
    private const val PREF_NAME="vasantor_pref"
    const val KEY_VERSION_ID="TRANSLATION_VERSION_ID"
    const val KEY_TRANSLATION_LANGUAGES="TRANSLATION_LANGUAGES"
    const val KEY_TRANSLATION_FILE_PATH="TRANSLATION_FILE_PATH"
    const val KEY_NOTIFICATION_TOPIC="NOTIFICATION_TOPIC"

    private fun getPref(context:Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun setString(context:Context, key:String?, data:String?):Boolean {
        val editor = getPref(context).edit()
        editor.putString(key,data)
        // commit() blocks the calling thread until the write is persisted and returns false if it
        // fails, unlike apply().
        return editor.commit()
    }

    fun setInt(context:Context, key:String?, data:Int?):Boolean {
        val editor = getPref(context).edit()
        // A null value is stored as 0, so getInt cannot tell a stored null from an absent key; the
        // other numeric and boolean setters behave the same way.
        editor.putInt(key,data ?: 0)
        return editor.commit()
    }

    fun setFloat(context:Context, key:String?, data:Float?):Boolean {
        val editor = getPref(context).edit()
        editor.putFloat(key,data ?: 0f)
        return editor.commit()
    }

    fun setLong(context:Context, key:String?, data:Long?):Boolean {
        val editor = getPref(context).edit()
        editor.putLong(key,data ?: 0L)
        return editor.commit()
    }

    fun setBool(context:Context, key:String?, data:Boolean?):Boolean {
        val editor = getPref(context).edit()
        editor.putBoolean(key,data ?: false)
        return editor.commit()
    }

    fun setStringList(context:Context, key:String?, list:ArrayList<String>) :Boolean{
        // Copying into a HashSet drops duplicates and order: ["a","b","a"] is read back as two
        // items in any order.
        val dataSet= HashSet<String>()
        for(item in list)dataSet.add(item)

        val editor = getPref(context).edit()
        editor.putStringSet(key,dataSet)
        return editor.commit()
    }

    fun getString(context: Context, key: String?):String?{
        // Returns null when the key has never been set or was removed.
        return getPref(context).getString(key, null)
    }

    fun getInt(context: Context, key: String?):Int{
        return getPref(context).getInt(key, 0)
    }

    fun getFloat(context: Context, key: String?):Float{
        return getPref(context).getFloat(key, 0f)
    }

    fun getLong(context: Context, key: String?):Long{
        return getPref(context).getLong(key, 0L)
    }

    fun getBool(context: Context, key: String?):Boolean{
        return getPref(context).getBoolean(key, false)
    }

    fun getStringList(context: Context, key: String?):ArrayList<String>{
        // An empty default set makes a missing key yield an empty list, and the ArrayList copy
        // keeps callers from changing the set the preferences returned.
        val dataSet = getPref(context).getStringSet(key, HashSet())
        val list = dataSet?.let { ArrayList(it) }
        return list!!
    }

    fun removeKey(context: Context, key: String?):Boolean{
        val editor = getPref(context).edit()
        editor.remove(key)
        return editor.commit()
    }
}
