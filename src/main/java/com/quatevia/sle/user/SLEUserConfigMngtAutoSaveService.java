/*
 * Decorates another SLEUserConfigMngtService so that each successful mutation is followed by a
 * save of the whole configuration to defaultPath. Reads, lookups, loadConfig and saveConfig are
 * forwarded unchanged. The save starts from a completion listener on the wrapped future, and the
 * save's own future is dropped. The caller's future therefore reports only the mutation's outcome,
 * never the save's.
 */
package com.quatevia.sle.user;

import com.quatevia.sle.user.proxy.SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.SLEUserProxyConfigMutable;
import com.quatevia.sle.user.service.SLEUserServiceConfig;
import com.quatevia.sle.user.util.ObservableSet;
import com.quatevia.sle.user.util.concurrent.OperationFuture;

import java.util.UUID;

public class SLEUserConfigMngtAutoSaveService implements SLEUserConfigMngtService {
	
	private final SLEUserConfigMngtService wrappedService;
	/**
	 * Target file for every automatic save; explicit saveConfig calls use their own path argument
	 * instead.
	 */
	private final String defaultPath;
	
	public SLEUserConfigMngtAutoSaveService(SLEUserConfigMngtService service, String defaultPath) {
		this.wrappedService = service;
		this.defaultPath = defaultPath;
	}

	@Override
	public ObservableSet<SLEUserProxyConfig> getProxies() {
		return wrappedService.getProxies();
	}

	@Override
	public OperationFuture<Void> addProxy(SLEUserProxyConfigMutable newProxy) {
		
		OperationFuture<Void> future = wrappedService.addProxy(newProxy);
		
		future.addListener( (f) -> {
			// Add yields Void, so success alone triggers a save; a call rejected because a load is
			// running fails here and saves nothing.
			if( f.isSuccess() ) {
				wrappedService.saveConfig(defaultPath);
			}
		});
		
		return future;
	}

	@Override
	public OperationFuture<Boolean> removeProxy(SLEUserProxyConfig proxy) {
		
		OperationFuture<Boolean> future = wrappedService.removeProxy(proxy);
		
		future.addListener( (f) -> {
			// Only a successful future whose result is true triggers a save, and isSuccess is
			// tested first so result is never read from a failed future; false or failure leaves
			// the file as it was.
			if( f.isSuccess() && f.result() ) {
				wrappedService.saveConfig(defaultPath);
			}
		});
		
		return future;
	}

	@Override
	public OperationFuture<Boolean> updateProxy(SLEUserProxyConfig updatedProxy) {
		
		OperationFuture<Boolean> future = wrappedService.updateProxy(updatedProxy);
		
		future.addListener( (f) -> {
			if( f.isSuccess() && f.result() ) {
				wrappedService.saveConfig(defaultPath);
			}
		});
		
		return future;
	}

	@Override
	public ObservableSet<SLEUserServiceConfig> getServices() {
		return wrappedService.getServices();
	}

	@Override
	public OperationFuture<Void> addService(SLEUserServiceConfig newService) {
		
		OperationFuture<Void> future = wrappedService.addService(newService);
		
		future.addListener( (f) -> {
			if( f.isSuccess() ) {
				wrappedService.saveConfig(defaultPath);
			}
		});
		
		return future;
	}

	@Override
	public OperationFuture<Boolean> removeService(SLEUserServiceConfig service) {
		
		OperationFuture<Boolean> future = wrappedService.removeService(service);
		
		future.addListener( (f) -> {
			if( f.isSuccess() && f.result() ) {
				wrappedService.saveConfig(defaultPath);
			}
		});
		
		return future;
	}

	@Override
	public OperationFuture<Boolean> updateService(SLEUserServiceConfig updatedService) {
		
		OperationFuture<Boolean> future = wrappedService.updateService(updatedService);
		
		future.addListener( (f) -> {
			if( f.isSuccess() && f.result() ) {
				wrappedService.saveConfig(defaultPath);
			}
		});
		
		return future;
	}

	@Override
	public OperationFuture<Void> loadConfig(String path) {
		// Forwarded as is, so a load is never written back to defaultPath, even when path differs
		// from it.
		return wrappedService.loadConfig(path);
	}

	@Override
	public OperationFuture<Void> saveConfig(String path) {
		return wrappedService.saveConfig(path);
	}

	@Override
	public OperationFuture<SLEUserProxyConfig> findProxyByPortId(String portId) {
		return wrappedService.findProxyByPortId(portId);
	}

	@Override
	public OperationFuture<SLEUserProxyConfig> findProxyById(UUID id) {
		return wrappedService.findProxyById(id);
	}

	@Override
	public OperationFuture<SLEUserServiceConfig> findServiceBySiid(String siid) {
		return wrappedService.findServiceBySiid(siid);
	}

	@Override
	public OperationFuture<SLEUserServiceConfig> findServiceById(UUID id) {
		return wrappedService.findServiceById(id);
	}


}
