/* Stand-in for the installer host's API: only what the custom beans and RunBean use. */
package com.installshield.wizard.service.file;

import java.io.File;

public class FileService {
    public boolean fileExists(String path) {
        return new File(path).exists();
    }
}
