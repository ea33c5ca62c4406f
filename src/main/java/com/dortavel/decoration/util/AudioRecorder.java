/*
 * Records microphone audio to an AMR narrowband file, either at a given path or at a fixed file
 * under external storage. start checks that storage is mounted, creates the parent folder and runs
 * the recorder. stop ends recording and releases the recorder, so each instance records only once.
 * While recording, getAmplitude turns the peak level into a rough decibel offset.
 */
package com.dortavel.decoration.util;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class AudioRecorder
{

	final MediaRecorder mRecorder = new MediaRecorder();

	final String path;
	private  static int SAMPLE_RATE_IN_HZ = 8000;

	public AudioRecorder()
	{
		path = sanitizePath();
	}
	public AudioRecorder(String SaveFilePath)
	{
		path = SaveFilePath;
	}
	private String sanitizePath()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/dongdong/record_temp.amr";
	}

	public void start() throws IOException
	{
		String state = android.os.Environment.getExternalStorageState();
		if (!state.equals(android.os.Environment.MEDIA_MOUNTED))
		{
			throw new IOException("SD Card is not mounted,It is  " + state
					+ ".");
		}


		File directory = new File(path).getParentFile();
		if (!directory.exists()&&!directory.mkdirs())
		{
			throw new IOException("Path to file could not be created");
		}

		// The setter order (source, format, encoder, then output file, prepare and start) follows
		// the MediaRecorder state machine; reordering these calls throws IllegalStateException.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setAudioChannels(1);
		mRecorder.setAudioSamplingRate(SAMPLE_RATE_IN_HZ);
		mRecorder.setOutputFile(path);
		mRecorder.prepare();
		mRecorder.getMaxAmplitude();
		mRecorder.start();
	}

	public String getRecordPath(){
		return path;
	}
	public void stop() throws IOException
	{
		try
		{
			mRecorder.stop();
		}
		finally
		{
			mRecorder.release();
		}
	}

	public int getAmplitude() {
		try{
			if (mRecorder != null) {
				int db = mRecorder.getMaxAmplitude();
				int dbi=0;
				if(db>1){
					// Example: a peak of 1000 gives 20·log10(1000) = 60, which is returned as 10;
					// a peak of 0 or 1 leaves dbi at 0 and returns -50.
					dbi = (int) (20 * Math.log10(db ));
				}
				Log.i("dongdong","db"+dbi);
				return  dbi-50;

			}
		}catch (Exception e){
			Log.e("获取异常了","怎么办？");
			e.printStackTrace();
		}

		return 0;

	}
}
