/*
 * Persists the configuration repo as XML through JAXB, supplying the load and save hooks of the
 * abstract service. One JAXB context, marshaller and unmarshaller are built once in static
 * initializers and shared by all instances. If the context cannot be created, all three stay null,
 * and every load or save returns a failed future with an Invalid JAXBContext error instead of
 * throwing. A load replaces repo with the unmarshalled root object, and a save writes the current
 * repo to the given file.
 */
package com.quatevia.sle.user;

import com.quatevia.sle.user.proxy.isp1.ISP1PeerConfigMutable;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyConfigMutable;
import com.quatevia.sle.user.service.SLEUserFcltuConfigMutable;
import com.quatevia.sle.user.service.SLEUserRafConfigMutable;
import com.quatevia.sle.user.service.SLEUserRcfConfigMutable;
import com.quatevia.sle.user.service.SLEUserRocfConfigMutable;
import com.quatevia.sle.user.util.concurrent.OperationFuture;
import com.quatevia.sle.user.util.concurrent.impl.FailOperationFuture;
import com.quatevia.sle.user.util.concurrent.impl.SuccessOperationFuture;
import com.quatevia.sle.user.util.impl.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SLEUserConfigMngtServiceJaxb extends AbstractSLEUserConfigMngtService {

    protected static final Logger log = LoggerFactory.getLogger(SLEUserConfigMngtServiceJaxb.class);
    
    /**
     * Must be declared before jaxbContext: static fields initialize in textual order, and
     * createJaxbContext fills this set while jaxbContext is being computed.
     */
    protected static final Set<Class<?>> jaxbContextClasses = new CopyOnWriteArraySet<Class<?>>();

	protected static final JAXBContext jaxbContext = createJaxbContext();
	
	/**
	 * Declared after jaxbContext for the same ordering reason; both creator methods return null
	 * when the context is null.
	 */
	protected static final Marshaller jaxbMarshaller = createJaxbMarshaller();
	
	protected static final Unmarshaller jaxbUnmarshaller = createJaxbUnmarshaller();
	
	private static JAXBContext createJaxbContext() {
		
		jaxbContextClasses.add(SLEUserConfigRepoInMemory.class);
		jaxbContextClasses.add(ISP1SLEUserProxyConfigMutable.class);
		jaxbContextClasses.add(ISP1PeerConfigMutable.class);
		jaxbContextClasses.add(SLEUserFcltuConfigMutable.class);
		jaxbContextClasses.add(SLEUserRafConfigMutable.class);
		jaxbContextClasses.add(SLEUserRcfConfigMutable.class);
		jaxbContextClasses.add(SLEUserRocfConfigMutable.class);
		
		JAXBContext tempContext = null;
		
		try {
			// The seven registered classes must cover every type that appears in the file;
			// SLEUserConfigRepoInMemory is the root object that a load casts back to the repo
			// type.
			tempContext = JAXBContext.newInstance( jaxbContextClasses.toArray(new Class<?>[0]) );
		}
		catch (JAXBException e) {
			log.error("Fail to create Jaxb Context {}", e);
		}
		
		return tempContext;
	}
	
	private static Marshaller createJaxbMarshaller() {
		
		if( jaxbContext == null ) return null;
		
		Marshaller tempMarshaller = null;
		
		try {
			tempMarshaller = jaxbContext.createMarshaller();
			
			// Indented output applies to every save, because this marshaller is shared.
			tempMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			
		} catch (JAXBException e) {
			tempMarshaller = null;
			log.error("Fail to create Jaxb Marshaller {}", e);
		}
		
		return tempMarshaller;
	}
	
	private static Unmarshaller createJaxbUnmarshaller() {
		
		if( jaxbContext == null ) return null;
		
		Unmarshaller tempUnmarshaller = null;
		
		try {
			tempUnmarshaller = jaxbContext.createUnmarshaller();
		} catch (JAXBException e) {
			log.error("Fail to create Jaxb Unmarshaller {}", e);
		}
		
		return tempUnmarshaller;
	}
	
	@Override
	protected OperationFuture<Void> handleLoadConfig(String path) {
		
		if( jaxbUnmarshaller == null ) return new FailOperationFuture<>(new Throwable("Invalid JAXBContext"));
		
		File file = new File(path);
		try (InputStream in = new FileInputStream(file)) {
			// parse without DTDs or external entities
			XMLInputFactory inputFactory = XMLInputFactory.newFactory();
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			// JAXB receives this stream reader rather than the raw stream, so the two disabled
			// settings above actually govern parsing.
			XMLStreamReader reader = inputFactory.createXMLStreamReader(in);
			try {
				// JAXB marshallers and unmarshallers are not thread-safe, and these are static, so
				// each use locks the shared instance across all service objects.
				synchronized (jaxbUnmarshaller) {
					// A root of any other type throws ClassCastException, which is not caught here
					// but becomes a failed future in the abstract loadConfig; on any failure the
					// previous repo stays in place.
					repo = (SLEUserConfigRepo)jaxbUnmarshaller.unmarshal( reader );
				}
			} finally {
				// XMLStreamReader.close does not close the underlying stream, so the
				// try-with-resources still closes the stream after this.
				reader.close();
			}
		} catch (JAXBException | XMLStreamException | IOException cause) {
			return new FailOperationFuture<>(cause);
		}
		
		return new SuccessOperationFuture<>(null);
	}

	@Override
	protected OperationFuture<Void> handleSaveConfig(String path) {
		
		if( jaxbMarshaller == null ) return new FailOperationFuture<>(new Throwable("Invalid JAXBContext"));
		
		try {
			File file = new File(path);
			// Creates missing parent directories so a new path can be written; only JAXBException
			// is caught below, so anything else thrown reaches the catch in the abstract
			// saveConfig.
			FileUtils.createParentPath(file);
			synchronized (jaxbMarshaller) {
				jaxbMarshaller.marshal(repo, file);
			}
		} catch (JAXBException cause) {
			cause.printStackTrace();
			return new FailOperationFuture<>(cause);
		}
		
		return new SuccessOperationFuture<>(null);
	}
	
}
