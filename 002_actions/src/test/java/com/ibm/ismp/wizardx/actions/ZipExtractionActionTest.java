/*
 * Checks ZipExtractionAction on a zip built in a temporary folder. install expands the entries
 * below the resolved extract-to folder and logs them in _uninstZip/data.zip.log. It deletes the
 * zip only when asked. uninstall then removes what was logged, but keeps a folder holding a file
 * the log does not name. zipAction writes the zip from entry names and wires the action to fresh
 * services whose install location is the app folder.
 */
package com.ibm.ismp.wizardx.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.RunBean;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipExtractionActionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set on each zipAction call so that tests can check paths below the install location and the
     * archive itself.
     */
    private File app;
    private File zip;

    private ZipExtractionAction zipAction(String... entries) throws Exception {
        // newFolder fails when app already exists, so zipAction can be called only once per test.
        app = tmp.newFolder("app");
        zip = new File(tmp.getRoot(), "data.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String entry : entries) {
            out.putNextEntry(new ZipEntry(entry));
            // A name ending in / becomes a directory entry with no data. Each file entry holds its
            // own name as text; for example, sub/b.txt contains "sub/b.txt".
            out.write(entry.endsWith("/") ? new byte[0] : entry.getBytes("UTF-8"));
        }
        out.close();
        WizardServices services = RunBean.createServices();
        services.getProductBeanProperties().put("absoluteInstallLocation", app.getPath());
        ZipExtractionAction action = new ZipExtractionAction();
        action.setWizard(new Wizard(services));
        action.setZipFilePath(zip.getPath());
        // Through the property set above, this expands to app/out, which is where the assertions
        // look.
        action.setExtractTo("$P(absoluteInstallLocation)/out");
        return action;
    }

    @Test
    public void installExtractsAndLogsThenUninstallDeletesWhatWasLogged() throws Exception {
        // Extracted as named, ../outside.txt would land in app itself; the test requires that it
        // does not.
        ZipExtractionAction action = zipAction("sub/", "sub/a.txt", "sub/b.txt", "../outside.txt");
        action.setDeleteZipFileAfterExtraction(true);
        action.install(new ProductActionSupport());
        File sub = new File(app, "out/sub");
        assertEquals("sub/b.txt", new String(Files.readAllBytes(new File(sub, "b.txt").toPath()), "UTF-8"));
        assertTrue(new File(sub, "a.txt").isFile());
        assertFalse(new File(app, "outside.txt").exists());
        // The log is named after the zip and holds three lines for the four entries.
        assertEquals(3, Files.readAllLines(new File(app, "_uninstZip/data.zip.log").toPath()).size());
        // Deletion was switched on above, so the archive is gone after install.
        assertFalse(zip.exists());

        action.uninstall(new ProductActionSupport());
        assertFalse(sub.exists());
        // The log folder is removed along with the extracted files.
        assertFalse(new File(app, "_uninstZip").exists());
    }

    @Test
    public void uninstallKeepsAFolderHoldingAFileNotInTheLog() throws Exception {
        ZipExtractionAction action = zipAction("sub/", "sub/a.txt");
        action.install(new ProductActionSupport());
        File extra = new File(app, "out/sub/extra.txt");
        // extra.txt is created after install, so the log does not list it.
        assertTrue(extra.createNewFile());
        action.uninstall(new ProductActionSupport());
        assertFalse(new File(app, "out/sub/a.txt").exists());
        // The folder holding extra.txt must survive. The zip also remains, because deletion after
        // extraction was left at its default here.
        assertTrue(extra.isFile());
        assertTrue(zip.exists());
    }

    @Test(expected = ProductException.class)
    public void installOfAMissingZipFails() throws Exception {
        // No entries are needed. The path is then pointed at a file that does not exist, and
        // install must throw ProductException.
        ZipExtractionAction action = zipAction();
        action.setZipFilePath(new File(tmp.getRoot(), "missing.zip").getPath());
        action.install(new ProductActionSupport());
    }
}
