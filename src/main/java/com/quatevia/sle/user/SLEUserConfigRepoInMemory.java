/*
 * Stores proxy and service configurations in two observable sets backed by CopyOnWriteArraySet,
 * and JAXB writes both sets as wrapped any-elements. The add methods check in order for null, a
 * duplicate UUID and a duplicate key (SIID for services, port id ignoring case for proxies); on
 * the first failure they log a warning and throw. The update methods find the stored entry by
 * UUID, recheck the key only when it changes, and then call update on the stored entry cast to its
 * mutable type. The remove methods first remove by equality and then fall back to a UUID match.
 * The getters return views built by ObservableSet.unmodifiable.
 */
package com.quatevia.sle.user;

import com.quatevia.sle.user.proxy.SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.SLEUserProxyConfigMutable;
import com.quatevia.sle.user.service.SLEUserServiceConfig;
import com.quatevia.sle.user.service.SLEUserServiceConfigMutable;
import com.quatevia.sle.user.util.ObservableSet;

import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@XmlRootElement
public class SLEUserConfigRepoInMemory implements SLEUserConfigRepo {

	/**
	 * Named after the runtime class, so subclasses log under their own name.
	 */
	protected final Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * JAXB writes the proxies inside a wrapper element, one any-element each; with lax=true,
	 * elements of classes known to the JAXB context unmarshal as objects rather than DOM elements.
	 */
	@XmlAnyElement(lax=true)
	@XmlElementWrapper
	private final ObservableSet<SLEUserProxyConfig> proxies = ObservableSet
			.decorate(new CopyOnWriteArraySet<SLEUserProxyConfig>());

	/**
	 * Built once over proxies and marked XmlTransient, so the same configurations are not written
	 * to XML a second time.
	 */
	@XmlTransient
	private ObservableSet<SLEUserProxyConfig> readOnlyProxies = ObservableSet.unmodifiable(proxies);

	@XmlAnyElement(lax=true)
	@XmlElementWrapper
	private final ObservableSet<SLEUserServiceConfig> services = ObservableSet
			.decorate(new CopyOnWriteArraySet<SLEUserServiceConfig>());

	@XmlTransient
	private ObservableSet<SLEUserServiceConfig> readOnlyServices = ObservableSet.unmodifiable(services);

	@Override
	public void addService(SLEUserServiceConfig newService) {
		// Every rejection below logs a warning and throws before the set is touched, so a failed
		// add leaves the repository unchanged.
		if (newService == null) {
			RuntimeException cause = new NullPointerException("newService is null.");
			log.warn("Fail to add new service. {}", cause.getMessage());
			throw cause;
		}

		// A new config whose UUID matches a stored one is refused even when its other fields
		// differ; the caller must use updateService instead.
		if (this.findServiceById(services, newService.getId()) != null) {
			RuntimeException cause = new RuntimeException("Service ID " + newService.getId() + " already exists. Please use update.");
			log.warn("Fail to add new service. {}", cause.getMessage());
			throw cause;
		}
		
		// SIIDs compare with case-sensitive equals, unlike proxy port ids.
		if (containsSiid(services, newService.getSiid())) {
			RuntimeException cause = new RuntimeException("Duplicated SIID " + newService.getSiid() + ".");
			log.warn("Fail to add new service. {}", cause.getMessage());
			throw cause;
		}

		// The Boolean comparison is true only when add returns false, that is, when the set
		// already holds an element equal to newService.
		if (new Boolean(false).equals(services.add(newService))) {
			RuntimeException cause = new RuntimeException("Failed to add to set " + newService.getId() + ".");
			log.warn("Fail to add new service. {}", cause.getMessage());
			throw cause;
		}

		log.debug("Service Config Added (SIID {} with ID {})", newService.getSiid(), newService.getId());
	}

	@Override
	public boolean updateService(SLEUserServiceConfig updatedService) {
		if (updatedService == null) {
			RuntimeException cause = new NullPointerException("updatedService is null.");
			log.warn("Fail to update service. {}", cause.getMessage());
			throw cause;
		}

		// An unknown UUID makes the method return false rather than throw.
		SLEUserServiceConfig service = findServiceById(services, updatedService.getId());
		if (service == null)
			return false;
		else {
			// The SIID check is skipped when the SIID is unchanged, so an update does not collide
			// with its own entry; for example, if A holds "s1" and B holds "s2", updating A to
			// "s2" throws.
			if (!service.getSiid().equals(updatedService.getSiid()) && containsSiid(services, updatedService.getSiid())) {
				RuntimeException cause = new RuntimeException("Duplicated SIID: " + updatedService.getSiid() + ".");
				log.warn("Fail to update proxy. {}", cause.getMessage());
				throw cause;
			}
			// Each stored service must implement SLEUserServiceConfigMutable, or this cast throws
			// ClassCastException; the entry is changed in place and stays in the set.
			SLEUserServiceConfigMutable mutableConfig = (SLEUserServiceConfigMutable) service;
			if (mutableConfig.update(updatedService)) {
				log.debug("Service Config Updated (SIID {} with ID {})", mutableConfig.getSiid(), mutableConfig.getId());
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean removeService(SLEUserServiceConfig service) {
		// Equality removal fails for a different object that describes the same config, so the
		// fallback finds the stored entry by UUID and removes that entry.
		if (!services.remove(service)) {
			SLEUserServiceConfig srv = findServiceById(services, service.getId());
			if (srv == null)
				return false;
			else {
				log.debug("Service Config Removed (SIID {} with ID {})", srv.getSiid(), srv.getId());
				return services.remove(srv);
			}
		}
		log.debug("Service Config Removed (SIID {} with ID {})", service.getSiid(), service.getId());
		return true;
	}

	@Override
	public void addProxy(SLEUserProxyConfigMutable newProxy) {
		if (newProxy == null) {
			RuntimeException cause = new NullPointerException("newProxy is null.");
			log.warn("Fail to add new proxy. {}", cause.getMessage());
			throw cause;
		}

		if (this.findProxyById(proxies, newProxy.getId()) != null) {
			RuntimeException cause = new RuntimeException("Proxy ID " + newProxy.getId() + " already exists. Please use update.");
			log.warn("Fail to add new proxy. {}", cause.getMessage());
			throw cause;
		}
		
		// Port ids compare ignoring case, so "PORT1" is refused when "port1" is stored.
		if (containsPortId(proxies, newProxy.getPortId())) {
			RuntimeException cause = new RuntimeException("Duplicated PORT ID " + newProxy.getPortId() + ".");
			log.warn("Fail to add new proxy. {}", cause.getMessage());
			throw cause;
		}

		if (new Boolean(false).equals(proxies.add(newProxy))) {
			RuntimeException cause = new RuntimeException("Failed to add to set " + newProxy.getId() + ".");
			log.warn("Fail to add new proxy. {}", cause.getMessage());
			throw cause;
		}

		log.debug("Proxy Config Added (PortId {} with ID {})", newProxy.getPortId(), newProxy.getId());
	}

	@Override
	public boolean removeProxy(SLEUserProxyConfig proxy) {
		// Uses the same equality-then-UUID fallback as removeService.
		if (!proxies.remove(proxy)) {
			SLEUserProxyConfig p = findProxyById(proxies, proxy.getId());
			if (p == null)
				return false;
			else {
				log.debug("Proxy Config Removed (PortId {} with ID {})", p.getPortId(), p.getId());
				return proxies.remove(p);
			}
		}
		log.debug("Proxy Config Removed (PortId {} with ID {})", proxy.getPortId(), proxy.getId());
		return true;
	}

	protected static final boolean containsPortId(Collection<SLEUserProxyConfig> proxies, String portId) {
		// Every stored port id must be non-null. This match ignores case, like findProxyByPortId,
		// so "PORT1" and "port1" count as the same port id.
		return proxies.stream().anyMatch(proxy -> proxy.getPortId().equalsIgnoreCase(portId));
	}

	/**
	 * Every stored SIID must be non-null; the match is exact and case-sensitive.
	 */
	protected static final boolean containsSiid(Collection<SLEUserServiceConfig> services, String siid) {
		return services.stream().anyMatch(service -> service.getSiid().equals(siid));
	}	
	
	@Override
	public boolean updateProxy(SLEUserProxyConfig updatedProxy) {
		if (updatedProxy == null) {
			RuntimeException cause = new NullPointerException("updatedProxy is null.");
			log.warn("Fail to update proxy. {}", cause.getMessage());
			throw cause;
		}

		SLEUserProxyConfig proxy = findProxyById(proxies, updatedProxy.getId());
		if (proxy == null)
			return false;
		else {
			// The equalsIgnoreCase test means that a change of letter case only, such as "PORT1"
			// to "port1", skips the duplicate check, which would otherwise match the proxy itself.
			if (!proxy.getPortId().equalsIgnoreCase(updatedProxy.getPortId()) && containsPortId(proxies, updatedProxy.getPortId())) {
				RuntimeException cause = new RuntimeException("Duplicated Port Id: " + updatedProxy.getPortId() + ".");
				log.warn("Fail to update proxy. {}", cause.getMessage());
				throw cause;
			}
			// The stored proxy must implement SLEUserProxyConfigMutable; when update returns
			// false, an error is logged and false is returned.
			SLEUserProxyConfigMutable mutableConfig = (SLEUserProxyConfigMutable) proxy;
			if (mutableConfig.update(updatedProxy)) {
				log.debug("Proxy Config Updated (PortId {} with ID {})", mutableConfig.getPortId(), mutableConfig.getId());
				return true;
			}
			log.error("Invalid configuration.");
			return false;
		}
	}

	/**
	 * Scans linearly and returns the first match in set iteration order, or null when none
	 * matches.
	 */
	protected static final SLEUserProxyConfig findProxyByPortId(Collection<SLEUserProxyConfig> proxies, String portId) {
		for (SLEUserProxyConfig proxy : proxies) {
			if (proxy.getPortId().equalsIgnoreCase(portId))
				return proxy;
		}
		return null;
	}

	/**
	 * A null id matches nothing, because equals(null) is false; every stored id must be non-null.
	 */
	protected static final SLEUserProxyConfig findProxyById(Collection<SLEUserProxyConfig> proxies, UUID id) {
		for (SLEUserProxyConfig proxy : proxies) {
			if (proxy.getId().equals(id))
				return proxy;
		}
		return null;
	}

	protected static final SLEUserServiceConfig findServiceById(Collection<SLEUserServiceConfig> services, UUID id) {
		for (SLEUserServiceConfig service : services) {
			if (service.getId().equals(id))
				return service;
		}
		return null;
	}

	protected static final SLEUserServiceConfig findServiceBySiid(Collection<SLEUserServiceConfig> services, String siid) {
		for (SLEUserServiceConfig service : services) {
			if (service.getSiid().equals(siid))
				return service;
		}
		return null;
	}

	@Override
	public ObservableSet<SLEUserProxyConfig> getProxies() {
		// Callers get the view rather than the backing set, so changes go through the add, update
		// and remove methods with their checks.
		return readOnlyProxies;
	}

	@Override
	public ObservableSet<SLEUserServiceConfig> getServices() {
		return readOnlyServices;
	}

	@Override
	public SLEUserProxyConfig findProxyById(UUID id) {
		return findProxyById(proxies, id);
	}

	@Override
	public SLEUserProxyConfig findProxyByPortId(String portId) {
		return findProxyByPortId(proxies, portId);
	}

	@Override
	public SLEUserServiceConfig findServiceById(UUID id) {
		return findServiceById(services, id);
	}

	@Override
	public SLEUserServiceConfig findServiceBySiid(String siid) {
		return findServiceBySiid(services, siid);
	}
}
