package com.obnolin.vasantorsdk.resources

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources

/**
 * VasantorResourcesContextWrapper is a custom context wrapper that overrides the resources method
 * to provide a custom Resources object (VasantorResources) that handles text translations.
 *
 * @property mContext The base context that this wrapper will provide.
 */
class VasantorResourcesContextWrapper(private val mContext: Context) : ContextWrapper(mContext) {

    /**
     * Override the resources method to return a custom Resources object (VasantorResources) that handles text translations.
     *
     * @return The custom Resources object (VasantorResources).
     */
    override fun getResources(): Resources = VasantorResources(mContext)

    /**
     * Override createConfigurationContext to return the same instance of VasantorResourcesContextWrapper,
     * ignoring any changes in configuration.
     *
     * @param overrideConfiguration The configuration to be ignored.
     *
     * @return The same instance of VasantorResourcesContextWrapper.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        // Because getResources always builds VasantorResources from the base context, callers
        // asking for a configuration context keep getting translations. The values in
        // overrideConfiguration are not applied.
        return this
    }
}
