/* Stand-in for the installer host's API: only what the custom beans and RunBean use. */
package com.installshield.wizard.service.system;

public class SystemUtilService {
    public String getEnvironmentVariable(String name) {
        return System.getenv(name);
    }
}
