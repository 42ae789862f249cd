/*
 * Plays a frame-by-frame animation in an ImageView by swapping drawable resources on a timer.
 * obtain returns one shared manager and reconfigures it with an animation name, frame rate and
 * context. createPlayer then turns that name into an array of drawable ids and wraps it in an
 * AnimPlayer. The player reposts a Runnable on its Handler once per frame delay, advancing through
 * the ids and then looping or stopping according to the manager's cycle count. Players read
 * cycleCount from their enclosing manager, so the last setCycleCount call on the shared instance
 * applies to every player it created.
 */
package org.opencv.admin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class AnimFrameManager {

	final static String TAG = "Animframe";
	private Context context;

	public final static int ANIM_NONE = -1;

	/**
	 * Frames per second; AnimPlayer divides 1000 by it, so it must be non-zero, and at 58 each
	 * frame lasts 17 ms.
	 */
	public int frameRate = 58;// 动画帧率

	public final static int REPEAT_ONCE = 1;

	private String animName;

	/**
	 * Only the sign is read: any negative value loops forever, while zero, REPEAT_ONCE or any
	 * other non-negative count plays the sequence once.
	 */
	private int cycleCount = REPEAT_ONCE;// 默认播放一次

	private AnimFrameManager() {
	}

	/**
	 * Lazily creates the single instance and reconfigures it on every call, so a later call
	 * replaces the name, rate and context used by the next createPlayer; cycleCount is not reset
	 * here and carries over between calls.
	 */
	public static AnimFrameManager obtain(String frames, int frameRate,
			Context context) {
		if (null == instance) {
			instance = new AnimFrameManager();
		}
		instance.configure(frames, frameRate, context);
		return instance;
	}

	public void setCycleCount(int count) {
		this.cycleCount = count;
	}

	public void configure(String frames, int frameRate, Context context) {
		this.animName = frames;
		this.frameRate = frameRate;

		this.context = context;
	}

	public interface AnimFrameListener {
		public void onStart();

		public void onStop();
	}

	public interface AnimStopListener {
		public void AnimationStopped();
	}

	/**
	 * Returns null, after logging the name, when loadFrameIds does not recognise it, so callers
	 * must check before starting.
	 */
	public AnimPlayer createPlayer(ImageView imageView) {
		int frames[] = loadFrameIds(animName);

		AnimPlayer player;
		if (null == frames) {
			PNSLoger.mustShowMsg(TAG, "anim file error:"
					+ animName);
			player = null;
		} else {
			player = new AnimPlayer(imageView, frames, frameRate);
		}
		return player;
	}

	public class AnimPlayer {
		private SoftReference<ImageView> viewRef;

		/**
		 * Built with the no-argument Handler constructor, so it posts to the Looper of the thread
		 * that creates the player, and that thread must have one.
		 */
		private Handler handler;
		private int frameIds[];

		/**
		 * Starts at -1 so the first increment in nextFrameId yields index 0.
		 */
		private int frameIndex;
		private Bitmap bitmap = null;

		/**
		 * Read by the frame Runnable on each tick; volatile so that a stop from another thread is
		 * seen by the next tick.
		 */
		private volatile boolean running = false;

		/**
		 * True while a frame Runnable is scheduled; start checks it so a second chain is not
		 * posted alongside the first.
		 */
		private boolean posting;
		private int frameDelayMs;
		private BitmapFactory.Options options;
		public AnimPlayer(ImageView view, int f[], int frameRate) {
			this.handler = new Handler();
			this.frameIds = f;
			this.frameIndex = -1;
			// Holds the view softly so the player alone does not keep it alive; a cleared
			// reference ends the animation on the next tick.
			this.viewRef = new SoftReference<ImageView>(view);
			this.running = false;
			this.posting = false;
			// Integer division, e.g. a frameRate of 24 gives 41 ms per frame.
			this.frameDelayMs = 1000 / frameRate;
			view.setImageBitmap(null);
		}

		public AnimPlayer(ImageView view, String f[], int frameRate) {
		}

		/**
		 * Advances the index and returns that frame's id. Past the end it wraps to 0 when
		 * cycleCount is negative, or else returns ANIM_NONE. With 3 frames and a once-only count,
		 * successive calls return the ids at indexes 0, 1 and 2, and then ANIM_NONE.
		 */
		private int nextFrameId() {
			frameIndex++;
			if (frameIndex < frameIds.length) {
				return frameIds[frameIndex];
			} else {
				boolean loopForever = cycleCount < 0 ? true : false;
				PNSLoger.d(PNSLoger.TAGOUT, "cycleis :" + loopForever);
				if (loopForever) {
					// 循环播放
					frameIndex = 0;
					return frameIds[frameIndex];
				} else {
					return ANIM_NONE;
				}
			}
		}

		public void start() {
			// Locks the outer manager, while stop locks the player, so the two calls do not
			// exclude each other.
			synchronized (AnimFrameManager.this) {
				// Set before the posting check so that a start while a chain is still scheduled
				// keeps it running instead of letting a pending stop end it.
				running = true;
				// 防止重复调用
				if (posting) {
					PNSLoger.d(PNSLoger.TAGOUT, "startanim return");
					return;
				}
				
				Runnable frameRunnable = new Runnable() {

					@Override
					public void run() {
						ImageView v = viewRef.get();

						// A stop or a collected view ends the chain here: nothing is reposted, the
						// stop listener fires, and running ends false.
						if (!running || null == v) {
							posting = false;
							if (stopListener != null) {
								stopListener.AnimationStopped();
							}

							stop();
							return;
						}

						posting = true;
						if (v.isShown()) {
							// The next tick is scheduled before the frame is chosen, so the
							// end-of-sequence branch below has to remove it again.
							handler.postDelayed(this, frameDelayMs);

							int frameId = nextFrameId();

							boolean toStop = frameId == ANIM_NONE;
							if (toStop) {
								PNSLoger.d(TAG, "tostop:" + frameId);
								posting = false;
								// Rewinds so that a later start replays from the first frame.
								frameIndex = -1;
								stop();

								if (stopListener != null) {
									stopListener.AnimationStopped();
								}
								// Drops the tick posted above, which would otherwise run, find
								// running false and call the stop listener a second time.
								handler.removeCallbacksAndMessages(null);
							} else {
								v.setImageResource(frameId);
							}
						} else {
							// A hidden view pauses the animation without stopping it: nothing is
							// reposted, running stays true and frameIndex is kept, so a later
							// start resumes from the next frame.
							PNSLoger.d(PNSLoger.TAGOUT, "whyhide===");
							posting = false;
						}

					}
				};
				handler.post(frameRunnable);
			}

		}

		public void release() {
		}

		/**
		 * Only clears the flag; the animation ends, and the stop listener fires, on the next
		 * scheduled tick.
		 */
		public synchronized void stop() {
			running = false;
		}

		private AnimStopListener stopListener;

		public void setStopListener(AnimStopListener l) {
			this.stopListener = l;
		}
	}

	private String[] loadFrameNames(String name) {
		return null;
	}

	/**
	 * Maps each known animation name to drawable ids, looked up from a name pattern plus a frame
	 * number. For example, "phone_guide" yields 35 ids for "ar_phone_guide_1" through
	 * "ar_phone_guide_35". Some sequences number their frames from 1 and others from 0, and
	 * unknown names return null.
	 */
	private int[] loadFrameIds(String name) {
		if ("phone_guide".equals(name)) {
			int frames[] = new int[36 - 1];
			for (int i = 0; i < frames.length; i++) {
				int fid = i + 1;

				frames[i] = PackageUtil.getDrawableResId(context, "ar_"
						+ name + "_" + fid);
			}
			return frames;
		}else if ("ship_game_guide".equals(name) ) {
			int frames[] = new int[27 - 1];
			for (int i = 0; i < frames.length; i++) {
				int fid = i + 1;

				frames[i] = PackageUtil.getDrawableResId(context, "ship_guide_" + fid);
			}
			return frames;
		}else if ("apple_game_guide".equals(name)   ) {
			int frames[] = new int[24];
			for (int i = 0; i < frames.length; i++) {
				int fid = i ;

				frames[i] = PackageUtil.getDrawableResId(context, "apple_game_guide_" + fid);
			}
			return frames;
		} else if ("guide_anim_tag".equals(name)) {
			int frames[] = new int[24 - 1];
			for (int i = 0; i < frames.length; i++) {
				int fid = i + 1;

				frames[i] = PackageUtil.getDrawableResId(context, "ar_box_guide_" + fid);
			}
			return frames;
		}else if ("drink_water_game_guide".equals(name)) {
			int frames[] = new int[21];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = PackageUtil.getDrawableResId(context, "drink_game_guide_" + i);
			}
			return frames;
		}else if ("book_game_guide".equals(name)) {
			int frames[] = new int[22];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = PackageUtil.getDrawableResId(context, "book_game_guide_" + i);
			}
			return frames;
		}else if ("trash_game_guide".equals(name)) {
			int frames[] = new int[21];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = PackageUtil.getDrawableResId(context, "trash_game_guide_" + i);
			}
			return frames;
		}else if ("draw_game_guide".equals(name)) {
			int frames[] = new int[32];
			for (int i = 0; i < frames.length; i++) {

				frames[i] = PackageUtil.getDrawableResId(context, "draw_game_guide_" + i);
			}
			return frames;
		}
		return null;
	}

	private AnimFrameListener listener;

	public void setListener(AnimFrameListener listener) {
		this.listener = listener;
	}

	private static AnimFrameManager instance = null;

}
