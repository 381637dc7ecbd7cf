/*
 * Contract for the ISP1 transport layer beneath a proxy. connectRequest takes the ports, the
 * remote name, and the heart beat, dead factor and timeout values a proxy configuration holds, and
 * reports success as a boolean. sendPDU carries data, and disconnectRequest, sendPeerAbort and
 * reset end or clear the link.
 */
package com.quatevia.sle.user.proxy.isp1;

import com.quatevia.sle.user.service.data.PeerAbortDiagnostic;
import com.quatevia.sle.user.util.ByteBlock;

public interface ISP1TransportMappingLayer {

  /**
   * The trailing comments mark the minimum and maximum as inclusive bounds, and each default of 5
   * lies between them.
   */
  static final int HEART_BEAT_DEFAULT = 5;
  static final int MIN_HEART_BEAT_DEFAULT = 1;//Or greater
  static final int MAX_HEART_BEAT_DEFAULT = 3600;//Or lower

  static final int DEAD_FACTOR_DEFAULT = 5;
  static final int MIN_DEAD_FACTOR_DEFAULT = 1;//Or greater
  static final int MAX_DEAD_FACTOR_DEFAULT = 100;//Or lower

  static final int TMS_TIMEOUT_DEFAULT = 30000;
  static final int CPA_TIMEOUT_DEFAULT = 30000;


  public String getLocalName();

  public String getRemoteName();


  public boolean connectRequest(
      int localPort, String remoteName, int remotePort,
      int heartBeat, int deadFactor, int tmsTimeout, int cpaTimeout);
  
  public void disconnectRequest();
  
  public void sendPeerAbort(PeerAbortDiagnostic diagnostic);
  
  public void reset();
  
  public void sendPDU(final ByteBlock data);
  
  public void disconnectRequest(final ByteBlock data);
  
  
}
