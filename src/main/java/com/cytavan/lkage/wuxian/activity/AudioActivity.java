/*
 * Lists audio files from the app's music directory, records new WAV takes while a button is held,
 * and lets each listed file be renamed, deleted or cast. init wires the top bar, list adapter and
 * buttons, asks for storage access and, once it is granted, loadMediaList fills the adapter
 * through MediaUtils. The hold button sets the recording flag and calls startRecording, which
 * either stops the recorder or deletes the previous take and starts a new file. The StatusListener
 * callbacks then update the flag, drive the elapsed-time ticker and index or clean up the file.
 */
package com.cytavan.lkage.wuxian.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.adapter.AudioFileAdapter;
import com.cytavan.lkage.wuxian.c.AdBaseActivity;
import com.cytavan.lkage.wuxian.entity.MediaModel;
import com.cytavan.lkage.wuxian.util.FileUtils;
import com.cytavan.lkage.wuxian.util.MediaUtils;
import com.cytavan.lkage.wuxian.util.MessageUtils;
import com.cytavan.lkage.wuxian.view.EditDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import org.jetbrains.anko.internals.AnkoInternals;
import tech.oom.idealrecorder.IdealRecorder;
import tech.oom.idealrecorder.StatusListener;

public final class AudioActivity extends AdBaseActivity {

	/**
	 * Starts true, so startRecording works before any request; only the top-bar permission request
	 * can set it false.
	 */
	private boolean permissionGranted = true;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// Updates the elapsed recording time once per second while recording
	private final Runnable timerRunnable = new Runnable() {
		@Override
		@SuppressLint("SetTextI18n")
		public void run() {
			long uptimeMillis = SystemClock.uptimeMillis();
			long second = 1000;
			// Rounds up to the next whole second of uptime: at 12345 ms, 1000 - 345 = 655, so the
			// next run is at 13000; at exactly 13000 it is 14000.
			long nextTick = (second - (uptimeMillis % second)) + uptimeMillis;
			if (recording) {
				// The loop reschedules only while the flag is set; once it is cleared, this tick
				// posts nothing and resets the start time.
				handler.postAtTime(this, nextTick);
				// The first tick after a start sees 0 and anchors the clock to its own uptime, so
				// the display starts at 00:00:00.
				if (recordStartTime == 0) {
					recordStartTime = uptimeMillis;
				}
				// Example: 3725000 ms elapsed gives 3725 s, 62 min and 1 h; the remainders give
				// 01:02:05.
				long seconds = (uptimeMillis - recordStartTime) / second;
				long minutes = seconds / 60;
				long hours = minutes / 60;
				minutes = minutes % 60;
				seconds = seconds % 60;

				TextView timeView = (TextView) findViewCached(R.id.tv_lytime);
				String format = String.format("%02d:%02d:%02d", hours, minutes, seconds);
				timeView.setText(format);
				return;
			}
			recordStartTime = 0;
		}
	};

	private final int themeResId = R.style.QMUI_Dialog;

	/**
	 * Starts empty; loadMediaList replaces its contents after each load.
	 */
	private AudioFileAdapter adapter = new AudioFileAdapter(new ArrayList());

	private ArrayList<MediaModel> mediaList = new ArrayList();

	private IdealRecorder recorder;
	private IdealRecorder.RecordConfig recordConfig;
	private boolean recording;
	/**
	 * Path of the latest take from this screen; the next startRecording deletes it, and the cast
	 * button requires it to be non-empty.
	 */
	private String recordPath;
	private long recordStartTime;

	/**
	 * Set when a row's more button is tapped; rename, delete and openTpPreview all act on it.
	 */
	private String selectedPath;

	/**
	 * Keyed by view resource id and created on first use.
	 */
	private HashMap viewCache;

	private final void requestPermissions() {
		XXPermissions permissions = XXPermissions.with(this);
		// Asks for both storage and microphone; only a full grant reveals the recording panel.
		permissions.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
		permissions.request(new OnPermissionCallback() {
			@Override
			public void onDenied(List<String> list, boolean never) {
				Toast.makeText(AudioActivity.this, "获取权限失败，录音无法使用！", Toast.LENGTH_SHORT).show();
				permissionGranted = false;
			}

			@Override
			public void onGranted(List<String> list, boolean all) {
				// A partial grant counts as a failure: the flag goes false and the same toast is
				// shown.
				if (all) {
					permissionGranted = true;
					ConstraintLayout cl_ly = (ConstraintLayout) findViewCached(R.id.cl_ly);
					cl_ly.setVisibility(View.VISIBLE);
					return;
				}
				permissionGranted = false;
				Toast.makeText(AudioActivity.this, "获取权限失败，录音无法使用！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private final StatusListener createRecordCallback() {
		return new StatusListener() {
			@Override
			public void onFileSaveFailed(String error) {
				// On failure the partial file is dropped from the media index and then deleted
				// from disk.
				MediaUtils.removeMedia(activity, recordPath);
				FileUtils.deleteFile(recordPath);
				Toast.makeText(activity, "录音保存失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFileSaveSuccess(String fileUri) {
				// The new file is indexed first, then the list is reloaded so it appears.
				MediaUtils.scanFile(activity, recordPath);
				Toast.makeText(activity, "录音已保存！" + recordPath, Toast.LENGTH_SHORT).show();
				loadMediaList();
			}

			// Raw sample buffers are ignored; only the file written by the recorder is used.
			@Override
			public void onRecordData(short[] data, int length) {
			}

			@Override
			public void onStartRecording() {
				recording = true;
				// Starts the one-second tick loop in timerRunnable. It stops itself once
				// onStopRecording clears the flag; a tick still pending from the last take is
				// dropped, so the time starts again from zero.
				handler.removeCallbacks(timerRunnable);
				recordStartTime = 0;
				handler.post(timerRunnable);
			}

			@Override
			public void onStopRecording() {
				// Clearing the flag makes the next timer tick stop the loop and reset
				// recordStartTime.
				recording = false;
			}
		};
	}

	@SuppressLint("ClickableViewAccessibility")
	private final void bindClickListeners() {

		// Captured once; the open and back buttons show and hide this panel.
		ConstraintLayout cl_ly = (ConstraintLayout) findViewCached(R.id.cl_ly);

		((QMUIAlphaImageButton) findViewCached(R.id.yuyinfh)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Hiding the panel reloads the list so a take saved meanwhile shows up.
				cl_ly.setVisibility(View.GONE);
				loadMediaList();
			}
		});

		((QMUIAlphaImageButton) findViewCached(R.id.yuyinopen)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				cl_ly.setVisibility(View.VISIBLE);
			}
		});

		// Press starts a recording, release stops it
		((QMUIAlphaImageButton) findViewCached(R.id.yuyinsp)).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public final boolean onTouch(View view, MotionEvent motionEvent) {
						// On ACTION_DOWN the flag is forced to false, so startRecording starts
						// a new take. On ACTION_UP it is forced to true, so startRecording
						// stops. Returning false leaves the event to other handlers.
						switch (motionEvent.getAction()) {
							case MotionEvent.ACTION_DOWN:
								// Without both permissions the press is ignored and no recording
								// starts.
								if (!XXPermissions.isGranted(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE,
										Manifest.permission.RECORD_AUDIO)) {
									return false;
								}

								recording = false;

								break;

							case MotionEvent.ACTION_UP:
								if (!XXPermissions.isGranted(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE,
										Manifest.permission.RECORD_AUDIO)) {
									return false;
								}

								recording = true;

								break;

							default:
								// Any other action, moves included, is logged and does nothing.
								Log.e("xxx", "移动");
								return false;
						}

						startRecording();

						return false;
					}
				});

		((QMUIAlphaImageButton) findViewCached(R.id.yuyintp)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {

				// recordPath is set only by startRecording, so casting needs a take made on this
				// screen.
				if (TextUtils.isEmpty(recordPath)) {
					MessageUtils.showToast(activity, "您还未录音");
					return;
				}

				// TpActivity receives the file path and curitemtype 3 as extras.
				AnkoInternals.internalStartActivity(AudioActivity.this, TpActivity.class, new Pair[]{
						TuplesKt.to("path", recordPath), TuplesKt.to("curitemtype", 3)
				});
			}
		});
	}

	private final void updateEmptyView() {
		View empty;
		// The placeholder is shown only when the adapter has no rows; the permission view is
		// hidden either way because this runs only after a load.
		if (this.adapter.getItemCount() > 0) {
			empty = findViewCached(R.id.empty);
			empty.setVisibility(View.GONE);
		} else {
			empty = findViewCached(R.id.empty);
			empty.setVisibility(View.VISIBLE);
		}

		((QMUIEmptyView) findViewCached(R.id.qev)).hide();
	}

	private final void loadMediaList() {
		// The tip dialog stays up until the load callback dismisses it.
		showTipDialog("");
		App app = App.getContext();
		MediaUtils.loadAudioList(this, app.getMusicDirPath(), new MediaUtils.MediaLoadCallback() {
			@Override
			public final void onLoaded(ArrayList<MediaModel> list) {
				// Row menus look up mediaList by position, so the list is stored before the
				// adapter is given it.
				setMediaList(list);
				adapter.setList(getMediaList());
				updateEmptyView();
				dismissTipDialog();
			}
		});
	}

	private final void showNoPermissionView() {
		((QMUIEmptyView) findViewCached(R.id.qev)).show(false, "未授予访问存储权限，无法访问本地" + getTitle() + '！', "", "去授权", new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Opens the permission settings page for storage access.
				XXPermissions.startPermissionActivity(AudioActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
			}
		});
	}

	// Stops the running recording, or starts a new one replacing the previous file
	private final void startRecording() {
		// permissionGranted is false only after a denied request; a dialog explains the problem,
		// and nothing is recorded.
		if (!permissionGranted) {
			QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
			builder.setMessage("您未授予相关权限，录音无法使用！");
			builder.addAction("确定", ConfirmDialogListener.INSTANCE);
			builder.show();
			return;
		}

		// A true flag here means stop; recorder.stop leads to onStopRecording, which clears the
		// flag.
		if (recording) {
			recorder.stop();
			return;
		}

		// Each new take replaces the previous one, which is removed from the media index and from
		// disk.
		if (!TextUtils.isEmpty(recordPath)) {
			MediaUtils.removeMedia(this, recordPath);
			FileUtils.deleteFile(recordPath);
		}
		App app = App.getContext();
		// A time-based name in the music directory with a .wav extension.
		recordPath = app.getMusicDirPath() + "/record_" + FileUtils.getCurrentTimeName() + ".wav";
		recorder.setRecordFilePath(recordPath);
		recorder.setRecordConfig(recordConfig);
		// The largest int as the limit, so the take runs until the button is released.
		recorder.setMaxRecordTime(Integer.MAX_VALUE);
		recorder.setVolumeInterval(200L);
		// A fresh listener for each take; its callbacks read recordPath when they fire, not when
		// they are created.
		recorder.setStatusListener(createRecordCallback());
		recorder.start();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_audio;
	}

	public final ArrayList<MediaModel> getMediaList() {
		return this.mediaList;
	}

	public final AudioFileAdapter getAdapter() {
		return this.adapter;
	}

	@Override
	protected void openTpPreview() {
		super.openTpPreview();
		// Casts the file last picked from a row menu, using selectedPath rather than recordPath.
		AnkoInternals.internalStartActivity(this, TpActivity.class, new Pair[]{
				TuplesKt.to("path", selectedPath), TuplesKt.to("curitemtype", 3)
		});
	}

	public final void setMediaList(ArrayList<MediaModel> arrayList) {
		this.mediaList = arrayList;
	}

	/**
	 * Lazily memoizes findViewById by id; a null result is stored, but it reads as a miss, so that
	 * view is looked up again next time.
	 */
	public View findViewCached(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view = (View) this.viewCache.get(id);
		if (view == null) {
			view = findViewById(id);
			this.viewCache.put(id, view);
		}
		return view;
	}

	@Override
	protected void init() {
		((QMUITopBarLayout) findViewCached(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				AudioActivity.this.finish();
			}
		});
		((QMUITopBarLayout) findViewCached(R.id.topbar)).setTitle("音频");
		((QMUITopBarLayout) findViewCached(R.id.topbar)).addRightImageButton(R.mipmap.addcz_, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				AudioActivity.this.requestPermissions();
			}
		});
		RecyclerView rv = (RecyclerView) findViewCached(R.id.rv);

		rv.setLayoutManager(new LinearLayoutManager(activity));
		rv.setAdapter(adapter);

		XXPermissions permissions = XXPermissions.with(this);
		// Only storage is requested at start-up; the microphone is requested through the top-bar
		// button.
		permissions.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
		permissions.request(new OnPermissionCallback() {
			@Override
			public void onDenied(List<String> list, boolean never) {
				showNoPermissionView();
			}

			@Override
			public void onGranted(List<String> list, boolean all) {
				if (all) {
					loadMediaList();
				} else {
					showNoPermissionView();
				}
			}
		});
		adapter.setOnItemClickListener(EmptyItemClickListener.INSTANCE);
		adapter.addChildClickViewIds(R.id.qib_more);
		adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
			@Override
			public final void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
				// position indexes mediaList, which mirrors the adapter after each load.
				MediaModel model = getMediaList().get(position);
				selectedPath = model.getPath();
				EditDialog editDialog = new EditDialog(activity, new EditDialog.OnClickBottomListener() {
					@Override
					public void onRenameClick() {
						QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(activity);
						builder.setTitle("重命名");
						builder.setSkinManager(QMUISkinManager.defaultInstance(activity));
						builder.setPlaceholder("在此输入新名称");
						builder.setInputType(InputType.TYPE_CLASS_TEXT);
						builder.addAction("取消", CancelDialogListener.INSTANCE);
						builder.addAction("确定", new QMUIDialogAction.ActionListener() {
							@Override
							public final void onClick(QMUIDialog dialog, int index) {

								// The entered name is shown back to the user and the file is
								// renamed.
								CharSequence text = builder.getEditText().getText();
								// Empty input leaves the dialog open and shows a toast instead.
								if (text == null || text.length() <= 0) {
									Toast.makeText(activity, "请填入新名称", Toast.LENGTH_SHORT).show();
								} else {
									File file = new File(selectedPath);
									String name = file.getName();
									// Keeps the old extension: "old.wav" renamed to "song" becomes
									// "song.wav"; a name without a dot gets no extension.
									file.renameTo(new File(file.getParent(), text + name.substring(name.contains(".") ? name.lastIndexOf('.') : name.length())));
									Toast.makeText(activity, "新名称: " + text, Toast.LENGTH_SHORT).show();
									loadMediaList();
									dialog.dismiss();
								}
							}
						}).create(themeResId).show();

					}

					@Override
					public void onDeleteClick() {
						QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
						builder.setTitle("删除");
						builder.setMessage("确定要删除吗？");
						builder.setSkinManager(QMUISkinManager.defaultInstance(activity));
						builder.addAction("取消", CancelDeleteListener.INSTANCE);
						builder.addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
							@Override
							public final void onClick(QMUIDialog dialog, int index) {
								// The file is deleted from disk, and then the list is reloaded.
								FileUtils.deleteFile(selectedPath);
								Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
								loadMediaList();
								dialog.dismiss();
							}
						}).create(themeResId).show();
					}

					@Override
					public void onCastClick() {
						requestTp();
					}
				});

				editDialog.show();
			}
		});
		bindClickListeners();

		this.recorder = IdealRecorder.getInstance();
		// Microphone input at 22050 Hz, mono, 16-bit PCM.
		this.recordConfig = new IdealRecorder.RecordConfig(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

		showAd();

		initBanner((FrameLayout) findViewCached(R.id.banner));
	}

	@Override
	protected void onDestroy() {
		// The shared recorder lets go of this screen's listener.
		recorder.setStatusListener(null);
		super.onDestroy();
	}
}
