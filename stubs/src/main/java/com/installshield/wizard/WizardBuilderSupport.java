/* Stand-in for the installer host's API: only what the custom beans and RunBean use. */
package com.installshield.wizard;

import java.util.ArrayList;
import java.util.List;

public class WizardBuilderSupport {
    private final List<String> requiredServices = new ArrayList<String>();
    private boolean buildCanceled;

    public void putRequiredService(String name) {
        requiredServices.add(name);
    }

    public List<String> getRequiredServices() {
        return requiredServices;
    }

    public void logEvent(Object source, String type, Object message) {
        // This stub prints to standard output, where the host sends events to its log.
        System.out.println(type + " " + source.getClass().getSimpleName() + ": " + message);
    }

    public void setBuildCanceled(boolean buildCanceled) {
        this.buildCanceled = buildCanceled;
    }

    public boolean isBuildCanceled() {
        return buildCanceled;
    }
}
