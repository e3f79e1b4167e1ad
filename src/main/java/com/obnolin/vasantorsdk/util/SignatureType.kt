/*
 * Defines three hash algorithm names as a fixed set of enum constants.
 */
package com.obnolin.vasantorsdk.util

enum class SignatureType {
    MD5, SHA1, SHA256
}
