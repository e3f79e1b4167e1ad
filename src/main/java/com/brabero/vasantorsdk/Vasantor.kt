/*
 * Keeps remote UI text up to date by configuring the SDK, reading push payloads for a translation
 * file URL and downloading that file into a local database. init has to run before any method that
 * touches appContext, because that field is lateinit and reading it earlier throws.
 * SharedPreferences, through PrefUtil, hold the state the steps share: the notification topic, the
 * version id and the pending translation file path. updateTranslations picks its path from that
 * state: fetchVersionInfo on first run, which then calls fetchTranslations, or fetchTranslations
 * directly. Outcomes reach the caller asynchronously through the single listener.
 */
package com.brabero.vasantorsdk

import android.content.Context
import android.os.Build
import android.os.Looper
import android.util.Log

import com.brabero.vasantorsdk.repository.database.Vasantordb
import com.brabero.vasantorsdk.repository.listener.VasantorCallback
import com.brabero.vasantorsdk.repository.model.AppVersionResponseModel
import com.brabero.vasantorsdk.repository.model.BaseResponseModel
import com.brabero.vasantorsdk.repository.model.RequestModel
import com.brabero.vasantorsdk.repository.model.TranslationsResponseModel
import com.obnolin.vasantorsdk.repository.network.ApiClient
import com.brabero.vasantorsdk.repository.network.ApiInterface
import com.brabero.vasantorsdk.repository.parser.TranslationParser
import com.brabero.vasantorsdk.resources.TextUpdateInterceptor
import com.brabero.vasantorsdk.util.ConfigUtil
import com.obnolin.vasantorsdk.util.LanguageUtil
import com.brabero.vasantorsdk.util.PrefUtil
import com.brabero.vasantorsdk.util.SignatureType
import com.google.gson.Gson
import com.obnolin.vasantorsdk.R

import io.github.inflationx.viewpump.ViewPump

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Vasantor SDK class
 * Remote Text Update SDK
 */
object Vasantor {

    /**
     * Topic names; init stores one of them according to the production flag.
     */
    private const val VASANTOR_PRODUCTION = "vasantor-production"
    private const val VASANTOR_SANDBOX = "vasantor-preprod"

    /**
     * Stays false, meaning sandbox, until init passes true.
     */
    private var isProduction: Boolean = false

    /**
     * Key in the push data map whose value is the encoded payload.
     */
    private const val VASANTOR_NOTIFICATION = "vasantorData"
    /**
     * Key inside the decoded JSON payload that holds the translation file URL.
     */
    private const val TRANSLATION_URL = "url"

    private lateinit var appContext: Context
    private lateinit var appLocale: Locale
    private var appClientId: String? = null
    private var appClientSecret: String? = null
    /**
     * Set through updateCallback; while it is null, every success and error result is dropped
     * without notice.
     */
    internal var listener: VasantorCallback? = null
    /**
     * translate() replaces this whole map rather than merging into it.
     */
    private var translationMap: HashMap<String, CharSequence> = HashMap()

    /**
     * Initialize Vasantor SDK
     *
     * @param context: Pass context in the parameter
     * @param clientId: Unique Project Id of the Client
     * @param clientSecret: Identification checker of the client Id
     * @param production: Identification checker to check the app used in the Production or Sandbox
     */
    @JvmStatic
    fun init(context: Context, clientId: String, clientSecret: String, production: Boolean) {
        // The application context outlives any Activity passed in; the raw context is used only if
        // the application context is null.
        appContext = context.applicationContext ?: context
        // The !! throws a NullPointerException if the resources or configuration give no locale.
        appLocale = getLocale(appContext)!!
        appClientId = clientId
        appClientSecret = clientSecret
        isProduction = production

        // Empty credentials are only logged; the context, locale and credentials are still stored,
        // but the topic, database and ViewPump are not set up.
        if (appClientId.isNullOrEmpty()) {
            Log.e("VasantorSDK:", "Client ID is Empty")
        } else if (appClientSecret.isNullOrEmpty()) {
            Log.e("VasantorSDK:", "Client Secret is Empty")
        } else {
            val topic = if (isProduction) VASANTOR_PRODUCTION else VASANTOR_SANDBOX
            PrefUtil.setString(appContext, PrefUtil.KEY_NOTIFICATION_TOPIC, topic)
            Vasantordb.configure(appContext)
            // ViewPump.init sets the process-wide inflation pipeline, so TextUpdateInterceptor
            // sees every view inflated through ViewPump.
            ViewPump.init(
                ViewPump.builder()
                .addInterceptor(TextUpdateInterceptor())
                .build())
        }
    }

    /**
     * Invokes when get Vasantor notification
     * It will return `true` or `false` based on this client credentials, the Update has available
     *
     * @param params: Pass the parameter from onMessageReceived parameter as it is
     */
    @JvmStatic
    fun isUpdateAvailable(params: Map<String, String>): Boolean {
        // Check have parameters
        if (params.isNotEmpty()) {
            // Check Notification have the vasantor data key
            if (params.containsKey(VASANTOR_NOTIFICATION)) {
                // Both catch blocks turn a payload that fails to decode or a malformed JSON string
                // into false.
                try {
                    var isUpdateAllowed = false
                    val responseString = params[VASANTOR_NOTIFICATION]
                    val dataDecoded = responseString?.let { ConfigUtil.decode(it) }
                    // A null decode result skips this block and falls through to the final return
                    // false.
                    if (dataDecoded != null) {
                        val decodedDataObj = JSONObject(dataDecoded)
                        // Check Url key in the decoded parameter
                        if (decodedDataObj.has(TRANSLATION_URL)) {
                            val translationFileUrl = decodedDataObj.getString(TRANSLATION_URL)
                            // Storing the URL is a side effect that marks an update as pending,
                            // and updateTranslations later checks this key.
                            PrefUtil.setString(
                                appContext,
                                PrefUtil.KEY_TRANSLATION_FILE_PATH,
                                translationFileUrl
                            )
                            isUpdateAllowed = true
                        }
                        // Valid JSON without the url key returns false and stores nothing.
                        return isUpdateAllowed
                    }
                } catch (ex: IllegalArgumentException) {
                    ex.printStackTrace()
                    return false
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                    return false
                }
            }
        }
        return false
    }

    /**
     * Download available translation and Notify the translation Updates
     */
    @JvmStatic
    fun updateTranslations() {
        // Check is first time Translation
        val versionInfoId = PrefUtil.getString(appContext, PrefUtil.KEY_VERSION_ID)
        // No stored version id means the first run, so the version info request must supply the id
        // and the file URL.
        if (versionInfoId.isNullOrEmpty()) {
            // First Time Translation will make an API call to fetch translation url
            fetchVersionInfo()
        } else {
            // If release update notification arrives will call Update API
            // Check is version Update available
            val translationFileUrl =
                PrefUtil.getString(appContext, PrefUtil.KEY_TRANSLATION_FILE_PATH)
            // No pending URL means there is nothing to download, so the listener is told the texts
            // are current right away.
            if (!translationFileUrl.isNullOrEmpty()) {
                fetchTranslations()
            } else {
                // If not listener will be notified
                listener?.onUpdated()
            }

        }
    }

    /**
     * Translation Updates Callback Listener
     */
    @JvmStatic
    fun updateCallback(listener: VasantorCallback) {
        // Replaces any earlier listener; only one is held at a time.
        this.listener = listener
    }

    /**
     * Get Notification Topic
     */
    @JvmStatic
    fun getNotificationTopic(): String {
        // If no topic was stored, toString on a null String? yields the literal text "null".
        return PrefUtil.getString(appContext, PrefUtil.KEY_NOTIFICATION_TOPIC).toString()
    }

    internal fun translate() {
        // Uses the locale captured in init; setLocale does not change appLocale.
        translationMap = TranslationParser.getTranslations(appContext, appLocale)
    }

    /**
     * Returns the JVM default locale, which can differ from the resources locale returned by the
     * overload below.
     */
    internal fun getLocale(): Locale {
        return Locale.getDefault()
    }

    internal fun getLocale(context: Context): Locale? {
        var locale: Locale? = null
        // From API 24 the configuration holds a locale list and index 0 is the primary locale;
        // older versions expose only a single locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.resources?.configuration?.locales?.get(0)
        } else {
            locale = context.resources?.configuration?.locale
        }
        return locale
    }

    internal fun setLocale(language: String) {
        LanguageUtil.setLanguage(appContext, language)
    }

    private fun isMainThread(): Boolean = Looper.myLooper()!! == Looper.getMainLooper()


    private fun fetchVersionInfo() {
        if (ConfigUtil.isInternetAvailable(appContext)) {
            val requestModel = RequestModel()
            // The !! holds once init has run, since init assigns non-null strings.
            requestModel.clientId = appClientId!!
            requestModel.clientSecret = appClientSecret!!
            // The SHA1 app signature is sent along with the credentials and the package name.
            requestModel.secrectKey = ConfigUtil.getAppSignature(appContext, SignatureType.SHA1)
            requestModel.applicationId = appContext.packageName
            requestModel.production = isProduction

            val apiService =
                ApiClient.getClient().create(ApiInterface::class.java)
            // If the call is null, the safe call below skips enqueue, and no listener callback
            // fires at all.
            val call = apiService.getLiveAppInfo(requestModel)
            call?.enqueue(object : Callback<BaseResponseModel> {
                override fun onResponse(
                    call: Call<BaseResponseModel>,
                    response: Response<BaseResponseModel>
                ) {
                    // isSuccessful accepts any code from 200 to 299, so this narrows it to exactly
                    // 200; a 204, for example, reaches the api_error branch.
                    if (response.isSuccessful && response.code() == 200) {
                        val responseData = response.body()!!
                        if (responseData.data != null) {
                            // data is an untyped field, so it is serialized back to JSON and
                            // parsed as AppVersionResponseModel.
                            val responseModel: AppVersionResponseModel = Gson().fromJson(
                                Gson().toJson(responseData.data),
                                AppVersionResponseModel::class.java
                            )
                            // Once an id is stored, later updateTranslations calls skip this
                            // request and use only the pending URL.
                            PrefUtil.setString(appContext, PrefUtil.KEY_VERSION_ID, responseModel.versionInfo?.id)
                            val translationFileUrl = responseModel.versionInfo?.filePath
                            if (translationFileUrl != null) {
                                PrefUtil.setString(
                                    appContext,
                                    PrefUtil.KEY_TRANSLATION_FILE_PATH,
                                    translationFileUrl
                                )
                                // The first-run flow continues here, and its final result comes
                                // from fetchTranslations' callbacks.
                                fetchTranslations()
                            } else {
                                listener?.onError(appContext.getString(R.string.app_common_invalid_response))
                            }
                        } else {
                            listener?.onError(appContext.getString(R.string.app_common_invalid_response))
                        }
                    } else {
                        listener?.onError(appContext.getString(R.string.app_common_api_error))
                    }
                }

                override fun onFailure(call: Call<BaseResponseModel>, throwable: Throwable) {
                    // localizedMessage may be null and is passed on unchanged.
                    listener?.onError(throwable.localizedMessage)
                }

            })
        } else {
            listener?.onError(appContext.getString(R.string.app_common_internet_error))
        }
    }

    private fun fetchTranslations() {
        if (ConfigUtil.isInternetAvailable(appContext)) {
            // Both callers make sure this key is set first: updateTranslations checks that it is
            // non-empty, and fetchVersionInfo stores a non-null value just before calling.
            val url = PrefUtil.getString(appContext, PrefUtil.KEY_TRANSLATION_FILE_PATH)

            val apiService =
                ApiClient.getClient().create(ApiInterface::class.java)
            val call = apiService.getTranslations(url!!)
            call?.enqueue(object : Callback<TranslationsResponseModel> {
                override fun onResponse(
                    call: Call<TranslationsResponseModel>,
                    response: Response<TranslationsResponseModel>
                ) {
                    if (response.isSuccessful && response.code() == 200) {
                        val responseModel = response.body()!!
                        // An empty language list leaves the previously stored list in place.
                        if (responseModel.languages.size > 0) {
                            PrefUtil.setStringList(appContext, PrefUtil.KEY_TRANSLATION_LANGUAGES, responseModel.languages)
                        }
                        if (responseModel.translationData.size > 0) {
                            val translationList =
                                TranslationParser.getTranslations(responseModel.translationData)
                            // The database save reports back through its own callback, and only
                            // success clears the pending file path.
                            Vasantordb.saveTranslation(translationList, object :
                                VasantorCallback {
                                override fun onUpdated() {
                                    // The pending path is removed after notifying, so a failed
                                    // save or a failed request keeps the URL for the next
                                    // updateTranslations call.
                                    listener?.onUpdated()
                                    PrefUtil.removeKey(
                                        appContext,
                                        PrefUtil.KEY_TRANSLATION_FILE_PATH
                                    )
                                }

                                override fun onError(error: String?) {
                                    listener?.onError(error)
                                }

                            })
                        } else {
                            // Still notify
                            listener?.onUpdated()
                        }
                    } else {
                        // A non-200 response leaves the pending path stored, so a later
                        // updateTranslations call retries the same URL.
                        listener?.onError(appContext.getString(R.string.app_common_api_error))
                    }
                }

                override fun onFailure(call: Call<TranslationsResponseModel>, throwable: Throwable) {
                    // Network or parsing failures end here, and the pending path is kept as well.
                    listener?.onError(throwable.localizedMessage)
                }

            })
        } else {
            listener?.onError(appContext.getString(R.string.app_common_internet_error))
        }
    }

}
