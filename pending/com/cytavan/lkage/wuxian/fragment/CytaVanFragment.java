package com.cytavan.lkage.wuxian.fragment;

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

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.cytavan.lib.screening.ScreenConnector;
import com.cytavan.lib.screening.ScreeningManager;
import com.cytavan.lib.screening.listener.ConnectListener;
import com.cytavan.lib.screening.listener.DeviceListListener;
import com.cytavan.lib.screening.listener.InitCallback;
import com.cytavan.lib.screening.model.Device;
import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.activity.AudioActivity;
import com.cytavan.lkage.wuxian.activity.EditvedioActivity;
import com.cytavan.lkage.wuxian.activity.PanActivity;
import com.cytavan.lkage.wuxian.activity.PiclistActivity;
import com.cytavan.lkage.wuxian.activity.SelectpuzzleActivity;
import com.cytavan.lkage.wuxian.activity.TpActivity;
import com.cytavan.lkage.wuxian.activity.VediolistActivity;
import com.cytavan.lkage.wuxian.adapter.AudioAdapter;
import com.cytavan.lkage.wuxian.adapter.DeviceAdapter;
import com.cytavan.lkage.wuxian.adapter.MediaAdapter;
import com.cytavan.lkage.wuxian.adapter.ToolAdapter;
import com.cytavan.lkage.wuxian.common.CommonFragment;
import com.cytavan.lkage.wuxian.decoration.GridSpacingItemDecoration;
import com.cytavan.lkage.wuxian.entity.MediaModel;
import com.cytavan.lkage.wuxian.entity.UiModel;
import com.cytavan.lkage.wuxian.util.MediaLoader;
import com.cytavan.lkage.wuxian.util.NetworkUtil;
import com.cytavan.lkage.wuxian.util.SizeUtil;
import com.cytavan.lkage.wuxian.view.DividerItemDecoration;

import ext.permissions.core.PermissionCallback;
import ext.permissions.core.PermissionHelper;
import ext.ui.helper.util.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class CytaVanFragment extends CommonFragment implements ConnectListener {
    private ScreenConnector deviceSearcher;
    private DeviceAdapter deviceAdapter;
    private AudioAdapter audioAdapter;
    private ToolAdapter toolsAdapter;
    private Device selectedDevice;
    private DeviceListListener deviceListListener;
    private List<Device> deviceList = new ArrayList<>();
    private boolean isConnected = false;

    @BindView
    RecyclerView audioList, picList, toosList, videoList;
    @BindView
    RecyclerView rv;
    @BindView
    ImageView del;
    @BindView
    TextView tv_wangluo, tv_state;
    @BindView
    QMUIAlphaImageButton qib_lb;
    @BindView
    ConstraintLayout bg2_lianjie;
    @BindView
    ConstraintLayout cl_ly;

    private void initAudioList() {
        audioAdapter = new AudioAdapter();
        MediaLoader.loadAudios(getActivity(), new MediaLoader.Callback() {
            @Override
            public void onLoaded(ArrayList<MediaModel> list) {
                audioAdapter.f(list);
            }
        });
        audioList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        audioList.setAdapter(audioAdapter);
        com.cytavan.lkage.wuxian.R((baseAdapter, view, position) -> onAudioClicked(baseAdapter, view, position));
    }

    private void initScreening() {
        deviceSearcher = new ScreenConnector(context);
        deviceSearcher.setConnectListener(this);
        deviceListListener = new DeviceListListener() {
            @Override
            public void onDeviceChanged(List<Device> list) {
                if (list != null && list.size() != 0) {
                    deviceList = list;
                }
                Log.i("8899", "onDeviceChanged: ");
                deviceAdapter.M(deviceList);
                deviceAdapter.notifyDataSetChanged();
            }
        };
        ScreeningManager.getInstance().setDeviceListListener(deviceListListener);
        ScreeningManager.getInstance().startSearch();
    }

    private void initPicList() {
        MediaAdapter picAdapter = new MediaAdapter();
        MediaLoader.loadImages(getActivity(), new MediaLoader.Callback() {
            @Override
            public void onLoaded(ArrayList<MediaModel> list) {
                picAdapter.f(list);
            }
        });
        picList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        picList.setAdapter(picAdapter);
        com.cytavan.lkage.wuxian.R((baseAdapter, view, position) -> onPicClicked(picAdapter, baseAdapter, view, position));
    }

    private void initToolsList() {
        toolsAdapter = new ToolAdapter();
        toolsAdapter.f(UiModel.getUiData());
        toosList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        toosList.l(new GridSpacingItemDecoration(5, DisplayHelper.dpToPx(getContext(), 32), DisplayHelper.dpToPx(getContext(), 32)));
        toosList.setAdapter(toolsAdapter);
        com.cytavan.lkage.wuxian.R((baseAdapter, view, position) -> onToolClicked(baseAdapter, view, position));
    }

    private void initVideoList() {
        MediaAdapter videoAdapter = new MediaAdapter();
        MediaLoader.loadVideos(getActivity(), new MediaLoader.Callback() {
            @Override
            public void onLoaded(ArrayList<MediaModel> list) {
                videoAdapter.f(list);
            }
        });
        videoList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        videoList.setAdapter(videoAdapter);
        com.cytavan.lkage.wuxian.R((baseAdapter, view, position) -> onVideoClicked(videoAdapter, baseAdapter, view, position));
    }

    private void bindClicks() {
        cl_ly.setOnClickListener(view -> onTipLayoutClicked(view));
        del.setOnClickListener(view -> onDelClicked(view));
        qib_lb.setOnClickListener(view -> onConnectClicked(view));
        bg2_lianjie.setOnClickListener(view -> onNetworkClicked(view));
    }

    private void onDeviceSelected(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
        selectedDevice = deviceList.get(position);
        deviceAdapter.setSelectedPosition(position);
        deviceAdapter.notifyDataSetChanged();
        onUserAction();
    }

    private void onAudioClicked(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
        MediaModel mediaModel = audioAdapter.x(position);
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

    private void onPicClicked(MediaAdapter imageAdapter, com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
        MediaModel mediaModel = imageAdapter.x(position);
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

    private void onVideoClicked(MediaAdapter videoAdapter, com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
        MediaModel mediaModel = videoAdapter.x(position);
        if (!isConnected) {
            Toast.makeText(context, "请先连接设备", Toast.LENGTH_SHORT).show();
            cl_ly.setVisibility(View.VISIBLE);
        } else {
            EditvedioActivity.Companion.start(context, 0, mediaModel);
            onUserAction();
        }
    }

    private void onTipLayoutClicked(View view) {
        cl_ly.setVisibility(View.GONE);
    }

    private void onDelClicked(View view) {
        cl_ly.setVisibility(View.GONE);
    }

    private void onConnectClicked(View view) {
        if (selectedDevice != null) {
            deviceSearcher.connect(selectedDevice);
        }
    }

    private void onNetworkClicked(View view) {
        cl_ly.setVisibility(View.VISIBLE);
        onUserAction();
    }

    private void showPermissionDialog() {
        com.qmuiteam.qmui.widget.dialog.b_2.b_3 builder = new com.qmuiteam.qmui.widget.dialog.b_2.b_3(getActivity());
        builder.u("权限");
        builder.B("您拒绝了部分权限，会导致您无法体验应用功能");
        builder.c("取消", new com.qmuiteam.qmui.widget.dialog.c_2.b_2() {
            @Override
            public void a(com.qmuiteam.qmui.widget.dialog.b_2 dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.c("去授权", new com.qmuiteam.qmui.widget.dialog.c_2.b_2() {
            @Override
            public void a(com.qmuiteam.qmui.widget.dialog.b_2 dialog, int index) {
                PermissionHelper.startPermissionActivity(requireActivity(),
                        "android.permission.MANAGE_EXTERNAL_STORAGE",
                        "android.permission.RECORD_AUDIO",
                        "android.permission.ACCESS_FINE_LOCATION");
                dialog.dismiss();
                onUserAction();
            }
        });
        builder.v();
    }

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
    public void onConnect(Device device, int state) {
        // 100000 表示连接成功
        if (state == 100000) {
            App.getContext().setScreenManager(device);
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
        ScreeningManager.setDebug(false);
        PermissionHelper permissions = PermissionHelper.with(getContext());
        permissions.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
        permissions.permission("android.permission.RECORD_AUDIO");
        permissions.permission("android.permission.ACCESS_FINE_LOCATION");
        permissions.request(new PermissionCallback() {
            @Override
            public void onDenied(List<String> denied, boolean never) {
                showPermissionDialog();
            }

            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (all) {
                    ScreeningManager.getInstance().init(App.getContext(), new InitCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onSuccess() {
                            initScreening();
                            initPicList();
                            initVideoList();
                            initAudioList();
                            tv_wangluo.setText("当前网络：" + NetworkUtil.getNetworkName(activity));
                        }
                    });
                } else {
                    showPermissionDialog();
                }
            }
        });
        deviceAdapter = new DeviceAdapter();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(deviceAdapter);
        rv.l(new DividerItemDecoration(activity, 0, SizeUtil.dpToPx(activity, 7.0F), ContextCompat.getColor(context, R.color.white)));
        com.cytavan.lkage.wuxian.R((baseAdapter, view, position) -> onDeviceSelected(baseAdapter, view, position));
        initToolsList();
        bindClicks();
    }

    @Override
    public void onError(Device device, int state, int type) {
        Toast.makeText(activity, "连接设备失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSystemPermissionBack() {
        super.onSystemPermissionBack();
        if (PermissionHelper.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION")) {
            ScreeningManager.getInstance().init(App.getContext(), new InitCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {
                    initScreening();
                    tv_wangluo.setText("当前网络：" + NetworkUtil.getNetworkName(activity));
                }
            });
        }
    }
}
