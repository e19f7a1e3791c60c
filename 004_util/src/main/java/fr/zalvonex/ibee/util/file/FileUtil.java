package fr.zalvonex.ibee.util.file;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stateless static helpers over java.io.File paths.
 */
public class FileUtil {
	
	/**
	 * Heuristic test to check if the specified file is a zip file.
	 * 
	 * @param f the file
	 * @return true if the specified file is a zip file (PKZip), false otherwise
	 */
	public static boolean isZipFile(File f) {
		try { 
			if(f.isDirectory()) return false;
			if (!f.canRead()) return false;
			if (f.length() < 4) return false;
			
			DataInputStream in  = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
			// readInt is big-endian, so 0x504b0304 matches the bytes 'P', 'K', 3, 4 in file order,
			// the PKZip local file header. Only these four bytes are checked.
			int test = in.readInt(); 
			in.close();
			
			if (test == 0x504b0304) { 
				return true; 
			}
		} catch (IOException e) {};
		
		// Directories, unreadable files, files shorter than four bytes and any I/O error all yield
		// false, never an exception.
		return false; 
	}
	
	/**
	 * Normalises a directory path name by ensuring it to contain a trailing file separator
	 * char. 
	 *
	 * @param dir the full path to a directory, may also be a file path
	 * @return the directory path with trailing file separator char.
	 */
	public static String normalizeDir(String dir) {
		// Appends only when missing, so calling twice is harmless: 'a/b' and 'a/b/' both give
		// 'a/b/' on Unix.
		if(!dir.endsWith(File.separator)) {
			dir += File.separator;
		}
		return dir;
	}
	
	/**
	 * Returns surface/ directy sub-directory relative URIreference between the specified
	 * super- and sub-directory.
	 *
	 * @param child directory
	 * @param parent directory
	 * @return the relative URI or null if parent is not a parent directory of child 
	 */
	public static URI getRelativeURI(File child, File parent) {
		URI parentURI = parent.toURI();
		URI childURI = child.toURI();
		
		URI rel = parentURI.relativize(childURI);
		// relativize returns the given URI itself when parent is not a prefix, so the identity
		// test detects an unrelated child. A child equal to parent gives an empty relative URI,
		// not null.
		if (rel == null || rel == childURI) {
			return null;
		}
		
		return rel;
	}
	
	
	/**
	 * Creates a new directory.
	 *
	 * @param dirName String
	 * @throws IOException if the directory could not be created (may be caused 
	 * by a filesystem permission another file in the required path exists and is not a directory)
	 */
	public static void createDir(String dirName) throws IOException {
		File f = new File(dirName).getAbsoluteFile();
		// An existing directory counts as success ("" being the working directory); an existing
		// plain file with that name is an error.
		if(f.exists()) {
			if(f.isDirectory())
				return;
			throw new IOException("cannot create directory " + dirName + ": file with same name exists");
		}
		
		// mkdirs also creates missing parents. It returns false whenever nothing was created,
		// including when the directory appears between the exists check and this call.
		if(!new File(dirName).mkdirs()) {
			throw new IOException("cannot create directory " + dirName + ": no permission?");
		}
	}

	
	/**
	 * Returns the directories in the specified directory.
	 *
	 * @param dirpath the path to the directory to read the directories from
	 * @param recursive if true reads directories in subdirectories as well
	 * @param pattern, optional, only list directories that match the specified pattern (java pattern)
	 * @param leadingChars return path is prepended with leadingChars
	 * @return a directory list
	 * @throws RuntimeException
	 */
	public static List<String> readDirs(
		String dirpath, 
		Boolean recursive, 
		String pattern, 
		String leadingChars) throws RuntimeException {
		File f = new File(dirpath);
		System.out.println(f.getAbsolutePath());
		List<String> dirs = new ArrayList<String>();
		// A missing path or a plain file yields an empty list, not an error.
		if (!f.isDirectory()){
			return dirs;
		}
		String fileName;
		File[] filehandles = f.listFiles();
		// listFiles gives null for an unreadable directory, which then lists nothing.
		for (int i = 0; filehandles != null && i < filehandles.length; i++){
			if (filehandles[i].isDirectory()){
				fileName = filehandles[i].getName();
				if (pattern == null){
					// leadingChars is prepended as given. Pass "" for bare names, because string
					// concatenation turns null into the text "null".
					dirs.add(leadingChars + fileName);
				}
				else{
					// Case-insensitive and uses find, so the pattern may match any part of the
					// name. A non-matching directory is still descended into when recursive is
					// set.
					Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
					Matcher matcher = p.matcher(fileName);
					if (matcher.find()) {
						dirs.add(leadingChars + fileName);
					}
				}
				// A parent is listed before its children: with /r/a/b, readDirs("/r", true, null,
				// "") gives "a" and then "a/b" on Unix.
				if (recursive){
					// recurse sub-dirs
					List<String> files_subdir = readDirs(filehandles[i].getAbsolutePath(), 
							recursive, pattern, leadingChars + filehandles[i].getName() + File.separator);
					dirs.addAll(files_subdir);
				}
			}
		}
		return dirs;
	}

	
	/**
	 * Returns the files in the specified directory.
	 *
	 * @param dirpath the path to the directory to read the files from
	 * @param recursive if true reads files in subdirectories as well
	 * @param pattern, optional, only list files that match the specified pattern (java pattern)
	 * @param leadingChars return path is prepended with leadingChars
	 * @return a file list
	 * @throws RuntimeException
	 */
	public static List<String> readFiles(
		String dirpath, 
		Boolean recursive, 
		String pattern, 
		String leadingChars) throws RuntimeException {
		File f = new File(dirpath);
		List<String> files = new ArrayList<String>();
		if (!f.isDirectory()){
			return files;
		}
		String fileName;
		File[] filehandles = f.listFiles();
		// As in readDirs, an unreadable directory lists nothing.
		for (int i = 0; filehandles != null && i < filehandles.length; i++){
			// Directories themselves are never listed. Files from a subdirectory come before the
			// files that follow it in the listing.
			if (filehandles[i].isDirectory()){
				if (recursive){
					// recurse sub-dirs
					List<String> files_subdir = readFiles(filehandles[i].getAbsolutePath(), 
							recursive, pattern, leadingChars + filehandles[i].getName() + File.separator);
					files.addAll(files_subdir);
				}
			}
			if (filehandles[i].isFile()){
				fileName = filehandles[i].getName();
				if (pattern == null){
					files.add(leadingChars + fileName);
				}
				else{
					// Same matching rule as readDirs: case-insensitive, with find on any part of
					// the name.
					Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
					Matcher matcher = p.matcher(fileName);
					if (matcher.find()) {
						files.add(leadingChars + fileName);
					}
				}
			}
		}
		return files;
	}
	
	/**
	 * Returns a boolean indicating if the specified file exists.
	 * 
	 * @param fileName the path to the file
	 * @return true the file exists, false otherwise
	 */
	public static boolean fileExists(String fileName){
		if (fileName == null){
			return false;
		}
		if(fileName.startsWith("file://")) {
			int index = "file://".length();
			fileName = fileName.substring(index);
		}
		File f = new File(fileName);
		return f.exists();
	}
	
	/**
	 * Returns true if the specified directory is empty or if is doesn't exist at all.
	 *
	 * @param dir
	 * @return true if the specified directory doesn't exist or is empty
	 */	
	public static boolean dirIsEmpty(String dir){
		File testFile = new File(dir);
		// A missing path counts as empty.
		if (!testFile.exists()){
			return true;
		}
		File[] files = testFile.listFiles();
		if (files.length == 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Extracts the directory part from the filePath.
	 * 
	 * @param filePath path to a file
	 * @return the parent directory of the path,
	 * or an empty string if there is none
	 */
    public static String extractFileDir(String filePath){
		if(filePath == null) {
			return null;
		}
		//--- An abstract directory pathname
		File f = new File(filePath);
		// File.getParent gives null for a bare name, so 'a.txt' yields "" while '/a.txt' yields
		// '/'.
		String parent = f.getParent();
		if(parent == null) {
			parent = ""; // empty instead of null
		}
		return parent;
	}

    /**
	 * Extracts the plain filename from the filePath (the last part of filePath).
	 *
	 * @param filePath path to a file
	 * @return the extracted plain filename
	 */
	public static String extractFileName(String filePath){
		String filename = null;
		// UNIX - LINUX : index = filePath.lastIndexOf('/')
		// WINDOWS : index = filePath.lastIndexOf('\\')
		int index = filePath.lastIndexOf(File.separatorChar);
		if (index >= 0) {
			filename = filePath.substring(index + 1, filePath.length());
		}
		else {
			filename = filePath;
		}
		return filename;
	}
    
	/**
	 * Replaces the extension of the file.
	 * 
	 * @param path the path to the file-
	 * @param newExtension the new extension (e.g. xml) or null to remove any existing extension from a path 
	 *   
	 * @return path with replaced extension
	 */
	public static String replaceExtension(String path, String newExtension){
		String newPath;
		String extension = FileUtil.getExtension(path);
		
		if (newExtension != null) {
			// strip all leading dots
			while (newExtension.startsWith(".") == true){
				newExtension = newExtension.substring(1, newExtension.length());
			}
			if (extension == null){
				// No dot in the path: 'a' with 'xml' gives 'a.xml'.
				newPath = path.concat(".").concat(newExtension);
			}
			else{
				// extension excludes the dot, so cutting off its length keeps the dot: 'a.txt'
				// with 'xml' gives 'a.xml'.
				newPath = path.substring(0, path.length() - extension.length());
				newPath=newPath.concat(newExtension);
			}
		} else {
			if(extension != null) {
				// The extra -1 removes the dot as well: 'a.txt' with null gives 'a'.
				newPath = path.substring(0, path.length() - extension.length() - 1);
			} else {
				newPath = path;
			}			
		}		
		return newPath;
	}
	
	/**
	 * Returns the extension of the specified path, e.g. "txt" for path ending with "file.txt".
	 * 
	 * @param path path to the file
	 * @return the found extension without the leading separator (e.g. xml) or null if none is found
	 */
	public static String getExtension(String path){
		// Takes the text after the last dot of the file name: 'a.tar.gz' gives 'gz', 'a.' gives ""
		// rather than null, and a dot in a directory name ('/u/.ibee/model') gives null.
		int index = path.lastIndexOf(".");
		if (index > path.lastIndexOf(File.separatorChar)) {
			return path.substring(index + 1);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Copies all content from the input stream to the output stream.
	 *
	 * @param input
	 * @param output
	 * @throws IOException
	 */
	public static void copyFile(InputStream input, OutputStream output) throws IOException {
		// The caller owns both streams; they are neither flushed nor closed here.
		byte[] buf = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buf)) > 0) {
			output.write(buf, 0, bytesRead);
		}
	}
	
	/**
	 * Copies the file source to dest.
	 *
	 * @param source
	 * @param dest
	 * @throws IOException if the source file doesn't exist or the operation was
	 * not completed successfully
	 */
	public static void copyFile(File source, File dest) throws IOException {
		InputStream input = null;
		OutputStream output = null;
		try {
			if(!source.exists()) {
				throw new IOException("File does not exist: " + source.getAbsolutePath());
			}
			input = new FileInputStream(source);
			// FileOutputStream creates or truncates dest, and dest's parent directory must already
			// exist.
			output = new FileOutputStream(dest);			
			copyFile(input, output);
		}
		finally {
			// Both streams are closed even when copying throws.
			if (input != null)
				input.close();
			if (output != null)
				output.close();
		}
	}
	
	/**
	 * Deletes a file or a directory and all files/directories within.
	 * 
	 * @param path path to a file/ directory to be deleted
	 * @return returns true if the file did exist and has been deleted successfully
	 * or if the file did not exist; false otherwise
	 * @throws IOException if the given path is empty
	 */	
	public static boolean deleteFile(String path) throws IOException {
		// Blank paths are rejected before any deletion starts.
		if (path.trim().equals("")){
			throw new IOException("deleting empty path not allowed");
		}
		
		File file = new File(path);
		if (file.exists()){
			// Children go first because File.delete removes only empty directories. Their results
			// are ignored, so a failed child shows up as false for this directory.
			if (file.isDirectory()){
				File[] files = file.listFiles();
				if (files != null){
					for (int i=0; i<files.length; i++){
						deleteFile(files[i].getAbsolutePath());
					}
				}
			}
			
			//--- deletes the file or dir specified (dir must be empty)
			return file.delete();
		}
		// A missing path counts as already deleted.
		return true;
	}
	
	/**
	 * Copies a file or a directory and all files/directories within.
	 * 
	 * @param source the file or folder to copy recursively
	 * @param targetDir the target folder of the copy operation. If this folder
	 * does not exist it will be created.
	 * @return returns true 
	 * @throws IOException, if an error has occurred on creating a directory or copying one of the files
	 */		
	public static boolean copyDir(String source, String targetDir) throws IOException{
		// targetDir and its missing parents are created even when source does not exist.
		if (!FileUtil.fileExists(targetDir)){
			FileUtil.createDir(targetDir);
		}
		boolean isAsterisk = extractFileName(source).equals("*");
		File file = null;
		if (isAsterisk){
			file = new File(extractFileDir(source));
		}
		else{
			file = new File(source);
		}
		if (file.exists()){
			if (file.isDirectory()){
				String subDir = targetDir + File.separator + file.getName();
				if (isAsterisk){
					subDir = targetDir;
				}
				// subDir is created here, so that an empty folder is copied as well.
				FileUtil.createDir(subDir);
				File[] files = file.listFiles();
				if (files != null){
					for (int i=0; i<files.length; i++){
						copyDir(files[i].getAbsolutePath(), subDir);
					}
				}
			}
			if (file.isFile()){
				copyFile(file, new File(targetDir + File.separator + file.getName()));
			}
		}
		// Always true; errors surface only as IOException, and a missing source copies nothing.
		return true;
	}
	
	/**
	 * Calculates the size of a folder.
	 * 
	 * @param dirName the path of the folder to calculate the size for
	 * @return the size in bytes
	 */
    public static long getFolderSize(String dirName) {
    	return getFolderSize(new File(dirName));
    }
    
	/**
	 * Calculates the size of a folder.
	 * 
	 * @param directory the folder to calculate the size for
	 * @return the size in bytes
	 */
    public static long getFolderSize(File directory) {
        long length = 0;
        // Sums plain file lengths recursively; directory entries themselves add nothing.
        File[] files = directory.listFiles();
        // listFiles gives null for a missing or unreadable folder and for a broken link: they add nothing.
        if (files == null)
            return 0;
        for (File file : files) {
            if (file.isFile())
                length += file.length();
            else
                length += getFolderSize(file);
        }
        return length;
    }
    
	/**
	 * Returns the files in the specified directory.
	 * 
	 * @param dir the path to the directory to read the files from
	 * @param recursive if true reads files in subdirectories as well
	 * @return a file list
	 * @param pattern, optional, pass null or a particular string
	 * @throws IOException
	 */
	public static List<File> readFilesFromDir(String dir, boolean recursive, final String pattern) throws IOException{
		// Trailing separators are trimmed: 'a/b//' becomes 'a/b'.
		while (dir.endsWith(File.separator)){
			dir = dir.substring(0, dir.length() - 1);
		}
		List<File> result = new ArrayList<File>();
		File f = new File(dir);
		if (!f.exists()){
			throw new IOException("file " + f.getName() + " does not exist");
		}		
		FileFilter filter = null;
		if (pattern != null){
			filter = new FileFilter(){
				@Override
				public boolean accept(File f){
					// Directories always pass, so recursion can reach matching files below
					// non-matching folders.
					if (f.isDirectory()){
						return true;
					}
					String name = f.getName();
					// Unlike readFiles, the pattern must match the whole name and is
					// case-sensitive.
					Pattern p = Pattern.compile(pattern);
					Matcher matcher = p.matcher(name);
					return matcher.matches();									
				}
			};	
		}
		// A null filter makes listFiles return every entry.
		File[] files = f.listFiles(filter);
		// listFiles gives null for an unreadable directory or a plain file, which list nothing.
		if (files == null){
			return result;
		}
		for (File childFile: files){
			// Directories are descended only when recursive is set and are never added to the
			// result.
			if (childFile.isDirectory() && recursive){
				List<File> childs = readFilesFromDir(childFile.getAbsolutePath(), true, pattern);
				result.addAll(childs);
			}
			if (childFile.isFile()){
				result.add(childFile);
			}
		}
		return result;	
	}
	
	/**
	 * Reads the whole file content as UTF-8 text.
	 * 
	 * @param file the file to read
	 * @return the file content, or an empty string if the file could not be read
	 */
	public static String readFileContent(File file) {
		try {
	        // Decoding always uses UTF-8 whatever the platform default is; malformed bytes are
	        // replaced, not rejected.
	        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException io) {
			// A read error gives "", which cannot be told apart from an empty file.
			return "";
		}
	}

	/**
	 * The system-dependent line separator string. On UNIX systems, it is "\n"; on Microsoft Windows
	 * systems it is "\r\n".
	 * 
	 * @return the system-dependent line separator string
	 */
	public static String lineSeparator() {
		return System.lineSeparator();
	}
}
