/*
 * Provides the client's file helpers: an HTTP download with progress text, saving and reading text
 * files, an FTP upload with a percentage, zipping recent log files plus the user properties
 * directory, background renames with retries, and a background fetch of a support-logs archive
 * from a storage system in hex-encoded chunks followed by extraction. The FTP path runs
 * uploadFileViaFtp, then checkFtpResponse, then storeFileOnServer. The zip path runs
 * getZipFileFromLastLogsAndProperties, then getLastModifiedLogFiles, zipFiles and zipDirectory.
 * The static fields getFileThread, shouldStopRetrievingFile and finished link getLogFile,
 * killGetFileThread, getNextLogFilePart and isFinished.
 */
package com.obtaren.common.util;

import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.event.EventsCmd;
import com.obtaren.state.SystemState;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

public class FileUtil {
	
	private static final Logger log = Logger.getLogger(FileUtil.class);
	/**
	 * Copies the URL's body to fileToSave in 1 KB chunks. When a text component is given, its text
	 * is rewritten after each chunk with the percentage numWritten*100/fileSize, so 512 of 2048
	 * bytes shows 25%. Returns true only when the copy loop runs to the end; any exception is
	 * logged and yields false, and both streams are closed in the finally block either way.
	 */
	public static boolean downloadFileHttp(String fileToDownload, String fileToSave, JTextComponent updateProgress)
	{
		boolean downloadSucceeded = false;
		log.info("Going to download " + fileToDownload + " to " + fileToSave);
		
		InputStream in = null;
        OutputStream out = null;
        URLConnection conn = null;
        // Holds 1 until the reported content length replaces it just before the copy starts.
        int fileSize = 1;

        try {

            // open the files for input and output
            URL url = new URL(fileToDownload);
            // The destination file is created or truncated before the connection opens, so a
            // failed connection can still leave an empty file behind.
            out = new BufferedOutputStream(new FileOutputStream(fileToSave));
            conn = url.openConnection();
            fileSize = conn.getContentLength();
            in = conn.getInputStream();

            // Copy the bytes
            byte[] buffer = new byte[1024];
            int numRead;
            long numWritten = 0;

            while ((numRead = in.read(buffer)) != -1) {
            	out.write(buffer, 0, numRead);
                numWritten += numRead;
                if(updateProgress != null)	{
                	// numWritten is a long, so numWritten*100 does not overflow int for files
                	// larger than about 21 MB.
                	updateProgress.setText(XIVProperties.getInstance().getMessageProperty("VERSION_NEW_UPDATE_DOWNLOAD_IN_PROGRESS", ((numWritten*100)/fileSize) + "%"));
                }
            }

            log.debug("File downloaded is " + fileToSave + " of size " + numWritten);
            
            downloadSucceeded = true;
        } catch (Exception e) {
        	log.error("Problems trying to connect to XIV Site. " + e.getClass() + ": " + e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
            	// Nothing to do here
            }
        }
        
        return downloadSucceeded;
	}
	
	/**
	 * Writes fileContent plus a line separator, appending when append is true and truncating
	 * otherwise. An unopenable path is only logged at debug level, so callers get no signal that
	 * nothing was written.
	 */
	public static void saveFile(String fileToSave, String fileContent, boolean append) {
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(
					new FileOutputStream(fileToSave, append));
			pw.println(fileContent);
			pw.flush();
		} catch (FileNotFoundException e) {
			log.debug("File not found. Couldn't save. Error: " + e.getMessage());
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}
	
	/**
	 * Reads one byte at a time and casts each value (0–255) straight to the char with the same
	 * code, with no charset decoding. Returns null when the file is missing or unreadable.
	 */
	public static String getFileContent(File file) {

		try {
			StringBuffer sb = new StringBuffer();
			DataInputStream data_in = new DataInputStream(new FileInputStream(
					file));
			int byteRead = 1;
			while ((byteRead = data_in.read()) != -1) {
				sb.append((char) byteRead);
			}
			return sb.toString();
		} catch (FileNotFoundException e) {
			log.debug("File not found. Error: " + e.getMessage());
		} catch (IOException e) {
			log.debug("cant Read from file. Error: " + e.getMessage());
		}
		return null;

	}
	
    /**
     * Deletes only an existing path; the result of delete is ignored, so a failure is logged only
     * if an exception is thrown.
     */
    public static void deleteFile(String fileFullPath) {
        try {
            File fileToDelete = new File(fileFullPath);
            if (fileToDelete.exists()) {
                fileToDelete.delete();
            }
        } catch (Exception e) {
            log.warn("Could not delete file: " + fileFullPath, e);
        }
    }
    
    /**
     * Connects, logs in, checks the reply, switches to passive binary mode, changes to the
     * directory named by the support_logs_ftp_working_dir property, then stores the file. Returns
     * false on a bad reply, a failed directory change or any exception. The finally block
     * disconnects whenever the client is still connected.
     */
    public static boolean uploadFileViaFtp(FTPClient ftp, InetAddress destination, String userName, String password, String remoteFileName, File file, EventsCmd.MutableInt progress) {
              
        try {

            ftp.connect(destination);
            ftp.login(userName, password);
            int reply = ftp.getReplyCode();
            
            // On a failed reply, checkFtpResponse has already disconnected before the early return
            // below.
            boolean responseOK = checkFtpResponse(ftp, reply);
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
            
            if(!responseOK) {
                return false;
            }
             
            boolean success = ftp.changeWorkingDirectory(XIVProperties.getInstance().getProperty("support_logs_ftp_working_dir"));
            
            if (!success) {
                return false;
            }

            return storeFileOnServer(ftp, file, remoteFileName, progress);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return false;
        } finally {
            if (ftp.isConnected()) {
               // Disconnect from the FTP service.
               try {
            	   ftp.disconnect();           	 
                } catch (IOException e) {
        			log.error(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Deletes any remote file with that name and then appends to the same name, so the server ends
     * up with a fresh copy. Progress is a rounded-up percentage: 4096 of 10000 bytes gives
     * ceil(40.96) = 41. The loop also stops if the connection drops. Exceptions return false and
     * are logged only while still connected.
     */
    private static boolean storeFileOnServer(FTPClient ftp, File fileToUpload, String remoteFileName, EventsCmd.MutableInt progress) {
        try {
                // Set up streams for this particular transfer.
                log.info("File to upload: " + fileToUpload.getPath());
                FileInputStream fileToUploadStream = new FileInputStream(fileToUpload);
                ftp.deleteFile(remoteFileName);
                OutputStream saveFile = ftp.appendFileStream(remoteFileName);
                int len;
                int uploadedByte = 0;
                // For a freshly opened local file stream, available() serves as the total size for
                // the percentage.
                int filesize = fileToUploadStream.available();
                byte[] b = new byte[4096];
                while (ftp.isConnected() && (len = fileToUploadStream.read(b)) != -1) {
                    saveFile.write(b, 0, len);
                    if(progress != null) {
                    	uploadedByte += len;
                    	int currentProgress = (int) Math.ceil(uploadedByte*100.0 / filesize);
                        progress.setValue(currentProgress);
                    }
                }
                saveFile.close();
                // completePendingCommand must follow closing the stream to finish the FTP
                // transfer; it is false when the server refuses or aborts the transfer.
                return ftp.completePendingCommand();
        } catch (Exception e) {
           	if(ftp.isConnected()) {
           		log.error(e.getMessage(), e);
           	}
            return false;
        }
      }

    /**
     * Returns true for a positive-completion (2xx) reply. Otherwise it disconnects the client and
     * returns false, so callers must not reuse the connection after false.
     */
    public static boolean checkFtpResponse(FTPClient ftp, int reply) throws IOException {
        if(FTPReply.isPositiveCompletion(reply)) {
            log.info("FTP response Success");
            return true;
        } else {
            log.info("FTP response Failed, disconnecting...");
            ftp.disconnect();
            return false;
        }
    }
    
    /**
     * Collects the newest log files and deletes any earlier zip with the same name in the logs
     * directory. It resets progress to 0, writes the log files under a "logs" folder entry, then
     * appends the properties directory. Returns the zip file, or null on any exception.
     */
    public static File getZipFileFromLastLogsAndProperties(String timeForFileName, List<File> additionalFilesToZip, EventsCmd.MutableInt progress) {
        try {
            List<File> files = getLastModifiedLogFiles(NUMBER_OF_LOG_FILES_EACH_KIND);
            if(additionalFilesToZip != null && additionalFilesToZip.size() > 0) {
                // Inserting at index 0 zips the caller's extra files ahead of the log files.
                files.addAll(0, additionalFilesToZip);
            }

            String propertiesDirPath = XIVProperties.userPropertiesPath;
            File zipFileName = new File(XIVProperties.userLogsPath+"Gui_Logs_"+ timeForFileName +".zip");
            if (zipFileName.exists()) {
                    zipFileName.delete();
            }
            if(progress != null) {
                progress.setValue(0);
            }
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
            zipFiles(files, out, "logs" + File.separatorChar, progress);
            zipDirectory(propertiesDirPath, out);       
            out.close();
            return zipFileName;
        } catch (Exception ex) {
            log.error("Error creating zip for upload", ex);
            return null;
        }
    }

    /**
     * For each of the four prefixes in turn, collects up to numberOfFilesOfEachKind newest files
     * from the logs directory. With 2 per kind, the list holds at most 8 files.
     */
    private static List<File> getLastModifiedLogFiles(int numberOfFilesOfEachKind) {
        String logsDir = XIVProperties.userLogsPath;
        String[] logFilesPrefixes = new String[]{"xivGUI","msms","Xcli","XIVTop"};
        List<File> filesList = new ArrayList<File>(numberOfFilesOfEachKind*logFilesPrefixes.length);
        for(int i=0;i<logFilesPrefixes.length;i++) {
            filesList.addAll(getLastFilesModified(logsDir, logFilesPrefixes[i], numberOfFilesOfEachKind));
        }
        return filesList;
    }
    
    /**
     * Get the last modified files in a directory.
     */
    public static List<File> getLastFilesModified(String dirPath, final String filesPrefix, int numberOfFiles) {
        // Keeps only regular files whose names start with filesPrefix, sorts them newest first,
        // and returns the first numberOfFiles. When fewer files match, the list is simply shorter.
        File dir = new File(dirPath);
        // Gets only the files with filesPrefix in the name
        File[] files = dir.listFiles( new FileFilter() {
            public boolean accept(File file) {
                return file.isFile() && file.getName().startsWith(filesPrefix);
            }
        });
        // Sort in descending order, last modified first.
        Arrays.sort(files, new Comparator<File>() {
             public int compare(File f1, File f2) {
                 // Comparing f2 against f1 reverses the natural order, so modification times 300,
                 // 100, 200 sort to 300, 200, 100.
                 return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
             }
        });
        List<File> lastModfiledFiles = new ArrayList<File>(numberOfFiles);
        // Clamping to the array length keeps the copy loop inside the array when fewer files match
        // than requested.
        numberOfFiles = Math.min(files.length, numberOfFiles);
        for(int i=0; i<numberOfFiles; i++) {
            lastModfiledFiles.add(files[i]);
        }
        return lastModfiledFiles;
    }
    /**
     * Sums the file lengths for progress, then writes each file as one entry. The entry name is
     * entryDirPath plus the bare file name, or the file's full path when entryDirPath is null. A
     * file that cannot be opened is logged and skipped. Progress is set to 99 once the loop ends.
     */
    private static void zipFiles(List<File> files, ZipOutputStream zos, String entryDirPath, EventsCmd.MutableInt progress) throws IOException {
        byte[] buffer = new byte[4096]; // Create a buffer for reading the files  
        zos.setLevel(Deflater.DEFAULT_COMPRESSION);
        long totalSize = 0;
        for (File file : files) {
            totalSize += file.length();
        }
        for(File file : files) {
            try {
                FileInputStream in = new FileInputStream(file);
                
                zos.putNextEntry(new ZipEntry(entryDirPath == null ? file.getPath() : entryDirPath + file.getName()));
                
                // Transfer bytes from the file to the ZIP file
                int len;
                while ((len = in.read(buffer)) > 0) {
                    zos.write(buffer, 0, len);
                }
                if (progress != null && totalSize > 0) {
                    progress.setValue(progress.getValue() + (int) (file.length() / totalSize));
                }
                zos.closeEntry();
                in.close();
            } catch(FileNotFoundException notFoundEx) {
                log.error(notFoundEx.getMessage(), notFoundEx);
            }
        }
        if (progress != null) {
            progress.setValue(99);
        }
    }
    
    /**
     * Walks the directory recursively and names each file's entry by its immediate parent
     * directory plus the file name, so props/sub/a.txt becomes sub/a.txt. Each putNextEntry call
     * closes the previous entry on the ZipOutputStream.
     */
    private static void zipDirectory(String dirpath, ZipOutputStream zos) throws IOException {
        int buffersize = 4096;
        File dir = new File(dirpath);
 
        // get a list of files from current directory
        String[] flist = dir.list();
 
        for (int i = 0; i < flist.length; i++) {
            File ff = new File(dir, flist[i]);
            if (ff.isDirectory()) {
                zipDirectory(ff.getPath(), zos);
            } else {
                ZipEntry entries = new ZipEntry(ff.getParentFile().getName() + File.separatorChar + ff.getName());
                zos.putNextEntry(entries);
                FileInputStream fis = new FileInputStream(ff);
                byte[] buffer = new byte[buffersize];
                int count;
                while ((count = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, count);
                }
                fis.close();
            }
        }
    }
    
    /**
     * Runs on a new cached thread pool so the caller never blocks. It deletes an existing target
     * first and gives up if that delete fails. It then tries renameTo up to 30 times, one second
     * apart, for about 30 seconds in all, and logs success or the final failure.
     */
    public static void renameFile(final File srcFile, final String newName){
		Executors.newCachedThreadPool().execute(new Runnable(){
			public void run() {
				File destFile = new File(srcFile.getParent(), newName);
		
				if (destFile.exists())
					if (!destFile.delete())
						return;
		
				// We make several tries
				int numberOfTries = 30;
				log.info("Renaming file: " + srcFile.getName());
				boolean success;
				while (numberOfTries > 0) {
					numberOfTries--;
					success = srcFile.renameTo(destFile);
					if (success) {
						log.info("File successfully renamed to: " + destFile.getName());
						return;
					} else {
						// Wait a bit
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							log.error(e.getMessage(), e);
						}
					}
				}
				log.info("Failed to rename file: " + srcFile.getName());
			}
		});
	}
	  
    
    /**
     * The worker thread currently fetching log-file parts; killGetFileThread interrupts and clears
     * it.
     */
    private static Thread getFileThread;
    /**
     * Stop flag raised by killGetFileThread and cleared when a new worker thread starts running.
     */
    protected static boolean shouldStopRetrievingFile;
    /**
     * Volatile so that isFinished on another thread sees the worker's write. getLogFile resets it
     * to false, and it becomes true only after extraction.
     */
    protected static volatile boolean finished;
	
	/**
	 * Creates a temp zip that is deleted on exit, then asks the system for the archive size
	 * through the given command. Only for a positive size does it open the temp file, stop any
	 * previous fetch thread and start a new one. The method returns at once, and callers poll
	 * isFinished.
	 */
	public static void getLogFile(final SystemState system, final File destination, 
								  final String command, String params) throws IOException {
		final File tempZip = File.createTempFile("license", ".zip");
		tempZip.deleteOnExit();
		
		finished = false;
		
		int logFileSize;
		if ((logFileSize = StorageFunctions.getCommandResultAsInt(system, command,
				params,	"SUPPORT_LOGS_COLLECTION_ERROR", "Support Logs"))>0) {
			
			final DataOutputStream data_out = new DataOutputStream(new FileOutputStream(tempZip));
			
			killGetFileThread();
			getFileThread= new Thread(){
				public void run(){
					shouldStopRetrievingFile = false;
					// getNextLogFilePart loops until every byte is written, so this loop calls it
					// again only when a call returns before finished is set. Each repeated call
					// starts again at offset 0.
					while(!finished && !shouldStopRetrievingFile){
						try {
							getNextLogFilePart(system, tempZip, destination, data_out, 0, logFileSize, 0, command);
						} catch (IOException e) {
							log.error(e.getMessage(), e);
						}
					}
				}
			};
			getFileThread.start();
		} 
	}
	
	/**
	 * Interrupts any running fetch thread, drops the reference and raises the stop flag, so the
	 * old thread's loop exits after its current call.
	 */
	private static void killGetFileThread(){
		if(getFileThread==null)
			return;
		getFileThread.interrupt();
		getFileThread = null;
		shouldStopRetrievingFile = true;
	}
	
	/**
	 * Retrieves the log file in parts of up to 999999 bytes and extracts it
	 * into the destination once all parts were written.
	 */
	private static void getNextLogFilePart(SystemState system, File outputFile, File destination,
			DataOutputStream data_out, int beginning, int sizeNeeded, int size, String getFileCmd) throws IOException{
		// For sizeNeeded 2,500,000, the chunks are 999999 bytes at offset 0, 999999 at offset
		// 999999, then 500002 at offset 1999998.
		while(sizeNeeded > 0){
			size = sizeNeeded > 999999 ? 999999 : sizeNeeded;
			Vector<Object> params = new Vector<Object>();
			params.add(beginning); // offset
			params.add(size); // size
			params.add(""); // no filter
			String data = StorageFunctions.getCommandResultAsHexaString(system, "elicense_blob_get",
					params, "SUPPORT_LOGS_COLLECTION_ERROR", "Support Logs", false);
			if(data==null){
				// The dialog is queued on the Swing event thread because this code runs on the
				// worker thread. The return leaves finished false and the stream open.
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("GET_SUPPORT_LOGS_FAILED"), "Operartion Failed");
					}
				});
				return;
			}
			// Steps two characters at a time and parses each pair in base 16 into one byte: "7f"
			// becomes 127, and "ff" becomes 255, of which writeByte keeps the low 8 bits.
			for(int i=0;i<data.length();i++,i++){
				data_out.writeByte( Integer.parseInt(""+data.charAt(i) + data.charAt(i+1), 16));
			}
			beginning+= size;
			sizeNeeded-= size;
		}
		// sizeNeeded reaches zero only after all chunks are written. The stream is closed before
		// extraction, and finished is set last, so isFinished turns true only once the files are
		// on disk.
		if(sizeNeeded==0){
			data_out.close();
			extractZip(outputFile, destination);
			finished = true;
		}
	}
	
	/**
	 * Lets callers poll whether the background fetch and extraction have completed.
	 */
	public static boolean isFinished(){
		return finished;
	}
	
	/**
	 * Resolves each entry under destination and throws if its canonical path lies outside it, as
	 * with "../x". It creates the parent directories, then copies each non-directory entry in 1 KB
	 * chunks.
	 */
	public static void extractZip(File sourceZipFile, File destination) throws IOException{
		ZipFile zipFile = new ZipFile(sourceZipFile, ZipFile.OPEN_READ);

		Enumeration zipFileEntries = zipFile.entries();
		 
		// Process each entry
		while (zipFileEntries.hasMoreElements())
		{
		   // grab a zip file entry
		   ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
		   String currentEntry = entry.getName();
		   File destFile = new File(destination, currentEntry);
		   // reject entries that would be written outside the destination directory
		   if (!destFile.getCanonicalPath().startsWith(destination.getCanonicalPath() + File.separator)) {
		      zipFile.close();
		      throw new IOException("Zip entry outside of target directory: " + currentEntry);
		   }
		   File destinationParent = destFile.getParentFile();
		 
		   // create the parent directory structure if needed
		   destinationParent.mkdirs();
		 
		   // A directory entry only gets its parent created; its own folder appears once a file
		   // inside it is written.
		   if (!entry.isDirectory())
		   {
		      BufferedInputStream is = new BufferedInputStream(zipFile
		      .getInputStream(entry));
		      int currentByte;
		      // establish buffer for writing file
		      byte data[] = new byte[1024];
		 
		      // write the current file to disk
		      FileOutputStream fos = new FileOutputStream(destFile);
		      BufferedOutputStream dest = new BufferedOutputStream(fos,
		      1024);
		 
		      // read and write until last byte is encountered
		      while ((currentByte = is.read(data, 0, 1024)) != -1) {
		         dest.write(data, 0, currentByte);
		      }
		      dest.flush();
		      dest.close();
		      is.close();
		   }
		}
		zipFile.close();
	}
	
	
	/**
	 * Number of newest files of each log prefix that go into the support zip.
	 */
	private static final int NUMBER_OF_LOG_FILES_EACH_KIND = 2;
}
