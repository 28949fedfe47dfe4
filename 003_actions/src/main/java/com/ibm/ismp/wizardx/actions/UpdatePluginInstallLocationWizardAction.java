/*
 * Finds where plugins should be installed by reading the WSWB_PATH setting from the install's
 * bin/startcsm.bat, then stores that directory as the pluginsTargetLocation property of the
 * product bean at /product.xml. execute calls parseForPluginDirectory, which gets the file path
 * from findStartCsmBatFile and, when the setting contains a %, uses the SM_PATH_ICS environment
 * variable from getEnvValue instead. Service and I/O failures are logged, not thrown, and a null
 * result leaves the property unset.
 */
package com.ibm.ismp.wizardx.actions;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UpdatePluginInstallLocationWizardAction extends WizardAction {

    private String productURL = "/product.xml";
    private static final String TOOL_LOC = "Tools\\WSWB203";

    public static final String PLUGINS_INSTALL_LOC = "pluginsTargetLocation";

    public void execute(WizardBeanEvent event) {
	String location = parseForPluginDirectory();
	System.out.println("UpdatePluginInstallLocationWizardAction " + location);

	try {
	    if (location != null) {
		ProductService prodService = (ProductService) getService("productService");
		// The location is passed through resolveString before storing, so any wizard variables it
		// contains are expanded.
		prodService.setProductBeanProperty(productURL, null, PLUGINS_INSTALL_LOC, resolveString(location));
	    }
	} catch (ServiceException e) {
	    logEvent(this, "err", e);
	}
    }

    private String findStartCsmBatFile() {
	String file = resolveString("$PATH($P(absoluteInstallLocation), bin/startcsm.bat)");

	try {
	    FileService fileService = (FileService) getService("fileService");
	    if (fileService.fileExists(file) == false) {
		// An empty name makes the FileReader in parseForPluginDirectory throw
		// FileNotFoundException, which is logged, and the method returns null.
		file = "";
	    }
	} catch (ServiceException se) {
	    logEvent(this, "err", se);
	}

	return file;
    }

    private String getEnvValue(String var) {
	String value = "";
	try {
	    SystemUtilService systemUtilService = (SystemUtilService) getService("systemUtilService");
	    value = systemUtilService.getEnvironmentVariable(var);
	} catch (ServiceException e) {
	    logEvent(this, "err", e);
	}

	return value;
    }

    private String parseForPluginDirectory() {
	String filename = findStartCsmBatFile();
	String key = "WSWB_PATH=";
	String wswbPath = "";
	String truncLine = "";
	InputStreamReader reader = null;

	try {

	    reader = new FileReader(filename);
	    BufferedReader buffer = new BufferedReader(reader);

	    String line = null;
    
	    //Read the startcsm.bat looking for WSWB_PATH
	    while ((line = buffer.readLine()) != null) {
		if (line.trim().length() == 0) {
		    continue;
		}

		// A match needs the key after column zero, as in "set WSWB_PATH=...". Each later matching
		// line overwrites the earlier value, so the last usable one wins.
		if ((line.indexOf(key) > 0) || (line.indexOf("wswb_path=") > 0)) {
		    truncLine = line.substring(line.indexOf('=') + 1);
		    if (truncLine.indexOf("%") < 0) {
			wswbPath = truncLine;
		    } else {
			String smPathIcs = getEnvValue("SM_PATH_ICS");
			if (smPathIcs != null && smPathIcs.length() > 0) {
			    wswbPath = smPathIcs;
			} else {
			    // With no SM_PATH_ICS value, any path found on an earlier line is kept.
			    continue;
			}
		    }
		}
	    }
	    buffer.close();
	    reader.close();

	    if (wswbPath.endsWith(TOOL_LOC)) {
		return wswbPath;
	    } else if (wswbPath.length() > 0) {
		// For example, "C:\X" becomes "C:\X\wstools\eclipse" on Windows, while a path already
		// ending in Tools\WSWB203 is returned unchanged.
		return wswbPath + File.separator + "wstools" + File.separator + "eclipse";

	    } else {
		logEvent(this, "err", "Error parsing for WSWB_PATH in startcsm.bat");

	    }

	} catch (FileNotFoundException f) {
	    logEvent(this, "err", f);
	} catch (IOException e) {
	    logEvent(this, "err", e);
	    e.printStackTrace();
	} finally {
	    // Closed here too, so a read error does not leave the file open.
	    try {
		if (reader != null) {
		    reader.close();
		}
	    } catch (IOException e) {
	    }
	}
	return null;
    }

}
