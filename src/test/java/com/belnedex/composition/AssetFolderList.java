// Host fix: Robolectric's asset manager lists a folder's files at every depth ("box/color.mov"), where a device
// lists only its direct entries ("box"); this keeps the first path segment of each, as a device would.
package com.belnedex.composition;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.Arrays;

@Implements(AssetManager.class)
public class AssetFolderList extends ShadowArscAssetManager14 {
	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] entries = ShadowArscAssetManager10.nativeList(ptr, path);
		return entries == null ? null : Arrays.stream(entries).map(entry -> entry.split("/")[0]).distinct().toArray(String[]::new);
	}
}
