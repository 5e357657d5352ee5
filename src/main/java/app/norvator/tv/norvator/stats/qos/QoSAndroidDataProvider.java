/*
 * Adapts app services to the QoS library's interfaces. It supplies the clock and device, OS,
 * player and application details. It keeps the library's backoff value in shared preferences.
 */
package app.norvator.tv.norvator.stats.qos;

import android.os.Build;

import app.norvator.tv.norvator.ds.models.stream.PlayerTypes;
import app.norvator.tv.norvator.ds.providers.DPi;

import nl.wellaria.qualityofservice.IDate;
import nl.wellaria.qualityofservice.IDeviceInfo;
import nl.wellaria.qualityofservice.IQoSBackoffStorage;

public class QoSAndroidDataProvider implements IDate, IDeviceInfo, IQoSBackoffStorage {

    private DPi dataProvider;

    public QoSAndroidDataProvider(DPi dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public String getDeviceSerial() {
        return dataProvider.requestsHelper().getDeviceIdObj();
    }

    @Override
    public String getOperatingSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getPlayerVersion() {
        // A player name is returned only in EXO2 mode; other modes report null.
        return (dataProvider.flavorConstants().getPLAYER_MODE() == PlayerTypes.EXO2) ? "Exoplayer 2.7.3" : null;
    }

    @Override
    public String getApplicationVersion() {
        return "4.7.1-60cb325-201808201046";
    }

    @Override
    public long getBackoff() {
        // The backoff lives in shared preferences rather than in this object, so a value set
        // through one instance is read back by any other.
        return dataProvider.sharedPrefs().getQosBackoff();
    }

    @Override
    public void setBackoff(long backOff) {
        dataProvider.sharedPrefs().setQosBackoff(backOff);
    }

    /**
     * Not part of the library interfaces; exposes the QoS base URL from the server parameters.
     */
    public String getQoSUrl(){
        return dataProvider.serverParams().getQosBaseUrl();
    }

}
