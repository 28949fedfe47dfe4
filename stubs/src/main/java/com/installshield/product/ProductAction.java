/* Stand-in for the installer host's API: only what the custom beans and RunBean use. */
package com.installshield.product;

import com.installshield.wizard.WizardBean;

public abstract class ProductAction extends WizardBean {
    public abstract void install(ProductActionSupport support) throws ProductException;

    public abstract void uninstall(ProductActionSupport support) throws ProductException;
}
