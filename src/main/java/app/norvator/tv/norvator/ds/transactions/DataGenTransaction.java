/*
 * Contract that triggers a data download, plus a shared OFFER_CHANGED string key.
 */
package app.norvator.tv.norvator.ds.transactions;

public interface DataGenTransaction {

    String OFFER_CHANGED = "offerChanged";

    void downloadDataGen();

}
