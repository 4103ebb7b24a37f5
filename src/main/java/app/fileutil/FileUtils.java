/*
 * Static helpers for copying, deleting and writing files, reading storage sizes, handling date
 * strings, checking connectivity and converting units. Most report failure through a return value
 * (false, -1, 0, an empty string or the unchanged input) rather than by throwing. File operations
 * log through AppLog, and the connectivity check delegates to the NetworkChecker singleton.
 */
package app.fileutil;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.core.AppConfig;
import com.google.gson.Gson;

public final class FileUtils {
	
	public static void ensureDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
        	dir.mkdirs();
        }
    }
	
    /**
     * sourceLocation must be an existing directory, or list() yields null and the loop throws. The
     * target is made with mkdir, so its parent must already exist.
     */
    public static void copyDirectory(File sourceLocation, File targetLocation) {
    	
        if (!targetLocation.exists()) {
        	targetLocation.mkdir();
        }
        
        for (String child : sourceLocation.list()) {
        	
        	File src = new File(sourceLocation, child);
            // Every entry gets ".txt" appended, directories included, so a subfolder "img" is
            // recreated as "img.txt". A failing child is printed and the loop goes on.
            File dest = new File(targetLocation, child + ".txt");
            
        	try {
        		AppLog.logInfo("copy : " + src.getPath());
        		if (src.isDirectory()) { 
	                copyDirectory(src, dest);
	            }
	            else { 
	            	copyFile(src, dest);
	            }
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * Deletes depth-first because File.delete fails on a non-empty directory. The path must be an
     * existing directory, or listFiles returns null and the loop throws.
     */
    public static void deleteDirectory(String path) {
    	File fileOrDirectory = new File(path);
        for (File child : fileOrDirectory.listFiles()) {
        	if (child.isDirectory()) {
            	deleteDirectory(child.getAbsolutePath());
            }
        	else {
                child.delete();
            }
    	}
        fileOrDirectory.delete();
    }
    
    public static void deleteTxtFiles(String dir) {
    	File folder = new File(dir);
    	
    	File [] files = folder.listFiles(); 
    	
    	for(File file : files) {
    		if (file.isDirectory()) {
    			deleteDirectory(file.getAbsolutePath());
    		}
    		else {
    			String ext = "txt"; 
    			
    			if (TextUtils.isEmpty(ext)) {
    				AppLog.logInfo("delete : " + file.delete()); 
    			}
    			else if (ext.equalsIgnoreCase(file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()))) {
    				AppLog.logInfo("delete : " + file.delete());
    			}
    		}
    	}
    }
    
    public static long getTotalStorageSize() {
        try {
        	String path = Environment.getDataDirectory().getPath();
	        StatFs stat = new StatFs(path);
	        long blockSize = stat.getBlockSize();
	        long totalBlocks = stat.getBlockCount();
	
	        // Measured on the data partition; the product is a long, and any failure gives -1.
	        return totalBlocks * blockSize;
        }
        catch (Exception e) {
        	return -1;
        }
    }
    
    public static long getAvailableStorageSize() {
        try {
        	String path = Environment.getDataDirectory().getPath();
	        StatFs stat = new StatFs(path);
	        long blockSize = stat.getBlockSize();
	        // Counts only blocks available to the app, so the result never exceeds
	        // getTotalStorageSize().
	        long availableBlocks = stat.getAvailableBlocks();
	
	        return availableBlocks * blockSize;
        }
        catch (Exception e) {
        	return -1;
        }
    }
    
    /**
     * Parses date as yyyy-MM-dd and renders it in newFormat; "dd.MM.yyyy" puts the day first.
     * Unparseable input or a bad pattern returns date unchanged.
     */
    public static String reformatDate(String date, String newFormat) {
    	String result = date;
    	
    	try {
	    	SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	    	SimpleDateFormat newDateFormat = new SimpleDateFormat(newFormat);
	    	Date myDate = myDateFormat.parse(date);
	    	
	    	result = newDateFormat.format(myDate);
    	}
    	catch (Exception e) {
    	}
    	
    	return result;
    }
    
    /**
     * Reduces Date.compareTo to -1, 0 or 1. A parse failure also returns 0, so it looks the same
     * as equal dates.
     */
    public static int compareDates(String dateString1, String dateString2) {
    	// Pattern yyyy-MM-dd
    	final String _format = "yyyy-MM-dd";
    	SimpleDateFormat sdf = new SimpleDateFormat(_format);
    	
    	int compareResult = 0;
    	
    	try {
    		Date d1 = sdf.parse(dateString1);
    		Date d2 = sdf.parse(dateString2);
    		
    		compareResult = d1.compareTo(d2);
    		
    		AppLog.logInfo("day1 : " + dateString1);
    		AppLog.logInfo("day2 : " + dateString2);
    		
    		if (compareResult > 0) {
    			compareResult = 1;
    			System.out.println("day1 > day2");
    	    }else if (compareResult < 0){
    	    	compareResult = -1;
    			System.out.println("day1 < day2");
    	    }else{
    			System.out.println("day1 = day2");
    	    }
    	} catch (ParseException ex) {
    		ex.printStackTrace();
    	}
    	
    	return compareResult;
    }
    
    /**
     * Expects dots, not the dashes used by reformatDate and compareDates. The millisecond
     * difference is divided by 86,400,000 and truncated, so the result is negative when later
     * comes before earlier; a parse failure gives 0.
     */
    public static long daysBetween(String later, String earlier) {
    	try {
	    	SimpleDateFormat myFormat = new SimpleDateFormat("yyyy.MM.dd");
	    	Date laterDate = myFormat.parse(later);
	    	Date earlierDate  = myFormat.parse(earlier);
	    	
	    	long diff = laterDate.getTime() - earlierDate.getTime();
	    	long day = diff / (24 * 60 * 60 * 1000);
	    	return day;
    	}
    	catch (ParseException e)	{
    	}
    	
    	return 0;
    }
    
    public static String getCurrentTime() {
    	String result = "";
    	
    	try {
	    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
	    	
	    	// Uses the device clock and default zone, without AppLog.timeOffset.
	    	result = simpleDateFormat.format(System.currentTimeMillis()); 
    	}
    	catch (Exception e) {
    	}
    	
    	return result;
    }
    
    /**
     * The singleton keeps the context from its first call ever. A null context or any exception
     * gives false.
     */
    public static boolean isNetworkConnected(Context context) {
    	try {
	    	if (context != null && (NetworkChecker.getInstance(context).isWifiConnected() || NetworkChecker.getInstance(context).isMobileNetworkConnected())) {
	    		return true;
	    	}
    	}
    	catch (Exception e) {
    	}
    	
    	return false;
    }
    
    /**
     * Scales by display density: 16 dp at density 2.0 gives 32.0 px.
     */
    public static float dpToPx(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
    
    // ignore case
    public static boolean isGradeAPlus(String grade) {
    	// Surrounding whitespace is trimmed, so " a+ " matches, but inner spacing is accepted only
    	// in the four listed forms. Null input throws inside the try and returns false.
    	try {
	    	if (grade.toUpperCase().trim().equalsIgnoreCase("A+") || 
	    		grade.toUpperCase().trim().equalsIgnoreCase("A +") ||
	    		grade.toUpperCase().trim().equalsIgnoreCase("+A") ||
	    		grade.toUpperCase().trim().equalsIgnoreCase("+ A")) {
	    		return true;
	    	}
    	}
    	catch (Exception e) {
    		
    	}
    	
    	return false;
    }
    
    /**
     * save file.
     */
    public static boolean saveStream(String filePath, InputStream stream) {
        // Creates missing parent directories and copies in 8 KB chunks until read returns -1. It
        // always closes the given stream, so callers must not reuse it. An existing file is
        // overwritten, and any exception is logged and returns false.
        OutputStream output = null;
        File file = new File(filePath);
        //Make sure the parent directory exists.
        File parent = new File(file.getParent());

        if(!parent.exists())
            parent.mkdirs();

        try {
        	output= new FileOutputStream(file);

            //Read from the stream
            byte[] buffer = new byte[8192];
            int bytesRead = 0;
            
            while((bytesRead = stream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        }
        catch(Exception e) {
            AppLog.logException(e);
            return false;
        }
        finally
        {
            //Close the input stream
        	try { stream.close(); } catch(Exception ignore) {}
        	//Close the output stream
        	try { output.close(); } catch(Exception ignore) {}
        	
        }
        return true;
    }
    
    /**
     * Byte-copies the app database into the log directory as database.txt. That name has no
     * eight-digit prefix, so AppLog.deleteExpiredLogs removes it on its next run. A missing
     * database returns before anything is written.
     */
    public static void backupDatabase(Context context) {
    	
    	InputStream inputStream = null;
    	OutputStream outputStream = null;
    	
    	try {
	    	// Get database info
	    	String databasePath = context.getDatabasePath("vena_talk_db.db").getPath();
	    	
	    	// Check if database exists
	    	File f = new File(databasePath);
	        if (!f.exists()) {
	        	
	        	System.out.println("Can't copy database. Database not created.");
	        	
	            return ;
	        }
	        
	        // Check if the output folder exists, if not, create it.
	        File exportDir = new File(AppConfig.externalStorageDir + "/");
	        
	        if (!exportDir.exists()) {
	            exportDir.mkdirs();
	        }
	        
	        inputStream = new FileInputStream(databasePath);
	        outputStream = new FileOutputStream(AppLog.getLogDir() + "/database.txt");
	        byte[] buffer = new byte[4 * 1024];
	        int size = 0;
	        
	        while((size = inputStream.read(buffer)) > 0) {
	            outputStream.write(buffer, 0, size);
	        }
    	}
        catch (Exception e) {
        	
        	e.printStackTrace();
        	
        }
        finally {
        	try {
        		if (outputStream != null) outputStream.close();
        	}
        	catch (Exception e) {
        	}
        	
        	try {
        		if (inputStream != null) inputStream.close();
        	}
        	catch (Exception e) {
        	}
        }
	}
    
    /**
     * Overwrites dstFile if it exists; the createNewFile result is only logged. Returns true on
     * success and false on any IOException. Closing the channels also closes their streams before
     * finally closes them again.
     */
    public static boolean copyFile(File srcFile, File dstFile) {
    	
    	boolean result = true;
    	FileInputStream src = null;
		FileOutputStream dst = null;
		
		try {
			result = dstFile.createNewFile();
			src = new FileInputStream(srcFile);
	        dst = new FileOutputStream(dstFile);
	        FileChannel inFileChannel = src.getChannel();
	        FileChannel outFileChannel = dst.getChannel();
	        inFileChannel.transferTo(0, inFileChannel.size(), outFileChannel);
	        outFileChannel.close();
	        inFileChannel.close();
	        
	        AppLog.logInfo("createNewFile : " + result);
	        
	        result = true;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		finally {
			if (src != null) {
				try {
					src.close();
				}
				catch (Exception e) {}
			}
			
			if (dst != null) {
				try {
					dst.close();
				}
				catch (Exception e) {}
			}
		}
		
		return result;
    }
    
    /**
     * Serializes with Gson and logs the elapsed milliseconds at error priority. It then creates
     * parent directories and replaces the file's content with the JSON bytes in the platform
     * default charset. Returns false if the file is not writable or anything throws.
     */
    public static boolean writeObjectToFile(Object object, String path) {

		Gson converter = null;
		String jsonText = null;
		String dirPath = null;
		FileOutputStream fos = null;
		File dir = null;
		
		try {
			converter = new Gson();
			
			long t = System.currentTimeMillis();
			
			jsonText = converter.toJson(object);
			
			t = System.currentTimeMillis() - t;
			
			AppLog.logError("time : " + t);
			
			// find parent path name
			dir = new File(path);
			// getParent is null for a bare file name; new File(null) then throws, and the outer
			// catch returns false.
			dirPath = dir.getParent(); 
			
			dir = new File(dirPath);
	        if (!dir.exists()) {
	        	dir.mkdirs();
	        }
	    	
	    	try {
	    		dir = new File(path);
	    		AppLog.logInfo("write file : " + dir.getAbsolutePath());
	    		boolean isCreated = dir.createNewFile();
	    		AppLog.logInfo("createNewFile : " + isCreated);
	    		
	    		if (dir.canWrite()) {
	    			fos = new FileOutputStream(dir);
		    		fos.write(jsonText.getBytes(), 0, jsonText.getBytes().length);
		    		fos.flush();
		    		fos.close();
	    		} else {
	    			return false;
	    		}
	    	} catch (IOException e) {
	    		AppLog.logException(e);
	    		return false;
	    	}
	    	finally {
	    		if (fos != null) {
	    			try {
	    				fos.close();
	    			}
	    			catch (Exception e) {
	    			}
	    		}
	    	}
		}
		catch (Exception e) {
			AppLog.logException(e);
			return false;
		}
		
		return true;
	}
    
    /**
	 * read text file to string.
	 */
	public static String readFileText(String path) {
		// Lines are rejoined with '\n' and no trailing newline, so "a\r\nb\n" reads as "a\nb". A
		// missing path, a directory or a read error returns an empty string, dropping any partial
		// content.
		StringBuilder sb = new StringBuilder();
		
		File file = new File(path);
		
		if (!file.exists() || !file.isFile()) {
			
			sb = new StringBuilder();  
			
			AppLog.logInfo("file not found : " + path);
			
			return sb.toString();
		}
		
		BufferedReader br = null;
		
		try {
			br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				if (sb.length() > 0) sb.append('\n');
				sb.append(line);
			}
			br.close();
		} 
		catch (Exception e) {
			
			sb = new StringBuilder();
			
			AppLog.logException(e);
		}
		finally {
			if (br != null) {
				try {
					br.close();
				}
				catch (Exception e) {
				}
			}
		}
		
		return sb.toString();
	}

}
