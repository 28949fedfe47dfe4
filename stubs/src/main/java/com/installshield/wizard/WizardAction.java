/* Stand-in for the installer host's API: only what the custom beans and RunBean use. */
package com.installshield.wizard;

public abstract class WizardAction extends WizardBean {
    public abstract void execute(WizardBeanEvent event);
}
