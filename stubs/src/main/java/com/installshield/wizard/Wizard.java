/* Stand-in for the installer host's API: only what the custom beans and RunBean use. */
package com.installshield.wizard;

import com.installshield.wizard.service.WizardServices;

public class Wizard {
    private final WizardServices services;

    public Wizard(WizardServices services) {
        this.services = services;
    }

    public WizardServices getServices() {
        return services;
    }
}
