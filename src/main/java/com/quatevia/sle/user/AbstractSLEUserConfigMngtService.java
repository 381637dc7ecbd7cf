/*
 * Serves proxy and service configuration from a shared repo. Each mutation and lookup is routed
 * through internalActor, and its outcome comes back as an OperationFuture. A volatile loading flag
 * is set by loadConfig and cleared when the load future completes. While it is set, every
 * mutation, lookup, save and further load fails at once with a RuntimeException. Subclasses do the
 * actual reading and writing in handleLoadConfig and handleSaveConfig, and a load may replace
 * repo. getProxies and getServices hand out the repo's sets directly, with no flag check.
 */
package com.quatevia.sle.user;

import com.quatevia.sle.user.proxy.SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.SLEUserProxyConfigMutable;
import com.quatevia.sle.user.service.SLEUserServiceConfig;
import com.quatevia.sle.user.util.ObservableSet;
import com.quatevia.sle.user.util.concurrent.OperationFuture;
import com.quatevia.sle.user.util.concurrent.actors.impl.ActorFacade;
import com.quatevia.sle.user.util.concurrent.impl.FailOperationFuture;

import java.util.UUID;

public abstract class AbstractSLEUserConfigMngtService implements SLEUserConfigMngtService {

	/**
	 * Every repo access and both hooks go through this one instance: ask where the repo call
	 * returns nothing, request where it returns a value, and exec where the task itself yields a
	 * future.
	 */
	protected final ActorFacade internalActor = new ActorFacade();
	
	/**
	 * Volatile so the unsynchronized finders and getProxies read the latest value; it is written
	 * only in loadConfig and in that method's completion listener.
	 */
	volatile boolean loading = false;
	
	/**
	 * Starts as an empty in-memory repo, but a load may assign a new instance, so sets taken from
	 * getProxies or getServices before a load belong to the old repo.
	 */
	protected SLEUserConfigRepo repo = new SLEUserConfigRepoInMemory();

	/**
	 * Invoked inside internalActor.exec by loadConfig and saveConfig, whose catch turns anything
	 * thrown here into a failed future.
	 */
	protected abstract OperationFuture<Void> handleLoadConfig(String path);
	protected abstract OperationFuture<Void> handleSaveConfig(String path);
	
	@Override
	public ObservableSet<SLEUserProxyConfig> getProxies() {
		return repo.getProxies();
	}

	@Override
	public synchronized OperationFuture<Void> addProxy(SLEUserProxyConfigMutable newProxy) {
		// Checked under the object lock, so it cannot interleave with loadConfig setting the flag;
		// the rejection comes back as an already failed future rather than being thrown.
		if( loading ) return new FailOperationFuture<>(new RuntimeException("Configuration is being loaded. Try later."));
		
		return internalActor.ask( () -> repo.addProxy(newProxy) );
	}

	@Override
	public synchronized OperationFuture<Boolean> removeProxy(SLEUserProxyConfig proxy) {
		if( loading ) return new FailOperationFuture<>(new RuntimeException("Configuration is being loaded. Try later."));
		
		return internalActor.request( () -> repo.removeProxy(proxy) );
	}

	@Override
	public synchronized OperationFuture<Boolean> updateProxy(SLEUserProxyConfig updatedProxy) {
		if( loading ) return new FailOperationFuture<>(new RuntimeException("Configuration is being loaded. Try later."));
		
		return internalActor.request( () -> repo.updateProxy(updatedProxy) );
	}

	@Override
	public synchronized ObservableSet<SLEUserServiceConfig> getServices() {
		return repo.getServices();
	}

	@Override
	public synchronized OperationFuture<Void> addService(SLEUserServiceConfig newService) {
		if( loading ) return new FailOperationFuture<>(new RuntimeException("Configuration is being loaded. Try later."));
		
		return internalActor.ask( () -> repo.addService(newService) );
	}

	@Override
	public synchronized OperationFuture<Boolean> removeService(SLEUserServiceConfig service) {
		if( loading ) return new FailOperationFuture<>(new RuntimeException("Configuration is being loaded. Try later."));
		
		return internalActor.request( () -> repo.removeService(service) );
	}

	@Override
	public synchronized OperationFuture<Boolean> updateService(SLEUserServiceConfig updatedService) {
		if( loading ) return new FailOperationFuture<>(new RuntimeException("Configuration is being loaded. Try later."));
		
		return internalActor.request( () -> repo.updateService(updatedService) );
	}
	
	@Override
	public synchronized OperationFuture<Void> loadConfig(String path) {
		if( loading ) return new FailOperationFuture<>(new RuntimeException("Configuration is being loaded. Try later."));
		
		// Set before the task is submitted, so any call arriving while handleLoadConfig runs is
		// rejected.
		loading = true;
		
		OperationFuture<Void> future = internalActor.exec( () -> {
			// Catching Throwable also covers unchecked failures, such as a ClassCastException from
			// the Jaxb subclass's cast, so the future still completes and the listener below still
			// clears the flag.
			try {
				return handleLoadConfig(path);
			}
			catch(final Throwable cause) {
				return new FailOperationFuture<>(cause);
			}
		});
		
		// The listener never inspects f, so it clears the flag whatever the outcome, and a failed
		// load also reopens the service.
		future.addListener( (f) -> {
			loading = false;
		});
		
		return future;
	}

	@Override
	public synchronized OperationFuture<Void> saveConfig(String path) {
		// A save is refused during a load but does not set loading itself, so mutations are not
		// blocked while a save runs.
		if( loading ) return new FailOperationFuture<>(new RuntimeException("Configuration is being loaded. Try later."));
		
		return internalActor.exec( () -> {
			try {
				return handleSaveConfig(path);
			}
			catch(final Throwable cause) {
				return new FailOperationFuture<>(cause);
			}
		});
	}
	

	@Override
	public OperationFuture<SLEUserProxyConfig> findProxyByPortId(String portId) {
		// Lookups are not synchronized and rely only on the volatile read of loading.
		if( loading ) return new FailOperationFuture<>(new RuntimeException("Configuration is being loaded. Try later."));
		
		return internalActor.request(() -> repo.findProxyByPortId(portId));
	}

	@Override
	public OperationFuture<SLEUserProxyConfig> findProxyById(UUID id) {
		if( loading ) return new FailOperationFuture<>(new RuntimeException("Configuration is being loaded. Try later."));
		
		return internalActor.request(() -> repo.findProxyById(id));
	}


	@Override
	public OperationFuture<SLEUserServiceConfig> findServiceBySiid(String siid) {
		if( loading ) return new FailOperationFuture<>(new RuntimeException("Configuration is being loaded. Try later."));
		
		return internalActor.request(() -> repo.findServiceBySiid(siid));
	}

	@Override
	public OperationFuture<SLEUserServiceConfig> findServiceById(UUID id) {
		if( loading ) return new FailOperationFuture<>(new RuntimeException("Configuration is being loaded. Try later."));

		return internalActor.request(() -> repo.findServiceById(id));
	}

}
