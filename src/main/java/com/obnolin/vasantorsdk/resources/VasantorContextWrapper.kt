package com.obnolin.vasantorsdk.resources

import android.content.Context
import android.content.ContextWrapper
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * VasantorContextWrapper is a custom ContextWrapper subclass that allows customization of context resources
 * by wrapping the provided context with a VasantorResourcesContextWrapper and then a ViewPumpContextWrapper.
 *
 * @property mContext The base context that this wrapper will provide.
 */
class VasantorContextWrapper(private val mContext: Context) : ContextWrapper(mContext) {

    /**
     * Wrap the context with a VasantorResourcesContextWrapper and then a ViewPumpContextWrapper.
     * This allows customization of the resources provided by the context.
     *
     * @return The wrapped context.
     */
    fun attach(): ContextWrapper {
        // Wrap the context with VasantorResourcesContextWrapper
        val vasantorResourcesContextWrapper = VasantorResourcesContextWrapper(mContext)

        // Wrap the resulting context with ViewPumpContextWrapper
        return ViewPumpContextWrapper.wrap(vasantorResourcesContextWrapper)
    }
}
