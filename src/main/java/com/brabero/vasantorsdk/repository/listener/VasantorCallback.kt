package com.brabero.vasantorsdk.repository.listener

interface VasantorCallback {
    /*
  * this will call after the translations are handed to realm
  * */
    fun onUpdated()
    /**
     * error can be null when the failure carries no message.
     */
    fun onError(error: String?)
}
