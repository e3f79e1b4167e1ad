package com.obnolin.vasantorsdk.resources

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.util.DisplayMetrics
import com.obnolin.vasantorsdk.Vasantor
import com.obnolin.vasantorsdk.repository.database.Vasantordb

/**
 * VasantorResources is a custom implementation of the Android Resources class.
 * It provides custom translations for string resources based on the current locale,
 * retrieved from an internal data store.
 *
 * @property mContext The base context that this class will use for resources.
 */
class VasantorResources(private val mContext: Context) : Resources(mContext.assets, mContext.resources.displayMetrics, mContext.resources.configuration) {

    /**
     * Retrieve a string resource, falling back to the default resources if no custom translation exists.
     *
     * @param id The resource ID to retrieve.
     * @return The string associated with the provided ID, or the default string if no custom translation exists.
     */
    override fun getText(id: Int): CharSequence =
        runCatching { getStringFromRepository(id) }.getOrNull()?.takeIf { it.isNotEmpty() }
            ?: mContext.resources.getText(id)

    /**
     * Retrieve a string resource, falling back to the default resources if no custom translation exists.
     *
     * @param id The resource ID to retrieve.
     * @param def The default value to return if no string is found.
     * @return The string associated with the provided ID, or the default string if no custom translation exists.
     */
    override fun getText(id: Int, def: CharSequence?): CharSequence =
        runCatching { getStringFromRepository(id) }.getOrNull()?.takeIf { it.isNotEmpty() }
            ?: mContext.resources.getText(id, def)

    /**
     * Retrieve a string resource, falling back to the default resources if no custom translation exists.
     *
     * @param id The resource ID to retrieve.
     * @return The string associated with the provided ID, or the default string if no custom translation exists.
     */
    override fun getString(id: Int): String {
        // An empty translation counts as missing and falls back to the base resources. Unlike
        // getText, a failing lookup here is not caught and reaches the caller.
        val translation = getStringFromRepository(id)
        return if (translation.isEmpty()) mContext.resources.getString(id) else translation.toString()
    }

    /**
     * Retrieve a string resource, formatted according to the provided arguments, falling back to the default
     * resources if no custom translation exists.
     *
     * @param id The resource ID to retrieve.
     * @param formatArgs The format arguments to apply to the string.
     * @return The string associated with the provided ID, formatted with the provided arguments,
     * or the default string if no custom translation exists.
     */
    override fun getString(id: Int, vararg formatArgs: Any?): String {
        val translation = getStringFromRepository(id)
        return if (translation.isEmpty()) mContext.resources.getString(id, *formatArgs) else {
            // The stored text is used as a format pattern, so it needs the same placeholders as
            // the base string. For example, "%1$d items" with formatArgs 3 gives "3 items".
            translation.toString().format(*formatArgs)
        }
    }

    /**
     * Retrieve a layout resource.
     *
     * @param id The resource ID to retrieve.
     * @return The XML parser for the layout resource.
     */
    override fun getLayout(id: Int): XmlResourceParser = mContext.resources.getLayout(id)

    /**
     * Update the configuration of the resources.
     *
     * @param config The new configuration.
     * @param metrics The new display metrics.
     */
    @Suppress("SENSELESS_COMPARISON")
    override fun updateConfiguration(config: Configuration?, metrics: DisplayMetrics?) {
        // On API 23 and lower the base constructor calls this before mContext is set, and that
        // call sets this object's own configuration.
        if (mContext == null) return super.updateConfiguration(config, metrics)
        // Only the wrapped context's resources are updated; getConfiguration below still reports
        // the configuration this object got at construction.
        mContext.resources.updateConfiguration(config, metrics)
    }

    /**
     * Retrieve the current configuration of the resources.
     *
     * @return The current configuration.
     */
    override fun getConfiguration(): Configuration {
        return super.getConfiguration()
    }

    /**
     * Retrieve a string resource from the internal data store based on the current locale.
     *
     * @param id The resource ID to retrieve.
     * @return The string associated with the provided ID and current locale, or an empty string if no
     * translation exists in the data store.
     */
    private fun getStringFromRepository(id: Int): CharSequence {
        // The locale comes from Vasantor.getLocale(), not from this object's configuration.
        val locale = Vasantor.getLocale()
        // Translations are keyed by entry name, e.g. "app_name" for R.string.app_name, not by
        // numeric id. An unknown id makes this throw Resources.NotFoundException.
        val resourceName = getResourceEntryName(id)
        // A missing translation becomes "", which every caller treats as "use the base string".
        return Vasantordb.getTranslation(resourceName, locale) ?: ""
    }
}
