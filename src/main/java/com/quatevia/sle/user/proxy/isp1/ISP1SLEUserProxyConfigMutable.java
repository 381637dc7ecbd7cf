/*
 * Holds every setting an ISP1 SLE user proxy needs, as an XML-bindable bean whose set methods each
 * pass the old and new value to one shared WeakPropertyChangeSupport. copyConfig is the one
 * routine that moves all values from any ISP1SLEUserProxyConfig into an instance. The copy
 * constructor, update, getMutableClone and getMutableCopy all delegate to it and differ only in
 * which id the target carries. The two peer configs are owned mutable objects that this class's
 * methods change in place through their update method instead of replacing them.
 */
package com.quatevia.sle.user.proxy.isp1;

import com.quatevia.sle.user.proxy.SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.SLEUserProxyConfigMutable;
import com.quatevia.sle.user.util.beans.WeakPropertyChangeSupport;
import com.quatevia.sle.user.util.impl.JaxbUUIDAdapter;

import java.util.UUID;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement
public class ISP1SLEUserProxyConfigMutable
    implements ISP1SLEUserProxyConfig,  SLEUserProxyConfigMutable {

  @Override
  public WeakPropertyChangeSupport getPropertyChangeSupport() {
    // Listeners register here, and each setX method below reports through this same instance.
    return changeSupport;
  }
 
  /**
   * Final and assigned in code only by the protected constructor, so clones can keep it while
   * copies get a fresh one; JAXB converts it through the adapter.
   */
  @XmlJavaTypeAdapter(value=JaxbUUIDAdapter.class)
  private final UUID id;
  
  private String portId = "default";
  
  protected String hostname = "localhost";
  
  protected int port = 5100;
  
  /**
   * Heart beat and dead factor defaults come from the transport layer's constants, both 5, inside
   * its allowed ranges of 1 to 3600 and 1 to 100.
   */
  protected int heartBeat  = ISP1TransportMappingLayer.HEART_BEAT_DEFAULT;
  
  protected int deadFactor = ISP1TransportMappingLayer.DEAD_FACTOR_DEFAULT;
  
  protected int tmsTimeout = ISP1TransportMappingLayer.TMS_TIMEOUT_DEFAULT;
  
  protected int cpaTimeout = ISP1TransportMappingLayer.CPA_TIMEOUT_DEFAULT;
  
  protected CCSDSTimeCoding timeCoding = CCSDSTimeCoding.TIME_CCSDS;
  
  protected int tcpSendBufferSize   = 16384;
  
  protected int tcpReceiveBufferSize = 16384;
  
  /**
   * The default congested threshold of 160000 is ten times the not-congested threshold of 16000.
   */
  protected int writterCongestedThreshold = 160000;
  
  protected int writterNotCongestedThreshold = 16000;
  
  protected int expirationPeriod = 30000;
  
  @XmlElement(name="userPeerConfig")
  protected ISP1PeerConfigMutable userPeerConfig = new ISP1PeerConfigMutable();
  
  @XmlElement(name="providerPeerConfig")
  protected ISP1PeerConfigMutable providerPeerConfig = new ISP1PeerConfigMutable();
 
  /**
   * Initialised with the field declarations, so it already exists when a constructor calls
   * copyConfig and the setters fire through it.
   */
  protected final WeakPropertyChangeSupport changeSupport = new WeakPropertyChangeSupport(this);
  
  /**
   * The result gets a new random id, not the source's id; use getMutableClone on a mutable source
   * to keep the id.
   */
  public ISP1SLEUserProxyConfigMutable(final ISP1SLEUserProxyConfig config) {
    this(UUID.randomUUID());
    copyConfig(config, this);
  }
  
  public ISP1SLEUserProxyConfigMutable() {
    this(UUID.randomUUID());
  }
  
  protected ISP1SLEUserProxyConfigMutable(final UUID id) {
    super();
    this.id = id;
  }

  
  @Override
  public UUID getId() {
    return id;
  }

  @Override
  public String getPortId() {
    return portId;
  }

  public void setPortId(String portId) {
    // Java evaluates arguments left to right, so the second argument reads the old value before
    // the third assigns and yields the new one; every setter uses the same idiom.
    changeSupport.firePropertyChange("portId", this.portId, this.portId = portId);
  }

  @Override
  public int getExpirationPeriod() {
    return expirationPeriod;
  }
  
  public void setExpirationPeriod(int value) {
    changeSupport.firePropertyChange("expirationPeriod", expirationPeriod, expirationPeriod = value);
  }
  
  /**
   * @return the userPeerConfig
   */
  @Override
  public ISP1PeerConfig getUserPeerConfig() {
    return userPeerConfig;
  }

  /**
   * Changes the owned peer config in place; nothing is reported through this object's
   * changeSupport.
   */
  public void updateUserPeerConfig(ISP1PeerConfig peerConfig) {
    this.userPeerConfig.update(peerConfig);
  }
  
  /**
   * @return the providerPeerConfig
   */
  @Override
  public ISP1PeerConfig getProviderPeerConfig() {
    return providerPeerConfig;
  }
  
  public void updateProviderPeerConfig(ISP1PeerConfig peerConfig) {
    this.providerPeerConfig.update(peerConfig);
  }
  

  @Override
  public String getHostname() {
    return hostname;
  }

  public void setHostname(String hostname) {
    changeSupport.firePropertyChange("hostname", this.hostname, this.hostname = hostname);
  }

  @Override
  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    changeSupport.firePropertyChange("port", this.port, this.port = port);
  }

  @Override
  public int getHeartBeat() { 
    return heartBeat;
  }
  
  public void setHeartBeat(int period) {
    changeSupport.firePropertyChange("heartBeat", heartBeat, heartBeat = period);
  }
  
  @Override
  public int getDeadFactor() {
    return deadFactor;
  }
  
  public void setDeadFactor(int multiple) {
    changeSupport.firePropertyChange("deadFactor", deadFactor, deadFactor = multiple);
  }
  
  @Override
  public int getTmsTimeout() {
    return tmsTimeout;
  }

  public void setTmsTimeout(int timeoutTMS) {
    changeSupport.firePropertyChange("tmsTimeout", tmsTimeout, tmsTimeout = timeoutTMS);
  }
  
  @Override
  public int getCpaTimeout() {
    return cpaTimeout;
  }
  
  public void setCpaTimeout(int timeoutCPA) {
    changeSupport.firePropertyChange("cpaTimeout", cpaTimeout, cpaTimeout = timeoutCPA);
  }

  @Override
  public int getTcpSendBufferSize() {
    return tcpSendBufferSize;
  }
  
  public void setTcpSendBufferSize(int size) {
    changeSupport.firePropertyChange("tcpSendBufferSize", tcpSendBufferSize, tcpSendBufferSize = size);
  }
  
  @Override
  public int getTcpReceiveBufferSize() {
    return tcpReceiveBufferSize;
  }
  
  public void setTcpReceiveBufferSize(int size) {
    changeSupport.firePropertyChange("tcpReceiveBufferSize", tcpReceiveBufferSize, tcpReceiveBufferSize = size);
  }
  
  @Override
  public int getWritterCongestedThreshold() {
    return writterCongestedThreshold;
  }
  
  public void setWritterCongestedThreshold(int size) {
    changeSupport.firePropertyChange("writterCongestedThreshold", writterCongestedThreshold, writterCongestedThreshold = size);
  }

  @Override
  public int getWritterNotCongestedThreshold() {
    return writterNotCongestedThreshold;
  }
  
  public void setWritterNotCongestedThreshold(int size) {
    changeSupport.firePropertyChange("writterNotCongestedThreshold", writterNotCongestedThreshold, writterNotCongestedThreshold = size);
  }
  
  @Override
  public CCSDSTimeCoding getTimeCoding() {
    return timeCoding;
  }
  
  public void setTimeCoding(CCSDSTimeCoding timeCoding) {
    changeSupport.firePropertyChange("timeCoding", this.timeCoding, this.timeCoding = timeCoding);
  }
  

  @Override
  public boolean update(final SLEUserProxyConfig proxyConfig) {
    // A null or non-ISP1 config fails the instanceof test, so this returns false and changes
    // nothing.
    if (!(proxyConfig instanceof ISP1SLEUserProxyConfig)) return false;
    
    copyConfig((ISP1SLEUserProxyConfig)proxyConfig, this);
    
    return true;
  }
  

  /* __________________ Convenience Methods ______________________ */
  
  /** Copy that keeps this configuration's id. */
  @Override
  public ISP1SLEUserProxyConfigMutable getMutableClone() {
    // The protected constructor keeps this id, and all other values are copied through copyConfig.
    ISP1SLEUserProxyConfigMutable clone = new ISP1SLEUserProxyConfigMutable(id);
    copyConfig(this, clone);
    return clone;
  }
  
  /** Copy with a new random id. */
  @Override
  public ISP1SLEUserProxyConfigMutable getMutableCopy() {
    ISP1SLEUserProxyConfigMutable copy = new ISP1SLEUserProxyConfigMutable();
    copyConfig(this, copy);
    return copy;
  }
  

  /**
   * Copies thirteen scalar values through the target's setters, one firePropertyChange call each,
   * then the two peer configs through update. A null source or target throws NullPointerException
   * at the first call. Source and target may be the same object, as when update is passed this.
   */
  public static final void copyConfig(final ISP1SLEUserProxyConfig source, final ISP1SLEUserProxyConfigMutable target) {
    target.setPortId(source.getPortId());
    target.setHostname(source.getHostname());
    target.setPort(source.getPort());
    target.setHeartBeat(source.getHeartBeat());
    target.setDeadFactor(source.getDeadFactor());
    target.setTmsTimeout(source.getTmsTimeout());
    target.setCpaTimeout(source.getCpaTimeout());
    target.setTcpSendBufferSize(source.getTcpSendBufferSize());
    target.setTcpReceiveBufferSize(source.getTcpReceiveBufferSize());
    target.setWritterCongestedThreshold(source.getWritterCongestedThreshold());
    target.setWritterNotCongestedThreshold(source.getWritterNotCongestedThreshold());
    target.setExpirationPeriod(source.getExpirationPeriod());
    target.setTimeCoding(source.getTimeCoding());
    target.updateUserPeerConfig(source.getUserPeerConfig());
    target.updateProviderPeerConfig(source.getProviderPeerConfig());
  }
  
 }
