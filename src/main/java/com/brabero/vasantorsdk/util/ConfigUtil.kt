/*
 * Stateless helpers: a network check, a certificate fingerprint for the app's own package, HTML
 * conversion and UTF-8 Base64 conversion. Methods pick platform APIs by SDK level, and the two
 * system-service helpers catch exceptions and still return a value.
 */
package com.brabero.vasantorsdk.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Html
import android.util.Base64
import android.util.Log

import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/*
* Singleton Actions
* */
internal object ConfigUtil {

    /**
     * Checks if there is active Internet Connection
     * @return false if Connection Unavailable
     */
    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var connectionStatus = false
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkConnection = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // On API 23 and up, only the active network counts, and only once the system has
                // validated it. Null capabilities mean there is no active network.
                connectionStatus = networkConnection != null && networkConnection.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            } else {
                val activeNetworkInfo = connectivityManager.allNetworkInfo
                for (networkInfo in activeNetworkInfo) {
                    // Below API 23, any connected Wi-Fi or mobile network makes the result true,
                    // and other types are ignored.
                    if (networkInfo.typeName.equals("WIFI", ignoreCase = true) || networkInfo.typeName.equals("MOBILE", ignoreCase = true))
                        if (networkInfo.isConnected) {
                            connectionStatus = true
                        }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return connectionStatus
    }

    fun getAppSignature(context: Context, signType: SignatureType): String {
        val appSign = StringBuilder()
        try {
            val signatures: Array<Signature>
            val packageManager = context.packageManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signatures = packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.apkContentsSigners
            }else{
                signatures = packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            }
            for (signature in signatures) {
                // signType.name must be a MessageDigest algorithm name. Otherwise the
                // NoSuchAlgorithmException below is caught and the result is empty.
                val md = MessageDigest.getInstance(signType.name)
                md.update(signature.toByteArray())
                val digest = md.digest()
                for (i in digest.indices) {
                    // Bytes become two-digit lowercase hex joined by colons, so 0x0A,0xFF gives
                    // 0a:ff. Fingerprints of several signers are appended with no separator
                    // between them.
                    if (i != 0) appSign.append(":")
                    // Masking turns a negative byte such as -1 into 255, so the result is ff
                    // rather than ffffffff.
                    val b = digest[i].toInt() and 0xff
                    val hex = Integer.toHexString(b)
                    if (hex.length == 1) appSign.append("0")
                    appSign.append(hex)
                }
            }
        } catch (e1: PackageManager.NameNotFoundException) {
            Log.e("name not found", e1.toString())
        } catch (e: NoSuchAlgorithmException) {
            Log.e("no such an algorithm", e.toString())
        } catch (e: Exception) {
            Log.e("exception", e.toString())
        }

        return appSign.toString()
    }

    fun getHtml(html: String): CharSequence{
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(html)
        }
    }

    fun decode(base64: String): String{
        val data = Base64.decode(base64, Base64.DEFAULT)
        return String(data, Charset.forName("UTF-8"))
    }

    fun String.encode(): String{
        val data = this.toByteArray(Charset.forName("UTF-8"))
        // With Base64.DEFAULT the output is split into lines and ends with a newline.
        return Base64.encodeToString(data, Base64.DEFAULT)
    }
}
