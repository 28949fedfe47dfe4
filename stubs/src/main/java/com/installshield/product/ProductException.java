/* Stand-in for the installer host's API: only what the custom beans and RunBean use. */
package com.installshield.product;

public class ProductException extends Exception {
    public ProductException(String message) {
        super(message);
    }
}
