/*
 * Extracts a zip archive into a target folder and later removes what it extracted. During install,
 * every entry path written is recorded, one per line, in a log file named after the zip inside an
 * "_uninstZip" folder under the install location. Uninstall reads that same log back, sorts the
 * paths longest first and deletes them, then removes the log and the folder. The two methods share
 * no state beyond that log, so install must have run and left its log for uninstall to delete
 * anything. Entries whose canonical path falls outside the target folder are neither written nor
 * logged.
 */
package com.ibm.ismp.wizardx.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip file to the specified location
 */
public class ZipExtractionAction extends ProductAction
{
    /**
     * Both paths may hold product variables; they are resolved only when install or uninstall
     * runs.
     */
    private String zipFilePath = "";
    private String extractTo = "";
    private boolean deleteZipFileAfterExtraction = false;

    public ZipExtractionAction()
    {
    }

    /**
     * getZipFilePath
     * @return String
     */
    public String getZipFilePath()
    {
        return zipFilePath;
    }

    /**
     * setZipFilePath
     * @param zipFile String
     */
    public void setZipFilePath(String zipFile)
    {
        this.zipFilePath = zipFile;
    }

    /**
     * getExtractTo
     * @return String
     */
    public String getExtractTo()
    {
        return extractTo;
    }

    /**
     * setExtractTo
     * @param extractTo String
     */
    public void setExtractTo(String extractTo)
    {
        this.extractTo = extractTo;
    }

    /**
     * isDeleteZipFileAfterExtraction
     * @return boolean
     */
    public boolean isDeleteZipFileAfterExtraction()
    {
        return deleteZipFileAfterExtraction;
    }

    /**
     * setDeleteZipFileAfterExtraction
     * @param deleteZipFileAfterExtraction boolean
     */
    public void setDeleteZipFileAfterExtraction(
        boolean deleteZipFileAfterExtraction)
    {
        this.deleteZipFileAfterExtraction = deleteZipFileAfterExtraction;
    }

    /**
     * install
     * Extracts the zip file
     * @param support ProductActionSupport
     * @exception ProductException
     */
    public void install(ProductActionSupport support) throws ProductException
    {
    	String extractToDir = resolveString(extractTo); 
    	String zipFileName = resolveString(zipFilePath);
    	// Ensures entry names can be appended directly, e.g. "C:\out" becomes "C:\out/" so entry
    	// "a/b.txt" maps to "C:\out/a/b.txt".
    	if ( !extractToDir.endsWith("/") && !extractToDir.endsWith("\\") ) {
    		extractToDir += '/';
    	}
    	// A failure is thrown as ProductException, and a failed run keeps the zip.
    	PrintWriter logWriter = null;
    	ZipFile zipFile = null;
    	try {
    		// Uninstall must resolve exactly this same folder to find the log.
    		String uninstZipDir = resolveString("$P(absoluteInstallLocation)/_uninstZip/");
    		File uninstZipDirF = new File(uninstZipDir);
			if ( !uninstZipDirF.exists() ) {
				uninstZipDirF.mkdirs();
			}
    		// Takes the text after the last slash of either kind, e.g. "C:\dl/pkg.zip" gives
    		// max(5, 2) + 1 = 6 and so "pkg.zip"; with no slash, max(-1, -1) + 1 = 0 keeps the
    		// whole name.
    		String shortZipFileName = zipFileName.substring(Math.max(zipFileName.lastIndexOf('/'), zipFileName.lastIndexOf('\\')) + 1);
    		String zipLogFile = shortZipFileName + ".log";
    		logWriter = new PrintWriter(new FileWriter(uninstZipDir + zipLogFile));
	        zipFile = new ZipFile(zipFileName);
	        File extractToDirF = new File(extractToDir);
	        Enumeration enumZipEntries = zipFile.entries();
	        while(enumZipEntries.hasMoreElements()) {
	            ZipEntry zipEntry = (ZipEntry) enumZipEntries.nextElement(); 
	            String fullFilePath = extractToDir + zipEntry.getName();
	            // An entry such as "../x.txt" canonicalises outside the target folder and is
	            // skipped silently.
	            if (!isInsideDirectory(extractToDirF, new File(fullFilePath))) {
	                continue;
	            }
	        	// Directories are logged as well as files so uninstall can remove the emptied
	        	// directories afterwards.
	        	logWriter.println(fullFilePath);
	            if (zipEntry.isDirectory()) {
	                // This is a directory; create it.
	                (new File(fullFilePath)).mkdirs();
	            } else {
	            	// Make sure the directory for the file exists.
	            	int idxLastSlash = Math.max(fullFilePath.lastIndexOf('/'), fullFilePath.lastIndexOf('\\'));
	            	// The substring keeps the trailing slash, so the directory of "C:\out/a/b.txt"
	            	// is "C:\out/a/".
	            	String directoryName = fullFilePath.substring(0, idxLastSlash + 1);
	            	File directoryF = new File(directoryName);
	            	if (!directoryF.exists()) {
	            		directoryF.mkdirs();
	            	}
	                // Unzip this file.
	                copyInputStream(
	                    zipFile.getInputStream(zipEntry),
	                    new BufferedOutputStream(
	                        new FileOutputStream(fullFilePath)));
	            }
	        }
	        zipFile.close();
	        logWriter.flush();
	        logWriter.close();

            // Reached only when every entry was extracted without an exception.
            if (deleteZipFileAfterExtraction == true)
            {
            	File zipFileF = new File(zipFileName);
            	zipFileF.delete();
            }

        }
        
        catch(IOException ioe) {
            // The cause survives only as its toString text in the ProductException message.
            throw new ProductException(ioe.toString());
        }catch(Exception e) {
            throw new ProductException(e.toString());
        } finally {
            // Closed here too on failure, so the paths logged so far reach the log.
            if (logWriter != null) {
                logWriter.close();
            }
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
            }
        }


    }

    /**
     * uninstall
     * Deletes the files and directories listed in the extraction log
     * @param support ProductActionSupport
     * @exception ProductException
     */
    public void uninstall(ProductActionSupport support) throws ProductException
    {
    	// Holds every path read from the install log, one element per line.
    	Vector allTheFiles = new Vector();
    	String zipFileName = resolveString(zipFilePath);
    	
        try {
    		// Must derive the same log name as install, or the log is not found.
    		String shortZipFileName = zipFileName.substring(Math.max(zipFileName.lastIndexOf('/'), zipFileName.lastIndexOf('\\')) + 1);
    		String zipLogFile = shortZipFileName + ".log";
    		String uninstZipDir = resolveString("$P(absoluteInstallLocation)/_uninstZip/");
    		FileInputStream fStream = new FileInputStream(uninstZipDir + zipLogFile);
    		InputStreamReader isReader = new InputStreamReader(fStream);
    		BufferedReader br = new BufferedReader(isReader);
    		String oneLineInZipFile = "";
    		oneLineInZipFile = br.readLine();
    		while (oneLineInZipFile != null) {
    			allTheFiles.add(oneLineInZipFile);
    			oneLineInZipFile = br.readLine();
    		}
    		// An empty log gives right = -1, so the sort does nothing and the loop below is
    		// skipped.
    		quicksort(allTheFiles, 0, allTheFiles.size()-1);
    		for (int i=0; i<allTheFiles.size(); i++) {
    			File tmpFF = new File((String)allTheFiles.elementAt(i));
    			// File.delete returns false for a missing file or a non-empty directory; the
    			// result is ignored, which is why the longest-first order matters.
    			tmpFF.delete();
    		}
    		br.close();
    		isReader.close();
    		fStream.close();
    		File tmpF = new File(uninstZipDir + zipLogFile);
    		tmpF.delete();
    		tmpF = new File(uninstZipDir);
    		// Succeeds only if the folder is empty, so it stays while logs of other zips remain in
    		// it.
    		tmpF.delete();    		

    	 }
        
         
        catch(IOException ioe) {
            // Uninstall failures, including a missing log, are only printed; nothing is deleted
            // and no exception reaches the caller.
            System.out.println(ioe.toString());
        }catch(Exception e) {
            System.out.println(e.toString());
        } 
    }

 
    
    private static boolean isInsideDirectory(File baseDir, File target)
        throws IOException {
        // Canonical paths resolve "..", so "/opt/app/../etc" compares as "/opt/etc".
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        // The separator stops prefix matches between siblings: base "/opt/app" must not accept
        // "/opt/app2/x", which "/opt/app/" rejects.
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return targetPath.startsWith(basePath);
    }

    /**
     * copyInputStream
     * Unzip the file to the outputStream
     * @param in InputStream
     * @param out OutputStream
     * @exception IOException
     */
    private static final void copyInputStream(InputStream in, OutputStream out)
        throws IOException {
        byte[] buffer = new byte[1024];
        int len;

        try {
            // read returns -1 at end of stream; a read of zero bytes writes nothing and continues.
            while ((len = in.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }

            out.flush();
        } finally {
            // Both streams are closed here, also on failure; callers must not use them afterwards.
            in.close();
            out.close();
        }
    }
    /**
     * Hoare-style partition on string lengths with the comparisons reversed, so longer strings
     * move left; the pivot is the length of the leftmost element. Trace lengths [3,5,1]: j stops
     * at 5, i stops at 3, they swap to [5,3,1]; next j stops at index 0 and i at 1, so it returns
     * 0.
     */
    private static int partition(Vector a, int left, int right) 
	{
    	int pivotLength = 0;
		int leftLength = 0;      
		int rightLength = 0;
		pivotLength = ((String)a.elementAt(left)).length();
		
		int i, j;
		String t;
		i = left - 1;
		j = right + 1;
		for (;;) {
			rightLength = ((String)a.elementAt(--j)).length();
			if (rightLength >= pivotLength) {
				do
				{
					leftLength = ((String)a.elementAt(++i)).length();
				} while (leftLength > pivotLength);
				if (i < j) { t = (String)a.elementAt(j);a.setElementAt(a.elementAt(i),j); a.setElementAt(t,i); }
				else return j;
			}
		}
	}

	// Sorts the paths by descending length, so that files and subdirectories
	// are deleted before the directories that contain them.
	private static void quicksort(Vector a, int left, int right) 
	{
		// A range of one element or none is already sorted; the split point q itself belongs to
		// the left half, matching the index partition returns.
		if (left < right) {
			int q = partition(a, left, right);
			quicksort(a, left, q);
			quicksort(a, q + 1, right);
		}
	}
    
}
