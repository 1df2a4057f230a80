package com.ibm.eec.launchpad.runtime;

import com.ibm.eec.launchpad.runtime.exception.handlers.LogExceptionHandler;
import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.controller.IController;
import com.ibm.eec.launchpad.runtime.mvc.controller.LaunchpadController;
import com.ibm.eec.launchpad.runtime.mvc.model.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;
import com.ibm.eec.launchpad.runtime.services.LaunchpadServiceFactory;
import com.ibm.eec.launchpad.runtime.services.logging.ILogFilter;
import com.ibm.eec.launchpad.runtime.services.logging.ILogListener;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.Handler;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.ScriptImplementation;
import com.ibm.eec.launchpad.runtime.util.Environment;

/**
 * Responsible for extending the launchpad application. This implementation is designed to be extended so
 * that you can override any method you like below in order to extend the behavior in any way you like.
 * <br>
 * <br>The log service is a good example of customization: filters and listeners returned from
 * createLogFilters() and createLogListeners() are registered with the log service
 * at the AFTER_LOG_SERVICE_INITIALIZED checkpoint.
 * 
 * <br>
 * <br>NOTE: To cause a UserExtensions impl to be loaded (so you can change system behavior in any way you
 * like), simply set the following environment value:
 * 
 * LaunchPadUserExtensions=com.ibm.eec.launchpad.runtime.UserExtensions
 * 
 * <br>
 * <br>NOTE: In order to keep this class open for extension and closed for modification
 * please DO NOT change this class but instead create a new class (like this one) and override
 * as many or as few methods as you like. Then run against the new Launchpad
 * extensions by adding a LaunchPadUserExtensions= entry pointing to your new class. 
 * @see com.ibm.eec.launchpad.runtime.Launchpad
 * @see IStartup
 */
public class UserExtensions implements IStartup {

	static final String COPYRIGHT = "Licensed Materials - Property of Acme Holdings 5648-F10 (C) Copyright Acme Holdings 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Holdings.";

	/**
	 * Derived values: utilities MIN_VALUE+2000/+3000, log +4000/+5000, script +6000/+7000,
	 * properties +8000/+9000, disk mapping +12000/+13000. All share one switch with the IStartup
	 * values, so each must stay unique or initialize() stops compiling. Numeric order is not call
	 * order: run() fires the log checkpoints before the utilities ones.
	 */
	protected static final int BEFORE_LOG_SERVICE_INITIALIZED = Integer.MIN_VALUE + 4000;
	protected static final int AFTER_LOG_SERVICE_INITIALIZED = BEFORE_LOG_SERVICE_INITIALIZED + 1000;

	protected static final int BEFORE_UTILITIES_INITIALIZED = Integer.MIN_VALUE + 2000;
	protected static final int AFTER_UTILITIES_INITIALIZED = BEFORE_UTILITIES_INITIALIZED + 1000;
	
	protected static final int BEFORE_SCRIPT_SERVICE_INITIALIZED = AFTER_LOG_SERVICE_INITIALIZED + 1000;
	protected static final int AFTER_SCRIPT_SERVICE_INITIALIZED = BEFORE_SCRIPT_SERVICE_INITIALIZED + 1000;

	protected static final int BEFORE_PROPERTIES_SERVICE_INITIALIZED = AFTER_SCRIPT_SERVICE_INITIALIZED + 1000;
	protected static final int AFTER_PROPERTIES_SERVICE_INITIALIZED = BEFORE_PROPERTIES_SERVICE_INITIALIZED + 1000;
	
	protected static final int BEFORE_DISK_MAPPING_SERVICE_INITIALIZED = AFTER_PROPERTIES_SERVICE_INITIALIZED + 3000;
	protected static final int AFTER_DISK_MAPPING_SERVICE_INITIALIZED = BEFORE_DISK_MAPPING_SERVICE_INITIALIZED + 1000;

	/**
	 * Tied to AFTER_MODEL_INITIALIZED: MAX_VALUE - 20000 and MAX_VALUE - 19000. That lies between
	 * the model pair and BEFORE_CONTROLLER_INITIALIZED at MAX_VALUE - 12000.
	 */
	protected static final int BEFORE_PRELOAD_SERVICE_INITIALIZED = AFTER_MODEL_INITIALIZED + 1000;
	protected static final int AFTER_PRELOAD_SERVICE_INITIALIZED = BEFORE_PRELOAD_SERVICE_INITIALIZED + 1000;
	
	/**
	 * Override this in a subclass and return any custom
	 * ScriptImplementations that you would like registered with
	 * the script service and available for invocation.
	 * @see ScriptImplementation
	 * @return ScriptImplementation[], a collection of ScriptImplementations
	 */
	protected ScriptImplementation[] createScripts() {
		// Empty array, not null: the result goes straight to register() with no null check.
		return new ScriptImplementation[0];
	}	

	/**
	 * Override this in a subclass and return any custom
	 * LogFilters that should replace the log service's current filters.
	 * Returning null leaves the existing filters in place.
	 * @see ILogFilter
	 * @return ILogFilter[], a collection of ILogFilters
	 */
	protected ILogFilter[] createLogFilters() {
		// Null keeps the current filters, but an empty array clears them all, since clear() runs
		// before the add loop.
		return null;
	}

	/**
	 * Override this in a subclass and return custom
	 * LogListeners to be added to the log service so they can
	 * do something custom with the log data.
	 * Returning null adds no listeners.
	 * @see ILogListener
	 * @return ILogListener[], a collection of ILogListeners
	 */
	protected ILogListener[] createLogListeners() {
		// Null and an empty array both leave the listeners as they are. Listeners are only added
		// here, never removed.
		return null;
	}
	
	/**
	 * Override this in a subclass and have your method return a custom launchpad View.
	 * <br>
	 * For example: if you create a custom MyLaunchpadView class that extends LaunchpadView
	 * you can do the following as a way to substitute in your own custom View class within the
	 * Launchpad application:
	 * <br>
	 * // override the creation of the view so that this application uses a custom view/controller framework
	 * protected LaunchpadView createCustomView(LaunchpadController controller, LaunchpadModel model) {
	 * 		MyLaunchpadView view = new MyLaunchpadView(controller, model);
	 *		return view;
	 * }
	 * <br>
	 * In your constructor override you want to make sure to invoke the super(controller, model) so that the view will be initialized
	 * properly.
	 * 
	 * @see LaunchpadView
	 * @return LaunchpadView, an instance of a LaunchpadView
	 */
	protected LaunchpadView createCustomView(LaunchpadController controller, LaunchpadModel model) {
		return new LaunchpadView(controller, model);
	}
	
	/**
	 * Override this in a subclass and have your method return a custom Controller.
	 * <br>
	 * For example: if you create a custom MyLaunchpadController class that extends LaunchpadController
	 * you can do the following as a way to substitute in your own custom controller class within the
	 * Launchpad application:
	 * <br>
	 * // override the creation of the controller so that this application uses a custom view/controller framework
	 * protected LaunchpadController createCustomController(LaunchpadModel model) {
	 * 		MyLaunchpadController controller = new MyLaunchpadController(model);
	 *		return controller;
	 * }
	 * <br>
	 * In your constructor override you want to make sure to invoke the super(model) so that the controller will be initialized
	 * properly with the Launchpad MVC framework. 
	 * 
	 * @see LaunchpadController
	 * @param model, an instance of a LaunchpadModel
	 * @return LaunchpadController, an instance of a LaunchpadController
	 */
	protected LaunchpadController createCustomController(LaunchpadModel model) {
		// The anonymous subclass routes createView to createCustomView, so overriding
		// createCustomView alone swaps the view. An override of createCustomController that drops
		// this routing bypasses createCustomView.
		return new LaunchpadController(model) {
			protected LaunchpadView createView(LaunchpadModel model) {
				return createCustomView(this, model);
			}
		};
	}
	

	/**
	 * Creates the ServiceFactory that will produce all the various services used by the launchpad
	 * application.
	 * 
	 * Override the default implementation to use a custom ServiceFactory for this application.
	 * @return LaunchpadServiceFactory, the ServiceFactory whose job it is to build all the major
	 * background services in this software application.
	 * @see LaunchpadServiceFactory
	 */
	protected LaunchpadServiceFactory createServiceFactory() {
		// Only createController is overridden; every other service comes from the
		// LaunchpadServiceFactory defaults. run() calls createModel() before createController(),
		// so getDefault() is only asked after the model step.
		return new LaunchpadServiceFactory() {
			public IController createController() {
				return createCustomController(LaunchpadModel.getDefault());
			}
		};
	}
	
	/**
	 * Called multiple times during application startup.
	 * <br>
	 * Sticking code into the various checkpoint cases is an easy way to
	 * add functionality or customize the behavior and functionality of
	 * Launchpad.  Your code gets fired at the correct checkpoint, and 
	 * the services created before that checkpoint are available for
	 * you to use.
	 * <br>
	 * Use a BEFORE_ checkpoint (for example: "BEFORE_CONTROLLER_INITIALIZED")
	 * to run code before a service is created, an AFTER_ checkpoint
	 * (for example: "AFTER_CONTROLLER_INITIALIZED") to run code after it
	 * is created, or both, depending on the circumstances.
	 * 
	 * @param checkpoint the checkpoint variable represent which
	 * part of the startup sequence this particular checkpoint
	 * represents.
	 * 
	 * @see IStartup
	 */
	public void initialize(int checkpoint) {
		// printCheckPoint has no case for BEFORE_ANYTHING_INITIALIZED or
		// BEFORE_LOG_SERVICE_INITIALIZED. This keeps it from touching the log service before
		// createLogService() has run.
		printCheckPoint(checkpoint);
		switch(checkpoint) {
		case BEFORE_ANYTHING_INITIALIZED:
			Handler.add();
			// A plain LogExceptionHandler is installed first; with debug tracing on it is replaced
			// below.
			StandardExceptionHandler.getInstance().setDelegate(new LogExceptionHandler());
			
			final String debugTrace = Environment.get("LaunchPadDebugTrace");
			// Boolean.valueOf is true only for "true" in any letter case. A missing or other value
			// leaves tracing off.
			if (Boolean.valueOf(debugTrace)) {
				StandardExceptionHandler.getInstance().setDelegate(new LogExceptionHandler(){
					public void handle(Throwable e) {
						// Prints to standard error before passing the throwable on to normal
						// logging.
						e.printStackTrace();
						super.handle(e);
					}
				});				
			}
			break;
		case BEFORE_LOG_SERVICE_INITIALIZED:
			break;
		case AFTER_LOG_SERVICE_INITIALIZED:
			ILogFilter[] logFilters = this.createLogFilters();
			if (logFilters != null) {
				// Clearing first makes the returned filters replace the existing ones rather than
				// add to them.
				LogService.getDefault().getFilters().clear();
				for (int i=0; i<logFilters.length; i++) {
					ILogFilter filter = logFilters[i];
					LogService.getDefault().addLogFilter(filter);
				}
			}
			ILogListener[] logListeners = this.createLogListeners();
			if (logListeners != null) {
				for (int i=0; i<logListeners.length; i++) {
					ILogListener listener = logListeners[i];
					LogService.getDefault().addLogListener(listener);
				}
			}
			break;
		case BEFORE_SCRIPT_SERVICE_INITIALIZED:
			// no-op
			break;
		case AFTER_SCRIPT_SERVICE_INITIALIZED:
			// Runs only after createScriptService(), so the script service exists when the scripts
			// are registered.
			ScriptImplementation[] impls = createScripts();
			ScriptService.getDefault().register(impls);
			break;
		case BEFORE_PROPERTIES_SERVICE_INITIALIZED:
			// no-op
			break;
		case AFTER_PROPERTIES_SERVICE_INITIALIZED:
			// no-op
			break;
		case BEFORE_DISK_MAPPING_SERVICE_INITIALIZED:
			// no-op
			break;
		case AFTER_DISK_MAPPING_SERVICE_INITIALIZED:
			// no-op
			break;
		case BEFORE_MODEL_INITIALIZED:
			// no-op
			break;
		case AFTER_MODEL_INITIALIZED:
			// no-op
			break;
		case BEFORE_PRELOAD_SERVICE_INITIALIZED:
			// no-op
			break;
		case AFTER_PRELOAD_SERVICE_INITIALIZED:
			// no-op
			break;
		case BEFORE_CONTROLLER_INITIALIZED:
			// no-op
			break;
		case AFTER_CONTROLLER_INITIALIZED:
			// no-op
			break;			
		case AFTER_EVERYTHING_INITIALIZED:
			break;
		}
	}
	
	/**
	 * Declared final so subclasses change startup through initialize() and the create methods,
	 * never by reordering steps. Each service is created between its BEFORE_ and AFTER_
	 * checkpoint, so code at an AFTER_ checkpoint can use it. Runs on the thread started by
	 * Launchpad.main.
	 */
	public final void run() {
		initialize(UserExtensions.BEFORE_ANYTHING_INITIALIZED);
		LaunchpadServiceFactory serviceFactory = createServiceFactory();

		initialize(UserExtensions.BEFORE_LOG_SERVICE_INITIALIZED);
		// Return value is unused; later steps reach the log service through
		// LogService.getDefault().
		serviceFactory.createLogService();
		initialize(UserExtensions.AFTER_LOG_SERVICE_INITIALIZED);
	
		initialize(UserExtensions.BEFORE_UTILITIES_INITIALIZED);
		serviceFactory.createUtilities();
		initialize(UserExtensions.AFTER_UTILITIES_INITIALIZED);
	
		initialize(UserExtensions.BEFORE_SCRIPT_SERVICE_INITIALIZED);
		serviceFactory.createScriptService();
		initialize(UserExtensions.AFTER_SCRIPT_SERVICE_INITIALIZED);

		initialize(UserExtensions.BEFORE_PROPERTIES_SERVICE_INITIALIZED);
		serviceFactory.createPropertiesService();
		initialize(UserExtensions.AFTER_PROPERTIES_SERVICE_INITIALIZED);
	
		initialize(UserExtensions.BEFORE_DISK_MAPPING_SERVICE_INITIALIZED);
		serviceFactory.createDiskMappingService();
		initialize(UserExtensions.AFTER_DISK_MAPPING_SERVICE_INITIALIZED);
	
		initialize(UserExtensions.BEFORE_MODEL_INITIALIZED);
		serviceFactory.createModel();
		initialize(UserExtensions.AFTER_MODEL_INITIALIZED);
		
		initialize(UserExtensions.BEFORE_PRELOAD_SERVICE_INITIALIZED);
		serviceFactory.createPreloadService();		
		initialize(UserExtensions.AFTER_PRELOAD_SERVICE_INITIALIZED);

		initialize(UserExtensions.BEFORE_CONTROLLER_INITIALIZED);
		IController controller = serviceFactory.createController();
		initialize(UserExtensions.AFTER_CONTROLLER_INITIALIZED);

		// The controller runs on its own thread, so AFTER_EVERYTHING_INITIALIZED fires right after
		// start() without waiting for the controller's run() to finish.
		new Thread(controller).start();

		initialize(UserExtensions.AFTER_EVERYTHING_INITIALIZED);
	}
	
	/**
	 * Logs only checkpoints that come after createLogService(); a checkpoint without a case is
	 * passed over silently.
	 */
	private void printCheckPoint(int checkPoint) {
		switch(checkPoint) {
		// Service Factory related checkpoint
		case AFTER_LOG_SERVICE_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("AFTER_LOG_SERVICE_INITIALIZED");
			break;
		case BEFORE_MODEL_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("BEFORE_MODEL_INITIALIZED");
			break;
		case AFTER_MODEL_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("AFTER_MODEL_INITIALIZED");
			break;
		case BEFORE_PRELOAD_SERVICE_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("BEFORE_PRELOAD_SERVICE_INITIALIZED");
			break;
		case AFTER_PRELOAD_SERVICE_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("AFTER_PRELOAD_SERVICE_INITIALIZED");
			break;			
		case BEFORE_CONTROLLER_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("BEFORE_CONTROLLER_INITIALIZED");
			break;
		case AFTER_CONTROLLER_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("AFTER_CONTROLLER_INITIALIZED");
			break;
		case BEFORE_UTILITIES_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("BEFORE_UTILITIES_INITIALIZED");
			break;
		case AFTER_UTILITIES_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("AFTER_UTILITIES_INITIALIZED");
			break;
		case BEFORE_SCRIPT_SERVICE_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("BEFORE_SCRIPT_SERVICE_INITIALIZED");
			break;
		case AFTER_SCRIPT_SERVICE_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("AFTER_SCRIPT_SERVICE_INITIALIZED");
			LogService.getDefault().getExpressLogger().message("ScriptService.getDefault().getEngine()");
			break;
		case BEFORE_PROPERTIES_SERVICE_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("BEFORE_PROPERTIES_SERVICE_INITIALIZED");
			break;
		case AFTER_PROPERTIES_SERVICE_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("AFTER_PROPERTIES_SERVICE_INITIALIZED");
			break;
		case BEFORE_DISK_MAPPING_SERVICE_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("BEFORE_DISK_MAPPING_SERVICE_INITIALIZED");
			break;
		case AFTER_DISK_MAPPING_SERVICE_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("AFTER_DISK_MAPPING_SERVICE_INITIALIZED");
			break;		
		// Overall Launchpad lifecycle related checkpoints
		case AFTER_EVERYTHING_INITIALIZED:
			LogService.getDefault().getExpressLogger().message("AFTER_EVERYTHING_INITIALIZED");
			break;
		}
	}
}
