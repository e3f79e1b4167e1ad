package com.brabero.vasantorsdk.resources

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.util.DisplayMetrics

import com.brabero.vasantorsdk.Vasantor
import com.brabero.vasantorsdk.repository.database.Vasantordb

/**
 * This Class overrides Resources which turns String resources with Locale to String translations
 */
internal class VasantorResources(private val mContext: Context) : Resources(
    mContext.assets,
    mContext.resources.displayMetrics,
    mContext.resources.configuration
) {

    /**
     * An empty translation counts as missing. Any Throwable from the lookup is caught here, unlike
     * getString, where lookup errors reach the caller.
     */
    override fun getText(id: Int): CharSequence {
        return try {
            //If no translation is found, get text from the context's resources
            getStringFromRepository(id).takeIf { it.isNotEmpty() } ?: mContext.resources.getText(id)
        } catch (e: Throwable) {
            //If the lookup fails, get text from the context's resources
            mContext.resources.getText(id)
        }
    }

    override fun getText(id: Int, def: CharSequence?): CharSequence = try {
        //If no translation is found, get text from the context's resources
        getStringFromRepository(id).takeIf { it.isNotEmpty() } ?: mContext.resources.getText(id, def)
    } catch (e: Throwable) {
        //If the lookup fails, get text from the context's resources
        mContext.resources.getText(id, def)
    }

    /**
     * An empty translation falls back to the app string. Errors from the lookup are not caught.
     */
    override fun getString(id: Int): String {
        val str = getStringFromRepository(id)
        if (str.isEmpty())
            return mContext.resources.getString(id)
        return str.toString()
    }

    override fun getString(id: Int, vararg formatArgs: Any): String {
        val str = this.getStringFromRepository(id)
        return if (str.isEmpty()) {
            mContext.resources.getString(id, *formatArgs)
        } else {
            // Translations are formatted with the default locale, e.g. "%1$d items" with 3 gives
            // "3 items".
            String.format(str.toString(), *formatArgs)
        }
    }

    /**
     * Layouts always come from the context's own resources; only text is translated.
     */
    override fun getLayout(id: Int): XmlResourceParser {
        return mContext.resources.getLayout(id)
    }

    /**
     * Changes go to the context's resources, while getConfiguration still returns this instance's
     * own configuration. On API 23 and lower the base constructor calls this before mContext is
     * set, and that call sets this instance's own configuration.
     */
    @Suppress("SENSELESS_COMPARISON")
    override fun updateConfiguration(config: Configuration?, metrics: DisplayMetrics?) {
        if (mContext == null) return super.updateConfiguration(config, metrics)
        mContext.resources.updateConfiguration(config, metrics)
    }

    override fun getConfiguration(): Configuration {
        return super.getConfiguration()
    }

    /**
     * @param id to specify which String is needed
     *
     * @return the translation for the app locale, or an empty string if there is none
     *
     */
    private fun getStringFromRepository(id: Int): CharSequence {
        val appLocale = Vasantor.getLocale()
        // Keyed by entry name, so the key does not depend on generated id values. An unknown id
        // throws NotFoundException.
        val resourceKey = getResourceEntryName(id)
        val translation = Vasantordb.getTranslation(resourceKey, appLocale)
        return translation ?: ""
    }
}
