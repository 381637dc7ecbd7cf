package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.SLEProviderProxy;
import com.quatevia.sle.user.proxy.SLEProviderProxyInstance;
import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.proxy.isp1.ISP1DataEncodingLayer;
import com.quatevia.sle.user.proxy.isp1.ISP1PeerConfig;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEProviderProxyInstance;
import com.quatevia.sle.user.proxy.isp1.ISP1TransportMappingLayer;
import com.quatevia.sle.user.service.data.BindRequestDiagnostic;
import com.quatevia.sle.user.service.data.PeerAbortDiagnostic;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduSleBindRequest;
import com.quatevia.sle.user.service.data.SduSleBindResponse;
import com.quatevia.sle.user.service.impl.SLEProviderServiceProxyInterface;
import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.beans.WeakPropertyChangeSupport;
import com.quatevia.sle.user.util.impl.JavaUtils;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ISP1SLEProviderProxy implements SLEProviderProxy {

	/* (non-Javadoc)
	 * @see com.quatevia.sle.user.proxy.SLEProviderProxy#getPropertyChangeSupport()
	 */
	@Override
	public WeakPropertyChangeSupport getPropertyChangeSupport() {
		return changeSupport;
	}

	/* (non-Javadoc)
	 * @see com.quatevia.sle.user.proxy.SLEProviderProxy#getPortId()
	 */
	@Override
	public String getPortId() {
		return portId;
	}

	public void setPortId(String newPortId) {
		dataLock.lock();
		try {
			this.portId = newPortId;
		} finally { dataLock.unlock(); }
	}

	public CCSDSTimeCoding getTimeCoding() {
		return timeCoding;
	}

	public void setTimeCoding(CCSDSTimeCoding timeCoding) {
		dataLock.lock();
		try {
			this.timeCoding = timeCoding;
		} finally { dataLock.unlock(); }
	}

	/* (non-Javadoc)
	 * @see com.quatevia.sle.user.proxy.SLEProviderProxy#isActive()
	 */
	@Override
	public boolean isActive() {
		return active;
	}

	protected void setActive(boolean newActive) {
		active = newActive;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String newHostname) {
		dataLock.lock();
		try {
			if (isActive()) {
				throw new IllegalStateException("Trying to change the hostname for Proxy " + portId + " when the server is already open");
			}
			this.hostname = newHostname;
		} finally { dataLock.unlock(); }
	}

	public int getPort() {
		return port;
	}

	public void setPort(int newPort) {
		dataLock.lock();
		try {
			if (isActive()) {
				throw new IllegalStateException("Trying to change the port for Proxy " + portId + " when the server is already open");
			}
			this.port = newPort;
		} finally { dataLock.unlock(); }
	}

	public int getMinHeartBeat() {
		return minHeartBeat;
	}

	public void setMinHeartBeat(int newMinHeartBeat) {
		dataLock.lock();
		try {
			if (isActive()) {
				throw new IllegalStateException("Trying to change the minHeartBeat for Proxy " + portId + " when the server is already open");
			}
			this.minHeartBeat = newMinHeartBeat;
		} finally { dataLock.unlock(); }
	}

	public int getMaxHeartBeat() {
		return maxHeartBeat;
	}

	public void setMaxHeartBeat(int newMaxHeartBeat) {
		dataLock.lock();
		try {
			if (isActive()) {
				throw new IllegalStateException("Trying to change the maxHeartBeat for Proxy " + portId + " when the server is already open");
			}
			this.maxHeartBeat = newMaxHeartBeat;
		} finally { dataLock.unlock(); }
	}

	public int getMinDeadFactor() {
		return minDeadFactor;
	}

	public void setMinDeadFactor(int newMinDeadFactor) {
		dataLock.lock();
		try {
			if (isActive()) {
				throw new IllegalStateException("Trying to change the minDeadFactor for Proxy " + portId + " when the server is already open");
			}
			this.minDeadFactor = newMinDeadFactor;
		} finally { dataLock.unlock(); }
	}

	public int getMaxDeadFactor() {
		return maxDeadFactor;
	}

	public void setMaxDeadFactor(int newMaxDeadFactor) {
		dataLock.lock();
		try {
			if (isActive()) {
				throw new IllegalStateException("Trying to change the maxDeadFactor for Proxy " + portId + " when the server is already open");
			}
			this.maxDeadFactor = newMaxDeadFactor;
		} finally { dataLock.unlock(); }
	}

	public int getTimeoutTMS() {
		return timeoutTMS;
	}

	public void setTimeoutTMS(int newTimeoutTMS) {
		dataLock.lock();
		try {
			if (isActive()) {
				throw new IllegalStateException("Trying to change the timeoutTMS for Proxy " + portId + " when the server is already open");
			}
			this.timeoutTMS = newTimeoutTMS;
		} finally { dataLock.unlock(); }
	}

	public int getTimeoutCPA() {
		return timeoutCPA;
	}

	public void setTimeoutCPA(int newTimeoutCPA) {
		dataLock.lock();
		try {
			if (isActive()) {
				throw new IllegalStateException("Trying to change the timeoutCPA for Proxy " + portId + " when the server is already open");
			}
			this.timeoutCPA = newTimeoutCPA;
		} finally { dataLock.unlock(); }
	}

	public int getSendBufferSize() {
		return sendBufferSize;
	}

	public void setSendBufferSize(int newSendBufferSize) {
		dataLock.lock();
		try {
			if (isActive()) {
				throw new IllegalStateException("Trying to change the sendBufferSize for Proxy " + portId + " when the server is already open");
			}
			
			if (newSendBufferSize < 0 || newSendBufferSize > 256000) {
				throw new IllegalArgumentException("TCP Send Buffer size should be between 0 and 256000");
			}
			this.sendBufferSize = newSendBufferSize;
		} finally { dataLock.unlock(); }
	}

	public int getReadBufferSize() {
		return readBufferSize;
	}

	public void setReadBufferSize(int newReadBufferSize) {
		dataLock.lock();
		try {
			if (isActive()) {
				throw new IllegalStateException("Trying to change the readBufferSize for Proxy " + portId + " when the server is already open");
			}
			if (newReadBufferSize < 0 || newReadBufferSize > 256000) {
				throw new IllegalArgumentException("TCP Read Buffer size should be between 0 and 256000");
			}
			this.readBufferSize = newReadBufferSize;
		} finally { dataLock.unlock(); }
	}

	public int getExpirationPeriod() {
		return expirationPeriod;
	}

	public void setExpirationPeriod(int newExpirationPeriod) {
		dataLock.lock();
		try {
			if (isActive()) {
				throw new IllegalStateException("Trying to change the expirationPeriod for Proxy " + portId + " when the server is already open");
			}
			this.expirationPeriod = newExpirationPeriod;
		} finally { dataLock.unlock(); }
	}

	public int getCongestionThreshold() {
		return congestionThreshold;
	}

	public void setCongestionThreshold(int newCongestionThreshold) {
		dataLock.lock();
		try {
			if (isActive()) {
				throw new IllegalStateException("Trying to change the congestionThreshold for Proxy " + portId + " when the server is already open");
			}
			this.congestionThreshold = newCongestionThreshold;
		} finally { dataLock.unlock(); }
	}

	public int getNotCongestionThreshold() {
		return notCongestionThreshold;
	}

	public void setNotCongestionThreshold(int newNotCongestionThreshold) {
		dataLock.lock();
		try {
			if (isActive()) {
				throw new IllegalStateException("Trying to change the notCongestedThreshold for Proxy " + portId + " when the server is already open");
			}
			this.notCongestionThreshold = newNotCongestionThreshold;
		} finally { dataLock.unlock(); }
	}

	public List<ISP1PeerConfig> getRemotePeers() {
		return remotePeers;
	}

	public ISP1PeerConfig getPeerConfig() {
		return peerConfig;
	}

	public void setPeerConfig(ISP1PeerConfig newCredentials) {
		dataLock.lock();
		try {
			peerConfig = newCredentials;
		} finally { dataLock.unlock(); }
	}

	public Map<String, ISP1ProviderServiceConnection> getServiceConnections() {
		return serviceConnections;
	}

	public void addUser(ISP1PeerConfig user) {
		dataLock.lock();
		try {
			remotePeers.add(user);
		} finally { dataLock.unlock(); }
	}

	public void removeUser(ISP1PeerConfig user) {
		dataLock.lock();
		try {
			remotePeers.remove(user);
		} finally { dataLock.unlock(); }
	}

	/* (non-Javadoc)
	 * @see com.quatevia.sle.user.proxy.SLEProviderProxy#addService(com.quatevia.sle.user.service.impl.SLEProviderServiceProxyInterface)
	 */
	@Override
	public SLEProviderProxyInstance addService(SLEProviderServiceProxyInterface si) {
		ISP1SLEProviderProxyInstance p = null;

		dataLock.lock();
		try {
			ISP1ProviderServiceConnection siInfo = serviceConnections.get(si.getSiid());
			if (siInfo != null) {
				log.warn("Proxy {}: Trying to add again SI {} to the proxy.", portId, si.getSiid());
				return siInfo.getProxyInstance();
			}

			switch (si.getType()) {
			case RAF:
				p = new ISP1SLEProviderProxyRafInstance(portId, timeCoding, si);
				break;
			case RCF:
				p = new ISP1SLEProviderProxyRcfInstance(portId, timeCoding, si);
				break;
			case ROCF:
				p = new ISP1SLEProviderProxyRocfInstance(portId, timeCoding, si);
				break;
			case FCLTU:
				p = new ISP1SLEProviderProxyFcltuInstance(portId, timeCoding, si);
				break;
			default:
				log.error("Proxy {}: Unsupported service type {} for SI {}", JavaUtils.toObjArr(portId, si.getType(), si.getSiid()));
				return null;
			}

			if (serviceConnections.size() == 0) {
				if (!serverStart(hostname, port)) {
					return null;
				}
			}

			siInfo = new ISP1ProviderServiceConnection();
			siInfo.setProxyInstance(p);
			serviceConnections.put(si.getSiid(), siInfo);
			log.info("Proxy {}: Added SI {}", portId, p.getInstanceId());
		} finally { dataLock.unlock(); }

		return p;
	}

	/* (non-Javadoc)
	 * @see com.quatevia.sle.user.proxy.SLEProviderProxy#removeService(com.quatevia.sle.user.service.impl.SLEProviderServiceProxyInterface, boolean)
	 */
	@Override
	public boolean removeService(SLEProviderServiceProxyInterface si, boolean force) {
		dataLock.lock();
		try {
			ISP1ProviderServiceConnection siInfo = serviceConnections.get(si.getSiid());
			if (siInfo == null) {
				return true;
			}

			if (siInfo.isConnected()) {
				if (!force)
					return false;
				si.peerAbort(PeerAbortDiagnostic.OTHER_REASON, true);
				siInfo.getProxyInstance().sendPeerAbort(PeerAbortDiagnostic.OTHER_REASON);
			}

			serviceConnections.remove(si.getSiid());
			if (serviceConnections.isEmpty()) {
				try {
					serverStop();
				} catch (Exception e) {
					log.warn("Proxy {}: Unexpected exception when removing SI {}: {}", JavaUtils.toObjArr(portId, si.getSiid(), e.getMessage()));
					return false;
				}
			}

			log.debug("Proxy {}: SI {} removed", portId, si.getSiid());
			return true;
		} finally {
			dataLock.unlock();
		}
	}

	/* (non-Javadoc)
	 * @see com.quatevia.sle.user.proxy.SLEProviderProxy#containsService(java.lang.String)
	 */
	@Override
	public boolean containsService(String instanceId) {
		dataLock.lock();
		try {
			return serviceConnections.containsKey(instanceId);
		} finally { dataLock.unlock(); }
	}

	/* (non-Javadoc)
	 * @see com.quatevia.sle.user.proxy.SLEProviderProxy#shutdown()
	 */
	@Override
	public void shutdown() {
		dataLock.lock();
		try {
			serverStop();
			for(ISP1ProviderServiceConnection siInfo: serviceConnections.values()) {
				if (siInfo.isConnected()) {
					siInfo.getProxyInstance().peerAbort(PeerAbortDiagnostic.OTHER_REASON, true);
					siInfo.getProxyInstance().sendPeerAbort(PeerAbortDiagnostic.OTHER_REASON);
				}
			}
			serviceConnections.clear();
		} finally {
			dataLock.unlock();
		}
	}

	/**
	 * support for bound property features.
	 */
	protected final WeakPropertyChangeSupport changeSupport = new WeakPropertyChangeSupport(this);

	/**
	 * The PortId is a free-format string used by internal management
	 * functions to identify the SLE Proxy for instance when logging. There are no
	 * procedures in the standard that make reference to this identifier. It is used by 
	 * this implementation like a name.<!-- end-model-doc -->
	 * @generated
	 * @ordered
	 */
	protected static final String PORT_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPortId() <em>Port Id</em>}' attribute.
	 * @see #getPortId()
	 * @generated
	 * @ordered
	 */
	protected volatile String portId = PORT_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #isActive() <em>Active</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * Indicates if the server is ready to accept new connections. Is false when no SI are
	 * served
	 * <!-- end-user-doc -->
	 * @see #isActive()
	 * @generated
	 * @ordered
	 */
	protected static final boolean ACTIVE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isActive() <em>Active</em>}' attribute.
	 * @see #isActive()
	 * @generated
	 * @ordered
	 */
	protected volatile boolean active = ACTIVE_EDEFAULT;

	/**
	 * The default value of the '{@link #getHostname() <em>Hostname</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * The server will listen on the specified hostname for new incoming connections of remote
	 * users.
	 * <!-- end-user-doc -->
	 * @see #getHostname()
	 * @generated
	 * @ordered
	 */
	protected static final String HOSTNAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHostname() <em>Hostname</em>}' attribute.
	 * @see #getHostname()
	 * @generated
	 * @ordered
	 */
	protected volatile String hostname = HOSTNAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getPort() <em>Port</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * The server will listen on the specified port for new incoming
	 * connections of remote users.
	 * <!-- end-user-doc -->
	 * @see #getPort()
	 * @generated
	 * @ordered
	 */
	protected static final int PORT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getPort() <em>Port</em>}' attribute.
	 * @see #getPort()
	 * @generated
	 * @ordered
	 */
	protected volatile int port = PORT_EDEFAULT;

	/**
	 * The default value of the '{@link #getMinHeartBeat() <em>Min Heart Beat</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * The HeartBeat Mechanism configuration: 
	 * Start an Heart Beat timer if there is no outbound Activity during minHeartBeat. This 
	 * timer will be reset after each PDU transfer.
	 * Send a "Ping" (ISP1 Heart Beat) on the link every time minHeartBeat expires and there is
	 * no outbound activity.
	 * <!-- end-user-doc -->
	 * @see #getMinHeartBeat()
	 * @generated
	 * @ordered
	 */
	protected static final int MIN_HEART_BEAT_EDEFAULT = 1;

	/**
	 * The cached value of the '{@link #getMinHeartBeat() <em>Min Heart Beat</em>}' attribute.
	 * @see #getMinHeartBeat()
	 * @generated
	 * @ordered
	 */
	protected volatile int minHeartBeat = MIN_HEART_BEAT_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxHeartBeat() <em>Max Heart Beat</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * The HeartBeat Mechanism configuration. Same as the previous one but in this case
	 * the whole clause is optional.
	 * <!-- end-user-doc -->
	 * @see #getMaxHeartBeat()
	 * @generated
	 * @ordered
	 */
	protected static final int MAX_HEART_BEAT_EDEFAULT = 3600;

	/**
	 * The cached value of the '{@link #getMaxHeartBeat() <em>Max Heart Beat</em>}' attribute.
	 * @see #getMaxHeartBeat()
	 * @generated
	 * @ordered
	 */
	protected volatile int maxHeartBeat = MAX_HEART_BEAT_EDEFAULT;

	/**
	 * The default value of the '{@link #getMinDeadFactor() <em>Min Dead Factor</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * The Dead Factor mechanism allows detection and processing of associations becoming
	 * inoperative. When a user is connected successfully to a provider, this one
	 * shall initialize an Inactivity timer. This timer should expires after minDeadFactor
	 * If a PDU is received before de minDeadFactor the timer will be reset to the beginning.
	 * If the timer expires an error shall be logged and the connection shall be dropped.
	 * <pre>(minDeadFactor <= maxDeadFactor)</pre>
	 * <!-- end-user-doc -->
	 * @see #getMinDeadFactor()
	 * @generated
	 * @ordered
	 */
	protected static final int MIN_DEAD_FACTOR_EDEFAULT = 1;

	/**
	 * The cached value of the '{@link #getMinDeadFactor() <em>Min Dead Factor</em>}' attribute.
	 * @see #getMinDeadFactor()
	 * @generated
	 * @ordered
	 */
	protected volatile int minDeadFactor = MIN_DEAD_FACTOR_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxDeadFactor() <em>Max Dead Factor</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * The Dead Factor mechanism allows detection of associations becoming
	 * inoperative. This mechanism is normally used when a Heart Beat
	 * mechanism is also in place. A Dead Factor mechanism works together
	 * with the Heart Beat mechanism to bound the time an association can be 
	 * inactive before the association is aborted because it is assumed to be 
	 * inoperative. 
	 * The Inactivity timer is restarted every time a PDU is received by an
	 * user.
	 * When the timer expires the user sends a Peer Abort to the provider with the
	 * diagnostic "inactivity detected" and the association is dropped.
	 * (minDeadFactor <= maxDeadFactor)
	 * <!-- end-user-doc -->
	 * @see #getMaxDeadFactor()
	 * @generated
	 * @ordered
	 */
	protected static final int MAX_DEAD_FACTOR_EDEFAULT = 100;

	/**
	 * The cached value of the '{@link #getMaxDeadFactor() <em>Max Dead Factor</em>}' attribute.
	 * @see #getMaxDeadFactor()
	 * @generated
	 * @ordered
	 */
	protected volatile int maxDeadFactor = MAX_DEAD_FACTOR_EDEFAULT;

	/**
	 * The default value of the '{@link #getTimeoutTMS() <em>Timeout TMS</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * A timer (TP(TMS)) is started when a message is fed to the TML to the responder.
	 * If the responder does not respond within the timer TP(TMS), the connection 
	 * is declared broken and aborted.
	 * Similarly, the user starts a timerT when it gets a TML connection with a
	 * responder with a given port identifier that has been declared as inoperative. The user
	 * attempts a new connection to the responder with that port identifier upon the
	 * expiry of the timer.
	 * <!-- end-user-doc -->
	 * @see #getTimeoutTMS()
	 * @generated
	 * @ordered
	 */
	protected static final int TIMEOUT_TMS_EDEFAULT = 30000;

	/**
	 * The cached value of the '{@link #getTimeoutTMS() <em>Timeout TMS</em>}' attribute.
	 * @see #getTimeoutTMS()
	 * @generated
	 * @ordered
	 */
	protected volatile int timeoutTMS = TIMEOUT_TMS_EDEFAULT;

	/**
	 * The default value of the '{@link #getTimeoutCPA() <em>Timeout CPA</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * If the connection has not been established after the expiry of timer TP(CPA)
	 * from when the connection was last requested upon a SLE Association Procurement, a
	 * negative result is reported to the user bound to that responder. The default unit of 
	 * time is milliseconds.
	 * <!-- end-user-doc -->
	 * @see #getTimeoutCPA()
	 * @generated
	 * @ordered
	 */
	protected static final int TIMEOUT_CPA_EDEFAULT = 30000;

	/**
	 * The cached value of the '{@link #getTimeoutCPA() <em>Timeout CPA</em>}' attribute.
	 * @see #getTimeoutCPA()
	 * @generated
	 * @ordered
	 */
	protected volatile int timeoutCPA = TIMEOUT_CPA_EDEFAULT;

	/**
	 * The default value of the '{@link #getSendBufferSize() <em>Send Buffer Size</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * Optional size to use in SO_SNDBUF.
	 * Doesn't make sense in most scenarios but useful on those where
	 * throughput for Transfer buffers is a requirement. 
	 * Typical values for this buffers are 2 * TransferBufferSize
	 * <!-- end-user-doc -->
	 * @see #getSendBufferSize()
	 * @generated
	 * @ordered
	 */
	protected static final int SEND_BUFFER_SIZE_EDEFAULT = 16384;

	/**
	 * The cached value of the '{@link #getSendBufferSize() <em>Send Buffer Size</em>}' attribute.
	 * @see #getSendBufferSize()
	 * @generated
	 * @ordered
	 */
	protected volatile int sendBufferSize = SEND_BUFFER_SIZE_EDEFAULT;

	/**
	 * The default value of the '{@link #getReadBufferSize() <em>Read Buffer Size</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * Optional size to use in SO_RCVBUF.
	 * Doesn't make sense in most scenarios but useful on those where
	 * throughput is a requirement. 
	 * <!-- end-user-doc -->
	 * @see #getReadBufferSize()
	 * @generated
	 * @ordered
	 */
	protected static final int READ_BUFFER_SIZE_EDEFAULT = 16384;

	/**
	 * The cached value of the '{@link #getReadBufferSize() <em>Read Buffer Size</em>}' attribute.
	 * @see #getReadBufferSize()
	 * @generated
	 * @ordered
	 */
	protected volatile int readBufferSize = READ_BUFFER_SIZE_EDEFAULT;

	/**
	 * The default value of the '{@link #getExpirationPeriod() <em>Expiration Period</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * The period (in milliseconds) for which the received authentication token is valid
	 * <!-- end-user-doc -->
	 * @see #getExpirationPeriod()
	 * @generated
	 * @ordered
	 */
	protected static final int EXPIRATION_PERIOD_EDEFAULT = 30000;

	/**
	 * The cached value of the '{@link #getExpirationPeriod() <em>Expiration Period</em>}' attribute.
	 * @see #getExpirationPeriod()
	 * @generated
	 * @ordered
	 */
	protected volatile int expirationPeriod = EXPIRATION_PERIOD_EDEFAULT;

	/**
	 * The default value of the '{@link #getCongestionThreshold() <em>Congestion Threshold</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * The Proxy will signal the VR (via TMListener interface) that the 
	 * internal SDU output buffer is congested when the remaining size is below this 
	 * threshold. 
	 * <!-- end-user-doc -->
	 * @see #getCongestionThreshold()
	 * @generated
	 * @ordered
	 */
	protected static final int CONGESTION_THRESHOLD_EDEFAULT = 160000;

	/**
	 * The cached value of the '{@link #getCongestionThreshold() <em>Congestion Threshold</em>}' attribute.
	 * @see #getCongestionThreshold()
	 * @generated
	 * @ordered
	 */
	protected volatile int congestionThreshold = CONGESTION_THRESHOLD_EDEFAULT;

	/**
	 * The default value of the '{@link #getNotCongestionThreshold() <em>Not Congestion Threshold</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * The Proxy will signal the VR (via TMListener interface) when
	 * the internal SDU output buffer is no longer congested. The remaining size in the
	 * output buffer is greater than this value. The VR will send the remaining queued SDUs.
	 * <!-- end-user-doc -->
	 * @see #getNotCongestionThreshold()
	 * @generated
	 * @ordered
	 */
	protected static final int NOT_CONGESTION_THRESHOLD_EDEFAULT = 16000;

	/**
	 * The cached value of the '{@link #getNotCongestionThreshold() <em>Not Congestion Threshold</em>}' attribute.
	 * @see #getNotCongestionThreshold()
	 * @generated
	 * @ordered
	 */
	protected volatile int notCongestionThreshold = NOT_CONGESTION_THRESHOLD_EDEFAULT;

	/**
	 * The cached value of the '{@link #getRemotePeers() <em>Remote Peers</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * The remote users that are allowed to bind to the service instances of this proxy.
	 * <!-- end-user-doc -->
	 * @see #getRemotePeers()
	 * @generated
	 * @ordered
	 */
	protected volatile List<ISP1PeerConfig> remotePeers = new CopyOnWriteArrayList<>();

	/**
	 * The cached value of the '{@link #getPeerConfig() <em>Peer Config</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * If not null these local credentials are given to the authenticator of a bound instance
	 * <!-- end-user-doc -->
	 * @see #getPeerConfig()
	 * @generated
	 * @ordered
	 */
	protected volatile ISP1PeerConfig peerConfig;

	/**
	 * The cached value of the '{@link #getServiceConnections() <em>Service Connections</em>}' map.
	 * <!-- begin-user-doc -->
	 * This map contains all the service connections associated with this SLE Provider Proxy instance,
	 * keyed by service instance id.
	 * <!-- end-user-doc -->
	 * @see #getServiceConnections()
	 * @generated
	 * @ordered
	 */
	protected volatile Map<String,ISP1ProviderServiceConnection> serviceConnections = new HashMap<>();

	/**
	 * The cached value of the '{@link #getTimeCoding() <em>Time Coding</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * Time coding handed to the proxy instances created by this proxy.
	 * <!-- end-user-doc -->
	 * @see #getTimeCoding()
	 * @generated NOT
	 * @ordered
	 */
	protected volatile CCSDSTimeCoding timeCoding = CCSDSTimeCoding.TIME_CCSDS;

	/**
	 * <!-- begin-user-doc -->
	 * A locking mechanism to protect our critical sections of code. This allows direct locking and unlocking
	 * operations instead of synchronized blocks.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	protected final ReentrantLock dataLock = new ReentrantLock();

	/**
	 * Logger for this class
	 */
	protected final Logger log = LoggerFactory.getLogger(getClass());

	/***********************************************************************/
	/** INTERNAL MODEL PROPERTIES                                          */
	/***********************************************************************/

	/**
	 * Server that accepts TCP/IP connections.
	 */
	ISP1ConnectionServer server = null;

	/**
	 * Creates an instance of the model object
	 */
	public ISP1SLEProviderProxy() {
	}

	//*************************************************************************
	//**  ISP1SLEProviderProxy PRIVATE INTERFACE *****************************
	//*************************************************************************

	/**
	 * Build and send a negative Bind Return to a Service User over a TML.
	 * Does not closes the socket channel tml.
	 * @param tml TMl to send the return message
	 * @param diag diagnostic to send
	 * @param version SLE version number to indicate in the return
	 * @param responder responder to indicate in the negative return
	 */
	private void sendNegativeBindReturn(ISP1TransportMappingLayer tml, BindRequestDiagnostic diag, int version, String responder)
	{
		SduSleBindResponse ret = new SduSleBindResponse();
		ret.setSuccessful(false);
		ret.setResponderId(responder);
		ret.setDiagnostic(diag);
		ret.setVersion(version);
		ret.setVersionNumber(version);
		try {
			byte[] encodedMsg = ASN1Utils.encodeSleBindReturn(ret);
			ByteBlock pdu = new ByteBlock(encodedMsg);
			tml.sendPDU(pdu);
		} catch (ISP1SerializationException e) {
			log.error("Proxy {}: Could not serialize bind Negative Respond {}. Exception: {}", JavaUtils.toObjArr(portId, diag, e.getMessage()));
		}
	}

	/**
	 * Search of a remote user by name, ignoring case.
	 * @param name username of the ISP1PeerConfig to search for.
	 * @return The ISP1PeerConfig of the user or null if not found.
	 */
	private ISP1PeerConfig getUserByName(String name) {
		if (name == null) return null;
		for(ISP1PeerConfig u: remotePeers) {
			if (name.equalsIgnoreCase(u.getName())) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Initialize the server connection.
	 * Start listening for remote connections and will dispatch
	 * to a the connectionHandler handler to process reception of 
	 * TCP messages
	 * @param hostname host to listen on
	 * @param port port to listen on
	 * @return true if the server is running, false if it could not be started
	 */
	protected boolean serverStart(String hostname, int port) {
		try {
			if (server != null) return true;
			server = new ISP1ConnectionServer(hostname, port, sendBufferSize, readBufferSize, connectionHandler, 
					minHeartBeat, maxHeartBeat, minDeadFactor, maxDeadFactor, timeoutCPA, timeoutTMS, congestionThreshold, notCongestionThreshold);
			server.start();
		} catch (Exception e) {
			server = null;
			log.error("Proxy {}: Could not Start Server. Exception: {}", portId, e.getMessage());
			return false;
		}

		setActive(true);
		log.info("Proxy {}: Listening for user connections on {}:{}", portId, hostname, port);
		return true;
	}

	/**
	 * Stop the server.
	 */
	protected void serverStop() {
		try {
			if (server != null) {
				server.destroy();
			}
		} catch (IOException e) {
			log.error("Exception will stopping the server: {}", e.getMessage());
		}
		server = null;
		setActive(false);
		log.info("Proxy {}: Stopped listening for user connections on {}:{}", portId, hostname, port);
	}

	/**
	 * Connections are dispatched to this handler to allow in-fly creation of 
	 * TML connections for new connected clients.
	 */
	final ISP1ConnectionServerHandler connectionHandler = new ISP1ConnectionServerHandler() {

		@Override
		public void onNewConnection(Socket client, int minHeartBeat, int maxHeartBeat, int minDeadFactor, int maxDeadFactor, int timeoutCPA, int timeoutTMS, 
				int congestedThreshold, int notCongestedThreshold) throws IOException {
			ISP1BlockingSocket connection = new ISP1BlockingSocket(
					client, 
					congestedThreshold, 
					notCongestedThreshold);
			log.debug("connection from {}:{}",connection.getRemoteAddress(),connection.getRemotePort());
			ISP1TransportMappingLayerImpl tml = createTML(new BindEncodingLayer(), connection, 
					minHeartBeat, maxHeartBeat, minDeadFactor, maxDeadFactor, timeoutCPA, timeoutTMS, congestedThreshold, notCongestedThreshold);
			connection.setHandler(tml);
			tml.onConnect(connection);
			connection.start();
		}

		/**
		 * Override this method to a deliver a different TML Layer ( or a new substitute)
		 * @param encodingLayer - the input encoding layer to deliver to the TML object created.
		 * @return the created TML layer to be used for each new connected client.
		 */
		protected ISP1TransportMappingLayerImpl createTML(ISP1DataEncodingLayer encodingLayer, 
				ISP1Connection connection, int minHeartBeat, int maxHeartBeat, int minDeadFactor, 
				int maxDeadFactor, int timeoutCPA, int timeoutTMS, int congestedThreshold, int notCongestedThreshold) {
			ISP1TransportMappingLayerImpl tml = new ISP1TransportMappingLayerImpl(encodingLayer, connection, 
					minHeartBeat, maxHeartBeat, minDeadFactor, maxDeadFactor, timeoutCPA, timeoutTMS);
			return tml;
		}

	};

	/**
	 * Encoding layer of a newly accepted connection. It only accepts a bind request as the
	 * first message; once the bind is wired to a proxy instance all calls are delegated to it.
	 */
	class BindEncodingLayer implements ISP1DataEncodingLayer {

		/**
		 * The SLEProviderProxyInstance paired with this Encoding Layer if not null
		 * this encoding Layer will just delegate all the calls while the calls
		 * wasn't explicitly set to null.
		 */
		ISP1SLEProviderProxyInstance proxyInstance = null;


		@Override
		public void tcpConnectionReady(ISP1TransportMappingLayer tml) {
			log.info("Proxy {}: New User Connection from {} connected to local address {}.", JavaUtils.toObjArr(portId, tml.getRemoteName(), tml.getLocalName()));			
		}

		@Override
		public void processPDU(ISP1TransportMappingLayer tml, ByteBlock pdu) {
			if (proxyInstance != null) {
				proxyInstance.processPDU(tml, pdu);
			} else {
				Sdu sdu = null;
				try {
					sdu = deserialize(pdu);
					if (sdu == null) {
						log.error("Proxy {}: Aborting connection to {} due to encoding error: Null Message After Deserialization", portId, tml.getRemoteName());
						tml.sendPeerAbort(PeerAbortDiagnostic.ENCONDING_ERROR);
						return;
					}
				} catch (ISP1DeserializationException e) {
					log.error("Proxy {}: Aborting connection to {} due to encoding error: {}", JavaUtils.toObjArr(portId, tml.getRemoteName(), e.toString()));
					tml.sendPeerAbort(PeerAbortDiagnostic.ENCONDING_ERROR);
					return;
				}

				if (sdu instanceof SduSleBindRequest == false) {
					log.error("Proxy {}: First Sdu message recevied should be SduBindRequest.", portId);
					tml.sendPeerAbort(PeerAbortDiagnostic.PROTOCOL_ERROR);
					return;
				}

				ISP1SLEProviderProxyInstance p = wiredTmlToProxyInstance(tml, (SduSleBindRequest)sdu);
				if (p == null) 
					return;

				/* Link the instance first, then let it process the Bind request */
				proxyInstance = p;
				proxyInstance.processSdu(sdu);
			}
		}

		@Override
		public void notifyDisconnect(ISP1TransportMappingLayer tml) {
			if (proxyInstance == null) {
				log.debug("Proxy {}: Ignored disconnect notification from {} to {}.");
				return;
			}

			/* Unwired the TML connection from the Proxy Instance */
			dataLock.lock();
			try {
				ISP1ProviderServiceConnection siInfo = serviceConnections.get(proxyInstance.getInstanceId());
				if (siInfo != null) {
					siInfo.setConnected(false);
				}
			}finally {
				dataLock.unlock();
			}

			proxyInstance.notifyDisconnect(tml);
		}

		@Override
		public void notifyPeerAbort(ISP1TransportMappingLayer tml, PeerAbortDiagnostic diagnostic, boolean localAbort) {
			if (proxyInstance == null) {
				log.info("Proxy {}: Received PeerAbort {} but there is no SI associated", portId, diagnostic);	
			} else {
				proxyInstance.notifyPeerAbort(tml, diagnostic, localAbort);
			}
		}

		@Override
		public void notifyCongestion(boolean isCongested) {
			if (proxyInstance == null)
				return;

			proxyInstance.notifyCongestion(isCongested);
		}


		/**
		 * Deserialize a PDU into the correspondent Sdu
		 * This function expects a Sle bind invocation
		 * as the first parameter
		 * @param pdu a block of bytes containing the SLE PDU message
		 *			serialized in DER.
		 * @throws ISP1DeserializationException
		 */
		protected Sdu deserialize(ByteBlock pdu) 
				throws ISP1DeserializationException {
			SLEASN1Msg sleMsg = ASN1Utils.decodeASN1Header(pdu);
			return ASN1Utils.decodeSleBindInvocation(sleMsg.getMsg());
		}

	}

	/**
	 * This method can be used to get the proxy instance related to a given bind request and wire
	 * the tml to it.
	 * Perform authentication and authorization procedure for bind messages.
	 * @param tml The tml interface to use to reply to the user and to the provider.
	 * @param bindRequest used to determine the service that we are trying to access
	 * @return the proxy instance now bound to the tml or null if failed
	 */
	protected ISP1SLEProviderProxyInstance wiredTmlToProxyInstance(ISP1TransportMappingLayer tml, SduSleBindRequest bindRequest) {

		dataLock.lock();
		try {
			/* Verify that the requested service instance is managed by this PortId and it is not already bound */
			ISP1ProviderServiceConnection siInfo = serviceConnections.get(bindRequest.getServiceInstanceId());
			if (siInfo == null) {
				log.error("Proxy {}: Bind message refers to an unknown SI {}", portId, bindRequest.getServiceInstanceId());
				sendNegativeBindReturn(tml, BindRequestDiagnostic.NO_SUCH_SERVICE_INSTANCE, bindRequest.getVersionNumber(), "unknown");
				return null;
			}

			if (siInfo.isConnected()) {
				log.error("Proxy {}: Somebody is trying to access a service instance that has already a connection.", portId);	
				sendNegativeBindReturn(tml, BindRequestDiagnostic.ALREADY_BOUND, bindRequest.getVersionNumber(), siInfo.getProxyInstance().getResponderId());
				return null;
			}

			/* Look up the initiator among the remote peers of this proxy */
			ISP1PeerConfig userPeer = getUserByName(bindRequest.getInitiatorId());

			/* Reject initiators that are not defined as remote peers of this port */
			if (userPeer == null) {
				log.error("Proxy {}: Unknown user {} connecting from peer {}. ACCESS_DENIED.", JavaUtils.toObjArr(portId, bindRequest.getInitiatorId(), tml.getRemoteName()));	
				sendNegativeBindReturn(tml, BindRequestDiagnostic.ACCESS_DENIED, bindRequest.getVersionNumber(), siInfo.getProxyInstance().getResponderId());
				return null;
			}

			/* Get the instance */
			ISP1SLEProviderProxyInstance p = siInfo.getProxyInstance();

			/* Configure the authenticator with the peer credentials */
			ISP1AuthenticationLayer authenticator = p.getAuthentication();
			authenticator.setPeerName(userPeer.getName());
			authenticator.setPeerPasswd(userPeer.getPassword());
			authenticator.setAuthMode(userPeer.getAuthenticationMode());
			authenticator.setAuthHash(userPeer.getAuthenticationHashFunction());
			authenticator.setExpirationPeriod(expirationPeriod);

			/* Proceed with authentication */
			if (!authenticator.authenticateCredentials(bindRequest)) {
				log.error("Proxy {}: Rejecting the msg on {} due to authentication failure.", JavaUtils.toObjArr(portId, tml.getRemoteName()));	
				sendNegativeBindReturn(tml, BindRequestDiagnostic.ACCESS_DENIED, bindRequest.getVersionNumber(), siInfo.getProxyInstance().getResponderId());
				return null;
			}			

			bindRequest.setVersion(bindRequest.getVersionNumber());

			/* Wire the tml connection into the proxy */		
			p.bindTml(tml, bindRequest.getVersionNumber());		
			siInfo.setConnected(true);

			/* Set the credentials of this proxy to respond to the invoker */
			authenticator.setLocalName(null);
			authenticator.setLocalPasswd(null);
			if (peerConfig != null) {
				authenticator.setLocalName(peerConfig.getName());
				authenticator.setLocalPasswd(peerConfig.getPassword());
			}

			log.debug("Proxy {}: Connection {} wire up with proxy processor for SI {}", JavaUtils.toObjArr(portId, tml.getRemoteName(), bindRequest.getServiceInstanceId()));
			return p;
		} finally {
			dataLock.unlock();
		}
	}

}
