/*
 * Tests a JAXB configuration store through its OperationFuture API: every operation returns a
 * future, and the done helper blocks on it and fails with its cause when it did not succeed. The
 * first tests check the in-memory behaviour (identity of stored objects, updates through mutable
 * clones, change notices, duplicate rules); the last check a save to XML and a load into a fresh
 * store, comparing field by field. Each test method gets its own store, as JUnit creates a new
 * test-class instance per method.
 */
package com.quatevia.sle.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quatevia.sle.user.proxy.isp1.AuthenticationHashFunction;
import com.quatevia.sle.user.proxy.isp1.AuthenticationMode;
import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.proxy.isp1.ISP1PeerConfigMutable;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyConfigMutable;
import com.quatevia.sle.user.service.AllowedReturnFrameQuality;
import com.quatevia.sle.user.service.ControlWordType;
import com.quatevia.sle.user.service.GVCID;
import com.quatevia.sle.user.service.RocfUpdateMode;
import com.quatevia.sle.user.service.SLEUserFcltuConfigMutable;
import com.quatevia.sle.user.service.SLEUserRafConfig;
import com.quatevia.sle.user.service.SLEUserRafConfigMutable;
import com.quatevia.sle.user.service.SLEUserRcfConfig;
import com.quatevia.sle.user.service.SLEUserRcfConfigMutable;
import com.quatevia.sle.user.service.SLEUserRocfConfig;
import com.quatevia.sle.user.service.SLEUserRocfConfigMutable;
import com.quatevia.sle.user.service.SLEUserServiceConfig;
import com.quatevia.sle.user.util.SetChanges;
import com.quatevia.sle.user.util.concurrent.OperationFuture;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SLEUserConfigMngtServiceJaxbTest {

	static final String RAF_SIID = "sagr=1.spack=VST-PASS0001.rsl-fg=1.raf=onlt1";

	final SLEUserConfigMngtServiceJaxb store = new SLEUserConfigMngtServiceJaxb();

	/**
	 * Waits without interruption, asserts success, reporting the cause if not, and returns the
	 * result; a null result for a find means nothing matched.
	 */
	static <T> T done(OperationFuture<T> future) {
		future.awaitUninterruptibly();
		assertTrue(future.isSuccess(), () -> "failed: " + future.cause());
		return future.result();
	}

	@Test
	void addsFindsUpdatesAndRemovesProxiesAndServices() {
		ISP1SLEUserProxyConfigMutable proxy = new ISP1SLEUserProxyConfigMutable();
		proxy.setPortId("PORT-A");
		done(store.addProxy(proxy));
		// The store hands back the very object added, not a copy.
		assertSame(proxy, done(store.findProxyByPortId("PORT-A")));
		assertSame(proxy, done(store.findProxyById(proxy.getId())));
		// Changes are made on a mutable clone and applied with updateProxy; the next find must see
		// the new port of 5200.
		ISP1SLEUserProxyConfigMutable proxyEdit = proxy.getMutableClone();
		proxyEdit.setPort(5200);
		assertTrue(done(store.updateProxy(proxyEdit)));
		assertEquals(5200, ((ISP1SLEUserProxyConfig) done(store.findProxyById(proxy.getId()))).getPort());
		assertTrue(done(store.removeProxy(proxy)));
		assertTrue(store.getProxies().isEmpty());

		List<SetChanges<SLEUserServiceConfig>> changes = new CopyOnWriteArrayList<>();
		// The observer receives one SetChanges per change of the service set.
		store.getServices().addObserver((source, change) -> changes.add(change));
		SLEUserRafConfigMutable raf = new SLEUserRafConfigMutable(RAF_SIID);
		done(store.addService(raf));
		assertSame(raf, done(store.findServiceBySiid(RAF_SIID)));
		assertSame(raf, done(store.findServiceById(raf.getId())));
		SLEUserRafConfigMutable rafEdit = raf.getMutableClone();
		rafEdit.setAlias("online");
		assertTrue(done(store.updateService(rafEdit)));
		assertEquals("online", done(store.findServiceBySiid(RAF_SIID)).getAlias());
		assertTrue(done(store.removeService(raf)));
		assertNull(done(store.findServiceById(raf.getId())));

		// Two changes only, add then remove: updating an existing service is not reported as a set
		// change.
		assertEquals(2, changes.size());
		assertEquals(Set.of(raf), changes.get(0).getAdditions());
		assertEquals(Set.of(raf), changes.get(1).getRemovals());
	}

	@Test
	void refusesASecondServiceWithTheSameSiid() {
		done(store.addService(new SLEUserRafConfigMutable(RAF_SIID)));
		// A second config with the same SIID must fail with a cause and leave one service in the
		// store.
		OperationFuture<Void> second = store.addService(new SLEUserRafConfigMutable(RAF_SIID)).awaitUninterruptibly();
		assertFalse(second.isSuccess());
		assertNotNull(second.cause());
		assertEquals(1, store.getServices().size());
	}

	@Test
	void refusesASecondProxyWhosePortIdDiffersOnlyInCase() {
		ISP1SLEUserProxyConfigMutable proxy = new ISP1SLEUserProxyConfigMutable();
		proxy.setPortId("PORT-A");
		done(store.addProxy(proxy));
		ISP1SLEUserProxyConfigMutable second = new ISP1SLEUserProxyConfigMutable();
		second.setPortId("port-a");
		// Port identifiers are compared case-insensitively, so port-a clashes with PORT-A.
		assertFalse(store.addProxy(second).awaitUninterruptibly().isSuccess());
		ISP1SLEUserProxyConfigMutable proxyEdit = proxy.getMutableClone();
		proxyEdit.setPortId("port-a");
		// Renaming the stored proxy itself to port-a succeeds, since the only clash would be with
		// itself; the count stays 1.
		assertTrue(done(store.updateProxy(proxyEdit)));
		assertEquals(1, store.getProxies().size());
	}

	@Test
	void savesAndLoadsTheConfigurationAsXml(@TempDir Path dir) {
		ISP1SLEUserProxyConfigMutable proxy = new ISP1SLEUserProxyConfigMutable();
		proxy.setPortId("PORT-A");
		proxy.setHostname("127.0.0.1");
		proxy.setPort(5200);
		proxy.setHeartBeat(20);
		proxy.setDeadFactor(3);
		proxy.setTmsTimeout(1000);
		proxy.setCpaTimeout(2000);
		proxy.setTcpSendBufferSize(4096);
		proxy.setTcpReceiveBufferSize(8192);
		proxy.setWritterCongestedThreshold(1000);
		proxy.setWritterNotCongestedThreshold(100);
		proxy.setExpirationPeriod(60000);
		proxy.setTimeCoding(CCSDSTimeCoding.TIME_CCSDS_PICO);
		ISP1PeerConfigMutable user = new ISP1PeerConfigMutable("USER-1", "pw-user".getBytes(StandardCharsets.US_ASCII), AuthenticationMode.BIND);
		user.setAuthenticationHashFunction(AuthenticationHashFunction.SHA_256);
		proxy.updateUserPeerConfig(user);
		proxy.updateProviderPeerConfig(new ISP1PeerConfigMutable("PROV-1", "pw-prov".getBytes(StandardCharsets.US_ASCII), AuthenticationMode.ALL));

		SLEUserRafConfigMutable raf = new SLEUserRafConfigMutable(RAF_SIID);
		raf.setAlias("RAF online");
		raf.setDesiredVersion(4);
		raf.setResponseTimeout(7000);
		raf.setVersionNegotiationAllowed(false);
		// Quality, GVCID and ROCF sets are filled with several or unusual values so that the
		// reload shows each is written and read back.
		raf.getModifiableAllowedQualities().addAll(Set.of(AllowedReturnFrameQuality.GOOD, AllowedReturnFrameQuality.ERRED));
		SLEUserRcfConfigMutable rcf = new SLEUserRcfConfigMutable("sagr=1.spack=VST-PASS0001.rsl-fg=1.rcf=onlt1");
		rcf.getModifiablePermittedGVCIDs().addAll(Set.of(new GVCID(185, 0, 1), new GVCID(185, 1, 2)));
		SLEUserRocfConfigMutable rocf = new SLEUserRocfConfigMutable("sagr=1.spack=VST-PASS0001.rsl-fg=1.rocf=onlt1");
		rocf.getModifiablePermittedGVCIDs().add(new GVCID(185, 0, 3));
		rocf.getModifiablePermittedControlWordTypes().add(ControlWordType.CLCW);
		rocf.getModifiablePermittedUpdateModes().add(RocfUpdateMode.CHANGE_BASED);
		rocf.getModifiablePermittedTcVCIDs().add(7);
		SLEUserFcltuConfigMutable fcltu = new SLEUserFcltuConfigMutable("sagr=1.spack=VST-PASS0001.fsl-fg=1.cltu=cltu1");
		List<SLEUserServiceConfig> services = List.of(raf, rcf, rocf, fcltu);

		done(store.addProxy(proxy));
		services.forEach(service -> done(store.addService(service)));
		// The sub directory does not exist, so the save must create it.
		String file = dir.resolve("sub/config.xml").toString();
		done(store.saveConfig(file));

		SLEUserConfigMngtServiceJaxb loaded = new SLEUserConfigMngtServiceJaxb();
		done(loaded.loadConfig(file));

		assertEquals(1, loaded.getProxies().size());
		ISP1SLEUserProxyConfig p = (ISP1SLEUserProxyConfig) loaded.getProxies().iterator().next();
		// Compares the plain fields as lists, so a mismatch shows which position differs; the peer
		// configs are compared by equals.
		assertEquals(proxyFields(proxy), proxyFields(p));
		assertEquals(proxy.getUserPeerConfig(), p.getUserPeerConfig());
		assertEquals(proxy.getProviderPeerConfig(), p.getProviderPeerConfig());

		assertEquals(services.size(), loaded.getServices().size());
		for (SLEUserServiceConfig service : services) {
			// Each service is looked up by id in the loaded store and must keep its common fields.
			assertEquals(serviceFields(service), serviceFields(done(loaded.findServiceById(service.getId()))));
		}
		SLEUserRafConfig r = (SLEUserRafConfig) find(loaded, raf);
		// The collections are turned into sets because only membership is checked, not the order
		// after loading.
		assertEquals(Set.of(AllowedReturnFrameQuality.GOOD, AllowedReturnFrameQuality.ERRED), new HashSet<>(r.getAllowedQualities()));
		SLEUserRcfConfig c = (SLEUserRcfConfig) find(loaded, rcf);
		assertEquals(Set.of(new GVCID(185, 0, 1), new GVCID(185, 1, 2)), new HashSet<>(c.getPermittedGVCIDs()));
		SLEUserRocfConfig o = (SLEUserRocfConfig) find(loaded, rocf);
		assertEquals(List.of(Set.of(new GVCID(185, 0, 3)), Set.of(ControlWordType.CLCW), Set.of(RocfUpdateMode.CHANGE_BASED), Set.of(7)),
				List.of(new HashSet<>(o.getPermittedGVCIDs()), new HashSet<>(o.getPermittedControlWordTypes()),
						new HashSet<>(o.getPermittedUpdateModes()), new HashSet<>(o.getPermittedTcVCIDs())));
	}

	@Test
	void loadingAMissingFileFails(@TempDir Path dir) {
		// A file that is not there must give a failed future with a cause.
		OperationFuture<Void> load = store.loadConfig(dir.resolve("missing.xml").toString()).awaitUninterruptibly();
		assertFalse(load.isSuccess());
		assertNotNull(load.cause());
	}

	/**
	 * Finds by id in the store's service set; orElseThrow fails the test if it is absent.
	 */
	static SLEUserServiceConfig find(SLEUserConfigMngtService service, SLEUserServiceConfig config) {
		return service.getServices().stream().filter(s -> s.getId().equals(config.getId())).findFirst().orElseThrow();
	}

	/**
	 * The proxy fields that must survive a save and load, in a fixed order.
	 */
	static List<Object> proxyFields(ISP1SLEUserProxyConfig p) {
		return Arrays.asList(p.getId(), p.getPortId(), p.getHostname(), p.getPort(), p.getHeartBeat(), p.getDeadFactor(),
				p.getTmsTimeout(), p.getCpaTimeout(), p.getTcpSendBufferSize(), p.getTcpReceiveBufferSize(),
				p.getWritterCongestedThreshold(), p.getWritterNotCongestedThreshold(), p.getExpirationPeriod(), p.getTimeCoding());
	}

	/**
	 * The fields common to every service type, compared before the type-specific collections.
	 */
	static List<Object> serviceFields(SLEUserServiceConfig s) {
		return Arrays.asList(s.getId(), s.getType(), s.getSiid(), s.getAlias(), s.getDesiredVersion(), s.getResponseTimeout(),
				s.isVersionNegotiationAllowed());
	}
}
