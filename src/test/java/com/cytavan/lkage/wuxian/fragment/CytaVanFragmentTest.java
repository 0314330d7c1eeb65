/*
 * Robolectric tests for the fragment that MainActivity shows. It displays the current Wi-Fi name,
 * lists found devices, tool entries and MediaStore media, and sends taps on to other screens. The
 * first test grants every permission up front, checks that tools are blocked until a device is
 * connected, then checks that connecting stores the list's device in App and that each tool and
 * media row opens its screen with the expected extras. The second test starts with no permissions,
 * follows the dialog to settings, grants them there and returns, after which all four lists and
 * the network name are loaded.
 */
package com.cytavan.lkage.wuxian.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.lkage.wuxian.App;
import com.cytavan.lkage.wuxian.MediaStoreProvider;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.Ui;
import com.cytavan.lkage.wuxian.activity.AudioActivity;
import com.cytavan.lkage.wuxian.activity.EditvedioActivity;
import com.cytavan.lkage.wuxian.activity.MainActivity;
import com.cytavan.lkage.wuxian.activity.PanActivity;
import com.cytavan.lkage.wuxian.activity.PiclistActivity;
import com.cytavan.lkage.wuxian.activity.SelectpuzzleActivity;
import com.cytavan.lkage.wuxian.activity.TpActivity;
import com.cytavan.lkage.wuxian.activity.VediolistActivity;
import com.cytavan.lkage.wuxian.entity.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class CytaVanFragmentTest {
    private final App app = App.getContext();
    /**
     * This is set inside each test, because MainActivity must be built only after permissions,
     * Wi-Fi and media rows are in place, or after the point the test wants to start from.
     */
    private MainActivity screen;

    private RecyclerView list(int id) {
        return screen.findViewById(id);
    }

    /**
     * Pops the next started intent, giving null when nothing has been started since the last call.
     */
    private Intent opened() {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void connectsTheFoundDeviceAndOpensToolsAndMedia() {
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION");
        // The connection info carries the SSID directly, so the network label can read it from
        // there.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeWiFi");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // There is one row per media table. The numbers after the path are a duration in ms, a
        // width and a height, the same order MediaUtilsTest reads back.
        MediaStoreProvider.install()
                .add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/p.jpg", 0, 0, 0)
                .add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/v.mp4", 5000, 640, 480)
                .add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/a.mp3", 9000, 0, 0);
        screen = Robolectric.setupActivity(MainActivity.class);
        Ui.idle();
        assertEquals("当前网络：HomeWiFi", screen.<TextView>findViewById(R.id.tv_wangluo).getText().toString());

        // The first tool tapped before any connection is refused with a toast, the connect panel
        // cl_ly stays visible, and nothing is started.
        Ui.tapRow(list(R.id.toosList), 0, 0);
        assertEquals("请先连接设备", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_ly).getVisibility());
        assertNull(opened());

        // Selecting the first found device and then pressing qib_lb connects it. assertSame checks
        // identity, so App must hold the adapter's own item and not a copy.
        Ui.tapRow(list(R.id.rv), 0, 0);
        screen.findViewById(R.id.qib_lb).performClick();
        assertEquals("连接设备成功", ShadowToast.getTextOfLatestToast());
        assertEquals("当前状态：已连接", screen.<TextView>findViewById(R.id.tv_state).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.cl_ly).getVisibility());
        assertSame(((com.cytavan.lkage.wuxian.adapter.DeviceAdapter) list(R.id.rv).getAdapter()).getItem(0),
                app.getConnectedDevice());

        // The five tool rows map by position to these screens, in this order.
        Class<?>[] tools = {PiclistActivity.class, VediolistActivity.class, AudioActivity.class,
                SelectpuzzleActivity.class, PanActivity.class};
        for (int i = 0; i < tools.length; i++) {
            Ui.tapRow(list(R.id.toosList), i, 0);
            assertEquals(tools[i].getName(), opened().getComponent().getClassName());
        }
        // A picture row casts with type 1 and an audio row with type 3, while a video row opens
        // the editor instead of casting.
        Ui.tapRow(list(R.id.picList), 0, 0);
        Intent picture = opened();
        assertEquals(TpActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/p.jpg", picture.getStringExtra("path"));
        assertEquals(1, picture.getIntExtra("curitemtype", 0));
        Ui.tapRow(list(R.id.audioList), 0, 0);
        Intent recording = opened();
        assertEquals("/sdcard/Music/a.mp3", recording.getStringExtra("path"));
        assertEquals(3, recording.getIntExtra("curitemtype", 0));
        Ui.tapRow(list(R.id.videoList), 0, 0);
        Intent video = opened();
        assertEquals(EditvedioActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/v.mp4", video.<MediaModel>getParcelableExtra("MediaModel").getPath());
    }

    @Test
    public void withoutThePermissionsItOffersTheSettingsAndLoadsAllOnceGrantedThere() {
        screen = Robolectric.setupActivity(MainActivity.class);
        Ui.idle();

        Ui.tapInDialog("去授权");

        // The settings page is started for a result with request code 1025, and the dialog is
        // closed once it is launched.
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1025, settings.requestCode);
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());

        // Permissions, media rows and Wi-Fi are only set now, while the screen is already up, so
        // everything asserted below has to be loaded when the screen returns from settings.
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION");
        MediaStoreProvider.install()
                .add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/p.jpg", 0, 0, 0)
                .add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/v.mp4", 5000, 640, 480)
                .add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/a.mp3", 9000, 0, 0);
        // The network's name is withheld; only the saved network with its id tells it.
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "HomeWiFi";
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // addNetwork returns the id that the connection info then points at, which links it to the
        // saved SSID.
        shadowOf(wifi).setNetworkId(wifiManager.addNetwork(saved));
        shadowOf(wifiManager).setConnectionInfo(wifi);
        // The result is a cancel, so the reload has to come from rechecking permissions rather
        // than from the result code.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Ui.idle();

        // Each of the four lists, including the device list, holds exactly one row.
        for (int id : new int[]{R.id.rv, R.id.picList, R.id.videoList, R.id.audioList}) {
            assertEquals(1, list(id).getAdapter().getItemCount());
        }
        assertEquals("当前网络：HomeWiFi", screen.<TextView>findViewById(R.id.tv_wangluo).getText().toString());
    }
}
