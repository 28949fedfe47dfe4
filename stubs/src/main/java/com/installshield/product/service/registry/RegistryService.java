/* Stand-in for the installer host's API: only what the custom beans and RunBean use. */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import java.util.ArrayList;
import java.util.List;

public class RegistryService {
    private final List<SoftwareObject> softwareObjects = new ArrayList<SoftwareObject>();

    public void register(SoftwareObject softwareObject) {
        softwareObjects.add(softwareObject);
    }

    /**
     * Searches only what register added in this process, not a stored product registry.
     */
    public SoftwareObject[] getSoftwareObjects(String uid) {
        List<SoftwareObject> found = new ArrayList<SoftwareObject>();
        for (SoftwareObject softwareObject : softwareObjects) {
            if (softwareObject.getUID().equals(uid)) {
                found.add(softwareObject);
            }
        }
        return found.toArray(new SoftwareObject[0]);
    }
}
