/*
 * Callback for asynchronous saves: onUpdated runs after the commit, and onError gets the failure
 * message.
 */
package com.obnolin.vasantorsdk.repository.listener

interface VasantorCallback {
    fun onUpdated()
    fun onError(error: String?)
}
