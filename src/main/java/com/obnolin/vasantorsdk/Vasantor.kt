/*
 * Entry object of the translation SDK: its fields hold the shared configuration (context,
 * credentials, environment, locale, listener), so init must run before any other call touches the
 * lateinit appContext. init stores the configuration, writes the notification topic and sets up
 * the database and the ViewPump text interceptor. updateTranslations chooses a path: with no
 * stored version id it requests version info, which stores the id and file path and then downloads
 * the translations; with a pending file path, set by notify or by that response, it downloads
 * directly. Every outcome is reported through the single listener registered by updateCallback.
 */
package com.obnolin.vasantorsdk

import android.content.Context
import android.os.Build
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.obnolin.vasantorsdk.repository.database.Vasantordb
import com.obnolin.vasantorsdk.repository.listener.VasantorCallback
import com.obnolin.vasantorsdk.repository.model.AppVersionResponseModel
import com.obnolin.vasantorsdk.repository.model.BaseResponseModel
import com.obnolin.vasantorsdk.repository.model.RequestModel
import com.obnolin.vasantorsdk.repository.model.TranslationsResponseModel
import com.obnolin.vasantorsdk.repository.network.ApiClient
import com.obnolin.vasantorsdk.repository.network.ApiInterface
import com.obnolin.vasantorsdk.repository.parser.TranslationParser
import com.obnolin.vasantorsdk.resources.TextUpdateInterceptor
import com.obnolin.vasantorsdk.util.ConfigUtil
import com.obnolin.vasantorsdk.util.LanguageUtil
import com.obnolin.vasantorsdk.util.PrefUtil
import com.obnolin.vasantorsdk.util.SignatureType
import io.github.inflationx.viewpump.ViewPump
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object Vasantor {
   //init
    @JvmStatic
    fun init(context:Context,clientId:String,clientSecret:String,production:Boolean){
        // Holding the application context keeps the object from retaining an Activity; the given
        // context is used only when applicationContext is null.
        Vasantor.appContext = context.applicationContext ?: context
        // The !! throws if the context's configuration yields no locale.
        Vasantor.appLocale = Vasantor.getLocale(Vasantor.appContext)!!
        Vasantor.appClientId = clientId
        Vasantor.appClientSecret = clientSecret
        Vasantor.isProduction = production
        // Credentials are stored before the checks, but an early return here skips the topic, the
        // database and the ViewPump setup.
        if (Vasantor.appClientId.isNullOrEmpty()) {
            Log.e("VasantorSDK:", "Client ID is Empty")
            return
        }
        if (Vasantor.appClientSecret.isNullOrEmpty()) {
            Log.e("VasantorSDK:", "Client Secret is Empty")
            return
        }

        // getNotificationTopic reads this value back; the production flag alone picks which topic
        // is stored.
        PrefUtil.setString(Vasantor.appContext, PrefUtil.KEY_NOTIFICATION_TOPIC, if (Vasantor.isProduction) "vasantor-production" else "vasantor-preprod")

        Vasantordb.configure(Vasantor.appContext)
        ViewPump.init(ViewPump.builder().addInterceptor(TextUpdateInterceptor()).build())
    }

    /*to check notification for the text download*/
    @JvmStatic
    fun notify(data:String?){
        try {
            // A null payload or a null decode result ends the call quietly, and malformed JSON is
            // caught below, so bad notifications only print a stack trace.
            val strData = ConfigUtil.decode(data ?: return)
            val jsonData = JSONObject(strData ?: return)
            // Only the "url" member is read; storing it as the pending file path makes the next
            // updateTranslations download that file.
            if (!jsonData.has(TRANSLATION_URL)) return
            val jsonUrl = jsonData.getString(TRANSLATION_URL)
            PrefUtil.setString(Vasantor.appContext, PrefUtil.KEY_TRANSLATION_FILE_PATH, jsonUrl)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    /*to updated the text json*/
    @JvmStatic
    fun updateTranslations(){
        // Trace: with no version id it fetches version info; with an id and a stored path it
        // downloads; with an id but no path it reports onUpdated at once.
        val versionId = PrefUtil.getString(Vasantor.appContext, PrefUtil.KEY_VERSION_ID)
        if(versionId.isNullOrEmpty()){
            //first time text load
            fetchVersionInfo()
        }else {
            val jsonUrl = PrefUtil.getString(Vasantor.appContext, PrefUtil.KEY_TRANSLATION_FILE_PATH)
            if (!jsonUrl.isNullOrEmpty()) {
                //a new file path was stored, i.e. a notification was received and saved in preferences.
                fetchTranslations()
            }else{
                listener?.onUpdated()
            }
        }
    }

    /*
    * Callback to fetch the state from process*/
    @JvmStatic
    fun updateCallback(listener: VasantorCallback) {
        // One listener at a time: a new call replaces the old one, and events raised before any
        // registration are dropped.
        Vasantor.listener = listener
    }

    /*
    * To get the notification topic stored for the current environment*/
    @JvmStatic
    fun getNotificationTopic(): String {
        // If the key was never written, toString on the null result gives the text "null".
        return  PrefUtil.getString(Vasantor.appContext, PrefUtil.KEY_NOTIFICATION_TOPIC).toString()
    }

    /*internally used*/
    internal fun translate(){
        // Replaces the whole map with the parser's result for the locale captured at init.
        translationMap = TranslationParser.getTranslations(Vasantor.appContext, Vasantor.appLocale)
    }

    /*to get the version info of the translations*/
    private fun fetchVersionInfo() {
        // When offline, no request is made and only the internet error is reported.
        if (ConfigUtil.isInternetAvailable(Vasantor.appContext)) {
            //create request model
            val requestModel =  RequestModel()
            // The !! relies on init having stored both credentials; nothing here checks them
            // again.
            requestModel.clientId = Vasantor.appClientId!!
            requestModel.clientSecret = Vasantor.appClientSecret!!
            requestModel.secrectKey = ConfigUtil.getAppSignature(Vasantor.appContext, SignatureType.SHA1)
            requestModel.applicationId = Vasantor.appContext.packageName
            requestModel.production = Vasantor.isProduction


            val apiInterface: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
            val callResponse: Call<BaseResponseModel>? = apiInterface.getLiveAppInfo(requestModel)

            callResponse?.enqueue(object : Callback<BaseResponseModel?> {
                override fun onResponse(call: Call<BaseResponseModel?>, response: Response<BaseResponseModel?>) {
                    // isSuccessful already covers every 2xx code; also requiring 200 sends a 204
                    // to the API-error branch.
                    if (response.isSuccessful && response.code() == 200) {
                        val responseModel = response.body()!!
                        if (responseModel.data != null) {
                            // Serialising data and parsing it again turns whatever object Gson
                            // built for the generic data field into the typed version model.
                            val model: AppVersionResponseModel = Gson().fromJson(Gson().toJson(responseModel.data), AppVersionResponseModel::class.java)
                            // The id is stored before the path is checked, so when the path is
                            // null a later updateTranslations finds an id but no path and goes
                            // straight to onUpdated.
                            PrefUtil.setString(Vasantor.appContext, PrefUtil.KEY_VERSION_ID, model.versionInfo?.id)
                            val filePath = model.versionInfo?.filePath
                            if (filePath != null) {
                                PrefUtil.setString(Vasantor.appContext, PrefUtil.KEY_TRANSLATION_FILE_PATH, filePath)
                                fetchTranslations()
                            }else{
                                Vasantor.listener?.onError(Vasantor.appContext.getString(R.string.app_common_invalid_response))
                            }
                        }else{
                            Vasantor.listener?.onError(Vasantor.appContext.getString(R.string.app_common_invalid_response))
                        }
                    } else{
                        Vasantor.listener?.onError(Vasantor.appContext.getString(R.string.app_common_api_error))
                    }
                }

                override fun onFailure(call: Call<BaseResponseModel?>, throwable: Throwable) {
                    // The throwable's localized message may be null and is passed on unchanged.
                    Vasantor.listener?.onError(throwable.localizedMessage)
                }
            })
        } else {
            Vasantor.listener?.onError(Vasantor.appContext.getString(R.string.app_common_internet_error))
        }
    }

    /*used internally*/
    private fun fetchTranslations(){
        if (ConfigUtil.isInternetAvailable(Vasantor.appContext)) {
            // The path comes from notify or from the version response; the !! below throws if
            // neither has stored one.
            val jsonUrl = PrefUtil.getString(Vasantor.appContext, PrefUtil.KEY_TRANSLATION_FILE_PATH)
            val apiInterface: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
            val callResponse: Call<TranslationsResponseModel>? = apiInterface.getTranslations(jsonUrl!!)

            callResponse?.enqueue(object : Callback<TranslationsResponseModel?> {
                override fun onResponse(call: Call<TranslationsResponseModel?>, response: Response<TranslationsResponseModel?>) {
                    if (response.isSuccessful && response.code() == 200) {
                        val responseModel = response.body()!!
                        // An empty language list leaves the previously stored languages in place.
                        if (responseModel.languages.size > 0) {
                            //store languages in preferences
                            PrefUtil.setStringList(Vasantor.appContext, PrefUtil.KEY_TRANSLATION_LANGUAGES, responseModel.languages)
                        }

                        // When translationData is empty, onUpdated fires without removing the
                        // path, so the next updateTranslations downloads the same file again.
                        if (responseModel.translationData.size > 0) {
                            //insert data into db
                            val translationList = TranslationParser.getTranslations(responseModel.translationData)
                            Vasantordb.saveTranslation(translationList, object : VasantorCallback{
                                override fun onUpdated() {
                                    Vasantor.listener?.onUpdated()
                                    // The pending path is cleared only after the database save
                                    // succeeds; on error it stays, so a later call retries the
                                    // download.
                                    PrefUtil.removeKey(Vasantor.appContext, PrefUtil.KEY_TRANSLATION_FILE_PATH)
                                }

                                override fun onError(error: String?) {
                                    Vasantor.listener?.onError(error)
                                }
                            })
                        }else{
                            Vasantor.listener?.onUpdated()
                        }
                    } else{
                        Vasantor.listener?.onError(Vasantor.appContext.getString(R.string.app_common_api_error))
                    }
                }

                override fun onFailure(call: Call<TranslationsResponseModel?>, throwable: Throwable) {
                    Vasantor.listener?.onError(throwable.localizedMessage)
                }
            })
        } else {
            Vasantor.listener?.onError(Vasantor.appContext.getString(R.string.app_common_internet_error))
        }
    }

    /*===============================Internal======================================*/
    internal fun setLocale(language:String){
        // Delegates to LanguageUtil with the stored application context.
        LanguageUtil.setLanguage(Vasantor.appContext, language)
    }

    internal fun getLocale(): Locale {
        // Unlike the overload below, this reads the JVM default locale, not the context's
        // configuration.
        return Locale.getDefault()
    }

    internal fun getLocale(context: Context): Locale? {
        val locale: Locale?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the configuration holds a locale list and its first entry is used; older
            // versions expose a single locale field.
            locale = context.resources?.configuration?.locales?.get(0)
        } else {
            locale = context.resources?.configuration?.locale
        }
        return locale
    }

    private fun isMainThread(): Boolean {
        // myLooper is null on a thread without a looper, so the !! throws there rather than
        // returning false.
        return Looper.myLooper()!! == Looper.getMainLooper()
    }


    /*============================= Variables =================================*/
   //config
    private var appClientId: String? = null
    private var appClientSecret: String? = null
    /**
     * Chooses the notification topic and is sent as the production flag in the version request.
     */
    private var isProduction = false
    private lateinit var appLocale: Locale

    //default  public
    const val VASANTOR_NOTIFICATION = "vasantorData"
    internal lateinit var appContext: Context
    internal var listener: VasantorCallback? = null

    /*translations for the current locale*/
    private var translationMap:HashMap<String,CharSequence> = HashMap()

    /**
     * JSON key that notify reads the translation file path from.
     */
    private val TRANSLATION_URL = "url"
}
