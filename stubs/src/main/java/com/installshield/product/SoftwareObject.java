/* Stand-in for the installer host's API: only what the custom beans and RunBean use. */
package com.installshield.product;

public class SoftwareObject {
    private final String uid;

    public SoftwareObject(String uid) {
        this.uid = uid;
    }

    public String getUID() {
        return uid;
    }
}
