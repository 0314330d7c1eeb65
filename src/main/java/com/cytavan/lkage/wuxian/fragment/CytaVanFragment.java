/*
 * The home page that connects the phone to a display device and shows local media. onViewInflated
 * asks for storage, recording and location permissions, and sets up the device list, the tools
 * grid and the click handlers. Only when all permissions are granted does it start
 * ScreeningManager. Once the manager connects, it begins the device search, loads the picture,
 * video and audio rows, and shows the Wi-Fi name. If permissions are refused, a dialog leads to
 * the system settings, and on return onSystemPermissionBack checks again and repeats the same
 * start-up. A device is chosen from the list and connected with the connect button. Until a
 * connection succeeds, every media or tool tap shows a toast and the tip layout instead.
 */
package com.cytavan.lkage.wuxian.fragment;

import android.Manifest;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.cytavan.lib.screening.DeviceSearcher;
import com.cytavan.lib.screening.ScreeningManager;
import com.cytavan.lib.screening.listener.ConnectListener;
import com.cytavan.lib.screening.listener.DeviceListListener;
import com.cytavan.lib.screening.listener.StatusListener;
import com.cytavan.lib.screening.model.DeviceInfo;
import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.activity.AudioActivity;
import com.cytavan.lkage.wuxian.activity.EditvedioActivity;
import com.cytavan.lkage.wuxian.activity.PanActivity;
import com.cytavan.lkage.wuxian.activity.PiclistActivity;
import com.cytavan.lkage.wuxian.activity.SelectpuzzleActivity;
import com.cytavan.lkage.wuxian.activity.TpActivity;
import com.cytavan.lkage.wuxian.activity.VediolistActivity;
import com.cytavan.lkage.wuxian.adapter.DeviceAdapter;
import com.cytavan.lkage.wuxian.adapter.HomeAudioAdapter;
import com.cytavan.lkage.wuxian.adapter.HomeImageAdapter;
import com.cytavan.lkage.wuxian.adapter.UiItemAdapter;
import com.cytavan.lkage.wuxian.base.BaseFragment;
import com.cytavan.lkage.wuxian.decoration.GridSpacingItemDecoration;
import com.cytavan.lkage.wuxian.entity.MediaModel;
import com.cytavan.lkage.wuxian.entity.UiModel;
import com.cytavan.lkage.wuxian.util.MediaUtils;
import com.cytavan.lkage.wuxian.util.NetworkUtils;
import com.cytavan.lkage.wuxian.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CytaVanFragment extends BaseFragment implements ConnectListener {
    /**
     * Created in initScreening. onConnectClicked uses it only once a device row was picked, and
     * rows exist only after the search set up there has reported devices.
     */
    private DeviceSearcher deviceSearcher;
    private DeviceAdapter deviceAdapter;
    private HomeAudioAdapter audioAdapter;
    private UiItemAdapter toolsAdapter;
    private DeviceInfo selectedDevice;
    private DeviceListListener deviceListListener;
    /**
     * Starts empty and is replaced only by non-empty lists from the device listener, so an empty
     * update keeps the last devices shown.
     */
    private List<DeviceInfo> deviceList = new ArrayList<>();
    /**
     * Becomes true only on a CONNECT_SUCCESS callback, and it gates every media and tool tap.
     */
    private boolean isConnected = false;

    @BindView(R.id.audioList)
    RecyclerView audioList;
    @BindView(R.id.picList)
    RecyclerView picList;
    @BindView(R.id.toosList)
    RecyclerView toosList;
    @BindView(R.id.videoList)
    RecyclerView videoList;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.del)
    ImageView del;
    @BindView(R.id.tv_wangluo)
    TextView tv_wangluo;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.qib_lb)
    QMUIAlphaImageButton qib_lb;
    @BindView(R.id.bg2)
    ConstraintLayout bg2_lianjie;
    @BindView(R.id.cl_ly)
    ConstraintLayout cl_ly;

    private void initAudioList() {
        // The adapter exists before loading starts, so the callback can append items whether it
        // runs at once or later.
        audioAdapter = new HomeAudioAdapter();
        MediaUtils.loadAudios(getActivity(), new MediaUtils.MediaLoadCallback() {
            @Override
            public void onLoaded(ArrayList<MediaModel> list) {
                audioAdapter.addData(list);
            }
        });
        audioList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        audioList.setAdapter(audioAdapter);
        // Audio taps read from the audioAdapter field, whereas the picture and video handlers are
        // given their local adapters.
        audioAdapter.setOnItemClickListener((baseAdapter, view, position) -> onAudioClicked(baseAdapter, view, position));
    }

    private void initScreening() {
        deviceSearcher = new DeviceSearcher(context);
        deviceSearcher.setConnectListener(this);
        deviceListListener = new DeviceListListener() {
            @Override
            public void onDeviceListChanged(List<DeviceInfo> list) {
                // A null or empty list leaves the previous devices in place, but the adapter is
                // still refreshed.
                if (list != null && list.size() != 0) {
                    deviceList = list;
                }
                Log.i("8899", "onDeviceChanged: ");
                deviceAdapter.setList(deviceList);
                deviceAdapter.notifyDataSetChanged();
            }
        };
        // The listener is kept in a field so that onDestroy unregisters the same instance.
        ScreeningManager.getInstance().registerDeviceListListener(deviceListListener);
        ScreeningManager.getInstance().startSearch();
    }

    private void initPicList() {
        HomeImageAdapter picAdapter = new HomeImageAdapter();
        MediaUtils.loadImages(getActivity(), new MediaUtils.MediaLoadCallback() {
            @Override
            public void onLoaded(ArrayList<MediaModel> list) {
                picAdapter.addData(list);
            }
        });
        picList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        picList.setAdapter(picAdapter);
        // The lambda captures this local adapter, so the tapped item is read from the row that was
        // tapped.
        picAdapter.setOnItemClickListener((baseAdapter, view, position) -> onPicClicked(picAdapter, baseAdapter, view, position));
    }

    private void initToolsList() {
        toolsAdapter = new UiItemAdapter();
        toolsAdapter.addData(UiModel.getUiData());
        // Five columns match the five entries of UiModel.getUiData. The 32 dp value serves both as
        // the gap between rows and as the gap between columns.
        toosList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        toosList.addItemDecoration(new GridSpacingItemDecoration(5, QMUIDisplayHelper.dp2px(getContext(), 32), QMUIDisplayHelper.dp2px(getContext(), 32)));
        toosList.setAdapter(toolsAdapter);
        toolsAdapter.setOnItemClickListener((baseAdapter, view, position) -> onToolClicked(baseAdapter, view, position));
    }

    private void initVideoList() {
        HomeImageAdapter videoAdapter = new HomeImageAdapter();
        MediaUtils.loadVideos(getActivity(), new MediaUtils.MediaLoadCallback() {
            @Override
            public void onLoaded(ArrayList<MediaModel> list) {
                videoAdapter.addData(list);
            }
        });
        videoList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        videoList.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener((baseAdapter, view, position) -> onVideoClicked(videoAdapter, baseAdapter, view, position));
    }

    private void bindClicks() {
        cl_ly.setOnClickListener(view -> onTipLayoutClicked(view));
        del.setOnClickListener(view -> onDelClicked(view));
        qib_lb.setOnClickListener(view -> onConnectClicked(view));
        bg2_lianjie.setOnClickListener(view -> onNetworkClicked(view));
    }

    private void onDeviceSelected(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
        // position indexes deviceList, the same list handed to the adapter. Selecting a row only
        // highlights it; the connection starts from the qib_lb button.
        selectedDevice = deviceList.get(position);
        deviceAdapter.setSelectedPosition(position);
        deviceAdapter.notifyDataSetChanged();
        onUserAction();
    }

    private void onAudioClicked(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
        // The item is read before the check but is used only when connected. Audio sends
        // curitemtype 3, where picture taps send 1.
        MediaModel mediaModel = audioAdapter.getItem(position);
        if (!isConnected) {
            Toast.makeText(context, "请先连接设备", Toast.LENGTH_SHORT).show();
            cl_ly.setVisibility(View.VISIBLE);
        } else {
            Intent audioIntent = new Intent(context, TpActivity.class);
            audioIntent.putExtra("curitemtype", 3);
            audioIntent.putExtra("path", mediaModel.getPath());
            startActivity(audioIntent);
            onUserAction();
        }
    }

    private void onPicClicked(HomeImageAdapter imageAdapter, com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
        // Picture taps open the same TpActivity as audio, with curitemtype 1.
        MediaModel mediaModel = imageAdapter.getItem(position);
        if (!isConnected) {
            Toast.makeText(context, "请先连接设备", Toast.LENGTH_SHORT).show();
            cl_ly.setVisibility(View.VISIBLE);
        } else {
            Intent picIntent = new Intent(context, TpActivity.class);
            picIntent.putExtra("path", mediaModel.getPath());
            picIntent.putExtra("curitemtype", 1);
            startActivity(picIntent);
            onUserAction();
        }
    }

    private void onToolClicked(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
        if (!isConnected) {
            Toast.makeText(context, "请先连接设备", Toast.LENGTH_SHORT).show();
            cl_ly.setVisibility(View.VISIBLE);
        } else {
            openTool(position);
            onUserAction();
        }
    }

    private void onVideoClicked(HomeImageAdapter videoAdapter, com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
        MediaModel mediaModel = videoAdapter.getItem(position);
        if (!isConnected) {
            Toast.makeText(context, "请先连接设备", Toast.LENGTH_SHORT).show();
            cl_ly.setVisibility(View.VISIBLE);
        } else {
            // Videos go to EditvedioActivity through its companion start method, rather than to
            // TpActivity.
            EditvedioActivity.Companion.start(context, 0, mediaModel);
            onUserAction();
        }
    }

    private void onTipLayoutClicked(View view) {
        // Both a tap on the tip layout and a tap on the del icon hide it again.
        cl_ly.setVisibility(View.GONE);
    }

    private void onDelClicked(View view) {
        cl_ly.setVisibility(View.GONE);
    }

    private void onConnectClicked(View view) {
        // Nothing happens until a device row is chosen. The outcome arrives in onDeviceConnected
        // or onDeviceDisconnected.
        if (selectedDevice != null) {
            deviceSearcher.connect(selectedDevice);
        }
    }

    private void onNetworkClicked(View view) {
        cl_ly.setVisibility(View.VISIBLE);
        onUserAction();
    }

    /**
     * Cancel only closes the dialog. The second action opens the system permission page for the
     * same three permissions, and the return comes back through onSystemPermissionBack when the
     * host forwards the result, as BaseActivity does.
     */
    private void showPermissionDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity());
        builder.setTitle("权限");
        builder.setMessage("您拒绝了部分权限，会导致您无法体验应用功能");
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction("去授权", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                XXPermissions.startPermissionActivity(requireActivity(),
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                dialog.dismiss();
                onUserAction();
            }
        });
        builder.show();
    }

    /**
     * Positions follow the UiModel.getUiData order (图片, 视频, 音频, 拼接, 画图). Any other position
     * returns without starting a screen or calling onUserAction.
     */
    private void openTool(int position) {
        Intent intent;
        switch (position) {
            case 0:
                intent = new Intent(context, PiclistActivity.class);
                break;
            case 1:
                intent = new Intent(context, VediolistActivity.class);
                break;
            case 2:
                intent = new Intent(context, AudioActivity.class);
                break;
            case 3:
                intent = new Intent(context, SelectpuzzleActivity.class);
                break;
            case 4:
                intent = new Intent(context, PanActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
        onUserAction();
    }

    @Override
    public void onDeviceConnected(DeviceInfo device, int state) {
        // Other states are ignored here. On success the device is stored on the App object, the
        // status text and tip layout are updated, and tool and media taps are unlocked.
        if (state == DeviceSearcher.CONNECT_SUCCESS) {
            App.getContext().setConnectedDevice(device);
            Toast.makeText(activity, "连接设备成功", Toast.LENGTH_SHORT).show();
            tv_state.setText("当前状态：已连接");
            cl_ly.setVisibility(View.GONE);
            isConnected = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cytavan;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // Debug mode is set before any ScreeningManager init call below.
        ScreeningManager.setDebugMode(false);
        XXPermissions permissions = XXPermissions.with(getContext());
        permissions.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        permissions.permission(Manifest.permission.RECORD_AUDIO);
        permissions.permission(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> denied, boolean never) {
                showPermissionDialog();
            }

            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (all) {
                    // Media rows, the device search and the Wi-Fi label all wait for this
                    // connection, so while permissions are missing those rows stay empty.
                    ScreeningManager.getInstance().init(App.getContext(), new StatusListener() {
                        @Override
                        public void onDisconnected() {

                        }

                        @Override
                        public void onConnected() {
                            initScreening();
                            initPicList();
                            initVideoList();
                            initAudioList();
                            tv_wangluo.setText("当前网络：" + NetworkUtils.getWifiSsid(activity));
                        }
                    });
                } else {
                    showPermissionDialog();
                }
            }
        });
        // The device list, tools grid and click handlers are set up whatever the permission
        // outcome. deviceAdapter must exist because the listener in initScreening writes to it.
        deviceAdapter = new DeviceAdapter();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(deviceAdapter);
        rv.addItemDecoration(new DividerItemDecoration(activity, 0, QMUIDisplayHelper.dp2px(activity, 7), ContextCompat.getColor(context, R.color.white)));
        deviceAdapter.setOnItemClickListener((baseAdapter, view, position) -> onDeviceSelected(baseAdapter, view, position));
        initToolsList();
        bindClicks();
    }

    @Override
    public void onDestroy() {
        // This removes the listener registered in initScreening before the base class unregisters
        // from EventBus and cancels its dialogs.
        ScreeningManager.getInstance().unregisterDeviceListListener(deviceListListener);
        super.onDestroy();
    }

    @Override
    public void onDeviceDisconnected(DeviceInfo device, int state, int type) {
        // Every disconnect callback shows the failure toast, whatever its state or type values.
        Toast.makeText(activity, "连接设备失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSystemPermissionBack() {
        super.onSystemPermissionBack();
        // All three permissions must now be granted before the same start-up runs as in onGranted;
        // if any is still missing, nothing happens here.
        if (XXPermissions.isGranted(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ScreeningManager.getInstance().init(App.getContext(), new StatusListener() {
                @Override
                public void onDisconnected() {

                }

                @Override
                public void onConnected() {
                    initScreening();
                    initPicList();
                    initVideoList();
                    initAudioList();
                    tv_wangluo.setText("当前网络：" + NetworkUtils.getWifiSsid(activity));
                }
            });
        }
    }
}
