package com.welteno.mocha;

import com.welteno.mocha.support.Out;

import java.io.File;
import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.stream.Stream;

/** File operations on disk; failures return false (or null) and, where an Out is given, an NSError in NSCocoaErrorDomain. */
public class NSFileManager {
	public static final int NSFileNoSuchFileError = 4;
	public static final int NSFileWriteUnknownError = 512;
	public static final int NSFileWriteNoPermissionError = 513;
	public static final int NSFileWriteFileExistsError = 516;

	private static final NSFileManager sDefaultManager = new NSFileManager();

	public static NSFileManager defaultManager() {
		return sDefaultManager;
	}

	/** Creates the directory and any missing parents; true if it exists as a directory afterwards. */
	public boolean createDirectoryAtPath(String path) {
		try {
			Files.createDirectories(Paths.get(path));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean fileExistsAtPath(String path) {
		return new File(path).exists();
	}

	public boolean fileExistsAtPathAndIsDirectory(String path) {
		return new File(path).isDirectory();
	}

	/** Fails if the destination exists. */
	public boolean moveItemAtPathToPath(String srcPath, String dstPath) {
		try {
			Files.move(Paths.get(srcPath), Paths.get(dstPath));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Copies a file or a directory tree (links as links); fails if the destination exists. */
	public boolean copyItemAtPathToPathAndError(String srcPath, String dstPath, Out<NSError> error) {
		Path src = Paths.get(srcPath);
		Path dst = Paths.get(dstPath);
		try (Stream<Path> tree = Files.walk(src)) {
			for (Iterator<Path> it = tree.iterator(); it.hasNext();) {
				Path item = it.next();
				Files.copy(item, dst.resolve(src.relativize(item).toString()), LinkOption.NOFOLLOW_LINKS);
			}
			return true;
		} catch (IOException e) {
			return fail(e, error);
		}
	}

	/** Removes a file or a directory tree, children first; links are removed, not followed. */
	public boolean removeItemAtPathAndError(String path, Out<NSError> error) {
		try (Stream<Path> tree = Files.walk(Paths.get(path))) {
			for (Iterator<Path> it = tree.sorted(Comparator.reverseOrder()).iterator(); it.hasNext();) {
				Files.delete(it.next());
			}
			return true;
		} catch (IOException e) {
			return fail(e, error);
		}
	}

	/** The names of the directory's entries, or null on failure. */
	public String[] contentsOfDirectoryAtPathAndError(String path, Out<NSError> error) {
		try (Stream<Path> entries = Files.list(Paths.get(path))) {
			return entries.map(p -> p.getFileName().toString()).toArray(String[]::new);
		} catch (IOException e) {
			fail(e, error);
			return null;
		}
	}

	private static boolean fail(IOException e, Out<NSError> error) {
		if (error != null) {
			int code = e instanceof NoSuchFileException ? NSFileNoSuchFileError
				: e instanceof FileAlreadyExistsException ? NSFileWriteFileExistsError
				: e instanceof AccessDeniedException ? NSFileWriteNoPermissionError : NSFileWriteUnknownError;
			error.setValue(NSError.errorWithDomainCodeAndUserInfo(NSError.NSCocoaErrorDomain, code,
				Collections.<String, Object>singletonMap(NSError.kNSErrorExceptionKey, e)));
		}
		return false;
	}
}
