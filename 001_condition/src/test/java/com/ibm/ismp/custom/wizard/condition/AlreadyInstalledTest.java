/*
 * Checks AlreadyInstalled. It evaluates true when the product bean property rtd.key.UID equals the
 * UID of a software object in the registry service. Its build declares the registry service, and
 * it cancels the build once the bean ID is set to an empty string. One WizardBuilderSupport serves
 * both build calls, so its service list and captured log add up across them.
 */
package com.ibm.ismp.custom.wizard.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.RunBean;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.WizardServices;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class AlreadyInstalledTest {
    @Test
    public void trueOnlyWhenTheUidNamesARegisteredProduct() throws Exception {
        WizardServices services = RunBean.createServices();
        RegistryService registry = (RegistryService) services.getService("registryService");
        // Two UIDs are registered so that a match has to pick the right product, not merely find
        // any registered one.
        registry.register(new SoftwareObject("UID-1"));
        registry.register(new SoftwareObject("UID-2"));
        WizardBean wizardBean = new WizardBean();
        wizardBean.setWizard(new Wizard(services));
        AlreadyInstalled condition = new AlreadyInstalled();
        condition.setWizardBean(wizardBean);

        // The same condition gives different results as this property changes between calls, so
        // the UID is read at evaluation time.
        services.getProductBeanProperties().put("rtd.key.UID", "UID-2");
        assertTrue(condition.evaluateTrueCondition());
        // No object with UID-3 is registered, so the result must be false.
        services.getProductBeanProperties().put("rtd.key.UID", "UID-3");
        assertFalse(condition.evaluateTrueCondition());
    }

    @Test
    public void buildWithAnEmptyBeanIdIsCanceledAndStillRequiresTheRegistry() {
        final List<String> logged = new ArrayList<String>();
        // The override records each event as "type: message", letting the test compare the exact
        // error text instead of standard output.
        WizardBuilderSupport support = new WizardBuilderSupport() {
            public void logEvent(Object source, String type, Object message) {
                logged.add(type + ": " + message);
            }
        };
        AlreadyInstalled condition = new AlreadyInstalled();
        condition.build(support);
        // With no bean ID set at all, build is not canceled; only the empty string set below
        // cancels it.
        assertFalse(support.isBuildCanceled());

        condition.setBeanId("");
        condition.build(support);
        assertTrue(support.isBuildCanceled());
        assertEquals(Arrays.asList("err: Bean ID must be specified"), logged);
        // Both builds, including the canceled one, declared the registry service, and the list
        // keeps duplicates, so it appears twice.
        assertEquals(Arrays.asList("registryService", "registryService"), support.getRequiredServices());
    }
}
