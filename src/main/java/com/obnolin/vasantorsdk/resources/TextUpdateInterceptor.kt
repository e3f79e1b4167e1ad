package com.obnolin.vasantorsdk.resources

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.InflateException
import android.view.View
import android.widget.TextView
import io.github.inflationx.viewpump.InflateRequest
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

/**
 * TextUpdateInterceptor is a class that intercepts view inflation events and updates the text
 * of TextView with a translation obtained from VasantorResources.
 */
class TextUpdateInterceptor: Interceptor {

    /**
     * Intercepts view inflation events. If the inflated view is a TextView, it updates the text of
     * the TextView with a translation from VasantorResources. Other views are passed on to the chain.
     *
     * @return An InflateResult that contains information about the inflation.
     */
    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val mRequest = chain.request()
        val mContext = mRequest.context
        val mResources = mContext.resources
        // Every view is created here first; when it is not a TextView, this instance is dropped
        // and chain.proceed below creates the view again.
        val mView = inflateView(mRequest)
        if (mView is TextView) {
            // Only android:text is requested, so index 0 of the returned array refers to that
            // attribute.
            val a = mContext.obtainStyledAttributes(mRequest.attrs, intArrayOf(android.R.attr.text))
            try {
                // check if text tag is declared using res id or string
                val id = a.getResourceId(0, -1)
                // getResourceId yields -1 when the text is absent or written as a literal string,
                // so only "@string/..." references get translated.
                if (id != -1 && mResources.getResourceEntryName(id) != null) {
                    val translatedText = VasantorResources(mContext).getString(id)
                    mView.text = translatedText
                }
            } catch (e: InflateException) {
                Log.e("TextviewException: ", e.localizedMessage)
            } catch (e: ClassNotFoundException) {
                Log.e("TextviewException: ", e.localizedMessage)
            } finally {
                a.recycle()
            }
            // TextViews return this result directly, so interceptors later in the chain never see
            // them.
            return getInflateResult(mContext, mView, mView.javaClass.name, mRequest.attrs)
        }
        return chain.proceed(chain.request())
    }

    /**
     * Inflates the view using the fallbackViewCreator in the InflateRequest.
     *
     * @return The inflated View.
     */
    private fun inflateView(request: InflateRequest): View? {
        return request.fallbackViewCreator.onCreateView(
            request.parent,
            request.name,
            request.context,
            request.attrs
        )
    }

    /**
     * Creates an InflateResult from the given parameters.
     *
     * @return An InflateResult.
     */
    private fun getInflateResult(context: Context, view: View, name: String, attrs: AttributeSet?): InflateResult =
        InflateResult.builder()
            .context(context)
            .view(view)
            .attrs(attrs)
            .name(name)
            .build()
}
