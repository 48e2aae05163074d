/* Stands in for the maker's library com.tenforce (not served by any registry). */
package com.tenforce.jena;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.tenforce.core.io.FileHelper;
import com.tenforce.exception.TenforceException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.riot.RDFLanguages;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;

public final class JenaUtils {

	private static final Logger log = LoggerFactory.getLogger(JenaUtils.class);

	private JenaUtils() {
	}

	public static Model read(File file) {
		return read(new File[] { file });
	}

	/** One new model holding all files. */
	public static Model read(File[] files) {
		Model model = ModelFactory.createDefaultModel();
		for (File file : files) {
			readInto(file, model);
		}
		return model;
	}

	/** One new model holding all resources. */
	public static Model read(org.springframework.core.io.Resource[] resources) {
		Model model = ModelFactory.createDefaultModel();
		for (org.springframework.core.io.Resource resource : resources) {
			readInto(resource, model);
		}
		return model;
	}

	public static void readInto(File file, Model model) {
		readInto(new FileSystemResource(file), model);
	}

	/** The syntax follows the file name (.ttl, .nt, .n3, ...); RDF/XML when there is no known one. */
	private static void readInto(org.springframework.core.io.Resource resource, Model model) {
		Lang lang = RDFLanguages.filenameToLang(resource.getFilename(), Lang.RDFXML);
		log.debug("Read {} as {}", resource, lang.getName());
		try (InputStream inputStream = resource.getInputStream()) {
			RDFDataMgr.read(model, inputStream, baseUri(resource), lang);
		} catch (IOException e) {
			throw new TenforceException("Could not read '" + resource + "'.", e);
		}
	}

	private static String baseUri(org.springframework.core.io.Resource resource) {
		try {
			return resource.getURI().toString();
		} catch (IOException e) {
			return null;
		}
	}

	/** Writes the model as RDF/XML, creating missing parent folders. */
	public static void write(Model model, File file) {
		try (OutputStream outputStream = FileHelper.openOutputStream(file)) {
			model.write(outputStream, "RDF/XML");
		} catch (IOException e) {
			throw new TenforceException("Could not write '" + file + "'.", e);
		}
	}

	public static void closeQuietly(Model... models) {
		for (Model model : models) {
			if (model == null) {
				continue;
			}
			try {
				model.close();
			} catch (RuntimeException e) {
				log.warn("Could not close model.", e);
			}
		}
	}

	public static String toString(Model model) {
		StringWriter writer = new StringWriter();
		model.write(writer, "TURTLE");
		return writer.toString();
	}

	public static String getString(Literal literal) {
		return literal != null ? literal.getString() : null;
	}

	public static String getLanguage(Literal literal) {
		return literal != null ? literal.getLanguage() : null;
	}

	public static List<String> toListOfUris(Collection<Resource> resources) {
		List<String> uris = new ArrayList<String>(resources.size());
		for (Resource resource : resources) {
			uris.add(resource.getURI());
		}
		return uris;
	}

	/** The lexical form of a literal, the uri (or blank node id) of a resource. */
	public static String stringize(RDFNode node) {
		if (node == null) {
			return null;
		}
		if (node.isLiteral()) {
			return node.asLiteral().getLexicalForm();
		}
		Resource resource = node.asResource();
		return resource.isAnon() ? resource.getId().getLabelString() : resource.getURI();
	}
}
