/*
 * Builds the context chain: a VasantorResourcesContextWrapper around the given context, then a
 * ViewPump wrapper so inflation runs its interceptors.
 */
package com.brabero.vasantorsdk.resources

import android.content.Context
import android.content.ContextWrapper

import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Wraps the context in VasantorResourcesContextWrapper and ViewPump
 **/
class VasantorContextWrapper(private val mContext: Context) : ContextWrapper(mContext) {

    fun attach(): ContextWrapper {
        val contextWrapper = VasantorResourcesContextWrapper(mContext)
        return ViewPumpContextWrapper.wrap(contextWrapper)
    }

}
