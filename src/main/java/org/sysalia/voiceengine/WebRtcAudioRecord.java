/*
 * Captures microphone PCM through an Android AudioRecord and forwards each block read to
 * VoIPEngine. InitRecording picks an audio source for the device model and falls back through
 * other sources until a recorder initializes. StartRecording starts it, and RecordAudio reads one
 * block per call. RecordAudio and StopRecording share _recLock through tryLock, so neither waits.
 * A stop that finds a read under way only sets _isStopRecorded, and that read then stops and
 * releases the recorder itself. On NV500 models capture is stereo and only the first channel is
 * kept.
 */
package org.sysalia.voiceengine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.util.Log;

import com.mobile.voip.sdk.constants.VoIPConstant;
import com.mobile.voip.sdk.voipengine.VoIPEngine;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

public class WebRtcAudioRecord {
	final String logTag = "MediaEngine-Java";
	private Context _context;
	private AudioRecord _audioRecord = null;
	private ByteBuffer _recBuffer;
	private byte[] _tempBufRec;
	private byte[] _tempBufRec2;
	private final ReentrantLock _recLock = new ReentrantLock();
	/**
	 * When true, the next RecordAudio raises its calling thread to urgent-audio priority;
	 * StopRecording sets it again.
	 */
	private boolean _doRecInit = true;
	private boolean _isRecording = false;
	/**
	 * Set by StopRecording before it tries the lock, so a read holding the lock still sees the
	 * stop request and releases the recorder.
	 */
	private boolean _isStopRecorded = false;

	/**
	 * Samples in 5 ms at the init sample rate; returned by InitRecording and by each successful
	 * RecordAudio.
	 */
	private int _bufferedRecSamples = 0;

	/**
	 * Buffer sizes bound the lengthInBytes RecordAudio can handle: 960 bytes of mono here. On
	 * NV500 models it is 640 bytes of stereo read into _tempBufRec, with 320 bytes of one channel
	 * kept in _tempBufRec2.
	 */
	public WebRtcAudioRecord() {
		if (!Build.MODEL.contains("NV500")) {
			try {
				_recBuffer = ByteBuffer
						.allocateDirect(960);
			} catch (Exception e) {
				DoLog(e.getMessage());
			}
			_tempBufRec = new byte[960];
		} else {
			try {
				_recBuffer = ByteBuffer
						.allocateDirect(320);
			} catch (Exception e) {
				DoLog(e.getMessage());
			}
			_tempBufRec = new byte[640];
			_tempBufRec2 = new byte[320];
		}
		_isStopRecorded = false;
	}

	private static boolean runningOnJellyBeanOrHigher() {
		return android.os.Build.VERSION.SDK_INT >= 16;// JELLY_BEAN
	}

	@SuppressLint("NewApi")
	public static boolean BuiltInAECIsAvailable() {
		// AcousticEchoCanceler was added in API level 16 (Jelly Bean).
		if (!runningOnJellyBeanOrHigher()) {
			return false;
		}
		return AcousticEchoCanceler.isAvailable();
	}

	@SuppressLint("NewApi")
	private int EnableBuiltInAEC(boolean enable) {
		DoLog("BuiltInAEC is not enable");
		// AcousticEchoCanceler was added in API level 16 (Jelly Bean).
		if (!runningOnJellyBeanOrHigher()) {
			return -1;
		}
		return -2;
	}

	@SuppressLint("NewApi")
	public int InitRecording(int audioSource, int sampleRate) {

		DoLog("InitRecording,sampleRate:" + sampleRate);

		int channel = AudioFormat.CHANNEL_IN_MONO;
		if ((Build.MODEL.contains("NV500")))
		{
			channel = AudioFormat.CHANNEL_IN_STEREO;
		}
		int minRecBufSize = AudioRecord.getMinBufferSize(sampleRate, channel,
				AudioFormat.ENCODING_PCM_16BIT);
		minRecBufSize = minRecBufSize * 2;

		// For example, 16000 Hz gives 80 samples and 48000 Hz gives 240.
		_bufferedRecSamples = sampleRate / 200;

		// The audioSource argument is always overwritten: CAMCORDER on iS-S10, VOICE_CALL on
		// CHM-TL00H phone models, MIC on NV500, and VOICE_COMMUNICATION otherwise; a later match
		// wins.
		if (Build.MODEL.equals("iS-S10")) {
			audioSource = AudioSource.CAMCORDER;
		} else {
			audioSource = AudioSource.VOICE_COMMUNICATION;
		}

		if (VoIPConstant.VOIP_PHONE_MODEL.contains("CHM-TL00H")) {
			audioSource = AudioSource.VOICE_CALL;
		}
		if (Build.MODEL.contains("NV500")) {
			audioSource = AudioSource.MIC;
		}

		// Fall back through other audio sources until one initializes
		int audioModeIdx = 0;
		// Attempt 1 uses the source chosen above. Each failure, whether the constructor throws or
		// the recorder is not initialized, moves in turn to VOICE_CALL, MIC, VOICE_RECOGNITION,
		// VOICE_DOWNLINK and VOICE_UPLINK. At most six recorders are tried before the loop gives
		// up with _audioRecord null.
		while (true) {
			audioModeIdx++;

			// Releases the recorder from the failed previous attempt, or one left from an earlier
			// InitRecording.
			if (_audioRecord != null) {
				_audioRecord.release();
				_audioRecord = null;
			}

			try {
				_audioRecord = new AudioRecord(audioSource, sampleRate, channel,
						AudioFormat.ENCODING_PCM_16BIT, minRecBufSize);
			} catch (Exception e) {
				DoLogErr("new audiorecord error:" + e.getMessage());
				if (1 == audioModeIdx) {
					audioSource = AudioSource.VOICE_CALL;
					continue;
				} else if (2 == audioModeIdx) {
					audioSource = AudioSource.MIC;
					continue;
				} else if (3 == audioModeIdx) {
					audioSource = AudioSource.VOICE_RECOGNITION;
					continue;
				} else if (4 == audioModeIdx) {
					audioSource = AudioSource.VOICE_DOWNLINK;
					continue;
				}
				else if (5 == audioModeIdx) {
					audioSource = AudioSource.VOICE_UPLINK;
					continue;
				}
				if (_audioRecord != null) {
					_audioRecord.release();
					_audioRecord = null;
				}
				break;
			}

			if (_audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				break;
			} else {
				DoLogErr("new audiorecord error,not inititalzed");

				if (1 == audioModeIdx) {
					audioSource = AudioSource.VOICE_CALL;
					continue;
				} else if (2 == audioModeIdx) {
					audioSource = AudioSource.MIC;
					continue;
				} else if (3 == audioModeIdx) {
					audioSource = AudioSource.VOICE_RECOGNITION;
					continue;
				} else if (4 == audioModeIdx) {
					audioSource = AudioSource.VOICE_DOWNLINK;
					continue;
				}
				else if (5 == audioModeIdx) {
					audioSource = AudioSource.VOICE_UPLINK;
					continue;
				}

				if (_audioRecord != null) {
					_audioRecord.release();
					_audioRecord = null;
				}
				break;
			}
		}

		// A null recorder after exhausting all sources is reported as a failure.
		if (_audioRecord != null
				&& _audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
			DoLog("rec sample rate set to " + sampleRate);
		} else {
			DoLogErr("rec not initialized " + sampleRate);
			return -1;
		}

		return _bufferedRecSamples;
	}

	/**
	 * Returns 0 even when no recorder exists; only an IllegalStateException from startRecording
	 * yields -1.
	 */
	public int StartRecording() {
		DoLog("StartRecording");
		try {
			if (_audioRecord != null) {
				_audioRecord.startRecording();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return -1;
		}
		_isRecording = true;
		_isStopRecorded = false;
		return 0;
	}

	/**
	 * Returns -1 when a read holds the lock, and that read then does the stop and release. If stop
	 * throws, it returns -2 with the recorder still held and _isRecording unchanged, though the
	 * finally block still resets _doRecInit.
	 */
	public int StopRecording() {
		_isStopRecorded = true;
		if (!_recLock.tryLock()) {
			DoLog("StopRecording");
			return -1;
		}

		try {
			if (_audioRecord != null) {
				if (_audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					try {
						_audioRecord.stop();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						return -2;
					}
				}
				_audioRecord.release();
				_audioRecord = null;
			}
		} finally {
			_doRecInit = true;
			_recLock.unlock();
		}

		_isRecording = false;
		return 0;
	}

	/**
	 * Returns -1 if the lock is busy, -2 with no recorder, -3 when not recording, the negated byte
	 * count on a short read (100 bytes gives -100), and otherwise _bufferedRecSamples. An
	 * exception is only logged and also yields _bufferedRecSamples.
	 */
	public int RecordAudio(int lengthInBytes) {
		if (!_recLock.tryLock()) {
			return -1;
		}

		try {
			if (_audioRecord == null) {
				return -2;
			}
			if (_doRecInit) {
				try {
					android.os.Process
							.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				} catch (Exception e) {
					DoLog("Set rec thread priority failed: " + e.getMessage());
				}
				_doRecInit = false;
			}

			if (_audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				_recBuffer.rewind();

				int readBytes = 0;
				if (!Build.MODEL.contains("NV500")) {
					readBytes = _audioRecord.read(_tempBufRec, 0,
							lengthInBytes);
					_recBuffer.put(_tempBufRec);
					// The block is forwarded before the length check, so a short read still
					// reaches VoIPEngine.
					VoIPEngine.getInstance().sendAudioData(_tempBufRec,
							lengthInBytes);

					if (readBytes != lengthInBytes) {
						return -readBytes;
					}
				} else {
					// Read stereo and keep one channel
					readBytes = _audioRecord.read(_tempBufRec, 0,
							lengthInBytes * 2);
					// Each 16-bit stereo frame is 4 bytes, and sample i/2 of the first channel
					// sits at byte 2i. With lengthInBytes 320, the 640 bytes read give 160 samples
					// copied from offsets 0, 4, 8 onward into offsets 0, 2, 4.
					for (int i = 0; i < lengthInBytes; i = i + 2) {
						System.arraycopy(_tempBufRec, i << 1, _tempBufRec2, i,
								2);
					}
					_recBuffer.put(_tempBufRec2, 0, lengthInBytes);
					VoIPEngine.getInstance().sendAudioData(_tempBufRec2,
							lengthInBytes);

					if (readBytes != lengthInBytes * 2) {
						return -readBytes;
					}
				}

				// Completes a stop that arrived during this read, since StopRecording could not
				// take the lock.
				if (_isStopRecorded) {
					_audioRecord.stop();
					_audioRecord.release();
					_audioRecord = null;
				}
			} else {
				return -3;
			}
		} catch (Exception e) {
			DoLogErr("RecordAudio try failed: " + e.getMessage());
		} finally {
			_recLock.unlock();
		}

		return _bufferedRecSamples;
	}

	private void DoLog(String msg) {
		Log.d(logTag, msg);
	}

	private void DoLogErr(String msg) {
		Log.e(logTag, msg);
	}
}
