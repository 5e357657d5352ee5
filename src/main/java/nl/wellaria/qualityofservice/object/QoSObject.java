/*
 * The report body that QoSReporter serializes: session identity, stream and asset description,
 * device and connection info, accumulated playback metrics and a list of events. Plain setters
 * overwrite values. The add methods add to re-buffer time, re-buffer rate and error count, so
 * those totals can build up between sends. Fields map to short JSON keys. The PSD constant is
 * shared with QosObjectSerializer, which uses it to drop the start-delay key when no delay was
 * recorded.
 */
package nl.wellaria.qualityofservice.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QoSObject {

    /**
     * Used both in the annotation below and by QosObjectSerializer to remove the key, so renaming
     * it here changes both places together.
     */
    public static final String PSD = "psd";

    @SerializedName("sst")
    private long startSessionTime;

    @SerializedName("psid")
    private String sessionId;

    @SerializedName("seq")
    private int sequenceNumber;

    @SerializedName("ds")
    private String deviceSerial;

    @SerializedName("url")
    private String streamUrl;

    @SerializedName("br")
    private long bitRate;

    @SerializedName("st")
    private long timePassedSinceSessionStarted;

    @SerializedName("ai")
    private String assetId;

    /**
     * Written as one of the single-letter codes declared in AssetType.
     */
    @SerializedName("at")
    private AssetType assetType;

    @SerializedName("vt")
    private int videoType;

    @SerializedName("com")
    private String community;

    @SerializedName("bn")
    private String brandName;

    @SerializedName("di")
    private DeviceInfo deviceInfo;

    /**
     * Written as "WiFi" or "Cell".
     */
    @SerializedName("ct")
    private ConnectionType dataConnectionType;

    @SerializedName("df")
    private int droppedFrames;

    @SerializedName("rbt")
    private long reBufferTime;

    @SerializedName("rbr")
    private int reBufferRate;

    @SerializedName("erc")
    private int errorCount;

    /**
     * Left out of the JSON by QosObjectSerializer when zero or negative.
     */
    @SerializedName(PSD)
    private long playbackStartDelay;

    /**
     * Null until setTags is called, and a null value is left out under Gson's default settings.
     */
    @SerializedName("tags")
    private Tags tags;

    /**
     * Starts empty, so a report with no events still contains an empty "evs" array.
     */
    @SerializedName("evs")
    private ArrayList<Event> events = new ArrayList<>();

    public long getStartSessionTime() {
        return startSessionTime;
    }

    public void setStartSessionTime(long startSessionTime) {
        this.startSessionTime = startSessionTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public long getBitRate() {
        return bitRate;
    }

    public void setBitRate(long bitRate) {
        this.bitRate = bitRate;
    }

    public long getTimePassedSinceSessionStarted() {
        return timePassedSinceSessionStarted;
    }

    public void setTimePassedSinceSessionStarted(long timePassedSinceSessionStarted) {
        this.timePassedSinceSessionStarted = timePassedSinceSessionStarted;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public AssetType getAssetType() {
        return assetType;
    }

    public void setAssetType(AssetType assetType) {
        this.assetType = assetType;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public ConnectionType getDataConnectionType() {
        return dataConnectionType;
    }

    public void setDataConnectionType(ConnectionType dataConnectionType) {
        this.dataConnectionType = dataConnectionType;
    }

    public int getDroppedFrames() {
        return droppedFrames;
    }

    public void setDroppedFrames(int droppedFrames) {
        this.droppedFrames = droppedFrames;
    }

    public Tags getTags() {
        return tags;
    }

    public void setTags(Tags tags) {
        this.tags = tags;
    }

    /**
     * Keeps the given list itself, so later changes to that list show up in the next
     * serialization; passing null removes "evs" from the JSON.
     */
    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }

    /**
     * Adds to the running total, while setReBufferRate replaces it; for example, adding 2 and then
     * 3 to 0 gives 5.
     */
    public void addReBufferRate(int reBufferRate) {
        this.reBufferRate += reBufferRate;
    }

    /**
     * Adds to the total re-buffer time, so repeated buffering periods sum up until setReBufferTime
     * replaces the value.
     */
    public void addReBufferTime(long reBufferTime) {
        this.reBufferTime += reBufferTime;
    }

    public void setReBufferRate(int reBufferRate) {
        this.reBufferRate = reBufferRate;
    }

    public void setReBufferTime(long reBufferTime) {
        this.reBufferTime = reBufferTime;
    }

    public int getReBufferRate() {
        return reBufferRate;
    }

    public long getReBufferTime() {
        return reBufferTime;
    }

    public long getPlaybackStartDelay() {
        return playbackStartDelay;
    }

    public void setPlaybackStartDelay(long playbackStartDelay) {
        this.playbackStartDelay = playbackStartDelay;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    /**
     * Adds the given count to the total, so errors reported one by one sum up.
     */
    public void addErrorCount(int errorCount) {
        this.errorCount += errorCount;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Single-letter wire codes: m, r, v, s and q.
     */
    public enum AssetType {
        @SerializedName("m")
        VOD, @SerializedName("r")
        REPLAY, @SerializedName("v")
        PVR, @SerializedName("s")
        CHANNEL, @SerializedName("q")
        RESTART
    }

    public enum ConnectionType {
        @SerializedName("WiFi")
        WIFI, @SerializedName("Cell")
        MOBILE
    }

}
