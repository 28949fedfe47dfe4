/* Stand-in for the installer host's API: only what the custom beans and RunBean use. */
package com.installshield.wizard.service.security;

public class SecurityService {
    public boolean isCurrentUserAdmin() {
        return "root".equals(System.getProperty("user.name"));
    }
}
