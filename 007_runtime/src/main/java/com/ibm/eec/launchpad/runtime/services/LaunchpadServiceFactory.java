package com.ibm.eec.launchpad.runtime.services;

import com.ibm.eec.launchpad.runtime.mvc.controller.IController;
import com.ibm.eec.launchpad.runtime.mvc.controller.LaunchpadController;
import com.ibm.eec.launchpad.runtime.mvc.model.IModel;
import com.ibm.eec.launchpad.runtime.mvc.model.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.services.diskmapping.DiskMappingService;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.services.preload.EssentialsPreloadService;
import com.ibm.eec.launchpad.runtime.services.preload.PreloadService;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;

/**
 * Every create method returns a new instance; nothing is cached or shared between calls.
 */
public class LaunchpadServiceFactory
{
	/**
	 * Create an instance of LaunchpadUtilities
	 * 
	 * @return LaunchpadUtilities
	 */
	public LaunchpadUtilities createUtilities()
	{
		return new LaunchpadUtilities();
	}

	/**
	 * Create an instance of the <code>LogService</code>
	 * 
	 * @return a new log service
	 */
	public LogService createLogService()
	{
		return new LogService();
	}

	/**
	 * Create an instance of the <code>ScriptService</code>
	 * 
	 * @return a new script service
	 */
	public ScriptService createScriptService()
	{
		return new ScriptService();
	}

	/**
	 * Create an instance of the <code>PropertiesService</code>
	 * 
	 * @return a new properties service
	 */
	public PropertiesService createPropertiesService()
	{
		return new PropertiesService();
	}

	/**
	 * Create an instance of the <code>DiskMappingService</code>
	 * 
	 * @return a new DiskMappingService
	 */
	public DiskMappingService createDiskMappingService()
	{
		return new DiskMappingService();
	}

	/**
	 * Create an instance of the <code>PreloadService</code>
	 * 
	 * @return new PreloadService
	 */
	public PreloadService createPreloadService()
	{
		PreloadService p = null;

		// The choice uses LaunchpadModel.getDefault() at call time, not a model returned by
		// createModel. Essentials mode yields the EssentialsPreloadService subclass, and any other
		// mode yields a plain PreloadService.
		if (LaunchpadModel.getDefault().isEssentials())
		{
			p = new EssentialsPreloadService();
		}
		else
		{
			p = new PreloadService();
		}
		return p;
	}

	/**
	 * Create an instance of the <code>IModel</code>
	 * 
	 * @return a new Model
	 */
	public IModel createModel()
	{
		return new LaunchpadModel();
	}

	/**
	 * Create an instance of the <code>IController</code>
	 * 
	 * @return a new Controller
	 */
	public IController createController()
	{
		return new LaunchpadController();
	}
}
