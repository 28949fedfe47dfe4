/*
 * Checks UpdatePluginInstallLocationWizardAction against a bin/startcsm.bat that the helper always
 * writes. A literal WSWB_PATH gets wstools/eclipse appended. A value holding a %...% variable is
 * replaced by the SM_PATH_ICS environment variable before the suffix is added. A file with no
 * WSWB_PATH line leaves the plugins property unset.
 */
package com.ibm.ismp.wizardx.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.installshield.wizard.RunBean;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.WizardServices;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdatePluginInstallLocationWizardActionTest {
    /**
     * With File.separator the suffix follows the platform, while the part taken from the batch
     * file keeps its own slashes.
     */
    private static final String ECLIPSE = File.separator + "wstools" + File.separator + "eclipse";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs the action on an install location whose bin/startcsm.bat holds the lines. */
    private Object pluginsTargetLocation(String... startCsmBat) throws Exception {
        File installLocation = tmp.newFolder();
        new File(installLocation, "bin").mkdir();
        // The file is written even when no lines are given, so this helper never produces the
        // missing-file case.
        Files.write(new File(installLocation, "bin/startcsm.bat").toPath(), Arrays.asList(startCsmBat));
        WizardServices services = RunBean.createServices();
        // The temporary folder becomes the install location in which the action is expected to
        // find bin/startcsm.bat.
        services.getProductBeanProperties().put("absoluteInstallLocation", installLocation.getPath());
        UpdatePluginInstallLocationWizardAction action = new UpdatePluginInstallLocationWizardAction();
        action.setWizard(new Wizard(services));
        action.execute(new WizardBeanEvent());
        // The result is read back from the shared property map; null means the action never set
        // it.
        return services.getProductBeanProperties().get(UpdatePluginInstallLocationWizardAction.PLUGINS_INSTALL_LOC);
    }

    @Test
    public void setsPluginsTargetLocationBelowWswbPath() throws Exception {
        assertEquals("/opt/wswb" + ECLIPSE, pluginsTargetLocation("@echo off", "set WSWB_PATH=/opt/wswb"));
    }

    @Test
    public void takesSmPathIcsForAValueHoldingAVariable() throws Exception {
        // The expectation reads SM_PATH_ICS from the test's own environment. If it is unset,
        // System.getenv returns null and string concatenation makes the expected value begin with
        // "null".
        assertEquals(System.getenv("SM_PATH_ICS") + ECLIPSE, pluginsTargetLocation("set WSWB_PATH=%WSWB%"));
    }

    @Test
    public void leavesThePropertyUnsetWithoutAWswbPathLine() throws Exception {
        // Only the OTHER line sets a variable, so there is no WSWB_PATH value and the property
        // must stay null.
        assertNull(pluginsTargetLocation("@echo off", "set OTHER=/opt/other"));
    }
}
