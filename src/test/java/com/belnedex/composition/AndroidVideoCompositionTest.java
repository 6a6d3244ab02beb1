/*
 * Robolectric tests that drive the movie maker activity through its record, edit, render and
 * preview screens. They build the activity, tap views by id and advance the main looper. They then
 * check view visibility, files in the generated folder, toasts, dialogs, and the Unity messages
 * read back from the "UnityPlayer" log tag. setUp resets the phone fake and three static fields
 * before each test. Private fields are reached with ReflectionHelpers. Background work, the
 * recording thread and the render task, is joined or polled before asserting.
 */
package com.belnedex.composition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnedex.AndroidVideoComposition.R;

import org.bytedeco.ffmpeg.global.avcodec;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AndroidVideoCompositionTest {
	private ActivityController<AndroidVideoComposition> controller;
	private AndroidVideoComposition activity;

	@Before
	public void setUp() {
		// Runs before each test; the disk space test also calls it again after registering a
		// nearly full disk.
		Phone.setUp();
		// Static fields outlive an activity instance, so they are nulled to keep one test's
		// animation, watermark and config from reaching the next.
		for (String field : new String[] {"sCurrentAnimationFolder", "sCurrentWatermarkFolder", "sCurrentAnimationConfigFile"}) {
			ReflectionHelpers.setStaticField(AndroidVideoComposition.class, field, null);
		}
	}

	private void open() {
		// setup() takes the activity through create, start and resume; idle then drains the tasks
		// posted along the way.
		controller = Robolectric.buildActivity(AndroidVideoComposition.class).setup();
		activity = controller.get();
		idle();
	}

	private static void idle() {
		// Runs every task already due on the main looper without moving its clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private boolean shows(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	private void tap(int id) throws InterruptedException {
		view(id).performClick();
		// A tap on record may start or stop work on the recording thread; joining it makes its
		// results visible before the looper is idled.
		if (activity.m_recordingThread != null) {
			activity.m_recordingThread.join();
		}
		idle();
	}

	/** Starts recording and lets it run; the second tap of the record button stops it. */
	private void startRecording(long millis) throws InterruptedException {
		tap(R.id.com_belnedex_videocomposition_recordButton);
		// the progress bar follows the wall clock, the recorder the looper's clock: both advance
		for (long time = 0; time < millis; time += 100) {
			// For 1000 ms this makes ten rounds, each with 100 ms of real sleep and 100 ms of
			// looper time.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private void record(long millis) throws InterruptedException {
		startRecording(millis);
		tap(R.id.com_belnedex_videocomposition_recordButton);
	}

	private void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for at most 6000 rounds, about two minutes. On timeout it returns
		// silently, so the next assertion reports the failure.
		for (int wait = 0; wait < 6000 && !done.getAsBoolean(); wait++) {
			Thread.sleep(20);
			idle();
		}
	}

	private void awaitRender() throws InterruptedException {
		// Rendering counts as over once the activity's m_renderTask field reads null.
		await(() -> ReflectionHelpers.getField(activity, "m_renderTask") == null);
	}

	private void render() throws InterruptedException {
		// The tap returns while rendering is still under way, hence the wait that follows.
		tap(R.id.com_belnedex_videocomposition_doneButton);
		awaitRender();
	}

	/** The movie maker resumed on what an earlier visit left: a recording (clip and sound), and its render. */
	private void resumeWith(boolean rendered) {
		// The box animation copied in on open provides the color video and audio that are copied
		// in as the recorded clip and sound.
		File animation = new File(activity.GetVideoAnimationsFolder(), "box");
		assertTrue(FileUtils.copy(new File(animation, "color.mov"), generated("recorded.mp4")));
		assertTrue(FileUtils.copy(new File(animation, "audio.m4a"), generated("recorded.m4a")));
		if (rendered) {
			assertTrue(FileUtils.copy(new File(animation, "color.mov"), generated("box_CV.mp4")));
		}
		// A pause and resume makes the activity choose its screen from these files, as
		// resumeShowsTheScreenTheFilesCallFor checks.
		controller.pause().resume();
		idle();
	}

	private File generated(String name) {
		return new File(activity.GetGeneratedFolder(), name);
	}

	private String unity() {
		// Joining the logged messages with ';' lets a test look for a game object, method and
		// argument with one contains call.
		return ShadowLog.getLogsForTag("UnityPlayer").stream().map(item -> item.msg).collect(Collectors.joining(";"));
	}

	private SurfaceHolder.Callback surface(Class<?> type) {
		ViewGroup preview = (ViewGroup) view(R.id.com_belnedex_videocomposition_cameraPreview);
		for (int i = 0; i < preview.getChildCount(); i++) {
			// Exact class match: CameraSurfaceView extends SurfaceView, so instanceof would not
			// tell the camera preview from the playback surface.
			if (preview.getChildAt(i).getClass() == type) {
				ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview.getChildAt(i))).getFakeSurfaceHolder();
				SurfaceHolder.Callback callback = holder.getCallbacks().iterator().next();
				// The fake holder's first callback is told by hand that its surface exists, and
				// idle then runs whatever that posts.
				callback.surfaceCreated(holder);
				idle();
				return callback;
			}
		}
		// Null when no child of exactly that class is in the preview group.
		return null;
	}

	@Test
	public void openCopiesTheAnimationAndShowsTheRecordScreen() {
		open();
		assertTrue(new File(activity.GetVideoAnimationsFolder(), "box/color.mov").isFile());
		assertTrue(new File(activity.GetPromoFolder(), "default/watermark.mov").isFile());
		assertTrue(shows(R.id.com_belnedex_videocomposition_recordButtonLayout));
		// Creating the surface lets the camera the activity already holds start its preview.
		surface(CameraSurfaceView.class);
		assertTrue(shadowOf(ReflectionHelpers.<Camera>getField(activity, "m_camera")).isPreviewing());
		assertNotNull(ReflectionHelpers.<ImageView>getField(activity, "m_camPrevRecordingOverlay").getDrawable());
		// cue time 1.5 s of a 3 s animation: half the progress bar's width
		assertEquals(View.VISIBLE, view(R.id.com_belnedex_videocomposition_myProgressBarCueMarker).getVisibility());
		// Integer division: a bar 601 pixels wide expects a margin of 300.
		assertEquals(progressBarWidth() / 2, cueMarkerMargin());
	}

	private int progressBarWidth() {
		return view(R.id.com_belnedex_videocomposition_myProgressBar).getLayoutParams().width;
	}

	private int cueMarkerMargin() {
		return ((ViewGroup.MarginLayoutParams) view(R.id.com_belnedex_videocomposition_myProgressBarCueMarker).getLayoutParams()).leftMargin;
	}

	@Test
	public void cueMarkerIsClampedToTheProgressBar() throws Exception {
		open();
		File animation = new File(activity.GetVideoAnimationsFolder(), "box");
		// 7.5 s lies beyond the 3 s animation and 0 at its start; each config is read by a freshly
		// opened activity.
		for (String cueTime : new String[] {"7.5", "0"}) {
			setCueTime(animation, cueTime);
			open();
		}
		// The last activity opened had a cue of 0, and there the record screen's marker is gone.
		assertEquals(View.GONE, view(R.id.com_belnedex_videocomposition_myProgressBarCueMarker).getVisibility());
		controller.pause();
		setCueTime(animation, "7.5");
		controller.resume();
		// Only the config changed between pause and resume, and the record screen clamps the 7.5 s
		// cue to the bar's full width.
		assertEquals(progressBarWidth(), cueMarkerMargin());
		// on the edit screen, a cue at 0 is put out of the thumb's sight
		setCueTime(animation, "0");
		resumeWith(false);
		// The expected offset is a fixed -10 pixels whatever the thumb's size.
		assertEquals(-10, cueLeftInThumb());
	}

	/** Writes the animation's config with this cue time and sets the animation again, so that the next screen reads it. */
	private static void setCueTime(File animation, String cueTime) throws IOException {
		// The file holds only the cueTime key, so AnimationConfigFile.parse leaves cropStart at
		// false.
		Files.write(new File(animation, "config").toPath(), ("cueTime=" + cueTime).getBytes());
		AndroidVideoComposition.SetAnimation(animation);
	}

	/** Where the edit screen's seek bar thumb draws its cue mark, from the thumb's left; the mark keeps its width. */
	private int cueLeftInThumb() {
		Drawable thumb = ((SeekBar) view(R.id.com_belnedex_videocomposition_seekBar)).getThumb();
		Drawable cue = ((LayerDrawable) thumb).findDrawableByLayerId(R.id.com_belnedex_videocomposition_seekbar_thumb_cue);
		// The mark may be moved, but the thumb's bounds must not stretch or squeeze it.
		assertEquals(cue.getIntrinsicWidth(), cue.getBounds().width());
		return cue.getBounds().left - thumb.getBounds().left;
	}

	@Test
	public void openWithoutAnyAnimationFinishes() throws Exception {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// Puts a plain file where the app's external videos folder would be, so no animation
		// folder can exist under that path.
		File videos = new File(Environment.getExternalStorageDirectory(), "Android/data/" + files.getParentFile().getName() + "/files/videos");
		videos.getParentFile().mkdirs();
		assertTrue(videos.createNewFile());
		// Only create runs, so finishing and the movieMakerDone message must both happen during
		// creation.
		controller = Robolectric.buildActivity(AndroidVideoComposition.class).create();
		assertTrue(controller.get().isFinishing());
		assertTrue(unity().contains("AndroidVideoComposition.movieMakerDone"));
	}

	@Test
	public void recorderErrorStopsWithAToast() throws Exception {
		open();
		tap(R.id.com_belnedex_videocomposition_recordButton);
		// The recorder is read right after the first tap, while the recording is in progress.
		MediaRecorder recorder = ReflectionHelpers.<AtomicReference<MediaRecorder>>getField(activity, "m_mediaRecorder").get();
		// Calls the recorder's error listener as if the media server had died mid-recording.
		shadowOf(recorder).getErrorListener().onError(recorder, MediaRecorder.MEDIA_ERROR_SERVER_DIED, 0);
		// The error ends the recording thread; joining it lets the stop finish before the checks.
		activity.m_recordingThread.join();
		idle();
		assertEquals(activity.getString(R.string.com_belnedex_videocomposition_recording_failedprep), ShadowToast.getTextOfLatestToast());
		assertFalse(generated("recorded.mp4").exists());
		assertFalse(ReflectionHelpers.<Boolean>getField(activity, "m_isRecording"));
		// the recorders can't open their files: the prepare fails, and no recorder is left unreleased
		RecordingMediaRecorder.s_unreleased.clear();
		// The unreleased list has just been cleared so only the next tap's recorders count.
		// Deleting the generated folder, which must be empty here, leaves the recorders nowhere to
		// write.
		assertTrue(activity.GetGeneratedFolder().delete());
		tap(R.id.com_belnedex_videocomposition_recordButton);
		assertEquals(activity.getString(R.string.com_belnedex_videocomposition_recording_failedprep), ShadowToast.getTextOfLatestToast());
		assertTrue(RecordingMediaRecorder.s_unreleased.isEmpty());
	}

	@Test
	public void tooShortRecordingAsksAgain() throws Exception {
		open();
		// One second is rejected as too short, while the 5.5 s recording in the disk space test is
		// accepted.
		record(1000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(generated("recorded.mp4").exists());
		dialog.findViewById(R.id.com_belnedex_videocomposition_closeButtonVideoTooShort).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(view(R.id.com_belnedex_videocomposition_recordButton).isEnabled());
		assertTrue(shows(R.id.com_belnedex_videocomposition_recordButtonLayout));
	}

	@Test
	public void recordingNeedsDiskSpaceAndAReadableClip() throws Exception {
		open();
		// Registers 100 blocks with 10 free and 10 available, too little room for a recording to
		// start.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
		tap(R.id.com_belnedex_videocomposition_recordButton);
		assertEquals(activity.getString(R.string.com_belnedex_videocomposition_nomorediskspace), ShadowToast.getTextOfLatestToast());
		assertFalse(ReflectionHelpers.<Boolean>getField(activity, "m_isRecording"));
		// Clears the low-space stats so the next recording has room.
		Phone.setUp();
		startRecording(5500);
		// Clicked directly rather than through tap, so the thread can be joined and the clip
		// deleted before the looper runs the read-back.
		view(R.id.com_belnedex_videocomposition_recordButton).performClick();
		activity.m_recordingThread.join();
		generated("recorded.mp4").delete();
		// Two seconds of looper time let the delayed read-back reach the deleted clip and fail.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(activity.getString(R.string.com_belnedex_videocomposition_recording_failedreadback), ShadowToast.getTextOfLatestToast());
		assertTrue(shows(R.id.com_belnedex_videocomposition_recordButtonLayout));
	}

	@Test
	public void recordEditRenderPreview() throws Exception {
		open();
		record(6000);
		assertTrue(shows(R.id.com_belnedex_videocomposition_layoutButtonsBackAndDone));
		// 6 s recorded, 3 s animation: the animation may start anywhere in the first 3 s
		SeekBar seekBar = (SeekBar) view(R.id.com_belnedex_videocomposition_seekBar);
		// 6 s recorded minus 3 s of animation leaves 3 s of slack, and 300 steps of 10 ms each
		// cover it.
		assertEquals(300, seekBar.getMax());
		// The thumb spans half the bar because the 3 s animation is half of the 6 s recording.
		assertEquals(seekBar.getLayoutParams().width / 2, seekBar.getThumb().getIntrinsicWidth());
		// The cue at 1.5 s sits at the middle of the 3 s thumb, allowing 1 pixel for rounding.
		assertEquals(seekBar.getThumb().getIntrinsicWidth() / 2, cueLeftInThumb(), 1);
		assertTrue(shows(R.id.com_belnedex_videocomposition_seekBarCutoff));
		// the recording plays from the cue time, moved by the seek bar
		surface(SurfaceView.class);
		MediaPlayer player = ReflectionHelpers.getField(activity, "m_mediaPlayer");
		// Progress 0 plus the 1.5 s cue gives 1500 ms; progress 100 adds 100 × 10 ms to give 2500
		// ms.
		assertEquals(1500, player.getCurrentPosition());
		seekBar.setProgress(100);
		idle();
		assertEquals(2500, player.getCurrentPosition());

		render();
		File rendered = generated("box_CV.mp4");
		// Opens the rendered file with JavaCV's FFmpeg grabber to read its codecs, channels and
		// length.
		org.bytedeco.javacv.FFmpegFrameGrabber probe = new org.bytedeco.javacv.FFmpegFrameGrabber(rendered);
		probe.start();
		assertEquals(avcodec.AV_CODEC_ID_MPEG4, probe.getVideoCodec());
		assertEquals(avcodec.AV_CODEC_ID_AAC, probe.getAudioCodec());
		// the channels of the animation's sound, stereo as the microphone's
		assertEquals(2, probe.getAudioChannels());
		// 1 s before the animation, its 3 s, then the 1 s watermark
		assertEquals(5000, probe.getLengthInTime() / 1000, 150);
		// The length check allows 150 ms either way around the expected 5000 ms.
		probe.close();
		String[] messages = activity.getResources().getStringArray(R.array.com_belnedex_videocomposition_rendering_messages);
		// An index above 0 means the text shown is one of the array's messages, but not the first.
		assertTrue(Arrays.asList(messages).indexOf(((TextView) view(R.id.com_belnedex_videocomposition_rendering_message)).getText().toString()) > 0);
		assertTrue(shows(R.id.com_belnedex_videocomposition_previewShareScreen_buttonsLayout));
		// The preview screen arrives with a dialog already showing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void renderCancelsBackToEditOrFailsWithAToast() throws Exception {
		open();
		resumeWith(false);
		assertTrue(shows(R.id.com_belnedex_videocomposition_layoutButtonsBackAndDone));
		// Clicked without waiting, so the render is still running when the back button is tapped.
		view(R.id.com_belnedex_videocomposition_doneButton).performClick();
		tap(R.id.com_belnedex_videocomposition_renderScreen_backButton);
		awaitRender();
		assertTrue(shows(R.id.com_belnedex_videocomposition_layoutButtonsBackAndDone));
		// A cancelled render leaves no output file behind.
		assertFalse(generated("box_CV.mp4").exists());

		// Without alpha.mov the next render fails, which discards the recording and returns to the
		// record screen.
		new File(activity.GetVideoAnimationsFolder(), "box/alpha.mov").delete();
		render();
		assertEquals(activity.getString(R.string.com_belnedex_videocomposition_rendering_abort), ShadowToast.getTextOfLatestToast());
		assertFalse(generated("recorded.mp4").exists());
		assertTrue(shows(R.id.com_belnedex_videocomposition_recordButtonLayout));
	}

	private void giveAge(int age) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		NumberPicker picker = dialog.findViewById(R.id.com_belnedex_videocomposition_userAge);
		assertEquals(1, picker.getMinValue());
		assertEquals(99, picker.getMaxValue());
		// The picker offers ages 1 to 99, and the chosen age is confirmed with the accept button.
		picker.setValue(age);
		dialog.findViewById(R.id.com_belnedex_videocomposition_buttonAcceptAgeConfirmation).performClick();
	}

	@Test
	public void previewAsksTheAgeThenPlays() throws Exception {
		open();
		resumeWith(true);
		assertTrue(shows(R.id.com_belnedex_videocomposition_previewShareScreen_buttonsLayout));
		// Age 12 hides the share button and age 13 shows it, so sharing starts at 13.
		giveAge(12);
		assertFalse(shows(R.id.com_belnedex_videocomposition_previewShareScreen_shareButtonLayout));
		assertTrue(unity().contains("AndroidVideoComposition.movieMakerAgeGate(\"12\")"));
		// Setting the stored age back to 0 makes the next resume ask for it again.
		ReflectionHelpers.setField(activity, "m_userAgeCollected", 0);
		controller.pause().resume();
		giveAge(13);
		assertTrue(shows(R.id.com_belnedex_videocomposition_previewShareScreen_shareButtonLayout));

		surface(SurfaceView.class);
		MediaPlayer player = ReflectionHelpers.getField(activity, "m_mediaPlayer");
		tap(R.id.com_belnedex_videocomposition_bigPlayOnScreen);
		assertTrue(player.isPlaying());
		assertFalse(shows(R.id.com_belnedex_videocomposition_bigPlayOnScreen));
		// A headset unplug broadcast with state 0 must pause playback and bring back the big play
		// button.
		activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle();
		assertFalse(player.isPlaying());
		assertTrue(shows(R.id.com_belnedex_videocomposition_bigPlayOnScreen));

		// Going back from the preview deletes the render and returns to the edit screen.
		tap(R.id.com_belnedex_videocomposition_previewShareScreen_backButton);
		assertFalse(generated("box_CV.mp4").exists());
		assertTrue(shows(R.id.com_belnedex_videocomposition_layoutButtonsBackAndDone));
	}

	@Test
	public void saveOnDeviceCopiesUnderAFreeName() throws Exception {
		open();
		resumeWith(true);
		File camera = new File(AndroidVideoComposition.PHONE_VIDEOS_FOLDER);
		camera.mkdirs();
		// A time-suffixed name makes sure at least one box_CV file exists, and the save is
		// expected under box_CV plus the count of such files; with one file that is box_CV1.mp4.
		new File(camera, "box_CV" + System.nanoTime() + ".mp4").createNewFile();
		File saved = new File(camera, "box_CV" + camera.list((dir, name) -> name.startsWith("box_CV")).length + ".mp4");
		tap(R.id.com_belnedex_videocomposition_previewShareScreen_saveOnDeviceButton);
		// Saving finishes off the main thread, and its Unity message marks the end.
		await(() -> unity().contains("movieMakerSave"));
		assertEquals(generated("box_CV.mp4").length(), saved.length());
		assertEquals(activity.getString(R.string.com_belnedex_videocomposition_save_on_device_toast), ShadowToast.getTextOfLatestToast());
		// The first broadcast asks the media scanner to index the saved path.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(saved.getPath(), scan.getData().getPath());
	}

	@Test
	public void saveNeedsAnSdCardAndSpace() throws Exception {
		open();
		resumeWith(true);
		File camera = new File(AndroidVideoComposition.PHONE_VIDEOS_FOLDER);
		camera.mkdirs();
		int before = camera.list().length;
		// With zero free blocks, the save is refused with the disk space toast while the card is
		// still mounted.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
		tap(R.id.com_belnedex_videocomposition_previewShareScreen_saveOnDeviceButton);
		assertEquals(activity.getString(R.string.com_belnedex_videocomposition_nomorediskspace), ShadowToast.getTextOfLatestToast());
		// Once the card is reported removed, the no-SD-card toast appears instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tap(R.id.com_belnedex_videocomposition_previewShareScreen_saveOnDeviceButton);
		assertEquals(activity.getString(R.string.com_belnedex_videocomposition_save_nosdcard), ShadowToast.getTextOfLatestToast());
		// Neither refusal wrote a file or told Unity about a save.
		assertEquals(before, camera.list().length);
		assertFalse(unity().contains("movieMakerSave"));
	}

	/** The phone's media store: keeps what is put in it. */
	public static class MediaStoreOnAPhone extends ContentProvider {
		/**
		 * Package-private so the share test can read the values the activity inserted.
		 */
		final List<ContentValues> m_videos = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			m_videos.add(values);
			// Returns the given URI with the video's 1-based position appended, so the first
			// insert ends in /1.
			return ContentUris.withAppendedId(uri, m_videos.size());
		}
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// No query is answered; the tests here need only inserts.
			return null;
		}
		@Override
		public String getType(Uri uri) {
			return null;
		}
		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void shareOffersTheVideoOrSaysNoAppCan() throws Exception {
		// Registered under the media store authority, so the activity's insert reaches this
		// provider.
		MediaStoreOnAPhone mediaStore = Robolectric.setupContentProvider(MediaStoreOnAPhone.class, MediaStore.AUTHORITY);
		open();
		resumeWith(true);
		tap(R.id.com_belnedex_videocomposition_previewShareScreen_shareButton);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("video/mp4", share.getType());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(generated("box_CV.mp4").getPath(), mediaStore.m_videos.get(0).getAsString(MediaStore.Video.Media.DATA));
		// The network is reported as "unknown" because the chooser has not yet told which app was
		// picked.
		assertTrue(unity().contains("AndroidVideoComposition.movieMakerShare(\"unknown\")"));
		// checkActivities makes starting an activity with no matching handler fail, so the second
		// share finds no app to offer.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(R.id.com_belnedex_videocomposition_previewShareScreen_shareButton);
		assertEquals(activity.getString(R.string.com_belnedex_videocomposition_share_your_movie_not_available_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingConfirmsAnUnsavedRecordingAndCancelsTheRender() throws Exception {
		open();
		resumeWith(false);
		tap(R.id.com_belnedex_videocomposition_homeButton);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.com_belnedex_videocomposition_buttonResume).performClick();
		assertFalse(activity.isFinishing());
		view(R.id.com_belnedex_videocomposition_doneButton).performClick();
		// onKeyDown consumes the back key and shows the same dialog while the render runs; Quit
		// must cancel the render, delete both files and tell Unity it is done.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		dialog.findViewById(R.id.com_belnedex_videocomposition_buttonQuit).performClick();
		awaitRender();
		assertTrue(activity.isFinishing());
		assertFalse(generated("recorded.mp4").exists());
		assertFalse(generated("box_CV.mp4").exists());
		assertTrue(unity().contains("AndroidVideoComposition.movieMakerDone"));
	}

	@Test
	public void leavingWithoutRecordingOrWithASavedCopyNeedsNoConfirm() throws Exception {
		open();
		tap(R.id.com_belnedex_videocomposition_homeButton);
		assertTrue(activity.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
		open();
		resumeWith(false);
		// A recorded saved copy counts as kept, so the back key leaves without asking.
		ReflectionHelpers.setField(activity, "m_uniqueSavedRendered", generated("recorded.mp4"));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resumeShowsTheScreenTheFilesCallFor() throws Exception {
		open();
		resumeWith(false);
		assertTrue(shows(R.id.com_belnedex_videocomposition_layoutButtonsBackAndDone));
		tap(R.id.com_belnedex_videocomposition_backButton);
		assertTrue(shows(R.id.com_belnedex_videocomposition_recordButtonLayout));
		assertFalse(generated("recorded.mp4").exists());
		resumeWith(true);
		assertTrue(shows(R.id.com_belnedex_videocomposition_previewShareScreen_buttonsLayout));
		generated("box_CV.mp4").delete();
		generated("recorded.mp4").delete();
		// With both files gone, resuming falls back to the record screen.
		controller.pause().resume();
		assertTrue(shows(R.id.com_belnedex_videocomposition_recordButtonLayout));
	}

	@Test
	public void pauseDiscardsARecordingAndKeepsTheAgeAndSavedCopy() throws Exception {
		open();
		tap(R.id.com_belnedex_videocomposition_recordButton);
		// Pausing during a recording discards both the clip and the sound file.
		controller.pause();
		idle();
		assertFalse(generated("recorded.mp4").exists());
		assertFalse(generated("recorded.m4a").exists());
		ReflectionHelpers.setField(activity, "m_userAgeCollected", 20);
		ReflectionHelpers.setField(activity, "m_uniqueSavedRendered", generated("saved.mp4"));
		// The age and saved copy must survive this pause and the new activity instance that
		// follows.
		controller.resume().pause();
		open();
		assertEquals(20, (int) ReflectionHelpers.<Integer>getField(activity, "m_userAgeCollected"));
		assertEquals(generated("saved.mp4"), ReflectionHelpers.getField(activity, "m_uniqueSavedRendered"));
		controller.pause();
		// ResetComposition clears the saved copy, so the next open starts without one.
		AndroidVideoComposition.ResetComposition();
		open();
		assertNull(ReflectionHelpers.getField(activity, "m_uniqueSavedRendered"));
	}
}
