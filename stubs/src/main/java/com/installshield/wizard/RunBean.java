/*
 * Example host, part of the stand-in for the installer host: it does the host's part for one
 * custom bean. It creates the bean by its class name, sets its properties, hands it the services
 * and runs it, then prints the product bean properties.
 */
package com.installshield.wizard;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.SoftwareObject;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.system.SystemUtilService;
import java.lang.reflect.Method;
import java.util.Map;

public class RunBean {
    /** One WizardServices holding the services under the names that the beans look up. */
    public static WizardServices createServices() {
        WizardServices services = new WizardServices();
        services.putService("securityService", new SecurityService());
        services.putService("registryService", new RegistryService());
        services.putService("fileService", new FileService());
        services.putService("productService", new ProductService(services));
        services.putService("systemUtilService", new SystemUtilService());
        return services;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: RunBean <build|evaluate|install|uninstall|execute> <bean class> [name=value ...]");
            System.exit(2);
        }
        WizardServices services = createServices();
        RegistryService registry = (RegistryService) services.getService("registryService");
        Wizard wizard = new Wizard(services);
        Object bean = Class.forName(args[1]).getDeclaredConstructor().newInstance();
        for (int i = 2; i < args.length; i++) {
            String name = args[i].substring(0, args[i].indexOf('='));
            String value = args[i].substring(name.length() + 1);
            if (setBeanProperty(bean, name, value)) {
                continue;
            }
            if (name.equals("installed")) {
                for (String uid : value.split(",")) {
                    registry.register(new SoftwareObject(uid));
                }
            } else {
                services.getProductBeanProperties().put(name, value);
            }
        }
        if (bean instanceof WizardBeanCondition) {
            WizardBean wizardBean = new WizardBean();
            wizardBean.setWizard(wizard);
            ((WizardBeanCondition) bean).setWizardBean(wizardBean);
        } else {
            ((WizardBean) bean).setWizard(wizard);
        }
        String command = args[0];
        if (command.equals("build")) {
            WizardBuilderSupport support = new WizardBuilderSupport();
            ((WizardBeanCondition) bean).build(support);
            System.out.println("required services: " + support.getRequiredServices());
            System.out.println("build canceled: " + support.isBuildCanceled());
        } else if (command.equals("evaluate")) {
            WizardBeanCondition condition = (WizardBeanCondition) bean;
            boolean result = condition.evaluateTrueCondition();
            if (condition.getEvaluate() == 2) {
                result = !result;
            }
            System.out.println(condition.defaultName() + ": " + condition.describe() + " -> " + result);
        } else if (command.equals("install")) {
            ((ProductAction) bean).install(new ProductActionSupport());
        } else if (command.equals("uninstall")) {
            ((ProductAction) bean).uninstall(new ProductActionSupport());
        } else if (command.equals("execute")) {
            ((WizardAction) bean).execute(new WizardBeanEvent());
        } else {
            throw new IllegalArgumentException("unknown command: " + command);
        }
        for (Map.Entry<String, Object> property : services.getProductBeanProperties().entrySet()) {
            System.out.println(property.getKey() + "=" + property.getValue());
        }
    }

    /** Sets the String, boolean or int bean property of that name; false when the bean has none. */
    private static boolean setBeanProperty(Object bean, String name, String value) throws Exception {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(setter) || types.length != 1) {
                continue;
            }
            if (types[0] == String.class) {
                method.invoke(bean, value);
            } else if (types[0] == boolean.class) {
                method.invoke(bean, Boolean.valueOf(value));
            } else if (types[0] == int.class) {
                method.invoke(bean, Integer.valueOf(value));
            } else {
                continue;
            }
            return true;
        }
        return false;
    }
}
