/*
 * Plugs into ViewPump inflation. Each view is first built by the fallback creator. When that view
 * is a TextView whose android:text points to a resource, its text is set to the string
 * VasantorResources returns for that id. Any other view is dropped, and the request goes on down
 * the chain.
 */
package com.brabero.vasantorsdk.resources

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.InflateException
import android.view.View
import android.widget.TextView

import io.github.inflationx.viewpump.InflateRequest
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

@Suppress("SameParameterValue")
internal class TextUpdateInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val request = chain.request()
        val mContext = request.context
        val mResources = mContext.resources

        val view = inflateView(request)

        if (view is TextView) {
            // Index 0 of the array is android.R.attr.text, the only attribute requested.
            // getResourceId gives -1 for literal or missing text, so only resource references are
            // translated.
            val typedArray = mContext.obtainStyledAttributes(request.attrs, intArrayOf(android.R.attr.text))

            try {
                val resId = typedArray.getResourceId(0, -1)
                if (resId != -1) {
                    if (mResources.getResourceEntryName(resId) != null) {
                        view.text = VasantorResources(mContext).getString(resId)
                    }
                }
            } catch (e: InflateException) {
                Log.e("TextviewException: ", e.localizedMessage)
            } catch (e: ClassNotFoundException) {
                Log.e("TextviewException: ", e.localizedMessage)
            } finally {
                // Recycling in finally releases the styled attributes even when the lookup throws.
                typedArray.recycle()
            }
            return getInflateResult(mContext, view, view.javaClass.name, request.attrs)
        } else {
            return chain.proceed(chain.request())
        }
    }

    private fun inflateView(request: InflateRequest): View? {
        return request
            .fallbackViewCreator
            .onCreateView(
                request.parent,
                request.name,
                request.context,
                request.attrs
            )
    }

    private fun getInflateResult(
        context: Context,
        view: View,
        name: String,
        attrs: AttributeSet?
    ): InflateResult {
        return InflateResult
            .builder()
            .context(context)
            .view(view)
            .attrs(attrs)
            .name(name)
            .build()
    }
}
