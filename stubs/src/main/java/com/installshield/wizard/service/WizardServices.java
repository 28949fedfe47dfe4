/* Stand-in for the installer host's API: only what the custom beans and RunBean use. */
package com.installshield.wizard.service;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WizardServices {
    // A $P(name) or $PATH(dir, file) call that holds no other call: the innermost is expanded first.
    private static final Pattern CALL = Pattern.compile("\\$(P|PATH)\\(([^$()]*)\\)");

    private final Map<String, Object> services = new HashMap<String, Object>();
    private final Map<String, Object> productBeanProperties = new TreeMap<String, Object>();

    public void putService(String name, Object service) {
        services.put(name, service);
    }

    public Object getService(String name) throws ServiceException {
        Object service = services.get(name);
        if (service == null) {
            throw new ServiceException("no service named " + name);
        }
        return service;
    }

    public Map<String, Object> getProductBeanProperties() {
        return productBeanProperties;
    }

    /**
     * Only $P and $PATH calls are expanded here; other forms the installer host resolves, such as
     * $W and $V, stay in the string untouched.
     */
    public String resolveString(String s) {
        Matcher m;
        while ((m = CALL.matcher(s)).find()) {
            String arg = m.group(2);
            String value;
            if (m.group(1).equals("P")) {
                Object property = productBeanProperties.get(arg);
                value = property == null ? "" : property.toString();
            } else {
                int comma = arg.indexOf(',');
                value = new File(arg.substring(0, comma).trim(), arg.substring(comma + 1).trim()).getPath();
            }
            s = s.substring(0, m.start()) + value + s.substring(m.end());
        }
        return s;
    }
}
