/*
 * Sends a body by POST to the set URL and reports the server's response.
 */
package nl.wellaria.qualityofservice;

public interface IQoSTransaction {

    void sendPOST(final String body, ObjectCompleteListener<QoSServerResponse> listener);
    void setUrl(String url);
}
