/*
 * Checks AdminUser. evaluateTrueCondition must follow the security service's answer. describe must
 * switch to the negated wording when evaluate is 2. build must declare the security service as
 * required. For evaluation, attachedTo gives the condition a new WizardBean and Wizard over the
 * chosen WizardServices.
 */
package com.ibm.ismp.custom.wizard.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.installshield.wizard.RunBean;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.security.SecurityService;
import java.util.Arrays;
import org.junit.Test;

public class AdminUserTest {
    /**
     * The bean gets its Wizard before the condition uses it, because WizardBean.getServices
     * dereferences the Wizard and fails when none is set.
     */
    private static AdminUser attachedTo(WizardServices services) {
        WizardBean wizardBean = new WizardBean();
        wizardBean.setWizard(new Wizard(services));
        AdminUser condition = new AdminUser();
        condition.setWizardBean(wizardBean);
        return condition;
    }

    @Test
    public void evaluatesToTheSecurityServiceAnswer() {
        WizardServices services = RunBean.createServices();
        for (final boolean admin : new boolean[] {true, false}) {
            // putService overwrites the earlier entry of the same name, so each pass installs a
            // service that answers the current flag.
            services.putService("securityService", new SecurityService() {
                public boolean isCurrentUserAdmin() {
                    return admin;
                }
            });
            assertEquals(admin, attachedTo(services).evaluateTrueCondition());
        }
        // With no services registered, getService throws ServiceException for any name, yet the
        // condition must still come out false.
        assertFalse(attachedTo(new WizardServices()).evaluateTrueCondition());
    }

    @Test
    public void describeSaysMustNotWhenEvaluateIsTwo() {
        AdminUser condition = new AdminUser();
        assertEquals("User must have administrative/root privileges.", condition.describe());
        // The value 2 selects the negated wording; WizardBeanCondition starts at 1.
        condition.setEvaluate(2);
        assertEquals("User must not have administrative/root privileges.", condition.describe());
    }

    @Test
    public void buildRequiresTheSecurityService() {
        WizardBuilderSupport support = new WizardBuilderSupport();
        new AdminUser().build(support);
        // A single entry, so the service is declared exactly once and nothing else.
        assertEquals(Arrays.asList("securityService"), support.getRequiredServices());
    }
}
