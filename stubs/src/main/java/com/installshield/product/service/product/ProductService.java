/* Stand-in for the installer host's API: only what the custom beans and RunBean use. */
package com.installshield.product.service.product;

import com.installshield.wizard.service.WizardServices;

public class ProductService {
    private final WizardServices services;

    public ProductService(WizardServices services) {
        this.services = services;
    }

    public void setProductBeanProperty(String productURL, String beanId, String property, Object value) {
        services.getProductBeanProperties().put(beanId == null ? property : beanId + "." + property, value);
    }
}
