/*
 * Declares the three device-identity strings that request code asks for.
 */
package app.norvator.tv.norvator.ds.requests;

public interface RequestsHelper {
    public String getDevType(boolean mirror);
    public String getIDXId(boolean mobidEnabled);
    public String getDeviceIdObj();
}
