/*
 * Callbacks that DataGenTransactionImp fires when offers change or parameters reload.
 */
package app.norvator.tv.norvator.ds.transactions

interface DataGenContextActions {

    fun sendOfferChangedBroadcast()

    fun checkForceUpdate()
}
