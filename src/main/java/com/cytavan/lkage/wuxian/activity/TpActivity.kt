/*
 * Casts one local picture, video or audio item to a remote screen from a path and type passed in
 * the launching intent. init wires the top bar, creates the controller (at once if the permissions
 * are held, otherwise after the user grants them), attaches the button handlers and adjusts the
 * layout for the media type. The first play press asks DeviceSearcher to connect. Its success
 * callback lands in onDeviceConnected, which sets mediaPlaying and calls pushMedia to send the
 * item, start playback and apply the volume. The mediaPlaying flag gates every transport button
 * and is cleared on disconnect, and onDestroy releases the controller and listener.
 */
package com.cytavan.lkage.wuxian.activity

import android.Manifest
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cytavan.lib.screening.DeviceSearcher
import com.cytavan.lib.screening.ScreeningManager
import com.cytavan.lib.screening.model.DeviceInfo
import com.cytavan.lib.screening.model.MediaParams
import com.cytavan.lib.screening.listener.ActionCallback
import com.cytavan.lib.screening.listener.ConnectListener
import com.cytavan.lib.screening.listener.DeviceListListener
import com.cytavan.lib.screening.listener.StatusListener
import com.cytavan.lkage.wuxian.App
import com.cytavan.lkage.wuxian.R
import com.cytavan.lkage.wuxian.ViewIds
import com.cytavan.lkage.wuxian.base.BaseActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import org.fourthline.cling.model.action.ActionInvocation

class TpActivity : BaseActivity(), ConnectListener {
    /**
     * Comes from the "path" extra and serves both as the Glide image source and as the URL pushed
     * to the device; pushMedia asserts it is non-null.
     */
    private var mediaPath: String? = null
    /**
     * Decides whether a play press connects or plays. It turns true after a successful connection,
     * and also after successful pause and volume actions. It turns false on disconnect.
     */
    private var mediaPlaying = false
    /**
     * From the "curitemtype" extra: 1, 2 and 3 pick the picture, video and audio layouts. The
     * default 0 matches no branch, so the title stays "投屏" and visibility stays as in the layout.
     * The value is also sent in MediaParams.
     */
    private var mediaType = 0
    /**
     * Kept within 0..100 by the two volume handlers: 99 steps up to 100, 100 stays 100, and 0
     * stays 0 on a step down.
     */
    private var volume = 30

    private var deviceInfo : DeviceInfo? = null
    /**
     * Stays null until initController runs, so every handler must check it or mediaPlaying before
     * use.
     */
    private var castController: DeviceSearcher? = null
    /**
     * Held so onDestroy unregisters the same instance that initController registered; it is still
     * null there if initController never ran.
     */
    private var deviceListListener: NoOpDeviceListListener? = null

    override fun getLayoutId() = R.layout.activity_tp

    /**
     * Created on first lookup, not at construction.
     */
    private var viewCache: HashMap<Int, View>? = null

    // 缓存 findViewById 的结果
    fun getCachedView(viewId: Int): View {
        if (viewCache == null) viewCache = HashMap<Int, View>()
        var result = viewCache!![viewId]
        if (result == null) {
            result = findViewById(viewId)
            viewCache!![viewId] = result
        }
        return result
    }

    /**
     * The permission branch only decides when the controller is built. The buttons and the
     * type-specific layout are set up in both cases, so they can be pressed before the controller
     * exists.
     */
    override fun init() {
        getCachedView(ViewIds.topBar).let {
            it as QMUITopBarLayout
            it.setTitle("投屏")
            it.addLeftBackImageButton().setOnClickListener { finish() }
        }

        // Null when no device has been connected earlier in the app; a play press then fails on
        // the assertion in the play handler.
        deviceInfo = App.getContext().connectedDevice
        mediaPath = intent.getStringExtra("path")
        mediaType = intent.getIntExtra("curitemtype", 0)
        ScreeningManager.setDebugMode(false)
        // Both permissions must already be granted to take the immediate path.
        if (XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)) {
            ScreeningManager.getInstance().init(activity, DlnaStatusLogger())
            initController()
        } else {
            XXPermissions.with(this).apply {
                permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                permission(Manifest.permission.RECORD_AUDIO)
                request(object : OnPermissionCallback {
                    // On denial nothing is built, so castController stays null and the play press
                    // returns early.
                    override fun onDenied(permissions: List<String>, never: Boolean) {}

                    // The manager is initialised only when every requested permission was granted,
                    // but initController runs on any grant callback.
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        if (all) {
                            ScreeningManager.getInstance()
                                .init(activity, DlnaConnectionLogger())
                        }
                        initController()
                    }
                })
            }
        }

        getCachedView(ViewIds.btnPlay).let {
            it as QMUIAlphaImageButton
            it.setOnClickListener {
                // The first press only connects. The session is marked as playing and the media
                // pushed from onDeviceConnected once the device reports success, so later presses
                // call play on the session that is already set up. Without the permissions there
                // is no controller, and the press does nothing.
                if (castController == null) return@setOnClickListener
                if (mediaPlaying) {
                    castController!!.play(EmptyResultCallback())
                } else {
                    // This requires deviceInfo to be non-null. It comes from the app-wide
                    // connectedDevice or from an earlier successful connection, and the non-null
                    // assertion throws if neither has set it.
                    castController!!.connect(deviceInfo!!)
                }
            }
        }

        getCachedView(ViewIds.qibzt).let {
            it as QMUIAlphaImageButton
            it.setOnClickListener {
                // The transport buttons do nothing until the device has reported a connection
                // made through the play button, because castController is only used after that point.
                if (!mediaPlaying) return@setOnClickListener
                // Failure is ignored, and success leaves mediaPlaying true.
                castController!!.pause(object : ActionCallback {
                    override fun onFailure(invocation: ActionInvocation<*>, code: Int, msg: String) {}
                    override fun onSuccess(invocation: ActionInvocation<*>) {
                        mediaPlaying = true
                    }
                })
            }
        }

        getCachedView(ViewIds.btnStop).let {
            it as QMUIAlphaImageButton
            it.setOnClickListener {
                if (!mediaPlaying) return@setOnClickListener
                castController!!.stop(object : ActionCallback {
                    override fun onFailure(invocation: ActionInvocation<*>, code: Int, msg: String) {}
                    override fun onSuccess(invocation: ActionInvocation<*>) {}
                })
            }
        }


        getCachedView(ViewIds.qibylj).let {
            it as QMUIAlphaImageButton
            it.setOnClickListener {
                if (!mediaPlaying) return@setOnClickListener

                // At 30, one press sends 31.
                if(volume <= 99) volume++
                castController!!.setVolume(volume,  object : ActionCallback {
                    override fun onFailure(invocation: ActionInvocation<*>, code: Int, msg: String) {}
                    override fun onSuccess(invocation: ActionInvocation<*>) {
                        mediaPlaying = true
                    }
                })
            }
        }

        getCachedView(ViewIds.yljian).let {
            it as QMUIAlphaImageButton
            it.setOnClickListener {
                if (!mediaPlaying) return@setOnClickListener

                // At 1, one press sends 0, and further presses keep sending 0.
                if(volume > 0) volume--
                castController!!.setVolume(volume,  object : ActionCallback {
                    override fun onFailure(invocation: ActionInvocation<*>, code: Int, msg: String) {
                        Toast.makeText(activity, "连接设备成功1", Toast.LENGTH_SHORT).show()
                    }
                    override fun onSuccess(invocation: ActionInvocation<*>) {
                        mediaPlaying = true
                    }
                })
            }
        }

        when(mediaType){
            1 -> {
                getCachedView(ViewIds.topBar).let {
                    it as QMUITopBarLayout
                    it.setTitle("图片投屏")
                }
                // Pictures hide the pause and both volume buttons; play and stop stay usable.
                getCachedView(ViewIds.qibzt).visibility = View.GONE
                getCachedView(ViewIds.qibylj).visibility = View.GONE
                getCachedView(ViewIds.yljian).visibility = View.GONE

                // Audio (type 3) loads no preview into ivimg.
                Glide.with(activity).load(mediaPath).into((getCachedView(ViewIds.ivimg) as ImageView))
            }
            2 -> {
                getCachedView(ViewIds.topBar).let {
                    it as QMUITopBarLayout
                    it.setTitle("视频投屏")
                }
                getCachedView(ViewIds.qibzt).visibility = View.VISIBLE
                getCachedView(ViewIds.qibylj).visibility = View.VISIBLE
                getCachedView(ViewIds.yljian).visibility = View.VISIBLE

                Glide.with(activity).load(mediaPath).into((getCachedView(ViewIds.ivimg) as ImageView))
            }
            3 -> {
                getCachedView(ViewIds.topBar).let {
                    it as QMUITopBarLayout
                    it.setTitle("音频投屏")
                }
                getCachedView(ViewIds.qibzt).visibility = View.VISIBLE
                getCachedView(ViewIds.qibylj).visibility = View.VISIBLE
                getCachedView(ViewIds.yljian).visibility = View.VISIBLE
            }
        }

        initData()
    }

    /**
     * Registers this activity as the connect listener, so connection results arrive in
     * onDeviceConnected and onDeviceDisconnected.
     */
    private fun initController() {
        castController = DeviceSearcher(context)
        // 设置连接监听
        castController!!.setConnectListener(this)
        deviceListListener = NoOpDeviceListListener()
        ScreeningManager.getInstance().registerDeviceListListener(deviceListListener)
    }

    /**
     * Runs only from a successful connection. If the path is empty, neither the id nor the URL is
     * set and only the type is sent. The id is the URL's bytes in Base64: "a" becomes "YQ==".
     */
    private fun pushMedia(){
        val url = mediaPath!!
        val params = MediaParams().apply {
            // 获取Base64字节数组  一定要使用Base64.NO_WRAP
            if (!TextUtils.isEmpty(url)) {
                setMediaId(Base64.encodeToString(url.toByteArray(), Base64.NO_WRAP))
                setUrl(url)
            }
            setMediaType(mediaType)
        }
        //播放视频
        castController!!.setMediaParams(params);
        // The tip dialog is dismissed on both outcomes, so it never stays open after the play
        // request.
        castController!!.startPlay(object : ActionCallback {
            override fun onFailure(invocation: ActionInvocation<*>, code: Int, msg: String) {
                dismissTipDialog()
            }

            override fun onSuccess(invocation: ActionInvocation<*>) {
                dismissTipDialog()
            }
        })

        // Sent right after startPlay without waiting for its result, so the device receives the
        // stored volume, 30 unless it was changed earlier.
        castController!!.setVolume(volume,  object : ActionCallback {
            override fun onFailure(invocation: ActionInvocation<*>, code: Int, msg: String) {
                Toast.makeText(activity, "连接设备成功1", Toast.LENGTH_SHORT).show()
            }
            override fun onSuccess(invocation: ActionInvocation<*>) {}
        })
    }


    // 连接设备监听
    override fun onDeviceConnected(deviceInfo: DeviceInfo, state: Int) {
        // Only CONNECT_SUCCESS counts as a successful connection. It stores the device app-wide so
        // the next screen can reuse it, marks the session as playing, then pushes the media.
        if (state == DeviceSearcher.CONNECT_SUCCESS) {
            App.getContext().connectedDevice = deviceInfo
            this.deviceInfo = deviceInfo
            Toast.makeText(activity, "连接设备成功", Toast.LENGTH_SHORT).show()
            mediaPlaying = true
            pushMedia()
        }
    }

    /**
     * Clearing the flag makes the next play press reconnect instead of play. The stored deviceInfo
     * is kept, so that reconnect targets the same device.
     */
    override fun onDeviceDisconnected(deviceInfo: DeviceInfo, type: Int, error: Int) {
        Toast.makeText(activity, "连接设备", Toast.LENGTH_SHORT).show()
        mediaPlaying = false
    }


    /**
     * Only logs manager status changes under the tag "MainActivity.TAG"; it is passed when the
     * permissions were already held.
     */
    class DlnaStatusLogger : StatusListener {
        override fun onDisconnected() {
            Log.d("MainActivity.TAG", "DLNAManager ,onDisconnected")
        }

        override fun onConnected() {
            Log.d("MainActivity.TAG", "DLNAManager ,onConnected")
        }
    }

    /**
     * Logs the same messages as DlnaStatusLogger; it is passed when the permissions are granted
     * through the request.
     */
    class DlnaConnectionLogger : StatusListener {
        override fun onDisconnected() {
            Log.d("MainActivity.TAG", "DLNAManager ,onDisconnected")
        }

        override fun onConnected() {
            Log.d("MainActivity.TAG", "DLNAManager ,onConnected")
        }
    }


    /**
     * Ignores both outcomes; the play press uses it because nothing depends on the result.
     */
    class EmptyResultCallback : ActionCallback {
        override fun onFailure(invocation: ActionInvocation<*>, code: Int, msg: String) {}
        override fun onSuccess(invocation: ActionInvocation<*>) {}
    }

    /**
     * Ignores list changes; it exists only so a listener can be registered and later unregistered.
     */
    class NoOpDeviceListListener : DeviceListListener() {
        override fun onDeviceListChanged(deviceInfoList: List<DeviceInfo>) {
        }
    }

    /**
     * Releases the controller only if it was created, and unregisters the listener before the base
     * class tears down.
     */
    override fun onDestroy() {
        castController?.release()
        ScreeningManager.getInstance().unregisterDeviceListListener(deviceListListener)
        super.onDestroy()
    }
}
