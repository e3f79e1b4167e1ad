package com.obnolin.vasantorsdk.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Html
import android.util.Log
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Utility object for checking the application's network connectivity, obtaining its signature, and converting HTML.
 */
internal object ConfigUtil {

    /**
     * Checks if the device is currently connected to the internet.
     *
     * @param context The context to check connectivity with.
     * @return Returns true if the device is connected to the internet, false otherwise.
     */
    fun isInternetAvailable(context: Context): Boolean {
        var result = false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            // activeNetwork exists only from API 23, so older devices scan allNetworkInfo instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // NET_CAPABILITY_INTERNET means the network is meant to reach the internet. It
                // does not mean the network has been validated as reachable.
                result = capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } else {
                connectivityManager.run {
                    connectivityManager.allNetworkInfo.forEach {
                        // Only the WIFI and MOBILE type names count, so other types such as
                        // ethernet leave the result false.
                        if (it.typeName.equals("WIFI", ignoreCase = true) || it.typeName.equals(
                                "MOBILE",
                                ignoreCase = true
                            )
                        ) if (it.isConnected) result = true
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure here, such as a SecurityException without ACCESS_NETWORK_STATE, leaves
            // the result false.
            e.printStackTrace()
        }
        return result
    }

    /**
     * Retrieves the application's signature using a specified signature type.
     *
     * @param context  The context to get the package manager from.
     * @param signType The type of signature, used as the digest algorithm name.
     * @return Returns the application's signature as a string.
     */
    fun getAppSignature(context: Context, signType: SignatureType): String {
        val appSign = StringBuilder()
        try {
            var signatures: Array<Signature>?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES)
                // A null signingInfo leaves signatures null, and the method then returns "".
                signatures = packageInfo.signingInfo?.apkContentsSigners
            } else {
                signatures = context.packageManager.getPackageInfo(context.packageName,
                    PackageManager.GET_SIGNATURES).signatures
            }

            // The digests of several signers are appended one after another with no separator. A
            // ':' appears only between bytes of the same digest.
            signatures?.forEach {
                // The enum constant's name is used as the algorithm name. If MessageDigest does
                // not accept it, the exception is logged and "" is returned.
                val md = MessageDigest.getInstance(signType.name)
                md.update(it.toByteArray())
                val digest = md.digest()
                for (i in digest.indices) {
                    if (i != 0) appSign.append(":")

                    // Masking turns the signed byte into 0..255. For example, byte -1 becomes 255
                    // and prints "ff" rather than "ffffffff".
                    val b = digest[i].toInt() and 0xff
                    val hex = Integer.toHexString(b)
                    // Single hex digits are zero-padded, e.g. 10 gives "0a", so every byte prints
                    // as two characters, as in "0a:ff".
                    if (hex.length == 1) appSign.append("0")
                    appSign.append(hex)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("name not found", e.toString())
        } catch (e: NoSuchAlgorithmException) {
            Log.e("no such an algorithm", e.toString())
        } catch (e: Exception) {
            Log.e("exception", e.toString())
        }
        return appSign.toString()
    }

    /**
     * Converts a string containing HTML to a CharSequence object, which can be used with TextView.
     *
     * @param html The string containing HTML.
     * @return Returns a CharSequence object.
     */
    fun getHtml(html: String): CharSequence {
        // The flags overload exists only from API 24, so older devices use the one-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        else
            Html.fromHtml(html)
    }

    /**
     * Decodes a Base64 encoded string.
     *
     * @return The decoded string.
     */
    fun decode(data: String): String =
        String(android.util.Base64.decode(data, android.util.Base64.DEFAULT),
            Charset.forName("UTF-8"))

    /**
     * Encodes a string using Base64.
     *
     * @return The encoded string.
     */
    fun String.encode(): String =
        android.util.Base64.encodeToString(this.toByteArray(Charset.forName("UTF-8")),
            android.util.Base64.DEFAULT)

}
