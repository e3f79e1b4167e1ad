/*
 * Names the hash algorithms MD5, SHA-1 and SHA-256 as a closed choice.
 */
package com.brabero.vasantorsdk.util

enum class SignatureType{
    MD5,

    SHA1,

    SHA256
}
