/*
 * Drives NSFileManager through directory creation, existence checks, move, copy, listing and
 * removal on external storage, always through the shared instance from defaultManager. Before
 * every test, setUp deletes the three fixed /sdcard folders that several tests reuse, so each test
 * starts without them. Tests that need a real file make it with java.io.File and then confirm it
 * through the manager. Failure cases pass either null or an Out holder as the error argument and
 * read any NSError back through getValue.
 */
package com.welteno.mocha.test;

import android.os.Environment;
import android.test.AndroidTestCase;

import com.welteno.mocha.NSError;
import com.welteno.mocha.NSFileManager;
import com.welteno.mocha.support.Out;

import java.io.File;

import junit.framework.Assert;

public class NSFileManagerTests extends AndroidTestCase {
	
	@Override
	protected void setUp() {
		// This list names every fixed /sdcard folder the tests create. A test that stopped midway
		// therefore leaves nothing behind to upset the next test's creation or createNewFile
		// asserts.
		for (String folder : new String[] {"/sdcard/NSFileManagerTests", "/sdcard/NSFileManagerTestsSource", "/sdcard/NSFileManagerTestsDestination"}) {
			// The error argument is null and the return value is discarded, so removing a folder
			// that does not exist passes silently.
			NSFileManager.defaultManager().removeItemAtPathAndError(folder, null);
		}
	}
	
	/**
	 * Tests the +[NSFileManager defaultManager]
	 */
	public void testNSFileManagerDefaultManagerNotNull() throws Throwable {
		NSFileManager fileManager = NSFileManager.defaultManager();
		Assert.assertTrue("fileManager should not be null.", fileManager != null);
	}
	
	/**
	 * Tests the +[NSFileManager defaultManager]
	 */
	public void testNSFileManagerDefaultManagerIsSingleton() throws Throwable {
		NSFileManager fileManagerOne = NSFileManager.defaultManager();
		NSFileManager fileManagerTwo = NSFileManager.defaultManager();
		// Reference equality (==) rather than equals is what shows both calls hand back the same
		// instance.
		Assert.assertTrue("fileManager should be a singleton.", fileManagerTwo == fileManagerOne);
	}
	
	/**
	 * Tests the creation, verification and removal of a directory.
	 */
	public void testNSFileManagerCreateVerifyAndRemoveDirectoryAtPath() throws Throwable {
		NSFileManager fileManager = NSFileManager.defaultManager();
		// Every test asserts that defaultManager is non-null before using it, so a missing
		// instance fails with a message instead of a NullPointerException.
		Assert.assertTrue("fileManager should not be null.", fileManager != null);
		
		// Create directory
		String tmpDirectory = "/sdcard/NSFileManagerTests";
		// The assert requires creation to report true, which depends on setUp having removed this
		// path first.
		boolean directoryWasCreated = fileManager.createDirectoryAtPath(tmpDirectory);
		Assert.assertTrue("directory should have been created.", true == directoryWasCreated);
		
		// Verify directory
		boolean directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectory);
		// fileExistsAtPathAndIsDirectory is the check used for folders throughout, while plain
		// fileExistsAtPath is used for files.
		Assert.assertTrue("directory should exist.", true == directoryExists);
		
		// Remove directory
		boolean directoryWasRemoved = fileManager.removeItemAtPathAndError(tmpDirectory, null);
		// Removal is confirmed twice: once by its return value and once by the existence check
		// that must now be false.
		Assert.assertTrue("directory should have been removed.", true == directoryWasRemoved);
		
		directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectory);
		Assert.assertTrue("directory should not exist.", false == directoryExists);
	}
	
	/**
	 * Tests the [NSFileManager moveItemAtPath:toPath:]
	 */
	public void testNSFileManagerMoveFileFromOneToAnotherPath() throws Throwable{
		NSFileManager fileManager = NSFileManager.defaultManager();
		Assert.assertTrue("fileManager should not be null.", fileManager != null);
		
		// tmpDirectorySource
		String tmpDirectorySource = "/sdcard/NSFileManagerTestsSource";
		// Both folders are created and verified before the file is made. File.createNewFile throws
		// an IOException when the parent folder is missing.
		boolean directoryWasCreated = fileManager.createDirectoryAtPath(tmpDirectorySource);
		Assert.assertTrue("directory should have been created.", true == directoryWasCreated);
		
		boolean directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectorySource);
		Assert.assertTrue("directory should exist.", true == directoryExists);
		
		// tmpDirectoryDestination
		String tmpDirectoryDestination = "/sdcard/NSFileManagerTestsDestination";
		directoryWasCreated = fileManager.createDirectoryAtPath(tmpDirectoryDestination);
		Assert.assertTrue("directory should have been created.", true == directoryWasCreated);
		
		directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectoryDestination);
		Assert.assertTrue("directory should exist.", true == directoryExists);
		
		// sourceFile - that needs to exist in tmpDirectorySource/sourceFile.txt
		String sourceFilePath = tmpDirectorySource + "/sourceFile.txt";
		File sourceFile = new File(sourceFilePath);
		// createNewFile returns false if the file already exists, so this assert also relies on
		// setUp having cleared the folder.
		boolean sourceFileWasCreated = sourceFile.createNewFile();
		Assert.assertTrue("source file should have been created.", true == sourceFileWasCreated);
		
		// The file is made with java.io.File but checked through the manager, so both must resolve
		// the same path.
		boolean sourceFileExists = fileManager.fileExistsAtPath(sourceFilePath);
		Assert.assertTrue("source file should exist.", true == sourceFileExists);
		
		// Move sourceFile to tmpDirectoryDestination/movedFile.txt
		String movedFilePath = tmpDirectoryDestination + "/movedFile.txt";
		// The destination names a new file in the other folder, so the move also renames
		// sourceFile.txt to movedFile.txt.
		boolean fileWasMoved = fileManager.moveItemAtPathToPath(sourceFilePath, movedFilePath);
		Assert.assertTrue("source file should have been moved.", true == fileWasMoved);
		
		boolean movedFileExists = fileManager.fileExistsAtPath(movedFilePath);
		Assert.assertTrue("moved file should exist.", true == movedFileExists);
		
		// Remove tmpDirectorySource
		boolean directoryWasRemoved = fileManager.removeItemAtPathAndError(tmpDirectorySource, null);
		// The file has already been moved out, so this removal deletes the source folder after the
		// move.
		Assert.assertTrue("source directory should have been removed.", true == directoryWasRemoved);
		
		directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectorySource);
		Assert.assertTrue("tmpDirectorySource should not exist.", false == directoryExists);
		
		// Remove tmpDirectoryDestination
		directoryWasRemoved = fileManager.removeItemAtPathAndError(tmpDirectoryDestination, null);
		// The destination still holds movedFile.txt, so this success assert expects
		// removeItemAtPathAndError to delete a folder together with its contents.
		Assert.assertTrue("destination directory should have been removed.", true == directoryWasRemoved);
		
		directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectoryDestination);
		// Both folders are gone at the end, leaving storage as setUp would.
		Assert.assertTrue("tmpDirectoryDestination should not exist.", false == directoryExists);
	}
	
	/**
	 * Tests the [NSFileManager contentsOfDirectoryAtPath:error:]
	 */
	public void testNSFileManagerContentsOfDirectoryAtPath() throws Throwable{
		NSFileManager fileManager = NSFileManager.defaultManager();
		Assert.assertTrue("fileManager should not be null.", fileManager != null);
		
		// Source path
		String tmpDirectorySource = Environment.getExternalStorageDirectory().getPath() + "/tmp";
		
		// Create directory
		fileManager.createDirectoryAtPath(tmpDirectorySource);
		
		// Create entries in directory
		fileManager.createDirectoryAtPath(tmpDirectorySource + "/larry.txt");
		// All three entries are made with createDirectoryAtPath, so the folder holds three
		// subdirectories, and the listing below must report more than two names.
		fileManager.createDirectoryAtPath(tmpDirectorySource + "/curly.txt");
		fileManager.createDirectoryAtPath(tmpDirectorySource + "/moe.txt");
		
		// List directory
		Assert.assertTrue("contentsOfDirectoryAtPath should return greater than 2", 2 < fileManager.contentsOfDirectoryAtPathAndError(tmpDirectorySource, null).length);
		
		// Remove tmpDirectorySource
		fileManager.removeItemAtPathAndError(tmpDirectorySource, null);
		
		// The removal result above is not asserted, so this existence check is the only proof that
		// the folder and its three entries are gone.
		boolean directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectorySource);
		Assert.assertTrue("tmpDirectorySource should not exist.", false == directoryExists);
	}
	
	/**
	 * Tests the [NSFileManager removeItemAtPath:error:]
	 */
	public void testNSFileManagerRemoveItemAtPathShouldFail() throws Throwable{
		NSFileManager fileManager = NSFileManager.defaultManager();
		Assert.assertTrue("fileManager should not be null.", fileManager != null);
		
		// The path is expected not to exist, so removal must return false. Passing null for the
		// error means only the boolean is checked.
		boolean directoryWasRemoved = fileManager.removeItemAtPathAndError("/foo/bar/dumdum", null);
		Assert.assertTrue("removeItemAtPathAndError should have failed.", false == directoryWasRemoved);
	}
	
	/**
	 * Tests the [NSFileManager removeItemAtPath:error:]
	 */
	public void testNSFileManagerRemoveItemAtPathShouldFailWithError() throws Throwable{
		NSFileManager fileManager = NSFileManager.defaultManager();
		Assert.assertTrue("fileManager should not be null.", fileManager != null);
		
		// An empty Out holder is passed so the manager can hand back an NSError, which is read
		// after the call through getValue.
		Out<NSError> error = new Out<NSError>();
		
		boolean directoryWasRemoved = fileManager.removeItemAtPathAndError("/foo/bar/dumdum", error);
		Assert.assertTrue("removeItemAtPathAndError should have failed.", false == directoryWasRemoved);
		
		NSError test = error.getValue();
		Assert.assertTrue("the error should be valid.", test != null);
		Assert.assertTrue("the error domain should be valid.", test.getDomain().length() != 0);
		// A failed removal must report both a non-empty domain and a nonzero code.
		Assert.assertTrue("the error code should be valid.", test.getCode() != 0);
	}
	
	/**
	 * Tests the [NSFileManager fileExistsAtPath:isDirectory:]
	 */
	public void testNSFileManagerFileExistsAtPathAndIsDirectoryShouldFail() throws Throwable {
		NSFileManager fileManager = NSFileManager.defaultManager();
		Assert.assertTrue("fileManager should not be null.", fileManager != null);
		
		// A path that does not exist makes the check return false rather than throw.
		boolean directoryExists = fileManager.fileExistsAtPathAndIsDirectory("/foo/bar/dumdum");
		Assert.assertTrue("fileExistsAtPathAndIsDirectory should have failed.", false == directoryExists);
	}
	
	/**
	 * Tests the [NSFileManager fileExistsAtPath:isDirectory:]
	 */
	public void testNSFileManagerFileExistsAtPathAndIsDirectory() throws Throwable {
		NSFileManager fileManager = NSFileManager.defaultManager();
		Assert.assertTrue("fileManager should not be null.", fileManager != null);
		
		// Create directory
		String tmpDirectorySource = "/sdcard/NSFileManagerTestsSource";
		// The creation result is not asserted here; only the existence check that follows has to
		// succeed.
		fileManager.createDirectoryAtPath(tmpDirectorySource);
		
		boolean directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectorySource);
		Assert.assertTrue("fileExistsAtPathAndIsDirectory should have worked.", true == directoryExists);
		
		boolean directoryWasRemoved = fileManager.removeItemAtPathAndError(tmpDirectorySource, null);
		Assert.assertTrue("removeItemAtPathAndError should have worked.", true == directoryWasRemoved);
	}
	
	/**
	 * Tests the [NSFileManager copyItemAtPath:toPath:error:]
	 */
	public void testNSFileManagerCopyItemAtPathToPathAndError() throws Throwable {
		NSFileManager fileManager = NSFileManager.defaultManager();
		Assert.assertTrue("fileManager should not be null.", fileManager != null);
		
		// tmpDirectorySource
		String tmpDirectorySource = "/sdcard/NSFileManagerTestsSource";
		boolean directoryWasCreated = fileManager.createDirectoryAtPath(tmpDirectorySource);
		Assert.assertTrue("directory should have been created.", true == directoryWasCreated);
		
		boolean directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectorySource);
		Assert.assertTrue("directory should exist.", true == directoryExists);
		
		// tmpDirectoryDestination
		String tmpDirectoryDestination = "/sdcard/NSFileManagerTestsDestination";
		directoryWasCreated = fileManager.createDirectoryAtPath(tmpDirectoryDestination);
		Assert.assertTrue("directory should have been created.", true == directoryWasCreated);
		
		directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectoryDestination);
		Assert.assertTrue("directory should exist.", true == directoryExists);
		
		// sourceFile - that needs to exist in tmpDirectorySource/sourceFile.txt
		String sourceFilePath = tmpDirectorySource + "/sourceFile.txt";
		File sourceFile = new File(sourceFilePath);
		boolean sourceFileWasCreated = sourceFile.createNewFile();
		Assert.assertTrue("source file should have been created.", true == sourceFileWasCreated);
		
		boolean sourceFileExists = fileManager.fileExistsAtPath(sourceFilePath);
		Assert.assertTrue("source file should exist.", true == sourceFileExists);
		
		// Copy sourceFile to tmpDirectoryDestination/copiedFile.txt
		String copiedFilePath = tmpDirectoryDestination + "/copiedFile.txt";
		// The error argument is null, so only the returned flag and the existence check below show
		// whether the copy worked.
		boolean fileWasCopied = fileManager.copyItemAtPathToPathAndError(sourceFilePath, copiedFilePath, null);
		Assert.assertTrue("source file should have been copied.", true == fileWasCopied);
		
		boolean copiedFileExists = fileManager.fileExistsAtPath(copiedFilePath);
		Assert.assertTrue("copied file should exist.", true == copiedFileExists);
		
		// Remove tmpDirectorySource
		boolean directoryWasRemoved = fileManager.removeItemAtPathAndError(tmpDirectorySource, null);
		// Unlike in the move test, sourceFile.txt is still in the source folder here, so both
		// removals delete folders that hold a file.
		Assert.assertTrue("source directory should have been removed.", true == directoryWasRemoved);
		
		directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectorySource);
		Assert.assertTrue("tmpDirectorySource should not exist.", false == directoryExists);
		
		// Remove tmpDirectoryDestination
		directoryWasRemoved = fileManager.removeItemAtPathAndError(tmpDirectoryDestination, null);
		Assert.assertTrue("destination directory should have been removed.", true == directoryWasRemoved);
		
		directoryExists = fileManager.fileExistsAtPathAndIsDirectory(tmpDirectoryDestination);
		Assert.assertTrue("tmpDirectoryDestination should not exist.", false == directoryExists);
	}
	
	/**
	 * Tests the [NSFileManager copyItemAtPath:toPath:error:]
	 */
	public void testNSFileManagerCopyItemAtPathToPathAndErrorShouldFail() throws Throwable {
		NSFileManager fileManager = NSFileManager.defaultManager();
		Assert.assertTrue("fileManager should not be null.", fileManager != null);
		
		Out<NSError> error = new Out<NSError>();
		
		// foo and bar are relative paths. The test expects no file named foo to exist, so the copy
		// must return false and fill the holder.
		boolean fileWasCopied = fileManager.copyItemAtPathToPathAndError("foo", "bar", error);
		Assert.assertTrue("copyItemAtPathToPathAndError should have failed.", false == fileWasCopied);
		
		NSError test = error.getValue();
		Assert.assertTrue("the error should be valid.", test != null);
		// Only the domain is checked for this failure; the error code is not asserted.
		Assert.assertTrue("the error domain should be valid.", test.getDomain().length() != 0);
	}
}
