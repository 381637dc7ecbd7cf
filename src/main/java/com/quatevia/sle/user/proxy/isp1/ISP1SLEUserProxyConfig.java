package com.quatevia.sle.user.proxy.isp1;

import com.quatevia.sle.user.proxy.SLEUserProxyConfig;

public interface ISP1SLEUserProxyConfig extends SLEUserProxyConfig {

    /**
     * Property names for change notifications. Each must match its getter exactly, including the
     * "Writter" spelling, or listeners stop matching.
     */
    public static final String FIELD_HOSTNAME = "hostname";
    public static final String FIELD_PORT = "port";
    public static final String FIELD_HEART_BEAT = "heartBeat";
    /**
     * The dead period is heartBeat multiplied by deadFactor. For example, 25 s × 5 gives 125 s.
     */
    public static final String FIELD_DEAD_FACTOR = "deadFactor";
    /**
     * Units differ between settings: heartBeat is in seconds, tmsTimeout and cpaTimeout are in
     * milliseconds, and expirationPeriod is in microseconds.
     */
    public static final String FIELD_TMS_TIMEOUT = "tmsTimeout";
    public static final String FIELD_CPA_TIMEOUT = "cpaTimeout";
    /**
     * A value of zero or less means the socket default buffer size is used.
     */
    public static final String FIELD_TCP_SEND_BUFFER_SIZE = "tcpSendBufferSize";
    public static final String FIELD_TCP_RECEIVE_BUFFER_SIZE = "tcpReceiveBufferSize";
    public static final String FIELD_WRITTER_CONGESTED_THRESHOLD = "writterCongestedThreshold";
    public static final String FIELD_WRITTER_NOT_CONGESTED_THRESHOLD = "writterNotCongestedThreshold";
    public static final String FIELD_EXPIRATION_PERIOD = "expirationPeriod";
    public static final String FIELD_TIME_CODING = "timeCoding";
    
    public static final String FIELD_USER_PEER_CONFIG = "userPeerConfig";
    public static final String FIELD_PROVIDER_PEER_CONFIG = "providerPeerConfig";
    
    public static final String HOSTNAME_DEFAULT = "localhost";
    /**
     * Defaults used for the connection endpoint when none is given.
     */
    public static final int PORT_DEFAULT = 5100;

    /**
     * @return the hostname
     */
    public String getHostname();

    /**
     * @return the port
     */
    public int getPort();

    /**
     * The heart beat in seconds
     * 
     * @return the heartBeat in seconds
     */
    public int getHeartBeat();

    /**
     * The dead factor for multiple the heart beat
     * 
     * @return the dead factor for multiple the heart beat
     */
    public int getDeadFactor();

    /**
     * The Transport Mapping layer timeout (in ms)
     * <p> 
     * The period between two tcp connection attempts 
     * </p>
     * @return the tms timeout (in ms)
     */
    public int getTmsTimeout();

    /**
     * The Connection Protocol Automata timeout (in ms)
     * 
     * @return the Connection Protocol Automata timeout (in ms)
     */
    public int getCpaTimeout();

    /**
     * The TCP sending buffer size (if <= 0 take the default)
     * 
     * @return the TCP sending buffer size
     */
    public int getTcpSendBufferSize();

    /**
     * The tcp receive buffer size (if <= 0 take the default)
     * @return the tcp receive buffer size
     */
    public int getTcpReceiveBufferSize();

    /**
     * See {@link ISP1WriterMonitor#getPendingPackageCongestedThreshold()}
     * 
     * @return the writterCongestedThreshold
     */
    public int getWritterCongestedThreshold();

    /**
     * See {@link ISP1WriterMonitor#getPendingPackageNotCongestedThreshold()}
     * 
     * @return the writterNotCongestedThreshold
     */
    public int getWritterNotCongestedThreshold();

    /**
     * @return the user peer config
     */
    public ISP1PeerConfig getUserPeerConfig();

    /**
     * @return the provider peer config
     */
    public ISP1PeerConfig getProviderPeerConfig();

    /**
     * @return the expiration period in microseconds
     */
    public int getExpirationPeriod();

    /**
     * @return the timeCoding 
     */
    public CCSDSTimeCoding getTimeCoding();
    
    /**
     * Retrieve a thread safe mutable clone of the {@link SLEUserProxyConfig}
     * 
     * @see {@link #getMutableCopy()}
     * 
     * @return a thread safe mutable version of the {@link SLEUserProxyConfig}
     */
    @Override
    public ISP1SLEUserProxyConfigMutable getMutableClone();

    /**
     * Retrieve a mutable version of the {@link SLEUserProxyConfig}
     * <p>
     * This create a new mutable instance who may share the same state of the mutable version as long as 
     * there isn't any set operation taking place or it can create a mutable copy of SLEUserProxyConfig
     * if the object to be cloned isn't stateless
     * </p>
     * 
     * @return a mutable version of the {@link SLEUserProxyConfig}
     */
    @Override
    public ISP1SLEUserProxyConfigMutable getMutableCopy();
    
}
