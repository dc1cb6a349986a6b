/*
 * Gets the path of one audio file, either by recording from the microphone or by letting the user
 * pick an item from the device's audio media store, and leaves that path in
 * MediaHelper.ReturnedAudioPath. The static IsRecord flag must be set before launch, because
 * onCreate reads it once to choose the mode. In record mode, InitializeControls builds the cache
 * directory path, and RecordAudio then appends a file name and starts the recorder. Lifting a
 * touch stores the path, stops the recorder and releases it. In pick mode, onActivityResult turns
 * the chosen content URI into a file path and finishes.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Toast;

import com.braralin.intelligent_radio.common.MediaHelper;

import java.io.File;
import java.io.IOException;

public class AqGetAudio extends Activity {
	public static boolean IsRecord;
	private String OUTPUT_FILE_LOCATION = null;
	ProgressDialog progress;
	private final static int PICK_AUDIO = 10;
	private MediaRecorder recorder;
	private MediaPlayer mediaPlayer;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitializeControls();

		if (IsRecord)
			RecordAudio();
		else
			GetAudioFromGallery();
	}

	private void GetAudioFromGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PICK_AUDIO);
	}

	private void RecordAudio() {
		Toast.makeText(getApplicationContext(), "Audio Recording Started, Leave Screen to save.....", Toast.LENGTH_LONG).show();
		killMediaRecorder();
		// The field holds only the cache directory at this point, so appending gives a fresh name,
		// e.g. ".../cache/" + 1234 + ".amr" gives ".../cache/1234.amr". This only works if
		// resetPathForRecording ran first.
		OUTPUT_FILE_LOCATION += System.currentTimeMillis() + ".amr";
		File outFile = new File(OUTPUT_FILE_LOCATION);
		if (outFile.exists()) {
			outFile.delete();
		}

		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(OUTPUT_FILE_LOCATION);

		try {
			recorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			finish();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			finish();
			return;
		}
		recorder.start();
		progress.show();

	}

	private void InitializeControls() {
		progress = new ProgressDialog(this);
		progress.setMessage("Recording start, click anywhere on the screen to stop.");
		resetPathForRecording();// has to be called first time
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP while a recorder exists counts, so touches after the recording has
		// stopped are ignored.
		if (event.getAction() == MotionEvent.ACTION_UP && recorder != null) {
			// The path is copied out before the reset, because resetPathForRecording overwrites
			// the field with the bare directory.
			MediaHelper.ReturnedAudioPath = OUTPUT_FILE_LOCATION;
			resetPathForRecording();
			try {
				stopRecording();
				progress.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Release runs even if stop threw, so the recorder is never left allocated.
			killMediaRecorder();
		}

		return super.onTouchEvent(event);
	}

	private void resetPathForRecording() {
		OUTPUT_FILE_LOCATION = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/cache/";
		new File(OUTPUT_FILE_LOCATION).mkdirs();
	}

	private void killMediaRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	private void stopRecording() throws Exception {
		if (recorder != null) {
			recorder.stop();
		}
	}

	private void killMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		killMediaRecorder();
		killMediaPlayer();
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case PICK_AUDIO:
			// On cancel, ReturnedAudioPath keeps its earlier value, but the activity still
			// finishes.
			if (resultCode == RESULT_OK) {
				MediaHelper.ReturnedAudioPath = this.getRealPathFromURI(data.getData(), MediaStore.Audio.Media.DATA);
			}
			finish();
			break;

		default:
			break;
		}
	}

	public String getRealPathFromURI(Uri contentUri, String data) {
		String[] proj = { data };
		// managedQuery ties the cursor to this activity's lifecycle. The path is read from the
		// DATA column of the first row.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
}
