/*
 * Renders a Velocity template for one resource of a Jena model. The public methods bind context
 * objects for the whole model, for the chosen resource and optionally for a language list.
 * generateXml then adds two utility classes, resolves the template through VelocityService and
 * writes the resulting text as UTF-8.
 */
package eu.fentenex.operations.portal.velocity;

import com.hp.hpl.jena.rdf.model.Model;
import com.tenforce.exception.TenforceException;

import eu.fentenex.operations.velocity.VelocityService;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class VelocityModelTemplate 
{
	private final VelocityService velocityService;
	private final Model model;

	public VelocityModelTemplate(final VelocityService velocityService, final Model model) 
	{
		TenforceException.when(velocityService == null || model == null);
		
		this.velocityService = velocityService;
		this.model = model;
	}
	
	/**
	 * Binds only "model" and "resource"; templates that read "languages" need the overload below.
	 */
	public void processModelResourceTemplate(final OutputStream output, final String templatePath, final String resource)
	{
		final HashMap<String, Object> velocityContext = new HashMap<String, Object>(3);
		
		velocityContext.put("model", new EscoModelContextObject(model));
		velocityContext.put("resource", new EscoResourceContextObject(model, resource));
		
		generateXml(output, templatePath, velocityContext);
	}
	
	public void processModelResourceTemplate(final OutputStream output, final String templatePath, final String resource, final Collection<String> languages)
	{
		final HashMap<String, Object> velocityContext = new HashMap<String, Object>(3);
		
		velocityContext.put("model", new EscoModelContextObject(model));
		velocityContext.put("resource", new EscoResourceContextObject(model, resource));
		velocityContext.put("languages", languages);
		
		generateXml(output, templatePath, velocityContext);
	}
	
	private void generateXml(final OutputStream output, final String templatePath, HashMap<String, Object> model)
	{
		// Inside generateXml the parameter named model is the context map, shadowing the Jena
		// field; copying it keeps the caller's map free of the helper entries added next.
		model = new HashMap<>(model);
		
		// Class objects are bound so that templates can call the static methods of
		// StringEscapeUtils and StringUtils.
		model.put("escape", StringEscapeUtils.class);
		model.put("strings", StringUtils.class);
		
		try
		{
			// The stream is written but not closed, so closing it is left to the caller; an
			// IOException is rethrown wrapped in TenforceException.
			IOUtils.write(velocityService.resolve(templatePath, model), output, "UTF-8"); 
		}
		catch (IOException e) 
		{
			throw new TenforceException(e);
		}
	}
	
	private void generateXml(final File file, final String templatePath, HashMap<String, Object> model)
	{
		model = new HashMap<>(model);
		
		model.put("escape", StringEscapeUtils.class);
		model.put("strings", StringUtils.class);
		
		try
		{
			// Writes with append set to false, replacing any existing content of the file.
			FileUtils.writeStringToFile(file, velocityService.resolve(templatePath, model), "UTF-8", false); 
		}
		catch (IOException e) 
		{
			throw new TenforceException(e);
		}
	}

}
