/* Stand-in for the installer host's API: only what the custom beans and RunBean use. */
package com.installshield.wizard.service;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
