package com.ibm.ismp.wizardx.actions;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/*
 *  This action class is responsible for updating the "plugins" folder
 *  installLocation property of the ISMP panels with the correct folder
 *  location.
 */
public class UpdatePluginInstallLocationWizardAction extends WizardAction {
	private String productURL = "/product.xml"; 

	public static final String PLUGINS_INSTALL_LOC = "pluginsTargetLocation";

	/**
	* Method that is executed during the product installtion. We resolve the correct
	* plugins folder target location and then set the installation bean property to the
	* updated location for use with copying data at the appropriate time.
	* @param event	A wizard bean event.
	*/
	public void execute(WizardBeanEvent event) {
		// Get plugins target location
		String parsedString = parseForPluginDirectory();
		System.out.println("UpdatePluginInstallLocationWizardAction " + parsedString);
		try {
			// Null means the batch file could not be read, and the bean property is then left
			// untouched.
			if( null != parsedString) {
					ProductService ps = (ProductService) getService("productService");
					// resolveString expands any installer variables in the parsed path before it
					// is stored.
					ps.setProductBeanProperty(productURL, null, PLUGINS_INSTALL_LOC,resolveString(parsedString) );
			}
		} catch (ServiceException e) {
			logEvent(this, "err", e); 
		}		
	}

	 /**
	 * This method builds the path of the startcsm.bat file below the install
	 * location and checks that the file exists.
	 * 
	 * @return 	The path of the file, or an empty string if it does not exist.
	 */
	private String findStartCsmBatFile() 
	{ 		 
		 String strStartCsmBatFile	= resolveString("$PATH($P(absoluteInstallLocation), bin/startcsm.bat)");
		 try {
			 	FileService fs	= (FileService)getService("fileService");
				if ( false == fs.fileExists(strStartCsmBatFile) ) {
					strStartCsmBatFile = "";
				}
		 } catch(ServiceException e) {
			logEvent(this, "err", e); 
		 }
		
		 return strStartCsmBatFile;
	}

	private static final String TOOL_LOC = "Tools\\WSWB203";
	
	private String parseForPluginDirectory() 
	{
		String strPluginsFolder = "";
		
		String strAbsolutePath = resolveString("$PATH($P(absoluteInstallLocation), bin/startcsm.bat)");
		
		try {
		 	FileService fs	= (FileService)getService("fileService");
			// If startcsm.bat is missing the path becomes empty, so the FileReader below throws
			// FileNotFoundException and the method returns null.
			if ( false == fs.fileExists(strAbsolutePath) ) {
				strAbsolutePath = "";
			}
		} catch(ServiceException e) {
			logEvent(this, "err", e); 
		}
		
		String strLine		= "";
		String strWswbPath	= "";
		FileReader fr				= null;
		try {
			fr							= new FileReader(strAbsolutePath);
			BufferedReader br			= new BufferedReader(fr);

			while((strLine = br.readLine()) != null) {
				if( 0 != strLine.trim().length() ) {
					// The key must not start the line, so "set WSWB_PATH=C:\WSAD" matches but a
					// bare "WSWB_PATH=..." does not; the last matching line wins.
					if( 0 < strLine.indexOf("WSWB_PATH=") || 0 < strLine.indexOf("wswb_path=") ) {
						// Everything after the first '=' is kept untrimmed, e.g. "C:\WSAD".
						strWswbPath		= strLine.substring( strLine.indexOf('=') + 1 );
					}
				}
			}
			br.close();
			fr.close();

			// A path ending in Tools\WSWB203 is used as is; any other gets wstools and eclipse
			// appended, e.g. "C:\WSAD" becomes "C:\WSAD\wstools\eclipse" on Windows. With no
			// matching line the result is just "\wstools\eclipse".
			if( true == strWswbPath.endsWith(TOOL_LOC)) {
				strPluginsFolder = strWswbPath;
			} else {
				strWswbPath += File.separator + "wstools" + File.separator + "eclipse";
				strPluginsFolder = strWswbPath;
			}

		} catch ( FileNotFoundException e ) {
			logEvent(this, "err", e);
			strPluginsFolder = null;
		} catch( IOException ie ) {
			logEvent(this, "err", ie);
			ie.printStackTrace();
			strPluginsFolder = null;
		} finally {
			// Closed here too, so a read error does not leave the file open.
			try {
				if( null != fr) {
					fr.close();
				}
			} catch( IOException ie ) {
			}
		}
		
		return strPluginsFolder;
	}
}
