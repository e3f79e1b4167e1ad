/*
 * Returns a new VasantorResources on every getResources call, so lookups go through its
 * translations. createConfigurationContext answers with this wrapper itself and ignores the
 * requested configuration.
 */
package com.brabero.vasantorsdk.resources

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources

/*
This ContextWrapper supplies VasantorResources and overrides createConfigurationContext to return this
 */

class VasantorResourcesContextWrapper(private val mContext: Context) : ContextWrapper(mContext) {

    override fun getResources(): Resources {
        return VasantorResources(mContext)
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        return this
    }
}
