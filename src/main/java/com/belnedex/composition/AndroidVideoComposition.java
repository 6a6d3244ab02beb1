/*
 * Runs a record, edit, render and share flow that composes a camera clip with a packaged
 * animation. The screen shown depends on which files exist in the generated folder.
 * recordingScreen captures camera video and microphone audio into two separate files through two
 * MediaRecorder objects. editingScreen lets a seek bar choose where the animation lands.
 * RenderCvTask composes the chosen part frame by frame, using FFmpeg grabbers and one
 * FFmpegFrameRecorder. previewScreen plays the result so it can be saved or shared. Static fields
 * hold the selected animation and watermark folders across instances, preferences keep the
 * collected age and the saved copy path between sessions, and worker threads hand most view
 * changes and toasts to m_handler.
 */
package com.belnedex.composition;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.javacv.FFmpegFrameGrabber;
import com.googlecode.javacv.FFmpegFrameRecorder;
import com.googlecode.javacv.Frame;
import com.googlecode.javacv.FrameGrabber;
import com.googlecode.javacv.FrameRecorder;
import com.googlecode.javacv.cpp.opencv_core;
import com.googlecode.javacv.cpp.opencv_core.IplImage;
import com.googlecode.javacv.cpp.opencv_core.IplROI;
import com.googlecode.javacv.cpp.opencv_imgproc;
import com.belnedex.AndroidVideoComposition.R;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 
 * AndroidVideoComposition.java<br />
 * Activity that records a video with the camera and composes it with an animation:
 * the animation colour video (color.mov) is blended over the recording through its
 * alpha video (alpha.mov), the animation audio replaces the recorded sound inside the
 * selected part, and a promo watermark video is appended at the end.
 */
@SuppressWarnings("deprecation")
public class AndroidVideoComposition extends Activity
{
	public static final String TAG = "AndroidVideoComposition";
	/**
	 * Camera folder that receives saved copies; getUniqueSavedRenderedVideoFile creates it if it
	 * is missing and numbers the files inside it.
	 */
	public static final String PHONE_VIDEOS_FOLDER = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
	public static final String GENERATED_FOLDER = "generated";
	public static final String VIDEO_ANIMATIONS_FOLDER = "videos";
	public static final String PROMO_FOLDER = "promo";
	public static final String ASSETS_ANIMATION = "animations";
	public static final String ANIMATION_COLOR_FILE_NAME = "color.mov";
	public static final String ANIMATION_ALPHA_FILE_NAME = "alpha.mov";
	public static final String ANIMATION_AUDIO_FILE_NAME = "audio.m4a";
	public static final String ANIMATION_CONFIG_FILE_NAME = "config";
	public static final String ANIMATION_OVERLAY_FILE_NAME = "overlay.png";
	public static final String PROMO_WATERMARK_FILE_NAME = "watermark.mov";
	public static final int MEDIA_RECORDER_MAX_DURATION = 30000; // 30 seconds
	/**
	 * startRecordingUI multiplies this by 2000 ms and adds the result to the animation length.
	 * With 1 and an 8000 ms animation, the recording target is 10000 ms.
	 */
	public static final int MINIMUM_RECORD_PROGRESS = 1;
	/**
	 * Milliseconds per unit of every progress bar and seek bar. A seek progress of 150 stands for
	 * 1500 ms, and a 10000 ms recording target gives a bar maximum of 1000.
	 */
	public static final int PROGRESS_FACTOR = 10;
	/**
	 * Also serves as the render width, which makes the render height 720 * 9 / 16 = 405.
	 * prepareMediaRecorder uses it as the 720p reference height when it picks the recording
	 * quality from the preview height.
	 */
	public static final int QUALITY_480P_WIDTH = 720;
	public static final int QUALITY_480P_HEIGHT = 480;
	public static final int FPS_30 = 30;
	/**
	 * An age at or above this value shows the share button on the preview screen. The MIN and MAX
	 * values bound both age pickers.
	 */
	public static final int AGE_THRESHOLD = 13;
	public static final int AGE_MIN_ACCEPTED = 1;
	public static final int AGE_MAX_ACCEPTED = 99;
	
	/**
	 * Used as the interval between read-back attempts on the recorded file, and as the delay
	 * before the recording UI stops after a recorder error.
	 */
	private static final int PLAYBACK_START_DELAY = 500;
	/**
	 * Tick period of mRecordingUI, which re-posts itself until stopRecordingUI removes it.
	 */
	private static final int RECORDING_UPDATE_INTERVAL = 100;
	/**
	 * Static, so every instance shares it. isAnimationListAvailable sets it to the first animation
	 * folder it finds when none is set, and SetAnimation can replace it.
	 */
	private static File sCurrentAnimationFolder = null;
	/* file extension with '.', i.e. ".mp4" */
	static final String  VIDEO_EXTENSION = ".mp4";
	/**
	 * Applied to both channels of each playback MediaPlayer. A value of 0 also makes
	 * startRecordingTask mute all streams while the recorders start.
	 */
	private static float sSoundVolume = 1.0F;
	private static File sCurrentWatermarkFolder = null;
	/**
	 * Set by ResetComposition and consumed once in onCreate. onCreate then clears the saved-copy
	 * and played flags, writes them back and resets this flag.
	 */
	private static boolean sResetComposition = false;
	/**
	 * parseConfigFile fills this lazily from the animation's config file. SetAnimation clears it,
	 * so the next parse reads the newly selected folder.
	 */
	private static AnimationConfigFile sCurrentAnimationConfigFile = null;
	/**
	 * Package name taken from the internal files path the first time GetAppFolder runs, then
	 * cached.
	 */
	private		   static String       bundleId = null;

	//----------------------------------------------------------------------------------------
	// Member Variables
	//----------------------------------------------------------------------------------------
	private FrameLayout m_camPrevLayout;
	private SurfaceView m_camPrevVideoSurfaceView;
	private CameraSurfaceView m_camPrevCameraSurfaceView;
	private ImageView m_camPrevRecordingOverlay;
	private Button m_homeButton;
	private FrameLayout m_editScreenSeekBarUI;
	private SeekBar m_seekBar;
	private ProgressBar m_progressBar;
	private LinearLayout m_editScreenBackDoneBtnsUI;
	private ImageButton m_editScreenBackBtn;
	private ImageButton m_editScreenDoneBtn;
	private Button m_preShareScreenPreviewPlayBtn;
	private LinearLayout m_preShareScreenButtonLayout;
	private FrameLayout m_preShareScreenShareLayout;
	private ImageButton m_preShareScreenBackBtn;
	private ImageButton m_preShareScreenSaveOnDeviceBtn;
	private ImageButton m_preShareScreenShareBtn;
	private Button m_recordScreenRecordBtn;
	private ImageView m_recordScreenRecordBtnBox;
	private RelativeLayout m_recordScreenProgressBarUI;
	private ProgressBar m_recordScreenProgressBar;
	private ImageView m_recordScreenProgressBarCueMarker;
	private FrameLayout m_recordScreenRecordBtnUI;
	private ImageView m_renderScreenAd;
	private ImageButton m_renderScreenBackBtn;
	private FrameLayout m_renderScreenBackBtnUI;
	private FrameLayout m_renderScreenBackgroundUI;
	private LinearLayout m_renderScreenProgressBarUI;
	private ProgressBar m_renderScreenProgressBar;
	private LinearLayout m_renderScreenProgressBarMsgUI;
	private TextView m_renderScreenProgressBarMsg;
	private FFmpegFrameGrabber m_grabberRecVideo;
	private FFmpegFrameGrabber m_grabberAnim;
	private FFmpegFrameGrabber m_grabberMask;
	private FFmpegFrameGrabber m_grabberAudio;
	private FFmpegFrameGrabber m_grabberPromo;
	private FFmpegFrameGrabber m_grabberRecAudio;  // sound of recorded video
	private FFmpegFrameRecorder m_recorder;
	private Camera m_camera;
	/**
	 * Each recorder sits in an AtomicReference so releaseMediaRecorder can take it out with
	 * getAndSet(null). Only one caller then gets to stop and release it, even when a stop task and
	 * onPause both try.
	 */
	private AtomicReference<MediaRecorder> m_mediaRecorder;
	private AtomicReference<MediaRecorder> m_audioRecorder;
	/**
	 * Stays -1 until startCameraPreview looks up the back-facing camera. prepareMediaRecorder uses
	 * the id to look up camcorder profiles.
	 */
	private int		m_cameraId				= -1;
	private boolean	m_isRecording			= false;
	/**
	 * The copy in the camera folder. When non-null, the current render was already saved: saving
	 * again skips the disk check and reuses this destination, and the home and back keys leave
	 * without asking. It is persisted as a path, with an empty string meaning none.
	 */
	private File	m_uniqueSavedRendered 	= null;
	/**
	 * Stays -1 until obtainAnimationVideoDuration reads the color video's length. It sizes the
	 * recording target, the seek range and the rendered span.
	 */
	private long	m_animationLengthMilli	= -1;
	private UnexpectedTerminationCameraRelease m_unexpectedTerminationCameraRelease =
			new UnexpectedTerminationCameraRelease();
	/**
	 * Index of the cue layer inside the seek thumb drawable. It is found by id once and stays -1
	 * until then.
	 */
	private int m_cueMarkerLayerIndex = -1;
	private SharedPreferences m_sharedPreferences;
	private MediaPlayer m_mediaPlayer;
	private AudioFocusChangeListener m_audioFocusChangeListener;
	// Stops playback when the system closes its dialogs (e.g. the power key is pressed)
	private class PlaybackInterruptReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Posted with no delay, so stopping playback and hiding the play button run as a
			// separate task on m_handler's thread.
			m_handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					verbose(
							TAG,
							"PlaybackInterruptReceiver -> stopplayback()");
					stopPlayback();
					setStatePlayingVideo( false );
				} // run()
			}, 0);
		} // onReceive()
	} // class PlaybackInterruptReceiver
	
	private PlaybackInterruptReceiver m_playbackInterruptReceiver;
	/**
	 * ACTION_HEADSET_PLUG carries state 0 for unplugged and 1 for plugged. Only 0 acts, and it
	 * stops playback through a task posted to m_handler.
	 */
	private class HeadSetReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG))
			{
				int state = intent.getIntExtra("state", -1);
				switch (state)
				{
					case 0:
						m_handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								verbose(TAG, "HeadSetReceiver -> stopplayback()");
								stopPlayback();
								setStatePlayingVideo(false);
							}
						}, 0);
						break;
					case 1:
						verbose(TAG, "Headset plugged");
					break;
				}
			}
		} // onReceive()
	} // class HeadSetReceiver
	private HeadSetReceiver m_headSetReceiver;
	private Handler m_handler;
	private int m_currentApiVersion;
	
	private Dialog m_quitConfirmDialog;
	private Dialog m_ageValidationDialog;
	/**
	 * Remaining read-back attempts for mReadbackRecordedFile; readbackRecordedFile sets it to 3
	 * before each read-back.
	 */
	int m_readbackRecordedFileRetryCount;
	/**
	 * Age shown by the button-based picker. It is set to 1 when the dialog is first built and kept
	 * within 1..99 by ageCounterUpdate.
	 */
	private	int		m_preShareScreenOldAgeConfirmPickerCounter;
	/**
	 * 0 means no age has been collected yet, which makes setStatePreviewScreen open the age
	 * dialog. The value is persisted in preferences.
	 */
	private int 	m_userAgeCollected;
	private boolean	m_isRenderedVideoPlayed;
	private int 	m_editScreenThreshold;
	/**
	 * The running render, or null. onResume shows the rendering screen while it is set, and the
	 * render back button, leaveMovieMaker and onDestroy cancel it.
	 */
	private RenderCvTask m_renderTask;
	private File appFolder = null;
	private final Handler handlerStartRecording = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			verbose(TAG, "handlerStartRecording, handleMessage()...");
		}
	};
	private final Handler handlerStopRecording = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			verbose(TAG, "handlerStopRecording, handleMessage()...");
		}
	};
	private final Handler handlerFileWork = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			verbose(TAG, "handlerFileWork, handleMessage()...");
		}
	};
	/**
	 * Non-null while a save copy runs on its own thread. saveOnDevice starts no second copy until
	 * the runnable clears it.
	 */
	Runnable fileWorkRunnable = null;
	
	/**
	 * Reads the recorded length, retrying because the file may not be readable right after the
	 * recorders stop. Because the count is post-decremented, a count of 3 allows four reads 500 ms
	 * apart. When all four fail, it shows a toast and returns to recording; any success opens the
	 * edit screen.
	 */
	Runnable mReadbackRecordedFile = new Runnable() {
		public void run() {
			getRecordedFileLength();
			if (m_recordedLengthMilli == -1 && m_readbackRecordedFileRetryCount-- > 0) {
				m_handler.postDelayed(mReadbackRecordedFile, PLAYBACK_START_DELAY);
			}
			else {
				if (m_recordedLengthMilli == -1) {
					Log.e(TAG, "Failed to read recorded video, please try again");
					Toast.makeText(AndroidVideoComposition.this, R.string.com_belnedex_videocomposition_recording_failedreadback, Toast.LENGTH_LONG ).show();
					recordingScreen();
				}
				else {
					editingScreen();
				}
			}
		}
	};

	/**
	 * Each run updates the record bar and posts itself again after RECORDING_UPDATE_INTERVAL ms,
	 * so the chain runs until stopRecordingUI removes it.
	 */
	Runnable mRecordingUI = new Runnable() {
		public void run() {
			updateRecordingUI();
			m_handler.postDelayed(mRecordingUI, RECORDING_UPDATE_INTERVAL);
		}
	};
	/**
	 * startRecordingUI sets this to -1 as a sentinel. The first updateRecordingUI tick replaces it
	 * with the current time, so elapsed time counts from that first tick.
	 */
	private long	m_recordStartTimestamp = 0;
	/**
	 * Elapsed time as of the last tick. stopRecordingTask compares it with m_targetRecordLength to
	 * reject takes that are too short.
	 */
	private long 	m_recordProgress = 0;
	private long 	m_targetRecordLength = 0;
	/**
	 * -1 means not read yet. getRecordedFileLength only reads while it is -1, so starting and
	 * stopping a recording both reset it to force a fresh read.
	 */
	private long    m_recordedLengthMilli = -1;

	/**
	 * Worker thread running the current start or stop task. The record button ignores taps while
	 * it is alive.
	 */
	Thread m_recordingThread = null;

	boolean m_videoFilePrepare = false;

	/**
	 * Bitmaps decoded from files for the record overlay and the render-screen ad. Each is recycled
	 * and nulled when its view is hidden.
	 */
	private Bitmap recordOverlay = null;
	private Bitmap disneyAd = null;

	// package name taken from the internal files path (.../<package>/files)
	private String GetBundleId() {
		// For a files path such as /data/data/com.example/files, the split ends in com.example and
		// files, and the second-to-last part is returned.
		String[] parts = getFilesDir().getPath().split("/");
		return parts[parts.length - 2];
	} // GetBundleId()

	/**
	 * Picks the base folder once and caches it: the app folder on external storage when mounted,
	 * otherwise the internal files folder. A null subFolder returns the base itself. Nothing is
	 * created here; createAppFolders makes the folders.
	 */
	public File GetAppFolder(String subFolder) {
		if (bundleId == null) {
			bundleId = GetBundleId();
		}
		if (appFolder == null) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				appFolder = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + bundleId + "/files/");
				verbose(TAG, "appFolder: " + appFolder.getPath());
			}
			else {
				appFolder = getFilesDir();
			}
		}
		File folder = appFolder;
		if (subFolder != null) {
			folder = new File(folder, subFolder);
		}
		return folder;
	} // GetAppFolder()

	/**
	 * Returns free bytes as available blocks times block size. It measures external storage when
	 * mounted and the data partition otherwise, and both factors are long before the multiply.
	 */
	public long getAvailableSize() {
		File path = Environment.getDataDirectory();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory();
		}
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	} // getAvailableSize()

	public File GetGeneratedFolder() {
		return GetAppFolder(GENERATED_FOLDER);
	}

	public File GetVideoAnimationsFolder() {
		return GetAppFolder(VIDEO_ANIMATIONS_FOLDER);
	}

	public File GetPromoFolder() {
		return GetAppFolder(PROMO_FOLDER);
	}

	/**
	 * Clearing the cached config makes parseConfigFile read the config of the new folder on its
	 * next call.
	 */
	public static void SetAnimation(File currentAnimation) {
		sCurrentAnimationConfigFile = null;
		sCurrentAnimationFolder = currentAnimation;
		verbose(TAG, "Setting animation file to " + currentAnimation.getPath());
	}

	public static void SetWatermark(File currentPromo) {
		sCurrentWatermarkFolder = currentPromo;
		verbose(TAG, "Setting promo watermark file to " + currentPromo.getPath());
	}

	public static void ResetComposition() {
		sResetComposition = true;
	}

	public static void SetSoundVolume(float volume) {
		sSoundVolume = volume;
	}

	/**
	 * onCreate()
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		verbose(TAG, "***** onCreate()...");
		setContentView(R.layout.com_belnedex_videocomposition_main);
		m_currentApiVersion = Build.VERSION.SDK_INT;
		verbose(TAG, "***** onCreate(): CURRENT ANDROID API RUNNING ON THE DEVICE: " + m_currentApiVersion);
		// Views must be found before the listeners below are attached, and m_handler must exist
		// before any code posts to it.
		findAllViews();
		m_handler = new Handler();
		// When no animation folder exists, the packaged assets are copied and the check runs
		// again; if there is still none, the activity finishes. The watermark check below follows
		// the same pattern.
		if (!isAnimationListAvailable()) {
			copyVideoAnimationAssets();
			if (!isAnimationListAvailable()) {
				verbose(TAG, "***** onCreate(): animation list is not available: finish()...");
				finish();
				return;
			}
		}
		if (!isWatermarkAvailable()) {
			copyPromoAssets();
			if (!isWatermarkAvailable()) {
				verbose(TAG, "***** onCreate(): watermark list is not available: finish()...");
				finish();
				return;
			}
		}
		createAppFolders();
		addListenerOnHomeBtn();
		addListenerOnRecordScreenRecordBtn();
		addListenerOnEditScreen();
		addListenerOnRenderScreenBackBtn();
		addListenerOnPreShareScreenPlayBtn();
		addListenerOnPreShareScreenBackBtn();
		addListenerOnPreShareScreenSaveOnDeviceBtn();
		addListenerOnPreShareScreenShareBtn();
		getSharedPreferences();
		// The static reset request is consumed only after preferences are loaded, so the cleared
		// values overwrite the stored ones.
		if (sResetComposition) {
			resetSharedPreferences();
			commitSharedPreferences();
			sResetComposition = false;
		}
		// These receivers are registered in onResume and unregistered in onPause.
		m_playbackInterruptReceiver = new PlaybackInterruptReceiver();
		m_audioFocusChangeListener = new AudioFocusChangeListener();
		m_headSetReceiver = new HeadSetReceiver();
	} // onCreate()

	/**
	 * addListenerOnRenderScreenBackBtn()
	 */
	private void addListenerOnRenderScreenBackBtn() {
		verbose(TAG, "addListenerOnRenderScreenBackBtn()...");
		if (m_renderScreenBackBtn == null) {
			verbose(TAG, "addListenerOnRenderScreenBackBtn(): Back Button is null!!!");
		}
		// Back during rendering cancels the task; onCancelled then cleans up, deletes the partial
		// render and returns to the edit screen.
		m_renderScreenBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_renderTask != null) {
					m_renderTask.cancelBackToEditScreen();
				}
			}
		});
	}

	/**
	 * Reads the activity's private preferences. An empty stored path maps back to null, mirroring
	 * how commitSharedPreferences stores null.
	 */
	private void getSharedPreferences() {
		verbose( TAG, "getSharedPreferences()..." );
		m_sharedPreferences = getPreferences( Context.MODE_PRIVATE );
		m_isRenderedVideoPlayed = m_sharedPreferences.getBoolean(
				"mIsRenderedVideoPlayed", false );
		m_userAgeCollected = m_sharedPreferences.getInt("mUserAgeCollected", 0);
		String uniqueSavedRendered = m_sharedPreferences.getString("mUniqueSavedRendered.getPath", "");
		m_uniqueSavedRendered =
				uniqueSavedRendered.isEmpty()?null:new File( uniqueSavedRendered );
	} // getSharedPreferences()

	/**
	 * Pauses only a player that is playing. On the preview screen it also rewinds to 0, so the big
	 * play button restarts from the beginning. An exception from a player in a bad state is
	 * printed and ignored.
	 */
	private void stopPlayback() {
		try {
			if (m_mediaPlayer != null && m_mediaPlayer.isPlaying()) {
				m_mediaPlayer.pause();
				if (m_preShareScreenButtonLayout.isShown())
					m_mediaPlayer.seekTo(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	} // stopPlayback()

	/**
	 * Clears the saved state and the generated files before leaving, and makes the home button
	 * unclickable. With a render running, cancelAndExitApp is used instead of finish. onCancelled
	 * then calls this method again after abortRenderTask has cleared m_renderTask, and that second
	 * call reaches finish.
	 */
	private void leaveMovieMaker() {
		resetSharedPreferences();
		commitSharedPreferences();
		stopPlayback();
		deleteVideoFiles();
		m_homeButton.setClickable( false );
		if (m_renderTask != null) {
			m_renderTask.cancelAndExitApp();
		}
		else {
			finish();
		}
	} // leaveMovieMaker()
	private String getRecordedVideoFileName() {
		return "recorded" + VIDEO_EXTENSION;
	}
	private File getRecordedVideoFile() {
		return new File(GetGeneratedFolder(), getRecordedVideoFileName());
	}
	private File getRecordedAudioFile() {
		return new File(GetGeneratedFolder(), "recorded.m4a");
	}
	/**
	 * The rendered file is named after the animation folder plus _CV.mp4; for example, folder
	 * dance gives dance_CV.mp4 in the generated folder.
	 */
	private String getRenderedVideoFileName(File sourceAnimationFolder) {
		return sourceAnimationFolder.getName() + "_CV.mp4";
	}
	private File getRenderedVideoFile(File sourceAnimationFolder) {
		return new File(GetGeneratedFolder(), getRenderedVideoFileName(sourceAnimationFolder));
	}
	/**
	 * Numbers saved copies by counting the camera-folder entries that start with the prefix from
	 * FileUtils.removeExtension. If that prefix is dance_CV and dance_CV0.mp4 and dance_CV1.mp4
	 * already exist, the count is 2 and the result is dance_CV2.mp4.
	 */
	private File getUniqueSavedRenderedVideoFile(File sourceAnimationFolder) {
		final String fileName = getRenderedVideoFileName(sourceAnimationFolder);
		final String noExtension = FileUtils.removeExtension(fileName);
		final File phoneCamera = new File(PHONE_VIDEOS_FOLDER);
		phoneCamera.mkdirs(); // ensure PHONE_VIDEOS_FOLDER exists
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.startsWith(noExtension);
			}
		};
		int numVids = phoneCamera.list(filter).length;
		return new File(phoneCamera, noExtension + numVids + VIDEO_EXTENSION);
	}
	/**
	 * Broadcasts a media scanner request for the copied file so the system indexes it as a new
	 * video.
	 */
	private void notifyNewFileAddedToCameraRoll(File file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		sendBroadcast(intent);
	}
	/**
     * addListenerOnPreShareScreenShareBtn()
	 */
	private void addListenerOnPreShareScreenShareBtn() {
		// Playback stops one second later through m_handler, while the play button hides at once.
		// The file shared is the rendered file in the generated folder, not the saved copy.
		m_preShareScreenShareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AndroidVideoComposition.verbose(TAG,
						"addListenerOnPreShareScreenShareBtn: onClick()...");
				m_handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						AndroidVideoComposition.verbose(
								TAG, "mPreShareScreenShareBtn -> stopplayback()");
						stopPlayback();
					}
				}, 1000);
				setStatePlayingVideo( false );
				File renderedVideoFile = getRenderedVideoFile(sCurrentAnimationFolder);
				if (renderedVideoFile.exists()) {
					verbose(TAG, "Sharing temporary video: " + renderedVideoFile.getPath());
					shareVideo(renderedVideoFile.getPath());
				}
				else {
					verbose(TAG, "No sharing, no video found to be shared!");
				}
			} // onClick() -- from View.OnClickListener
		}); // setOnClickListener()
	} // addListenerOnPreShareScreenShareBtn()
	private void addListenerOnPreShareScreenSaveOnDeviceBtn() {
		m_preShareScreenSaveOnDeviceBtn.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				saveOnDevice();
			}
		} );
	} // addListenerOnPreShareScreenSaveOnDeviceBtn()
	/**
	 * Removes everything in the generated folder, including the recorded take and the rendered
	 * video.
	 */
	private void deleteVideoFiles() {
		FileUtils.deleteAllFiles(GetGeneratedFolder());
	} // deleteVideoFiles()
	/**
	 * saveOnDevice()
	 */
	private void saveOnDevice() {
		verbose( TAG, "saveOnDevice()..." );
		final File renderVideoFile = getRenderedVideoFile(sCurrentAnimationFolder);
		// Three outcomes. With external storage not mounted, a toast is shown. On a first save
		// with too little free space, the refusal is logged. Otherwise a copy starts on a new
		// thread, unless one is already running. The space needed is whole megabytes plus one: a
		// 3.5 MB file needs 3 + 1 = 4.
		if (!Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED )) {
			Toast.makeText(
					AndroidVideoComposition.this,
					getResources().getString(R.string.com_belnedex_videocomposition_save_nosdcard),
					Toast.LENGTH_LONG ).show();
		} // if: SDCard not mounted
		else if (renderVideoFile.exists() && m_uniqueSavedRendered == null
				&& !hasEnoughDiskSpace((int)(renderVideoFile.length() / 1048576L + 1))) {
			Log.e(TAG, "Not enough space to save rendered file to camera roll");
		}
		else if (renderVideoFile.exists() && fileWorkRunnable == null) {
			// Runs off the main thread, so the success toast goes through toastToHandler. The
			// destination is chosen once and then reused, so later saves overwrite the same copy.
			// fileWorkRunnable is cleared whether or not the copy worked, which lets a later tap
			// try again.
			fileWorkRunnable = new Runnable() {
				@Override
				public void run() {
					if (m_uniqueSavedRendered == null) {
						m_uniqueSavedRendered = getUniqueSavedRenderedVideoFile(sCurrentAnimationFolder);
					}
					verbose(
							TAG,
							"copy(): source file = " + renderVideoFile.getPath() + ", destination file = " + m_uniqueSavedRendered.getPath()
					);
					if (FileUtils.copy(renderVideoFile, m_uniqueSavedRendered)) {
						verbose(TAG, "copy(): video copied");
						toastToHandler(R.string.com_belnedex_videocomposition_save_on_device_toast, Toast.LENGTH_LONG);
						notifyNewFileAddedToCameraRoll(m_uniqueSavedRendered);
						AndroidVideoCompositionUnity.movieMakerSave();
					}
					fileWorkRunnable = null;
					handlerFileWork.sendEmptyMessage(0);
				}
			};
			new Thread(fileWorkRunnable).start();
		}
	} // saveOnDevice()
	/**
	 * setMuteAll(boolean ifMute)
	 * [Mute the sound of multi-streams]
	 * @param ifMute true to mute, false to unmute
	 */
	private void setMuteAll(boolean ifMute){
    	// Sets the same mute flag on six streams. A call with true needs a matching call with
    	// false to restore them, and startRecordingTask makes that call on both its success and
    	// failure paths.
    	AudioManager audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
    	final int streams[] = {AudioManager.STREAM_ALARM,
    			               AudioManager.STREAM_DTMF,
    			               AudioManager.STREAM_MUSIC,
    			               AudioManager.STREAM_RING,
    			               AudioManager.STREAM_SYSTEM,
    			               AudioManager.STREAM_VOICE_CALL};
		for (int stream: streams) {
			audioManager.setStreamMute(stream, ifMute);
		}
	} // setMuteAll()

	/**
	 * findAllViews()
	 * 
	 */
	private void findAllViews() {
		// 1. FrameLayout 
		m_camPrevLayout = (FrameLayout) findViewById( R.id.com_belnedex_videocomposition_cameraPreview );
		// 2. Button
		m_homeButton = (Button) findViewById( R.id.com_belnedex_videocomposition_homeButton );
		// 3. Record Page record button
		m_recordScreenRecordBtnUI = (FrameLayout) findViewById( R.id.com_belnedex_videocomposition_recordButtonLayout );
		m_recordScreenRecordBtn = (Button) findViewById( R.id.com_belnedex_videocomposition_recordButton );
		m_recordScreenRecordBtnBox = (ImageView) findViewById( R.id.com_belnedex_videocomposition_recordButtonBox );
		// 4. Progress Bar
		m_recordScreenProgressBarUI = (RelativeLayout) findViewById( R.id.com_belnedex_videocomposition_progressBarLayout );
		m_recordScreenProgressBar = (ProgressBar) findViewById( R.id.com_belnedex_videocomposition_myProgressBar );
		m_recordScreenProgressBarCueMarker = (ImageView) findViewById( R.id.com_belnedex_videocomposition_myProgressBarCueMarker );
		// 5. Edit Page SeekBar
		m_editScreenSeekBarUI = (FrameLayout) findViewById( R.id.com_belnedex_videocomposition_layoutSeekBarComponent );
		m_seekBar = (SeekBar) findViewById( R.id.com_belnedex_videocomposition_seekBar );
		m_progressBar = (ProgressBar) findViewById( R.id.com_belnedex_videocomposition_seekBarCutoff );
		// 6. Edit Page Back and Done Button
		m_editScreenBackDoneBtnsUI = (LinearLayout) findViewById( R.id.com_belnedex_videocomposition_layoutButtonsBackAndDone );
		m_editScreenBackBtn = (ImageButton) findViewById( R.id.com_belnedex_videocomposition_backButton );
		m_editScreenDoneBtn = (ImageButton) findViewById( R.id.com_belnedex_videocomposition_doneButton );
		// 7. Render Page
		m_renderScreenProgressBarUI = (LinearLayout) findViewById( R.id.com_belnedex_videocomposition_progressBarRenderingLayout );
		m_renderScreenProgressBar = (ProgressBar) findViewById( R.id.com_belnedex_videocomposition_myProgressBarRendering );
		m_renderScreenProgressBarMsgUI = (LinearLayout) findViewById( R.id.com_belnedex_videocomposition_progressBarRenderingMessageLayout );
		m_renderScreenProgressBarMsg = (TextView) findViewById( R.id.com_belnedex_videocomposition_rendering_message ); 
		m_renderScreenBackgroundUI = (FrameLayout) findViewById(R.id.com_belnedex_videocomposition_rendering_screen_background);
		m_renderScreenAd = (ImageView) findViewById(R.id.com_belnedex_videocomposition_rendering_screen_ad);
		m_renderScreenBackBtnUI = (FrameLayout) findViewById(R.id.com_belnedex_videocomposition_renderScreenBackButtonLayout);
		m_renderScreenBackBtn = (ImageButton) findViewById(R.id.com_belnedex_videocomposition_renderScreen_backButton);
		// 8. Layout       
		m_preShareScreenButtonLayout = (LinearLayout) findViewById( R.id.com_belnedex_videocomposition_previewShareScreen_buttonsLayout );
		m_preShareScreenShareLayout = (FrameLayout) findViewById( R.id.com_belnedex_videocomposition_previewShareScreen_shareButtonLayout );
		// 9.  Back Button
		m_preShareScreenBackBtn = (ImageButton) findViewById( R.id.com_belnedex_videocomposition_previewShareScreen_backButton );
		// 10. Play Button on screen
		m_preShareScreenPreviewPlayBtn = (Button) findViewById( R.id.com_belnedex_videocomposition_bigPlayOnScreen);
		// 11. Save On Device Button
		m_preShareScreenSaveOnDeviceBtn = (ImageButton) findViewById( R.id.com_belnedex_videocomposition_previewShareScreen_saveOnDeviceButton );   
		// 12. Share Button
		m_preShareScreenShareBtn = (ImageButton) findViewById( R.id.com_belnedex_videocomposition_previewShareScreen_shareButton);              
	} // findAllViews()
	/**
	 * ageCounterUpdate(int incrementValue)
	 * @param incrementValue value added to the age counter if the result stays in range
	 */
	private void ageCounterUpdate( int incrementValue ) {
		// The change applies only when the result stays within 1..99. At 99, adding 1 leaves 99;
		// at 1, subtracting 1 leaves 1.
		if (m_preShareScreenOldAgeConfirmPickerCounter + incrementValue >= AGE_MIN_ACCEPTED &&
			m_preShareScreenOldAgeConfirmPickerCounter + incrementValue <= AGE_MAX_ACCEPTED) {
			m_preShareScreenOldAgeConfirmPickerCounter += incrementValue;
		} // if:
	} // ageCounterUpdate()
	/**
	 * ageConfirmCompleted(int ageValue)
	 * 
	 * @param ageValue age entered by the user
	 */
	private void ageConfirmCompleted(int ageValue) {
        // Share appears only for ages of 13 or more. Storing the age stops setStatePreviewScreen,
        // which asks only while the age is 0, from asking again.
        setStatePreviewScreen(View.VISIBLE, ageValue >= AGE_THRESHOLD);
		AndroidVideoCompositionUnity.movieMakerAgeGate(ageValue);
		m_userAgeCollected = ageValue;
	} // ageConfirmCompleted()
	/**
	 * cleanUpDialog(Dialog dialog)
	 * @param dialog dialog to dismiss if showing
	 */
	private void cleanUpDialog(Dialog dialog) {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
	} // cleanUpDialog()
	/**
	 * onPause()
	 */
	@Override
	protected void onPause()
	{
		verbose(TAG, "****** onPause()...");
		// Read first because releaseMediaRecorder clears m_isRecording. A take cut off by the
		// pause is then deleted rather than edited.
		boolean wasRecording = this.m_isRecording;
		stopRecordingUI(0);
		releaseMediaRecorder();
		if (wasRecording) {
			// discard a recording interrupted by the pause
			getRecordedVideoFile().delete();
			getRecordedAudioFile().delete();
		}
		// Matches the registrations in onResume. The camera, audio focus and age dialog are
		// released before preferences are committed.
		unregisterReceiver(this.m_playbackInterruptReceiver);
		unregisterReceiver(this.m_headSetReceiver);
		stopCameraPreview();
		abandonAudioFocus();
		stopPlayback();
		cleanUpDialog(m_ageValidationDialog);
		commitSharedPreferences();
		super.onPause();
	} // onPause()
	/**
	 * Writes the three persisted values under the keys getSharedPreferences reads. A null saved
	 * copy is stored as an empty string, and commit writes synchronously.
	 */
	private void commitSharedPreferences() {
		verbose( TAG, "commitSharedPreferences()..." );
		SharedPreferences.Editor sharedPreferencesEditor = m_sharedPreferences
				.edit();
		sharedPreferencesEditor.putBoolean( "mIsRenderedVideoPlayed",
				m_isRenderedVideoPlayed );
		sharedPreferencesEditor.putInt("mUserAgeCollected", m_userAgeCollected);
		sharedPreferencesEditor.putString("mUniqueSavedRendered.getPath",
				m_uniqueSavedRendered == null?"":m_uniqueSavedRendered.getPath()
		);
		sharedPreferencesEditor.commit();
	} // commitSharedPreferences()
	/**
	 * onResume()
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		verbose( TAG, "****** onResume()..." );
		// Folders are re-created in case the generated files were removed while paused. The screen
		// is then chosen in order: a live render task, then an existing rendered file, then an
		// existing recorded file, otherwise a fresh recording screen.
		createAppFolders();
		boolean recordedVideoFileExists = getRecordedVideoFile().exists();
		boolean renderedVideoFileExists = getRenderedVideoFile(sCurrentAnimationFolder).exists();

		// 1. Listen to the event of Power Key being pressed
		registerReceiver( m_playbackInterruptReceiver, 
				new IntentFilter( Intent.ACTION_CLOSE_SYSTEM_DIALOGS ) );
		registerReceiver( m_headSetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		requestAudioFocus();
		if ( m_renderTask != null ) {
			renderingScreen();
		}
		else {
			if (renderedVideoFileExists){
				previewScreen();
			} // if: rendered video exists
			else if ( recordedVideoFileExists ) {
				editingScreen();
			} // else if: recorded video exists
			else {
				recordingScreen();
			} // else: no video from recorder
		}

		// Resets the render bar after the screen is chosen; a running task sets it again on its
		// next progress update.
		if ( m_renderScreenProgressBar != null ) {
			m_renderScreenProgressBar.setProgress( 0 );
		}
	} // onResume()
	/**
	 * Hides every other screen, which releases the camera through setStateRecordScreen(GONE). The
	 * video surface is removed so the preview that follows gets a fresh one.
	 */
	private void renderingScreen() {
		stopVideoPreview();
		setStateRecordScreen( View.GONE );
		setStateEditScreen( View.GONE );
		setStateRecordingOverlay(View.GONE);
		setStateRenderScreen( View.VISIBLE );
		setStatePreviewScreen( View.GONE );
	}

	/**
	 * Shows the preview controls, with share only for a stored age of 13 or more, then plays the
	 * rendered file. startVideoPreview attaches a file only when no video surface exists yet.
	 */
	private void previewScreen() {
		setStateRecordScreen( View.GONE );
		setStateEditScreen( View.GONE );
		setStateRecordingOverlay(View.GONE);
		setStateRenderScreen( View.GONE );
		setStatePreviewScreen(View.VISIBLE, m_userAgeCollected >= AGE_THRESHOLD);
		startVideoPreview(getRenderedVideoFile(sCurrentAnimationFolder));
	} // previewScreen()
	/**
	 * The overlay is re-added after the video surface, so it becomes the later child of the
	 * preview layout. The guides show the seek bar once the recorded and animation lengths are
	 * known.
	 */
	private void editingScreen() {
		setStateRecordScreen(View.GONE);
		setStateEditScreen( View.VISIBLE );
		setStateRenderScreen( View.GONE );
		setStatePreviewScreen( View.GONE );
		startVideoPreview(getRecordedVideoFile());
		setStateRecordingOverlay(View.VISIBLE);
		prepareEditingAnimationGuides();
	} // editingScreen()
	/**
	 * Deletes any recorded files and clears the recording flag before showing the camera, so every
	 * return here starts a new take.
	 */
	private void recordingScreen() {
		stopVideoPreview();
		m_isRecording = false;
		getRecordedVideoFile().delete();
		getRecordedAudioFile().delete();
		setStateEditScreen( View.GONE );
		setStateRenderScreen( View.GONE );
		setStatePreviewScreen( View.GONE );
		prepareRecordingAnimationGuides();
		setStateReadyToRecord();
		setStateRecordScreen( View.VISIBLE );
		setStateRecordingOverlay(View.VISIBLE);
	} // recordingScreen()

	/**
	 * Both guide methods read the animation length and config first, because the cue marker
	 * positions depend on both.
	 */
	private void prepareEditingAnimationGuides() {
		obtainAnimationVideoDuration();
		parseConfigFile();
		setEditScreenCueMarkerPosition();
	}

	private void prepareRecordingAnimationGuides() {
		obtainAnimationVideoDuration();
		parseConfigFile();
		setRecordScreenCueMarkerPosition();
	}

	/**
	 * Clears only the in-memory values; commitSharedPreferences must follow for the change to
	 * reach storage. The collected age is kept.
	 */
	private void resetSharedPreferences() {
		verbose( TAG, "resetSharedPreferences()..." );
		m_isRenderedVideoPlayed = false;
		m_uniqueSavedRendered 	= null;
	} // resetSharedPreferences()        
	/**
	 * onStop()
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		verbose(TAG, "***** onStop().");
	} // onStop()
	/**
	 * onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the playback player. A render still running is cancelled toward the edit
		// screen.
		if (m_mediaPlayer != null) {
			m_mediaPlayer.release();
		}
		if (m_renderTask != null) {
			m_renderTask.cancelBackToEditScreen();
		}
		verbose(TAG, "***** onDestroy().");
	} // onDestroy()
	/**
	 * Creates the camera preview surface once, filling the preview layout. stopCameraPreview nulls
	 * it, so the next call builds a new one.
	 */
	private void addCameraPreviewViews()
	{
		if ( m_camPrevCameraSurfaceView == null )
		{
			verbose(TAG, "addCameraPreviewViews()...");
			m_camPrevCameraSurfaceView = new CameraSurfaceView( this );
			FrameLayout.LayoutParams lpPreview =
					new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
			m_camPrevCameraSurfaceView.setLayoutParams(lpPreview);
			m_camPrevLayout.addView(m_camPrevCameraSurfaceView);
		}
	} // addCameraPreviewViews()
	/**
	 * The overlay view is created once and always detached first, so showing it twice never adds
	 * it twice. Showing it decodes the overlay image again. Hiding it clears the view before
	 * recycling the bitmap, so the view no longer draws a recycled bitmap.
	 */
	private void setStateRecordingOverlay(int state) {
		if (m_camPrevRecordingOverlay == null) {
			m_camPrevRecordingOverlay = new ImageView( this );
		} // if:
		else {
			m_camPrevLayout.removeView( m_camPrevRecordingOverlay );
		} // else:
		if (state == View.VISIBLE) {
			FrameLayout.LayoutParams lpOverlay =
					new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
			m_camPrevLayout.addView(m_camPrevRecordingOverlay, lpOverlay);
			setRecordingOverlayImage();
		}
		else {
			if (recordOverlay != null) {
				if (m_camPrevRecordingOverlay != null) {
					m_camPrevRecordingOverlay.setImageResource(android.R.color.transparent);
				}
				recordOverlay.recycle();
				recordOverlay = null;
			} // if:
		}
		m_camPrevRecordingOverlay.setVisibility(state);
	} // setStateRecordingOverlay()
	//.................................................... End: RecordScreen Processing
	//.................................................... Start: setStateXXXScreen()
	private void getRecordedFileLength() {
		// Reads only while the cached value is -1. A missing file is logged and leaves -1, which
		// mReadbackRecordedFile counts as a failed attempt.
		if (m_recordedLengthMilli == -1L) {
			File recordedFile = getRecordedVideoFile();
			if (!recordedFile.exists()) {
				Log.e(TAG, String.format("getRecordedFileLength -> missing file %s", recordedFile.getPath()));
			}
			else {
				m_recordedLengthMilli = VideoUtils.retrieveMillisecondLength(getRecordedVideoFile());
				verbose(TAG, String.format(
						"getRecordedFileLength -> anim length %d, retrieved recorded %d",
						m_animationLengthMilli, m_recordedLengthMilli));
			}
		}
	}
	/**
	 * Maps seek progress onto the cut-off bar as 10% of the maximum plus 0.8 times the progress.
	 * With a maximum of 500 and progress 250, the bar shows 50 + 200 = 250.
	 */
	private void setEditProgress(int progress) {
		int max = m_progressBar.getMax();
		float value = max * 0.1F + progress * 0.8F;
		m_progressBar.setProgress( (int)value );
	} // setEditProgress()
	/**
	 * setEditScreenCueMarkerPosition()
	 */
	private void setEditScreenCueMarkerPosition() {
		getRecordedFileLength();
		// The seek range covers the start positions that keep the whole animation inside the
		// recording, in 10 ms units. A 12000 ms recording and an 8000 ms animation give (12000 -
		// 8000) / 10 = 400.
		int progressMax = (int) ((m_recordedLengthMilli - m_animationLengthMilli) / PROGRESS_FACTOR);
		m_seekBar.setMax( progressMax );
		m_progressBar.setMax( progressMax );
		setEditProgress(m_seekBar.getProgress());
		if (sCurrentAnimationConfigFile != null) {
			// The cut-off bar is hidden when the config crops the start, because composeVideo then
			// begins the output at the selected point.
			m_progressBar.setVisibility(sCurrentAnimationConfigFile.isCropStart() ? View.GONE : View.VISIBLE);
			int thumbBaseLayerIndex = 0;
			LayerDrawable layerList =
					(LayerDrawable) getResources().getDrawable(R.drawable.com_belnedex_videocomposition_seekbar_thumb);
			if (layerList != null) {
				// Cached, so the lookup of the cue layer by id runs only once per activity.
				if (m_cueMarkerLayerIndex == -1) {
					for (int i = 0; i < layerList.getNumberOfLayers(); i++) {
						if (layerList.getId(i) == R.id.com_belnedex_videocomposition_seekbar_thumb_cue) {
							m_cueMarkerLayerIndex = i;
							break;
						} // if:
					} // for: i
				} // if:
				GradientDrawable thumbBaseDrawable =
						(GradientDrawable) layerList.getDrawable(thumbBaseLayerIndex);
				// The thumb width is the animation's share of the bar. A 600 px bar with 8000 of
				// 12000 ms gives a 400 px thumb, spanning the part of the recording the animation
				// will cover.
				double seekThumbWidth =
						(double) m_seekBar.getLayoutParams().width * m_animationLengthMilli / m_recordedLengthMilli;
				thumbBaseDrawable.setSize((int) seekThumbWidth, thumbBaseDrawable.getIntrinsicHeight());
				double normalizedPosition = getNormalizedCueMarkerPosition();

				int cueMarkerPos;
				// The cue mark sits at the cue fraction of the thumb: 0.25 of 400 px places it 100
				// px in. With no positive cue, it is inset by -10 px.
				if (normalizedPosition > 0) {
					cueMarkerPos = (int) (normalizedPosition * seekThumbWidth);
				} else {
					cueMarkerPos = -10;
				}
				layerList.setLayerInset( m_cueMarkerLayerIndex, cueMarkerPos, 2, 0, 0);
				m_seekBar.setThumb(layerList);
				// The half-thumb offset and the padding of half the thumb plus 15 px keep the wide
				// thumb inside the bar at both ends of its range.
				m_seekBar.setThumbOffset((int) seekThumbWidth / 2);
				int padding = ((int) seekThumbWidth / 2) + 15;
				m_seekBar.setPadding(padding, 0, padding, 0);
			} // if: layerList != null
		}
		m_seekBar.setVisibility( View.VISIBLE );
	} // setEditScreenCueMarkerPosition()
	/**
	 * Common setup for every dialog here: no title, a transparent window, and not cancelable, so
	 * only the dialog's own buttons close it.
	 */
	private Dialog movieMakerDialog(int layout)
	{
		Dialog dialog = new Dialog( this );
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		dialog.setContentView(layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(false);
		return dialog;
	} // movieMakerDialog()
	/**
	 * Closing the dialog re-enables the record button and resets the bar through
	 * setStateReadyToRecord.
	 */
	private void videoTooShortDialog() {
		final Dialog dialog = movieMakerDialog(R.layout.com_belnedex_videocomposition_dialog_tooshort);
		Button dialogButton = (Button) dialog.findViewById(R.id.com_belnedex_videocomposition_closeButtonVideoTooShort);
		dialogButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setStateReadyToRecord();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Built once and cached; later calls only show it when it is hidden. Resume and close dismiss
	 * it, while quit dismisses it and leaves through leaveMovieMaker.
	 */
	private Dialog quitConfirmDialog()
	{
		if ( m_quitConfirmDialog == null) {
			final Dialog dialog = movieMakerDialog(R.layout.com_belnedex_videocomposition_dialog_quitconfirm);
			OnClickListener clickLister = new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
				
			};
			Button button = (Button)dialog.findViewById(R.id.com_belnedex_videocomposition_buttonResume);
			button.setOnClickListener(clickLister);
			button = (Button)dialog.findViewById(R.id.com_belnedex_videocomposition_returnPopupClose);
			button.setOnClickListener(clickLister);
			final Button dialogButton = (Button) dialog.findViewById(R.id.com_belnedex_videocomposition_buttonQuit);
			dialogButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					verbose(TAG, "QUIT BUTTON: user wants to leave, deleting all temps...");
					dialog.dismiss();
					leaveMovieMaker();
				}
			});
			m_quitConfirmDialog = dialog;
		}
		if (!m_quitConfirmDialog.isShowing()) {
			m_quitConfirmDialog.show();
		}
		return m_quitConfirmDialog;
	} // quitConfirmDialog()

	/**
	 * Supports two layouts: a text-and-buttons picker and a NumberPicker, each wired only when its
	 * views exist. The counter is set to 1 only when the dialog is first built.
	 */
	private Dialog ageValidationDialog() {
		if (m_ageValidationDialog == null) {
			final Dialog dialog = movieMakerDialog(R.layout.com_belnedex_videocomposition_dialog_agevalidation);
			m_preShareScreenOldAgeConfirmPickerCounter = 1;

			Button addBtn = (Button) dialog
					.findViewById(R.id.com_belnedex_videocomposition_beforeApi11_buttonAdd);
			Button subBtn = (Button) dialog
					.findViewById(R.id.com_belnedex_videocomposition_beforeApi11_buttonSubtract);
			final TextView pickerDisplay = (TextView) dialog.findViewById(R.id.com_belnedex_videocomposition_beforeApi11_ageDisplay);
			if (pickerDisplay != null) {
				pickerDisplay.setText(Integer.toString(m_preShareScreenOldAgeConfirmPickerCounter));
				pickerDisplay.setClickable(false);
				pickerDisplay.setLongClickable(false);
				addBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ageCounterUpdate(1);
						pickerDisplay.setText(Integer.toString(m_preShareScreenOldAgeConfirmPickerCounter));
					}
				});
				subBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ageCounterUpdate(-1);
						pickerDisplay.setText(Integer.toString(m_preShareScreenOldAgeConfirmPickerCounter));
					}
				});
			} // if:
			final NumberPicker agePicker = (NumberPicker) dialog.findViewById(
					R.id.com_belnedex_videocomposition_userAge);
			if (agePicker != null) {
				agePicker.setMinValue(AGE_MIN_ACCEPTED);
				agePicker.setMaxValue(AGE_MAX_ACCEPTED);
				agePicker.setWrapSelectorWheel(false);
				agePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			}
			Button acceptButton = (Button) dialog
					.findViewById(R.id.com_belnedex_videocomposition_buttonAcceptAgeConfirmation);
			acceptButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The NumberPicker value is used when that picker exists; otherwise the button
					// counter is.
					ageConfirmCompleted(agePicker != null?agePicker.getValue():m_preShareScreenOldAgeConfirmPickerCounter);
					dialog.dismiss();
				}
			});
			m_ageValidationDialog = dialog;
		}
		if (!m_ageValidationDialog.isShowing()) {
			m_ageValidationDialog.show();
		} // if:
		return m_ageValidationDialog;
	} // ageValidationDialog()
	/**
	 * Toasts need a looper thread. Posting to m_handler, created on the main thread in onCreate,
	 * lets worker threads show them.
	 */
	private void toastToHandler(int stringId, int duration) {
		final ToastRunnable toastRunnable = new ToastRunnable(stringId, duration);
		m_handler.post(toastRunnable);
	}
	private class ToastRunnable implements Runnable {
		private int stringId, duration;
		ToastRunnable(int stringId, int duration) {
			this.stringId  = stringId;
			this.duration  = duration;
		}
		public void run() {
			Toast.makeText(AndroidVideoComposition.this, getResources().getString(stringId), duration).show();
		}
	} // class ToastRunnable
	/**
	 * Starts the read-back on m_handler with three retries available.
	 */
	void readbackRecordedFile() {
		m_readbackRecordedFileRetryCount = 3;
		m_handler.postDelayed(mReadbackRecordedFile, 0);
	}
	/**
	 * The target is the animation length plus 2000 ms: 8000 ms gives 10000 ms, which is a bar
	 * maximum of 1000 in 10 ms units. The first tick runs at once on the calling thread, and later
	 * ticks run on m_handler.
	 */
	void startRecordingUI() {
		m_recordStartTimestamp = -1;
		m_recordProgress = 0;
		m_targetRecordLength = m_animationLengthMilli + MINIMUM_RECORD_PROGRESS * 2000;
		initRecordingUI();
		mRecordingUI.run();
		verbose(TAG, "Recording UI started");
	}

	/**
	 * Posted so the stop runs on m_handler's thread after the delay. Removing mRecordingUI drops
	 * any tick still pending.
	 */
	private void stopRecordingUI(long delay) {
		m_handler.postDelayed(new Runnable() {
			public void run() {
				keepScreenOn(false);
				if (mRecordingUI != null) {
					m_handler.removeCallbacks(mRecordingUI);
					verbose(TAG, "Recording UI stopped");
				}
			}
		}, delay);
	}

	private void updateRecordingUI() {
		if (m_recordStartTimestamp == -1) {
			m_recordStartTimestamp = System.currentTimeMillis();
		}
		long duration = System.currentTimeMillis() - m_recordStartTimestamp;
		// Once the target is reached, the bar alternates between two green drawables every 500 ms.
		// duration / 500 is even from 10000 to 10499 ms and odd from 10500 to 10999 ms.
		if (duration >= m_targetRecordLength) {
			m_recordScreenProgressBar.setProgressDrawable(
					getResources().getDrawable( (duration / 500) % 2 == 0 ?
							R.drawable.com_belnedex_videocomposition_green_progress_bar :
							R.drawable.com_belnedex_videocomposition_green2_progress_bar
					)
			);
		}
		m_recordProgress = duration;
		m_recordScreenProgressBar.setProgress((int) (m_recordProgress / PROGRESS_FACTOR));
	}
	/**
	 * Screen-on and the bar maximum are set through m_handler, because startRecordingUI is called
	 * from the recording worker thread.
	 */
	private void initRecordingUI() {
		m_handler.post( new Runnable() {
			@Override
			public void run() {
				keepScreenOn(true);
				m_recordScreenProgressBar.setMax((int) (m_targetRecordLength / PROGRESS_FACTOR));
			}
		});
	}
	private Runnable startRecordingTask() {
		m_recordedLengthMilli = -1; // assume we haven't just record something
		// The pressed UI is set on the calling thread. The returned runnable does the recorder
		// work on the thread started by the record button.
		m_recordScreenRecordBtn.setSelected( true );
		m_recordScreenRecordBtnBox.setBackgroundResource(
				R.drawable.com_belnedex_videocomposition_button_box_press_at_2x );
		prepareRecordingAnimationGuides();
		m_recordScreenProgressBarUI.setVisibility( View.VISIBLE );
		Runnable recordingRunnable = new Runnable() {
			@Override
			public void run() {
				// On a failed prepare, whatever was set up is released and m_isRecording stays
				// false.
				if (!prepareMediaRecorder()) {
					Log.e(TAG, "Failed to prepare media recorder");
					toastToHandler(R.string.com_belnedex_videocomposition_recording_failedprep, Toast.LENGTH_LONG);
					releaseMediaRecorder();
				}
				else {
					// Streams are muted around the two start calls only when the volume is 0. They
					// are unmuted on both the failure path and the success path.
					setMuteAll(sSoundVolume == 0);
					verbose( TAG, "addListenerOnRecordScreenRecordBtn.onClick(): m_mediaRecorder.start()..." );
					try {
						m_mediaRecorder.get().start();
						m_audioRecorder.get().start();
					}
					catch (Exception e) {
						setMuteAll(false);
						Log.e(TAG, "Failed to start media recorder");
						toastToHandler(R.string.com_belnedex_videocomposition_recording_failedcamlock, Toast.LENGTH_LONG);
						releaseMediaRecorder();
						return;
					}
					setMuteAll(false);
					// Set only after both recorders started, so the next tap on the button stops
					// instead of starting.
					m_isRecording = true;
					startRecordingUI();

					handlerStartRecording.sendEmptyMessage(0);
				}
			}
		};
		return recordingRunnable;
	}

	private Runnable stopRecordingTask() {
		return stopRecordingTask(false);
	}

	/**
	 * Decides on the calling thread whether the take can be edited: it must reach the target
	 * length without a recorder error. A rejected take loses both files and the bar turns white
	 * again. A short take shows a dialog, and an error delays the UI stop by PLAYBACK_START_DELAY.
	 */
	private Runnable stopRecordingTask(final boolean recorderError) {
		boolean videoTooShort = m_recordProgress < m_targetRecordLength;
		final boolean toEditMode = !videoTooShort && !recorderError;
		m_recordScreenRecordBtn.setSelected(false);
		m_recordScreenRecordBtnBox.setBackgroundResource(R.drawable.com_belnedex_videocomposition_button_box_unpress_at_2x);
		if (!toEditMode) {
			getRecordedVideoFile().delete();
			getRecordedAudioFile().delete();
			m_recordScreenProgressBar.setProgressDrawable(
					getResources().getDrawable(
							R.drawable.com_belnedex_videocomposition_white_progress_bar));
		}
		if (recorderError) {
			toastToHandler(R.string.com_belnedex_videocomposition_recording_failedprep, Toast.LENGTH_LONG);
			stopRecordingUI(PLAYBACK_START_DELAY);
		}
		else if (videoTooShort) {
			videoTooShortDialog();
			stopRecordingUI(0);
		}
		else {
			stopRecordingUI(0);
		}

		// The runnable stops and releases both recorders. For an accepted take, it then hides the
		// record screen through m_handler and starts the read-back, which opens the edit screen.
		Runnable recordingRunnable = new Runnable() {
			@Override
			public void run() {
				verbose( TAG, "stopRecordingTask(): releaseMediaRecorder()..." );
				releaseMediaRecorder();
				if (toEditMode) {
					m_handler.post( new Runnable() {
						@Override
						public void run() {
							setStateRecordScreen( View.GONE );
						}
					});
					m_recordedLengthMilli = -1; // force a fresh read of the recorded length
					verbose(TAG, String.format("mediarecorder released -> anim length %d, record progress %d, recorded %d",
							m_animationLengthMilli, m_recordProgress, m_recordedLengthMilli));
					readbackRecordedFile();
				}

				handlerStopRecording.sendEmptyMessage(0);
			}
		};
		return recordingRunnable;
	}
	/**
	 * Compares whole free megabytes, rounded down, with the request: 49.9 MB free fails a request
	 * for 50. A toast is posted when space is short.
	 */
	private boolean hasEnoughDiskSpace(int megaRequired) {
		long megaAvailable = getAvailableSize() / 1048576L;
		boolean enough = megaAvailable >= megaRequired;
		if (!enough) {
			toastToHandler(R.string.com_belnedex_videocomposition_nomorediskspace, Toast.LENGTH_LONG);
		}
		return enough;
	}

	private void addListenerOnRecordScreenRecordBtn() {
		verbose( TAG, "addListenerOnRecordScreenRecordBtn()..." );
		// The button stays disabled until setStateReadyToRecord enables it.
		m_recordScreenRecordBtn.setEnabled(false);
		m_recordScreenRecordBtn
				.setOnClickListener( new OnClickListener() {
					@Override
					public void onClick( View v )
					{
						// Taps are ignored while a start or stop task is still running.
						if (m_recordingThread != null && m_recordingThread.isAlive()) {
							return;
						}
						verbose( TAG,
								"addListenerOnRecordScreenRecordBtn.onClick()..." );
						Runnable recordingRunnable = null;
						verbose(TAG, "addListenerOnRecordScreenRecordBtn(): m_isRecording = " + m_isRecording);
						if ( m_isRecording ) 
						{
							recordingRunnable = stopRecordingTask();
						}
						else
						{
							// With less than 50 MB free, recordingRunnable stays null and the
							// thread started below has nothing to run.
							if (hasEnoughDiskSpace(50)) {
								recordingRunnable = startRecordingTask();
							}
						}
						m_recordingThread = new Thread(recordingRunnable);
						m_recordingThread.start();
					}
		});
	} // addListenerOnRecordScreenRecordBtn()
	private double getNormalizedCueMarkerPosition()
	{
		// cue time from the animation config file, relative to the animation length
		double percent = 0;
		// The cue time in seconds becomes a fraction of the animation length: 2.0 s of an 8000 ms
		// animation gives 2000 / 8000 = 0.25. Without a config or a known length the fraction is
		// 0, and the result is clamped to 0..1.
		if (sCurrentAnimationConfigFile != null && m_animationLengthMilli != -1) {
			percent = sCurrentAnimationConfigFile.getCueTime() * 1000 / m_animationLengthMilli;
			verbose(TAG, String.format(
					"getNormalizedCueMarkerPosition() cuetime %.2f, percent %.2f, anim length %d",
					sCurrentAnimationConfigFile.getCueTime(),
					percent,
					m_animationLengthMilli));
		} // if
		return clamp(percent, 0, 1);
	} // getNormalizedCueMarkerPosition()
	private double clamp(double val, double min, double max) {
		return Math.max(min, Math.min(max, val));
	}
	private void setRecordScreenCueMarkerPosition() {
		// places the cue marker over the record progress bar at the animation cue time
		double normalizedPosition = getNormalizedCueMarkerPosition();
		// A positive fraction becomes the marker's left margin: 0.25 of a 600 px bar is 150 px. A
		// fraction of 0 hides the marker.
		if ( normalizedPosition > 0)
		{
			int progressBarWidth =
					m_recordScreenProgressBar.getLayoutParams().width;
			int layout_marginLeft = (int) (progressBarWidth * normalizedPosition);
			ViewGroup.MarginLayoutParams layoutParams =
					(ViewGroup.MarginLayoutParams)
							m_recordScreenProgressBarCueMarker.getLayoutParams();
			layoutParams.setMargins(layout_marginLeft, layoutParams.topMargin,
					layoutParams.rightMargin, layoutParams.bottomMargin);
			m_recordScreenProgressBarCueMarker.setLayoutParams(layoutParams);
			m_recordScreenProgressBarCueMarker.setVisibility( View.VISIBLE );
		} // if
		else
		{
			m_recordScreenProgressBarCueMarker.setVisibility( View.GONE );
		} // else
	} // setRecordScreenCueMarkerPosition()

	private void parseConfigFile()
	{
		// Parses only while nothing is cached. The static result is shared with the edit, preview
		// and render code.
		if (sCurrentAnimationConfigFile == null) {
			verbose(TAG, "parseConfigFile()...");
			String configFilePath = sCurrentAnimationFolder.getAbsolutePath() + "/" + ANIMATION_CONFIG_FILE_NAME;
			sCurrentAnimationConfigFile = new AnimationConfigFile();
			sCurrentAnimationConfigFile.parse(configFilePath);
		}

	} // parseConfigFile()
	private void setStateReadyToRecord()
	{
		// Enables recording and restores the unpressed button and an empty white bar.
		m_recordScreenRecordBtn.setEnabled(true);
		m_recordScreenRecordBtnBox.setBackgroundResource(
				R.drawable.com_belnedex_videocomposition_button_box_unpress_at_2x );
		m_recordScreenRecordBtn.setSelected( false );
		Resources resources = getResources();
		m_recordScreenProgressBar
		.setProgressDrawable(
				resources
				.getDrawable(R.drawable.com_belnedex_videocomposition_white_progress_bar));
		Rect bounds = m_recordScreenProgressBar
				.getProgressDrawable().getBounds();
		m_recordScreenProgressBar.getProgressDrawable().setBounds( bounds );
		m_recordScreenProgressBar.setProgress( 0 );
	} // setStateReadyToRecord()
	private void startCameraPreview() {
		// The back-facing camera id is looked up only once. After opening, the camera is hooked
		// for release on unexpected termination and handed to the preview surface, which is
		// created on first use.
		if (m_cameraId == -1) {
			m_cameraId = VideoUtils.getBackFacingCamera();
		}
		m_camera = VideoUtils.getCameraInstance(m_camera, m_cameraId);
		if (m_camera != null) {
			m_unexpectedTerminationCameraRelease.hook(m_camera);
			if (m_camPrevCameraSurfaceView == null) {
				addCameraPreviewViews();
			}
			m_camPrevCameraSurfaceView.setCamera(m_camera);
		}
	} // startCameraPreview()
	private void stopCameraPreview() {
		// Removes and forgets the preview surface so the next start creates a new one. m_camera
		// becomes null because releaseCamera returns null.
		if (m_camera != null) {
			m_camPrevLayout.removeView(m_camPrevCameraSurfaceView);
			m_camPrevCameraSurfaceView = null;
			m_camera = releaseCamera(m_camera);
			m_unexpectedTerminationCameraRelease.unhook();
		}
	} // stopCameraPreview()
	private void setStateRecordScreen(int state)
	{
		m_recordScreenProgressBarUI.setVisibility( state );
		m_recordScreenRecordBtnUI.setVisibility( state );
		// Showing the record screen opens the camera; hiding it releases the camera.
		if (state == View.VISIBLE) {
			startCameraPreview();
		}
		else {
			stopCameraPreview();
		}
	} // setStateRecordScreen()

	private void setStateEditScreen( int state )
	{
		// The seek bar is hidden in both states; setEditScreenCueMarkerPosition shows it once it
		// is sized.
		m_seekBar.setVisibility( View.GONE );
		m_editScreenSeekBarUI.setVisibility( state );
		m_editScreenBackDoneBtnsUI.setVisibility( state );
	} // setStateEditScreen()
	private void keepScreenOn(boolean keepOn) {
		findViewById(android.R.id.content).setKeepScreenOn(keepOn);
	}


	private void setStateRenderScreen( int state )
	{
		// The screen stays on, and the back button is clickable, only while rendering. Hiding the
		// screen detaches the ad bitmap from its view and then recycles it.
		m_renderScreenBackBtn.setClickable(state == View.VISIBLE);
		keepScreenOn(state == View.VISIBLE);
		m_renderScreenBackgroundUI.setVisibility( state );
		m_renderScreenProgressBarUI.setVisibility( state );
		m_renderScreenProgressBarMsgUI.setVisibility( state );
		m_renderScreenBackBtnUI.setVisibility( state );
		if (state == View.VISIBLE) {
			setRenderingAd();
		}
		else if (disneyAd != null) {
			if (m_renderScreenAd != null) {
				m_renderScreenAd.setImageResource(android.R.color.transparent);
			}
			disneyAd.recycle();
			disneyAd = null;
		} // if:
	} // setStateRenderScreen()

	private void startVideoPreview(final File videoFile) {
		// The video surface is created only when none exists, so the file played stays fixed until
		// stopVideoPreview removes the surface. Playback is prepared when the surface is created.
		if (m_camPrevVideoSurfaceView == null) {
			m_camPrevVideoSurfaceView = new SurfaceView(this);
			SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					MediaPlayer mediaPlayer = prepareVideoPlayback(
							videoFile,
							new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									m_mediaPlayer = mp;
									// On the edit screen the player seeks to the cue time plus the
									// seek offset: a cue of 2.0 s and progress 150 give 2000 +
									// 1500 = 3500 ms. Anywhere else it seeks to 0. The player
									// becomes m_mediaPlayer only here, after preparation.
									int playPosition = sCurrentAnimationConfigFile != null?
											(int)(sCurrentAnimationConfigFile.getCueTime() * 1000) :
											0;
									mp.seekTo(m_seekBar.isShown()?
											playPosition + m_seekBar.getProgress() * PROGRESS_FACTOR :
											0
									);
								}
							});
					mediaPlayer.setDisplay(holder);
				} // surfaceCreated()
				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {
				} // surfaceChanged()
				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
				} // surfaceDestroyed()
				};
			m_camPrevVideoSurfaceView.getHolder().addCallback(holderCallback);
			m_camPrevLayout.addView(m_camPrevVideoSurfaceView);
		} // if
	} // startVideoPreview()

	private void stopVideoPreview() {
		// Removing the surface lets the next startVideoPreview create one for a different file.
		m_videoFilePrepare = false;
		if (m_camPrevVideoSurfaceView != null) {
			m_camPrevLayout.removeView(m_camPrevVideoSurfaceView);
			m_camPrevVideoSurfaceView = null;
		} // if
	} // stopVideoPreview()

	private void setStatePreviewScreen(int state) {
		setStatePreviewScreen(state, false);
	}
	private void setStatePreviewScreen( int state, boolean shareActive )
	{
		// Asks for an age only when the screen is shown and none is stored yet. The share layout
		// is visible only when shareActive is true, and stays hidden otherwise in any state.
		if (m_userAgeCollected == 0 && state == View.VISIBLE) {
			ageValidationDialog();
		} // if: ask for user's age
		m_preShareScreenButtonLayout.setVisibility( state );
		m_preShareScreenPreviewPlayBtn.setVisibility( state );
		m_preShareScreenPreviewPlayBtn.setClickable(state == View.VISIBLE);
		m_preShareScreenShareLayout.setVisibility(shareActive?state:View.GONE);
	} // setStatePreviewScreen()
	//.................................................... End: setStateXXXScreen()

	//.................................................... Start: EditScreen Processing
	/**
	 * addListenerOnEditScreen()
	 */
	private void addListenerOnEditScreen()
	{
		m_seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch( SeekBar seekBar )
			{
				
			}

			@Override
			public void onStartTrackingTouch( SeekBar seekBar )
			{
				
			}

			@Override
			public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
			{
				// Each change moves the cut-off bar and seeks the edit preview to the cue time
				// plus progress * 10 ms, so the preview shows the recorded frame at the
				// animation's cue moment.
				setEditProgress(progress);
				if (m_mediaPlayer != null) {
					int playPosition = (int)(sCurrentAnimationConfigFile.getCueTime() * 1000);
					m_mediaPlayer.seekTo(playPosition + progress * PROGRESS_FACTOR);
				}
			} // onProgressChanged()
		}); // setOnSeekBarChangeListener()
		m_editScreenBackBtn.setOnClickListener(new OnClickListener() {
			/**
			 * 
			 * <br />Description:
			 * <br />Edit Page: Click on the back button, return to the recording screen
			 */
			@Override
			public void onClick(View v) {
				// Acts only while the edit controls are on screen.
				if ( m_editScreenSeekBarUI.isShown() ) {
					verbose( TAG, "addListenerOnEditScreenBackBtn(), BackButton on Editing Screen: onClick()...");
					recordingScreen();
				}
			} // onClick()
		}); // setOnClickListener()
		m_editScreenDoneBtn.setOnClickListener( new OnClickListener()
		{
			/**
			 * 
			 * <br />Description:
			 * <br />Edit Page
			 * <br />Renders the selected part of the recorded video with the animation and the watermark
			 */
			@Override
			public void onClick( View v )
			{
				if ( m_editScreenSeekBarUI.isShown() )
				{
					verbose( TAG, "addListenerOnEditScreenDoneBtn(): onClick()..." );
					File recordedVideoFile = getRecordedVideoFile();
					// Rendering needs the recorded file and at least 10 MB free. The task runs on
					// the thread-pool executor.
					if (recordedVideoFile.exists()
						&& hasEnoughDiskSpace(10)) {
						renderingScreen();
						m_renderTask = new RenderCvTask();
						m_renderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, recordedVideoFile);
					}
				}
			} // onClick()
		}); // setOnClickListener()
	} // addListenerOnEditScreen()
	private void addListenerOnPreShareScreenBackBtn() {
		verbose( TAG, "addListenerOnPreShareScreenBackButton()..." );
		if ( m_preShareScreenBackBtn == null ) {
			Log.e( TAG, "addListenerOnPreShareScreenBackButton(): Back Button is null!!!" );
		} // if: null reference detected
        m_preShareScreenBackBtn.setOnClickListener( new OnClickListener() {
			/**
			 * 
			 * <br />Description:
			 * <br />Share Page, Click on the back button, back to the editing screen
			 */
			@Override
			public void onClick( View v ) {
				// Deletes the rendered file, so onResume and the next render treat it as not made
				// yet. The video surface is removed so editingScreen can attach the recorded file,
				// and the saved-copy state is reset for the next render.
				stopPlayback();
				getRenderedVideoFile(sCurrentAnimationFolder).delete(); // render them again later
				stopVideoPreview();
				editingScreen();
				resetSharedPreferences();
			} // onClick()
		}); // setOnClickListener()
	} // addListenerOnPreShareScreenBackBtn()

	private void addListenerOnHomeBtn() {
		m_homeButton.setOnClickListener( new OnClickListener()
		{
			/**
			 * 
			 * <br />Description:
			 * <br />Home Page
			 * <br />Click on the home button, leave the movie maker (after confirmation if needed)
			 */
			@Override
			public void onClick( View v )
			{
				// Leaves at once when nothing unsaved would be lost; otherwise the quit dialog
				// asks first.
				if (canLeaveWithoutConfirmBox()) {
					verbose(TAG, "HOME BUTTON: onClick(): leaving without confirm dialog box");
					leaveMovieMaker();
				}
				else {
					verbose( TAG, "HOME BUTTON: onClick(): display confirm exit dialog box" );
					quitConfirmDialog();
				}
			} // onClick()
		}); // setOnClickListener()
	} // addListenerOnHomeBtn()
	private void setStatePlayingVideo( boolean playing ) {
		// The big play button shows only while playback is paused on the preview screen.
		boolean showBig = !playing &&
				        m_preShareScreenButtonLayout.isShown();
		m_preShareScreenPreviewPlayBtn.setClickable(showBig);
		m_preShareScreenPreviewPlayBtn.setVisibility(showBig?View.VISIBLE:View.GONE);
	}
	private void addListenerOnPreShareScreenPlayBtn() {
		verbose(TAG, "addListenerOnPreShareScreenPlayBtn()..." );
		m_preShareScreenPreviewPlayBtn
		.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				verbose( TAG, "addListenerOnPreShareScreenPlayBtn().onClick(): BIG PLAY CLICKED!");
				File renderedVideoFile = getRenderedVideoFile(sCurrentAnimationFolder);
				if (renderedVideoFile.exists()) {
					// m_mediaPlayer is null until the preview has prepared; in that case a tap
					// only hides the button.
					if (m_mediaPlayer != null) {
						m_mediaPlayer.start();
					}
					setStatePlayingVideo(true);
				} // if
			}
		});
	} // addListenerOnPreShareScreenPlayBtn()
	private boolean canLeaveWithoutConfirmBox() {
		boolean recordedFileExists = getRecordedVideoFile().exists();
		verbose( TAG, "canLeaveWithoutConfirmBox(): " +
				      (m_uniqueSavedRendered == null ? "no saved render" :"saved render") +
					  " + " +
					  (" recorded file " + (recordedFileExists ? "exists" : "missing"))
		);
		// Leaves without asking while recording, after a copy was saved, or when no recorded take
		// exists.
		return m_isRecording || m_uniqueSavedRendered != null || !recordedFileExists;
	} // canLeaveWithoutConfirmBox()

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// After leaving, it returns false so the default back handling also runs. When the dialog
		// is shown, it returns true to consume the key. Other keys are not handled.
		if ( keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN )
		{
			verbose( TAG, "onKeyDown(): IF: KEYCODE_BACK + ACTION_DOWN" );
			if (canLeaveWithoutConfirmBox()) {
				verbose( TAG, "onKeyDown(): leaving without confirmation" );
				leaveMovieMaker();
			}
			else {
				verbose( TAG, "onKeyDown(): showing confirm exit dialog box" );
				quitConfirmDialog();
				return true; // do not do default behavior
			}
		} // if
		return false;
	} // onKeyDown()

	private boolean isAnimationListAvailable() {
		verbose( TAG, "isAnimationListAvailable()..." );
		File videoAnimationsFolder = GetVideoAnimationsFolder();
		// Any sub-folder counts as an animation. When none is selected yet, the first one listed
		// becomes current, and listFiles gives no order guarantee.
		File[] assets = videoAnimationsFolder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.isDirectory();
			}
		});
		    boolean isAnimationListAvailable = assets != null && assets.length > 0;
			if ( isAnimationListAvailable )
			{
				if ( sCurrentAnimationFolder == null )
				{
					sCurrentAnimationFolder = assets[0];
				} // if
			} // if:
			else
			{
				Log.e( TAG, "isAnimationListAvailable(): asset files were not found in the folder " + videoAnimationsFolder.getPath() );
			} // else:
		return isAnimationListAvailable;
	} // isAnimationListAvailable()

	private boolean isWatermarkAvailable() {
		verbose( TAG, "isWatermarkAvailable()..." );
		File promoRootFolder = GetPromoFolder();
		// Unlike the animation check, a missing root folder returns false before any listing. The
		// first sub-folder becomes the watermark folder when none is set.
		if (!promoRootFolder.exists()) {
			Log.e(TAG, "isWatermarkAvailable(): watermark root folder " + promoRootFolder.getPath() + " does not exist");
			return false;
		}
		File[] promoFolders = promoRootFolder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.isDirectory();
			}
		});
		boolean isWatermarkFolderAvailable = promoFolders != null && promoFolders.length > 0;
		if (!isWatermarkFolderAvailable) {
			Log.e(TAG, "isWatermarkAvailable(): watermark file was not found in the folder " + promoRootFolder.getPath());
		}
		else if (sCurrentWatermarkFolder == null){
			sCurrentWatermarkFolder = promoFolders[0];
		}
		return isWatermarkFolderAvailable;
	} // isWatermarkAvailable()

	private void setRecordingOverlayImage() {
		verbose(TAG, "setRecordingOverlayImage()...");
		// Decodes the overlay file again each time the overlay is shown. An out-of-memory error
		// during decoding is printed and leaves the view without the new image.
		if (m_camPrevRecordingOverlay != null) {
			try {
				recordOverlay = BitmapFactory.decodeFile( sCurrentAnimationFolder + "/" + ANIMATION_OVERLAY_FILE_NAME );
				m_camPrevRecordingOverlay.setImageBitmap(recordOverlay);
			} // try:
			catch (OutOfMemoryError e) {
				e.printStackTrace();
			} // catch:
		} // if:
	} // setRecordingOverlayImage()
	private void setRenderingAd() {
		verbose(TAG, "setRenderingAd()...");
		Resources resources = this.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Devices at 160 dpi or higher get the suffixed file name. When the watermark folder has
		// no matching file, the packaged drawable is shown instead.
		String adName = "render_add@2x" + (metrics.densityDpi >= 160? "~ipad" :
								                                  ""
		) + ".jpg";
		File adFile = new File(sCurrentWatermarkFolder, adName);
		if (adFile.exists()) {
			verbose(TAG, "using ad " + adFile.getPath());
			try {
				disneyAd = BitmapFactory.decodeFile(adFile.getPath());
				m_renderScreenAd.setImageBitmap(disneyAd);
			} // try:
			catch (OutOfMemoryError e) {
				e.printStackTrace();
			} // catch:
		} // if
		else {
			verbose(TAG, "using asset ad file");
			m_renderScreenAd.setImageResource(R.drawable.com_belnedex_videocomposition_render_ad_at_2x);
		}
	} // setRenderingAd()
	private void obtainAnimationVideoDuration() {
		// Read from the color video only while the cached value is -1, so each activity reads it
		// once.
		if ( m_animationLengthMilli == -1 ) {
			verbose( TAG, "obtainAnimationVideoDuration()..." );
			m_animationLengthMilli = VideoUtils
					.retrieveMillisecondLength(new File(sCurrentAnimationFolder.getAbsolutePath() + "/" + ANIMATION_COLOR_FILE_NAME));
		}
	} // obtainAnimationVideoDuration()

	private void createAppFolders() {
		// mkdirs also creates any missing parent folders and does nothing for folders that already
		// exist.
		GetGeneratedFolder().mkdirs();
		GetVideoAnimationsFolder().mkdirs();
		GetPromoFolder().mkdirs();
	} // createAppFolders()
	/**
	 * deepCopy(String assetFolder, File targetFolder)
	 * copies every sub-folder of the asset folder, with its files, into the target folder
	 */
	private void deepCopy( String assetFolder, File targetFolder ) {
		try {
			// Copies two levels deep: each entry of the asset folder becomes a folder, and each of
			// its direct entries is copied as a file. A failure inside one folder is logged, and
			// the remaining folders are still copied.
			String[] animationFolderPaths = getAssets().list( assetFolder );
			for ( String animationFolderPath : animationFolderPaths ) {
				File destinationFolder = new File( targetFolder, animationFolderPath );
				destinationFolder.mkdirs();
				try {
					String[] animationFileNames = getAssets().list( assetFolder + "/" + animationFolderPath );
					for ( String animationFileName : animationFileNames ) {
						String fileName = animationFolderPath + "/" + animationFileName;
						FileUtils.copyFileFromStream(
								getAssets().open( assetFolder + "/" + fileName ), 
								new File( targetFolder, fileName ) );
					}
				} // try:
				catch ( IOException e ) {
					Log.e( TAG, e.getMessage(), e );
				} // catch:
			}
		} // try:
		catch ( IOException e ) {
			Log.e( TAG, e.getMessage(), e );
		} // catch:
	} // deepCopy()
	private void copyVideoAnimationAssets() {
		verbose( TAG, "copyVideoAnimationAssets()..." );
		File videoAnimationsFolder = GetVideoAnimationsFolder();
		deepCopy( ASSETS_ANIMATION, videoAnimationsFolder );
	} // copyVideoAnimationAssets()
	private void copyPromoAssets() {
		verbose( TAG, "copyPromoAssets()..." );
		File promoFolder = GetPromoFolder();
		deepCopy( PROMO_FOLDER, promoFolder );
	} // copyPromoAssets()
	private void requestAudioFocus() {
		// Requests lasting music focus on resume; abandonAudioFocus gives it up on pause.
		AudioManager audioManager =
				(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		audioManager.requestAudioFocus(
				m_audioFocusChangeListener,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN
		);
	}
	private void abandonAudioFocus() {
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		audioManager.abandonAudioFocus(m_audioFocusChangeListener);
	}
	private void onVideoStop() {
		setStatePlayingVideo(false);
	} // onVideoStop()
	private MediaPlayer prepareVideoPlayback(File videoFile,
			MediaPlayer.OnPreparedListener listener) {
		// Any previous player is released first. The new one becomes m_mediaPlayer only in the
		// caller's onPrepared listener, so code that checks m_mediaPlayer sees null until
		// preparation finishes.
		if ( m_mediaPlayer != null )
		{
			m_mediaPlayer.release();
			m_mediaPlayer = null;
		}
		// m_mediaPlayer is only set once the player is prepared
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setVolume(sSoundVolume, sSoundVolume);
		mediaPlayer
		.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
        {
			@Override
			public void onCompletion( MediaPlayer mp )
			{
				// Completion rewinds and restores the play button only on the preview screen.
				if (m_preShareScreenButtonLayout.isShown()) {
					verbose(TAG, "startVideo(): onCompletion()...");
					mp.seekTo(0);
					onVideoStop();
				} // if
			}
		} ); // setOnCompletionListener()
		mediaPlayer.setOnErrorListener( new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "mediaPlayer error => what: " + what + ", extra: " + extra);
				return false;
			}
		});
		mediaPlayer.setOnInfoListener( new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				Log.i(TAG, "mediaPlayer info => what: " + what + ", extra: " + extra);
				return false;
			}
		});
		// Preparation starts, asynchronously, only if the data source was accepted. Otherwise the
		// player is returned unprepared and its listener never runs.
		boolean goodSource = false;
		try {
			mediaPlayer.setDataSource(videoFile.getPath());
			goodSource = true;
		}
		catch (RuntimeException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		if(goodSource) {
			mediaPlayer.setOnPreparedListener(listener);
			try {
				verbose( TAG, "startVideo(): TRY: m_mediaPlayer.prepare()..." );
				mediaPlayer.prepareAsync();
			} catch (IllegalStateException e) {
				Log.e(TAG, e.getMessage(), e);
				listener.onPrepared(m_mediaPlayer);
			}
		} // if:
		return mediaPlayer;
	} // prepareVideoPlayback()


	public static IplImage getFrameOutputCV( Frame frameOrig, Frame frameAnim, Frame frameMask )
	{
		IplImage frameOrigImage = frameOrig.image;
		IplImage frameAnimImage = frameAnim.image;
		IplImage frameMaskImage = frameMask.image;
		IplROI roi = new IplROI();
		roi.width(frameAnimImage.width());
		roi.height(frameAnimImage.height());
		frameOrigImage = frameOrigImage.roi(roi);
		opencv_core.cvCopy(frameAnimImage, frameOrigImage, frameMaskImage);
		return frameOrig.image;
	} // getFrameOutputCV()
	private boolean prepareMediaRecorder()
	{
		verbose(TAG, "prepareMediaRecorder()...");
		verbose(TAG, "prepareMediaRecorder(): VideoUtils.getCameraInstance(m_camera)..." );
		Camera.Parameters parameters = VideoUtils.getCameraInformation(m_camera);
		boolean result = false;
		// Needs an open camera with readable parameters; without them, prepareMediaRecorder
		// returns false.
		if(m_camera == null || parameters == null) {
			Log.e(TAG, "Failed to get camera or camera parameters");
			return false;
		}

		try {
			m_camera.lock();
		} catch (Exception e) {
			Log.w(TAG, "Failed to lock camera");
			e.printStackTrace();
		}
		// Preview stops and the camera is unlocked before MediaRecorder.setCamera, which needs an
		// unlocked camera. A failed unlock returns false.
		m_camera.stopPreview();
		try {
			m_camera.unlock();
		} catch (Exception e) {
			Log.e(TAG, "Failed to unlock camera");
			e.printStackTrace();
			return false;
		}
		// Microphone audio goes to its own AAC file at 44100 Hz, stereo, 96000 bps, and is
		// prepared before the video recorder. The render later reads this file through a separate
		// grabber.
		MediaRecorder audioRecorder = new MediaRecorder();
		m_audioRecorder = new AtomicReference<MediaRecorder>(audioRecorder);
		audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		audioRecorder.setAudioEncodingBitRate(96000);
		audioRecorder.setAudioChannels(2);
		audioRecorder.setAudioSamplingRate(44100);
		audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		audioRecorder.setOutputFile(getRecordedAudioFile().getPath());
		try {
			audioRecorder.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		MediaRecorder mediaRecorder = new MediaRecorder();
		m_mediaRecorder = new AtomicReference<MediaRecorder>(mediaRecorder);
		// The calls follow MediaRecorder's required order: camera and source first, then output
		// format, frame rate, size, bit rate and encoder from the profile, then the output file,
		// then prepare.
		mediaRecorder.setCamera(m_camera);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		int quality;
		android.hardware.Camera.Size preferredPreviewSize =
				parameters.getPreferredPreviewSizeForVideo();
		android.hardware.Camera.Size previewSize =
				parameters.getPreviewSize();

		// A preferred preview height of 480 picks 480p, and any other height picks 720p. Without a
		// preferred size, the preview height picks whichever of 480 and 720 is nearer: 540 is 60
		// from 480 and 180 from 720, so 480p. With neither size, 480p is used.
		if (preferredPreviewSize != null) {
			quality = (preferredPreviewSize.height == 480)?
					CamcorderProfile.QUALITY_480P :
					CamcorderProfile.QUALITY_720P
			;
		}
		else if (previewSize != null) {
			quality = Math.abs(previewSize.height - QUALITY_480P_HEIGHT) <
							   Math.abs(previewSize.height - QUALITY_480P_WIDTH) ?
					  CamcorderProfile.QUALITY_480P :
					  CamcorderProfile.QUALITY_720P;
		}
		else {
			quality = CamcorderProfile.QUALITY_480P;
		}

		// If the camera has no profile for the chosen quality, the other quality is tried. If that
		// is also missing, QUALITY_LOW is used.
		if (!CamcorderProfile.hasProfile(m_cameraId, quality)) {
			quality = (quality == CamcorderProfile.QUALITY_480P) ?
					  CamcorderProfile.QUALITY_720P :
					  CamcorderProfile.QUALITY_480P;
		}
		Log.i(TAG, "*** recording quality set to " + (quality == CamcorderProfile.QUALITY_480P ? "480p" : "720p"));
		if (!CamcorderProfile.hasProfile(m_cameraId, quality)) {
			quality = CamcorderProfile.QUALITY_LOW;
		}
		CamcorderProfile camcorderProfile = CamcorderProfile.get(m_cameraId, quality);
		mediaRecorder.setOutputFormat(camcorderProfile.fileFormat);
		mediaRecorder.setVideoFrameRate(camcorderProfile.videoFrameRate);
		mediaRecorder.setVideoSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
		mediaRecorder.setVideoEncodingBitRate(camcorderProfile.videoBitRate);
		mediaRecorder.setVideoEncoder(camcorderProfile.videoCodec);
		String tempRecordedVideoFilePath = getRecordedVideoFile().getPath();
		// Any old take is deleted before recording into the same path.
		getRecordedVideoFile().delete();
		mediaRecorder.setOutputFile(tempRecordedVideoFilePath);
		// At 30000 ms the recorder reports MAX_DURATION_REACHED, and the info listener below turns
		// that into a normal stop task.
		mediaRecorder.setMaxDuration(MEDIA_RECORDER_MAX_DURATION);
		mediaRecorder.setPreviewDisplay(
				m_camPrevCameraSurfaceView.getHolder().getSurface());
		mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				Log.e(TAG, "mediaPlayer error => what: " + what + ", extra: " + extra);
				// A media server death counts as a recorder error: the stop task deletes the take
				// and shows a failure toast.
				if (what == MediaRecorder.MEDIA_ERROR_SERVER_DIED) {
					// assumed camera was killed, stop recording
					Runnable recordingRunnable = stopRecordingTask(true);
					m_recordingThread = new Thread(recordingRunnable);

					m_recordingThread.start();
				}
			}
		});
		mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
					Runnable recordingRunnable = stopRecordingTask();
					m_recordingThread = new Thread(recordingRunnable);
					m_recordingThread.start();
				}
				else {
					verbose(TAG, "mediaPlayer info => what: " + what + ", extra: " + extra);
				}
			}
		});
		try {
			// A failed prepare releases both recorders and returns false.
			mediaRecorder.prepare();
			result = true;
		}
		catch (IllegalStateException e) {
			e.printStackTrace();
			releaseMediaRecorder();
		}
		catch (IOException e) {
			e.printStackTrace();
			releaseMediaRecorder();
		}
		return result;
	} // prepareMediaRecorder()
	private void releaseMediaRecorder() {
		System.gc();
		if(m_mediaRecorder != null)
		{
			verbose(TAG, "releaseMediaRecorder()..." );
			// getAndSet(null) gives each recorder to only one caller. stop throws when no valid
			// data was recorded, and the output file is then deleted. reset and release run either
			// way.
			MediaRecorder mediaRecorder = m_mediaRecorder.getAndSet(null);
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop();
				}
				catch (Exception e) {
					getRecordedVideoFile().delete();
				}
				finally {
					mediaRecorder.reset();
					mediaRecorder.release();
				}
			} // if
		} // if
		if(m_audioRecorder != null)
		{
			MediaRecorder audioRecorder = m_audioRecorder.getAndSet(null);
			if (audioRecorder != null) {
				try {
					audioRecorder.stop();
				}
				catch (Exception e) {
					getRecordedAudioFile().delete();
				}
				finally {
					audioRecorder.reset();
					audioRecorder.release();
				}
			} // if
		} // if
		verbose(TAG, "releaseMediaRecorder(): m_isRecording = false");
		// Cleared on every path, which is why onPause reads the flag before calling this method.
		m_isRecording = false;
	} // releaseMediaRecorder()
	/**
	 * releaseCamera(Camera camera)
	 * @param camera camera to release
	 * @return always null
	 */
	public static Camera releaseCamera(Camera camera) {
		verbose(TAG, "releaseCamera()...");
		// Failures in reconnect and release are printed and ignored, so release is still
		// attempted. Returning null lets callers clear their reference in the same assignment.
		if (camera != null) {
			try {
				camera.reconnect();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			verbose( TAG, "releaseCamera(): m_camera.release()..." );
			try {
				
				camera.release();	
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
		} // if
		return null;
	} // releaseCamera()
	@SuppressLint("InlinedApi")
	private void shareVideo(String path) {
		File file = new File(path);
		if(file.exists()) {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("message/rfc822");
			String wallpostTitle = this.getResources().getString(R.string.com_belnedex_videocomposition_facebook_wallpost_title);
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, wallpostTitle);
			shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, wallpostTitle);
			AndroidVideoCompositionUnity.movieMakerShare("unknown");
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setType("video/mp4");
			// The file is registered in MediaStore with its title, added time in seconds, type and
			// path, and the returned content URI goes into EXTRA_STREAM. The second setType
			// replaces the first, so the intent type is video/mp4.
			ContentValues content = new ContentValues(4);
			content.put(MediaStore.Video.VideoColumns.TITLE, wallpostTitle);
			content.put(MediaStore.Video.Media.DATE_ADDED,
					System.currentTimeMillis() / 1000);
			content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
			content.put(MediaStore.Video.Media.DATA, path);
			ContentResolver resolver = getContentResolver();
			Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			try {
				// If no app can take the share intent, a toast says sharing is unavailable.
				startActivity( Intent.createChooser( shareIntent,
						this.getResources().getString(R.string.com_belnedex_videocomposition_video_finish_title) ) );
			} catch (ActivityNotFoundException e) {
				Toast.makeText( AndroidVideoComposition.this,
						this.getResources().getString(R.string.com_belnedex_videocomposition_share_your_movie_not_available_message),
						Toast.LENGTH_LONG ).show();
			}
		}
	} // shareVideo()

	@Override
	public void finish() {
		// Notifies the host through movieMakerDone before every finish, including the one reached
		// from leaveMovieMaker.
		System.gc();
		AndroidVideoCompositionUnity.movieMakerDone();
		super.finish();
	} // finish()
	@Override
	public void onBackPressed() {
		System.gc();
		AndroidVideoCompositionUnity.movieMakerDone();
		super.onBackPressed();
	} // onBackPressed()
	public static void verbose(String tag, String message) {
		// Every trace in this class goes through this method at verbose log level.
		Log.v(tag, message);
	} // verbose()
	
	public class AudioFocusChangeListener
	implements AudioManager.OnAudioFocusChangeListener {

		public AudioFocusChangeListener() {
		}
		@Override
		public void onAudioFocusChange(int focusChange) {
		} // onAudioFocusChange()
	} // class AudioFocusChangeListener

	/**
	 * Composes on a background thread. Frames, images and bitmaps are kept in fields so cleanUp
	 * can free them from either onPostExecute or onCancelled.
	 */
	private class RenderCvTask extends AsyncTask<File, Integer, Boolean> {

		Bitmap bmOrig;
		Bitmap bmColor;
		Bitmap bmMask;
		Bitmap result, target;
		Bitmap output = null;

		Frame frameOrig = null;
		Frame frameWithAudio = null;
		IplImage frameOrigImage = null;
		IplImage frameAnim = null;
		IplImage frameMask = null;
		IplImage frameOutput;
		
		IplImage frameOrigRgba, frameAnimRgba, frameMaskRgba;

		private long timeTotal;
		private int mTotalRenderProgress;

		private String[] messages;
		private int currentMessageIndex;
		private int mProgressMsgInterval;

		private boolean isGoingBackToEditScreen = false;
		private boolean isLeavingMovieMaker = false;

		/**
		 * All in ms: mSelectedStart is the seek position, mRenderingStart and mRenderingEnd bound
		 * the recorded video that is kept, and mPromoLengthMilli is the watermark length.
		 */
		private long mRenderingStart, mRenderingEnd, mSelectedStart, mPromoLengthMilli;
		/**
		 * Turns any color into an alpha equal to its red channel, with zero color. The mask
		 * video's red value therefore decides how much of the animation shows: red 255 keeps it,
		 * and 0 removes it.
		 */
		private final ColorMatrix sRedToAlphaMatrix = new ColorMatrix(new float[] {
				0, 0, 0, 0, 0,
				0, 0, 0, 0, 0,
				0, 0, 0, 0, 0,
				1, 0, 0, 0, 0
		});
		private final ColorMatrixColorFilter sRedToAlphaFilter =
				new ColorMatrixColorFilter(sRedToAlphaMatrix);

		/**
		 * Passed to cancel so that a running doInBackground thread is interrupted.
		 */
		static final boolean INTERRUPT_IF_RUNNING = true;
		/**
	     * RenderCvTask()
	     */
		public RenderCvTask() {
			super();
			verbose( TAG, "RenderCVTask: RenderCVTask()..." );
		}
		/**
		 * onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			verbose( TAG, "RenderCVTask.onPreExecute()..." );
			// Read on the main thread before the work starts: progress 300 means the animation
			// begins 3000 ms into the recording.
			mSelectedStart = m_seekBar.getProgress() * PROGRESS_FACTOR;
			Resources resources = getResources();
			m_renderScreenProgressBar
			.setProgressDrawable(
					resources.getDrawable(R.drawable.com_belnedex_videocomposition_blue_progress_bar));
			Rect bounds = m_renderScreenProgressBar.getProgressDrawable().getBounds();
			m_renderScreenProgressBar.getProgressDrawable().setBounds( bounds );
			m_renderScreenProgressBar.setProgress( 0 );
			m_renderScreenProgressBar.setVisibility(View.VISIBLE);
			m_renderScreenProgressBarMsg.setText("");
			messages = getResources().getStringArray(R.array.com_belnedex_videocomposition_rendering_messages);
			// -1 forces the first progress update to set a message.
			currentMessageIndex = -1;
			verbose( TAG, "RenderCVTask.onPreExecute() - done" );
		} // onPreExecute()
		private void abortRenderTaskWithError() {
			abortRenderTask(true);
		}
		private void abortRenderTask() {
			abortRenderTask(false);
		}
		private void abortRenderTask(boolean renderError) {
			// Clears the task reference and deletes the partial render. On error it also deletes
			// the recorded take, so the flow returns to the recording screen.
			m_renderTask = null;
			if (renderError) {
				Toast.makeText(
						AndroidVideoComposition.this,
						getResources().getString(R.string.com_belnedex_videocomposition_rendering_abort),
						Toast.LENGTH_LONG
				).show();
				getRecordedVideoFile().delete();
			}
			getRenderedVideoFile(sCurrentAnimationFolder).delete();
		} // abortRenderTask()
		public void cancelBackToEditScreen() {
			// The flags are set before cancel because onCancelled reads them to choose between the
			// edit screen and leaving.
			isLeavingMovieMaker = false;
			isGoingBackToEditScreen = true;
			this.cancel(INTERRUPT_IF_RUNNING);
		}
		public void cancelAndExitApp() {
			isLeavingMovieMaker = true;
			isGoingBackToEditScreen = false;
			this.cancel(INTERRUPT_IF_RUNNING);
		}
		@Override
		protected void onCancelled(Boolean success) {
			// Runs on the main thread after cancel, instead of onPostExecute. It frees resources
			// and deletes the partial render before switching screens.
			verbose( TAG, "render task cancelled" );
			cleanUp();
			abortRenderTask();
			if (isGoingBackToEditScreen) {
				editingScreen();
			}
			else if (isLeavingMovieMaker) {
				leaveMovieMaker();
			}
		}
		@Override
		protected void onPostExecute(Boolean success) {
			cleanUp();
			if (!success) {
				Log.w(TAG, "render task failed");
				abortRenderTaskWithError();
			}
			verbose( TAG, "RenderCVTask.onPostExecute(), success = " + success.toString() );
			m_renderTask = null;
			verbose( TAG, "RenderCVTask.onPostExecute(): startActivity()" );
			// The next screen follows the files left: a render leads to preview, a recording to
			// editing, otherwise recording. After an error both files were deleted, so recording
			// is shown.
			if (getRenderedVideoFile(sCurrentAnimationFolder).exists()) {
				previewScreen();
			}
			else if (getRecordedVideoFile().exists()){
				editingScreen();
			}
			else {
				recordingScreen();
			}
		} // onPostExecute()
		void stopFrameGrabber(FrameGrabber grabber) {
			if (grabber == null) {
				return;
			}
			try {
				grabber.stop();
			} catch (FrameGrabber.Exception e) {
				e.printStackTrace();
			}
		}
		void releaseIplImage(IplImage frame) {
			if (frame != null) {
				frame.release();
			}
		}
		void recycleBitmap(Bitmap bitmap) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		void cleanUp() {
			// Stops the recorder first, then the six grabbers, then frees the native images and
			// the bitmaps. Each helper skips null values.
			try {
				if (m_recorder != null) {
					m_recorder.stop();
				}
			}
			catch (FrameRecorder.Exception e) {
				e.printStackTrace();
			}
			stopFrameGrabber(m_grabberRecVideo);
			stopFrameGrabber(m_grabberRecAudio);
			stopFrameGrabber(m_grabberAnim);
			stopFrameGrabber(m_grabberMask);
			stopFrameGrabber(m_grabberAudio);
			stopFrameGrabber(m_grabberPromo);
			releaseIplImage(frameOutput);
			releaseIplImage(frameOrigRgba);
			releaseIplImage(frameAnimRgba);
			releaseIplImage(frameMaskRgba);
			releaseIplImage(frameOrigImage);
			releaseIplImage(frameAnim);
			releaseIplImage(frameMask);

			recycleBitmap(bmOrig);
			recycleBitmap(bmColor);
			recycleBitmap(bmMask);
			recycleBitmap(result);
			recycleBitmap(target);
			recycleBitmap(output);
		}
		/**
		 * onProgressUpdate()
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
			// The message index is progress divided by the interval: with a total of 1300 and 5
			// messages the interval is 261, so progress 600 shows message 2. The +1 in the
			// interval keeps 1300 / 261 = 4 inside the array.
			int msgProgressIndex = progress[0] / mProgressMsgInterval;
			if (msgProgressIndex != currentMessageIndex) {
				currentMessageIndex = msgProgressIndex;
				m_renderScreenProgressBarMsg.setText(messages[currentMessageIndex]);
				verbose( TAG, "new render progress msg: " + messages[currentMessageIndex] );
			}
			m_renderScreenProgressBar.setProgress(progress[0]);
		} // onProgressUpdate()
		/**
		 * 
		 * <br />Description:
		 * <br />doInBackground
		 * <br />Background acts：
		 * <br />Composes the recorded video with the animation color and alpha videos and the animation audio,
		 * <br />then appends the watermark video, into a single MP4 file.
		 * <br />
		 * <br />Action:
		 * <br />Input parameter: the recorded video file
		 * <br />Output: true if the composition succeeded
		 */
		@Override
		protected Boolean doInBackground(File... params) {
			boolean composeSuccessful = false;
			verbose( TAG, "RenderCVTAsk.doInBackground()..." );
			try {
				verbose(TAG, "RenderCVTAsk.doInBackground(): TRY: String item = (String)params[0]...");
				File recordedVideoFile = params[0];
				try {
					String origFilePath = recordedVideoFile.getPath();
					File sourceAnimFolder = new File(GetVideoAnimationsFolder(),
													 sCurrentAnimationFolder.getName());
					String animFilePath = new File(sourceAnimFolder, ANIMATION_COLOR_FILE_NAME).getPath();
					String maskFilePath = new File(sourceAnimFolder, ANIMATION_ALPHA_FILE_NAME).getPath();
					String audioFilePath = new File(sourceAnimFolder, ANIMATION_AUDIO_FILE_NAME).getPath();
					String promoFilePath = new File(sCurrentWatermarkFolder, PROMO_WATERMARK_FILE_NAME).getPath();
					String outFilePath = getRenderedVideoFile(sCurrentAnimationFolder).getPath();
					// Set to 0 here, which selects the composeVideo path below.
					m_editScreenThreshold = 0;
					int qW = QUALITY_480P_WIDTH;
					// Render frames are 720 x 405. Every grabber is asked for this size, so the
					// RGBA buffers and bitmaps in composeVideo match the decoded frames.
					int qH = qW * 9 / 16; // 16:9
					m_grabberRecVideo = setFrameGrabber(origFilePath, qW, qH);
					// Recorded sound comes from the separate microphone file, not from the video
					// file.
					m_grabberRecAudio = setFrameGrabber(getRecordedAudioFile().getPath(), qW, qH);
					m_grabberAnim = setFrameGrabber(animFilePath, qW, qH);
					m_grabberMask = setFrameGrabber(maskFilePath, qW, qH);
					m_grabberAudio = setFrameGrabber(audioFilePath, qW, qH);
					m_grabberPromo = setFrameGrabber(promoFilePath, qW, qH);

					verbose( TAG, "RenderCVTAsk.doInBackground(): START THE FFmpegFrameGrabber OBJECTS..." );
					m_grabberRecVideo.start();
					m_grabberRecAudio.start();
					m_grabberAnim.start();
					m_grabberMask.start();
					m_grabberAudio.start();
					m_grabberPromo.start();
					verbose(TAG, String.format("mGrabberAudio sample rate %d, sample format %d", m_grabberAudio.getSampleRate(), m_grabberAudio.getSampleFormat()));
					verbose(TAG, String.format("mGrabberRecAudio sample rate %d, sample format %d", m_grabberRecAudio.getSampleRate(), m_grabberRecAudio.getSampleFormat()));

					// Grabber lengths are in microseconds, and dividing by 1000 gives
					// milliseconds: 5000000 becomes 5000.
					mPromoLengthMilli =  m_grabberPromo.getLengthInTime() / 1000;
					int audioFrameCount = m_grabberAudio.getLengthInFrames() / 1000;
					verbose( TAG, "RenderCVTAsk.doInBackground(): " +
							String.format("recorded %d (%d frames), anim length %d, starting at %d, audio frame count %d",
									m_recordedLengthMilli,
									m_grabberRecVideo.getLengthInFrames(),
									m_animationLengthMilli,
									mSelectedStart,
									audioFrameCount
							));
					// The recorder must be started before composeVideo records into it. It takes
					// its audio settings from the animation audio grabber, which has already
					// started.
					m_recorder = createFrameRecorder(outFilePath, qW, qH);
					m_recorder.start();
					if (m_editScreenThreshold == 0) {
						verbose(TAG, "RenderCVTAsk.doInBackground(): threshold == 0: composeVideoWithoutEditing()...");
						composeSuccessful = composeVideo(qW, qH);
					}
					if (composeSuccessful) {
						showRenderingFacts();
					} // if:
				} // try
				catch ( FrameRecorder.Exception e ) {
					e.printStackTrace();
				} // catch:
				catch ( FrameGrabber.Exception e ) {
					e.printStackTrace();
				} // catch:
			} // try
			catch ( RuntimeException e ) {
				e.printStackTrace();
				composeSuccessful = false;
			} // catch:
			catch (Exception e) {
				e.printStackTrace();
				composeSuccessful = false;
			}
			catch (OutOfMemoryError e) {
				// probably not enough memory to decode at the desired frame size
				toastToHandler(R.string.com_belnedex_videocomposition_rendering_memoryerror, Toast.LENGTH_LONG);
				File renderedVideoFile = getRenderedVideoFile(sCurrentAnimationFolder);
				renderedVideoFile.delete();
				e.printStackTrace();
				// already reported: skip the abort handling, keep the recorded video
				composeSuccessful = true;
			}
			
			return composeSuccessful;
		} // doInBackground()

		private FFmpegFrameGrabber setFrameGrabber(String animFilePath, int screenWidth, int screenHeight) {
			// Only the decoded image size is set; the grabber still has to be started before any
			// grab.
			FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(animFilePath);
			grabber.setImageWidth(screenWidth);
			grabber.setImageHeight(screenHeight);
			return grabber;
		}
		private boolean composeVideo(int qW, int qH) throws FrameGrabber.Exception, FrameRecorder.Exception
		{
			// The work images and bitmaps are allocated once at the render size and reused for
			// every frame.
			System.gc();
			frameOutput = IplImage.create(qW, qH, opencv_core.IPL_DEPTH_8U, 4);
			frameOrigRgba = IplImage.create(qW, qH, opencv_core.IPL_DEPTH_8U, 4);
			frameAnimRgba = IplImage.create(qW, qH, opencv_core.IPL_DEPTH_8U, 4);
			frameMaskRgba = IplImage.create(qW, qH, opencv_core.IPL_DEPTH_8U, 4);
			bmOrig = Bitmap.createBitmap(qW, qH, Bitmap.Config.ARGB_8888);
			bmColor = Bitmap.createBitmap(qW, qH, Bitmap.Config.ARGB_8888);
			bmMask = Bitmap.createBitmap(qW, qH, Bitmap.Config.ARGB_8888);
			result = Bitmap.createBitmap(qW, qH, Bitmap.Config.ARGB_8888);
			target = Bitmap.createBitmap(qW, qH, Bitmap.Config.ARGB_8888);
			long startTotal = System.currentTimeMillis();
			mRenderingStart = 0;
			mRenderingEnd = m_grabberRecVideo.getLengthInTime() / 1000;
			long audioLength = m_grabberRecAudio.getLengthInTime() / 1000;
			verbose(TAG, String.format("video len %d ms, audio len %d ms", mRenderingEnd, audioLength));
			// With a cropping config, the output starts at the selected point. Otherwise it starts
			// at 0, keeping the video before the animation. Either way it ends where the animation
			// ends.
			if (sCurrentAnimationConfigFile.isCropStart()) {
				mRenderingStart = mSelectedStart;
			}
			mRenderingEnd = mSelectedStart + m_animationLengthMilli;
			// Progress counts kept video plus watermark in 10 ms units. A selected start of 3000,
			// an 8000 ms animation, cropping on and a 5000 ms watermark give (11000 - 3000 + 5000)
			// / 10 = 1300.
			mTotalRenderProgress = (int)(
					    mRenderingEnd - mRenderingStart +
						mPromoLengthMilli
					) / PROGRESS_FACTOR;
			mProgressMsgInterval = (mTotalRenderProgress / messages.length) + 1;
			// Grabber timestamps are in microseconds, hence the * 1000. Recorded audio is read and
			// dropped frame by frame until its timestamp reaches the start.
			if (mRenderingStart > 0) {
				m_grabberRecVideo.setTimestamp(mRenderingStart * 1000);
				do {
					m_grabberRecAudio.grabFrame();
				} while (m_grabberRecAudio.getTimestamp() / 1000 < mRenderingStart);
			} // if: cut start
			// The bar maximum is set through m_handler so the view changes on its thread.
			m_handler.post( new Runnable() {
				@Override
				public void run()
				{
					m_renderScreenProgressBar.setMax( mTotalRenderProgress );
				} // run()
			} ); // post()
			// The window in which animation audio replaces recorded audio; it matches the video
			// window used for the animation frames.
			long audioCheckStart = mSelectedStart;
			long audioCheckEnd = mSelectedStart + m_animationLengthMilli;
			int videoFrame = 0;
			// Seeds frameOrigImage and videoTimestamp so the pacing test inside the loop has a
			// timestamp to compare against.
			frameOrigImage = m_grabberRecVideo.grab();
			long videoTimestamp = m_grabberRecVideo.getTimestamp() / 1000;
			boolean finished = false;
			while (!isCancelled()) {
				// grab the next recorded frame only once the output timeline (29.9 fps)
				// has caught up with the current one; otherwise the frame is written again
				if (mRenderingStart + videoFrame * 10000 / 299 >= videoTimestamp) {
					// With a start of 0, output frame 30 sits at 30 * 10000 / 299 = 1003 ms. A new
					// recorded frame is grabbed only once that time reaches the last recorded
					// timestamp.
					frameOrigImage = m_grabberRecVideo.grab();
					videoTimestamp = m_grabberRecVideo.getTimestamp() / 1000;
					if (frameOrigImage == null) {
						verbose(TAG, "RenderCVTAsk.composeVideo(): frameOrig == null => break;");
						finished = true;
						break;
					}
				} // if:
				// Animation and mask frames are grabbed only inside the selected window, so they
				// advance one per output frame there. If either runs out, the plain recorded frame
				// is written.
				if (videoTimestamp >= mSelectedStart && videoTimestamp <= mSelectedStart + m_animationLengthMilli) {
					frameAnim = m_grabberAnim.grab();
					frameMask = m_grabberMask.grab();
					if (frameAnim != null && frameMask != null) {
						// The composed image is stored back in the field so cleanUp frees the
						// newest one.
						frameOutput = getFrameOutputCanvas(
								frameOrigImage, frameOrigRgba, bmOrig,
								frameAnim, frameAnimRgba, bmColor,
								frameMask, frameMaskRgba, bmMask,
								output, frameOutput, result, target
						);
						m_recorder.record(frameOutput);
					}
					else {
						m_recorder.record(frameOrigImage);
					}
				} else {
					m_recorder.record(frameOrigImage);
				}
				++videoFrame;
				// every 10 video frames, write audio until it catches up with the video timestamp;
				// inside the selected part the animation audio replaces the recorded one
				if (videoFrame % 10 == 0) {
					while (true) {
						// Each pass uses one recorded audio frame. Inside the window it is swapped
						// for one animation audio frame, falling back to the recorded samples once
						// the animation audio runs out. The loop ends when recorded audio is
						// exhausted or passes the video timestamp.
						frameOrig = m_grabberRecAudio.grabFrame();
						long audioTimeStamp = m_grabberRecAudio.getTimestamp() / 1000;
						if (audioTimeStamp >= audioCheckStart && audioTimeStamp <= audioCheckEnd) {
							frameWithAudio = m_grabberAudio.grabFrame();
							if (frameWithAudio != null && frameWithAudio.samples != null) {
								m_recorder.record(frameWithAudio.samples);
							} // if:
							else if (frameOrig != null) {
								m_recorder.record(frameOrig.samples);
							}
							else {
								break;
							} // else:
						} // if:
						else if (frameOrig != null) {
							m_recorder.record(frameOrig.samples);
						}
						else {
							break;
						} // else:
						if (audioTimeStamp >= videoTimestamp) {
							break;
						}
					} // while:
				}
				// Progress is the video time since the start, in 10 ms units.
				int progress = (int)((videoTimestamp - mRenderingStart) / PROGRESS_FACTOR);
				publishProgress(progress);
				if (videoFrame % 100 == 0) {
					System.gc();
				}
				if (videoTimestamp > mRenderingEnd) {
					// no point keeping composing after the user cut the animation
					finished = true;
					break;
				}
			} // while:
			// The loop exits without setting finished only through cancellation.
			if (!finished) {
				verbose(TAG, "RenderCVTAsk.composeVideo(): isCancelled() == true");
				return false;
			}
			// write the rest of the animation audio
			frameWithAudio = m_grabberAudio.grabFrame();
			// Writes every remaining animation audio frame after the last video frame, so the
			// whole animation soundtrack reaches the output.
			while (frameWithAudio != null && frameWithAudio.samples != null) {
				m_recorder.record(frameWithAudio.samples);
				frameWithAudio = m_grabberAudio.grabFrame();
			} // while:

			System.gc();
			timeTotal = System.currentTimeMillis() - startTotal;
			// Watermark frames follow the composed part in the same output file and share its
			// progress bar.
			boolean merged = appendWatermark(qW, qH);
			if (!merged) {
				verbose(TAG, "RenderCVTAsk.composeVideo(): !isWatermarkAppended() == true");
			} // if:
			return merged;
		} // composeVideo()
		private boolean appendWatermark(int qW, int qH) throws FrameGrabber.Exception, FrameRecorder.Exception {
			boolean merged = true;
			int promoFrame = 0;
			IplImage framePromo = m_grabberPromo.grab();
			while (framePromo != null) {
				if (isCancelled()) {
					verbose(TAG, "appendWatermark(): isCancelled() == true");
					merged = false;
					break;
				}
				m_recorder.record(framePromo);
				++promoFrame;
				// Progress counts down the remaining watermark time at 30 fps. With a total of
				// 1300 and a 5000 ms watermark, frame 30 gives 1300 - (5000 - 1000) / 10 = 900.
				int progress = mTotalRenderProgress - (int)(
						( mPromoLengthMilli - (promoFrame * 1000 / FPS_30) ) / PROGRESS_FACTOR);
				publishProgress( progress );
				framePromo = m_grabberPromo.grab();
			} // while
			return merged;
		} // appendWatermark()
		private void showRenderingFacts() {
			// Logs the length of recorded video kept against the wall time spent composing.
			final String outputText = "Rendered CV: " + (mRenderingEnd - mRenderingStart) + " ms in " + timeTotal + " ms" + "\n";
			verbose( TAG, outputText );
		} // showRenderingFacts()
		private FFmpegFrameRecorder createFrameRecorder(String composedFilePath, int screenWidth, int screenHeight) {

			// Channels, sample format and sample rate come from the animation audio, so its frames
			// can be recorded as they are. Recorded microphone frames go into the same audio
			// stream.
			int audioChannels = m_grabberAudio.getAudioChannels();
			FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(
					composedFilePath,
					screenWidth, screenHeight,
					audioChannels);
			recorder.setAudioCodec(86018); // AV_CODEC_ID_AAC
			recorder.setSampleFormat(m_grabberAudio.getSampleFormat());
			recorder.setSampleRate(m_grabberAudio.getSampleRate());
			recorder.setAudioQuality(2.5);
			recorder.setAudioBitrate(32000 * 5);
			
			
			recorder.setVideoCodec(13); // AV_CODEC_ID_MPEG4
			recorder.setPixelFormat(0); // AV_PIX_FMT_YUV420P
			verbose( TAG,
					"******* REnderCVTAsk.createFrameRecorder(): " +
					"grabberOrig.getFrameRate() = " + m_grabberRecVideo.getFrameRate());
			verbose( TAG,
					"******* REnderCVTAsk.createFrameRecorder(): " +
					"grabberAudio.getAudioChannels() = " + audioChannels);

			verbose( TAG,
					"******* REnderCVTAsk.createFrameRecorder(): " +
					"grabberAnim.getFrameRate() = " + m_grabberAnim.getFrameRate());
			verbose( TAG,
					"******* REnderCVTAsk.createFrameRecorder(): " +
					"m_mediaRecorder.setFrameRate(30)...");

			// The output is fixed at 30 fps and 2000000 bps in an mp4 container, whatever the
			// inputs' frame rates, which are only logged.
			recorder.setFrameRate(FPS_30);
			recorder.setVideoBitrate(2000000);
			recorder.setFormat("mp4");
			return recorder;
		} // createFrameRecorder()

		public Bitmap composeAlpha(Bitmap target, Bitmap rgb, Bitmap alpha) {

	        Canvas c = new Canvas(target);
	        c.setDensity(0);
	        // Draws the color frame, then draws the mask with DST_IN through the red-to-alpha
	        // filter. Destination pixels keep their color and are scaled by the mask's alpha,
	        // which is its red value.
	        c.drawBitmap(rgb, 0, 0, null);

	        Paint grayToAlpha = new Paint();
	        grayToAlpha.setColorFilter(sRedToAlphaFilter);
	        grayToAlpha.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	        c.drawBitmap(alpha, 0, 0, grayToAlpha);
	        return target;
	    }
		public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
		    // Draws bmp2 over bmp1 in place with normal alpha blending and returns bmp1, so the
		    // recorded-frame bitmap itself is changed.
		    Canvas canvas = new Canvas(bmp1);
		    canvas.drawBitmap(bmp2, 0, 0, null);
		    return bmp1;
		}
		private IplImage getFrameOutputCanvas(IplImage frameOriginal, IplImage frameOriginalRgba, Bitmap bmOrig,
				IplImage frameAnim, IplImage frameAnimRgba, Bitmap bmColor,
				IplImage frameMask, IplImage frameMaskRgba, Bitmap bmMask,
				Bitmap output, IplImage frameOutput, Bitmap result, Bitmap target)
		{
			// color code 2: BGR -> RGBA, the Bitmap pixel layout
	        opencv_imgproc.cvCvtColor(frameOriginal, frameOriginalRgba, 2);
			// copyPixelsFromBuffer needs a buffer holding at least the bitmap's bytes. Both are qW
			// x qH at 4 bytes per pixel, which is why the grabbers are asked for the render size.
			bmOrig.copyPixelsFromBuffer(frameOriginalRgba.getByteBuffer());
			opencv_imgproc.cvCvtColor(frameAnim, frameAnimRgba, 2);
			bmColor.copyPixelsFromBuffer(frameAnimRgba.getByteBuffer());
			opencv_imgproc.cvCvtColor(frameMask, frameMaskRgba, 2);
			bmMask.copyPixelsFromBuffer(frameMaskRgba.getByteBuffer());

			// animation color masked by the alpha video, drawn over the recorded frame
			Bitmap compose = composeAlpha(target, bmColor, bmMask);
			output = overlay(bmOrig, compose);
	        
			// Frees the previous output image and creates a new one, sized like the animation
			// frame, for each composed frame. The caller stores the returned image.
			releaseIplImage(frameOutput);
			frameOutput = IplImage.create(opencv_core.cvGetSize(frameAnim), opencv_core.IPL_DEPTH_8U, 4);
			output.copyPixelsToBuffer(frameOutput.getByteBuffer());
			return frameOutput;
		} // getFrameOutputCanvas()
	} // class RenderCvTask
} // class AndroidVideoComposition
